package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Collector;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The register table: the register this install belongs to (RegisterID, POSID, Status). Through
 * handleCollector (fetch) it gives UserManagement the rows RegisterID, POSID.
 */
public class RegisterTableHandler extends TableHandler {

    private static final String FETCH_REGISTER = "select RegisterID, POSID from register";
    private static final String FETCH_BY_ID = "select RegisterID, POSID, Status from register where RegisterID = ?";

    public RegisterTableHandler() {
    }

    public RegisterTableHandler(String jndiName) {
        super(jndiName);
    }

    private String[] getRegister(String registerId) {
        if (registerId == null) {
            return null;
        }
        ArrayList list = executeQueryAsPreparedStatement(FETCH_BY_ID, Arrays.asList(registerId.trim()));
        return list == null ? null : (String[]) list.get(0);
    }

    /** True when the register is on file here. */
    public boolean isRegisterID(String registerId) {
        return getRegister(registerId) != null;
    }

    /** True when the register's status says it has been terminated. */
    public boolean isTerminatedID(String registerId) {
        String[] register = getRegister(registerId);
        return register != null && register[2] != null && register[2].trim().equalsIgnoreCase("Terminated");
    }

    /** The POS id of the register, null when it is not on file. */
    public String posID(String registerId) {
        String[] register = getRegister(registerId);
        return register == null ? null : register[1];
    }

    /** The register rows (RegisterID, POSID) into the collector's list. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        Collector collector = getCollector();
        ArrayList list = executeQuery(FETCH_REGISTER);
        if (collector != null) {
            collector.setList(list);
        }
        return list != null;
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
}
