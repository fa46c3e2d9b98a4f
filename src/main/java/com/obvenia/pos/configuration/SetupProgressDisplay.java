/*
 * Shows a single always-on-top progress window for installation, controlled entirely through
 * static methods. startInstance creates and shows the window only if none exists, then blocks the
 * calling thread for 15 seconds. updateBar writes to a progress bar and label held in static
 * fields and does nothing while no instance exists. endInstance disposes the window and clears the
 * instance so a later startInstance can create a new one. main drives the window from 0 to 100
 * percent and then exits.
 */
package com.obvenia.pos.configuration;

import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;

public class SetupProgressDisplay extends JFrameParent {

    /**
     * Holds the one live window; every static method checks it, so at most one window is created
     * between endInstance calls.
     */
    private static SetupProgressDisplay lInstance = null;
    /**
     * Initialised when the class loads; getScreenDevices throws HeadlessException in a headless
     * environment.
     */
    static GraphicsEnvironment graphicsEnvironment
            = GraphicsEnvironment.getLocalGraphicsEnvironment();
    final static GraphicsDevice devices[]
            = graphicsEnvironment.getScreenDevices();
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Static, so updateBar can reach them without an instance. Each new window replaces them in
     * initComponents.
     */
    public static JProgressBar jProgressBar;
    public static JLabel jLabel1;

    /**
     * Creates new form SetupProgressDisplay
     */
    public SetupProgressDisplay(int state) {
        // pack() at the end of initComponents resizes the frame to its preferred size, so this
        // size does not last.
        setSize(UISettings.FRAME_WIDTH,
                UISettings.FRAME_HEIGHT);
        setLocation(270, 270);
        initComponents(state);
    }

    /**
     * Does not switch to the Swing event thread itself, so callers on other threads should wrap
     * it, as main does with invokeLater.
     */
    public static void updateBar(int pNewValue, String pMessage) {
        if (lInstance != null) {
            jProgressBar.setValue(pNewValue);
            jLabel1.setText(pMessage);
        }
    }

    /**
     * Creation, showing and the 15-second wait all happen only on the first call. Later calls
     * return at once until endInstance runs.
     */
    public static void startInstance(int state) {
        if (lInstance == null) {
            lInstance = new SetupProgressDisplay(state);
            lInstance.setVisible(true);
            doInstall();
        }
    }

    /**
     * The location is set after the window is made visible, overriding the 270,270 chosen in the
     * constructor.
     */
    public static void startInstance(int xBound, int yBound, int state) {
        if (lInstance == null) {
            lInstance = new SetupProgressDisplay(state);
            lInstance.setVisible(true);
            lInstance.setLocation(xBound, yBound);
            doInstall();
        }
    }

    /**
     * Sleeps the calling thread for 15 seconds. If interrupted, it prints the stack trace and
     * returns early.
     */
    public static void doInstall() {
        try {
            Thread.sleep(15000);
        } catch (InterruptedException exp) {
            exp.printStackTrace();
        }
    }

    public static void visibleInstance() {
        if (lInstance != null) {
            lInstance.setVisible(true);
        }
    }

    /**
     * Clearing lInstance also makes later updateBar calls do nothing.
     */
    public static void endInstance() {
        if (lInstance != null) {
            lInstance.dispose();
            lInstance = null;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents(int state) {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jProgressBar = new JProgressBar();


        jProgressBar.setStringPainted(true);

        // Clicking the close box does nothing, so only endInstance removes the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Installation Progress");
        setAlwaysOnTop(true);

        jLabel1.setFont(new Font("Tahoma", 1, 12));
        // A state matching neither constant leaves the bar at 0 with an empty label.
        if (state == Constants.PROGRESS_BAR_CONNECTED) {
            jProgressBar.setValue(0);
            jLabel1.setText("Trying to Communicate with the server");
        } else if (state == Constants.PROGRESS_BAR_STANDALONE_SETUP) {
            jProgressBar.setValue(10);
            jLabel1.setText("Reading local setup file");
        }
        // Fixes the status label at 400 by 20 pixels; the bar below uses the same size with a
        // 15-pixel leading gap.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        );

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jProgressBar, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jProgressBar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        );



        // Stacks the progress bar panel above the label panel: a 12-pixel gap at the top, then at
        // least 17 pixels between the two panels.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(33, 33, 33)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(45, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(35, 35, 35))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Demonstrates the window. The first 15 seconds pass inside startInstance, then 101 updates
     * follow 100 ms apart, about 10 seconds, before the success message and exit.
     */
    public static void main(String[] args) {

        startInstance(Constants.PROGRESS_BAR_CONNECTED);
        for (int i = 0; i <= 100; i++) {
            final int percent = i;
            try {
                // Each update is posted to the event thread; percent is copied into a final local
                // because the anonymous Runnable can only capture final variables.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        SetupProgressDisplay.updateBar(percent, "MSG:: " + percent);
                    }
                });
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
            }
        }
        // The message dialog blocks until it is dismissed, so the window is disposed and the JVM
        // exits only after the user confirms.
        JOptionPane.showMessageDialog(lInstance, "Installed Successfully.");
        endInstance();
        System.exit(0);
    }
}
