/*
 * Shows a dialog that lists PAX devices and returns the IP address of the one the user picks. The
 * constructor stores the device list and builds one row per device, each with a "Use" and a "Test"
 * button that carry the device IP in their tooltip. "Use" records that IP in selectedIp and closes
 * the window. "Test" sends a test payment to the device on port 10009. showDialog() shows the
 * dialog and then returns selectedIp, so with a blocking modality it returns only after the window
 * is hidden.
 */
package com.obvenia.pos.configuration;

import com.obvenia.pos.transactions.PaymentPorcessorProvider;
import com.obvenia.pos.transactions.PaymentProcessor;
import com.obvenia.pos.transactions.TestPaymentService;
import com.obvenia.pos.ui.config.PAXDevicePairing;
import com.obvenia.pos.ui.utilities.DialogResponse;
import com.obvenia.pos.ui.utilities.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class SelectDeviceDialog extends JDialog {

    /**
     * Kept only so getDevices() can return the list the rows were built from.
     */
    private List<PAXDevicePairing> devices;
    /**
     * Stays null until a "Use" button is pressed, so closing the window any other way makes
     * showDialog() return null.
     */
    private String selectedIp;

    /**
     * The device list must be set before initComponents() runs, because the loop there reads it; a
     * null list would fail at the for-each.
     */
    public SelectDeviceDialog(Frame owner, String title, Dialog.ModalityType modalityType, List<PAXDevicePairing> devicesToChoose) {
        super(owner, title, modalityType);
        devices = devicesToChoose;
        initComponents();
    }

    /**
     * Builds one row per device, holding a title label with "Use" and "Test" on the right. An
     * empty list builds no rows, and the dialog can then only be closed without a selection.
     */
    public void initComponents() {
        this.setResizable(false);
        this.setSize(new Dimension(500, 500));
        JPanel jpanelCenter = new JPanel();
        jpanelCenter.setLayout(new FlowLayout());
        jpanelCenter.setPreferredSize(new Dimension(500, 500));
        // Starts at 1, so the first device shows as "PAX - 1", the second as "PAX - 2", and so on.
        int idx = 1;
        for (PAXDevicePairing device : devices) {
            getContentPane().add(new JToolBar.Separator());
            JPanel jpanel = new JPanel();
            jpanel.setLayout(new BorderLayout());
            JLabel paxNameLabel = new JLabel();
            paxNameLabel.setFont(new java.awt.Font("Consolas", 1, 15)); // NOI18N
            paxNameLabel.setSize(new Dimension(20, 20));
            paxNameLabel.setText("PAX - " + idx + " @ " + device.getIpAddress() + " / MAC : " + device.getMacAddress());
            JButton jbutton = new JButton();
            jbutton.setText("Use");
            jbutton.setSize(new Dimension(50, 50));
            // The tooltip is how each listener finds its device's IP: the handlers read it back
            // from the event source rather than capturing the loop variable.
            jbutton.setToolTipText(device.getIpAddress());
            JLabel jlabelSpace = new JLabel();
            jlabelSpace.setText("   ");
            JLabel jlabelLine = new JLabel();
            jlabelLine.setText("-------------------------------------------------------------------------------------------------");
            jbutton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    javax.swing.JButton source = (javax.swing.JButton) evt.getSource();
                    selectedIp = source.getToolTipText();

                    //close dialog
                    setVisible(false);
                    // Firing WINDOW_CLOSING lets the close operation set in display(),
                    // DISPOSE_ON_CLOSE, dispose the dialog after it has been hidden.
                    dispatchEvent(new WindowEvent(SelectDeviceDialog.this, WindowEvent.WINDOW_CLOSING));
                }
            });
            JButton jbuttonPingPax = new JButton();
            jbuttonPingPax.setSize(new Dimension(50, 50));
            jbuttonPingPax.setText("Test");
            jbuttonPingPax.setToolTipText(device.getIpAddress());
            jbuttonPingPax.addActionListener(new ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    javax.swing.JButton source = (javax.swing.JButton) evt.getSource();
                    Window dialog = SwingUtilities.getWindowAncestor(source);
                    // The test runs only if the user answers PROCEED; any other response does
                    // nothing.
                    DialogResponse dialogResponse = DialogUtils.showMessageDialog(dialog, "This will send a 1$ test request to the device. Please cancel the request at the terminal to complete the ping.");
                    if (dialogResponse == DialogResponse.PROCEED) {
                        PaymentProcessor paymentProcessor = new PaymentProcessor();
                        paymentProcessor.setIpAddress(source.getToolTipText() + ":10009");
                        paymentProcessor.setURL(paymentProcessor.getIpAddress());
                        paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.PAX);
                        TestPaymentService testPayServ = new TestPaymentService();
                        testPayServ.setProcessor(paymentProcessor);
                        // A non-null result from doTest() counts as success, and null counts as
                        // failure.
                        if (testPayServ.doTest() != null) {
                            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(source), "Ping Success!");
                        } else {
                            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(source), "Ping Failed!");
                        }
                    }
                }
            });

            jpanel.add("North", paxNameLabel);
            JPanel jpanelButton = new JPanel();
            jpanelButton.setLayout(new BoxLayout(jpanelButton, BoxLayout.LINE_AXIS));
            jpanelButton.add(jbutton);
            jpanelButton.add(jlabelSpace);
            jpanelButton.add(Box.createHorizontalGlue());
            jpanelButton.add(jbuttonPingPax);
            jpanel.add("East", jpanelButton);
            jpanelCenter.add(jpanel);
            jpanelCenter.add("South", jlabelLine);
            getContentPane().add(new JToolBar.Separator());
            getContentPane().add(jpanelCenter);

            idx++;
        }
    }

    public List<PAXDevicePairing> getDevices() {
        return devices;
    }

    public String getSelectedIp() {
        return selectedIp;
    }

    /**
     * pack() sizes the window from the components' preferred sizes, replacing the size set in
     * initComponents(); a null argument to setLocationRelativeTo centres the window on screen.
     */
    public void display() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * The returned value is read right after setVisible(true) inside display(). It reflects the
     * user's choice only when the modality blocks that call until the dialog is hidden.
     */
    public String showDialog() {
        display();
        return getSelectedIp();
    }
}
