/*
 * Checks that a report screen's Support button opens the live support page in the desktop's
 * browser. The test logs in with the sales adjustments right, starts the local hosts, opens Daily
 * Sales from the Reports menu and presses Support. It then reads the support selection window's
 * texts for the URL from livesupporturl, and looks for a running browser process whose command
 * line carries that URL.
 */
package com.obvenia.pos.ui.reports;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.Optional;

import org.junit.After;
import org.junit.Test;

import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuReports;
import com.obvenia.utilities.Constants;

/**
 * A screen's Support button opens the live support page (livesupporturl, served by the store's hosts
 * stand-in) in the desktop's browser (NetSurf, in the D-Bus session the README's commands run in).
 */
public class LiveSupportTest extends BankTestSupport {

	@After
	public void closeWindows() throws Exception {
		// Disposes the report, menu and support windows between tests.
		disposeAll();
	}

	@Test
	public void supportButtonOpensTheLiveSupportPageInTheBrowser() throws Exception {
		seedAndLogin("7", Constants.FUNCTION_POS_ReportsSalesAdjustments);
		// Started before Support is pressed so the page at livesupporturl can be served.
		startHosts();
		JFrameMenuReports[] menu = new JFrameMenuReports[1];
		onEdt(() -> menu[0] = new JFrameMenuReports(DEVICE));
		click(menu[0], "jButtonReportsDailySales");
		JFrameSalesnAdjustmentReport report = showing(JFrameSalesnAdjustmentReport.class);
		assertNotNull(report);
		click(report, "jButtonSupport");
		String url = Constants.posConnectionDetails.getProperty("livesupporturl");
		// get() fails the test if no support selection window is open.
		SupportTypeSelection support = (SupportTypeSelection) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof SupportTypeSelection).findFirst().get();
		assertTrue(texts(support), texts(support).contains(url + "\nLive support opened in the browser"));
		// Searches every process on the machine for a browser command line ending in the page's
		// URL.
		Optional<ProcessHandle> browser = ProcessHandle.allProcesses()
				.filter(p -> p.info().commandLine().orElse("").contains("netsurf-gtk " + url)).findFirst();
		assertTrue("the browser shows the page", browser.isPresent());
		// Ends the browser so it does not outlive the test.
		browser.get().destroy();
	}
}
