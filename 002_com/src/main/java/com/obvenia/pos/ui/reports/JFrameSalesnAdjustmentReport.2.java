package com.obvenia.pos.ui.reports;

import com.obvenia.ftp.FTPConnect;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;
import org.slf4j.Logger;

public class JFrameSalesnAdjustmentReport extends JFrameParent implements TableModelListener {

    StringBuffer strPrintStringFinal = new StringBuffer("");
    private JButton jButtonPrint;

    /**
     * Handles the Print button, which stays disabled until a branch below re-enables it. This
     * keeps the report from being printed and uploaded twice at once.
     */
    private void jButtonPrintActionPerformed(ActionEvent evt) {
        getLogger().info(strPrintStringFinal.toString());
        jButtonPrint.setEnabled(false);
        if (!UserManagement.getInstance().sessionTimedout()) {
            try {

                //Compare local and server transactions unless the POS runs in training mode
                if (InstallSetup.APP_MODE != null && !InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
                    // A null APP_MODE also skips the comparison.
                    compareLocalAndServerTransactionsWithProgressBar();
                }
                getLogger().info(strPrintStringFinal.toString());
                String strPosPrinterData = strPrintStringFinal.toString();
                getLogger().debug("");
                PrintReportString posprinting = new PrintReportString();
                // The report is printed before the file is written, so if printing throws, no file
                // is saved or uploaded.
                posprinting.printTextWithOutDialog(strPosPrinterData);
                //capture dsr data to file and place it on ftp

                UserManagement userMgt = UserManagement.getInstance();
                // One file name per register and DSR date, for example register 7 gives
                // "DSR_7_<date>.txt".
                String fileName = "DSR_" + userMgt.getRegisterID() + "_" + Miscellaneous.getDSRDateFormat() + ".txt";
                String dirPath = createReceiptDirectory();
                if (null != dirPath) {
                    String fileNameWithPath = dirPath + "\\" + fileName;
                    File file = new File(fileNameWithPath);
                    // createNewFile returns false when the file already exists, so a reprint with
                    // the same name writes and uploads nothing.
                    if (file.createNewFile()) {
                        getLogger().debug("Creating New File with the name :" + fileNameWithPath);
                        BufferedWriter bwr = new BufferedWriter(new FileWriter(file));
                        bwr.write(strPrintStringFinal.toString());
                        bwr.flush();
                        bwr.close();
                        getLogger().debug("New File has been created with the name :" + fileNameWithPath);
                        boolean receiptSendFlag = sendFileToFtpLocation(fileName, dirPath);
                        if (receiptSendFlag) {

                            // The button comes back after a three-second pause whether or not the
                            // upload succeeded.
                            Thread.sleep(3000);
                            jButtonPrint.setEnabled(true);
                            getLogger().debug("DSR receipt has been sent to the ftp location");
                        } else {
                            Thread.sleep(3000);
                            jButtonPrint.setEnabled(true);
                            getLogger().debug("DSR receipt upload to ftp is failed");
                        }
                    } else {
                        Thread.sleep(3000);
                        jButtonPrint.setEnabled(true);
                        getLogger().debug("Error in creating local file");
                        getLogger().debug("POS DSR File Name :" + fileName);
                    }
                }
            } catch (Exception excp) {
                // Any failure re-enables the button so the print can be retried.
                jButtonPrint.setEnabled(true);
                getLogger().info("Exception in JFrameSalesnAdjustmentReport Class " + excp);
            }
        } else {
            // On a timed-out session nothing is printed; the user must log in again and this frame
            // closes.
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    /**
     * Returns true only when all four settings exist and putFile succeeds. Any exception returns
     * false.
     */
    public boolean sendFileToFtpLocation(String fileName, String dirPath) {
        boolean uploaded = false;
        try {
            Properties prop = Constants.posConnectionDetails;
            String receiptFtpHost = prop.getProperty("e.receipt.ftp.host");
            String receiptFtpUsername = prop.getProperty("e.receipt.ftp.username");
            String receiptFtpPassword = prop.getProperty("e.receipt.ftp.password");
            String receiptFtpFolderPath = prop.getProperty("e.receipt.ftp.path");

            // The settings are stored encrypted and are decrypted only after all four are found.
            if (receiptFtpHost != null && receiptFtpUsername != null && receiptFtpPassword != null && receiptFtpFolderPath != null) {

                String ipAddress = EncryptDecrypt.decrypString(receiptFtpHost);
                String username = EncryptDecrypt.decrypString(receiptFtpUsername);
                String password = EncryptDecrypt.decrypString(receiptFtpPassword);
                String folderPath = EncryptDecrypt.decrypString(receiptFtpFolderPath);

                FTPConnect ftpObject = new FTPConnect();
                // The authentication result is only logged; the upload is still attempted and its
                // own result decides.
                boolean bFtp = ftpObject.authenticateUser(ipAddress, username, password);
                getLogger().debug("FTP Authenticate: " + bFtp);
                ftpObject.makePassiveMode();
                ftpObject.printWorkDir();
                getLogger().debug("Writing file to FTP: " + receiptFtpHost + " Folder path: " + folderPath);
                boolean uploadedftp = ftpObject.putFile(dirPath + "\\", fileName, folderPath);
                if (uploadedftp) {
                    uploaded = true;
                }
            } else {
                getLogger().debug("Parameters is not available in properties file");
            }
        } catch (Exception ex) {
            uploaded = false;
            java.util.logging.Logger.getLogger(JFrameSalesnAdjustmentReport.class.getName()).log(Level.SEVERE, null, ex);
        }
        return uploaded;
    }

    /**
     * Returns "<user.dir>\Receipts\" with a trailing separator. A false from mkdir is only logged
     * and the path is still returned. Null comes back only when mkdir throws.
     */
    public String createReceiptDirectory() {
        String userDirectory = System.getProperty("user.dir");
        String folderPath = userDirectory + "\\Receipts\\";
        File ReceiptsDir = new File(folderPath);
        if (!ReceiptsDir.exists()) {
            getLogger().info("creating directory at: " + folderPath);
            boolean result = false;
            try {
                result = ReceiptsDir.mkdir();
                getLogger().info("directory creation status: " + result);
                getLogger().info("Directory created");
            } catch (Exception se) {
                getLogger().info("creating directory failed... It may cause not save the receipts on local folder " + se.getMessage());
                return null;
            }
        } else {
            getLogger().info("Receipts will be save to folder: " + folderPath);
        }
        return folderPath;
    }

    public void setData(JTextField field) {
    }

}
