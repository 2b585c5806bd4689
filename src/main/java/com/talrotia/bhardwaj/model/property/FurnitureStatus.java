/*
 * Maps three furnishing states to fixed short codes 0 to 2. The lookup scans values() in turn and
 * throws IllegalArgumentException for any other code, for example 3 or -1.
 */
package com.talrotia.bhardwaj.model.property;

public enum FurnitureStatus {
    FURNISHED(0),
    NON_FURNISHED(1),
    SEMI_FURNISHED(2);
    public final short furnitureCode;

    FurnitureStatus(int furnitureCode) {
        this.furnitureCode = (short) furnitureCode;
    }


    /**
     * The int argument is compared against the widened short code, so furnitureCode(2) returns
     * SEMI_FURNISHED.
     */
    public static FurnitureStatus furnitureCode(int furnitureCode) {
        for (FurnitureStatus statusObj : values()) {

            if (statusObj.furnitureCode == furnitureCode) {
                return statusObj;
            }
        }

        throw new IllegalArgumentException("missing furniture code " + furnitureCode);
    }
}
