package com.pax.poslink.internal;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Builds a map in insertion order.
 */

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<Object, Object> map = new LinkedHashMap<Object, Object>();

    public static MapBuilder create() {
        return new MapBuilder();
    }

    public MapBuilder put(Object key, Object value) {
        map.put(key, value);
        return this;
    }

    public Map<Object, Object> build() {
        return Collections.unmodifiableMap(map);
    }
}
