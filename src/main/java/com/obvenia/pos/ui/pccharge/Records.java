package com.obvenia.pos.ui.pccharge;

import com.obvenia.pos.configuration.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PCCharge settings of the store (folder of the PCCharge program, card and gift card processor
 * and merchant number) and the checks the card screens run before they write an .INX request.
 */
public class Records {

    private static final Logger _logger = LoggerFactory.getLogger(Records.class);

    /** Folder in which PCCharge picks up the .INX requests and leaves the .OUX replies. */
    public static String PathofPCCharge = "";
    public static String CardProcessingCompany = "";
    public static String CardProcessingCompanyTID = "";
    public static String GiftCardProcessingCompany = "";
    public static String GiftCardProcessingCompanyTID = "";

    public Records() {
    }

    /**
     * Reads the store's PCCharge settings into the static fields.
     *
     * @return true when the settings could be read
     */
    public boolean DoInitialSetup() {
        try {
            Store store = new Store();
            store.getPCChargeSettings();
            PathofPCCharge = folder(store.getPcChargePath());
            CardProcessingCompany = nvl(store.getProcesCardCompany());
            CardProcessingCompanyTID = nvl(store.getMerchantNo());
            if (store.isGiftCard()) {
                GiftCardProcessingCompany = CardProcessingCompany;
                GiftCardProcessingCompanyTID = CardProcessingCompanyTID;
            } else {
                GiftCardProcessingCompany = "";
                GiftCardProcessingCompanyTID = "";
            }
            return true;
        } catch (Exception e) {
            _logger.error("PCCharge settings could not be read", e);
            return false;
        }
    }

    /** True when the PCCharge folder, processor and merchant number are all set. */
    public boolean PCChargeParametersSet() {
        if (CardProcessingCompany.length() == 0 || CardProcessingCompanyTID.length() == 0 || PathofPCCharge.length() == 0) {
            DoInitialSetup();
        }
        return CardProcessingCompany.length() > 0 && CardProcessingCompanyTID.length() > 0 && PathofPCCharge.length() > 0;
    }

    /**
     * Checks a tender amount: a number above zero, with at most two decimals. For a refund the
     * amount may not be above maxAmount (when one is given).
     */
    public void ValidateAmountFields(boolean isRefund, String amount, String maxAmount) throws Exception {
        if (amount == null || amount.trim().length() == 0) {
            throw new Exception("Enter the amount");
        }
        double value;
        try {
            value = Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            throw new Exception("Invalid amount " + amount);
        }
        if (value <= 0) {
            throw new Exception("The amount must be greater than zero");
        }
        int dot = amount.trim().indexOf('.');
        if (dot >= 0 && amount.trim().length() - dot - 1 > 2) {
            throw new Exception("The amount may have two decimals only");
        }
        if (isRefund && maxAmount != null && maxAmount.trim().length() > 0 && value > Double.parseDouble(maxAmount.trim())) {
            throw new Exception("The amount is more than " + maxAmount);
        }
    }

    /** Checks a card expiry date given as MMYY (or MM/YY) against the current month. */
    public void ValidateCardExpired(String expDate) throws Exception {
        String value = expDate == null ? "" : expDate.replace("/", "").trim();
        if (value.length() != 4) {
            throw new Exception("Invalid expiration date " + expDate);
        }
        SimpleDateFormat format = new SimpleDateFormat("MMyy");
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(value);
        } catch (ParseException e) {
            throw new Exception("Invalid expiration date " + expDate);
        }
        Calendar expiry = Calendar.getInstance();
        expiry.setTime(date);
        expiry.add(Calendar.MONTH, 1);
        if (!Calendar.getInstance().before(expiry)) {
            throw new Exception("The card has expired");
        }
    }

    private static String folder(String path) {
        path = nvl(path).trim();
        if (path.length() > 0 && !path.endsWith("/") && !path.endsWith("\\")) {
            path = path + java.io.File.separator;
        }
        return path;
    }

    private static String nvl(String value) {
        return value == null ? "" : value.trim();
    }
}
