package com.obvenia.externalinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.PosTestSupport;
import com.pax.poslink.CommSetting;
import com.pax.poslink.ProcessTransResult;
import com.pax.poslink.RcPosLink;
import com.sun.net.httpserver.HttpServer;

/**
 * The PAX terminal's answer frames (STX, fields split by FS and sub-fields by US, ETX, LRC) as the
 * PAX tender, gift card and batch close jobs read them through PAXProcessor, from a terminal
 * stand-in on this machine: an approved sale with amounts, card and EMV data, a declined sale, a
 * keyed card capture and a batch close with its totals.
 */
public class PaxResponseRulesTest extends PosTestSupport {

	private static final char FS = 0x1C, US = 0x1F;

	private HttpServer terminal;
	private volatile byte[] answer;
	private volatile String request;

	@Before
	public void startTerminal() throws Exception {
		terminal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		terminal.createContext("/", exchange -> {
			request = new String(Base64.getDecoder().decode(exchange.getRequestURI().getRawQuery()), "ISO-8859-1");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		terminal.start();
	}

	@After
	public void stopTerminal() {
		terminal.stop(0);
	}

	private String ip() {
		return "127.0.0.1:" + terminal.getAddress().getPort();
	}

	/** The answer frame of the given fields (sub-fields joined with US), with its LRC. */
	private static byte[] frame(String... fields) throws Exception {
		StringBuilder body = new StringBuilder(String.join(String.valueOf(FS), fields)).append((char) 0x03);
		char lrc = 0;
		for (int i = 0; i < body.length(); i++) {
			lrc ^= body.charAt(i);
		}
		return ((char) 0x02 + body.toString() + lrc).getBytes("ISO-8859-1");
	}

	private static String sub(String... subFields) {
		return String.join(String.valueOf(US), subFields);
	}

	@Test
	public void saleAnswers() throws Exception {
		PAXProcessor pax = new PAXProcessor();
		answer = frame("0", "T01", "1.28", "000000", "OK", sub("00", "APPROVED", "123456", "REF001", "9", "7"), "01",
				sub("1250", "0", "200", "0", "0", "0", "", ""), sub("1111", "1", "1225", "", "", "", "01", "DOE/JOHN", "", ""),
				sub("17", "17", "20251216120000"), "", "", "", sub("APPLAB=VISA CREDIT", "AID=A0000000031010", "CVM=6", "TC=8F2A0C55"));
		PAXPaymentResponse approved = pax.getResponseFromPax(1, "SALE", "12.50", "2.00", "17", ip());
		assertTrue(request, request.startsWith("\u0002T00" + FS + "1.28" + FS + "01" + FS + "1250" + US + "200" + FS));
		assertEquals(0, approved.result);
		assertEquals("APPROVED", approved.respMSG);
		assertEquals("123456", approved.authCode);
		assertEquals("REF001", approved.PNRef);
		assertEquals("12.5", approved.amount);
		assertEquals("2.0", approved.tipAmount);
		assertEquals("1111", approved.cardLastFourDigits);
		assertEquals("Swipe", approved.entryMode);
		assertEquals("1225", approved.expDate);
		assertEquals("VISA", approved.cardType);
		assertEquals("DOE/JOHN", approved.cardHolderName);
		assertEquals("VISA CREDIT", approved.appLabel);
		assertEquals("A0000000031010", approved.appIdentifier);
		assertEquals("Signature", approved.cvm);
		assertEquals("TC", approved.appCryptogramType);
		assertEquals("8F2A0C55", approved.appCryptogram);

		// a decline stops at the terminal's message
		answer = frame("0", "T01", "1.28", "000100", "DECLINE", sub("05", "DO NOT HONOR", "", "", "", ""), "01");
		PAXPaymentResponse declined = pax.getResponseFromPax(2, "RETURN", "5", "", "18", ip());
		assertTrue(request, request.startsWith("\u0002T02" + FS + "1.28" + FS + "02" + FS + "500" + US + "0" + FS));
		assertEquals(100, declined.result);
		assertEquals("DECLINE", declined.respMSG);
		assertNull(declined.authCode);
	}

	@Test
	public void approvedSaleWithoutTipKeepsItsAmountAndCard() throws Exception {
		// a sale with no tip: the terminal leaves the tip sub-field empty
		answer = frame("0", "T01", "1.28", "000000", "OK", sub("00", "APPROVED", "123456", "REF001", "9", "7"), "01",
				sub("1250", "0", "", "0", "0", "0", "", ""), sub("1111", "1", "1225", "", "", "", "01", "DOE/JOHN", "", ""),
				sub("17", "17", "20251216120000"));
		PAXPaymentResponse approved = new PAXProcessor().getResponseFromPax(1, "SALE", "12.50", "", "17", ip());
		assertEquals(0, approved.result);
		assertEquals("12.5", approved.amount);
		assertEquals("", approved.tipAmount);
		assertEquals("1111", approved.cardLastFourDigits);
		assertEquals("VISA", approved.cardType);
	}

	@Test
	public void detailReportWithoutTipIsRead() throws Exception {
		// the payment recheck reads the terminal's record of the sale, here one with no tip
		answer = frame("0", "R03", "1.28", "000000", "OK", "1", "0", sub("00", "APPROVED", "123456", "REF001", "", ""), "01", "01", "",
				sub("1250", "0", "", "0", "0", "0", "", ""), sub("1111", "1", "1225", "", "", "", "01", "DOE/JOHN", "", ""),
				sub("REF001", "REF001", "REF001", ""), "");
		PaxLocalDetailReportResponse report = new PAXProcessor().getDetailedReport(ip(), "REF001");
		assertTrue(request, request.startsWith("\u0002R02" + FS + "1.28" + FS));
		assertEquals("APPROVED", report.responseMessage);
		assertEquals("123456", report.authCode);
		assertEquals("12.5", report.amount);
		assertEquals("", report.tipAmount);
	}

	@Test
	public void keyedCardCapture() throws Exception {
		// the gift card screen takes the card number and expiry the terminal read
		answer = frame("0", "A31", "1.28", "000000", "OK", "0", "", "", "", "6006491234567890", "1249", "", "");
		PAXPaymentResponse captured = new PAXProcessor().getCaturedDataFromPax(PAXEDCType.GIFT, ip());
		assertTrue(request, request.startsWith("\u0002A30" + FS));
		assertEquals(0, captured.result);
		assertEquals("6006491234567890", captured.cardNumber);
		assertEquals("1249", captured.expDate);
	}

	@Test
	public void posLinkSendsTheRequestItIsGiven() throws Exception {
		// a request the caller packed itself goes to the terminal as it is
		answer = frame("0", "A01", "1.28", "000000", "OK");
		CommSetting comm = new CommSetting();
		comm.setType("HTTP");
		comm.setDestIP("127.0.0.1");
		comm.setDestPort(String.valueOf(terminal.getAddress().getPort()));
		RcPosLink posLink = new RcPosLink();
		posLink.SetCommSetting(comm);
		String sent = new String(frame("A00", "1.28"), "ISO-8859-1");
		ProcessTransResult result = posLink.ProcessTrans(sent);
		assertEquals(sent, request);
		assertEquals(ProcessTransResult.ProcessTransResultCode.OK, result.Code);
	}

	@Test
	public void batchCloseTotals() throws Exception {
		// the totals the management screen prints on the batch report
		answer = frame("0", "B01", "1.28", "000000", "OK", sub("0", "OK", "A1", "R1", "T1", "000123"), "3=1=0", "4500=1000=0",
				"202512161930", "T77", "M88", "");
		PAXBatchCloseResponse batch = new PAXProcessor().getBatchCloseResponseFromPax(ip());
		assertTrue(request, request.startsWith("\u0002B00" + FS + "1.28" + FS));
		assertEquals("OK", batch.message);
		assertEquals("3", batch.netCount);
		assertEquals("3", batch.creditCount);
		assertEquals("1", batch.debitCount);
		assertEquals("0", batch.ebtCount);
		assertEquals("4500", batch.creditAmount);
		assertEquals("1000", batch.debitAmount);
		assertEquals("A1", batch.authCode);
		assertEquals("000123", batch.batchNumber);
		assertEquals("202512161930", batch.settlementDate);
		assertEquals("T77", batch.tid);
		assertEquals("M88", batch.mid);

		answer = frame("0", "B01", "1.28", "100001", "TIMEOUT");
		batch = new PAXProcessor().getBatchCloseResponseFromPax(ip());
		assertEquals("TIMEOUT", batch.message);
	}
}
