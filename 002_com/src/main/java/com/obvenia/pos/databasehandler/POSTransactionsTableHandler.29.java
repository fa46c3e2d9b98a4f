package com.obvenia.pos.databasehandler;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import com.albezo.image.utilities.StringUtils;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSTransactionsTableHandler extends TableHandler {

    private static final Logger _logger = LoggerFactory.getLogger( POSTransactionsTableHandler.class );

    private String currency;

    /**
     * Static and shared by all instances; read on the sale path at the split-tender check.
     */
    private static JFrameExchangeSale parent;

    rounding df = new rounding();

    /**
     * Always two decimals and no grouping: 1234.5 prints "1234.50", 0.456 prints "0.46".
     */
    DecimalFormat lDF = new DecimalFormat( "#########0.00" );

    String firstName = "";

    String lastName = "";

    String posTotalAmount = "";

    String fixDiscount = "";

    String subTotal = "";

    String totTax = "";

    String totDiscount = "";

    String amtTendered = "";

    String amtChanged = "";

    String TransactionType = "";

    String taxExempt = "";

    String lUserComment = "";

    /**
     * Starts null and is not set in this method; it must be assigned before the first padded
     * append.
     */
    Miscellaneous misc = null;

    /**
     * A field that is never reset here, so later calls on the same instance keep appending to the
     * same text.
     */
    StringBuffer strRcptBuffer = new StringBuffer( "" );

    TableHandler tb = TableHandler.getInstance( TableHandler.JNDI_CENTRAL, "PosTables" );

    ArrayList datalist = null;

    ItemTableHandler itemTableHandler = new ItemTableHandler();

    private GeneralSettingsTableHandler generalSettingsTbHandler = null;

    /**
     * Builds the receipt text for a transaction with split tenders from the header, item and
     * split-tender tables. Type "2" is printed as a refund; types "1" and "9" are printed as a
     * sale.
     */
    public String getReceiptStringForSplitTransaction( String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint,
                                                       String strGiftCardBalance, boolean flagPreventVerification, String payCardType )
    {
        boolean gift = false;
        boolean creditValidationFlag = true;
        boolean customercopyflag = false;
        double totalItemSold = 0.0;
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        currency = generalSettingsTbHandler.fetchCurrency();
        this.getHeaderSection( pIsRePrint, transid );

        String payModeID = "";
        // Every query below puts the transaction number inside single quotes, so it is escaped
        // once here.
        String transidLiteral = escapeSqlLiteral( transid );

        // Columns: 0 register, 1 employee, 2 number, 3 store, 4 date, 5 paid (pay modes 1, 6, 8
        // only, else 0), 6 tax, 7 discount, 8 total, 9 pay mode, 10 DiscountAmount, 11 total minus
        // DiscountAmount plus tax, 12 type, 13 tax exempt, 14 comments, 15 change, 16 pay mode id.
        // For type 1 the change is paid minus total, e.g. 50.00 - 42.50 = 7.50; for other types it
        // is paid plus total.
        datalist = tb.executeQuery( "select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, "
            + "round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, "
            + "round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),"
            + "round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments, "
            + "if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in "
            + "(1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,"
            + "paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID "
            + "and p.transactionnumber = '" + transidLiteral + "'" );

        if ( datalist != null && !datalist.isEmpty() ) {
            int size = datalist.size();
            String[] tempArr = null;
            Date date = new Date();
            DateFormat dfmt = DateFormat.getTimeInstance( DateFormat.SHORT );
            // This is the time of printing, not a stored value, so a reprint shows the reprint
            // time.
            String time = dfmt.format( date );
            // When several rows come back, the last row's values are the ones kept in the fields
            // below.
            for ( int i = 0; i < size; i++ ) {
                tempArr = ( String[] ) datalist.get( i );
                if ( tempArr[12] != null && tempArr[12].equals( "2" ) ) {
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( misc.getPrintRPAD( "", 18 ) );
                    strRcptBuffer.append( misc.getPrintRPAD( "REFUND RECEIPT \r\n", 15 ) );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\r\n" );
                } else if ( tempArr[12].equalsIgnoreCase( "1" ) || tempArr[12].equalsIgnoreCase( "9" ) ) {
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( misc.getPrintRPAD( "", 18 ) );
                    strRcptBuffer.append( misc.getPrintRPAD( "SALE RECEIPT \r\n", 15 ) );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\r\n" );
                }

                strRcptBuffer.append( "Store : " + tempArr[3] );
                strRcptBuffer.append( "\r\n" );
                strRcptBuffer.append( "Transaction Number : " + tempArr[2] );
                strRcptBuffer.append( "\r\n" );
                strRcptBuffer.append( "Emp : " + tempArr[1] );
                strRcptBuffer.append( "\r\n" );
                strRcptBuffer.append( "Pos : " + tempArr[0] );
                strRcptBuffer.append( "\r\n" );
                strRcptBuffer.append( "Transaction Date: " + tempArr[4] );
                strRcptBuffer.append( "\r\n" );
                strRcptBuffer.append( "Time: " + time );
                strRcptBuffer.append( "\r\n" );
                strRcptBuffer.append( "\r\n" );
                posTotalAmount = tempArr[8];
                fixDiscount = tempArr[10];
                subTotal = tempArr[11];
                totTax = tempArr[6];
                totDiscount = tempArr[7];
                amtTendered = tempArr[5];
                TransactionType = tempArr[12];
                taxExempt = tempArr[13];
                lUserComment = tempArr[14];
                // Defaults to "0" so the later parseDouble calls on amtChanged do not fail on
                // blank input.
                amtChanged = ( tempArr[15] != null && tempArr[15].trim().length() > 0 ) ? tempArr[15].trim() : "0";
                payModeID = tempArr[16];

            }
        }

        if ( !firstName.isEmpty() || !lastName.isEmpty() ) {
            strRcptBuffer.append( "POS Customer Name : " );
            strRcptBuffer.append( firstName + " " + lastName );
            strRcptBuffer.append( "\r\n" );
        }

        strRcptBuffer.append( "\r\n" );

        double itemsubTotal = 0;
        Double totalDiscount = 0.0;
        Map<String, Integer> m = new HashMap<String, Integer>();
        List<Map<String, String>> feeItemsList = new ArrayList<Map<String, String>>();
        // Columns: 0 UPC, 1 name, 2 quantity, 3 rate, 4 line total, 5 discount description
        // (defaulting to 'Discount Amount'), 6 discount, 7 coupon description, 8 coupon amount, 9
        // color, 10 size, 11 item id.
        datalist = tb.executeQuery( "SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),"
            + "ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),"
            + "co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid "
            + "left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join "
            + "color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where " + " p.transactionnumber = '" + transidLiteral + "'" );
        if ( datalist != null ) {
            strRcptBuffer.append( misc.getPrintRPAD( "Product/UPC", 20 ) );
            strRcptBuffer.append( misc.getPrintLPAD( "Qty", 4 ) );
            strRcptBuffer.append( misc.getPrintLPAD( "Price(" + currency + ")", 10 ) );
            strRcptBuffer.append( misc.getPrintLPAD( "Total", 8 ) );
            strRcptBuffer.append( "\r\n" );
            if ( !JFrameExchangeSale.isSerialPrintingChecked ) {
                strRcptBuffer.append( "Serial Number " );
                strRcptBuffer.append( "\r\n" );
            }
            strRcptBuffer.append( "------------------------------------------------" );
            strRcptBuffer.append( "\r\n" );
            if ( !datalist.isEmpty() ) {
                int size = datalist.size();
                String[] tempArr = null;
                int feeCount = 0;
                for ( int i = 0; i < size; i++ ) {
                    HashMap<String, String> feeItemDetails = new HashMap<String, String>();
                    tempArr = ( String[] ) datalist.get( i );
                    // A points-award discount is only reparsed, which changes its text form, for
                    // example "5.00" becomes "5.0".
                    if ( tempArr[5] != null && tempArr[5].contains( "_PTS_Award" ) ) {
                        Double totalDisc = ( Double.parseDouble( ( String ) tempArr[6] ) );
                        tempArr[6] = ( String ) totalDisc.toString();

                    } else if ( tempArr[7] != null && tempArr[7].contains( "_PTS_Award" ) ) {
                        // A points-award coupon is merged into the discount column. Example: 2.00
                        // + 1.50 stores "3.5" in column 6.
                        Double totalDisc = ( Double.parseDouble( ( String ) tempArr[6] ) + Double.parseDouble( ( String ) tempArr[8] ) );
                        tempArr[6] = ( String ) totalDisc.toString();
                    }
                    // An item id containing REBATE prints the raw quantity, rate and total, and is
                    // not added to the subtotal or the discount.
                    if ( !tempArr[11].contains( "REBATE" ) ) {

                        if ( tempArr[0].equalsIgnoreCase( "FEEID" ) ) {
                            // Replace the FEEID placeholder with a fee's logical name. The query
                            // returns every fee row of the transaction and runs again for each
                            // FEEID line. feeCount picks the next row, so the nth FEEID line is
                            // paired with the nth fee row. The pairing holds only while both
                            // queries return rows in the same order.
                            ArrayList feeList = tb.executeQuery( "SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"
                                + transidLiteral + "'" );
                            if ( feeList != null && feeList.size() > 0 ) {
                                String[] feeArr = ( String[] ) feeList.get( feeCount );
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }

                        // Surcharge fee lines are neither printed nor added to any total here.
                        boolean isSurchargeItem = isSurchargeFee( tempArr );
                        if ( !isSurchargeItem ) {
                            strRcptBuffer.append( misc.getPrintRPAD( tempArr[1], 42 ) );
                            strRcptBuffer.append( "\r\n" );
                            strRcptBuffer.append( misc.getPrintRPAD( tempArr[0], 12 ) );
                            // Refund lines show a minus prefix on quantity, rate and total, so the
                            // stored values are expected without a sign. A stored "-5" would
                            // become "--5" and fail to parse.
                            if ( TransactionType.equalsIgnoreCase( "2" ) ) {
                                strRcptBuffer.append( misc.getPrintLPAD( "-" + tempArr[2], 16 ) );

                                strRcptBuffer.append( misc.getPrintLPAD( lDF.format( Double.parseDouble( "-" + tempArr[3] ) ), 10 ) );
                                strRcptBuffer.append( misc.getPrintLPAD( lDF.format( Double.parseDouble( "-" + tempArr[4] ) ), 10 ) );
                            } else {
                                strRcptBuffer.append( misc.getPrintLPAD( tempArr[2], 16 ) );
                                // Only sale quantities are counted; the count is passed to
                                // addUserCommentToBuffer.
                                totalItemSold += Double.parseDouble( tempArr[2] );
                                _logger.info( "Total Item sold is {}", totalItemSold );

                                strRcptBuffer.append( misc.getPrintLPAD( lDF.format( Double.parseDouble( tempArr[3] ) ), 10 ) );
                                strRcptBuffer.append( misc.getPrintLPAD( lDF.format( Double.parseDouble( tempArr[4] ) ), 10 ) );
                            }
                            strRcptBuffer.append( "\r\n" );
                            // Joins size and color with a dash and trims a leading or trailing
                            // dash. "M" with no color prints "M", and a color only prints the
                            // color. When both are empty the result is "-", which is skipped.
                            String color = ( tempArr[9] == null || tempArr[9].trim().length() == 0 ) ? "" : tempArr[9];
                            String isize = ( tempArr[10] == null || tempArr[10].trim().length() == 0 ) ? "" : tempArr[10];
                            isize += "-" + color;
                            if ( isize != null && isize.trim().length() > 1 ) {
                                if ( isize.indexOf( "-" ) == 0 )
                                    isize = isize.substring( 1 );
                                if ( isize.lastIndexOf( "-" ) == ( isize.length() - 1 ) )
                                    isize = isize.substring( 0, isize.lastIndexOf( "-" ) );
                                strRcptBuffer.append( misc.getPrintRPAD( isize, 42 ) );
                                strRcptBuffer.append( "\r\n" );
                            }

                            if ( ( tempArr[7] != null && !tempArr[7].toString().equals( "" ) ) || tempArr[5] == null
                                || tempArr[5].toString().equals( "" ) || tempArr[6].trim().equals( "0.00" ) ) {
                                if ( ( tempArr[7] == null && tempArr[7].toString().equals( "" ) ) || tempArr[5] == null
                                    || tempArr[5].toString().equals( "" ) || tempArr[6].trim().equals( "0.00" ) || !tempArr[5].contains( "_PTS_Award" ) ) {
                                    if ( ( tempArr[7] == null && tempArr[7].toString().equals( "" ) ) || tempArr[5] == null
                                        || tempArr[5].toString().equals( "" ) || tempArr[6].trim().equals( "0.00" ) || !tempArr[7].contains( "_PTS_Award" ) ) {
                                        if ( tempArr[7] != null && !tempArr[7].toString().equals( "" ) ) {
                                            strRcptBuffer.append( misc.getPrintRPAD( tempArr[7], 38 ) );
                                            strRcptBuffer.append( misc.getPrintLPAD( lDF.format( Double.parseDouble( tempArr[8] ) ), 10 ) );
                                            strRcptBuffer.append( "\r\n" );
                                        }
                                    } else {
                                        strRcptBuffer.append( misc.getPrintRPAD( tempArr[7], 38 ) );
                                        strRcptBuffer.append( misc.getPrintLPAD( "(" + lDF.format( Double.parseDouble( tempArr[8] ) ) + ")", 10 ) );
                                        strRcptBuffer.append( "\r\n" );

                                    }
                                } else {
                                    strRcptBuffer.append( misc.getPrintRPAD( tempArr[5], 38 ) );
                                    strRcptBuffer.append( misc.getPrintLPAD( "(" + lDF.format( Double.parseDouble( tempArr[6] ) ) + ")", 10 ) );
                                    strRcptBuffer.append( "\r\n" );

                                }

                            } else {
                                strRcptBuffer.append( misc.getPrintRPAD( tempArr[5], 38 ) );
                                strRcptBuffer.append( misc.getPrintLPAD( "(" + lDF.format( Double.parseDouble( tempArr[6] ) ) + ")", 10 ) );
                                strRcptBuffer.append( "\r\n" );
                            }

                            itemsubTotal += Double.parseDouble( tempArr[4] );
                            // Adds both the line's discount and its coupon amount. The sum is
                            // taken off the subtotal only when it is positive.
                            totalDiscount = ( totalDiscount + Double.parseDouble( tempArr[6] ) ) + Double.parseDouble( tempArr[8] );
                            // Serials print only while the flag is false. The map counts repeats
                            // of each UPC, so the first line of a UPC asks for serial index 0, the
                            // second for 1, and so on.
                            if ( !JFrameExchangeSale.isSerialPrintingChecked ) {
                                Integer iVal = m.get( tempArr[0] );
                                String serialNumber = null;
                                if ( iVal != null && iVal >= 0 ) {
                                    m.put( tempArr[0], iVal + 1 );
                                    serialNumber = itemTableHandler.isItemSerialPresent( tempArr[0], transid, iVal + 1 );
                                } else {
                                    m.put( tempArr[0], 0 );
                                    serialNumber = itemTableHandler.isItemSerialPresent( tempArr[0], transid, 0 );
                                }
                                if ( serialNumber != null ) {
                                    strRcptBuffer.append( serialNumber );
                                    strRcptBuffer.append( "\r\n" );
                                }
                            }
                        }
                    } else if ( tempArr[11].contains( "REBATE" ) ) {
                        strRcptBuffer.append( misc.getPrintRPAD( tempArr[1], 12 ) );
                        strRcptBuffer.append( "\r\n" );
                        strRcptBuffer.append( misc.getPrintRPAD( "Rebate", 12 ) );
                        strRcptBuffer.append( misc.getPrintLPAD( tempArr[2], 16 ) );
                        strRcptBuffer.append( misc.getPrintLPAD( tempArr[3], 10 ) );
                        strRcptBuffer.append( misc.getPrintLPAD( tempArr[4], 10 ) );
                        strRcptBuffer.append( "\r\n" );
                    } else {
                        feeItemDetails.put( "UPC", tempArr[0] );
                        feeItemDetails.put( "Name", tempArr[1] );
                        feeItemDetails.put( "Quantity", tempArr[2] );
                        feeItemDetails.put( "Unit Cost", tempArr[3] );
                        if ( tempArr[0].equalsIgnoreCase( "FEEID" ) ) {
                            ArrayList feeList = tb.executeQuery( "SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"
                                + transidLiteral + "'" );
                            if ( feeList != null && feeList.size() > 0 ) {
                                String[] feeArr = ( String[] ) feeList.get( feeCount );
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }
                    }

                }
            }
        }

        // Reset here so the next receipt prints serials unless the flag is set again.
        JFrameExchangeSale.isSerialPrintingChecked = false;
        strRcptBuffer.append( "------------------------------------------------" );
        strRcptBuffer.append( "\r\n" );
        strRcptBuffer.append( misc.getPrintRPAD( "Subtotal", 24 ) );
        Double total = 0.0;
        // Subtotal is the sum of line totals minus the discounts; total is that subtotal plus the
        // absolute tax. Example: lines of 100.00, a 10.00 discount and 7.20 tax give a subtotal of
        // 90.00 and a total of 97.20. When totTax is empty or a single space, total stays 0.
        if ( totalDiscount > 0 )
            itemsubTotal = itemsubTotal - Math.abs( totalDiscount );

        if ( totTax != null && !totTax.equalsIgnoreCase( "" ) && !totTax.equalsIgnoreCase( " " ) ) {
            total = ( total + itemsubTotal ) + Math.abs( Double.parseDouble( totTax ) );
        }
        if ( taxExempt != null && taxExempt.trim().equalsIgnoreCase( "1" ) ) {

            if ( TransactionType.equals( "2" ) ) {
                strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( itemsubTotal ), 24 ) );

            } else {
                strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( itemsubTotal ), 24 ) );

            }
        } else {
            if ( TransactionType.equals( "2" ) ) {
                strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( itemsubTotal ), 24 ) );

            } else {
                strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( itemsubTotal ), 24 ) );

            }
        }
        strRcptBuffer.append( "\r\n" );

        if ( taxExempt.trim().equalsIgnoreCase( "1" ) ) {
            if ( !rounding.doubleToString( getAbsValue( totTax ) ).equals( "0.00" ) ) {
                strRcptBuffer.append( misc.getPrintRPAD( "Tax Exempt", 24 ) );

                if ( TransactionType.equals( "2" ) ) {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( rounding.doubleToString( getAbsValue( totTax ) ) ) ), 24 ) );

                } else {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( rounding.doubleToString( getAbsValue( totTax ) ) ) ), 24 ) );

                }
                strRcptBuffer.append( "\r\n" );

            } else {
                strRcptBuffer.append( misc.getPrintRPAD( "Tax Exempt", 24 ) );

                if ( TransactionType.equals( "2" ) ) {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( rounding.doubleToString( getAbsValue( totTax ) ) ) ), 24 ) );

                } else {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( rounding.doubleToString( getAbsValue( totTax ) ) ) ), 24 ) );

                }
                strRcptBuffer.append( "\r\n" );

            }
        } else {
            // The "Tax" label needs a nonzero tax, but the tax detail text is appended either way.
            if ( totTax != null && StringUtils.isNonEmpty( totTax.trim() ) && !totTax.equals( "0.00" ) ) {
                strRcptBuffer.append( misc.getPrintRPAD( "Tax", 14 ) );
            }
            if ( TransactionType.equals( "2" ) ) {
                if ( totTax != null && totTax.contains( "-" ) ) {
                    String taxLine = getPOsTransactionTaxDetails( transid, currency, misc );
                    strRcptBuffer.append( taxLine );
                } else {
                    String taxLine = getPOsTransactionTaxDetails( transid, currency, misc );
                    strRcptBuffer.append( taxLine );
                }
            } else {
                String taxLine = getPOsTransactionTaxDetails( transid, currency, misc );
                strRcptBuffer.append( taxLine );
            }
            strRcptBuffer.append( "\r\n" );
        }

        // The Coupon line shows DiscountAmount from the header row.
        if ( fixDiscount != null && StringUtils.isNonEmpty( fixDiscount ) && !fixDiscount.trim().equals( "0.00" ) ) {
            strRcptBuffer.append( misc.getPrintRPAD( "Coupon", 24 ) );

            strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( fixDiscount ) ), 24 ) );
            strRcptBuffer.append( "\r\n" );
        }

        String tipAmount = getTipAmount( transid );
        if ( tipAmount != null && Double.parseDouble( tipAmount ) != 0 ) {
            strRcptBuffer.append( misc.getPrintRPAD( "Tip", 24 ) );
            strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( tipAmount ) ), 24 ) );
            strRcptBuffer.append( "\r\n" );
        }

        if ( TransactionType.equals( "2" ) ) {
            strRcptBuffer.append( misc.getPrintRPAD( "TOTAL REFUND", 24 ) );

            strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( total ), 24 ) );
        } else {
            double edgeTotalAmount;
            // CREDIT TOTAL appears only on a first print with this mode enabled, no tender of that
            // kind, and no split tender click. parent must be set before this branch runs.
            if ( JFrameExchangeSale.edgeEnabled && !pIsRePrint ) {
                edgeTotalAmount = Double.parseDouble( posTotalAmount );

                if ( !JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag ) {
                    edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
                    strRcptBuffer.append( misc.getPrintRPAD( "CREDIT TOTAL ", 24 ) );
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( edgeTotalAmount ), 24 ) );
                    strRcptBuffer.append( "\r\n" );
                }
            }
            if ( JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay ) {
                strRcptBuffer.append( misc.getPrintRPAD( "CASH TOTAL ", 24 ) );
            } else {
                strRcptBuffer.append( misc.getPrintRPAD( "TOTAL ", 24 ) );
            }

            // The tip goes into posTotalAmount, so Amount Due and Cash Price include it, while the
            // TOTAL line below prints total without it. Example: 42.50 with a 5.00 tip becomes
            // "47.5".
            if ( tipAmount != null && Double.parseDouble( tipAmount ) != 0 ) {
                posTotalAmount = ( Double.parseDouble( posTotalAmount ) + Double.parseDouble( tipAmount ) ) + "";
            }
            strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( total ), 24 ) );
        }
        strRcptBuffer.append( "\r\n" );

        strRcptBuffer.append( "------------------------------------------------" );

        strRcptBuffer.append( "\r\n" );
        // fees printing code start

        Double surCharge = 0.0;
        if ( !feeItemsList.isEmpty() ) {
            Double unitCost = 0.0;
            Double Quantity = 0.0;
            for ( int i = 0; i < feeItemsList.size(); i++ ) {

                unitCost = Double.parseDouble( feeItemsList.get( i ).get( "Unit Cost" ) );

                Quantity = Double.parseDouble( feeItemsList.get( i ).get( "Quantity" ) );
                surCharge = surCharge + ( unitCost * Quantity );

            }

        }
        // The surcharge adds the global surcharge, rounded, and is negated on refunds. Cash Price
        // is the amount due minus a positive surcharge, or plus a negative one. Example: a sale
        // due 103.00 with a 3.00 surcharge prints a Cash Price of 100.00.
        if ( JFrameExchangeSale.isSurchargesEnabled ) {
            strRcptBuffer.append( "\r\n" );
            strRcptBuffer.append( misc.getPrintRPAD( getSurchargeLabel(), 24 ) );
            surCharge = surCharge + Double.parseDouble( rounding.doubleToString( JFrameExchangeSale.surcharges ) );
            if ( TransactionType.equals( "2" ) ) {
                surCharge = surCharge * -1;
            }
            strRcptBuffer.append( misc.getPrintLPAD( currency + String.format( "%.2f", surCharge ), 24 ) );
            strRcptBuffer.append( "\r\n" );
            strRcptBuffer.append( misc.getPrintRPAD( "Cash Price", 24 ) );

            if ( surCharge < 0 ) {

                if ( TransactionType.equals( "2" ) ) {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( posTotalAmount ) + surCharge ), 24 ) );
                } else {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( posTotalAmount ) + surCharge ), 24 ) );
                }
            } else if ( surCharge >= 0 ) {
                if ( TransactionType.equals( "2" ) ) {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( posTotalAmount ) - surCharge ), 24 ) );
                } else {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( posTotalAmount ) - surCharge ), 24 ) );
                }
            }

            strRcptBuffer.append( "\r\n" );
            strRcptBuffer.append( "------------------------------------------------" );

        }

        // fees printing code end

        if ( TransactionType.equals( "2" ) ) {
            strRcptBuffer.append( misc.getPrintRPAD( "Refund Due", 24 ) );
            strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( posTotalAmount ) ), 24 ) );
        } else {
            strRcptBuffer.append( misc.getPrintRPAD( "Amount Due", 24 ) );
            strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( posTotalAmount ) ), 24 ) );
        }
        strRcptBuffer.append( "\r\n" );

        datalist = tb.executeQuery(
            "SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + transidLiteral
                + "' and pm.paymodeid= p.paymodeid" );
        double amtSum = 0;

        double amtCoupon = 0;
        if ( datalist != null ) {
            if ( !datalist.isEmpty() ) {
                // order the tenders by pay mode; coupons carry a minus sign on refunds
                String[] payMode = { "Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "EBT" };
                int size = datalist.size();

                String[] tempArr = null;
                ArrayList<String[]> tempList = new ArrayList<String[]>();
                for ( int lCnt = 0; lCnt < payMode.length; lCnt++ ) {
                    for ( int i = 0; i < size; i++ ) {
                        tempArr = ( String[] ) datalist.get( i );

                        if ( tempArr[0].equalsIgnoreCase( payMode[lCnt] ) && payMode[lCnt].equals( "Coupon" ) ) {
                            amtCoupon = Double.parseDouble( tempArr[1] );
                            if ( TransactionType.equals( "2" ) ) {
                                if ( tempArr[1].startsWith( "-" ) ) {
                                    tempList.add( new String[] { tempArr[0], tempArr[1] } );
                                } else {
                                    tempList.add( new String[] { tempArr[0], "-" + tempArr[1] } );
                                }
                            } else {
                                tempList.add( new String[] { tempArr[0], tempArr[1] } );
                            }

                        } else if ( tempArr[0].equalsIgnoreCase( payMode[lCnt] ) && !payMode[lCnt].equals( "Coupon" ) )
                            tempList.add( tempArr );

                    }
                }
                datalist = tempList;
                size = datalist.size();

                String[] changedTenderedAmount = new String[tempList.size()];
                double tempTenderedAmt = 0.0;
                for ( int j = 0; j < tempList.size(); j++ ) {
                    changedTenderedAmount[j] = tempList.get( j )[1];
                    tempTenderedAmt += Double.parseDouble( changedTenderedAmount[j] );
                }

                for ( int i = 0; i < size; i++ ) {
                    tempArr = ( String[] ) datalist.get( i );

                    // amtSum adds every tender except Cash and the other mode excluded beside it.
                    // This check is case-sensitive.
                    if ( tempArr[0] != null && !tempArr[0].equals( "Cash" ) && !tempArr[0].equals( "Dwolla" ) ) {
                        amtSum += Double.parseDouble( tempArr[1] );
                    }
                    if ( tempArr[0] != null ) {
                        // The Amount Tendered line goes just before the Cash row, and only when a
                        // positive tendered amount was read.
                        if ( tempArr[0].equals( "Cash" ) && Double.parseDouble( ( amtTendered != null && amtTendered.trim().length() > 0 ) ? amtTendered : "0.00" ) > 0 ) {
                            strRcptBuffer.append( misc.getPrintRPAD( "Amount Tendered", 24 ) );
                            String amountTenderedstr = ( amtTendered != null && amtTendered.trim().length() > 0 ) ? amtTendered : "0.0";
                            double amounttenderevalue = Double.parseDouble( amountTenderedstr );
                            // The "0.00" arm is never taken, because this block runs only when
                            // amtTendered parses above zero.
                            strRcptBuffer.append( misc
                                .getPrintLPAD(
                                    currency + lDF.format( ( amtTendered != null && amtTendered.trim().length() > 0 ) ? amounttenderevalue : "0.00" ),
                                    24 ) );
                            strRcptBuffer.append( "\r\n" );
                        }
                        strRcptBuffer.append( misc.getPrintRPAD( tempArr[0], 24 ) );
                        strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( tempArr[1] ) ), 24 ) );
                        strRcptBuffer.append( "\r\n" );
                    }

                }

                // Adjust the change with the split-tender sum. Pay mode 4 keeps the stored change,
                // only reparsed. On refunds, modes 6, 2, 3, 5 and 12 add amtSum, except when the
                // change is zero and amtSum is negative; all other modes subtract it. On sales
                // every mode but 4 adds it: a change of 7.50 with a 20.00 credit split gives 27.5.
                if ( TransactionType.equalsIgnoreCase( "2" ) ) {
                    if ( payModeID.equals( "4" ) ) {

                        amtChanged = String.valueOf( ( Double.parseDouble( amtChanged ) ) );

                    } else if ( payModeID.equals( "6" ) || payModeID.equals( "2" ) || payModeID.equals( "3" ) || payModeID.equals( "5" )
                        || payModeID.equals( "12" ) ) {
                        if ( Double.parseDouble( amtChanged ) != 0 || !( amtSum < 0 ) ) {

                            amtChanged = String.valueOf( Double.parseDouble( amtChanged ) + amtSum );
                        }

                    } else {

                        amtChanged = String.valueOf( Double.parseDouble( amtChanged ) - amtSum );

                    }
                } else {
                    if ( payModeID.equals( "4" ) ) {

                        amtChanged = String.valueOf( ( Double.parseDouble( amtChanged ) ) );

                    } else {

                        amtChanged = String.valueOf( Double.parseDouble( amtChanged ) + amtSum );

                    }
                }

            }
        } else {
            // Reached only when the split-tender query returns null. Cash then comes from the
            // tendered amount, and Float.valueOf throws if that amount is not numeric.
            if ( amtTendered != null && amtTendered.length() > 0 ) {
                if ( Float.valueOf( amtTendered ) > 0 ) {
                    strRcptBuffer.append( misc.getPrintRPAD( "Cash ", 24 ) );
                    if ( TransactionType.equals( "2" ) ) {

                        strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( amtTendered ) ), 24 ) );
                    } else {
                        strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( amtTendered ) ), 24 ) );
                    }
                    strRcptBuffer.append( "\r\n" );
                }
            }
        }
        strRcptBuffer.append( misc.getPrintRPAD( "Change ", 24 ) );
        // On refunds the change always shows a minus: a negative value prints as it is and a
        // positive one gets "-" prefixed. A zero or null change prints "0.00", or "-0.00" on
        // refunds.
        if ( amtChanged != null && Double.parseDouble( amtChanged ) != 0 ) {
            if ( TransactionType.equals( "2" ) ) {

                if ( Double.parseDouble( amtChanged ) < 0 ) {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( amtChanged ) ), 24 ) );
                } else {
                    strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( amtChanged ) ), 24 ) );
                }

            } else {
                strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( amtChanged ) ), 24 ) );
            }

        } else {
            amtChanged = "0.00";
            if ( TransactionType.equals( "2" ) ) {
                strRcptBuffer.append( misc.getPrintLPAD( currency + "-" + lDF.format( Double.parseDouble( amtChanged ) ), 24 ) );
            } else {
                strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( amtChanged ) ), 24 ) );
            }
        }
        strRcptBuffer.append( "\r\n" );
        strRcptBuffer.append( "\r\n" );
        // The buffer is replaced by the one returned, so later appends go to that object.
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer( totalItemSold, strRcptBuffer, lUserComment, TransactionType );

        // Savings are printed only for type "1", not for "9". The coupon amount is added as an
        // absolute value.
        if ( TransactionType.trim().equals( "1" ) ) {
            datalist = tb.executeQuery( "SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + transidLiteral + "'" );
            if ( datalist != null && !datalist.isEmpty() ) {
                String lSaving = ( ( String[] ) datalist.get( 0 ) )[0];
                double totalDisc = Double.parseDouble( lSaving );
                totalDisc += Math.abs( amtCoupon );
                if ( totalDisc > 0 ) {
                    String savingsLine = "Total Savings :" + currency + rounding.doubleToString( totalDisc );
                    if ( savingsLine.length() <= 48 ) {
                        // Centers the line in 48 columns. Example: "Total Savings :$12.50" is 21
                        // characters, so (48-21)/2 = 13 and the loop adds 14 spaces. A longer line
                        // is not printed, but the line breaks still are.
                        int strlen = ( 48 - savingsLine.length() ) / 2;
                        for ( int j = 0; j <= strlen; j++ ) {
                            strRcptBuffer.append( " " );
                        }
                        strRcptBuffer.append( savingsLine );
                    }
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\n\n" );
                }
            }
        }

        // Second pass over the tenders for card details. Gift and Credit details appear only when
        // payCardType names the same card. The card number is printed after twelve asterisks, and
        // a null approval prints as empty.
        datalist = tb.executeQuery(
            "SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '"
                + transidLiteral + "'" );
        if ( datalist != null && !datalist.isEmpty() ) {
            int size = datalist.size();

            String[] tempArr = null;
            for ( int i = 0; i < size; i++ ) {
                tempArr = ( String[] ) datalist.get( i );
                if ( tempArr[0].equalsIgnoreCase( "Gift" ) && payCardType.equalsIgnoreCase( "Gift" ) ) {
                    gift = true;
                } else {
                    strRcptBuffer.append( "\r\n" );
                    if ( tempArr[0].equalsIgnoreCase( "Cash" ) ) {
                        strRcptBuffer.append( misc.getPrintRPAD( tempArr[0], 24 ) );
                        strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( tempArr[1] ) ), 24 ) );
                        strRcptBuffer.append( "\r\n" );
                        strRcptBuffer.append( "\r\n" );
                    } else if ( tempArr[0].equalsIgnoreCase( "Coupon" ) ) {
                        strRcptBuffer.append( misc.getPrintRPAD( tempArr[0], 24 ) );
                        strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( tempArr[1] ) ), 24 ) );
                        strRcptBuffer.append( "\r\n" );
                        strRcptBuffer.append( "\r\n" );
                    }
                }
                if ( tempArr[0].equalsIgnoreCase( "Gift" ) && payCardType.equalsIgnoreCase( "Gift" ) ) {
                    strRcptBuffer.append( misc.getPrintRPAD( tempArr[0], 24 ) );
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( tempArr[1] ) ), 24 ) );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( tempArr[2] );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "ACCT NUM : ************" + tempArr[3] );
                    strRcptBuffer.append( "\r\n" );
                    if ( tempArr[4] == null ) {
                        tempArr[4] = "";
                    }
                    strRcptBuffer.append( "APPROVAL : " + tempArr[4] );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "SEQUENCE : " + tempArr[5] );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\r\n" );
                }
                if ( tempArr[0].equalsIgnoreCase( "Credit" ) && payCardType.equalsIgnoreCase( "Credit" ) ) {
                    strRcptBuffer.append( misc.getPrintRPAD( tempArr[0], 24 ) );
                    strRcptBuffer.append( misc.getPrintLPAD( currency + lDF.format( Double.parseDouble( tempArr[1] ) ), 24 ) );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( tempArr[2] );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "ACCT NUM : ************" + tempArr[3] );
                    strRcptBuffer.append( "\r\n" );
                    if ( tempArr[4] == null ) {
                        tempArr[4] = "";
                    }
                    strRcptBuffer.append( "APPROVAL : " + tempArr[4] );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "SEQUENCE : " + tempArr[5] );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\r\n" );
                    creditValidationFlag = false;
                    strRcptBuffer.append( "\r\n" );
                    // The signature line is left out for pay mode 3 and when payModeID is null.
                    if ( null != payModeID && !"3".equals( payModeID ) ) {
                        strRcptBuffer.append( "\r\n" );
                        strRcptBuffer.append( "Signature : _________________________ " );
                        strRcptBuffer.append( "\r\n" );
                    }
                }

                if ( Constants.isPaxEbtFlag ) {
                    String balance1 = "", balance2 = "";
                    if ( JFrameExchangeSale.cardBalance != null ) {
                        // EBT balances are looked up by "EBT-" + card number + "-BALANCE1" or
                        // "-BALANCE2". The line breaks are appended even when a balance is
                        // missing.
                        balance1 = JFrameExchangeSale.cardBalance.get( "EBT-" + tempArr[3] + "-BALANCE1" );
                        balance2 = JFrameExchangeSale.cardBalance.get( "EBT-" + tempArr[3] + "-BALANCE2" );
                        if ( balance1 != null && !balance1.equals( "" ) ) {
                            strRcptBuffer.append( "CASH BENEFIT BALANCE : " + lDF.format( Double.valueOf( balance1 ) ) );
                        }
                        strRcptBuffer.append( "\r\n" );
                        if ( balance2 != null && !balance2.equals( "" ) ) {
                            strRcptBuffer.append( "FOOD STAMP BALANCE : " + lDF.format( Double.valueOf( balance2 ) ) );
                        }
                        strRcptBuffer.append( "\r\n" );
                    }
                }
                if ( gift ) {
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "Gift Card Balance:" );
                    strRcptBuffer.append( strGiftCardBalance );
                    strRcptBuffer.append( "\r\n" );
                    strRcptBuffer.append( "\r\n" );
                    // Cleared so the balance prints once for each gift row.
                    gift = false;
                }
            }
        }

        strRcptBuffer.append( "\r\n" );

        // Called after the tender section, so anything it appends comes last.
        footersection();

        getLogger().debug( strRcptBuffer.toString() );
        return strRcptBuffer.toString();
    }

    /**
     * Doubles backslashes first and then single quotes, so the backslashes added for escaping are
     * not doubled again. Null stays null.
     */
    private static String escapeSqlLiteral( String value ) {
        if ( value == null ) {
            return null;
        }
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }

}
