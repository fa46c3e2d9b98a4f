package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Base of the payment answer unpacker. pax_pay maps, per command number, each wire item to its
 * PAYPAX_struct slot (here item i goes to slot i); pay_pax_tgate is filled by the subclass;
 * slItemNames names the ExtData elements by item id.
 */
public abstract class PaymentUnpacker {

    protected static int[][] pay_pax_tgate = new int[0][];
    protected static final int[][] pax_pay = new int[100][16];
    static {
        for (int[] command : pax_pay) {
            for (int i = 0; i < command.length; i++) {
                command[i] = i;
            }
        }
    }

    protected static final String[] slItemNames = new String[80];
    static {
        for (int i = 0; i < slItemNames.length; i++) {
            slItemNames[i] = "Item" + i;
        }
        slItemNames[17] = "PLCardPresent";
        slItemNames[18] = "PLEntryMode";
        slItemNames[19] = "ExpDate";
        slItemNames[20] = "ExpDate";
        slItemNames[21] = "PLNameOnCard";
        slItemNames[22] = "CVVMessage";
        slItemNames[23] = "ECRRefNum";
        slItemNames[24] = "HRef";
        slItemNames[25] = "TipAmount";
        slItemNames[26] = "CashBackAmout";
        slItemNames[27] = "MerchantFee";
        slItemNames[28] = "TaxAmount";
        slItemNames[29] = "ServiceFee";
        slItemNames[30] = "EDCType";
        slItemNames[57] = "AmountDue";
    }

    public abstract int unpack(int iCommand, String[] items, PaymentResponse resp, int tender);
}
