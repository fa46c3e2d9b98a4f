/*
 * Holds one loyalty program's settings: string constants name the program kinds and merchandise
 * types, and public fields carry the values. Every field is public and also has a getter and
 * setter, so direct access and the accessors read and write the same value. The constants are
 * static but not final, so any code can reassign them.
 */
package com.obvenia.pos.transactions;

/*
this class encapsulates all the loyalty program settings
*/

public class LoyaltyProgramDetails
{
	public static String CASH_PROGRAM="CASH";
	/**
	 * Has the same value as MERCHANDIZE_TYPE_ITEM, so a string equal to "ITEM" matches both
	 * constants and cannot tell them apart.
	 */
	public static String ITEM_PROGRAM="ITEM";
	
	public static String MERCHANDIZE_PROGRAM="MERCHANDISE";
	public static String MERCHANDIZE_TYPE_CATEGOREY="CATEGORY";
	public static String MERCHANDIZE_TYPE_ITEM="ITEM";
	
	public String getPointType() 
	{
		return pointType;
	}
	
	public void setPointType(String pointType) 
	{
		this.pointType = pointType;
	}
	
	public String getEarnType() 
	{
		return earnType;
	}
	
	public void setEarnType(String earnType) 
	{
		this.earnType = earnType;
	}
	
	public String getRedeemType() 
	{
		return redeemType;
	}
	
	public void setRedeemType(String redeemType) 
	{
		this.redeemType = redeemType;
	}
	
	public String getMerchandizeType() 
	{
		return merchandizeType;
	}
	
	public void setMerchandizeType(String merchandizeType) 
	{
		this.merchandizeType = merchandizeType;
	}
	
	/**
	 * Boxed Long, so it returns null until set, and unboxing that null into a long throws
	 * NullPointerException.
	 */
	public Long getPoints() 
	{
		return points;
	}
	
	public void setPoints(Long points) 
	{
		this.points = points;
	}
	
	public Long getUnitValue() 
	{
		return unitValue;
	}
	
	public void setUnitValue(Long unitValue) 
	{
		this.unitValue = unitValue;
	}
	
	public String getDeterminedValue() 
	{
		return determinedValue;
	}
	
	public void setDeterminedValue(String determinedValue) 
	{
		this.determinedValue = determinedValue;
	}
	
	public String getReferenceId() 
	{
		return referenceId;
	}
	
	public void setReferenceId(String referenceId) 
	{
		this.referenceId = referenceId;
	}
	
	public String pointType;//defined as either CASH OR ITEM
	public String earnType;
	public String redeemType;
	public String merchandizeType;//defined as either CATEGORY or ITEM
	public Long points;
	public Long unitValue;
	public String determinedValue;//points,amount etc based on the pointType, earnType and redeemType
	public String referenceId;
}
