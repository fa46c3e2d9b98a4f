package com.obvenia.externalinterface.dwolla;

import java.util.Calendar;
import java.util.List;

/**
 * Typed "not given" values for the DwollaAPI calls: a null argument is left out of the request.
 */
public final class DwollaAPIConstants {

	public static final Calendar VALUE_NULL_CALENDAR = null;
	public static final List<DwollaTransactionType> VALUE_NULL_DWOLLA_TRANS_TYPE = null;
	public static final String VALUE_NULL = null;

	private DwollaAPIConstants() {
	}
}
