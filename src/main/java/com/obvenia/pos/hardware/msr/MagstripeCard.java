package com.obvenia.pos.hardware.msr;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The tracks of one swipe as a keyboard-wedge reader types them into a field: track 1
 * ("%B" number "^" name "^" YYMM ... "?") and/or track 2 (";" number "=" YYMM ... "?").
 */
abstract class MagstripeCard {

	private static final Pattern TRACK1 = Pattern.compile("%?[Bb](\\d{1,19})\\^([^\\^]*)\\^(\\d{4})?[^?]*\\??");
	private static final Pattern TRACK2 = Pattern.compile(";?(\\d{1,19})=(\\d{4})?[^?]*\\??");

	String track1 = "";
	String track2 = "";
	String cardNumber = "";
	String expiry = "";
	String name = "";

	/**
	 * Reads the tracks out of the swipe text. Returns false when no card number was found.
	 */
	boolean parse(String swipe) {
		track1 = "";
		track2 = "";
		cardNumber = "";
		expiry = "";
		name = "";
		if (swipe == null) {
			return false;
		}
		Matcher m1 = TRACK1.matcher(swipe);
		if (m1.find()) {
			track1 = m1.group();
			cardNumber = m1.group(1);
			name = m1.group(2).trim();
			expiry = toMMYY(m1.group(3));
		}
		Matcher m2 = TRACK2.matcher(swipe);
		if (m2.find()) {
			track2 = m2.group();
			if (cardNumber.length() == 0) {
				cardNumber = m2.group(1);
			}
			if (expiry.length() == 0) {
				expiry = toMMYY(m2.group(2));
			}
		}
		return cardNumber.length() > 0;
	}

	/** Card number, expiry (MMYY) and card holder name, in that order. */
	public Vector processCardData(String swipe) {
		parse(swipe);
		Vector data = new Vector(3);
		data.add(cardNumber);
		data.add(expiry);
		data.add(name);
		return data;
	}

	/** Track 2 without its sentinels, or track 1 without its sentinels when there is no track 2. */
	String getTrackWithoutSentinels() {
		String track = track2.length() > 0 ? track2 : track1;
		if (track.startsWith(";") || track.startsWith("%")) {
			track = track.substring(1);
		}
		if (track.endsWith("?")) {
			track = track.substring(0, track.length() - 1);
		}
		return track;
	}

	private static String toMMYY(String yymm) {
		return yymm == null || yymm.length() != 4 ? "" : yymm.substring(2) + yymm.substring(0, 2);
	}
}
