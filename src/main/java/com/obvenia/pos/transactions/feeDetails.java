/*
 * Thin pass-through over a feeTableHandler: every method hands its arguments unchanged to the
 * matching handler method and returns that method's raw ArrayList or boolean result as is.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.feeTableHandler;

import java.util.ArrayList;

public class feeDetails {
    /**
     * One handler is created with each feeDetails instance, and every call on that instance goes
     * through it.
     */
    feeTableHandler feetablehandler = new feeTableHandler();

    public ArrayList getFeeDetail(){
        return feetablehandler.getFeeDetail();
    }

    public ArrayList getAllActiveFeeDetail(){
        return feetablehandler.getAllActiveFeeDetails();
    }

    public ArrayList getFeeItem(){
        return feetablehandler.getFeeItem();
    }

    public ArrayList getFeeItemWithFeeID(String feeID){
        return feetablehandler.getFeeItemWithFeeID(feeID);
    }

    public boolean insertFeeData(String FeeId , String LogicalName, String ResonCode, String FeePercentage){
        return feetablehandler.insertFeeData(FeeId ,   LogicalName,  ResonCode, FeePercentage);
    }

    public boolean insertFeeData1(String FeeId , String LogicalName, String ResonCode, String feeAmount){
        return feetablehandler.insertFeeData1(FeeId ,   LogicalName,  ResonCode, feeAmount);
    }
}
