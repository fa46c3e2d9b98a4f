package com.obvenia.pos.ui.transactions;

import javax.swing.JPanel;

/**
 * Waive-off of a layaway cancellation fee. Waiving the fee needs a supervisor: ConfirmSupervisorAccess
 * (form 33) records the supervisor's answer through setFlag, and it holds for the whole register
 * until the next answer.
 */
public class JPanelWaiveOff extends JPanel {

	private static final long serialVersionUID = 7403716010372922808L;

	/** True when a supervisor allowed the cancellation fee to be waived off. */
	private static boolean waiveOffAllowed = false;

	public void setFlag(boolean pFlag) {
		waiveOffAllowed = pFlag;
	}
}
