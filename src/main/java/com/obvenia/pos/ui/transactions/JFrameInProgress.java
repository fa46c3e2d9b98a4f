/*
 * An undecorated, always-on-top 360 by 110 window that shows a fixed "Processing the card" message
 * above an endless progress bar. It has no buttons and ignores the window close request, so it
 * stays up until code elsewhere disposes of it.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Small window shown over the card screen while the card is being processed; the worker that
 * processes the card closes it.
 */
public class JFrameInProgress extends JFrameParent {

    private static final long serialVersionUID = 1L;

    /**
     * The components are laid out first, because the window must have its final 360 by 110 size
     * before it can be centred on the owner.
     */
    public JFrameInProgress(JFrameParent owner) {
        initComponents();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        JPanel jPanel1 = new JPanel();
        JLabel jLabelMessage = new JLabel();
        JProgressBar jProgressBar = new JProgressBar();

        // Closing from the window system does nothing, so the user cannot close it while the card
        // is still being processed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Processing");
        setUndecorated(true);
        setResizable(false);
        setAlwaysOnTop(true);
        // The null layouts mean every component is placed by its explicit bounds below.
        getContentPane().setLayout(null);

        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setBackground(Color.white);
        jPanel1.setLayout(null);

        jLabelMessage.setFont(new Font("Arial", 1, 16));
        jLabelMessage.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelMessage.setText("Processing the card. Please wait...");
        jPanel1.add(jLabelMessage);
        jLabelMessage.setBounds(10, 20, 340, 22);

        // The bar runs indeterminate because the card step reports no progress amount.
        jProgressBar.setIndeterminate(true);
        jPanel1.add(jProgressBar);
        jProgressBar.setBounds(30, 60, 300, 20);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 360, 110);
        setSize(360, 110);
    }
}
