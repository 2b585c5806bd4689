/*
 * Maps eight property states to fixed short codes 0 to 7. The reverse lookup scans values() in
 * order and throws IllegalArgumentException for any unmatched code.
 */
package com.talrotia.bhardwaj.model.property;

public enum PropertyStatus {

    FOR_RENT(0),
    FOR_SELL(1),
    ON_RENT(2),
    FOR_RENT_AND_SELL(3),
    NOT_FOR_RENT_OR_SELL(4),
    SOLD(5),
    TERMINATE(6),
    RENEWAL(7);

    public final short propertyCode;

    PropertyStatus(int propertyCode) {
        this.propertyCode = (short) propertyCode;
    }


    /**
     * For example, propertyCode(2) returns ON_RENT, while propertyCode(8) matches nothing and
     * throws.
     */
    public static PropertyStatus propertyCode(int propertyCode) {
        for (PropertyStatus statusObj : values()) {

            if (statusObj.propertyCode == propertyCode) {
                return statusObj;
            }
        }

        throw new IllegalArgumentException("missing property code " + propertyCode);
    }


}
