package com.obvenia.utilities;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Keeps the one "in progress" window shown while a worker thread processes a payment or a
 * transaction; the worker closes it when it is done.
 */
public class CommonProcessDialog {

    private static CommonProcessDialog instance;

    private Window progressDialog;

    private CommonProcessDialog() {
    }

    public static synchronized CommonProcessDialog obtainClassInstance() {
        if (instance == null) {
            instance = new CommonProcessDialog();
        }
        return instance;
    }

    /**
     * Shows the given window as the progress dialog, replacing one still open.
     */
    public synchronized void setProgressDialogAndShow(Window dialog) {
        hideProgressDialogAndDispose();
        progressDialog = dialog;
        dialog.setVisible(true);
    }

    /**
     * Closes the progress dialog, if one is shown.
     */
    public synchronized void hideProgressDialogAndDispose() {
        final Window dialog = progressDialog;
        progressDialog = null;
        if (dialog != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            });
        }
    }
}
