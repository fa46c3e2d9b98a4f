/*
 * Shows rows of strings in a read-only table and lets the user pick one, whose cells are then
 * copied into up to three text fields the caller supplies. The caller passes a parent frame (for
 * position), the rows and the column names, then registers target fields through the setters
 * before the user chooses. A double-click, the Enter key and the OK button all go through
 * selectRow. selectRow fills whichever fields are set and closes the window, or warns if nothing
 * is selected.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JLookupScreen extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(JLookupScreen.class);
    private JTable lookupTable;
    private DefaultListModel jListModel;
    private JButton jButton;
    private JScrollPane jScrollPane;
    private JPanel jPanel;
    private JTextField firstValueJTextField;
    private JTextField secondValueJTextField;
    private JTextField thirdValueJTextField;

    public JLookupScreen(JFrameParent parent, List<String[]> dataList, String[] columnNames) {

        _logger.debug("Inside the Customer and Employee Search Screen");
        getContentPane().setLayout(null);
        // The window opens at the parent's top-left corner with a fixed 600x500 size.
        setBounds(parent.getBounds().x, parent.getBounds().y, 600, 500);
        String[][] dataArray = new String[dataList.size()][];
        // Each row must have at least as many entries as columnNames, because JTable reads cells
        // by index. selectRow also reads columns 0 to 2, so rows need at least three entries.
        dataArray = dataList.toArray(dataArray);
        lookupTable = new JTable(dataArray, columnNames);
        jButton = new JButton();
        lookupTable.setShowGrid(false);
        lookupTable.setFont(new Font("Arial", Font.BOLD, 14));
        lookupTable.setRowHeight(50);
        // The table model's columns report Object, so removing the Object editor stops a
        // double-click from opening an in-cell editor. The double-click then reaches the mouse
        // listener as a selection.
        lookupTable.setDefaultEditor(Object.class, null);
        lookupTable.addMouseListener(new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Only an exact double-click counts; single and triple clicks are ignored.
                if (e.getClickCount() == 2) {
                    selectRow();
                }
            }
        });
        lookupTable.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Key listeners run before JTable's key bindings, so selectRow reads the selection
                // before Enter's default binding moves it to the next row.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    selectRow();
                }
            }
        });
        JTableHeader header = lookupTable.getTableHeader();
        header.setBackground(Color.WHITE);
        header.setBorder(BorderFactory.createEmptyBorder());

        jScrollPane = new JScrollPane(lookupTable);
        jScrollPane.getViewport().setBackground(Color.WHITE);
        // The scroll pane fills the top 390 pixels, and the OK button sits centred below it.
        jScrollPane.setBounds(0, 0, 595, 390);
        jButton.setBounds(250, 400, 75, 60);
        ImageIcon okIcon = new ImageIcon("res/images/ok_but.png");
        jButton.setIcon(okIcon);
        jButton.setFont(new Font("Arial", Font.BOLD, 14));
        jButton.setBorderPainted(false);
        jButton.setContentAreaFilled(false);
        jButton.setFocusPainted(false);
        jButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                _logger.info("Inside actionPerformed method, Going to perform an action on select of transacion number");
                selectRow();
                _logger.info("Inside actionPerformed method, transacion has been performed");
            }
        });
        getContentPane().add(jScrollPane);
        getContentPane().add(jButton);
        getContentPane().setBackground(Color.WHITE);

    }

    private void selectRow() {
        int[] rows = lookupTable.getSelectedRows();
        // getSelectedRows returns an empty array when nothing is selected, so the length test is
        // the case that matters. The null test only guards as well.
        if (rows != null && rows.length > 0) {
            // When several rows are selected, getSelectedRow gives the lowest one, so only that
            // row is copied.
            int selectedRow = lookupTable.getSelectedRow();
            if (getFirstValueJTextField() != null) {
                // Fields map to cells as follows: first gets column 1, second gets column 2, third
                // gets column 0. getValueAt uses view column order, so if the user drags a header
                // to reorder columns, different cells are copied. A null cell makes toString
                // throw.
                getFirstValueJTextField().setText(lookupTable.getValueAt(selectedRow, 1).toString());
            }
            if (getSecondValueJTextField()!= null) {
                getSecondValueJTextField().setText(lookupTable.getValueAt(selectedRow, 2).toString());
            }
            if (getThirdValueJTextField()!= null) {
                getThirdValueJTextField().setText(lookupTable.getValueAt(selectedRow, 0).toString());
            }
            // The window closes only after a row is copied. With no selection it stays open behind
            // the message dialog.
            dispose();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "No rows selected.");
        }
    }

    /**
     * A target field left null is skipped in selectRow, so callers may register any subset of the
     * three.
     */
    public void setFirstValueJTextField(JTextField firstValueJTextField) {
        this.firstValueJTextField = firstValueJTextField;
    }

    public JTextField getFirstValueJTextField() {
        return firstValueJTextField;
    }

    public void setSecondValueJTextField(JTextField secondValueJTextField) {
        this.secondValueJTextField = secondValueJTextField;
    }

    public JTextField getSecondValueJTextField() {
        return secondValueJTextField;
    }

    public void setThirdValueJTextField(JTextField thirdValueJTextField) {
        this.thirdValueJTextField = thirdValueJTextField;
    }

    public JTextField getThirdValueJTextField() {
        return thirdValueJTextField;
    }
}
