package com.obvenia.pos.ui.transactions;

public interface IPOSWeight {
    /**
     * Weight is a boxed Double, so implementations may receive null.
     */
    boolean reciveEvent(Double weight);
    boolean reciveEventWithItem(Double weight,String itemCode);
    public void triggerEvent();
}
