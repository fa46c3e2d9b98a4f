/*
 * Builds a fixed 1024×768 layout and goes full screen when constructed. openpdf renders each page
 * of a file with PDFBox at 96 DPI into an image label. The labels are stacked vertically in a
 * scroll pane. openpdf can be called again, and each call replaces the pages shown. Back shows the
 * parent screen again and disposes the viewer.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a PDF (the delivery receipt) page by page over the screen that opened it; Back closes it
 * and shows that screen again.
 */
public class PDFViewer extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(PDFViewer.class);

    private JFrameParent parent;
    private JPanel jPanel1;
    private JPanel jPanelPages;
    private JScrollPane jScrollPanePages;
    private JButton jButtonBack;
    private JLabel jLabelTitle;

    public PDFViewer(JFrameParent parent) {
        this.parent = parent;
        initComponents();
        // graphicsDevice is the inherited field, because the constructor takes no device.
        setWindowFull(graphicsDevice);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jPanelPages = new JPanel();
        jScrollPanePages = new JScrollPane();
        jButtonBack = new JButton();
        jLabelTitle = new JLabel();

        // The window's close control does nothing, so Back is the only way out.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Receipt");
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(null);

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelTitle.setText("RECEIPT");
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(450, 20, 300, 22);

        // Stacks the pages top to bottom. The gray background shows in the 5-pixel borders between
        // them.
        jPanelPages.setLayout(new BoxLayout(jPanelPages, BoxLayout.Y_AXIS));
        jPanelPages.setBackground(Color.gray);
        jScrollPanePages.setViewportView(jPanelPages);
        // Scrolls 20 pixels per step instead of the default single pixel.
        jScrollPanePages.getVerticalScrollBar().setUnitIncrement(20);
        jPanel1.add(jScrollPanePages);
        jScrollPanePages.setBounds(112, 55, 800, 630);

        jButtonBack.setIcon(new ImageIcon("res/images/back_but.png"));
        jButtonBack.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed();
            }
        });
        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(807, 695, 105, 48);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
    }

    /** Renders every page of the file into the viewer. */
    public void openpdf(String fileName) {
        // Removes the pages of an earlier call so a second file does not append to the first.
        jPanelPages.removeAll();
        PDDocument document = null;
        try {
            document = PDDocument.load(new File(fileName));
            PDFRenderer renderer = new PDFRenderer(document);
            for (int page = 0; page < document.getNumberOfPages(); page++) {
                // At 96 DPI a 8.5×11-inch page becomes 816×1056 pixels, wider than the 800-pixel
                // scroll pane.
                BufferedImage image = renderer.renderImageWithDPI(page, 96);
                JLabel pageLabel = new JLabel(new ImageIcon(image));
                pageLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                pageLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
                jPanelPages.add(pageLabel);
            }
        } catch (Exception e) {
            // Pages rendered before the failure stay shown, under the error dialog.
            _logger.error("The receipt " + fileName + " could not be shown", e);
            JOptionPane.showMessageDialog(this, "The receipt could not be shown.", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Closes the document after success or failure. The rendered images do not depend on
            // it, and a close failure is only logged.
            if (document != null) {
                try {
                    document.close();
                } catch (Exception e) {
                    _logger.debug(e.getMessage());
                }
            }
        }
        // Needed because the labels are added after the window was laid out.
        jPanelPages.revalidate();
        jPanelPages.repaint();
    }

    private void jButtonBackActionPerformed() {
        // With a null parent, Back only closes the viewer.
        if (parent != null) {
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            parent.setCustomFocus();
        }
        disposeFrame();
    }
}
