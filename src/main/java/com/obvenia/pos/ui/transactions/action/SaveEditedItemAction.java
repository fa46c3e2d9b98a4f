/*
 * Saves the item-row edit window back into its sale's transaction table. It checks the entered
 * quantity, rate, discount and coupon, and some checks show a dialog and return at once. Other
 * errors are collected and shown together, and only when there are none does it recompute the
 * row's price, quantity, discount, coupon, loyalty redemption, taxes and totals. It then writes
 * them into the row's columns, asks the parent form to recalculate totals, refreshes the pole
 * display and closes the editor. One shared instance serves every editor, and the editor is kept
 * in a static field set by getSaveEditedItemAction, so that call must come before actionPerformed.
 * Static loyalty counters carry over from one save to the next.
 */
package com.obvenia.pos.ui.transactions.action;

import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.DiscountTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameItemRowEdit;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.JFrameRefund;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrint;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every editor window shares one listener instance, so its instance fields (row index, coupon
 * amount, pole display, decimal flag) persist between saves and are overwritten by each new save.
 */
public class SaveEditedItemAction implements ActionListener {
   private static final Logger _logger = LoggerFactory.getLogger(SaveEditedItemAction.class);

   /**
    * Static editor reference read by every method through getParent(); whichever editor last
    * passed through getSaveEditedItemAction is the one that gets saved.
    */
   private static JFrameItemRowEdit parent;
   /**
    * Row of the editor's jTable being saved; actionPerformed copies it from the editor's
    * intTableRow before reading any row cells, and the TransactionFactory bookkeeping helpers key
    * their entries by it.
    */
   private int indexOfItem;
   /**
    * Set to true when the app type is missing or "Standard"; while true the quantity written to
    * column 5 is truncated to a whole number, and tax is spread over that whole count.
    */
   private boolean decimalCheckFlag = false;
   /**
    * Coupon amount for this save: reset to zero before coupon checks, replaced by a user-entered
    * amount for variable coupons, and replaced by the line's coupon total when a loyalty selection
    * is active; it ends up in column 18.
    */
   private Double cpnValue = 0d;
   /**
    * Pole display taken from the exchange-sale form when a coupon is selected, used only to show
    * the coupon line.
    */
   private CustomerPoleDisplay cp = null;
   /**
    * Shared loyalty point balance for all saves; a redemption is refused unless this plus the
    * points already charged to the row covers the cost, and each redemption adds previousPoints
    * minus points to it.
    */
   public static double pointCounter = 0;
   public static boolean assigned = false;
   public static double initialCounter = 0;

   // Singleton Pattern
   private SaveEditedItemAction() {}

   /**
    * Holder idiom: the nested class is initialized by the JVM on first access, so the single
    * instance is created lazily and only once, even if several threads call the getter.
    */
   private static final class LazyHolderSaveEditedItemAction {
      public static final SaveEditedItemAction saveEditedItem = new SaveEditedItemAction();
   }

   /**
    * Replaces the static editor reference before handing out the shared instance, so the returned
    * listener always works on the editor passed here.
    */
   public static SaveEditedItemAction getSaveEditedItemAction(JFrameItemRowEdit parent) {
      setParent(parent);

      return LazyHolderSaveEditedItemAction.saveEditedItem;
   }

   public static Logger getLogger() {
      return _logger;
   }

   public static JFrameItemRowEdit getParent() {
      return parent;
   }

   public static void setParent(JFrameItemRowEdit parent) {
      SaveEditedItemAction.parent = parent;
   }

   public int getIndexOfItem() {
      return indexOfItem;
   }

   public void setIndexOfItem(int indexOfItem) {
      this.indexOfItem = indexOfItem;
   }

   /**
    * Column 22 must hold the exact name of a SalesType constant; valueOf throws for any other text
    * and toString throws for an empty cell, and both cases are swallowed by the quantity check
    * that calls this.
    */
   public SalesType getTransactionType() {
      return SalesType.valueOf(getParent().jTable.getValueAt(getIndexOfItem(), 22).toString());
   }

   // Escapes a value placed inside a quoted SQL literal
   private static String escapeSql(String value) {
      // A null value stays null; concatenated into a query it appears as the text null.
      if (value == null) {
         return null;
      }
      return value.replace("\\", "\\\\").replace("'", "''");
   }

   /**
    * Early returns (decimal or invalid quantity, serialized item, declined multi-item warning,
    * price-change prompts, coupon or discount above limit, loyalty shortfall) leave the table row
    * as it was, but any fee row removed before that point stays removed.
    */
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      // check for quantity decimal value start
      GeneralSettingsTableHandler gtb = new GeneralSettingsTableHandler();
      boolean hundredPercentDisc = false;
      String feesellingPrice = "";
      
