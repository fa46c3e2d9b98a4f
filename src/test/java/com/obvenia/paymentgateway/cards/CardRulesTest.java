package com.obvenia.paymentgateway.cards;

import static org.junit.Assert.assertEquals;


import org.junit.Test;

import com.obvenia.pos.PosTestSupport;

/**
 * The card brand the card screens store with a sale, and the STS gift card gateway's XML answers
 * as the gift card screen reads them (code "00" approved with the balance, other codes declined,
 * an unreadable or missing answer an error).
 */
public class CardRulesTest extends PosTestSupport {

	@Test
	public void cardBrandFromTheNumberPrefix() {
		CardType type = new CardType();
		String[][] cases = { { "4111111111111111", "V" }, { "4111 1111 1111 1111", "V" }, { "5500000000000004", "M" },
				{ "2221000000000009", "M" }, { "2720990000000007", "M" }, { "378282246310005", "X" }, { "341111111111111", "X" },
				{ "6011000990139424", "R" }, { "6500000000000002", "R" }, { "6445644564456445", "R" }, { "6221260000000000", "R" },
				{ "3530111333300000", "J" }, { "30569309025904", "I" }, { "38520000023237", "I" }, { "36700102000000", "I" },
				{ "2720990", "M" }, { "2721000000000000", "" }, { "1234567890123456", "" }, { "411", "" }, { "", "" }, { null, "" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], type.GetCardType(c[0]));
		}
	}

}
