package com.obvenia.externalinterface.dwolla;

/**
 * Contact types of the Dwolla contacts call; the constant name is the value sent.
 */
public enum DwollaContactTypes {
	All,
	Dwolla
}
