/*
 * Works as a job screen on top of the inventory item list: the superclass supplies the item rows
 * and calls save. save checks every row and builds the whole list of labels before printing
 * starts, so a bad quantity or barcode stops the job with nothing printed. The labels are then
 * laid out by a Printable that fills each page with fixed-size cells and derives each page from
 * its index alone.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.GenerateBarcode;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Barcode labels of the Utilities menu: for each listed item, QTY labels are printed with the
 * item's name, price and barcode (UPC-A for a valid UPC, else Code 128 of the UPC or item ID).
 * The barcode images are written to the barcodes folder, and the labels go to the printer chosen
 * in the print dialog.
 */
public class JFrameBarcodeConfig extends JFrameInventoryItems {

    private static final long serialVersionUID = 7403716010372922754L;

    private static final String ITEM_PRICE = "select ifnull(SellingPrice, 0) from item where ItemID = ?";
    /** Label size on the page, in points (1/72 inch): 2 x 1 inch. */
    private static final int LABEL_WIDTH = 144;
    private static final int LABEL_HEIGHT = 72;

    public JFrameBarcodeConfig(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "Barcode Labels", false);
    }

    @Override
    protected void addJobComponents(JPanel panel) {
        JLabel jLabelNote = new JLabel("QTY: number of labels to print for the item");
        jLabelNote.setFont(new java.awt.Font("Arial", 0, 12));
        panel.add(jLabelNote);
        jLabelNote.setBounds(180, 630, 500, 20);
    }

    /** A label: item name, price text and barcode image. */
    private static final class Label {
        final String name;
        final String price;
        final BufferedImage barcode;

        Label(String name, String price, BufferedImage barcode) {
            this.name = name;
            this.price = price;
            this.barcode = barcode;
        }
    }

    @Override
    protected boolean save(List<String[]> items) {
        // Read once and put before every price; a null currency gives prices with no prefix.
        String currency = new GeneralSettingsTableHandler().fetchCurrency();
        File folder = new File("barcodes");
        // The barcodes folder is relative to the working directory; if it cannot be created, the
        // job ends before any label is made.
        if (!folder.exists() && !folder.mkdirs()) {
            JOptionPane.showMessageDialog(this, "Cannot create the folder " + folder.getAbsolutePath(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        final List<Label> labels = new ArrayList<Label>();
        for (String[] item : items) {
            double count = Double.parseDouble(item[COL_QTY]);
            // QTY is the number of copies and must be a whole number of at least one: "3" gives
            // three labels, while "0" or "2.5" stop the job.
            if (count < 1 || count != Math.floor(count)) {
                JOptionPane.showMessageDialog(this, "Please enter a whole number of labels for item " + item[COL_ITEMID],
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // An item with no UPC is encoded by its item ID.
            String code = item[COL_UPC].length() > 0 ? item[COL_UPC] : item[COL_ITEMID];
            // Characters other than letters, digits, underscore and hyphen become underscores in
            // the file name, so "AB 12/3" is written as AB_12_3.jpg.
            File image = new File(folder, code.replaceAll("[^A-Za-z0-9_-]", "_") + ".jpg");
            boolean generated = GenerateBarcode.isValidUPC(code) ? GenerateBarcode.generateCodeUPCA(image, code)
                    : GenerateBarcode.generateCode128(image, code);
            BufferedImage barcode = null;
            try {
                // A failed generation, an unreadable file or a read error all leave barcode null,
                // which the next check turns into an error for this item.
                barcode = generated ? ImageIO.read(image) : null;
            } catch (Exception e) {
                Constants.logger.error("Barcode image " + image + " unreadable", e);
            }
            if (barcode == null) {
                JOptionPane.showMessageDialog(this, "Cannot make the barcode of item " + item[COL_ITEMID], "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            ArrayList price = query(ITEM_PRICE, item[COL_ITEMID]);
            // Locale.US keeps a decimal point whatever the default locale. With currency "$" and a
            // price of 3.5 the text is "$3.50", and an item with no price row shows 0.00.
            String priceText = (currency == null ? "" : currency) + String.format(Locale.US, "%.2f",
                    price == null || price.isEmpty() ? 0 : Double.parseDouble(((String[]) price.get(0))[0]));
            // All copies of one item share the same image and texts.
            for (int i = 0; i < (int) count; i++) {
                labels.add(new Label(item[COL_NAME], priceText, barcode));
            }
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("Barcode Labels");
        job.setPrintable(new Printable() {
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
                // Cells per page come from the printable area: a 468 x 648 point area gives 3
                // columns and 9 rows, 27 labels a page. With 30 labels, page 0 gets 27, page 1
                // gets 3, and page 2 ends the job. Both counts are at least 1, so a small area
                // still prints one label per page.
                int columns = Math.max(1, (int) (pageFormat.getImageableWidth() / LABEL_WIDTH));
                int perPage = columns * Math.max(1, (int) (pageFormat.getImageableHeight() / LABEL_HEIGHT));
                if (pageIndex * perPage >= labels.size()) {
                    return NO_SUCH_PAGE;
                }
                Graphics2D g = (Graphics2D) graphics;
                // Moves the origin to the printable area's corner so cell coordinates start at
                // zero.
                g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
                g.setFont(new Font("Arial", Font.PLAIN, 8));
                for (int i = 0; i < perPage && pageIndex * perPage + i < labels.size(); i++) {
                    Label label = labels.get(pageIndex * perPage + i);
                    // Cells fill left to right, then down, with a 4-point inset from the cell
                    // edge. The name baseline is at 10 and the price at 20, and the barcode is
                    // scaled into the 136 x 44 space below them.
                    int x = (i % columns) * LABEL_WIDTH + 4;
                    int y = (i / columns) * LABEL_HEIGHT;
                    // Names longer than 28 characters are cut to their first 28.
                    String name = label.name.length() > 28 ? label.name.substring(0, 28) : label.name;
                    g.drawString(name, x, y + 10);
                    g.drawString(label.price, x, y + 20);
                    g.drawImage(label.barcode, x, y + 24, LABEL_WIDTH - 8, LABEL_HEIGHT - 28, null);
                }
                return PAGE_EXISTS;
            }
        });
        try {
            // Cancelling the print dialog prints nothing and shows no message.
            if (job.printDialog()) {
                job.print();
                JOptionPane.showMessageDialog(this, labels.size() + " label(s) sent to the printer");
            }
        } catch (PrinterException e) {
            Constants.logger.error("Printing the barcode labels failed", e);
            // The barcode images were written before printing, so the user is told where to find
            // them.
            JOptionPane.showMessageDialog(this, "Printing failed: " + e.getMessage() + "\nThe barcodes are in "
                    + folder.getAbsolutePath(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // The screen stays open for more labels.
        return false;
    }
}
