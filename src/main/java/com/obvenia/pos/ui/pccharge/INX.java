package com.obvenia.pos.ui.pccharge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One PCCharge request (.INX): the fields are set one by one and getXMLRequest gives them as the
 * XML elements PCCharge reads. The fields are kept per class, so the request last built is the
 * one getXMLRequest returns; a new INX starts an empty request.
 */
public class INX {

    private static final Map<String, String> fields = new LinkedHashMap<String, String>();

    public INX() {
        synchronized (fields) {
            fields.clear();
        }
    }

    public void setINX(String name, String value) {
        synchronized (fields) {
            fields.put(name, value == null ? "" : value);
        }
    }

    /** The request's fields as &lt;NAME&gt;value&lt;/NAME&gt; elements, in the order they were set. */
    public static String getXMLRequest() {
        StringBuilder xml = new StringBuilder();
        synchronized (fields) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                xml.append('<').append(field.getKey()).append('>');
                xml.append(escape(field.getValue()));
                xml.append("</").append(field.getKey()).append('>');
            }
        }
        return xml.toString();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
