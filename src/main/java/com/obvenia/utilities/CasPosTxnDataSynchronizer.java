package com.obvenia.utilities;

import com.obvenia.pos.configuration.ProgressDisplay;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Synchronizes this register's transactions with the central server (CAS) on demand, and gives
 * the business day that the daily sales report covers.
 */
public class CasPosTxnDataSynchronizer {

    /** A business day starts at this hour. */
    private static final int DAY_START_HOUR = 4;

    private CasPosTxnDataSynchronizer() {
    }

    /**
     * Pushes the transactions missing on the server and pulls the customers missing here, showing
     * the steps on the progress display that the caller opened.
     */
    public static void syncWithProgressBar() {
        ProgressDisplay.updateBar(10, "Synchronizing transaction data with the server");
        Constants.logger.info("On demand transaction data synchronization started");
        new CASDataCommunicator().sync();
        Constants.logger.info("On demand transaction data synchronization finished");
        ProgressDisplay.updateBar(90, "Transaction data synchronized");
    }

    /**
     * Returns {end, start} ("yyyy-MM-dd HH:mm:ss") of the current business day, which runs from
     * 04:00 to 04:00 of the next day; before 04:00 it is the day that began yesterday.
     */
    public static String[] getFromAndToDateForDSR() {
        Calendar start = Calendar.getInstance();
        if (start.get(Calendar.HOUR_OF_DAY) < DAY_START_HOUR) {
            start.add(Calendar.DAY_OF_MONTH, -1);
        }
        start.set(Calendar.HOUR_OF_DAY, DAY_START_HOUR);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return new String[] { format.format(end.getTime()), format.format(start.getTime()) };
    }
}
