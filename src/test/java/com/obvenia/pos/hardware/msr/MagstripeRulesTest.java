package com.obvenia.pos.hardware.msr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.obvenia.pos.PosTestSupport;

/**
 * The swipe text the card screens read (credit: number, MMYY expiry, holder name and the track sent
 * to the processor; debit: both raw tracks; gift: number and track).
 */
public class MagstripeRulesTest extends PosTestSupport {

	private static final String TRACK1 = "%B4111111111111111^DOE/JOHN^2512101000000000000000000?";
	private static final String TRACK2 = ";4111111111111111=25121010000000000000?";

	@Test
	public void swipesGiveNumberExpiryNameAndTrack() throws Exception {
		CreditCard credit = new CreditCard();
		// both tracks, as a reader types them into the card number field
		assertEquals(Arrays.asList("4111111111111111", "1225", "DOE/JOHN"), credit.processCardData(TRACK1 + TRACK2));
		assertEquals("4111111111111111=25121010000000000000", credit.getTrackData());
		// track 2 only: no name, expiry from track 2
		assertEquals(Arrays.asList("6011000990139424", "1230", ""), credit.processCardData(";6011000990139424=30121010000000000000?"));
		// track 1 only: the track sent is track 1 without sentinels, the name trimmed
		assertEquals(Arrays.asList("5454545454545454", "0128", "SMITH/ANN"), credit.processCardData("%B5454545454545454^SMITH/ANN  ^2801101000000?"));
		assertEquals("B5454545454545454^SMITH/ANN  ^2801101000000", credit.getTrackData());
		// an unreadable track 1 (reader error) still gives the card from track 2
		assertEquals(Arrays.asList("4111111111111111", "1225", ""), credit.processCardData("%E?" + TRACK2));

		DebitCard debit = new DebitCard(TRACK1 + TRACK2);
		assertEquals(TRACK1, debit.getTrack1());
		assertEquals(TRACK2, debit.getTrack2());
		assertEquals("4111111111111111=25121010000000000000", debit.getModifiedTrackData());

		GiftCard gift = new GiftCard();
		assertEquals(Arrays.asList("6006491234567890123", "1249", ""), gift.processCardData(";6006491234567890123=4912?"));
		assertEquals("6006491234567890123=4912", gift.getTrackData());
	}

	@Test
	public void keyedOrBadDataGivesNoCard() throws Exception {
		// the screens clear the fields when the parsed number is empty
		CreditCard credit = new CreditCard();
		credit.processCardData(TRACK1 + TRACK2);
		assertEquals(Arrays.asList("", "", ""), credit.processCardData("4111111111111111"));
		assertEquals("", credit.getTrackData());
		assertEquals(Arrays.asList("", "", ""), new GiftCard().processCardData("%E?;E?"));
		for (String bad : new String[] { "4111111111111111", "%E?;E?", "", null }) {
			try {
				new DebitCard(bad);
				fail("a debit card from " + bad);
			} catch (MagstripeParseException expected) {
			}
		}
	}
}
