/*
 * Prints the lines of res/last_additional_receipt.txt as a Printable, spread over as many pages as
 * the page height allows. The constructor reads the file into listPrint and leaves textLines with
 * one slot per line. On its first call, print uses that length to work out the page breaks, then
 * refills textLines from listPrint and draws the current page's lines.
 */
package com.obvenia.pos.hardware.PosPrinter;

import com.obvenia.utilities.Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintingReceipt implements Printable {
	private static final Logger _logger = LoggerFactory
			.getLogger(PrintingReceipt.class);
	private String receiptMsg;
	int[] pageBreaks; // array of page breaks
	String[] textLines;
	/**
	 * Holds every line of the file in order. print copies it into textLines before drawing.
	 */
	ArrayList listPrint=new ArrayList();

	public PrintingReceipt() {
		try {
			int count = 0;
			File file1 = new File("res/last_additional_receipt.txt");
			if (file1.exists()) {
				FileReader fr = new FileReader(file1);
				BufferedReader br = new BufferedReader(fr);
				String s = "";
				while ((s = br.readLine()) != null) {
					receiptMsg = s;
					// A new array is made for each line, so after N lines textLines has length N.
					// print uses it only for that length, while listPrint keeps the text.
					textLines = new String[(count+1)];
					if(count == 0)
					{
						textLines[count] = receiptMsg;
						// count always equals the list's size here, so each add appends.
						listPrint.add(count, receiptMsg);
					}
					else
					{
				    textLines[count-1] = receiptMsg;
				    listPrint.add(count, receiptMsg);
					}
					count++;
				}
				br.close();
				fr.close();
			} else {
				_logger.error("last_additional_receipt.txt file is not found to print");
			}
		} catch (Exception e) {
			_logger.error("Error in PrintingReceipt() method"
					+ e.getMessage());
		}
	}

	@Override
	public int print(Graphics graphics, PageFormat pf, int pageIndex)
			throws PrinterException {
		_logger.info("Entered in print() method");
		try {
			if (pageIndex < 0) {
				return NO_SUCH_PAGE;
			}
			Graphics2D g2 = (Graphics2D) graphics;
			g2.setFont(new Font("Monospaced", Font.PLAIN, 11));
			g2.setPaint(Color.black);
			int dx = (int) pf.getImageableWidth();
			int x = 0;
			int y = 0;
			int interline = 12;
			ImageIcon imagel = new ImageIcon(Constants.BarcodeFilePath);
			// Moves the origin to the corner of the imageable area, so x = 0 and y = 0 fall inside
			// the margins.
			g2.translate(pf.getImageableX(), pf.getImageableY());
			receiptMsg = "";
			int count = 0;
			boolean isItemSetails = false;
			Font font = new Font("Monospaced", Font.PLAIN, 10);
			FontMetrics metrics = graphics.getFontMetrics(font);
			// Line spacing comes from the 10-point font's metrics.
			int lineHeight = metrics.getHeight();
			// Page breaks are computed on the first call and reused for later pages. For example,
			// an imageable height of 720 and a line height of 12 give 60 lines per page. With 100
			// lines, (100 - 1) / 60 = 1 break at 60, so page 0 draws lines 0–59 and page 1 draws
			// from 60 to the end.
			if (pageBreaks == null) {
				// If the page is shorter than one line, linesPerPage is 0 and the division throws,
				// which the catch turns into NO_SUCH_PAGE.
				int linesPerPage = (int) (pf.getImageableHeight() / lineHeight);
				int numBreaks = (textLines.length - 1) / linesPerPage;
				pageBreaks = new int[numBreaks];
				for (int b = 0; b < numBreaks; b++) {
					pageBreaks[b] = (b + 1) * linesPerPage;
				}
			}
			// Page indexes run from 0 to pageBreaks.length, one more than the number of breaks.
			if (pageIndex > pageBreaks.length) {
				return NO_SUCH_PAGE;
			}

			// draw text in bounds of given PageFormat
			int start = (pageIndex == 0) ? 0 : pageBreaks[pageIndex - 1];
			int end = (pageIndex == pageBreaks.length) ? textLines.length
					: pageBreaks[pageIndex];
			// Both start and end were derived from the constructor array's length, which equals
			// listPrint's size.
			textLines = (String[]) listPrint.toArray(new String[listPrint.size()]);
			for (int line = start; line < end; line++) {
				// y is advanced before each draw because drawString places the baseline at y. The
				// first line therefore sits one line height below the top.
				y += lineHeight;
				g2.drawString(textLines[line], x, y);
			}

		} catch (Exception ex) {
			// Any failure ends the job with NO_SUCH_PAGE, including a missing file that leaves
			// textLines null.
			_logger.error("Error in print() method :: " + ex.getMessage());
			System.out.println(ex.getMessage());
			return NO_SUCH_PAGE;
		}
		return PAGE_EXISTS;
	}
}
