/*
 * Converts between the DwollaAPI layer and the REST layer: type lists, dates and counts become
 * request text, and listing and contact entries become DwollaTransactions and DwollaUserContacts.
 * It keeps no state, so the one instance from getFactory can be shared.
 */
package com.obvenia.externalinterface.dwolla;

import com.obvenia.externalinterface.rest.api.dwolla.Contacts;
import com.obvenia.externalinterface.rest.api.dwolla.Response;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Turns DwollaAPI arguments into request values and Dwolla answers into DwollaTransactions and
 * DwollaUserContacts.
 */
public class DwollaAPIFactory {

	/**
	 * Month-day-year with two-digit month and day, formatted in the JVM's default time zone, not
	 * the Calendar's.
	 */
	private static final String SINCE_DATE_FORMAT = "MM-dd-yyyy";

	private DwollaAPIFactory() {
	}

	/**
	 * Loaded on the first getFactory call; class initialisation makes the JVM build exactly one
	 * instance even when threads race.
	 */
	private static final class LazyHolderDwollaAPIFactory {
		static final DwollaAPIFactory dwollaAPIFactory = new DwollaAPIFactory();
	}

	public static DwollaAPIFactory getFactory() {
		return LazyHolderDwollaAPIFactory.dwollaAPIFactory;
	}

	/** The types that count as a payment received by the merchant. */
	public List<DwollaTransactionType> getDwollaReceivedTypes() {
		// Arrays.asList gives a fixed-size list, so callers adding or removing types get an
		// UnsupportedOperationException.
		return Arrays.asList(DwollaTransactionType.MONEY_RECEIVED);
	}

	/** The types as one comma separated value, e.g. "money_received,money_sent". */
	public String getDwollaTransactionTypes(List<DwollaTransactionType> listOfDwollaTransactionTypes) {
		StringBuilder types = new StringBuilder();
		for (DwollaTransactionType type : listOfDwollaTransactionTypes) {
			// Null entries are dropped and a comma goes only between written values, so [null,
			// MONEY_SENT] gives "money_sent" and an empty list gives an empty string.
			if (type == null) {
				continue;
			}
			if (types.length() > 0) {
				types.append(',');
			}
			types.append(type.getValue());
		}
		return types.toString();
	}

	public String toString(Calendar calendar) {
		return new SimpleDateFormat(SINCE_DATE_FORMAT).format(calendar.getTime());
	}

	public String toString(int value) {
		return Integer.toString(value);
	}

	public DwollaTransactions getDwollaTransactions(Response response) {
		DwollaTransactions dwollaTransactions = new DwollaTransactions();
		dwollaTransactions.setId(response.getId());
		dwollaTransactions.setAmount(response.getAmount());
		dwollaTransactions.setDate(response.getDate());
		dwollaTransactions.setSourceId(response.getSourceId());
		dwollaTransactions.setSourceName(response.getSourceName());
		return dwollaTransactions;
	}

	public DwollaUserContacts getDwollaUserContacts(Contacts contacts) {
		DwollaUserContacts dwollaUserContacts = new DwollaUserContacts();
		dwollaUserContacts.setId(contacts.getId());
		dwollaUserContacts.setName(contacts.getName());
		dwollaUserContacts.setImage(contacts.getImage());
		return dwollaUserContacts;
	}
}
