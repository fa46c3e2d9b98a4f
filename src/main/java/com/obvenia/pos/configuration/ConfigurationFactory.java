/*
 * Holds one shared EncryptDecrypt and uses it to turn text into base64-encoded ciphertext and
 * back: encryptText runs encryptToBytes then encodeFromBytes, and decryptText runs decodeToBytes
 * then decryptFromBytes. Both return their input unchanged when a step fails. Connection
 * properties in Constants.posConnectionDetails are read through decryptText and written through
 * encryptText, except two keys kept as plain text. writeLastReceipt and printLastReceipt share
 * res/last_receipt.txt, so a receipt must be written before it can be reprinted. Other helpers
 * parse card swipe strings, look up customers by licence, and print images through MyPrintable,
 * which draws whatever image printImages last stored in printImage.
 */
package com.obvenia.pos.configuration;

import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.GenerateBarcode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationFactory {

    private static final Logger _logger = LoggerFactory.getLogger(ConfigurationFactory.class);
    /**
     * Assigned once by the constructor; it stays null if creating the EncryptDecrypt throws,
     * because the constructor only logs the failure.
     */
    EncryptDecrypt encryptDecrypt;
    /**
     * Written by printImages and read later by MyPrintable.print, so the most recent printImages
     * call decides which image is drawn.
     */
    protected ImageIcon printImage;

    /**
     * Private so that the holder class below is the only place an instance is made.
     */
    private ConfigurationFactory() {
        try {
            this.setEncryptDecrypt(new EncryptDecrypt());
        } catch (EncryptDecrypt.EncryptionException ex) {
            getLogger().error("EncryptionException while initializing the EncryptDecrypter....", ex);
        } catch (Exception ex) {
            getLogger().error("Exception while initializing the EncryptDecrypter....", ex);
        } catch (Throwable ex) {
            getLogger().error("Runtime Exception while initializing the EncryptDecrypter....", ex);
        }
    }

    // Static inner class for initializing the singleton
    private static final class LazyHolderConfigurationFactory {

        /**
         * The JVM initializes this holder class once, on the first getInstance call, so every
         * caller shares the same instance and it is built only when first needed.
         */
        public static final ConfigurationFactory configurationFactory = new ConfigurationFactory();
    }

    public static ConfigurationFactory getInstance() {
        return LazyHolderConfigurationFactory.configurationFactory;
    }

    /**
     * @return the _logger
     */
    public static Logger getLogger() {
        return _logger;
    }

    /**
     * @return the encryptDecrypt
     */
    public EncryptDecrypt getEncryptDecrypt() {
        return encryptDecrypt;
    }

    /**
     * @param pEncryptDecrypt the encryptDecrypt to set
     */
    public void setEncryptDecrypt(EncryptDecrypt pEncryptDecrypt) {
        this.encryptDecrypt = pEncryptDecrypt;
    }

    /**
     * convenience method to encrypt a String value
     *
     * @param pText the string value to encrypt
     * @return a byte array representing the encrypted text
     */
    public byte[] encryptToBytes(String pText)
            throws EncryptDecrypt.EncryptionException {
        // Returns raw cipher bytes rather than text, which is why encryptText passes them through
        // encodeFromBytes before building a String.
        return getEncryptDecrypt().encrypt(pText);
    }

    /**
     * convenience method to decrypt a String value
     *
     * @param pText the string value to decrypt
     * @return a String representing the decrypted byte array
     */
    public String decryptFromBytes(byte[] pText)
            throws EncryptDecrypt.EncryptionException {
        return getEncryptDecrypt().decrypt(pText);
    }

    /**
     * convenience method to encode an array of bytes
     *
     * @param pValue the bytes to encode
     * @return a String representing the encoded byte array
     */
    public String encodeFromBytes(byte[] pValue)
            throws MessagingException, IOException {
        ByteArrayOutputStream lOutputBytes = new ByteArrayOutputStream();
        // The MimeUtility encoder writes base64 into the byte buffer as data passes through it.
        OutputStream lOutputStream = MimeUtility.encode(lOutputBytes, "base64");
        lOutputStream.write(pValue);
        // Closing flushes the last partial 3-byte group and its '=' padding; reading the buffer
        // before this would drop the tail.
        lOutputStream.close();
        // Builds the String with the platform default charset, which is harmless for base64
        // output.
        return new String(lOutputBytes.toByteArray());
    }

    /**
     * convenience method to decode a String
     *
     * @param pValue the String value to decode
     * @return a byte array representing the decoded String
     */
    public byte[] decodeToBytes(String pValue)
            throws MessagingException, IOException {
        ByteArrayInputStream lBios = new ByteArrayInputStream(pValue.getBytes());
        InputStream lInputStream = MimeUtility.decode(lBios, "base64");
        // The input length is enough room because base64 decodes to at most three bytes per four
        // characters; for example "QUJD" has 4 characters and yields 3 bytes.
        byte[] tmp = new byte[pValue.getBytes().length];
        // Relies on a single read returning all decoded bytes; n is the count actually read.
        int n = lInputStream.read(tmp);
        byte[] res = new byte[n];
        // Trims the oversized buffer to exactly n bytes so the decrypter gets no trailing zeros.
        System.arraycopy(tmp, 0, res, 0, n);
        return res;
    }

    /*
     * convenience method to decrypt a String value from EncodedEncryptedString
     */
    public String decryptText(String pValue) {
        getLogger().trace("Start of encrypting a value...");
        // Starts from the input so that any failure below returns the original text rather than
        // null.
        String decryptedDecodedString = pValue;
        try {
            // Reverses encryptText: base64 decode first, then decrypt.
            decryptedDecodedString = decryptFromBytes(decodeToBytes(pValue));
        } catch (MessagingException ex) {
            getLogger().error("MessagingException while encrypting value...", ex);
        } catch (IOException ex) {
            getLogger().error("IOException while encrypting value...", ex);
        } catch (Exception ex) {
            // Also catches EncryptionException and runtime errors such as a null input, so this
            // method never throws.
            getLogger().error("EncryptionException while encrypting value...", ex);
        } finally {
            getLogger().trace("End of encrypting a value...");
        }
        return decryptedDecodedString;
    }

    /*
     * convenience method to encrypt a String value to EncodedEncryptedString
     */
    public String encryptText(String pValue) {
        getLogger().trace("Start of encrypting a value...");
        // On failure the caller receives the plain text back.
        String encodedEncriptedString = pValue;
        try {
            // Encrypts first, then base64-encodes, so the stored form is printable text.
            encodedEncriptedString = new String(encodeFromBytes(encryptToBytes(pValue)));
        } catch (MessagingException ex) {
            getLogger().error("MessagingException while encrypting value...", ex);
        } catch (IOException ex) {
            getLogger().error("IOException while encrypting value...", ex);
        } catch (EncryptDecrypt.EncryptionException ex) {
            getLogger().error("EncryptionException while encrypting value...", ex);
        } finally {
            getLogger().trace("End of encrypting a value...");
        }
        return encodedEncriptedString;
    }

    /**
     * Get the system property value.
     *
     * @param key
     * @return returns the system property value.
     */
    public String getSystemProperty(final String key) {
        // A missing key gives null, which makes decodeToBytes throw inside decryptText; the
        // exception is logged and null is returned.
        return decryptText(Constants.posConnectionDetails.getProperty(key));
    }

    /**
     * Set the system property value.
     *
     * @param key
     * @param value
     */
    public void setSystemProperty(final String key, String value) {
        getLogger().trace("Getting the {} as...{}", key.getClass().getName(), key);
        // The property is updated only if the key already holds a non-blank value; otherwise the
        // call does nothing.
        String lStringToEncode = Constants.posConnectionDetails.getProperty(key);
        if (lStringToEncode != null && lStringToEncode.trim().length() > 0) {
            // With a null value the value already stored is encrypted in place, so this form
            // should only be called while that value is still plain text.
            if (value == null) {
                // These two keys are written back exactly as they are.
                if (!key.equals("jms.server.ip") && !key.equals("cas.location")) {
                    lStringToEncode = encryptText(lStringToEncode);
                }
            } else if (!key.equals("jms.server.ip") && !key.equals("cas.location")) {
                // Any other key with a given value is stored encrypted.
                lStringToEncode = encryptText(value);
            } else {
                // The two plain-text keys store the given value without encryption.
                lStringToEncode = value;
            }
            Constants.posConnectionDetails.setProperty(key, lStringToEncode);
        }

    }

    /**
     * Set the system property value.
     *
     * @param key property key that needs to be set. property value must already
     * be present in the system and the value of the property will be encrypted
     * and set.
     */
    public void setSystemProperty(final String key) {
        // Delegates with null, so the value already present for the key is re-stored encrypted.
        setSystemProperty(key, null);
    }

    public InputStream obtainInputStream(String dataToReadAsStream) {
        _logger.debug("Inside obtainInputStream()");
        // Uses the platform default charset to turn the text into bytes.
        byte[] data = dataToReadAsStream.getBytes();
        // Wraps the length in an Object array for the logger's argument list.
        _logger.debug("Data length is {} ", varArgsToArray(data.length));
        return new ByteArrayInputStream(data);
    }

    // Helper method for logging
    private static Object[] varArgsToArray(Object... objects) {
        // Returns the varargs array as it is.
        return objects;
    }

    public void writeLastReceipt(String receipt) {
        try {
            //Create file 
            File receiptFile = new File("res/last_receipt.txt");
            // Deletes any earlier receipt so that only the latest one is kept; the res directory
            // must already exist or the writer fails and the error is logged.
            if (receiptFile.exists()) {
                receiptFile.delete();
            }

            FileWriter fstream = new FileWriter("res/last_receipt.txt");
            if (fstream != null) {
                BufferedWriter out = new BufferedWriter(fstream);
                // A null receipt leaves an empty file.
                if (receipt != null) {
                    out.write(receipt);
                }
                // Closing flushes the buffered text to disk; without it the file could stay empty.
                out.close();
            }
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
    }

    public void printLastReceipt() {
        try {
            getLogger().debug("Inside the printLastRceipt moethod...");
            StringBuffer strBufferReceipt = new StringBuffer();
            // Reads the file written by writeLastReceipt; if it is missing the exception is logged
            // and nothing prints.
            FileInputStream fstream = new FileInputStream("res/last_receipt.txt");
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            String TransactionNumber = "";
            try {
            while ((strLine = br.readLine()) != null) {
                getLogger().debug(strLine);
                // Takes the text two characters after the first colon; for "Transaction Number:
                // 1042" the colon sits at index 18, so substring(20) gives "1042". The last
                // matching line wins.
                if (strLine.contains("Transaction Number")) {
                    int index = strLine.indexOf(":");
                    TransactionNumber = strLine.substring(index + 2);
                }
                strBufferReceipt.append(strLine);
                // Lines are joined again with CRLF whatever their original line endings were.
                strBufferReceipt.append("\r\n");
            }
            } finally {
                // Closing the outer stream also closes the underlying file stream.
                in.close();
            }
            // A final copy is needed so that the anonymous Runnable can capture it.
            final String transNum = TransactionNumber;
            File brcodeDirectory = new File("res/"
                    + "barcode");
            // Creates the folder if it is absent, then empties it so it holds only the barcode
            // made below.
            brcodeDirectory.mkdir();
            File aarFile[] = brcodeDirectory.listFiles();
            for (int j = 0; j < aarFile.length; j++) {
                aarFile[j].delete();
            }
            // A random file name is published in Constants.BarcodeFilePath so other code can find
            // the new barcode image.
            String strFilePath = "res/" + "barcode/" + UUID.randomUUID().toString() + ".jpg";
            Constants.BarcodeFilePath = strFilePath;
            // The barcode is generated on its own thread; nothing here waits for that thread
            // before the receipt text is sent to the printer.
            Thread printThread = new Thread(new Runnable() {
                public void run() {
                    GenerateBarcode.generateCode128(new File(strFilePath), transNum);
                }
            });
            printThread.setPriority(Thread.MAX_PRIORITY);
            printThread.start();
            PrintReportString posprinting = new PrintReportString(); // for receipt printing
            // Sends the whole rebuilt receipt text to the receipt printer helper.
            posprinting.printTextOnOtherThread(strBufferReceipt.toString(), false);
        } catch (Exception e) {

            getLogger().error("Exception while printing the last receipt...", e);
        }

    }

    /*
     * Method to get the Pin Pad port number from HardwareSettings Table.
     */
    public String getPortForPinPad() {
        String pinPadPort = null;
        // Always reads the hardware settings row with ID 3.
        String portQuery = "select PinPadPort from hardwaresettings where ID =3";
        HardwareSettingsTableHandler hardwareSettingsTableHandler = new HardwareSettingsTableHandler();
        ArrayList dataList = hardwareSettingsTableHandler.getData(portQuery);
        if (dataList != null && !dataList.isEmpty()) {
            // Uses the first column of the first row; the result stays null when no row comes
            // back.
            String[] listOfPort = (String[]) dataList.get(0);
            pinPadPort = listOfPort[0];
        }
        return pinPadPort;
    }

    /**
     * Returns either all seven fields in a fixed order (state, city, first name, last name,
     * address, licence, date of birth) or an empty list, because the adds happen only after every
     * parse step succeeds.
     */
    public List<String> getCustomerDetailsFromCard(String mainCustomerDetilasStr) {

        List<String> listCustomerDetails = new ArrayList<>();
        try {
            String track1 = "";
            String track2 = "";
            String track3 = "";
            String cityInfo = "";
            String nameInfo = "";
            String addressInfo = "";
            String state = "";
            String city = "";
            String firstName = "";
            String lastName = "";
            String drivingLicense = "";
            String dateOfBirth = "";

            // Splits the swipe on '?' into up to three tracks.
            StringTokenizer tokenizedString = new StringTokenizer(mainCustomerDetilasStr, "?");
            if (tokenizedString.hasMoreElements()) {

                track1 = tokenizedString.nextToken();
                if (tokenizedString.hasMoreTokens()) {
                    track2 = tokenizedString.nextToken();
                }
                if (tokenizedString.hasMoreTokens()) {
                    track3 = tokenizedString.nextToken();
                }
            }
            // Track 1 is split on '^' and needs at least three fields; if there are fewer,
            // nextToken throws and the empty list is returned.
            StringTokenizer tokenizedStringTrack1 = new StringTokenizer(track1, "^");
            if (tokenizedStringTrack1.hasMoreElements()) {
                cityInfo = tokenizedStringTrack1.nextToken();
                nameInfo = tokenizedStringTrack1.nextToken();
                addressInfo = tokenizedStringTrack1.nextToken();
            }

            // The state is the two characters after the first '%' and the city is the rest; for
            // "%CAANYTOWN" this gives "CA" and "ANYTOWN".
            state = cityInfo.substring(cityInfo.indexOf("%") + 1, cityInfo.indexOf("%") + 3);
            city = cityInfo.substring(cityInfo.indexOf("%") + 3, cityInfo.length());

            // The name field holds the last name, then the first name, separated by '$'.
            StringTokenizer tokenizedNameInfo = new StringTokenizer(nameInfo, "$");

            if (tokenizedNameInfo.hasMoreElements()) {
                lastName = tokenizedNameInfo.nextToken();
                firstName = tokenizedNameInfo.nextToken();
            }

            if (track2 != null && track2.trim().length() > 0) {
                String drivingLicenseSplitter[] = track2.split("=");
                // The licence number is the part before '=' with its first seven characters
                // dropped; for "ABCDEFG12345" this gives "12345".
                drivingLicense = drivingLicenseSplitter[0].substring(7, drivingLicenseSplitter[0].length());

                if (drivingLicenseSplitter[1].indexOf("?") == -1) {
                    // Skips four characters after '=', reads the next eight as year, month and
                    // day, and rebuilds them as month/day/year.
                    dateOfBirth = drivingLicenseSplitter[1].substring(4, drivingLicenseSplitter[1].length());
                    dateOfBirth = dateOfBirth.substring(4, 6) + "/"
                            + dateOfBirth.substring(6, 8) + "/"
                            + dateOfBirth.substring(0, 4);
                } else {
                    dateOfBirth = drivingLicenseSplitter[1].substring(4, drivingLicenseSplitter[1].length());
                    dateOfBirth = dateOfBirth.substring(4, 6) + "/"
                            + dateOfBirth.substring(6, 8) + "/"
                            + dateOfBirth.substring(0, 4);
                }
            }
            listCustomerDetails.add(state);
            listCustomerDetails.add(city);
            listCustomerDetails.add(firstName);
            listCustomerDetails.add(lastName);
            listCustomerDetails.add(addressInfo);
            listCustomerDetails.add(drivingLicense);
            listCustomerDetails.add(dateOfBirth);

        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return listCustomerDetails;

    }

    public String checkDrivingLicense(String licenseNumber) {
        String customerNumber = null;
        try {
            // Blank or null input returns null without querying.
            if (licenseNumber == null || licenseNumber.trim().length() <= 0) {
                return customerNumber;
            }
            // The licence is encrypted before lookup because the stored values are compared
            // against the encrypted form, so a match needs the same plaintext to encrypt to the
            // same text every time.
            licenseNumber = encryptText(licenseNumber);
            CustomerTableHandler customerTable = new CustomerTableHandler();
            // escape quotes so the value cannot break out of the SQL literal
            String strDlQuery = "select CustomerNumber from " + "customer" + " where DrivingLicense like '" + licenseNumber.replace("'", "''") + "'";
            // The first element of the result is taken as the customer number.
            List lList = customerTable.getData(strDlQuery);
            if (lList != null && !lList.isEmpty()) {
                customerNumber = (String) lList.get(0);
                return customerNumber;
            } else {
                // Connect to CAS and get Customer Number using this licence number
                lList = TransactionFactory.getInstance().searchDrivingLicenseFromCAS(strDlQuery);
                // When there is no local match, the same query text is sent to CAS and its first
                // result is used.
                if (lList != null && !lList.isEmpty()) {
                    customerNumber = (String) lList.get(0);
                    return customerNumber;
                }

            }

        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return customerNumber;

    }

    /**
     * Draws printImage as a single page, scaled to fit a 200 by 60 area.
     */
    class MyPrintable implements Printable {

        public int print(Graphics g, PageFormat pf, int pageIndex) {

            Graphics2D g2d = (Graphics2D) g;
            // Moves the origin to the printable area so the image is not clipped by the page
            // margins.
            g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
            if (pageIndex == 0) {
                // Image scale to fit in the receipt width 

                double pageWidth = 200.00;
                double pageHeight = 60.00;
                double imageWidth = printImage.getIconWidth();
                double imageHeight = printImage.getIconHeight();
                double scaleX = pageWidth / imageWidth;
                double scaleY = pageHeight / imageHeight;
                // Uses the smaller ratio so the whole image fits while keeping its shape; a 400 by
                // 100 image gives 0.5 and 0.6, so it is drawn at 0.5 as 200 by 50.
                double scaleFactor = Math.min(scaleX, scaleY);
                g2d.scale(scaleFactor, scaleFactor);
                g.drawImage(printImage.getImage(), 0, 0, null);
                return PAGE_EXISTS;
            } else {

                // Any page after the first ends the job.
                return NO_SUCH_PAGE;
            }

        }

    }  // End of printable class

    public void printImages(String imageType) {
        try {
            // With no default printer the service is null, and the resulting exception is logged.
            PrintService service = PrintServiceLookup.lookupDefaultPrintService();
            DocPrintJob job = service.createPrintJob();
            DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

            //PRINT THE IMAGE
            String imageUrl = null;
            // Any type other than these two leaves imageUrl null.
            if (imageType.equalsIgnoreCase("storelogo")) {
                imageUrl = "images/StoreLogo.jpg";
            } else if (imageType.equalsIgnoreCase("barcode")) {
                imageUrl = "res/bar_code1.jpg";
            }

            // Stored in the shared field so that MyPrintable can read it when the print service
            // renders the page.
            printImage = new ImageIcon(imageUrl);

            //PRINT THE IMAGE
            SimpleDoc doc = new SimpleDoc(new MyPrintable(), flavor, null);
            // Printing calls MyPrintable.print, which reads printImage at that point.
            job.print(doc, null);

        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
    }
}
