/*
 * Computes loyalty points for a sale from program rows that LoyaltyProgramDetailsTableHandler
 * returns as String arrays. Column 0 holds the program type ("ITEM" or "CASH"), column 2 the
 * points, column 3 a quantity, and column 4 the category that item programs match. Item points
 * come from getPoinstForItemFromProgramDetails, which checks the item's category through
 * isItemEligible. Cash points come from getEarningsForCash. calculateActualPoints then combines
 * the two against the per-program maxima from obtainMaxEarningPoints, where index 0 is the cash
 * maximum and index 1 the item maximum.
 */
package com.obvenia.utilities;

import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.LoyaltyProgramDetailsTableHandler;

import java.util.ArrayList;

public class LoyaltyUtils {

	public static double getPoinstForItemFromProgramDetails(ArrayList programDetails, String itemID) {
		double points = 0;

		// Only the first "ITEM" row is used, because of the break below. A null or empty list, no
		// "ITEM" row, an ineligible item or a bad number in column 2 each yield 0.
		if (programDetails != null && programDetails.size() > 0) {

			for (Object programComponent : programDetails) {
				String[] programDetailsArray = (String[]) programComponent;
				if (programDetailsArray != null && programDetailsArray.length > 0
						&& programDetailsArray[0] != null
						&& programDetailsArray[0].equalsIgnoreCase("ITEM")) {
					try {
						boolean isItemEligible = isItemEligible(itemID, programDetailsArray);
						if (isItemEligible) {
							points = Double.parseDouble(programDetailsArray[2]);
						}
					} catch (Exception ex) {
						points = 0;
					}

					break;
				}

			}

		}
		return points;
	}

	public static double calculateActualPoints(double pointsForItem, double pointsForCash) {
		double points = 0;

		double maxForCash = 0;
		double maxForItem = 0;
		double actualMaxPoints = 0;
		try {
			LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();

			// Each call re-reads the maxima and the program rows through a new handler.
			double maxPointsArray[] = loyaltyProgramDetailsTableHandler.obtainMaxEarningPoints();
			String[] itemEarningDetails = null;
			String[] cashEarningDetails = null;

			ArrayList programDetails = loyaltyProgramDetailsTableHandler.getLoyaltyEarnedProgramDetails();

			if (programDetails != null) {
			    maxForCash = maxPointsArray[0];
				maxForItem = maxPointsArray[1];

			}

			// If programDetails is null, this loop throws, and the catch returns the uncapped sum.
			// Any row whose type is not "ITEM" counts as the cash row, and a later row replaces an
			// earlier one of the same kind.
			for (Object data : programDetails) {
				String[] loyaltyData = (String[]) data;
				if (loyaltyData[0].equals("ITEM")) {
					itemEarningDetails = loyaltyData;
				} else {
					cashEarningDetails = loyaltyData;
				}

			}

			// A missing cash or item row leaves its array null, so this line or the next throws
			// and the uncapped sum is returned.
			int cashQty = Integer.parseInt(cashEarningDetails[3]);
			int itemQty = Integer.parseInt(itemEarningDetails[3]);

		    boolean noLimits = false;
			
			// A zero maximum on an active program (quantity above 0) turns capping off entirely,
			// and the raw sum is returned.
			if (cashQty > 0) {
				if (maxForCash == 0) {
					noLimits = true;
				}
			}

			if (itemQty > 0) {
				if (maxForItem == 0) {
					noLimits = true;

				}

			}

			// The overall cap adds the maxima of the active programs. If neither program is
			// active, it falls back to the item maximum.
			if (cashQty > 0 && itemQty > 0) {
				actualMaxPoints = maxForCash + maxForItem;
			} else if (cashQty > 0 && itemQty <= 0) {
				actualMaxPoints = maxForCash;
			} else {
				actualMaxPoints = maxForItem;

			}

			double loyaltyPoints = pointsForCash + pointsForItem;

			if (noLimits) {
				points = loyaltyPoints;
			} else {

				// Each side is capped only from above, so negative inputs pass through. For
				// example, item 30 and cash 50 with maxima 20 and 40 become 20 and 40, so the
				// result is 60.
				pointsForItem = getActualPointsForItem(pointsForItem, maxForItem);
				pointsForCash = getActualPointsForCash(pointsForCash, maxForCash);

				loyaltyPoints = pointsForCash + pointsForItem;

				if (loyaltyPoints > actualMaxPoints) {
					points = actualMaxPoints;
				} else {
					points = loyaltyPoints;

				}

				// Negative totals are limited in size by the same cap. For example, item -30 plus
				// cash -50 with a cap of 60 gives -80, which is clamped to -60.
				if (loyaltyPoints < 0) {

					if (-1 * loyaltyPoints > actualMaxPoints) {
						loyaltyPoints = -1 * actualMaxPoints;
					}

					points = loyaltyPoints;
				}

			}

			

		} catch (Exception ex) {
			points = pointsForCash + pointsForItem;
		}

		return points;

	}

	private static double getActualPointsForItem(double pointsForItem, double maxForItem) {
		double actualForItem = 0;

		if (pointsForItem > maxForItem) {
			actualForItem = maxForItem;
		} else {
			actualForItem = pointsForItem;
		}

		return actualForItem;
	}

