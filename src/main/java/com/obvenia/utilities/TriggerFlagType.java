package com.obvenia.utilities;

/**
 * The trigger flags an item can carry in item_extended_info (Key SKU_TYPE, Value one of the *_VAL
 * values), and the flag names TriggerFlagService maps them to.
 */
public enum TriggerFlagType {

    SKU_TYPE("SKU_TYPE"),
    FORCE_QUNATITY_VAL("Force Quantity"),
    FORCE_WEIGHING_VAL("Force Weighing"),
    EMBEDDED_PRICE_VAL("Embedded Price"),
    EMBEDDED_QUANTITY_VAL("Embedded Quantity"),
    EMBEDDED_PRICE_2_VAL("Embedded Price 2"),
    FORCE_QUNATITY("FORCE_QUANTITY"),
    FORCE_WEIGHING("FORCE_WEIGHING"),
    EMBEDDED_PRICE("EMBEDDED_PRICE"),
    EMBEDDED_QUANTITY("EMBEDDED_QUANTITY"),
    EMBEDDED_PRICE_2("EMBEDDED_PRICE_2");

    private final String value;

    private TriggerFlagType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
