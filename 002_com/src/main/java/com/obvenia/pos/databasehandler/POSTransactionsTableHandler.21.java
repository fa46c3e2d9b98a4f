package com.obvenia.pos.databasehandler;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.rounding;
import java.util.ArrayList;

/**
 * Table Handler for POSTransactions table.
 */
public class POSTransactionsTableHandler extends TableHandler {

    /**
     * Gets an updated POS txn item
     *
     * @param pDetails		the POSTxnItemDetails
     * @return POSTransactionsItemDetails
     */
    public POSTransactionsItemDetails getUpdatedPOSTxnItem(POSTransactionsItemDetails pDetails) {
        getLogger().trace("Getting an updated tax details for POS Transactions... pDetails = {}", pDetails);
        POSTransactionsItemDetails lUpdatedDetails = null;
        ArrayList lDatalist = null;

        try {
            double lTaxRate = 0.0;
            double lTaxRate1 = 0.0;
            double lTaxRate2 = 0.0;
            double mintaxableamount = 0.0;
            double mintaxableamount2 = 0.0;
            double lTax = 0.0;
            double lItemTotal = 0.0;
            double lTotal = 0.0;
            String str_full_over_amount1 = "";
            String str_full_over_amount2 = "";

            lUpdatedDetails = pDetails;
            String lItemId = lUpdatedDetails.getItemID();
            String lQry = "select taxinc from item where itemid = '" + lItemId + "'";
            lDatalist = this.getData(lQry);

            if (lDatalist != null && !lDatalist.isEmpty()) {
                String lVal = (String) ((String[]) lDatalist.get(0))[0];
                if (lVal != null && (lVal.trim().equalsIgnoreCase("1") || lVal.trim().equalsIgnoreCase("true"))) {

                    String lTaxId = lUpdatedDetails.getTaxID();
                    UserManagement userMngt = UserManagement.getInstance();
                    User user = (User) userMngt.getFactory().getInstance("User", userMngt.getCurrentUser());

                    // Get from Overriden Store tax
                    lQry = "SELECT taxrate1,taxrate2,Dependant,mintaxable,mintaxable2,full_over_amount1,full_over_amount2 FROM taxtypes_override where (type = 'S' AND Id='" + UserManagement.getStoreId() + "') and taxid = " + lTaxId;
                    lDatalist = getData(lQry);

                    if (lDatalist == null || lDatalist.size() == 0) {
                        // Get from Overriden Vendor tax
                        lQry = "SELECT taxrate1,taxrate2,Dependant,mintaxable,mintaxable2,full_over_amount1,full_over_amount2 FROM taxtypes_override where (type = 'V' AND Id='" + UserManagement.getStoreId() + "') and taxid = " + lTaxId;
                        lDatalist = getData(lQry);
                        if (lDatalist == null || lDatalist.size() == 0) // Get tax from actual tax table
                        {
                            lQry = "SELECT taxrate1,taxrate2,Dependant,mintaxable,mintaxable2,full_over_amount1,full_over_amount2 FROM taxtypes where taxid = " + lTaxId;
                            lDatalist = getData(lQry);
                        }

                    }

                    if (lDatalist != null && lDatalist.size() > 0) {
                        lVal = (String) ((String[]) lDatalist.get(0))[0];
                        String taxrate2str = (String) ((String[]) lDatalist.get(0))[1];
                        String dependenttaxstr = (String) ((String[]) lDatalist.get(0))[2];
                        lTaxRate = Double.parseDouble(lVal);
                        lTaxRate1 = Double.parseDouble(lVal);
                        lTaxRate2 = Double.parseDouble(taxrate2str);
                        mintaxableamount = Double.parseDouble((String) ((String[]) lDatalist.get(0))[3]);
                        mintaxableamount2 = Double.parseDouble((String) ((String[]) lDatalist.get(0))[4]);
                        int dependenttax = Integer.parseInt(dependenttaxstr);
                        str_full_over_amount1 = (String) ((String[]) lDatalist.get(0))[5];
                        str_full_over_amount2 = (String) ((String[]) lDatalist.get(0))[6];

                        Store storeObj = new Store();
                        int lRounding = 0;

                        lRounding = storeObj.getRounding();

                        double lMRP = 0.0;

                        double lQty = lUpdatedDetails.getQuantity();
                        double lRate = lUpdatedDetails.getRate();
                        double lDiscount = lUpdatedDetails.getDiscount();
                        double lCoupanDisc = lUpdatedDetails.getCoupanDiscount();
                        lTotal = rounding.round(lRate * lQty, 2);
                        lItemTotal = rounding.round(lTotal - lDiscount - lCoupanDisc, 2);
                        double lTax1 = 0.0;
                        double lTax2 = 0.0;
                        double rate1 = 0.00;
                        double rate2 = 0.00;
                        mintaxableamount = mintaxableamount * lQty;
                        mintaxableamount2 = mintaxableamount2 * lQty;
                        if (dependenttax == 0) {
                            if (lTaxRate > 0 && lTaxRate2 > 0) {
                                if (lItemTotal > mintaxableamount && lItemTotal > mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    lTaxRate += lTaxRate2;
                                    if (str_full_over_amount1.equalsIgnoreCase("O") && str_full_over_amount2.equalsIgnoreCase("O")) {
                                        double strAns = rounding.round((lItemTotal * 100 + mintaxableamount * lTaxRate1 + mintaxableamount2 * lTaxRate2) / (100 + lTaxRate1 + lTaxRate2), 2);
                                        rate1 = ((strAns - mintaxableamount) * lTaxRate1) / 100;
                                        rate2 = ((strAns - mintaxableamount2) * lTaxRate2) / 100;
                                        lTax = rate1 + rate2;
                                    } else if (str_full_over_amount1.equalsIgnoreCase("O") && str_full_over_amount2.equalsIgnoreCase("F")) {
                                        double strAns = ((lItemTotal * 100) + mintaxableamount * lTaxRate1) / (100 + lTaxRate1 + lTaxRate2);
                                        rate1 = ((strAns - mintaxableamount) * lTaxRate1) / 100;
                                        rate2 = (strAns * lTaxRate2) / 100;
                                        lTax = rate1 + rate2;
                                    } else if (str_full_over_amount1.equalsIgnoreCase("F") && str_full_over_amount2.equalsIgnoreCase("O")) {
                                        double strAns = ((lItemTotal * 100) + mintaxableamount2 * lTaxRate2) / (100 + lTaxRate1 + lTaxRate2);
                                        rate1 = (strAns * lTaxRate1) / 100;
                                        rate2 = ((strAns - mintaxableamount2) * lTaxRate2) / 100;
                                        lTax = rate1 + rate2;
                                    } else {
                                        lTax = rounding.round(((lTaxRate * lItemTotal) / (100 + lTaxRate)), 2);
                                        rate1 = rounding.round((lItemTotal - lTax) * (lTaxRate1 / 100), 2);
                                        rate2 = rounding.round((lItemTotal - lTax) * (lTaxRate2 / 100), 2);
                                    }
                                    lUpdatedDetails.setTaxRate1(rate1);
                                    lUpdatedDetails.setTaxRate2(rate2);
                                } else if (lItemTotal > mintaxableamount && lItemTotal < mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    double lTaxRate34 = 0.00;
                                    lTaxRate34 += lTaxRate1;
                                    lTaxRate = lTaxRate34;
                                    if (str_full_over_amount1.equalsIgnoreCase("O")) {
                                        lTax = rounding.round(((lTaxRate * (lItemTotal - mintaxableamount)) / (100 + lTaxRate)), 2);
                                        rate1 = rounding.round((lItemTotal - mintaxableamount - lTax) * (lTaxRate1 / 100), 2);
                                    } else {
                                        lTax = rounding.round(((lTaxRate * lItemTotal) / (100 + lTaxRate)), 2);
                                        rate1 = rounding.round((lItemTotal - lTax) * (lTaxRate1 / 100), 2);
                                    }
                                    lUpdatedDetails.setTaxRate1(rate1);
                                    lUpdatedDetails.setTaxRate2(0.00);
                                } else if (lItemTotal > mintaxableamount2 && lItemTotal < mintaxableamount && !lUpdatedDetails.isTaxExempt()) {
                                    double lTaxRate56 = 0.00;
                                    lTaxRate56 += lTaxRate2;
                                    lTaxRate = lTaxRate56;
                                    if (str_full_over_amount2.equalsIgnoreCase("O")) {
                                        lTax = rounding.round(((lTaxRate * (lItemTotal - mintaxableamount2)) / (100 + lTaxRate)), 2);
                                        rate2 = rounding.round((lItemTotal - mintaxableamount2 - lTax) * (lTaxRate2 / 100), 2);
                                    } else {
                                        lTax = rounding.round(((lTaxRate * lItemTotal) / (100 + lTaxRate)), 2);
                                        rate2 = rounding.round((lItemTotal - lTax) * (lTaxRate2 / 100), 2);
                                    }
                                    lUpdatedDetails.setTaxRate1(0.00);
                                    lUpdatedDetails.setTaxRate2(rate2);
                                } else if (lItemTotal > mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    double lTaxRate56x = 0.00;
                                    lTaxRate56x += lTaxRate2;
                                    lTaxRate = lTaxRate56x;
                                    if (str_full_over_amount2.equalsIgnoreCase("O")) {
                                        lTax = rounding.round(((lTaxRate * (lItemTotal - mintaxableamount2)) / (100 + lTaxRate)), 2);
                                        rate2 = rounding.round((lItemTotal - mintaxableamount2 - lTax) * (lTaxRate2 / 100), 2);
                                    } else {
                                        lTax = rounding.round(((lTaxRate * lItemTotal) / (100 + lTaxRate)), 2);
                                        rate2 = rounding.round((lItemTotal - lTax) * (lTaxRate2 / 100), 2);
                                    }
                                    lUpdatedDetails.setTaxRate1(0.00);
                                    lUpdatedDetails.setTaxRate2(rate2);
                                } else if (lItemTotal > mintaxableamount && !lUpdatedDetails.isTaxExempt()) {
                                    double lTaxRate34x = 0.00;
                                    lTaxRate34x += lTaxRate1;
                                    lTaxRate = lTaxRate34x;
                                    if (str_full_over_amount1.equalsIgnoreCase("O")) {
                                        lTax = rounding.round(((lTaxRate * (lItemTotal - mintaxableamount)) / (100 + lTaxRate)), 2);
                                        rate1 = rounding.round((lItemTotal - mintaxableamount - lTax) * (lTaxRate1 / 100), 2);
                                    } else {
                                        lTax = rounding.round(((lTaxRate * lItemTotal) / (100 + lTaxRate)), 2);
                                        rate1 = rounding.round((lItemTotal - lTax) * (lTaxRate1 / 100), 2);
                                    }
                                    lUpdatedDetails.setTaxRate1(rate1);
                                    lUpdatedDetails.setTaxRate2(0.00);
                                }
                            } else if (lTaxRate1 > 0 && lTaxRate2 == 0) {
                                if (lItemTotal > mintaxableamount && !lUpdatedDetails.isTaxExempt()) {
                                    double lTaxRate34 = 0.00;
                                    lTaxRate34 += lTaxRate1;
                                    lTaxRate = lTaxRate34;
                                    if (str_full_over_amount1.equalsIgnoreCase("O")) {
                                        lTax = rounding.round(((lTaxRate * (lItemTotal - mintaxableamount)) / (100 + lTaxRate)), 2);
                                        rate1 = rounding.round((lItemTotal - mintaxableamount - lTax) * (lTaxRate1 / 100), 2);
                                    } else {
                                        lTax = rounding.round(((lTaxRate * lItemTotal) / (100 + lTaxRate)), 2);
                                        rate1 = rounding.round((lItemTotal - lTax) * (lTaxRate1 / 100), 2);
                                    }
                                    lUpdatedDetails.setTaxRate1(rate1);
                                    lUpdatedDetails.setTaxRate2(0.00);
                                } else {
                                    lUpdatedDetails.setTaxRate1(rate1);
                                }
                                lUpdatedDetails.setTaxRate2(rate2);
                            } else if (lTaxRate1 == 0 && lTaxRate2 > 0) {
                                if (lItemTotal > mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    double lTaxRate56 = 0.00;
                                    lTaxRate56 += lTaxRate2;
                                    lTaxRate = lTaxRate56;
                                    if (str_full_over_amount2.equalsIgnoreCase("O")) {
                                        lTax = rounding.round(((lTaxRate * (lItemTotal - mintaxableamount2)) / (100 + lTaxRate)), 2);
                                        rate2 = rounding.round((lItemTotal - mintaxableamount2 - lTax) * (lTaxRate2 / 100), 2);
                                    } else {
                                        lTax = rounding.round(((lTaxRate * lItemTotal) / (100 + lTaxRate)), 2);
                                        rate2 = rounding.round((lItemTotal - lTax) * (lTaxRate2 / 100), 2);
                                    }
                                    lUpdatedDetails.setTaxRate1(0.00);
                                    lUpdatedDetails.setTaxRate2(rate2);
                                } else {
                                    lUpdatedDetails.setTaxRate2(rate2);
                                }
                                lUpdatedDetails.setTaxRate1(rate1);
                            }
                            lUpdatedDetails.setTax(lTax);
                            lMRP = rounding.round((lTotal - lTax) / lQty, 2);
                        } else {
                            lTax = 0.0;
                            double tax2amt = 0.0;
                            double tax1amt = 0.0;
                            if (lTaxRate > 0 && lTaxRate2 > 0) { // 2 TAXRATES
                                if (lItemTotal > mintaxableamount && lItemTotal > mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    if (str_full_over_amount1.equalsIgnoreCase("O") && str_full_over_amount2.equalsIgnoreCase("O")) {
                                        tax2amt = rounding.round((lItemTotal - mintaxableamount2) - ((lItemTotal - mintaxableamount2) / (1 + ((lTaxRate2 / 100) / 1))), 2);
                                        tax1amt = rounding.round((lItemTotal - mintaxableamount - tax2amt) - (((lItemTotal - mintaxableamount - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    } else if (str_full_over_amount1.equalsIgnoreCase("O") && str_full_over_amount2.equalsIgnoreCase("F")) {
                                        tax2amt = rounding.round(lItemTotal - ((lItemTotal / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                        tax1amt = rounding.round((lItemTotal - mintaxableamount - tax2amt) - (((lItemTotal - mintaxableamount - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    } else if (str_full_over_amount1.equalsIgnoreCase("F") && str_full_over_amount2.equalsIgnoreCase("O")) {
                                        tax2amt = rounding.round((lItemTotal - mintaxableamount2) - ((lItemTotal - mintaxableamount2) / (1 + ((lTaxRate2 / 100) / 1))), 2);
                                        tax1amt = rounding.round((lItemTotal - tax2amt) - (((lItemTotal - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    } else {
                                        tax2amt = rounding.round(lItemTotal - ((lItemTotal / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                        tax1amt = rounding.round((lItemTotal - tax2amt) - (((lItemTotal - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    }
                                    lTax = tax2amt + tax1amt;
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                } else if (lItemTotal > mintaxableamount && lItemTotal < mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    tax2amt = 0;
                                    if (str_full_over_amount1.equalsIgnoreCase("O")) {
                                        tax1amt = rounding.round((lItemTotal - mintaxableamount - tax2amt) - (((lItemTotal - mintaxableamount - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    } else {
                                        tax1amt = rounding.round((lItemTotal - tax2amt) - (((lItemTotal - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    }
                                    lTax = tax2amt + tax1amt;
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                } else if (lItemTotal < mintaxableamount && lItemTotal > mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    if (str_full_over_amount2.equalsIgnoreCase("O")) {
                                        tax2amt = rounding.round((lItemTotal - mintaxableamount2) - (((lItemTotal - mintaxableamount2) / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                    } else {
                                        tax2amt = rounding.round(lItemTotal - ((lItemTotal / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                    }
                                    tax1amt = 0.00;
                                    lTax = tax2amt + tax1amt;
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                } else if (lItemTotal > mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    if (str_full_over_amount2.equalsIgnoreCase("O")) {
                                        tax2amt = rounding.round((lItemTotal - mintaxableamount2) - (((lItemTotal - mintaxableamount2) / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                    } else {
                                        tax2amt = rounding.round(lItemTotal - ((lItemTotal / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                    }
                                    tax1amt = 0.00;
                                    lTax = tax2amt + tax1amt;
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                } else if (lItemTotal > mintaxableamount && !lUpdatedDetails.isTaxExempt()) {
                                    tax2amt = 0;
                                    if (str_full_over_amount1.equalsIgnoreCase("O")) {
                                        tax1amt = rounding.round((lItemTotal - mintaxableamount - tax2amt) - (((lItemTotal - mintaxableamount - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    } else {
                                        tax1amt = rounding.round((lItemTotal - tax2amt) - (((lItemTotal - tax2amt) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    }
                                    lTax = tax2amt + tax1amt;
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                }
                            } else if (lTaxRate1 > 0 && lTaxRate2 == 0) {  // 1 TAXRATE
                                if (lItemTotal > mintaxableamount && !lUpdatedDetails.isTaxExempt()) {
                                    tax2amt = 0;
                                    if (str_full_over_amount1.equalsIgnoreCase("O")) {
                                        tax1amt = rounding.round((lItemTotal - mintaxableamount - tax2amt) - (((lItemTotal - mintaxableamount - rate2) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    } else {
                                        tax1amt = rounding.round((lItemTotal - tax2amt) - (((lItemTotal - rate2) / (1 + ((lTaxRate1 / 100) / 1)))), 2);
                                    }
                                    lTax = tax2amt + tax1amt;
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                } else {
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                }
                                lUpdatedDetails.setTaxRate2(tax2amt);
                            } else if (lTaxRate1 == 0 && lTaxRate2 > 0) {
                                if (lItemTotal > mintaxableamount2 && !lUpdatedDetails.isTaxExempt()) {
                                    if (str_full_over_amount2.equalsIgnoreCase("O")) {
                                        tax2amt = rounding.round((lItemTotal - mintaxableamount2) - (((lItemTotal - mintaxableamount2) / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                    } else {
                                        tax2amt = rounding.round(lItemTotal - ((lItemTotal / (1 + ((lTaxRate2 / 100) / 1)))), 2);
                                    }
                                    tax1amt = 0.00;
                                    lTax = tax2amt + tax1amt;
                                    lUpdatedDetails.setTaxRate1(tax1amt);
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                } else {
                                    lUpdatedDetails.setTaxRate2(tax2amt);
                                }
                                lUpdatedDetails.setTaxRate1(tax1amt);
                            }

                            lUpdatedDetails.setTax(lTax);
                            lMRP = rounding.round((lTotal - lTax) / lQty, 2);
                        }

                        lUpdatedDetails.setRate(lMRP);
                        // Recompute the tax from the rounded rate
                        if (!(lItemTotal <= mintaxableamount)) {

                            lUpdatedDetails.setTax(rounding.round((lTotal - (lMRP * lQty)), 2));

                        }

                    }
                    if (lUpdatedDetails.getRemarks() != null && lUpdatedDetails.getRemarks().equals("Refund")) {
                        lUpdatedDetails.setTax(-1 * rounding.round(lUpdatedDetails.getTax(), 2));
                        lUpdatedDetails.setTaxRate1(-1 * rounding.round(lUpdatedDetails.getTaxRate1(), 2));
                        lUpdatedDetails.setTaxRate2(-1 * rounding.round(lUpdatedDetails.getTaxRate2(), 2));
                    } else {
                        lUpdatedDetails.setTax(rounding.round(lUpdatedDetails.getTax(), 2));
                    }
                    if (lUpdatedDetails.isTaxExempt()) {
                        lUpdatedDetails.setTax(0.00);
                        lUpdatedDetails.setTaxRate1(0.00);
                        lUpdatedDetails.setTaxRate2(0.00);
                    }
                } else {// item without tax included: clear the tax only when exempt
                    if (lUpdatedDetails.isTaxExempt()) {
                        lUpdatedDetails.setTax(0.00);
                        lUpdatedDetails.setTaxRate1(0.00);
                        lUpdatedDetails.setTaxRate2(0.00);
                    }
                }
            }
        } catch (Exception lExp) {
            getLogger().error("Exception while getting an updated tax details...", lExp);
            return pDetails;
        } catch (Throwable lExp) {
            getLogger().error("Runtime Exception while getting an updated tax details...", lExp);
            return pDetails;
        } finally {
            getLogger().trace("End of getting an updated tax details....lUpdatedDetails = {}", lUpdatedDetails);
        }

        return lUpdatedDetails;
    }

}
