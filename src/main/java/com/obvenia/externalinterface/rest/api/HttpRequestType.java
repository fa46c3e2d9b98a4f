package com.obvenia.externalinterface.rest.api;

/**
 * The HTTP methods a RestfulWebServices request can be sent with.
 */
public enum HttpRequestType {
	GET, POST, OPTIONS, PUT, DELETE
}
