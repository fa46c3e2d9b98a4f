/*
 * Records card-payment results in smartpayments_transactions. insertIntoDataBase takes the current
 * time and replaces blank troutd and auth codes with "0". It then writes the row through a
 * parameterized insert. On success it also builds an equivalent literal INSERT text, starts a
 * thread that sends that text through the Communicator, and returns it; on failure it logs the
 * problem and returns null. getInstance creates the shared instance lazily, and the generic
 * TableHandler operations all return false.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.usermanagement.UserManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartPaymentTransactionsTableHandler  extends TableHandler
{ 
    private static final Logger _logger = LoggerFactory.getLogger(SmartPaymentTransactionsTableHandler.class);
    private static SmartPaymentTransactionsTableHandler smartTableHandlerObj;
    
    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static SmartPaymentTransactionsTableHandler getInstance()
    {
         if(smartTableHandlerObj==null)
        {
            smartTableHandlerObj = new SmartPaymentTransactionsTableHandler();
        }
        return smartTableHandlerObj;
    }
    
    public static Logger getLogger()
    {
        return _logger;
    }
    
    /**
     * The generic TableHandler operations do nothing here and report false.
     */
    @Override
    public boolean add()
    {
        return false;
    }

    @Override
    public boolean update()
    {
         return false;
    }

    @Override
    public boolean delete()
    {
         return false;
    }

    @Override
    public boolean fetch(boolean fetchAll)
    {
        return false;
    }
    
    public String insertIntoDataBase(String troutd, String Issuer, int saleorrefund,
                                     float amount, boolean succorfailed, String AuthCode, String referenceNumber,
                                     String sequenceNumber, String transactionNumber, String transactionKey) throws SmartPaymentTranasctionException 
    {
        getLogger().debug("AuthorizeDotNet InsertIntoDataBase  ");
        boolean _lresult = true;
        String query = null;
         try
        {
        // One timestamp is passed to both the literal text and the parameterized insert, so the
        // stored row and the forwarded text carry the same TransactionDate.
        long dateoftransaction = getUnixTimeStamp("");
        // A null, empty or whitespace-only troutd or AuthCode becomes "0" before either statement
        // is built, so "  " is stored as "0".
        if (troutd == null || troutd.trim().length() == 0)
        {
            troutd = "0";
        }
        if (AuthCode == null || AuthCode.trim().length() == 0)
        {
            AuthCode = "0";
        }
        // This literal text is used only as the forwarded message and the return value; the local
        // write goes through the parameterized statement. Amount is written with float's string
        // form (12.5f gives '12.5'), and succorfailed is written unquoted as true or false.
        final String authnetQry = "insert into smartpayments_transactions (TransactionDate, troutd, cardtype, TransactionType, Amount, Result, AuthCode, ReferenceNumber, SequenceNumber, TransactionNumber,TransactionKey) VALUES('" + dateoftransaction + "','" + escapeSqlText(troutd) + "','" + escapeSqlText(Issuer) + "','" + saleorrefund + "','" + amount + "'," + succorfailed + ",'" + escapeSqlText(AuthCode) + "','" +  escapeSqlText(referenceNumber) + "','" +  escapeSqlText(sequenceNumber) + "','" + escapeSqlText(transactionNumber) + "','" + escapeSqlText(transactionKey) + "')";
        AuthorizedotnetSettingsTableHandler.getInstance();
           _lresult = executePreparedStatement(dateoftransaction, troutd, Issuer, saleorrefund, amount, succorfailed, AuthCode, referenceNumber, sequenceNumber, transactionNumber, transactionKey);
        if (_lresult == true)
            {
                // Only a saved row gives its query back; a failed insert returns null.
                query = authnetQry;
                // Sending on a separate thread lets the caller return without waiting, so this
                // method never sees a failure to send.
                Thread messageSender = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //send query to Portal
                        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, authnetQry);
                    }
                });
                messageSender.start();
            }
            else
            {
                getLogger().error("AuthorizeDotNetTransactionsTableHandler :insert failed in client table :Qry {}", authnetQry);
            }

            return query;
        }
        catch (Exception e)
        {
            _lresult = false;
            // The method then returns whatever query holds, which is null unless the insert had
            // already succeeded before the exception.
            getLogger().error("Authnet problem exception InsertIntoDataBase  ", e);
        }
        return query;
    }

    /**
     * Passes a null date so the private method supplies the current time itself.
     */
    public boolean executePreparedStatement(String troutd, String Issuer, int saleorrefund, float amount,
                                            boolean succorfailed, String AuthCode, String referenceNumber, String sequenceNumber, String transactionNumber, String transactionKey)
    {
        return executePreparedStatement(null, troutd, Issuer, saleorrefund, amount, succorfailed, AuthCode, referenceNumber, sequenceNumber, transactionNumber, transactionKey);
    }

    private static String escapeSqlText(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Binds the eleven values in column order, and amount is widened from float to double, so 0.1f
     * is bound as 0.10000000149011612. A blank AuthCode defaults to "0" here as well; troutd has
     * no such default. Only SQLException is caught, while the finally block closes the statement
     * before the connection and ignores errors from closing.
     */
    private boolean executePreparedStatement(Long transactionDate, String troutd, String Issuer, int saleorrefund, float amount,
                                            boolean succorfailed, String AuthCode, String referenceNumber, String sequenceNumber, String transactionNumber, String transactionKey)
    {

        boolean result = false;
        final String pstQuery = "insert into smartpayments_transactions (TransactionDate, troutd, cardtype, TransactionType, Amount, Result, AuthCode, ReferenceNumber, SequenceNumber, TransactionNumber, TransactionKey) values (?,?,?,?,?,?,?,?,?,?,?)";
        Connection con = null;
        PreparedStatement pst= null;
        try
        {
            long dateoftransaction = transactionDate != null ? transactionDate : getUnixTimeStamp("");
            con = getConnection();
            pst = con.prepareStatement(pstQuery);
            pst.setLong(1, dateoftransaction);
            pst.setString(2, troutd);
            pst.setString(3, Issuer);
            pst.setInt(4, saleorrefund);
            pst.setDouble(5, amount);
            pst.setBoolean(6, succorfailed);

            if (AuthCode != null && AuthCode.trim().length() > 0)
            {
                pst.setString(7, AuthCode);
            }
            else
            {
                pst.setString(7, "0");
            }
            pst.setString(8,referenceNumber);
            pst.setString(9,sequenceNumber);
            pst.setString(10, transactionNumber);
            pst.setString(11, transactionKey);
            pst.executeUpdate();
            result =true;
        }
        catch (SQLException ex)
        {
            getLogger().error("Authnet problem exception InsertIntoDataBase  ", ex);
            result =false;
            
        }
        finally
        {
            try
            {
                if (pst != null)
                {
                    pst.close();
                }
                if (con != null)
                {
                    con.close();
                }
            }
            catch (Exception ex) {
            }
        }
        return result;

    }

   

}
