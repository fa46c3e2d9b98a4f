/*
 * Shows a fixed list of twenty Alt-key shortcuts in a window and can print the same list. The
 * constructor builds the whole window: labels and buttons placed by absolute pixel position, plus
 * a plain-text copy of the list kept in shortcutlist. The OK button closes the window. The Print
 * button sends that stored text to the POS printer. The on-screen labels and the printed text are
 * two separate hand-written copies, so a changed or added shortcut has to be edited in both.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.hardware.PosPrinter.PrintReportString;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *to show the keyboard shortcuts and print them
 */

public class JHelpScreen extends JFrame{
    JButton run=new JButton();
    private JButton jButton;
    private JButton printButton;
    private JList jListCustomers;
    private DefaultListModel jListModel;
    private JScrollPane jScrollPane1;
    private JPanel jPanel1;
    
    // used in printing help screen
    StringBuffer shortcutlist=new StringBuffer();

    JHelpScreen()
    {
        super("Keyboard Shortcuts help screen");
        // With a null layout, every component's size and place comes only from its own setBounds
        // call. The 300x570 frame at screen point (720,150) is tall enough for labels down to
        // y=440 and buttons down to y=515.
        getContentPane().setLayout(null);
        setBounds(720, 150, 300, 570);
        jButton = new JButton();
        printButton = new JButton();
        jPanel1 = new JPanel();
        jPanel1.setLayout(null);
        getContentPane();
        JFrame reportis=new JFrame("");
        jButton.setBounds(70, 480, 75, 35);
        printButton.setBounds(150, 480, 75, 35);
        // The icon path is relative, so it is resolved against the process working directory. If
        // the file is not found, ImageIcon does not throw; the button simply shows no image.
        ImageIcon okIcon = new ImageIcon("res/images/ok_but.png");
        jButton.setIcon(okIcon);
        jButton.setFont(new Font("Arial", Font.BOLD, 14));
        // With no border and no content area painted, only the icon is visible on the button.
        jButton.setBorderPainted(false);
        jButton.setContentAreaFilled(false);
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        ImageIcon printIcon = new ImageIcon("res/images/Print_but_new.png");
        printButton.setIcon(printIcon);
        printButton.setFont(new Font("Arial", Font.BOLD, 14));
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPRINTActionPerformed(evt);
            }
        });

        getContentPane().add(jButton);
        getContentPane().add(printButton);
        setVisible(true);

        // The runs of spaces try to line up the "Alt" column in the label's proportional font, so
        // the spacing here differs from the printed text below.
        JLabel heading=new JLabel("   LIST OF KEYBOARD SHORTCUTS :");
        JLabel alta=new JLabel("  1) Cash Sales Screen                     Alt C");
        JLabel altb=new JLabel("  2) Credit Card Sales Screen         Alt T");
        JLabel altc=new JLabel("  3) Debit Card Sales Screen           Alt D");
        JLabel altd=new JLabel("  4) Check Sales Screen                  Alt K");
        JLabel alte=new JLabel("  5) Gift Card Sale Screen                Alt G");
        JLabel altf=new JLabel("  6) Refund                                           Alt R");
        JLabel altg=new JLabel("  7) Split Tender                                 Alt S");
        JLabel alth=new JLabel("  8) Suspend Sale                              Alt U");
        JLabel alti=new JLabel("  9) Resume Sales                            Alt M");
        JLabel altj=new JLabel("10) Item Look Up Screen                 Alt I");
        JLabel altk=new JLabel("11) Void                                               Alt V");
        JLabel altl=new JLabel("12) Speed Keys Screen                   Alt Y");
        JLabel altm=new JLabel("13) Price Check Screen                  Alt B");
        JLabel altn=new JLabel("14) QOH Screen                                Alt Q");
        JLabel alto=new JLabel("15) Add Customer Screen              Alt E");
        JLabel altp=new JLabel("16) Add Item Screen                        Alt A");
        JLabel altq=new JLabel("17) Search Screen                           Alt X");
        JLabel altr=new JLabel("18) Print Last Receipt                      Alt P");
        JLabel alts=new JLabel("19) Print Gift Receipt                        Alt F");
        JLabel altt=new JLabel("20) Keyboard Shortcuts Help        Alt H");
		
        // code to generate list of keyboard shortcuts for print purpose
        shortcutlist.append("\r\n");
        shortcutlist.append("        LIST OF KEYBOARD SHORTCUTS :  ");
        // Ends the heading line and leaves two blank lines before the first entry.
        shortcutlist.append("\r\n\r\n\r\n");
        // Every printed row is padded so that "Alt" starts after 38 characters. For example, "  2)
        // Credit Card Sales Screen" is 29 characters plus 9 spaces. This keeps the key column
        // aligned on a fixed-width printer font.
        shortcutlist.append("  1) Cash Sales Screen                Alt C");
        shortcutlist.append("\r\n");
        shortcutlist.append("  2) Credit Card Sales Screen         Alt T");
        shortcutlist.append("\r\n");
        shortcutlist.append("  3) Debit Card Sales Screen          Alt D");
        shortcutlist.append("\r\n");
        shortcutlist.append("  4) Check Sales Screen               Alt K");
        shortcutlist.append("\r\n");
        shortcutlist.append("  5) Gift Card Sale Screen            Alt G");
        shortcutlist.append("\r\n");
        shortcutlist.append("  6) Refund                           Alt R");
        shortcutlist.append("\r\n");
        shortcutlist.append("  7) Split Tender                     Alt S");
        shortcutlist.append("\r\n");
        shortcutlist.append("  8) Suspend Sale                     Alt U");
        shortcutlist.append("\r\n");
        shortcutlist.append("  9) Resume Sales                     Alt M");
        shortcutlist.append("\r\n");
        shortcutlist.append("  10) Item Look Up Screen             Alt I");
        shortcutlist.append("\r\n");
        shortcutlist.append("  11) Void                            Alt V");
        shortcutlist.append("\r\n");
        shortcutlist.append("  12) Speed Keys Screen               Alt Y");
        shortcutlist.append("\r\n");
        shortcutlist.append("  13) Price Check Screen              Alt B");
        shortcutlist.append("\r\n");
        shortcutlist.append("  14) QOH Screen                      Alt Q");
        shortcutlist.append("\r\n");
        shortcutlist.append("  15) Add Customer Screen             Alt E");
        shortcutlist.append("\r\n");
        shortcutlist.append("  16) Add Item Screen                 Alt A");
        shortcutlist.append("\r\n");
        shortcutlist.append("  17) Search Screen                   Alt X");
        shortcutlist.append("\r\n");
        shortcutlist.append("  18) Print Last Receipt              Alt P");
        shortcutlist.append("\r\n");
        shortcutlist.append("  19) Print Gift Receipt              Alt F");
        shortcutlist.append("\r\n");
        // The last entry has no trailing line break, so the printed text ends right after "Alt H".
        shortcutlist.append("  20) Keyboard Shortcuts Help         Alt H");

        // The heading sits at y=20, and entry n sits at y = 40 + 20·n, so entry 1 is at 60 and
        // entry 20 at 440. That leaves room for the buttons at y=480. Each label is 13 pixels
        // high.
        heading.setBounds(40,20, 300, 13);
        alta.setBounds(30,60, 300, 13);
        altb.setBounds(30,80, 300, 13);
        altc.setBounds(30,100,300, 13);
        altd.setBounds(30,120,300, 13);
        alte.setBounds(30,140,300, 13);
        altf.setBounds(30,160,300, 13);
        altg.setBounds(30,180,300, 13);
        alth.setBounds(30,200,300, 13);
        alti.setBounds(30,220,300, 13);
        altj.setBounds(30,240,300, 13);
        altk.setBounds(30,260,300, 13);
        altl.setBounds(30,280,300, 13);
        altm.setBounds(30,300,300, 13);
        altn.setBounds(30,320,300, 13);
        alto.setBounds(30,340,300, 13);
        altp.setBounds(30,360,300, 13);
        altq.setBounds(30,380,300, 13);
        altr.setBounds(30,400,300, 13);
        alts.setBounds(30,420,300, 13);
        altt.setBounds(30,440,300, 13);

        // Because the layout is null, the order in which labels are added does not affect where
        // they appear.
        getContentPane().add(heading);
        getContentPane().add(alta);
        getContentPane().add(altb);
        getContentPane().add(altc);
        getContentPane().add(altd);
        getContentPane().add(alte);
        getContentPane().add(altf);
        getContentPane().add(altg);
        getContentPane().add(alth);
        getContentPane().add(alti);
        getContentPane().add(altj);
        getContentPane().add(altk);
        getContentPane().add(altl);
        getContentPane().add(altm);
        getContentPane().add(altn);
        getContentPane().add(alto);
        getContentPane().add(altp);
        getContentPane().add(altq);
        getContentPane().add(altr);
        getContentPane().add(alts);
        getContentPane().add(altt);

        StringBuffer buff=new StringBuffer("");

        setVisible(true);
    }

    /**
     * Creating the frame is enough to show it, because the constructor itself calls setVisible.
     */
    public static void main(String[] args) {

        JHelpScreen obj=new JHelpScreen();
    }

    /**
     * Disposing releases this window only. The shortcut text and the rest of the application are
     * untouched.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * shortcutlist is not changed after construction, so each click prints the same full text
     * again through a new PrintReportString.
     */
    private void jButtonPRINTActionPerformed(ActionEvent evt) {

        PrintReportString posprinting = new PrintReportString();
        posprinting.printTextWithoutOpeningCDonOtherThread(shortcutlist.toString());

    }
}
