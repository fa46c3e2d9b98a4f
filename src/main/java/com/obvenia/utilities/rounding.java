/*
 * Rounds doubles and floats half-up to a given number of places using BigDecimal, and formats
 * doubles as strings with a fixed number of decimals.
 */
package com.obvenia.utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class rounding {   
      public static void main(String[] args){
System.out.println(rounding.round(9.075,2));
}
          public static double round(double val, int places)
          {
            // Building from the decimal string keeps the value as printed, so 9.075 becomes 9.08.
            // The binary value of 9.075 lies just below it and would round to 9.07.
            BigDecimal bd = new BigDecimal(val+"");
            bd = bd.setScale(places,
                    RoundingMode.HALF_UP);
            return bd.doubleValue();
          }
          
          public static float round(float val, int places)
          {
            return new BigDecimal(val+"").setScale(places, RoundingMode.HALF_UP).floatValue();
          }
          
          public static String doubleToString(double val)
          {
            // "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5 gives
            // "0.50".
            NumberFormat formatter = new DecimalFormat ("#0.00");
            String retVal = null;
            retVal = formatter.format(val);
            return retVal;
          }
          
          public static String priceDoubleToString(double val,int rnd)
          {
              // The value is rounded to two places before formatting, whatever rnd is, so 1.2345
              // with rnd 3 gives "1.230".
              val = rounding.round(val,2);
              String sb = "#0.";
              String join = returnZeros(sb,rnd);
            NumberFormat formatter = new DecimalFormat (join);
            String retVal = null;
            retVal = formatter.format(val);
            return retVal;
          }
          
          /**
           * Appends rnd zeros to the pattern: ("#0.", 2) gives "#0.00", and rnd of zero or less
           * returns sb unchanged.
           */
          public static String returnZeros(String sb,int rnd) {
              
              for(int i=0;i<rnd;i++) {
                  sb = sb.concat("0");
              }
              return sb;
          }
}
