package com.obvenia.pos.hardware.msr;

/**
 * A swiped debit card; the swipe is read when the card is made.
 */
public class DebitCard extends MagstripeCard {

	public DebitCard(String swipe) throws MagstripeParseException {
		if (!parse(swipe)) {
			throw new MagstripeParseException("No card number in the swiped data");
		}
	}

	/** Track 1 as read, with its sentinels; "" when the swipe had none. */
	public String getTrack1() {
		return track1;
	}

	/** Track 2 as read, with its sentinels; "" when the swipe had none. */
	public String getTrack2() {
		return track2;
	}

	/** The mag data sent to the gateway: track 2 (else track 1) without sentinels. */
	public String getModifiedTrackData() {
		return getTrackWithoutSentinels();
	}
}