	private static double getActualPointsForCash(double pointsForCash, double maxForCash) {
		double actualForCash = 0;

		if (pointsForCash > maxForCash) {
			actualForCash = maxForCash;

		} else {

			actualForCash = pointsForCash;
		}

		return actualForCash;
	}

	private static boolean isItemEligible(String itemID, String[] programDetailsArray) {
		boolean isEligible = false;

		// the item id goes into the query unquoted, so only numeric ids are accepted
		if (itemID != null && itemID.trim().length() > 0 && itemID.trim().matches("-?\\d+")) {

			if (programDetailsArray != null && programDetailsArray.length > 0) {
				try {
					ItemTableHandler itemTableHandler = new ItemTableHandler();
					ArrayList result = itemTableHandler.getData(
							"SELECT CategoryID from item where ItemID = " + itemID);

					// Only the first result row is read. No row, or a null category, throws and is
					// treated as not eligible.
					String categoryID = ((String[]) result.get(0))[0];

					if (categoryID.equalsIgnoreCase(programDetailsArray[4])) {
						isEligible = true;
					}
				} catch (Exception ex) {
					System.out.print(ex.getMessage());
					ex.printStackTrace();
					isEligible = false;

				}

			}
		}

		return isEligible;
	}

	public static String[] getItemLoyaltyDetails() {

		try {
			LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
			ArrayList loyaltyProgramList = loyaltyProgramDetailsTableHandler.getLoyaltyEarnedProgramDetails();

			if (loyaltyProgramList != null && loyaltyProgramList.size() > 0) {
				// Returns the first "ITEM" row whose points and quantity both parse above zero. It
				// returns null if there is none or if any row throws while being checked,
				// including a null type in column 0.
				for (Object loyaltyObject : loyaltyProgramList) {
					String[] details = (String[]) loyaltyObject;
					if (details != null && details.length > 0) {
						if (details[0].equals("ITEM")) {
							if (Double.parseDouble(details[2]) > 0) {
								if (Double.parseDouble(details[3]) > 0) {

									return details;
								}

							}
						}

					}

				}
			}

		} catch (Exception e) {

		}

		return null;
	}

	public static String[] getCashLoyaltyDetails() {
		try {
			LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
			ArrayList loyaltyProgramList = loyaltyProgramDetailsTableHandler.getLoyaltyEarnedProgramDetails();

			// Same selection as getItemLoyaltyDetails, applied to "CASH" rows.
			if (loyaltyProgramList != null && loyaltyProgramList.size() > 0) {
				for (Object loyaltyObject : loyaltyProgramList) {
					String[] details = (String[]) loyaltyObject;
					if (details != null && details.length > 0) {
						if (details[0].equals("CASH")) {
							if (Double.parseDouble(details[2]) > 0) {
								if (Double.parseDouble(details[3]) > 0) {
									return details;
								}

							}
						}

					}

				}
			}

		} catch (Exception e) {

		}

		return null;
	}

	public static double getMaxPointsForCash() {
		try {
			// Any failure to read the maxima, including a null or short array, yields 0, which
			// callers treat as having no cap.
			return getMaxPoints()[0];
		} catch (Exception ex) {
			return 0;
		}
	}

	public static double getMaxPointsForItem() {
		try {
			return getMaxPoints()[1];
		} catch (Exception ex) {
			return 0;
		}
	}

	private static double[] getMaxPoints() {
		LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
		double maxPointsArray[] = loyaltyProgramDetailsTableHandler.obtainMaxEarningPoints();

		return maxPointsArray;
	}

	public static double getEarningsForCash(double price, String[] cashDetails, int typeOfSale) {
		try {
			Double maxForCash = getMaxPointsForCash();

			Double quantity = null;

			double totalPointsForCash = 0;

			// Points are price divided by column 3, rounded, then multiplied by column 2. A column
			// 3 of zero gives 0 points. For a typeOfSale of 1, ceil rounds a negative price toward
			// zero: -25/10 = -2.5 becomes -2, so with 1 point per unit the result is -2. A
			// negative total larger in size than a nonzero maximum is clamped to minus that
			// maximum.
			if (typeOfSale == 1) {
				if (Double.parseDouble(cashDetails[3]) != 0) {
					quantity = price / Double.parseDouble(cashDetails[3]);
				} else {
					quantity = 0.0;
				}

				quantity = Math.ceil(quantity);
				totalPointsForCash = Double.parseDouble(cashDetails[2]) * quantity;
				if (maxForCash != 0) {
					if (-1 * totalPointsForCash > maxForCash) {
						totalPointsForCash = -1 * maxForCash;

					}
				}
			} else {
				if (Double.parseDouble(cashDetails[3]) != 0) {
					quantity = price / Double.parseDouble(cashDetails[3]);
				} else {
					quantity = 0.0;
				}

				// Otherwise the result is floored, and positive totals are capped. For example,
				// 25/10 = 2.5 floors to 2, and with 1 point per unit a maximum of 1 leaves 1
				// point.
				quantity = Math.floor(quantity);

				totalPointsForCash = Double.parseDouble(cashDetails[2]) * quantity;

				if (maxForCash != 0) {
					if (totalPointsForCash > maxForCash) {
						totalPointsForCash = maxForCash;

					}

				}

			}

			return totalPointsForCash;

		} catch (Exception ex) {

			// A missing or unparsable column, or a null cashDetails array, gives 0 points.
			return 0;

		}

	}
}
