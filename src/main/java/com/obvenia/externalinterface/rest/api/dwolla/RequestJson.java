package com.obvenia.externalinterface.rest.api.dwolla;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body of a JSON request to the Dwolla REST API: named values in the order they were put.
 * It is turned into text by DwollaFactory.toJsonString. Its toString is left as Object's, so a
 * logged request never shows the values (the PIN among them).
 */
public class RequestJson {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String name, Object value) {
		values.put(name, value);
	}

	public Map<String, Object> getValues() {
		return values;
	}
}
