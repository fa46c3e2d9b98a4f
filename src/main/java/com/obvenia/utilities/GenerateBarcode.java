package com.obvenia.utilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.upcean.UPCABean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

public final class GenerateBarcode {

    /**
     * Writes a Code 128 barcode for the input text to the given file as a
     * JPEG image, without human readable text.
     * 
     * @param pFile
     * @param pText
     * @return True if all is successful else false on errors
     */
    public static boolean generateCode128(final File pFile, final String pText) {

        OutputStream lStream = null;
        BitmapCanvasProvider lCanvas = null;
        boolean lResult = true;

        try {
            final Code128Bean lBean = new Code128Bean();
            final int dpi = 150;

            // Configure the barcode generator
            lBean.setModuleWidth(UnitConv.in2mm(0.006666666828095913));
            lBean.doQuietZone(true);
            lBean.setBarHeight(3.0);
            lBean.setMsgPosition(HumanReadablePlacement.HRP_NONE);

            lStream = new FileOutputStream(pFile);
            // Set up the canvas provider for monochrome JPEG output
            lCanvas = new BitmapCanvasProvider(lStream, "image/jpeg", dpi,
                    BufferedImage.TYPE_BYTE_BINARY, false, 0);
            // Generate the barcode
            lBean.generateBarcode(lCanvas, pText);
            // Signal end of generation
            lCanvas.finish();
        } catch (final FileNotFoundException exp) {
            lResult = false;
            exp.printStackTrace();
        } catch (final IOException exp) {

            lResult = false;
            exp.printStackTrace();
        } catch (final Exception exp) {

            lResult = false;
            exp.printStackTrace();
        } finally {

            if (lStream != null) {
                try {
                    lStream.close();
                } catch (final IOException exp) {
                    exp.printStackTrace();
                }
            }
        }
        return lResult;
    }

    /**
     * Writes a UPC-A barcode for the input text to the given file as a JPEG
     * image.
     * 
     * @param pFile
     * @param pText
     * @return True if all is successful else false on errors
     */
    public static boolean generateCodeUPCA(final File pFile, final String pText) {
        OutputStream lStream = null;
        BitmapCanvasProvider lCanvas = null;
        boolean lResult = true;

        try {

            final UPCABean lBean = new UPCABean();
            final int dpi = 150;

            // Configure the barcode generator
            lBean.setModuleWidth(UnitConv.in2mm(0.006666666828095913));
            lBean.doQuietZone(true);
            lBean.setBarHeight(5.0);
            lBean.setFontSize(2.0);

            // Open output file
            lStream = new FileOutputStream(pFile);
            // Set up the canvas provider for monochrome JPEG output
            lCanvas = new BitmapCanvasProvider(lStream, "image/jpeg", dpi,
                    BufferedImage.TYPE_BYTE_BINARY, false, 0);
            // Generate the barcode
            lBean.generateBarcode(lCanvas, pText.trim());
            // Signal end of generation
            lCanvas.finish();
        } catch (final FileNotFoundException exp) {
            lResult = false;
            exp.printStackTrace();
        } catch (final IOException exp) {

            lResult = false;
            exp.printStackTrace();
        } catch (final Exception exp) {

            lResult = false;
            exp.printStackTrace();
        } finally {

            if (lStream != null) {
                try {
                    lStream.close();
                } catch (final IOException exp) {
                    exp.printStackTrace();
                }
            }
        }

        return lResult;
    }

    /**
     * Verifies UPC with the check digit.
     * 
     * @param pUPC
     * @return True if the UPC code is correct else false
     */
    public static boolean isValidUPC(final String pUPC) {
        boolean lResult = false;

        if (pUPC == null || pUPC.trim().length() != 12) {
            // A missing code or one without 12 characters is invalid.

        } else {
            try {

                final char[] lUPCArr = pUPC.trim().toCharArray();
                final int lCheckDigit = Integer.parseInt(String.valueOf(lUPCArr[11]));

                int lOddSum = 0;
                int lEvenSum = 0;
                for (int lIndex = 0; lIndex < (lUPCArr.length - 1); lIndex++) {

                    if (lIndex % 2 == 0) {
                        lOddSum += Integer.parseInt(String.valueOf(lUPCArr[lIndex]));
                    } else {
                        lEvenSum += Integer.parseInt(String.valueOf(lUPCArr[lIndex]));
                    }
                }

                int lCalculatedCheckDigit = (lOddSum * 3 + lEvenSum) % 10;
                if (lCalculatedCheckDigit > 0) {
                    lCalculatedCheckDigit = 10 - lCalculatedCheckDigit;
                }

                if (lCheckDigit == lCalculatedCheckDigit) {
                    lResult = true;
                }
            } catch (final Exception exp) {

                lResult = false;
            }
        }

        return lResult;
    }
}
