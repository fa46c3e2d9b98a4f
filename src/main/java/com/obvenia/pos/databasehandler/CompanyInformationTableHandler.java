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

    public boolean add() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean update() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean fetch(boolean fetchAllTableAttributes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
