/*
 * Outcomes that the dialog helpers report back after a user answers.
 */
package com.obvenia.pos.ui.utilities;

public enum DialogResponse {
    RETRIEVE_TRANSACTION,
    ABORT,
    PROCEED,
}
