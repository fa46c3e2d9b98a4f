package com.obvenia.pos.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuReports;
import com.obvenia.utilities.Constants;

/**
 * A screen's Support button opens the live support page (livesupporturl, served by the store's hosts
 * stand-in) in the browser; where no browser opens it, as on this machine, the live support window
 * shows the page's address.
 */
public class LiveSupportTest extends BankTestSupport {

	@After
	public void closeWindows() throws Exception {
		disposeAll();
	}

	@Test
	public void supportButtonShowsTheLiveSupportAddressWhenNoBrowserOpens() throws Exception {
		seedAndLogin("7", Constants.FUNCTION_POS_ReportsSalesAdjustments);
		startHosts();
		JFrameMenuReports[] menu = new JFrameMenuReports[1];
		onEdt(() -> menu[0] = new JFrameMenuReports(DEVICE));
		click(menu[0], "jButtonReportsDailySales");
		JFrameSalesnAdjustmentReport report = showing(JFrameSalesnAdjustmentReport.class);
		assertNotNull(report);
		click(report, "jButtonSupport");
		SupportTypeSelection support = showing(SupportTypeSelection.class);
		assertNotNull("the live support window shows", support);
		String url = Constants.posConnectionDetails.getProperty("livesupporturl");
		assertTrue(texts(support), texts(support).contains(url + "\nNo browser available: open the address above"));
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(new String(page.getInputStream().readAllBytes()).contains("<h1>Live support</h1>"));
	}
}