      // With no app type or the "Standard" type, quantities must be whole: any text containing a
      // dot, even "2.0", is refused before anything is parsed.
      String strAppType = gtb.getAppType();
      if (strAppType == null || strAppType.equalsIgnoreCase("Standard")) {
         String strQty = getParent().jTextQuantity.getText();

         decimalCheckFlag = true;
         if (strQty.contains(".")) {
            JOptionPane.showMessageDialog(parent, "You cannot enter quantity in decimal format", "[POS system]", JOptionPane.ERROR_MESSAGE);
            return;
         }
      }
      float quantity;
      try {
         // Parsed as float only for the checks below; later steps parse the text field again as
         // double.
         quantity = Float.parseFloat(getParent().jTextQuantity.getText());
      } catch (NumberFormatException excp) {
         JOptionPane.showMessageDialog(getParent(), ConstantMessages.INVALID_QUANTITY, "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
         return;
      }
      ItemTableHandler itemTableHandler = new ItemTableHandler();
      // Serialized items may be saved with quantity at most 1; zero or negative values pass here
      // and are refused later by the positive-quantity check.
      if (itemTableHandler.isItemSerialized(getParent().jTextUPC.getText())) {
         if (quantity > 1) {
            JOptionPane.showMessageDialog(parent, "You cannot change the quantity", "[POS system]", JOptionPane.ERROR_MESSAGE);
            return;
         }
      }
      // Must be set before any row cell is read below, since all of them use this index.
      setIndexOfItem(getParent().intTableRow);
      String discountType = "";
      // Column 23 holds the row's discount type code; "3" marks a price-book discount that is
      // looked up again when totals are computed.
      if (getParent().jTable.getValueAt(getIndexOfItem(), 23) != null) {
         discountType = getParent().jTable.getValueAt(getIndexOfItem(), 23).toString();
      }

      // Only lowering the quantity of a type "3" row prompts; keeping or raising it goes straight
      // on. Declining restores the old quantity (as float text such as "3.0") and aborts.
      if (discountType.equals("3")) {
         float existingQty = Float.parseFloat(getParent().jTable.getValueAt(getIndexOfItem(), 5).toString());
         if (existingQty > quantity) {
            int option = JOptionPane.showConfirmDialog(getParent(), "The multi item discount applied may get removed if you change the quantity less than the discount quantity.\n"
                  + "\n"
                  + "Would you like to continue?", "Change in quantity!!!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            if (option != JOptionPane.YES_OPTION) {
               getParent().jTextQuantity.setText(Float.toString(existingQty));
               getParent().jTextQuantity.requestFocus();
               getParent().jTextQuantity.selectAll();
               return;
            } else {
               // Accepting drops the discount: percentage to 0.00, combo to "Full Value", and
               // column 23 blanked so the later price-book branch, which tests for "3", is
               // skipped.
               getParent().jTextDiscountPercentage.setText("0.00");
               getParent().jTextDiscountPercentage.validate();
               getParent().jComboDiscountID.setSelectedItem("Full Value");
               getParent().jComboDiscountID.validate();
               getParent().jTable.setValueAt("",getIndexOfItem(),23); 
            }
         }
      }
      // check for quantity decimal value end

      
      String itemId = getParent().jTable.getValueAt(getIndexOfItem(), 3).toString();
      TableHandler tb1 = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
      // Items linked to a fee carry an ITEM_FEE_ID key in item_extended_info. When the following
      // row is the fee (column 3 contains "FEE"), it is removed and rebuilt from the edited rate
      // and quantity text, then the exchange-sale totals are recalculated.
      List<String[]> tmp = tb1.getData("select * from item_extended_info where ItemID='" + escapeSql(itemId) + "' and `Key`='ITEM_FEE_ID'");
      if (tmp != null && tmp.size() > 0) {
                   // The row-count test keeps the next-row read inside the table when the edited
                   // item is the last row.
                   if (getParent().jTable.getRowCount() > getIndexOfItem() + 1 
                   && getParent().jTable.getValueAt(getIndexOfItem() + 1, 3).toString().contains("FEE")) {
                DefaultTableModel model = (DefaultTableModel) getParent().jTable.getModel();
                model.removeRow(getIndexOfItem() + 1);
                ((JFrameExchangeSale) getParent().parent).itemFeeCheck(itemId, getParent().jTextRate.getText(), getParent().jTextQuantity.getText());
                ((JFrameExchangeSale) getParent().parent).CalculateTotals();
         }
      }

      // Clears the row's message-clear flag in both the table cell and TransactionFactory; the
      // cell is read back just before totals are stored, and a true value there zeroes the line.
      getParent().jTable.setValueAt(false, getIndexOfItem(), 28);
      TransactionFactory.getInstance().setMessageClearFlag(getIndexOfItem(), false);

      // Collects every validation error so they are shown in one dialog; no row cell is written
      // while any remain.
      ArrayList<String> msg = new ArrayList<>();
      // Rate parsing: on bad text both rates fall back to 0 so the price-change prompts below stay
      // silent, and _parsedRate stays null so the text is written back as typed and caught by the
      // rate check later. E.g. rate "12.5" against actual "15" gives 12.5 < 15.
      String rate = getParent().jTextRate.getText();
      Float _floatRate = 0.00f;
      Float _actualRate = 0.00f;
      Float _parsedRate = null;

      try {
         _floatRate = new Float(rate);
         _parsedRate = _floatRate;
         // A bad actualRate also resets the parsed rate, since both fall back together in the
         // handlers.
         _actualRate = new Float(getParent().actualRate);
         getParent().currentRate = getParent().IDF.format(Double.parseDouble(_floatRate.toString()));
      } catch (NumberFormatException excp) {
         _floatRate = 0.00f;
         _actualRate = 0.00f;
      } catch (Exception e) {
         _floatRate = 0.00f;
         _actualRate = 0.00f;
      }

      // Without right "6" and without FlagItemEditRate, lowering the price on a sale or raising it
      // on a refund needs confirmation. No or closing the dialog restores the actual rate. Yes
      // opens supervisor access and returns without saving, so the save has to be run again.
      if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ItemRowEdit, "6", UserManagement.getInstance().getEmployeeID())) {
         if (!getParent().FlagItemEditRate) {
            // Employee and supervisor does not have rights to edit the rate
            if (_floatRate < _actualRate && !getParent().lRefundFlag) {
               int answer = JOptionPane.showConfirmDialog(getParent(), ConstantMessages.SALE_RATE_INCREASE_MSG, "[POS System] Authentication", JOptionPane.YES_NO_OPTION);

               if (answer == JOptionPane.NO_OPTION) {
                  getParent().jTextRate.setText(getParent().actualRate);
                  return;
               } else if (answer == JOptionPane.YES_OPTION) {
                  if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ItemRowEdit, "6", UserManagement.getInstance().getEmployeeID())) {
                     // Supervisor access is opened for the item-row-edit function, whose constant
                     // must be numeric text for Integer.parseInt.
                     ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(getParent(), 1, Integer.parseInt(Constants.FUNCTION_POS_ItemRowEdit));
                     csa.setVisible(true);
                  }
                  return;
               } else if (answer == JOptionPane.CLOSED_OPTION) {
                  getParent().jTextRate.setText(getParent().actualRate);
                  return;
               }

            }

            // Refund whose price was raised above the actual rate; same dialog outcomes as the
            // sale case above.
            if (_floatRate > _actualRate && getParent().lRefundFlag) {
               int answer = JOptionPane.showConfirmDialog(getParent(), ConstantMessages.SALE_RATE_DECREASE_MSG, "Authentication", JOptionPane.YES_NO_OPTION);
               if (answer == JOptionPane.NO_OPTION) {
                  getParent().jTextRate.setText(getParent().actualRate);
                  return;
               } else if (answer == JOptionPane.YES_OPTION) {
                  if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ItemRowEdit, "6", UserManagement.getInstance().getEmployeeID())) {
                     ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(getParent(), 1, Integer.parseInt(Constants.FUNCTION_POS_ItemRowEdit));
                     csa.setVisible(true);
                  }
                  return;
               } else if (answer == JOptionPane.CLOSED_OPTION) {
                  getParent().jTextRate.setText(getParent().actualRate);
                  return;
               }
            }
         } else {
            // The rate text is normalized through Float when it parsed, e.g. "12.50" becomes
            // "12.5"; unparsable text is kept as typed.
            getParent().jTextRate.setText(_parsedRate != null ? _parsedRate.toString() : rate);
         }

      } else {
         // Employee and supervisor has rights to edit the rate
         getParent().jTextRate.setText(_parsedRate != null ? _parsedRate.toString() : rate);
      }

      // Any exception thrown from here on is only logged, and the rest of the save stops, but the
      // exchange-sale refresh after this block still runs.
      try {

         // checking the quantity entered
         try {
            // For verified refunds, the quantity is capped at what TransactionFactory allows to be
            // returned for the item. When it exceeds that, the text is clamped, the user told, the
            // parent form restored and the editor disposed, yet the save continues with the
            // clamped value.
            Double enteredQuantity = new Double(getParent().jTextQuantity.getText());
            if (getParent().verifyItemData && getTransactionType().equals(SalesType.Refund)) {

               int maxQuantityAllowed = TransactionFactory.getInstance().getMaxItemsForRefund(getParent().getItemId());
               getLogger().debug("Maximum quantity allowed for the item = " + getParent().getItemId() + " = " + maxQuantityAllowed);

               if (maxQuantityAllowed < enteredQuantity) {
                  getParent().jTextQuantity.setText(Integer.toString(maxQuantityAllowed));
                  JOptionPane.showMessageDialog(getParent(), "The quantity attempting to be returned exceeds the quantity originally sold.");

                  getParent().getParent().setVisible(true);
                  getParent().getParent().setWindowFull(getParent().graphicsDevice);
                  getParent().getParent().setCustomFocus();

                  getParent().dispose();
               }

               // Refund rows may hold negative quantities, so the existing quantity from the
               // parent's item table is compared as an absolute value. Raising it above that asks
               // the exchange form's getDiffQty for the quantity to use.
               double itemQtyModified = Double.valueOf((((JFrameExchangeSale) getParent().parent).jTableItems.getValueAt(getIndexOfItem(), 5)).toString());
               itemQtyModified = Math.abs(itemQtyModified);
               double itemEditQty = Double.valueOf(getParent().jTextQuantity.getText());
               if (itemEditQty > itemQtyModified) {
                  itemEditQty = ((JFrameExchangeSale) getParent().parent).getDiffQty(getParent().getItemId(), itemEditQty, itemQtyModified);
               }
               getParent().jTextQuantity.setText(String.valueOf(itemEditQty));
            }

            // Quantities of 1,000,000 or more are refused; 999999 is the largest accepted.
            if (enteredQuantity > 999999) {
               msg.add("Please enter Quantity in limit (less than 7 digits)!");
            }

         } catch (NumberFormatException excp) {
            msg.add(ConstantMessages.INVALID_QUANTITY);
         } catch (Exception e) {}

         // Checking for discount percentage
         try {
            // Only checks that the percentage text parses as a Float; the value is read again
            // later.
            Float enteredDiscountPercentage = new Float(getParent().jTextDiscountPercentage.getText());
         } catch (NumberFormatException excp) {
            msg.add(ConstantMessages.INVALID_DISC_PERC_RATE);
         } catch (Exception e) {}

         // checking for rate value
         try {
            Double enteredRate = new Double(getParent().jTextRate.getText());
            // The limit 9.9999999999E08 is 999,999,999.99, so any rate of a billion or more is
            // refused.
            if (enteredRate > 9.9999999999E08) {
               msg.add("Please enter rate in limit (less than 10 digits)!");
            }
         } catch (NumberFormatException excp) {
            msg.add(ConstantMessages.INVALID_ITEM);
         } catch (Exception e) {}
         // The checks below parse the text fields directly, so they run only after all format
         // checks have passed.
         if (msg.isEmpty()) {
            // Zero and negative quantities are refused here, including a serialized item saved
            // with 0.
            if (Double.parseDouble(getParent().jTextQuantity.getText().toString()) <= 0) {
               msg.add(ConstantMessages.ENTER_GREATER_QUANTITY);
            }
              
            // Reset on each save because the shared instance keeps the value from the previous
            // save.
            cpnValue = 0.00;
            // A coupon entry in htCoupan is an array: index 0 coupon id, 1 amount, 2 repeat kind,
            // 3 the days it repeats on.
            if (getParent().jComboCoupan.getSelectedItem() != null && !getParent().jComboCoupan.getSelectedItem().toString().trim().equals("Full Value")) {
               String coupanDiscount = (String) getParent().jComboCoupan.getSelectedItem();
               String Rate = getParent().jTextRate.getText().trim();
               double CounValue = 0.0d;
               double rateValue = 0.0d;

               String CouponValue = null;
               if (coupanDiscount.trim().length() > 0 && !coupanDiscount.trim().equals("Full Value")) {

                  String coupanDiscountValueArr[] = (String[]) getParent().htCoupan.get(coupanDiscount);
                  CouponValue = coupanDiscountValueArr[1];

                  // A coupon amount of 0 or less is variable. With right "6" on the non-standard
                  // item edit function, the user may enter an amount, and one above the unit rate
                  // aborts the save. Cancelling the input or answering No leaves the amount at 0,
                  // and non-numeric input throws to the outer handler.
                  if (CouponValue != null) {
                     cpnValue = Double.parseDouble(CouponValue);
                     if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSItemEdit, "6",
                           UserManagement.getInstance().getEmployeeID())) {
                        if (cpnValue <= 0) {
                           // Display a dialog with yes/no button
                           int option = JOptionPane.showConfirmDialog(getParent(), "The item has a variable coupon associated with it, would you like to add a coupon amount "
                                 + "?", "Validation", JOptionPane.YES_NO_OPTION);

                           if (option == JOptionPane.YES_OPTION) {
                              String value = JOptionPane.showInputDialog(getParent(), "Please enter the coupon amount", "0.0");
                              if (value != null) {
                                 cpnValue = Double.parseDouble(value);
                                 Double itemPrice = Double.parseDouble(getParent().jTextRate.getText());

                                 if (cpnValue > itemPrice) {
                                    JOptionPane.showMessageDialog(parent, "Coupon amount is more than total amount.", "[POS SYSTEM]" + "Error", JOptionPane.WARNING_MESSAGE);

                                    return;

                                 }

                              } else {
                                 value = "0.0";
                              }

                           } else {
                              // no option
                              cpnValue = 0.0;

                           }
                        }

                     }

                     // Rewritten from cpnValue so the day checks and the pole display use the
                     // amount actually chosen, e.g. "5.0".
                     CouponValue = cpnValue + "";
                  }
                  String repeats = coupanDiscountValueArr[2];
                  String repeatson = coupanDiscountValueArr[3];

                  Calendar calendar = Calendar.getInstance();
                  // The coupon-above-price check applies on a matching day: the weekday number for
                  // WEEKLY, the day of the month for MONTHLY, and always for DAILY. The match is a
                  // text search in repeatson, of the whole number for MONTHLY.
                  if (repeats.equalsIgnoreCase("WEEKLY")) {
                     // Calendar numbers weekdays 1 (Sunday) to 7 (Saturday); the match is a plain
                     // substring test, so "1,3,5" matches on day 3.
                     String day_of_week = Integer.toString(calendar.get(Calendar.DAY_OF_WEEK));
                     if (repeatson != null && repeatson.contains(day_of_week.subSequence(0, day_of_week.length()))) {
                        if (CouponValue != null && CouponValue.trim().length() > 0) {
                           CounValue = Double.parseDouble(CouponValue);
                        }
                        if (Rate != null && Rate.trim().length() > 0) {
                           rateValue = Double.parseDouble(Rate);
                        }
                        // A coupon equal to the unit rate is allowed; only a larger one is an
                        // error.
                        if (CounValue > rateValue) {
                           msg.add("Enter coupon value cannot be greater than price");
                        }

                     }
                  } else if (repeats.equalsIgnoreCase("MONTHLY")) {
                     // Word boundaries stop partial matches: with repeatson "1,13" day 13 matches
                     // but day 3 does not.
                     String month_of_year = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
                     if (repeatson != null && repeatson.matches("(?s).*\\b" + month_of_year + "\\b.*")) {
                        if (CouponValue != null && CouponValue.trim().length() > 0) {
                           CounValue = Double.parseDouble(CouponValue);
                        }
                        if (Rate != null && Rate.trim().length() > 0) {
                           rateValue = Double.parseDouble(Rate);
                        }
                        if (CounValue > rateValue) {
                           msg.add("Enter coupon value cannot be greater than price");
                        }
                     }
                  } else if (repeats.equalsIgnoreCase("DAILY")) {
                     if (CouponValue != null && CouponValue.trim().length() > 0) {
                        CounValue = Double.parseDouble(CouponValue);
                     }
                     if (Rate != null && Rate.trim().length() > 0) {
                        rateValue = Double.parseDouble(Rate);
                     }
                     if (CounValue > rateValue) {
                        msg.add("Enter coupon value cannot be greater than price");
                     }

                  }

               }
               // When a pole is present, the coupon description and amount are shown on it from
               // the event queue, after this handler returns.
               cp = ((JFrameExchangeSale) getParent().parent).getCustomerPoleDisplay();
               if (cp.isPolePresent()) {
                  _logger.debug("cp.isPolePresent()  " + cp.isPolePresent());
                  _logger.debug("cp.isPolePresent() thread started  " + cp.isPolePresent());
                  Runnable prolePrintTarget = new PoleDevicePrint(cp, coupanDiscount + "\n", "1 ", String.valueOf(CouponValue), String.valueOf(CouponValue));
                  EventQueue.invokeLater(prolePrintTarget);
                  _logger.debug("cp.isPolePresent() thread at the end  " + cp.isPolePresent());
               }
            }

            // A named discount must have an id that Item.isDiscntID accepts and a non-negative
            // rate; a blank selection with a positive percentage asks for a discount id.
            if (getParent().jComboDiscountID.getSelectedItem() != null
               && !getParent().jComboDiscountID.getSelectedItem().toString().trim().equals("Full Value")) {
               if (getParent().jComboDiscountID.getSelectedItem().toString().trim().length() > 0) {
                  Item item = new Item();
                  String discountRateValueArr[] = (String[]) getParent().htRefundDiscount.get(getParent().jComboDiscountID.getSelectedItem());
                  if (!item.isDiscntID(discountRateValueArr[0])) {
                     msg.add(ConstantMessages.ENTER_VALID_DISCOUNT_ID);
                  }

                  if (Double.parseDouble(discountRateValueArr[1]) < 0) {
                     msg.add(ConstantMessages.ENTER_GREATER_DISCOUNT_PERC);
                  }
               } else {
                  if (Double.parseDouble(getParent().jTextDiscountPercentage.getText().toString()) > 0) {
                     msg.add(ConstantMessages.ENTER_DISCOUNT_ID);
                  }
               }
            }
            // Type code "4" is an amount, so only negatives are refused; other types need a
            // percentage above 0 and at most 100. E.g. 150 is refused for type "1" but accepted
            // for type "4".
            if (Double.parseDouble(getParent().jTextDiscountPercentage.getText().toString()) != 0) {
               String discountRateValueArr[] = (String[]) getParent().htRefundDiscount.get(getParent().jComboDiscountID.getSelectedItem());
               if (discountRateValueArr != null && discountRateValueArr[2] != null && !discountRateValueArr[2].equals("4")) {
                  if (Double.parseDouble(getParent().jTextDiscountPercentage.getText().toString()) <= 0
                     || Double.parseDouble(getParent().jTextDiscountPercentage.getText().toString()) > 100) {
                     msg.add(ConstantMessages.ENTER_DISCOUNT_PERC_BETWEEN);
                  }
               } else {
                  if (Double.parseDouble(getParent().jTextDiscountPercentage.getText().toString()) < 0) {
                     msg.add(ConstantMessages.ENTER_GREATER_DISCOUNT_PERC);
                  }
               }
            } else {
               if (Double.parseDouble(getParent().jTextDiscountPercentage.getText().toString()) > 0) {
                  msg.add(ConstantMessages.ENTER_DISCOUNT_ID);
               }
            }

         }

         // .................Loyalty Discount check..................
         String loyaltySelected1 = (String) getParent().jComboLoyalty.getSelectedItem();
         if (loyaltySelected1 != null) {
            int selectedIndex = getParent().jComboLoyalty.getSelectedIndex();
            DiscountTableHandler loyaltyDiscount = new DiscountTableHandler();
            String discount_query = "SELECT Description,Rate FROM discount WHERE Disc_Status = 'Active' AND Description LIKE '%_PTS_AWARD';";
            ArrayList disc_list = loyaltyDiscount.getData(discount_query);
            if (disc_list != null && disc_list.size() > 0) {
               Iterator it = disc_list.iterator();
               while (it.hasNext()) {
                  String[] discs = (String[]) it.next();
                  // A loyalty selection naming such a discount forces a 100% discount, and the
                  // discount is registered in htRefundDiscount with type "0" so the percentage
                  // branch is used for it.
                  if (loyaltySelected1.equalsIgnoreCase(discs[0])) {
                     hundredPercentDisc = true;
                     if (getParent().htRefundDiscount != null && !getParent().htRefundDiscount.containsKey(discs[0])) {
                        getParent().htRefundDiscount.put(discs[0], new String[] { discs[0], discs[1], "0" });
                     }
                  }
               }
            }

         }
         // The collected errors are shown together, and the row keeps its earlier values.
         if (!msg.isEmpty()) {
            JOptionPane.showMessageDialog(getParent(), msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
         } else {
            // add item quantity and recalculate totals
            Item lItem = new Item();
            // Cost price by UPC feeds the cost-based total used when the discount type is "2".
            String lCostPriceItem = lItem.getCostPrice(getParent().jTextUPC.getText().toString());

            getParent().jTable.setValueAt(getParent().jTable.getValueAt(getIndexOfItem(), 0), getIndexOfItem(), 0);
            getParent().jTable.setValueAt(getParent().jTextUPC.getText(), getIndexOfItem(), 1);
            getParent().jTable.setValueAt(getParent().jTextName.getText(), getIndexOfItem(), 2);
            // Rate and quantity are written here in a first form; columns 4 and 5 are written
            // again after refund signs and whole-number rules are applied.
            getParent().jTable.setValueAt(rounding.doubleToString(Double.parseDouble(getParent().jTextRate.getText())), getIndexOfItem(), 4);
            _logger.debug("Item Quantity = {}", Double.parseDouble(getParent().jTextQuantity.getText()));
            getParent().jTable.setValueAt(Double.parseDouble(getParent().jTextQuantity.getText()), getIndexOfItem(), 5);

            double DiscountRate = 0;
            String refundDiscount = (String) getParent().jComboDiscountID.getSelectedItem();
            // A points-award loyalty selection takes the place of whatever discount the combo
            // shows.
            if (hundredPercentDisc) {
               refundDiscount = loyaltySelected1;
            }
            if (refundDiscount.trim().length() > 0 && !refundDiscount.trim().equals("Full Value")) {

               String discountRateValueArr[] = null;
               if (getParent().htRefundDiscount.containsKey(refundDiscount)) {
                  discountRateValueArr = (String[]) getParent().htRefundDiscount.get(refundDiscount);
               }
               // Column 6 first gets the id from the htRefundDiscount entry, then the DiscountID
               // found by description in the discount table, when one is found.
               getParent().jTable.setValueAt(discountRateValueArr[0], getIndexOfItem(), 6);
               String discountIDSql = "SELECT DiscountID from discount where Description ='";
               discountIDSql = discountIDSql + escapeSql(refundDiscount) + "';";
               DiscountTableHandler discountTableHandler = new DiscountTableHandler();
               ArrayList discountIDList = discountTableHandler.getData(discountIDSql);
               if (discountIDList != null && discountIDList.size() > 0) {
                  String discountID = ((String[]) discountIDList.get(0))[0];
                  getParent().jTable.setValueAt(discountID, getIndexOfItem(), 6);
               }
               // The percentage text is used as the discount, except for a loyalty award, which is
               // always 100.
               DiscountRate = Double.parseDouble(getParent().jTextDiscountPercentage.getText());
               if (hundredPercentDisc) {
                  DiscountRate = 100.00;
               }
               // With right "6" on the item discount edit function, a zero discount prompts for a
               // variable amount. Answering No gives 0, and non-amount types refuse anything over
               // 100 by aborting the save.
               if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ItemDiscEdit, "6", UserManagement.getInstance().getEmployeeID())) {
                  if (DiscountRate <= 0) {
                     // Display a dialog with yes/no button
                     int option = JOptionPane.showConfirmDialog(getParent(), "The item has a variable discount associated with it,"
                        + " would you like to add a discount?", "Validation", JOptionPane.YES_NO_OPTION);
                     // Validate the result
                     if (option == JOptionPane.YES_OPTION) {
                        String value = JOptionPane.showInputDialog(getParent(), Miscellaneous.getDiscountPromptMessage(discountRateValueArr[2], getParent().jTextRate.getText(),
                           getParent().lRounding), "0.0");
                        if (value != null) {
                           DiscountRate = Double.parseDouble(value);
                           if (!discountRateValueArr[2].equals("4")) {
                              if (DiscountRate > 100) {
                                 JOptionPane.showMessageDialog(parent, "Sorry! The discount cannot exceed 100%", "[POS SYSTEM]" + "Error", JOptionPane.WARNING_MESSAGE);
                                 return;
                              }
                           }
                        }

                     } else {
                        DiscountRate = 0.0;
                     }

                  }
                  // An amount discount (type "4") larger than the selling price, e.g. 12 on a
                  // price of 10, is passed to Miscellaneous.getAdjustedDiscount for a replacement
                  // value.
                  if (discountRateValueArr[2].equals("4") && !StringUtils.isEmpty(getParent().jTextRate.getText())) {
                     double sellingPrice = Double.parseDouble(getParent().jTextRate.getText());
                     if (DiscountRate > sellingPrice) {
                        DiscountRate = Miscellaneous.getAdjustedDiscount(parent, discountRateValueArr[2], String.valueOf(sellingPrice), null, String.valueOf(DiscountRate),
                           getParent().lineItemRounding);
                     }
                  }
               }
            } else {
               // Without a discount, the rate is 0 and column 6 is emptied.
               DiscountRate = 0;
               getParent().jTable.setValueAt(null, getIndexOfItem(), 6);
            }

            getParent().jTable.setValueAt(DiscountRate, getIndexOfItem(), 7);

            double discount = 0;
            double tax = 0;
            double SellingPrice = 0;
            // The rate field gives the unit price, which a type "3" price-book lookup below may
            // replace.
            SellingPrice = Double.parseDouble(getParent().jTextRate.getText());
            String strDiscType = "";
            // For type "3" rows the price book for this UPC, rate and customer sets the selling
            // price. When it names a discount, that discount's upper-cased description becomes
            // refundDiscount and its id goes to column 6; otherwise the id is looked up by the
            // current description.
            if (getParent().jTable.getValueAt(getIndexOfItem(), 23) != null) {
               strDiscType = getParent().jTable.getValueAt(getIndexOfItem(), 23).toString();
               if (strDiscType.equalsIgnoreCase("3")) {
                  PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
                  ItemTableHandler itemTable = new ItemTableHandler();
                  String customerNumber = getParent().customerNumber; 
                  priceBookDetailsBean = itemTable.getPriceBookeDetails(getParent().jTextUPC.getText(), getParent().jTextRate.getText(), customerNumber);
                  SellingPrice = priceBookDetailsBean.getSellingPrice();
                  if (priceBookDetailsBean.getDiscountId()!= null) {
                     TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
                     ArrayList arrName = tb.getData("SELECT Description FROM discount WHERE DiscountID='"+ priceBookDetailsBean.getDiscountId() +"'");
                     if (arrName != null && arrName.size() > 0)
                     {
                        String queryData[] = (String[])arrName.get(0);
                        refundDiscount = queryData[0].toUpperCase();
                     }
                     getParent().jTable.setValueAt(Long.toString(priceBookDetailsBean.getDiscountId()), getIndexOfItem(), 6);
                  } else {
                     // This quantity cell is overwritten again before the save ends.
                     getParent().jTable.setValueAt("0", getIndexOfItem(), 5);
                     String discountIDSql = "SELECT DiscountID from discount where Description ='";
                     discountIDSql = discountIDSql + escapeSql(refundDiscount) + "';";
                     DiscountTableHandler discountTableHandler = new DiscountTableHandler();
                     ArrayList discountIDList = discountTableHandler.getData(discountIDSql);
                     if (discountIDList != null && discountIDList.size() > 0) {
                        String discountID = ((String[]) discountIDList.get(0))[0];
                        getParent().jTable.setValueAt(discountID, getIndexOfItem(), 6);
                     }
                  }
                  
                  
                 
                  // A price-book discount rate overrides the one chosen above.
                  if (priceBookDetailsBean.getDiscountRate() != null) {
                     DiscountRate = priceBookDetailsBean.getDiscountRate();
                     getParent().jTable.setValueAt(DiscountRate, getIndexOfItem(), 7);
                  }
               }
               System.out.println("...." + strDiscType);
            }
            // Quantity text here already reflects any refund clamp applied above.
            double Quantity = Double.parseDouble(getParent().jTextQuantity.getText());
            String TaxID = "";
            // Tax data come from the row: column 8 tax id, 9 and 10 the two rates, 11 "true" when
            // the second tax is charged on top of the first, 12 and 27 the minimum taxable
            // amounts; columns 9 to 12 and 27 must not be empty.
            if (getParent().jTable.getValueAt(getIndexOfItem(), 8) != null) {
               TaxID = getParent().jTable.getValueAt(getIndexOfItem(), 8).toString();
            }
            double TaxRate1 = Double.parseDouble((getParent().jTable.getValueAt(getIndexOfItem(), 9)).toString());
            double TaxRate2 = Double.parseDouble((getParent().jTable.getValueAt(getIndexOfItem(), 10)).toString());
            String Dependant = (getParent().jTable.getValueAt(getIndexOfItem(), 11)).toString();
            double minTaxable = Double.parseDouble((getParent().jTable.getValueAt(getIndexOfItem(), 12)).toString());
            double minTaxable2 = Double.parseDouble((getParent().jTable.getValueAt(getIndexOfItem(), 27)).toString());

            // With a coupon, column 17 gets its id and column 18 the unit amount, where a chosen
            // amount above zero wins over the stored one. Without a coupon both get "0".
            String coupanDiscount = (String) getParent().jComboCoupan.getSelectedItem();
            if (coupanDiscount.trim().length() > 0 && !coupanDiscount.trim().equals("Full Value")) {
               String coupanDiscountValueArr[] = (String[]) getParent().htCoupan.get(coupanDiscount);
               getParent().jTable.setValueAt(coupanDiscountValueArr[0], getIndexOfItem(), 17);
               if (cpnValue <= 0) {
                  getParent().jTable.setValueAt(Double.parseDouble(coupanDiscountValueArr[1]), getIndexOfItem(), 18);
               } else {
                  getParent().jTable.setValueAt(Double.parseDouble(cpnValue.toString()), getIndexOfItem(), 18);
               }
               // Records in TransactionFactory, for this row, whether the coupon was applied by
               // hand, and whether its quantity or description changed since the last save.
               storeCouponAppliedAtItemLevel(coupanDiscount);
               storeQuantityAppliedToItem(Quantity);
               storeCouponAppliedToItem(coupanDiscount);
               storeNothingAppliedToItem(coupanDiscount);
            } else {
               getParent().jTable.setValueAt("0", getIndexOfItem(), 17);
               getParent().jTable.setValueAt("0", getIndexOfItem(), 18);
            }

            // Loyalty redemption needs the parent's earned-points field, an enrolled customer or
            // non-blank earned points, and the print-loyalty setting, plus a selection other than
            // "Select".
            if ((getParent().getParent().jTextLoyaltyEarned != null && (getParent().getParent().loyaltyEnroll || getParent().getParent().jTextLoyaltyEarned.getText().trim().length() > 0))
               && JFrameExchangeSale.printLoyaltyProgram) { 
               String loyaltySelected = (String) getParent().jComboLoyalty.getSelectedItem();
               int selectedIndex = getParent().jComboLoyalty.getSelectedIndex();
               if (!loyaltySelected.equalsIgnoreCase("Select")) {

                  TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
                  // The active coupon with the loyalty description supplies the id stored at index
                  // 3 of the htLoyalty entry, changing that shared entry.
                  ArrayList datalist = tb.executeQuery("SELECT CouponID FROM coupon WHERE Description = '" + escapeSql(loyaltySelected) + "' AND coupon_status='Active'");

                  // A htLoyalty entry holds the points cost at index 0, the unit value at index 1
                  // and the coupon id at index 3.
                  String discountRateValueArr[] = (String[]) getParent().htLoyalty.get(loyaltySelected);

                  if (datalist != null && datalist.size() > 0) {
                     String[] data = (String[]) datalist.get(0);
                     discountRateValueArr[3] = data[0];
                  }

                  String couponId = discountRateValueArr[3];
                  double reedmedDiscount = 0;
                  double pointsEarned = Double.parseDouble(((JFrameExchangeSale) getParent().parent).jTextLoyaltyEarned.getText().trim());
                  double unitvalue = Double.parseDouble(discountRateValueArr[1]);
                  double points = Double.parseDouble(discountRateValueArr[0]);

                  double previousPoints = 0;
                  // Points already charged to this row on an earlier save count toward the check,
                  // keyed by row index.
                  Object storedPoints = ((JFrameExchangeSale) getParent().parent).transactionLevelLoyaltyMapper.get(getIndexOfItem());
                  if (storedPoints != null) {
                     previousPoints = Double.parseDouble(storedPoints.toString());
                  }
                  // E.g. with a counter of 50, nothing charged before and a cost of 30, the
                  // redemption is allowed and the counter becomes 20; with a counter of 10 it is
                  // refused and the save aborts.
                  if (!(pointCounter + previousPoints >= points)) {
                     JOptionPane.showMessageDialog(parent, "You Cannot Redeemed More!!", "[POS system]", JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  // The loyalty coupon id fills column 17 only when no coupon is already there.
                  if (getParent().jTable.getValueAt(getIndexOfItem(), 17).toString().equals("0")) {
                     getParent().jTable.setValueAt(couponId, getIndexOfItem(), 17);
                  }
                  double tempDiscount = 0d;
                  // Column 18 holds the text "0" when no coupon was set and a Double otherwise, so
                  // it is read according to that.
                  if (getParent().jTable.getValueAt(getIndexOfItem(), 18).equals("0")) {
                     tempDiscount = Double.parseDouble((((String) getParent().jTable.getValueAt(getIndexOfItem(), 18))));
                  } else {
                     Double doubleObj = new Double(((Double) getParent().jTable.getValueAt(getIndexOfItem(), 18)).doubleValue());
                     tempDiscount = doubleObj;
                  }

                  // The loyalty value is capped at the discounted unit price and added to any
                  // coupon amount already present, e.g. price 20 with 25% off gives 15, so a value
                  // of 18 becomes 15.
                  Double actualAmount = DiscountRate == 0 ? SellingPrice : (SellingPrice - ((SellingPrice * DiscountRate) / 100));
                  if (unitvalue > actualAmount) {
                     unitvalue = actualAmount;
                  }
                  getParent().jTable.setValueAt(unitvalue + tempDiscount, getIndexOfItem(), 18);
                  ((JFrameExchangeSale) getParent().parent).transactionLevelLoyaltyMapper.put(getIndexOfItem(), points);
                  ((JFrameExchangeSale) getParent().parent).itemLevelLoyaltyMapper.put(getIndexOfItem(), discountRateValueArr[3]);
                  // The counter moves by previousPoints minus points, so re-editing a row returns
                  // its earlier charge before taking the new one.
                  pointCounter += previousPoints - points;
               }
            }

            // Line coupon total is the unit coupon times the quantity, e.g. 2.5 × 4 = 10; with any
            // loyalty selection other than "Select" it also becomes cpnValue, which later goes to
            // column 18.
            double coupanDisc = Double.parseDouble((getParent().jTable.getValueAt(getIndexOfItem(), 18)).toString()) * Quantity;
            String loyaltySelected = (String) getParent().jComboLoyalty.getSelectedItem();
            if (!"Select".equalsIgnoreCase(loyaltySelected)) {
               cpnValue = coupanDisc;
            }
            double itemtotal = 0;
            double ItemTax = 0;
            double total = 0;
            double tax2 = 0;
            double itemTotalDiscount = 0;

            // The discount entry's type code at index 2 decides the line total: "2" marks up the
            // cost price by the rate, "4" takes a fixed amount off each unit, and anything else is
            // a percentage. An unknown discount counts as type "0".
            String ldiscountType[] = { "0", "0", "0" };
            if (getParent().htRefundDiscount.get(refundDiscount) == null) {
               ldiscountType = new String[3];
               ldiscountType[0] = "0";
               ldiscountType[1] = "0";
               ldiscountType[2] = "0";
            } else {
               ldiscountType = (String[]) getParent().htRefundDiscount.get(refundDiscount);
            }
            if (ldiscountType[2] != null && ldiscountType[2].equals("2")) {
               if (lCostPriceItem == null || lCostPriceItem.trim().length() == 0) {
                  lCostPriceItem = "0";
               }
               double lCostPrice = Double.parseDouble(lCostPriceItem);

               // E.g. cost 8, rate 25, quantity 2 gives (8 + 2) × 2 = 20; with a price of 12 the
               // discount is 24 − 20 = 4. The coupon is taken off only when the total is positive.
               itemtotal = (lCostPrice + (lCostPrice * DiscountRate) / 100) * Quantity;
               if (DiscountRate > 0) {
                  discount = SellingPrice * Quantity - itemtotal;
                  itemTotalDiscount += discount;
               }
               if (itemtotal > 0) {
                  itemtotal = itemtotal - coupanDisc;
                  itemTotalDiscount += coupanDisc;
               }
            } else if (ldiscountType[2] != null && ldiscountType[2].equals("4")) {

                  // E.g. price 10, quantity 3, amount 2 gives 30 − 6 = 24 before the coupon.
                  itemtotal = SellingPrice * Quantity;

                  if (DiscountRate > 0) {

                     discount = DiscountRate * Quantity;

                     itemTotalDiscount += discount;

                  }

                  itemtotal = itemtotal - discount;

                  if (itemtotal > 0) {

                     itemtotal = itemtotal - coupanDisc;
                     itemTotalDiscount += coupanDisc;

                  }

               } else {
               
               // E.g. price 10, quantity 3, 10% gives a discount of 3 and 27; a coupon of 5 leaves
               // 22, with 8 as the total discount.
               itemtotal = SellingPrice * Quantity;

               if (DiscountRate > 0) {
                  discount = (itemtotal * DiscountRate) / 100;
                  itemTotalDiscount += discount;
               }
               itemtotal = itemtotal - discount;

               if (itemtotal > 0) {
                  itemtotal = itemtotal - coupanDisc;
                  itemTotalDiscount += coupanDisc;
               }

            }

            String calcTaxRate1 = "0.0";
            String calcTaxRate2 = "0.0";
            String maxtaxable = "0.0";
            String maxtaxable2 = "0.0";

            // The tax row gives the modes for rates 1 and 2 at indexes 0 and 1 ("O" taxes only the
            // amount above the per-unit minimum), and maximum taxable amounts at indexes 7 and 8
            // when the row is long enough; missing values count as 0.
            ArrayList taxFullOverData = lItem.getTaxChk(TaxID);
            String taxFullOverDataTaxRate1 = "0.0";
            String taxFullOverDataTaxRate2 = "0.0";
            if (taxFullOverData != null && taxFullOverData.size() > 0) {
               String queryData[] = (String[]) taxFullOverData.get(0);
               taxFullOverDataTaxRate1 = queryData[0];
               taxFullOverDataTaxRate2 = queryData[1];

               if (queryData.length > 8) {
                  maxtaxable = queryData[7];
                  maxtaxable2 = queryData[8];
               }
               if (maxtaxable == null) {
                  maxtaxable = "0.0";
               }
               if (maxtaxable2 == null) {
                  maxtaxable2 = "0.0";
               }
            }

            double DiscountRate1 = DiscountRate + 100 * coupanDisc / (SellingPrice * Quantity);

            // Tax 1 applies when its rate is positive and the discounted line amount before the
            // coupon exceeds the minimum. E.g. in "O" mode, total 100, minimum 10, quantity 2,
            // rate 5 gives (100 − 20) × 5% = 4, and a negative result becomes 0.
            if (TaxRate1 > 0 && (SellingPrice * Quantity - discount > minTaxable)) {

               if (taxFullOverDataTaxRate1.equalsIgnoreCase("O")) {
                  tax = ((itemtotal - minTaxable * Quantity) * TaxRate1) / 100;
                  if (tax < 0) {
                     tax = 0;
                  }
                  // Above a positive maximum, tax on the excess is subtracted when there is a
                  // minimum and replaces the tax otherwise. E.g. total 200, maximum 150, rate 10,
                  // no minimum gives 5.
                  if (Double.parseDouble(maxtaxable) > 0 && itemtotal > Double.parseDouble(maxtaxable)) {
                     double maxtax = ((itemtotal - (Double.parseDouble(maxtaxable))) * TaxRate1) / 100;
                     if (minTaxable != 0) {
                        tax = tax - maxtax;
                     } else {
                        tax = maxtax;
                     }
                  }
                  calcTaxRate1 = Double.toString(rounding.round(tax, getParent().lineItemRounding));
               } else {
                  tax = (itemtotal * TaxRate1) / 100;
                  if (Double.parseDouble(maxtaxable) > 0 && itemtotal > Double.parseDouble(maxtaxable)) {
                     double maxtax2 = ((itemtotal - (Double.parseDouble(maxtaxable))) * TaxRate1) / 100;
                     if (minTaxable != 0) {
                        tax = tax - maxtax2;

                     } else {
                        tax = maxtax2;
                     }
                  }
                  calcTaxRate1 = Double.toString(rounding.round(tax, getParent().lineItemRounding));
               }

            }
            if (TaxRate2 > 0 && (SellingPrice * Quantity - discount > minTaxable2))

            {
               // When the second tax depends on the first, it is charged on the total plus tax 1
               // and rounded with lRounding. E.g. total 100, tax 1 of 5, rate 10 gives 10.5.
               if (Dependant.equals("true")) {
                  if (taxFullOverDataTaxRate2.equalsIgnoreCase("O")) {
                     calcTaxRate2 = Double.toString(rounding.round(((itemtotal + tax - minTaxable2 * Quantity) * TaxRate2) / 100, getParent().lRounding));

                     tax = tax + Double.parseDouble(calcTaxRate2);
                  } else {
                     calcTaxRate2 = Double.toString(rounding.round((itemtotal + tax) * TaxRate2 / 100, getParent().lRounding));

                     tax = tax + Double.parseDouble(calcTaxRate2);
                  }
               } else {
                  // An independent second tax is charged on the line total alone and is not
                  // rounded here.
                  if (taxFullOverDataTaxRate2.equalsIgnoreCase("O")) {
                     calcTaxRate2 = Double.toString((itemtotal - minTaxable2 * Quantity) * TaxRate2 / 100);
                     tax2 = Double.parseDouble(calcTaxRate2);
                     if (Double.parseDouble(maxtaxable2) > 0 && itemtotal > Double.parseDouble(maxtaxable2)) {
                        double maxtax2 = ((itemtotal - (Double.parseDouble(maxtaxable2))) * TaxRate2) / 100;
                        if (minTaxable2 != 0) {
                           tax2 = tax2 - maxtax2;
                        } else {
                           tax2 = maxtax2;
                        }
                     }
                     tax = tax + tax2;
                  } else {
                     calcTaxRate2 = Double.toString(itemtotal * TaxRate2 / 100);
                     tax2 = Double.parseDouble(calcTaxRate2);

                     if (Double.parseDouble(maxtaxable2) > 0 && itemtotal > Double.parseDouble(maxtaxable2)) {
                        // Above the maximum, the second tax is charged on the band between the
                        // minimum and the maximum, e.g. (150 − 50) × 10% = 10.
                        double maxtax2 = ((Double.parseDouble(maxtaxable2) - minTaxable2) * TaxRate2) / 100;
                        tax2 = maxtax2;
                     }
                     tax = tax + tax2;
                  }

               }

            }
            // Any coupon on the line leaves cpnValue in column 18 in place of the unit amount
            // written earlier.
            if (coupanDisc > 0) {
               getParent().jTable.setValueAt(Double.parseDouble(Double.valueOf(cpnValue).toString()), getIndexOfItem(), 18);
            }

            // The flag was cleared at the start of the save; if it reads true now, the line's item
            // total, tax and total are zeroed.
            boolean bMessageClearFlag = (boolean) getParent().jTable.getValueAt(getIndexOfItem(), 28);
            _logger.debug("Coupon applied only if isMessageClearFlag is true. Value of isMessageClearFlag = " + bMessageClearFlag);
            if (bMessageClearFlag) {
               itemtotal = 0;
               total = 0;
               tax = 0;
            } else {
               total = itemtotal + tax;
            }

            // Refunds store negative amounts; positive values are negated and values already
            // negative are left as they are, e.g. a total of 27 becomes −27.
            if (getParent().lRefundFlag) {
               if (SellingPrice > 0) {
                  SellingPrice = 0 - SellingPrice;
               }

               if (Quantity > 0) {
                  Quantity = 0 - Quantity;
               }

               if (itemTotalDiscount > 0) {
                  itemTotalDiscount = 0 - itemTotalDiscount;
               }

               if (tax > 0) {
                  tax = 0 - tax;
               }

               if (total > 0) {
                  total = 0 - total;
               }

               if (itemtotal > 0) {
                  itemtotal = 0 - itemtotal;
               }
            }

            // Final unit price cell, formatted with the editor's IDF and negative for refunds.
            getParent().jTable.setValueAt(getParent().IDF.format(SellingPrice), getIndexOfItem(), 4);

            // Whole-number mode keeps the digits before the dot of the quantity's text, e.g. −3.0
            // becomes −3.
            if (decimalCheckFlag) {
               int chkInt = 0;
               String strQuantity = Double.toString(Quantity);
               strQuantity = strQuantity.substring(0, strQuantity.indexOf("."));
               chkInt = Integer.parseInt(strQuantity);
               getParent().jTable.setValueAt(chkInt, getIndexOfItem(), 5);
            } else {
               getParent().jTable.setValueAt(Quantity, getIndexOfItem(), 5);
            }
            double itemTax = 0;
            double itemTaxRate1 = 0;
            double itemTaxRate2 = 0;
            double adjustedItemTotal = 0;
            // The pre-tax amount is kept so the total can be rebuilt after the tax is re-rounded.
            adjustedItemTotal = total - tax;
            // Tax is reset to the rounded per-unit tax times the units, so the line tax is a whole
            // multiple of the unit tax. E.g. 1.00 over 3 units at two decimals gives 0.33 each and
            // 0.99 in all.
            if (decimalCheckFlag) {
               int chkInt = 0;
               String strQuantity = Double.toString(Quantity);
               strQuantity = strQuantity.substring(0, strQuantity.indexOf("."));
               chkInt = Integer.parseInt(strQuantity);
               itemTax = rounding.round(tax / chkInt, getParent().lineItemRounding);
               itemTaxRate1 = rounding.round(Double.valueOf(calcTaxRate1) / chkInt, getParent().lineItemRounding);
               itemTaxRate2 = rounding.round(Double.valueOf(calcTaxRate2) / chkInt, getParent().lineItemRounding);

               tax = rounding.round((rounding.round(itemTax, getParent().lineItemRounding)) * (chkInt), getParent().lineItemRounding);

            } else {
               itemTax = rounding.round(tax / rounding.round(Quantity, 3), getParent().lineItemRounding);
               itemTaxRate1 = rounding.round(rounding.round(Double.valueOf(calcTaxRate1), getParent().lineItemRounding) * (rounding.round(Quantity, 3)), getParent().lineItemRounding);
               itemTaxRate2 = rounding.round(rounding.round(Double.valueOf(calcTaxRate2), getParent().lineItemRounding) * (rounding.round(Quantity, 3)), getParent().lineItemRounding);
               tax = rounding.round((rounding.round(itemTax, getParent().lineItemRounding)) * (rounding.round(Quantity, 3)), getParent().lineItemRounding);
            }
            // Total is the pre-tax amount plus the re-rounded tax.
            total = adjustedItemTotal + tax;

            // Column 13 holds the discount alone, while column 19 also includes the coupon;
            // columns 14, 15 and 16 take the tax, the rounded total and the item total.
            getParent().jTable.setValueAt(String.valueOf(discount), getIndexOfItem(), 13);
            getParent().jTable.setValueAt(String.valueOf(itemTotalDiscount), getIndexOfItem(), 19);

            getParent().jTable.setValueAt(String.valueOf(tax), getIndexOfItem(), 14);
            getParent().jTable.setValueAt(rounding.round(total, getParent().lineItemRounding), getIndexOfItem(), 15);
            getParent().jTable.setValueAt(rounding.doubleToString(itemtotal), getIndexOfItem(), 16);

            // Column 16 was just written, so this step normally stores column 20 again as text;
            // "0" is used only when column 16 is empty.
            if (getParent().jTable.getValueAt(getIndexOfItem(), 16) != null) {
               getParent().jTable.setValueAt(((getParent().jTable.getValueAt(getIndexOfItem(), 20)).toString()), getIndexOfItem(), 20);
            } else {
               getParent().jTable.setValueAt("0", getIndexOfItem(), 20);
            }

            // The discount type code used for this save goes back into column 23, which decides
            // the price-book path on the next edit.
            getParent().jTable.setValueAt(ldiscountType[2], getIndexOfItem(), 23);

            getParent().jTable.setValueAt(calcTaxRate1, getIndexOfItem(), 25);
            getParent().jTable.setValueAt(calcTaxRate2, getIndexOfItem(), 26);
            getParent().jTable.setValueAt(minTaxable2, getIndexOfItem(), 27);
            // The editor's FormName chooses which parent class recalculates totals; the names are
            // compared exactly, including the lower-case "jFrameExchangeSale".
            if (getParent().FormName.equals("JFrameNormalSale")) {
               ((JFrameNormalSale) getParent().parent).CalculateTotals();
            } else if (getParent().FormName.equals("jFrameExchangeSale")) {
               ((JFrameExchangeSale) getParent().parent).CalculateTotals();
            } else if (getParent().FormName.equals("JFrameRefund") || getParent().FormName.equals("JFrameRefundSaleVerified")) {
               ((JFrameRefund) getParent().parent).CalculateTotals();
            }

            // display the totals on pole
            getParent().flag = false;
            rounding df = getParent().df;

            // Pole text keeps at most 6 characters of the total and 20 of the name, e.g.
            // "1234.567" shows as "1234.5".
            String tot = rounding.doubleToString(itemtotal);

            int lenTot = tot.length();
            if (lenTot >= 6) {
               tot = tot.substring(0, 6);
            }
            String name = getParent().jTextName.getText();
            int lenName = name.length();
            if (lenName >= 20) {
               name = name.substring(0, 20);
            }
            _logger.debug("The total amount is :" + tot);

            // Refund forms write to the pole directly on this thread; the other forms queue a
            // PoleDevicePrint on the event queue. The parent window is then restored and
            // refocused.
            if (getParent().FormName.equals("JFrameRefund") || getParent().FormName.equals("JFrameRefundVerified") || getParent().FormName.equals("JFrameRefundSale")) {
               if (getParent().cp.isPolePresent()) {
                  getParent().cp.clearDisplay();
                  getParent().cp.writeCustomerPoleDisplay1(name, getParent().jTextQuantity.getText() + "@" + getParent().jTextRate.getText(), tot);
               }
               getParent().parent.setVisible(true);
               getParent().parent.setWindowFull(getParent().graphicsDevice);
               ((JFrameRefund) getParent().parent).setCustomFocus();
            } else if (getParent().FormName.equals("jFrameExchangeSale")) {
               _logger.debug("Log for pole display name={}, itemcount={}, sellingprice={} , total={} ,subtotal={}" + name + "---" + getParent().jTextQuantity.getText() + "==="
                  + getParent().jTextRate.getText(), tot);
               EventQueue.invokeLater(new PoleDevicePrint(getParent().cp, name, getParent().jTextQuantity.getText(), getParent().jTextRate.getText(), tot));
               getParent().parent.setVisible(true);
               getParent().parent.setWindowFull(getParent().graphicsDevice);
               ((JFrameExchangeSale) getParent().parent).setCustomFocus();
               // After an exchange-sale edit, the quick-pick popup reopens when the editor asks
               // for it.
               if (getParent().isShowQuickPickOnClose() && getParent().parent instanceof JFrameExchangeSale) {
                  ((JFrameExchangeSale) getParent().parent).loadQuickPickPopup();
               }
            } else {
               _logger.debug("Log for pole display name={}, itemcount={}, sellingprice={} , total={} ,subtotal={}" + name + "---" + getParent().jTextQuantity.getText() + "==="
                  + getParent().jTextRate.getText(), tot);
               EventQueue.invokeLater(new PoleDevicePrint(getParent().cp, name, getParent().jTextQuantity.getText(), getParent().jTextRate.getText(), tot));
               getParent().parent.setVisible(true);
               getParent().parent.setWindowFull(getParent().graphicsDevice);
               ((JFrameNormalSale) getParent().parent).setCustomFocus();
            }
            // The editor window is closed before the coupon check; the static reference still
            // points to it, so the check can reach its parent form.
            getParent().dispose();

            // check coupon verification
            isCouponVerificationNegative((SellingPrice * Quantity), itemTotalDiscount, getIndexOfItem());
         }
         // Runs whether or not validation passed. The gift-receipt list is keyed by UPC: a ticked
         // box adds the item once, and an unticked box removes it, so rows sharing a UPC share one
         // entry.
         boolean isItemExist = false;

         if (TransactionFactory.getListOfGiftReceiptItems().contains(getParent().jTextUPC.getText())) {
            isItemExist = true;
         }
         if (getParent().jCheckBoxEnableGiftReceipt.isSelected()) {
            if (!isItemExist) {
               TransactionFactory.setListOfGiftReceiptItems(getParent().jTextUPC.getText());
            }
         } else if (isItemExist) {
            TransactionFactory.getListOfGiftReceiptItems().remove(getParent().jTextUPC.getText());
         }
      } catch (Exception e) {
         // Failures are only logged; no dialog tells the user the save stopped.
         getLogger().error("", e);
      }
      // Refreshes the items-sold count and promotions, and updates the secondary display when it
      // is enabled (an exchange-sale form only).
      if (getParent().parent instanceof JFrameExchangeSale) {
      TransactionFactory.getInstance((JFrameExchangeSale) getParent().parent).setTotalItemSold();
      ((JFrameExchangeSale)getParent().parent).promotionalChk(((JFrameExchangeSale)getParent().parent).getTransactionTable());
      
      if(JFrameMainLogin.isCDSScreenEnabled){
	      ((JFrameExchangeSale)getParent().parent).addUpdateCartToSecondary(((JFrameExchangeSale)getParent().parent).getTransactionTable(),((JFrameExchangeSale)getParent().parent).jTextFieldNetTotal,
	    		  ((JFrameExchangeSale)getParent().parent).jTextFieldDiscount, ((JFrameExchangeSale)getParent().parent).jTextFieldItemTotal,((JFrameExchangeSale)getParent().parent).jTextFieldTax,
	    		  ((JFrameExchangeSale)getParent().parent).jTextFieldFixDiscount,((JFrameExchangeSale)getParent().parent).jTextItemTotalwoTax,((JFrameExchangeSale)getParent().parent).jTextFieldEdgeNetTotal);
      }
      }
   }

   /**
    * Compares the line's gross amount with its total discount as absolute values, so refund signs
    * do not matter. A discount above the gross, e.g. 12 on 10, passes "-2.0" and the row to the
    * exchange form and recalculates totals.
    */
   public void isCouponVerificationNegative(double itemTotal, double discount, int row) {
      if (discount < 0) {
         discount *= -1;
      }
      if (itemTotal < 0) {
         itemTotal *= -1;
      }
      double couponVerification = (itemTotal - discount);
      if (couponVerification < 0) {

         ((JFrameExchangeSale) getParent().parent).onItemEditMessageFlagTrue(Double.toString(couponVerification), row);
         ((JFrameExchangeSale) getParent().parent).CalculateTotals();
      }
   }

   /**
    * Sets this row's no-item change flag in TransactionFactory to true each time a coupon is
    * saved.
    */
   private void storeNothingAppliedToItem(String couponDesc) {
      TransactionFactory.getInstance().setChangeInNoItem(getIndexOfItem(), true);
   }

   /**
    * The change flag is cleared first and raised only when no description is stored for the row or
    * it differs, so saving the same coupon again leaves it false.
    */
   private void storeCouponAppliedToItem(String couponDesc) {
      TransactionFactory.getInstance().setChangeInCouponAppliedToItem(getIndexOfItem(), false);
      String couponDescStored = TransactionFactory.getInstance().getCouponAppliedToItem(getIndexOfItem());
      if (couponDescStored == null || !couponDescStored.equals(couponDesc)) {
         TransactionFactory.getInstance().setCouponAppliedToItem(getIndexOfItem(), couponDesc);
         TransactionFactory.getInstance().setChangeInCouponAppliedToItem(getIndexOfItem(), true);
      }
   }

   /**
    * A stored value of −1 or any other quantity counts as a change, e.g. stored 2 and new 3 raises
    * the flag and stores 3.
    */
   private void storeQuantityAppliedToItem(double quantity) {
      TransactionFactory.getInstance().setChangeInQuantityAppliedToItem(getIndexOfItem(), false);
      double quantityStored = TransactionFactory.getInstance().getQuantityAppliedToItem(getIndexOfItem());
      if (quantityStored == -1 || quantityStored != quantity) {
         TransactionFactory.getInstance().setQuantityAppliedToItem(getIndexOfItem(), quantity);
         TransactionFactory.getInstance().setChangeInQuantityAppliedToItem(getIndexOfItem(), true);
      }
   }

   /**
    * The coupon counts as applied at item level unless it matches the automatic coupon recorded
    * for this row; a row with no automatic coupon always counts.
    */
   private void storeCouponAppliedAtItemLevel(String couponDiscount) {
      String automaticCouponDesc = TransactionFactory.getInstance().getAutomaticCouponApplied(getIndexOfItem());
      boolean bCouponAppliedAtItemLevel = (automaticCouponDesc == null ? true : !automaticCouponDesc.equals(couponDiscount));
      TransactionFactory.getInstance().setCouponAppliedAtItemLevel(getIndexOfItem(), bCouponAppliedAtItemLevel);
   }

}
