/*
 * Computes loyalty points for a sale from the earning rules returned by
 * LoyaltyProgramDetailsTableHandler. Each rule is a String array: element 0 is a type ("ITEM" or,
 * for cash rules, "CASH"), element 2 is a points amount, element 3 is a quantity, and for item
 * rules element 4 is a category id compared with the item's CategoryID. Item points come from the
 * first ITEM rule when the item's category matches. Cash points divide the price into blocks of
 * the rule's quantity and multiply by its points. calculateActualPoints then limits the combined
 * total using the per-type maxima from obtainMaxEarningPoints, with index 0 for cash and index 1
 * for item. Most public methods catch exceptions and return 0, null or the unlimited sum instead
 * of throwing.
 */
package com.obvenia.utilities;

import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.LoyaltyProgramDetailsTableHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class LoyaltyUtils
{
    /**
     * Only the first ITEM rule is checked, because the loop breaks there whether or not the item
     * matched. A null or empty list gives 0.
     */
    public static double getPoinstForItemFromProgramDetails(ArrayList programDetails,
            String itemID)
    {
        double points = 0;
        if (programDetails != null && programDetails.size() > 0)
        {
            for (Iterator iter = programDetails.iterator(); iter.hasNext();)
            {
                Object obj = iter.next();
                String programDetailsArray[] = (String[]) obj;
                if (programDetailsArray != null && programDetailsArray.length > 0
                        && programDetailsArray[0] != null
                        && programDetailsArray[0].equalsIgnoreCase("ITEM"))
                {

                    // A failed eligibility check or an unparseable element 2 leaves the result at
                    // 0.
                    try
                    {
                        boolean isItemEligible = isItemEligible(itemID, programDetailsArray);
                        if (isItemEligible)
                        {
                            points = Double.parseDouble(programDetailsArray[2]);
                        }
                    }
                    catch (Exception ex)
                    {
                        points = 0;
                    }
                    break;
                }
            }

        }
        return points;
    }

    /**
     * Caps each type at its own maximum, then caps the sum at the maxima of the active types.
     * Example: maxForCash 50, maxForItem 20, both quantities positive, item 30 and cash 40 give 20
     * + 40 = 60, which is under the cap of 70, so the result is 60.
     */
    public static double calculateActualPoints(double pointsForItem, double pointsForCash)
    {
        double points = 0;

        double maxForCash = 0;
        double maxForItem = 0;
        double actualMaxPoints = 0;

        try
        {
            LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
            double[] maxPointsArray = loyaltyProgramDetailsTableHandler
                    .obtainMaxEarningPoints();
            ArrayList programDetails = loyaltyProgramDetailsTableHandler
                    .getLoyaltyEarnedProgramDetails();
            String[] itemEarningDetails = null;
            String[] cashEarningDetails = null;

            if (programDetails != null)
            {
                maxForCash = maxPointsArray[0];
                maxForItem = maxPointsArray[1];
            }
            // Any row that is not "ITEM" counts as the cash rule, and the last row of each kind
            // wins.
            for (Iterator iter = programDetails.iterator(); iter.hasNext();)
            {
                Object obj = iter.next();
                String loyaltyData[] = (String[]) obj;
                if (loyaltyData[0].equals("ITEM"))
                {
                    itemEarningDetails = loyaltyData;
                    continue;
                }
                cashEarningDetails = loyaltyData;
            }

            // If either kind of rule is absent, its array is still null here, so control goes to
            // the catch block and the unlimited sum is returned.
            int cashQty = Integer.parseInt(cashEarningDetails[3]);
            int itemQty = Integer.parseInt(itemEarningDetails[3]);
            boolean noLimits = false;
            // A maximum of 0 with a positive quantity is read as "no limit". The whole total,
            // including the other type's points, is then returned uncapped.
            if ((cashQty > 0 && maxForCash == 0) || (itemQty > 0 && maxForItem == 0))
            {
                noLimits = true;
            }
            // The else branch also covers both quantities being 0 or less, and then uses
            // maxForItem alone.
            if (cashQty > 0 && itemQty > 0)
            {
                actualMaxPoints = maxForCash + maxForItem;
            }
            else if (cashQty > 0 && itemQty <= 0)
            {
                actualMaxPoints = maxForCash;
            }
            else
            {
                actualMaxPoints = maxForItem;
            }
            double loyaltyPoints = pointsForCash + pointsForItem;
            if (noLimits)
            {
                points = loyaltyPoints;
            }
            else
            {
                // The per-type caps only limit from above, so negative points (returns) pass
                // through them unchanged.
                pointsForItem = getActualPointsForItem(pointsForItem, maxForItem);
                pointsForCash = getActualPointsForCash(pointsForCash, maxForCash);
                loyaltyPoints = pointsForCash + pointsForItem;
                if (loyaltyPoints > actualMaxPoints)
                {
                    points = actualMaxPoints;
                }
                else
                {
                    points = loyaltyPoints;
                }
                // Negative totals are floored at minus the overall cap. Example: a total of -80
                // with a cap of 70 becomes -70.
                if (loyaltyPoints < 0)
                {
                    if ((-1 * loyaltyPoints) > actualMaxPoints)
                    {
                        loyaltyPoints = -1 * actualMaxPoints;
                    }
                    points = loyaltyPoints;
                }
            }
        }
        catch (Exception ex)
        {
            points = pointsForCash + pointsForItem;
        }

        return points;
    }

    /**
     * Returns the smaller of the two values. A maximum of 0 turns any positive points into 0,
     * which is why the caller checks for the zero-means-unlimited case first.
     */
    private static double getActualPointsForItem(double pointsForItem, double maxForItem)
    {
        double actualForItem = 0;
        if (pointsForItem > maxForItem)
        {
            actualForItem = maxForItem;
        }
        else
        {
            actualForItem = pointsForItem;
        }
        return actualForItem;
    }

    /**
     * Same rule as the item variant: the smaller of the points and the maximum.
     */
    private static double getActualPointsForCash(double pointsForCash, double maxForCash)
    {
        double actualForCash = 0;
        if (pointsForCash > maxForCash)
        {
            actualForCash = maxForCash;
        }
        else
        {
            actualForCash = pointsForCash;
        }
        return actualForCash;
    }

    /**
     * An item is eligible when the CategoryID in the first result row equals rule element 4,
     * ignoring case. A blank id or a non-numeric id gives false without running a query. An empty
     * result makes get(0) throw, which the catch turns into false.
     */
    private static boolean isItemEligible(String itemID, String[] programDetailsArray)
    {
        boolean isEligible = false;
        if (itemID != null && itemID.trim().length() > 0 && programDetailsArray != null
                && programDetailsArray.length > 0)
        {
            try
            {
                // the id is placed unquoted in the query, so only plain numbers are accepted
                if (itemID.trim().matches("\\d+"))
                {
                    ItemTableHandler itemTableHandler = new ItemTableHandler();
                    ArrayList result = itemTableHandler
                            .getData("SELECT CategoryID from item where ItemID = " + itemID.trim());
                    String[] categoryIDArray = (String[]) result.get(0);
                    String categoryID = categoryIDArray[0];
                    if (categoryID.equalsIgnoreCase(programDetailsArray[4]))
                    {
                        isEligible = true;
                    }
                }
            }
            catch (Exception ex)
            {
                System.out.print(ex.getMessage());
                ex.printStackTrace();
                isEligible = false;
            }

        }

        return isEligible;
    }

    /**
     * Returns the first ITEM rule whose points (element 2) and quantity (element 3) are both
     * positive. It returns null when there is no such rule, or when any row checked before a match
     * throws, for example on an unparseable number.
     */
    public static String[] getItemLoyaltyDetails()
    {
        try
        {
            LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
            ArrayList loyaltyProgramList = loyaltyProgramDetailsTableHandler
                    .getLoyaltyEarnedProgramDetails();
            if (loyaltyProgramList != null && loyaltyProgramList.size() > 0)
            {
                for (Iterator iter = loyaltyProgramList.iterator(); iter.hasNext();)
                {
                    Object obj = iter.next();
                    String[] details = (String[]) obj;
                    if (details != null && details.length > 0
                            && details[0].equals("ITEM"))
                    {

                        if (Double.parseDouble(details[2]) > 0
                                && Double.parseDouble(details[3]) > 0)
                        {
                            return details;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            return null;
        }
        return null;
    }

    /**
     * Returns the first CASH rule whose points and quantity are both positive, with the same null
     * cases as the item variant.
     */
    public static String[] getCashLoyaltyDetails()
    {

        try
        {
            LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
            ArrayList loyaltyProgramList = loyaltyProgramDetailsTableHandler
                    .getLoyaltyEarnedProgramDetails();
            if (loyaltyProgramList != null && loyaltyProgramList.size() > 0)
            {
                for (Iterator iter = loyaltyProgramList.iterator(); iter.hasNext();)
                {
                    Object obj = iter.next();
                    String[] details = (String[]) obj;
                    if (details != null && details.length > 0
                            && details[0].equals("CASH"))
                    {

                        if (Double.parseDouble(details[2]) > 0
                                && Double.parseDouble(details[3]) > 0)
                        {
                            return details;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            return null;
        }
        return null;
    }

    /**
     * On failure this returns 0, which callers read as no cap.
     */
    public static double getMaxPointsForCash()
    {
        try
        {
            return getMaxPoints()[0];
        }
        catch (Exception ex)
        {
            return 0; // invalid data
        }
    }

    /**
     * Index 1 of the maxima array. On failure this returns 0, which callers read as no cap.
     */
    public static double getMaxPointsForItem()
    {
        try
        {
            return getMaxPoints()[1];
        }
        catch (Exception ex)
        {
            return 0; // invalid data
        }
    }

    private static double[] getMaxPoints()
    {
        LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
        return loyaltyProgramDetailsTableHandler.obtainMaxEarningPoints();
    }

    /**
     * The points are element 2 multiplied by the number of blocks of element 3 that fit in the
     * price. Sale type 1 and all other types round the block count differently and apply the cap
     * differently.
     */
    public static double getEarningsForCash(double price, String[] cashDetails, int typeOfSale)
    {
        try
        {
            Double maxForCash = LoyaltyUtils.getMaxPointsForCash();
            Double data = null;
            double totalPointsForCash = 0;
            // Type 1 rounds with ceil, which moves negative prices toward zero, and caps only
            // negative totals. Example: price -25, quantity 10 and points 2 give ceil(-2.5) = -2
            // blocks, or -4 points, which a maximum of 3 turns into -3.
            if (typeOfSale == 1)
            {
                // A zero quantity counts as zero blocks, so the double division never produces
                // Infinity or NaN.
                if (Double.parseDouble(cashDetails[3]) != 0)
                {
                    data = price / Double.parseDouble(cashDetails[3]);
                }
                else
                {
                    data = 0d;
                }
                data = Math.ceil(data);
                totalPointsForCash = Double.parseDouble(cashDetails[2]) * data;
                if (maxForCash != 0 && (-1 * totalPointsForCash) > maxForCash)
                {
                    totalPointsForCash = -1 * maxForCash;
                }
            }
            else
            {
                if (Double.parseDouble(cashDetails[3]) != 0)
                {
                    data = price / Double.parseDouble(cashDetails[3]);
                }
                else
                {
                    data = 0d;
                }
                // Other sale types round down. Example: price 25, quantity 10 and points 2 give 2
                // blocks, or 4 points, which a maximum of 3 caps to 3. A maximum of 0 leaves the
                // total uncapped.
                data = Math.floor(data);
                totalPointsForCash = Double.parseDouble(cashDetails[2]) * data;
                if (maxForCash != 0 && totalPointsForCash > maxForCash)
                {
                    totalPointsForCash = maxForCash;
                }
            }
            return totalPointsForCash;
        }
        catch (Exception ex)
        {
            // Null cashDetails or an unparseable rule field gives 0 points.
            return 0; // invalid data
        }
    }
}
