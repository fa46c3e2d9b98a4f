package com.obvenia.utilities;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Copies the properties of one object to another of the same kind, through their getters and
 * setters.
 */
public class TransferData {

    /**
     * Copies every property that source has a getter (getX/isX) and target a setter (setX) for,
     * except those named in excluded (e.g. "Password").
     */
    public static void transferData(Object source, Object target, String[] excluded) {
        if (source == null || target == null) {
            return;
        }
        List<String> skip = excluded == null ? null : Arrays.asList(excluded);
        for (Method getter : source.getClass().getMethods()) {
            String name = getter.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                property = name.substring(2);
            } else {
                continue;
            }
            if (getter.getParameterTypes().length != 0 || (skip != null && skip.contains(property))) {
                continue;
            }
            try {
                Method setter = target.getClass().getMethod("set" + property, getter.getReturnType());
                setter.invoke(target, getter.invoke(source));
            } catch (NoSuchMethodException ex) {
                // read-only property
            } catch (Exception ex) {
                Constants.logger.error("transferData: " + property, ex);
            }
        }
    }
}
