/*
 * Builds a multi-page letter-size invoice PDF from a SaleReceipt with PDFBox and boxable tables,
 * then saves it under a given directory. getColoredTemplate runs one loop iteration per page. Page
 * one draws the title, store details, addresses and an order-details strip. Every page draws the
 * item table through addRow and addInvoiceItems, and the last page adds addTotalsTable, the terms
 * and a signature line. The page loop and addInvoiceItems share currentPageCount and pass the
 * running item index back and forth to decide where each page stops, while createCell and addRow
 * apply the shared fonts, colours and borders to each cell.
 */
package com.obvenia.utilities;

import be.quodlibet.boxable.BaseTable;
import be.quodlibet.boxable.Cell;
import be.quodlibet.boxable.HorizontalAlignment;
import be.quodlibet.boxable.Row;
import be.quodlibet.boxable.VerticalAlignment;
import be.quodlibet.boxable.image.Image;
import be.quodlibet.boxable.line.LineStyle;

import com.obvenia.pos.transactions.sales.model.SaleReceipt;
import com.obvenia.pos.transactions.sales.model.SaleReceiptItems;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.axis.utils.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PDFGenerator {

	/**
	 * Palette for text and rules: rcBlack strokes every horizontal rule and colours most text, and
	 * rcBlue fills every item cell made through createCell.
	 */
	Color rcBlack = new Color(55, 55, 55);
	Color rcDarkGrey = new Color(128, 128, 128);
	Color rcLightGrey = new Color(191, 190, 190);
	Color rcRed = new Color(210, 76, 86);
	Color rcGreen = new Color(51, 163, 152);
	Color rcBlue = new Color(47, 110, 142);
	Color rcWhite = new Color(255, 255, 255);

	/**
	 * Font size for item rows, column headers, the terms heading, the signature line and the
	 * footer text.
	 */
	float rcInvoiceFontSize = 9;
	float fontSizeTitle = 24;
	float fontSizeTitleContent = 10;
	private String currencyCode = "USD";
	/**
	 * Prefix for every amount; item prices get it with no space, totals with a following space.
	 */
	private String currencySymbol = "$";
	/**
	 * Item-count threshold: receipts with at most this many items use 15 rows per page, larger
	 * ones use 25 rows on page one and 35 on later pages, and the page loop compares the returned
	 * item index with it to decide on another page.
	 */
	private int iPageItemCount = 15;
	static String INVOICE_LOGO_PATH = "";

	PDFont fontPlain = PDType1Font.HELVETICA;
	PDFont fontBold = PDType1Font.HELVETICA_BOLD;
	PDFont fontItalic = PDType1Font.HELVETICA_OBLIQUE;
	PDFont fontMono = PDType1Font.COURIER;
	/**
	 * Page counter shared with addInvoiceItems, which reads it to pick the rows per page and to
	 * decide whether to skip the item that ended the previous page.
	 */
	Integer currentPageCount = 0;

	/**
	 * Returns null when the generation or the save of filePath + "temp.pdf" fails.
	 */
	public PDDocument getColoredTemplate(SaleReceipt invoice, String filePath) {
		PDDocument doc = new PDDocument();
		boolean isCreateNewPage = false;
		boolean isLastPage = true;
		// Position reached in the item list, carried from one page's addInvoiceItems call to the
		// next.
		Integer itemIndex = 0;
		Integer invoiceItemCount =0;
		// Reset on every call so addInvoiceItems sees page 1 on the first iteration.
		currentPageCount = 0;
		int totalItemsCanLoad =0;
		_logger.info("Inside no color template pdf generation");
		try {

			/**
			 * Find the count of items for the invoice.
			 */
			if (invoice != null && invoice.getReceiptNumber() != null) {
				invoiceItemCount = invoice.getItems().size();
			}else{
				invoiceItemCount =0;
			}
			/**
			 * Loop through all items and add each item to PDF table.
			 * if the number of items are more than the maximum item count per page , start a new page and continue adding the items. 
			 */
			while (true) { // while loop to get all items
				// Each iteration builds exactly one page; the counter is raised first so page one
				// sees the value 1.
				currentPageCount++;
				/**
				 * Create a new page and get the margin, start and end positions.
				 */
				PDPage page = new PDPage( PDRectangle.LETTER);
				doc.addPage(page);

				// A fresh content stream per page carries the rules, logo and footer text; it is
				// closed at the end of the iteration, before the next page is added.
				PDPageContentStream contents = new PDPageContentStream(doc,  page) ;
				float margin = 30;
				float yStart = page.getMediaBox().getHeight();
				yStart = page.getMediaBox().getHeight() - (2 * margin);
				float yStartNewPage = page.getMediaBox().getHeight() - (2 * margin);
				float tableWidth = page.getMediaBox().getWidth() - (2 * margin);

				boolean drawContent = true;
				float bottomMargin = 50;

				// Later pages start their table at yStart; page one starts at 780 to fit the
				// header blocks.
				float yPosition = yStart;

				String columnText = "";

				Row<PDPage> row = null ;
				Cell<PDPage> cell = null ;

				/**
				 * If the current page is the first page, add company logo, name, address and title etc.
				 * 
				 */
				if (currentPageCount == 1) {
					// 780 is 12 points below the 792-point top edge, leaving room for the stacked
					// header blocks.
					yPosition = 780;

					// Invoice company and invoice title details

					BaseTable headerTable  = new BaseTable (yPosition, yStartNewPage,	bottomMargin, tableWidth, margin, doc,  page, false, drawContent);
					row = headerTable.createRow( 20);
					// Boxable cell widths are percentages of the table width: the 30% title cell
					// pairs with a 70% store cell, or a 50% one when a logo takes the right-hand
					// space.
					cell = row.createCell(30, "");
					cell.setBottomPadding(0);
					cell.setAlign( HorizontalAlignment.LEFT);
					cell.setValign( VerticalAlignment.BOTTOM);
					cell.setText( StringUtils.isEmpty(invoice.getTitle()) ? "" :  invoice.getTitle());
					cell.setFontSize( fontSizeTitle);
					cell.setTextColor(rcBlack );
					cell.setLineSpacing( 1.5f);
					cell.setFont(fontBold);


					Image image =  null ;
					int cellWidthForStoreDetails =70;

					// The logo is drawn only when the path names an existing file; without it the
					// store cells widen to 70%.
					if (invoice != null && invoice.getStoreLogo() != null && new File(invoice.getStoreLogo()).exists()) {
						cellWidthForStoreDetails = 50;
						image = new Image(ImageIO.read(new File(invoice.getStoreLogo())));
						float imageWidth = 100f;
						float imageHeight = 100f;
						// Rescales in 5-point steps starting at 100 until the height is at most
						// 60, e.g. 100, 95, … 60; the width loop then steps down from 100 until
						// the width is at most 90.
						if(image.getHeight() > 60){
							while(image.getHeight() > 60){
								image = image.scaleByHeight( imageHeight );
								imageHeight = imageHeight-5f;
							}
						}
						if(image.getWidth() > 90){ 
							while(image.getWidth() > 90){
								image = image.scaleByWidth( imageWidth);
								imageWidth = imageWidth-5f;
							}
						}
						// Drawn straight onto the page stream at x=490, right of the two 30% + 50%
						// text cells, which end near 30 + 0.8 × 552 ≈ 472.
						image.draw( doc,new be.quodlibet.boxable.utils.PageContentStreamOptimized(contents),  490, yPosition);
					}
					cell= row.createCell(cellWidthForStoreDetails,  "");
					cell.setAlign( HorizontalAlignment.RIGHT);
					cell.setValign( VerticalAlignment.BOTTOM);
					cell.setText( StringUtils.isEmpty(invoice.getStoreName())? "" :  invoice.getStoreName());
					cell.setFontSize( 16);
					cell.setTextColor(rcBlack );
					cell.setLineSpacing( 1.5f);
					cell.setFont(fontBold);
					row = headerTable.createRow( 15);
					cell = row.createCell(30, "");
					cell.setAlign( HorizontalAlignment.LEFT);
					cell.setValign( VerticalAlignment.TOP);
					cell.setText( "Number : " + invoice.getReceiptNumber());
					cell.setFontSize( 13);
					cell.setTextColor(rcBlack );
					cell.setLineSpacing( 1.5f);
					cell.setFont(fontPlain);
					cell = row.createCell(cellWidthForStoreDetails ,  "");
					cell.setAlign( HorizontalAlignment.RIGHT);
					cell.setValign( VerticalAlignment.TOP);
					String companyAddress = StringUtils.isEmpty(invoice.getStoreAddress())?"" : invoice.getStoreAddress();
					// <br> is boxable's line-break markup, so the phone line follows the address
					// on its own line.
					String contactNumber  = "<br>Phone : " + (StringUtils.isEmpty(invoice.getStorePhone())? "": invoice.getStorePhone());
					columnText = companyAddress + contactNumber ;
					cell.setText(columnText);
					// Raw newlines are stripped so that only the <br> break remains, and doubled
					// commas left by empty address parts are collapsed.
					cell.setText(cell.getText().replace("\n", "").replace("\r", ""));
					cell.setText(cell.getText().replace(",,",",").replace(", ,",","));
					cell.setFontSize( 11);
					cell.setTextColor(rcBlack );
					cell.setLineSpacing( 1.5f);
					cell.setFont(fontPlain);
					headerTable.draw();
					// Each header block moves yPosition down by its drawn height plus a small gap
					// (5, 3 and 10 points), so the next table starts below it.
					yPosition = yPosition - headerTable.getHeaderAndDataHeight() - 5;

					// Invoice to and ship to details
					BaseTable invoiceToTable = new BaseTable(yPosition, yStartNewPage, bottomMargin, tableWidth, margin,  doc, page, true, drawContent);

					row= invoiceToTable.createRow(20);
					// Without a delivery address the cell still holds a line break, so the box
					// keeps two lines of height.
					cell = row.createCell(50, "To: " + (StringUtils.isEmpty(invoice.getDeliveryAddress())? "<br>" : "<br>" + invoice.getDeliveryAddress()));
					cell.setFontSize( 11);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.LEFT);
					cell.setValign( VerticalAlignment.TOP);

					// The ship-to cell is a fixed label followed by blank lines.
					cell = row.createCell(50, "Ship To (a different address): <br><br><br>");
					cell.setFontSize( 11);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.LEFT);
					cell.setValign( VerticalAlignment.TOP);
					invoiceToTable.draw();
					yPosition = yPosition - invoiceToTable.getHeaderAndDataHeight() - 3;

					// Invoice details header and content
					BaseTable invoiceDetailsTable = new BaseTable(yPosition, yStartNewPage, bottomMargin, tableWidth, margin,  doc, page, true, drawContent);
					// Six columns of 16.66% fill the row (6 × 16.66 = 99.96).
					float cellWidth = 16.66F;
					float fontSizeH = 10F;
					float fontSizeContent = 9F;

					row= invoiceDetailsTable.createRow(20);
					cell = row.createCell(cellWidth, "INVOICE DATE");
					cell.setFontSize( fontSizeH);
					cell.setFont(fontBold);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.MIDDLE);

					cell = row.createCell(cellWidth, "PLACED BY");
					cell.setFontSize( fontSizeH);
					cell.setFont(fontBold);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.MIDDLE);

					cell = row.createCell(cellWidth, "DATE EXPECTED");
					cell.setLeftPadding(0f);
					cell.setRightPadding(0f);
					cell.setFontSize( fontSizeH);
					cell.setFont(fontBold);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.MIDDLE);

					cell = row.createCell(cellWidth, "PICK UP");
					cell.setFontSize( fontSizeH);
					cell.setFont(fontBold);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.MIDDLE);

					cell = row.createCell(cellWidth, "DELIVERY");
					cell.setFontSize( fontSizeH);
					cell.setFont(fontBold);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.MIDDLE);


					cell = row.createCell(cellWidth, "TERMS");
					cell.setFontSize( fontSizeH);
					cell.setFont(fontBold);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.MIDDLE);

					row= invoiceDetailsTable.createRow(20);
					String createdDateString =  "";
					if (!StringUtils.isEmpty(invoice.getInvoiceDate())) {
						// The stored value is parsed as seconds and multiplied by 1000 for
						// milliseconds, e.g. 86400 formats as 02/01/1970 in a UTC time zone. The
						// inner try covers only formatting; a non-numeric string throws from
						// Long.valueOf into the outer catch, and the whole method then returns
						// null.
						Timestamp time = new java.sql.Timestamp(Long.valueOf(invoice.getInvoiceDate()));
						try {
							Date createdDate = new Date(time.getTime() *1000);
							SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
							createdDateString = formatter.format(createdDate);
						} catch (Exception ex) {
							_logger.debug("invalid invoice date ==>" + ex);
						}
					}
					cell = row.createCell(cellWidth, createdDateString);
					cell.setFontSize( fontSizeContent);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.TOP);

					cell = row.createCell(cellWidth, StringUtils.isEmpty(invoice.getPlacedBy()) ? "" : invoice.getPlacedBy());
					cell.setFontSize( fontSizeContent);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.TOP);
					createdDateString =  "";
					// Same seconds-based conversion and parsing rule as the invoice date.
					if (!StringUtils.isEmpty(invoice.getDateExpected())) {
						Timestamp time = new java.sql.Timestamp(Long.valueOf(invoice.getDateExpected()));
						try {
							Date createdDate = new Date(time.getTime() *1000);
							SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
							createdDateString = formatter.format(createdDate);
						} catch (Exception ex) {
							_logger.debug("invalid invoice date ==>" + ex);
						}
					}
					cell = row.createCell(cellWidth, createdDateString);
					cell.setFontSize( fontSizeContent);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.TOP);

					cell = row.createCell(cellWidth, StringUtils.isEmpty(invoice.getPickUp()) ? "" : invoice.getPickUp());
					cell.setFontSize( fontSizeContent);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.TOP);




					cell = row.createCell(cellWidth, StringUtils.isEmpty(invoice.getDelivery()) ? "" : invoice.getDelivery());
					cell.setFontSize( fontSizeContent);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.TOP);

					cell = row.createCell(cellWidth, StringUtils.isEmpty(invoice.getTerms()) ? "" : invoice.getTerms());
					cell.setFontSize( fontSizeContent);
					cell.setFont(fontPlain);
					cell.setAlign( HorizontalAlignment.CENTER);
					cell.setValign( VerticalAlignment.TOP);
					invoiceDetailsTable.draw();
					yPosition = yPosition - invoiceDetailsTable.getHeaderAndDataHeight() - 10;

				}

				// Two rules 25 points apart frame the column-header band of the item table; their
				// right end is tableWidth + margin = 582.
				contents.setLineWidth( 0.5f);
				contents.setStrokingColor( rcBlack);
				contents.moveTo( 30, yPosition);
				contents.lineTo(  tableWidth + margin, yPosition);
				contents.closeAndStroke() ;

				contents.setLineWidth( 0.5f);
				contents.setStrokingColor( rcBlack);
				contents.moveTo( 30, yPosition - 25);
				contents.lineTo(  tableWidth + margin, yPosition-25);
				contents.closeAndStroke() ;

				// SL NO. DESCRIPTION QTY UNIT PRICE PRICE

				BaseTable table = new BaseTable( yPosition, yStartNewPage,	bottomMargin, tableWidth, margin,  doc,  page, false, drawContent);
				String[] columnHeader = new String[5];
				columnHeader[0] = "SL NO.";
				columnHeader[1] = "DESCRIPTION";
				columnHeader[2] = "QTY";
				columnHeader[3] = "UNIT PRICE";
				columnHeader[4] = "PRICE";

				float[] columnWidth = new float[5];
				// Column widths are percentages summing to 100.
				columnWidth[0] = 11;
				columnWidth[1] = 48;
				columnWidth[2] = 13;
				columnWidth[3] = 15;
				columnWidth[4] = 13;

				HorizontalAlignment[] hAlignment = new HorizontalAlignment[5];
				hAlignment[0] = HorizontalAlignment.CENTER;
				hAlignment[1] =HorizontalAlignment.LEFT;
				hAlignment[2] =HorizontalAlignment.RIGHT;
				hAlignment[3] =HorizontalAlignment.RIGHT;
				hAlignment[4] =HorizontalAlignment.RIGHT;

				VerticalAlignment[] vAlignment = new VerticalAlignment[5];
				vAlignment[0] = VerticalAlignment.MIDDLE;
				vAlignment[1] = VerticalAlignment.MIDDLE;
				vAlignment[2] = VerticalAlignment.MIDDLE;
				vAlignment[3] =VerticalAlignment.MIDDLE;
				vAlignment[4] = VerticalAlignment.MIDDLE;

				// Add header row to table
				Row<PDPage> header = addRow(columnHeader, columnWidth, 30, rcInvoiceFontSize, hAlignment, vAlignment, fontBold, table);

				// Only page one registers the row as the table's repeating header; later pages
				// keep it as a plain first row.
				if (currentPageCount == 1) {
					table.addHeaderRow(header); // add this header row to tables header
				}
				_logger.info("Item description header addded");

				if(currentPageCount != 1){
					// Later pages insert one empty full-width row beneath the column headers.
					row = table.createRow(20);
					cell = row.createCell(100, "");
					cell.setAlign( HorizontalAlignment.CENTER);
				}
				// Skipped once every item has been consumed, so a trailing page can hold only the
				// headers, totals and footer.
				if (itemIndex < invoice.getItems().size()) {
					itemIndex = addInvoiceItems(invoice, columnWidth, 10, rcInvoiceFontSize, hAlignment, vAlignment, fontPlain, table, itemIndex);
				}
				_logger.info("Item added to PDF");
				//Code to decide the need of new page or not.
				if (itemIndex >= iPageItemCount) {
					if (currentPageCount == 1) {
						isCreateNewPage = true;
						isLastPage = false;
					}else {
						totalItemsCanLoad =0;
						// 25 + (n − 1) × 35 − 10 gives 50 for page 2 and 85 for page 3.
						totalItemsCanLoad = 25 + (currentPageCount -1)*35 -10;
						if (itemIndex < totalItemsCanLoad) {
							isCreateNewPage = false;
							isLastPage = true;
						}else {
							isCreateNewPage = true;
							isLastPage = false;
						}
					}
				}else {
					isCreateNewPage = false;
					isLastPage = true;
				}

				// Continuing later pages leave a 13-point gap below the table; the page that ends
				// the invoice leaves 20, where the totals begin.
				if (currentPageCount > 1 && isCreateNewPage ) {
					yPosition = yPosition - table.getHeaderAndDataHeight()-13; // for other pages lines just below table content
				} else {
					yPosition = yPosition - table.getHeaderAndDataHeight() -20;
				}	

				contents.setLineWidth( 0.5f);
				contents.setStrokingColor( rcBlack);
				contents.moveTo( 30, yPosition);
				contents.lineTo(  tableWidth + margin, yPosition);
				contents.closeAndStroke() ;
				// getHeaderAndDataHeight was read before draw, from the rows already added, so the
				// rule and yPosition match the table that is drawn here.
				table.draw();

				if (isLastPage) {
					// Totals table
					BaseTable totalsTable = new BaseTable(yPosition, 0, bottomMargin, tableWidth, margin, doc, page, true, drawContent);
					totalsTable.removeAllBorders(true);
					row = totalsTable.createRow(10);
					addTotalsTable(totalsTable, fontBold, fontBold, 10, invoice);
					totalsTable.draw();

					// Terms and Conditions table
					contents.setLineWidth( 0.5f);
					contents.setStrokingColor( rcBlack);
					contents.moveTo( 30, yPosition);
					contents.lineTo(  tableWidth + margin, yPosition);
					contents.closeAndStroke() ;

					// Terms are shown whenever the string is non-null, even if it is empty;
					// yPosition then drops a fixed 173 points so the signature line sits below the
					// terms block.
					if (invoice.getTermsAndCond() != null ) {
						BaseTable termsTable = new BaseTable(yPosition, 0, bottomMargin, tableWidth, margin, doc, page, true, drawContent);
						termsTable.removeAllBorders(true);
						row = termsTable.createRow(10);
						cell = row.createCell(60,"") ;
						cell.setText("<b>Terms and Conditions</b>");
						cell.setText(cell.getText().replace("\n", "").replace("\r", ""));
						cell.setAlign( HorizontalAlignment.LEFT);
						cell.setValign( VerticalAlignment.TOP);
						cell.setFontSize( rcInvoiceFontSize);
						cell.setTextColor(rcBlack );
						cell.setLineSpacing( 1.5f);
						cell.setFont(fontPlain);

						row = termsTable.createRow(10);
						cell= row.createCell(60,"");
						cell.setText( StringUtils.isEmpty(invoice.getTermsAndCond()) ? "" : invoice.getTermsAndCond());
						cell.setText(cell.getText().replace("\n", "").replace("\r", ""));
						cell.setFontSize( 7);
						cell.setTextColor(rcBlack );
						cell.setLineSpacing( 1.25f);
						cell.setFont(fontPlain);
						termsTable.draw();
						termsTable.getHeaderAndDataHeight();
						yPosition = yPosition - 173;
					}
					// The signature line always closes the last page, placed at yPosition.
					BaseTable bottomTable = new BaseTable(yPosition, 0, bottomMargin, tableWidth, margin, doc, page, false, drawContent);
					row = bottomTable.createRow(10);
					cell = row.createCell(60, "");
					cell.setAlign( HorizontalAlignment.LEFT);
					cell.setValign( VerticalAlignment.BOTTOM);
					cell.setText("<b>Authorized Signature  ________________________________</b>");
					cell.setFontSize( rcInvoiceFontSize);
					cell.setTextColor(rcBlack );
					cell.setLineSpacing( 1.5f);
					cell.setFont(fontPlain);
					bottomTable.draw() ;
				}
				// The footer text at (250, 35) falls inside the 50-point bottom margin and is
				// written on every page.
				contents.beginText();
				contents.moveTextPositionByAmount( 250, 35);
				contents.setFont( PDType1Font.HELVETICA, rcInvoiceFontSize);
				contents.drawString( "Powered by ExampleSoft");
				contents.endText();
				
				// The condition reduces to isCreateNewPage || currentPageCount > 1, so page
				// numbers appear on every page of a multi-page invoice and never on a single-page
				// one.
				if (isCreateNewPage || (!isCreateNewPage && currentPageCount > 1)) {
					contents.beginText();
					contents.moveTextPositionByAmount( 520, 35);
					contents.setFont( PDType1Font.HELVETICA, rcInvoiceFontSize);
					contents.drawString( "Page "+ currentPageCount);
					contents.endText();
				}
				// Must be closed before the next page is added and before the document is saved.
				contents.close();

				// The loop ends only on the page that the decision above marked as last.
				if (!isCreateNewPage) {
					break;
				}
			}

			// filePath is treated as a directory and joined to "temp.pdf" with no separator, so it
			// should end with one, e.g. "/tmp/inv/" gives "/tmp/inv/temp.pdf". A null path builds
			// the document without saving it.
			if (filePath != null) {
				File theDir = new File(filePath);
				if (!theDir.exists()) {
					theDir.mkdirs();
				}
				doc.save(filePath + "temp.pdf");
				_logger.info("PDF generated and  stored on ==>" + filePath);
			}
		} catch (Exception e) {
			// Any failure, such as a null amount or a non-numeric date, is printed and turns into
			// a null result.
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The document is closed in every case, after the save when a path was given.
				doc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return doc;
	}
	/**
	 * Adds one row per item from currentIndex until the page's row budget is used or the items run
	 * out, and returns the index that the page loop hands to the next page. When the budget fills,
	 * the loop breaks without advancing, so the returned index is the last item printed; that is
	 * why later pages pre-increment it. On page one, numbered blank rows pad a short list up to
	 * the budget. Zero height or font size default to 10, a null font to Helvetica, and a null
	 * table throws.
	 */
	int addInvoiceItems(SaleReceipt invoice, float[] columnsWidth, float height, float fontSize, HorizontalAlignment[] hAlign, VerticalAlignment[] vAlign, PDFont font, BaseTable table, int currentIndex) throws Exception {

		_logger.info("Inside add items method");
		// Skips the item that ended the previous page, which was printed but not advanced past.
		if (currentPageCount > 1) {
			currentIndex++;
		}
		height = height == 0 ? 10 : height;
		fontSize = fontSize == 0 ? 10 : fontSize;
		HorizontalAlignment hAlignRight = HorizontalAlignment.RIGHT;

		font = font == null ? PDType1Font.HELVETICA : font;

		if (table == null) {
			throw new Exception("Base table is not defined");
		}

		int itemsInPage = 0;
		int printedItemsInPage = 0;
		/**
		 * Number of item rows that fit on the current page.
		 */
		if (invoice.getItems().size() > iPageItemCount) {
			// Budgets are 15 rows when the receipt has 15 items or fewer, otherwise 25 on page one
			// and 35 on later pages.
			if (currentPageCount == 1) {
				itemsInPage = 25;
			}else {
				itemsInPage = 35;
			}
		}else {
			itemsInPage = iPageItemCount;
		}
		
		while (invoice.getItems() != null && currentIndex < invoice.getItems().size()) {
			_logger.info("Inside add items : for loop. current Index: " + currentIndex);
			SaleReceiptItems invoiceItem = invoice.getItems().get(currentIndex);
			Row<PDPage> row = table.createRow(height);

			String sino = String.valueOf(invoiceItem.getSiNo()) == null ? "" : String.valueOf(invoiceItem
					.getSiNo()) == null ? "" : String.valueOf(invoiceItem.getSiNo());

					String description = invoiceItem.getItemDescription() == null ? "" : invoiceItem.getItemDescription() == null ? "" : invoiceItem.getItemDescription();

					// A null quantity prints as 0.
					String quantity = String.valueOf(invoiceItem.getQty() == null ? "0" : invoiceItem.getQty());

					// Prices are rounded half-even to two places, e.g. 2.345 becomes 2.34 and
					// 2.355 becomes 2.36, and get the symbol with no space; a null price prints as
					// 0.
					String unitPrice = this.currencySymbol
							+ ((invoiceItem.getUnitPrice() == null ? BigDecimal.ZERO : invoiceItem.getUnitPrice().setScale(2, BigDecimal.ROUND_HALF_EVEN))
									+ "");

					String price = this.currencySymbol
							+ ((invoiceItem.getAmount() == null ? BigDecimal.ZERO : invoiceItem.getAmount().setScale(2, BigDecimal.ROUND_HALF_EVEN))
									+ "");
					// The serial column is currentIndex + 1, so numbering runs on across pages.
					createCell(row, String.valueOf(currentIndex + 1), columnsWidth[0], fontSize, hAlign[0], vAlign[0], font, true);
					createCell(row, description, columnsWidth[1], fontSize, hAlign[1], vAlign[1], font, true);
					createCell(row, quantity, columnsWidth[2], fontSize, hAlign[2], vAlign[2], font, true);
					createCell(row, unitPrice, columnsWidth[3], fontSize, hAlign[3], vAlign[3], font, true);
					createCell(row, price, columnsWidth[4], fontSize, hAlign[4], vAlign[4], font, true);

					printedItemsInPage++;
					// printedItemsInPage counts the rows added in this call, and reaching a
					// multiple of the budget ends the page; with 30 items, page one breaks at
					// index 24 after 25 rows. Index 0 always advances.
					if (currentIndex == 0 || printedItemsInPage % itemsInPage != 0) {
						currentIndex++;
					} else {
						break;
					}

		}
		
		/**
		 * Create remaining rows as blank.
		 */
		if (currentPageCount == 1) {
			// Pads page one with rows that hold only a serial number; e.g. 10 items and a budget
			// of 15 add rows numbered 11 to 15.
			if (currentIndex + 1 < itemsInPage) {
				for (int rCount = currentIndex; rCount < itemsInPage; rCount++) {
					Row<PDPage> row = table.createRow(height);

					createCell(row, String.valueOf(rCount + 1), columnsWidth[0], fontSize, hAlign[0], vAlign[0], font, true);
				}
			}
		}

		_logger.info("add items end");
		return currentIndex;
	}

	/**
	 * Shorthand passing fillColor as false.
	 */
	Cell<PDPage> createCell(Row<PDPage> row, String value, float width, float fontSize, HorizontalAlignment hAlign, VerticalAlignment vAlign, PDFont font) {
		return createCell(row, value, width, fontSize, hAlign, vAlign, font, false);
	}

	/**
	 * Every cell gets a 1-point dashed light-grey border and the rcBlue fill.
	 */
	Cell<PDPage> createCell(Row<PDPage> row, String value, float width, float fontSize, HorizontalAlignment hAlign, VerticalAlignment vAlign, PDFont font, boolean fillColor) {
		Cell<PDPage> cell = null;
		cell = row.createCell(width, value);
		cell.setAlign( hAlign);
		cell.setValign( vAlign);
		cell.setFont(font);
		cell.setFontSize(fontSize);
		cell.setBorderStyle(LineStyle.produceDashed(Color.LIGHT_GRAY, 1));
		cell.setFillColor(rcBlue);
		return cell;
	}

	/**
	 * Writes label and amount rows split 86% / 14%, each amount rounded half-even to two places
	 * and prefixed by the currency symbol and a space, so 1.5 shows as "$ 1.50". A null amount
	 * throws, which ends getColoredTemplate with a null result.
	 */
	private void addTotalsTable(BaseTable totalsTable, PDFont headerfont, PDFont dataFont, float fontSize, SaleReceipt invoice) {

		Row<PDPage> row = totalsTable.createRow(10);
		Cell<PDPage> cell = null;
		// SUB-TOTAL	
		cell = row.createCell(86, "SUB-TOTAL ");
		cell.setAlign( HorizontalAlignment.RIGHT);
		cell.setFont(headerfont);
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setRightPadding(0f);

		// Amounts are rounded half-even to two places. A value of 1.5 becomes 1.50.
		cell = row.createCell(14, this.currencySymbol + " " + String.valueOf(invoice.getSubTot().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
		cell.setAlign( HorizontalAlignment.RIGHT);

		cell.setFont(dataFont );
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setLeftPadding(0f);

		// DISCOUNT
		row = totalsTable.createRow(5);
		cell = row.createCell(86, "DISCOUNT ");
		cell.setAlign( HorizontalAlignment.RIGHT);
		cell.setFont(headerfont);
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setRightPadding(0f);

		cell = row.createCell(14, this.currencySymbol + " " + String.valueOf(invoice.getDiscount().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
		cell.setAlign( HorizontalAlignment.RIGHT);

		cell.setFont(dataFont );
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setLeftPadding(0f);

		// shipping and handling
		row = totalsTable.createRow(5);
		cell = row.createCell(86, "SHIPPING & HANDLING ");
		cell.setAlign( HorizontalAlignment.RIGHT);
		cell.setFont(headerfont);
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setRightPadding(0f);

		cell = row.createCell(14, this.currencySymbol + " " + String.valueOf(invoice.getShippingHandling().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
		cell.setAlign( HorizontalAlignment.RIGHT);

		cell.setFont(dataFont );
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setLeftPadding(0f );

		// REBATE & SURCHARGE, only when a fee applies
		row = totalsTable.createRow(5);
		// When the fee is non-zero, its cells fill the row just created and a new row is opened
		// for TAX; otherwise the TAX cells reuse that row, so no empty line appears.
		if(invoice.getTotalFee().compareTo(BigDecimal.ZERO) != 0){
			cell = row.createCell(86, "REBATE & SURCHARGE ");
			cell.setAlign( HorizontalAlignment.RIGHT);
			cell.setFont(headerfont);
			cell.setFontSize( fontSize);
			cell.setTopPadding(0f);
			cell.setBottomPadding(0f);
			cell.setRightPadding(0f);

			cell = row.createCell(14, this.currencySymbol + " " + String.valueOf(invoice.getTotalFee().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
			cell.setAlign( HorizontalAlignment.RIGHT);
			cell.setFont(dataFont );
			cell.setFontSize( fontSize);
			cell.setTopPadding(0f);
			cell.setBottomPadding(0f);
			cell.setLeftPadding(0f);
			row = totalsTable.createRow(5);
		}

		// TAX
		cell = row.createCell(86, "TAX ");
		cell.setAlign( HorizontalAlignment.RIGHT);
		cell.setFont(headerfont);
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setRightPadding(0f);

		cell = row.createCell(14, this.currencySymbol + " " + String.valueOf(invoice.getTax().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
		cell.setAlign( HorizontalAlignment.RIGHT);

		cell.setFont(dataFont );
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setLeftPadding(0f );

		// TOTAL DUE
		row = totalsTable.createRow(5);
		cell = row.createCell(86, "TOTAL DUE ");
		cell.setAlign( HorizontalAlignment.RIGHT);
		cell.setFont(headerfont);
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setRightPadding(0f);

		cell = row.createCell(14, this.currencySymbol + " " + String.valueOf(invoice.getTotalAmount().setScale(2, BigDecimal.ROUND_HALF_EVEN)));
		cell.setAlign( HorizontalAlignment.RIGHT);

		cell.setFont(dataFont );
		cell.setFontSize( fontSize);
		cell.setTopPadding(0f);
		cell.setBottomPadding(0f);
		cell.setLeftPadding(0f );
	}

	/**
	 * Adds one row with a cell per entry in columnsValue, so the width and alignment arrays must
	 * be at least as long. Null alignments are replaced with CENTER and MIDDLE inside the caller's
	 * own arrays, and a zero width lets boxable choose the cell width. Zero height or font size
	 * default to 10, a null font to Helvetica, and a null table throws; every cell gets rcBlack
	 * text and a yellow fill.
	 */
	Row<PDPage> addRow(String[] columnsValue, float[] columnsWidth, float height, float fontSize, HorizontalAlignment[] hAlign, VerticalAlignment[] vAlign, PDFont font, BaseTable table) throws Exception {

		height = height == 0 ? 10 : height;
		fontSize = fontSize == 0 ? 10 : fontSize;

		font = font == null ? PDType1Font.HELVETICA : font;

		if (table == null) {
			throw new Exception("Base table is not defined");
		}
		Cell<PDPage> cell;
		Row<PDPage> row = table.createRow(height);

		for (int i = 0; i < columnsValue.length; i++) {
			hAlign[i] = hAlign[i] == null ? HorizontalAlignment.CENTER : hAlign[i];
			vAlign[i] = vAlign[i] == null ? VerticalAlignment.MIDDLE : vAlign[i];

			if (columnsWidth[i] != 0) {
				cell = row.createCell(columnsWidth[i], columnsValue[i]);
			} else {
				cell = row.createCell(columnsValue[i]);
			}
			cell.setFont(font);
			cell.setFontSize(fontSize);
			cell.setAlign( hAlign[i]);
			cell.setValign( vAlign[i]);
			cell.setTextColor(rcBlack);
			cell.setFillColor(Color.yellow);
		}
		return row;
	}

	private static final Logger _logger = LoggerFactory  .getLogger(PDFGenerator.class);

}
