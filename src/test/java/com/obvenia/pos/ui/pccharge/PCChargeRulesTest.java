package com.obvenia.pos.ui.pccharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import com.obvenia.pos.PosTestSupport;

/**
 * The PCCharge reply record (OUT) the card screens read after a request, and the amount and expiry
 * checks the card screens run before they send one.
 */
public class PCChargeRulesTest extends PosTestSupport {

	@Test
	public void replyRecord() {
		OUT out = new OUT();
		assertTrue(out.setOut("<XML_FILE_OUT><RESULT>CAPTURED</RESULT><AUTH_CODE>012345</AUTH_CODE><TROUTD>77</TROUTD>"
				+ "<REFERENCE>R9</REFERENCE><INTRN_SEQ_NUM>55</INTRN_SEQ_NUM><TRANS_ID>T1</TRANS_ID></XML_FILE_OUT>"));
		assertEquals("CAPTURED|012345|77|R9|55|T1|", OUT.RESULT + "|" + OUT.AUTH_CODE + "|" + OUT.TROUTD + "|" + OUT.REFERENCE + "|"
				+ OUT.SEQUENCE + "|" + OUT.TRANS_ID + "|" + OUT.ErrorMessage);
		assertTrue(out.setOut("<RESULT>PROCESSED</RESULT>"));

		// a decline gives its reason; the fields of the previous reply are gone
		assertFalse(out.setOut("<XML_FILE_OUT><RESULT>NOT CAPTURED</RESULT><AUTH_CODE>DECLINED</AUTH_CODE></XML_FILE_OUT>"));
		assertEquals("NOT CAPTURED  [ DECLINED ]", OUT.ErrorMessage.toString());
		assertEquals("", OUT.TROUTD.toString());
		assertFalse(out.setOut(""));
		assertEquals("No reply from PCCharge", OUT.ErrorMessage.toString());

		assertEquals("12.34", out.getGiftCardBalance("<XML_FILE_OUT><RESULT>CAPTURED</RESULT><BALANCE>12.34</BALANCE></XML_FILE_OUT>"));
		assertEquals("", out.getGiftCardBalance("<RESULT>CAPTURED</RESULT>"));
	}

	@Test
	public void amountAndExpiryChecks() throws Exception {
		Records record = new Records();
		record.ValidateAmountFields(false, "12.50", "");
		record.ValidateAmountFields(true, "25", "25.00");
		for (String[] bad : new String[][] { { "", "" }, { "abc", "" }, { "0", "" }, { "-1", "" }, { "1.234", "" }, { "30", "25" } }) {
			try {
				record.ValidateAmountFields(true, bad[0], bad[1]);
				fail("amount " + bad[0]);
			} catch (Exception expected) {
			}
		}
		// MMYY as the swipe and the keyed field give it; the card is good until its month ends
		SimpleDateFormat mmyy = new SimpleDateFormat("MMyy");
		Calendar month = Calendar.getInstance();
		record.ValidateCardExpired(mmyy.format(month.getTime()));
		month.add(Calendar.YEAR, 1);
		record.ValidateCardExpired(mmyy.format(month.getTime()).substring(0, 2) + "/" + mmyy.format(month.getTime()).substring(2));
		month.add(Calendar.YEAR, -1);
		month.add(Calendar.MONTH, -1);
		for (String bad : new String[] { mmyy.format(month.getTime()), "1330", "12", "", null }) {
			try {
				record.ValidateCardExpired(bad);
				fail("expiry " + bad);
			} catch (Exception expected) {
			}
		}
	}
}
