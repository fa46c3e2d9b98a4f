/*
 * Builds VelocityPaymentResponse straight from answer strings, with no terminal or network
 * involved, and checks the fields it fills for an approval, a decline and a reply that is not XML.
 */
package com.obvenia.externalinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.obvenia.pos.PosTestSupport;

/**
 * The semi-integrated terminal's XML answer as the Velocity tender reads it through XmlParser:
 * approved with its amounts and card, declined, and a reply that is no XML.
 */
public class VelocityAnswerRulesTest extends PosTestSupport {

	@Test
	public void terminalAnswers() {
		VelocityPaymentResponse approved = new VelocityPaymentResponse("<?xml version=\"1.0\"?><RESPONSE><AUTH_RESP_TEXT> APPROVAL 012345 </AUTH_RESP_TEXT>"
				+ "<AUTH_CODE>012345</AUTH_CODE><AUTH_GUID>14OT0A1B2C3D4</AUTH_GUID><AUTH_MASKED_ACCOUNT_NBR>XXXXXXXXXXXX1111</AUTH_MASKED_ACCOUNT_NBR>"
				+ "<AMOUNT>12.50</AMOUNT><TIP_AMT>2.00</TIP_AMT><AUTH_CARD_TYPE>V</AUTH_CARD_TYPE><CARD_ENT_METH>G</CARD_ENT_METH>"
				+ "<SI_EMV_APP_LABEL>VISA CREDIT</SI_EMV_APP_LABEL><SI_EMV_AID>A0000000031010</SI_EMV_AID></RESPONSE>", "VelocitySemi");
		assertEquals(0, approved.result);
		// The text " APPROVAL 012345 " is expected to come back as "APPROV", and "DECLINED" below
		// as "DECLIN": the first six characters after trimming.
		assertEquals("APPROV", approved.respMSG);
		assertEquals("012345", approved.authCode);
		assertEquals("14OT0A1B2C3D4", approved.PNRef);
		// Only the last four digits of the masked account number are kept.
		assertEquals("1111", approved.cardLastFourDigits);
		assertEquals(12.5, approved.amount, 0);
		assertEquals(2.0, approved.tipAmount, 0);
		// The one-letter codes V and G are expected to become "VISA" and "Chip".
		assertEquals("VISA", approved.cardType);
		assertEquals("Chip", approved.entryMode);
		assertEquals("VISA CREDIT", approved.appLabel);
		assertEquals("A0000000031010", approved.appIdentifier);

		VelocityPaymentResponse declined = new VelocityPaymentResponse("<RESPONSE><AUTH_RESP_TEXT>DECLINED</AUTH_RESP_TEXT><AMOUNT>12.50</AMOUNT></RESPONSE>", "VelocitySemi");
		// A decline and an unreadable reply both give result -1. The unreadable one leaves respMSG
		// null but cardType as an empty string.
		assertEquals(-1, declined.result);
		assertEquals("DECLIN", declined.respMSG);
		assertNull(declined.authCode);

		VelocityPaymentResponse garbage = new VelocityPaymentResponse("ERROR: terminal busy", "VelocitySemi");
		assertEquals(-1, garbage.result);
		assertNull(garbage.respMSG);
		assertEquals("", garbage.cardType);
	}
}
