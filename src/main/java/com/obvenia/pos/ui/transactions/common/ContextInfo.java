package com.obvenia.pos.ui.transactions.common;

/**
 * Carries one flag from the screen that asks for a receipt to the printer code that prints it.
 * A reprint sets it to false before printing so that the cash drawer stays shut; the printer
 * reads it once (getData clears it), so the next sale opens the drawer as usual.
 */
public class ContextInfo {

    private static Boolean data = null;

    public static synchronized void setData(boolean value) {
        data = Boolean.valueOf(value);
    }

    /** Returns the flag last set (null when none) and clears it. */
    public static synchronized Boolean getData() {
        Boolean value = data;
        data = null;
        return value;
    }
}
