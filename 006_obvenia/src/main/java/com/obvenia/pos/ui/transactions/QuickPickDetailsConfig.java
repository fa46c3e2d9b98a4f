package com.obvenia.pos.ui.transactions;
public class QuickPickDetailsConfig extends javax.swing.JFrame {
}
