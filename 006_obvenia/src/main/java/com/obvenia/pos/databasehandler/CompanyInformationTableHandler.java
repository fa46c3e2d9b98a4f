package com.obvenia.pos.databasehandler;

import java.util.ArrayList;

/**
 * The company table (the merchant's own details and settings).
 */
public class CompanyInformationTableHandler extends TableHandler {

    private static final String FETCH_LOYALTY_PROGRAM = "select loyalty_program from company";

    /** The company's loyalty program setting ("CHECKED" when it is on); null when not on file. */
    public ArrayList getLoyaltyProgramDetails() {
        return executeQuery(FETCH_LOYALTY_PROGRAM);
    }

    /** The company details come from the server; there is nothing to add here. */
    public boolean add() {
        return false;
    }

    /** The company details come from the server; there is nothing to update here. */
    public boolean update() {
        return false;
    }

    /** The company details come from the server; there is nothing to delete here. */
    public boolean delete() {
        return false;
    }

    /** The details are read through getLoyaltyProgramDetails. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        return false;
    }
}
