/*
 * Holds the piece count of each note and coin of a bank close, with the register, type and total
 * it is filed under. AccountTransactions.saveDenominations binds getCounts() against COUNT_COLUMNS
 * by position, and PrintRcpt pairs the counts with COUNT_LABELS by position. Both therefore rely
 * on the two arrays and getCounts() listing the same thirteen denominations in the same order.
 */
package com.obvenia.pos.transactions;

/**
 * The counted notes and coins of a bank close (table accounttxndenominations), saved and printed
 * with its account transaction.
 */
public class AccountTxnDenominations {

    /** The count columns, in the order of getCounts(). */
    static final String[] COUNT_COLUMNS = { "Coin1Cent", "Coin5Cent", "Coin10Cent", "Coin25Cent", "Coin50Cent", "Coin1Dollar", "Coin2Dollar", "Currency1Dollar", "Currency5Dollar", "Currency10Dollar", "Currency20Dollar", "Currency50Dollar", "Currency100Dollar" };

    /** Receipt labels of the counts, in the order of getCounts(). */
    static final String[] COUNT_LABELS = { "1 Cent", "5 Cent", "10 Cent", "25 Cent", "50 Cent", "1 Dollar Coin", "2 Dollar Coin", "1 Dollar", "5 Dollar", "10 Dollar", "20 Dollar", "50 Dollar", "100 Dollar" };

    /**
     * Written to the denomination row's POSID; it is separate from the account transaction's
     * posID, so the caller sets both.
     */
    private int posID;
    private String txnDate;
    private int txnType;
    /**
     * Stored and printed as given and never derived from the counts; for example 3 twenties and 4
     * quarters should be set as 61.00 by the caller.
     */
    private double totalAmount;
    /**
     * Each count is a number of pieces, not an amount.
     */
    private int coin1Cent;
    private int coin5Cent;
    private int coin10Cent;
    private int coin25Cent;
    private int coin50Cent;
    private int coin1Dollar;
    private int coin2Dollar;
    private int currency1Dollar;
    private int currency5Dollar;
    private int currency10Dollar;
    private int currency20Dollar;
    private int currency50Dollar;
    private int currency100Dollar;

    /**
     * Builds a new array on each call, in the fixed order shared with COUNT_COLUMNS and
     * COUNT_LABELS; index 7, for instance, is currency1Dollar, "Currency1Dollar" and "1 Dollar".
     * Adding a denomination needs a field, a setter, an entry here and one in each array at the
     * same index. Otherwise saveDenominations binds counts to the wrong columns, or PrintRcpt
     * reads past the labels.
     */
    int[] getCounts() {
        return new int[] { coin1Cent, coin5Cent, coin10Cent, coin25Cent, coin50Cent, coin1Dollar, coin2Dollar, currency1Dollar, currency5Dollar, currency10Dollar, currency20Dollar, currency50Dollar, currency100Dollar };
    }

    public int getPosID() {
        return posID;
    }

    public int getTxnType() {
        return txnType;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setPosID(int posID) {
        this.posID = posID;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public void setTxnType(int txnType) {
        this.txnType = txnType;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Counts are not checked; a negative value is stored as given and left off the receipt, which
     * prints only counts above zero.
     */
    public void setCoin1Cent(int coin1Cent) {
        this.coin1Cent = coin1Cent;
    }

    public void setCoin5Cent(int coin5Cent) {
        this.coin5Cent = coin5Cent;
    }

    public void setCoin10Cent(int coin10Cent) {
        this.coin10Cent = coin10Cent;
    }

    public void setCoin25Cent(int coin25Cent) {
        this.coin25Cent = coin25Cent;
    }

    public void setCoin50Cent(int coin50Cent) {
        this.coin50Cent = coin50Cent;
    }

    public void setCoin1Dollar(int coin1Dollar) {
        this.coin1Dollar = coin1Dollar;
    }

    public void setCoin2Dollar(int coin2Dollar) {
        this.coin2Dollar = coin2Dollar;
    }

    public void setCurrency1Dollar(int currency1Dollar) {
        this.currency1Dollar = currency1Dollar;
    }

    public void setCurrency5Dollar(int currency5Dollar) {
        this.currency5Dollar = currency5Dollar;
    }

    public void setCurrency10Dollar(int currency10Dollar) {
        this.currency10Dollar = currency10Dollar;
    }

    public void setCurrency20Dollar(int currency20Dollar) {
        this.currency20Dollar = currency20Dollar;
    }

    public void setCurrency50Dollar(int currency50Dollar) {
        this.currency50Dollar = currency50Dollar;
    }

    public void setCurrency100Dollar(int currency100Dollar) {
        this.currency100Dollar = currency100Dollar;
    }
}
