/*
 * Lists four payment processor providers as fixed constants.
 */
package com.obvenia.pos.transactions;

public enum PaymentPorcessorProvider
{
    PAX,
    PAYGISTIX,
    VELOCITY,
    PAX_POSLINK
}
