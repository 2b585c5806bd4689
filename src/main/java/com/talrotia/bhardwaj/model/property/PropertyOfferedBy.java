/*
 * Maps two offer types to short codes, DIRECT to 0 and IN_DIRECT to 1. The lookup scans values()
 * and throws IllegalArgumentException for any other code.
 */
package com.talrotia.bhardwaj.model.property;

public enum PropertyOfferedBy {

    DIRECT(0),IN_DIRECT(1);

    public final short PropertyOfferedByCode;

    PropertyOfferedBy(int propertyOfferedBy) {
        this.PropertyOfferedByCode = (short) propertyOfferedBy;
    }


    /**
     * For example, PropertyOfferedByCode(1) returns IN_DIRECT, while PropertyOfferedByCode(2)
     * matches nothing and throws.
     */
    public static PropertyOfferedBy PropertyOfferedByCode(int PropertyOfferedByCode) {
        for (PropertyOfferedBy statusObj : values()) {

            if (statusObj.PropertyOfferedByCode == PropertyOfferedByCode) {
                return statusObj;
            }
        }

        throw new IllegalArgumentException("missing PropertyOfferedBy code " + PropertyOfferedByCode);
    }


}
