/*
 * Shows a single progress window whose bar and message other code updates through static calls.
 * startInstanceWithBounds creates and shows the window only while lInstance is null. updateBar
 * writes to that window, and endInstance disposes it and clears lInstance, so the next start
 * builds a fresh window with its own title. The three calls share that one static field without
 * any locking, so callers are expected to run them in order: start, then any number of updates,
 * then end.
 */
package com.obvenia.pos.configuration;

import com.obvenia.utilities.JFrameParent;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.layout.GroupLayout;

/**
 * A progress window for backup, restore and synchronization, driven through static methods with at
 * most one instance held in lInstance at a time.
 */
public class ProgressDisplay extends JFrameParent {

    /**
     * The state shared by all static methods: null means no window is open, so updateBar and
     * endInstance do nothing.
     */
    private static ProgressDisplay lInstance = null;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JProgressBar jProgressBar;
    private JLabel jLabel1;

    public ProgressDisplay(String title) {
        initComponents(title);
    }

    /**
     * Opens the window at the given position. Later calls do nothing while a window is open.
     */
    public static void startInstanceWithBounds(String title, int xBound, int yBound) {
        if (lInstance == null) {
            // The constructor builds the whole layout and prefixes the title with "[POS] ", so a
            // title of "Backup" shows as "[POS] Backup".
            lInstance = new ProgressDisplay(title);
            // The location is set before the window is shown, so it first appears at the given
            // screen position.
            lInstance.setLocation(xBound, yBound);
            lInstance.setVisible(true);
        }
    }

    /**
     * Has no effect before startInstanceWithBounds.
     */
    public static void updateBar(int pNewValue, String pMessage) {
        if (lInstance != null) {
            // The bar keeps its default range of 0 to 100, so a value of 40 fills 40% and shows
            // "40%". The default model holds values outside that range at the nearest bound.
            lInstance.jProgressBar.setValue(pNewValue);
            lInstance.jLabel1.setText(pMessage);
        }
    }

    public static void endInstance() {
        if (lInstance != null) {
            lInstance.dispose();
            // Clearing the field lets a later startInstanceWithBounds open a new window instead of
            // ignoring the call.
            lInstance = null;
        }
    }

    private void initComponents(String title) {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jProgressBar = new JProgressBar();
        // The painted string shows the percentage as text inside the bar.
        jProgressBar.setStringPainted(true);

        // Only endInstance removes the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] " + title);
        // Keeps the progress visible above the other windows of the register while the operation
        // runs.
        setAlwaysOnTop(true);
        // A style of 1 is Font.BOLD.
        jLabel1.setFont(new Font("Tahoma", 1, 12));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The message label is fixed at 400 by 20 pixels, so a longer message is cut off rather
        // than widening the window.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The bar is indented 15 pixels from the left and top of its panel and is fixed at 400 by
        // 20.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jProgressBar, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jProgressBar, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The bar panel sits 33 pixels from the left edge. The label panel is aligned to the right
        // edge with a 35 pixel margin and a left gap of at least 45 pixels.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(33, 33, 33)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(45, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(35, 35, 35)));
        // From the top: 12 pixels, the bar panel, a gap of at least 17 pixels, the label panel,
        // then the default bottom gap.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
        // Sizes the window to the preferred sizes set by the layouts above, so it must run after
        // every group is defined.
        pack();
    }
}
