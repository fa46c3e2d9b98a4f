package com.obvenia.paymentgateway.cards;

/**
 * Tells the card brand from the card number's leading digits.
 */
public class CardType {

	/**
	 * Returns V (Visa), M (MasterCard), X (American Express), R (Discover), J (JCB), I (Diners
	 * Club), or "" when the number matches none of them.
	 */
	public String GetCardType(String cardNumber) {
		if (cardNumber == null) {
			return "";
		}
		String number = cardNumber.replaceAll("[^0-9]", "");
		if (number.length() < 4) {
			return "";
		}
		int two = Integer.parseInt(number.substring(0, 2));
		int three = Integer.parseInt(number.substring(0, 3));
		int four = Integer.parseInt(number.substring(0, 4));
		int six = number.length() >= 6 ? Integer.parseInt(number.substring(0, 6)) : -1;
		if (number.startsWith("4")) {
			return "V";
		}
		if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
			return "M";
		}
		if (two == 34 || two == 37) {
			return "X";
		}
		if (four == 6011 || two == 65 || (three >= 644 && three <= 649) || (six >= 622126 && six <= 622925)) {
			return "R";
		}
		if (four >= 3528 && four <= 3589) {
			return "J";
		}
		if ((three >= 300 && three <= 305) || two == 36 || two == 38 || three == 309) {
			return "I";
		}
		return "";
	}
}
