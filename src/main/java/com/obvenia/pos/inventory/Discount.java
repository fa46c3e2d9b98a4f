package com.obvenia.pos.inventory;

import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;

/**
 * A discount (table discount) as DiscountTableHandler adds and deletes it; the id is the
 * collector's id.
 */
public class Discount extends Collector {

    private String name;
    private String rate;

    /**
     * A discount row: DiscountID, Description, Rate.
     */
    @Override
    public void setParameters(String[] rowData) {
        setId(new String[] { rowData[0] });
        name = rowData.length > 1 ? rowData[1] : null;
        rate = rowData.length > 2 ? rowData[2] : null;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public void printDebugInfo() {
        String[] id = getId();
        Constants.logger.debug("Discount id:" + (id == null ? null : String.join(",", id)) + " name:" + name + " rate:" + rate);
    }
}
