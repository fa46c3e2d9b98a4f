package com.obvenia.pos.hardware.msr;

/**
 * A swiped credit card.
 */
public class CreditCard extends MagstripeCard {

	/** The track data sent to the processor: track 2 (else track 1) without sentinels. */
	public String getTrackData() {
		return getTrackWithoutSentinels();
	}
}
