/*
 * Maps five payment modes to fixed short codes 0 to 4. The reverse lookup scans values() and
 * throws IllegalArgumentException for anything else.
 */
package com.talrotia.bhardwaj.model.property;

public enum ModeOfPayment {

    CASH(0),
    CHEQUE(1),
    BANK_TRANSFER(2),
    DEMAND_DRAFT(3),
    UPI(4);

    public final short paymentCode;

    ModeOfPayment(int paymentCode) {
        this.paymentCode = (short) paymentCode;
    }


    /**
     * For example, paymentCode(4) returns UPI, while paymentCode(5) finds no match and throws.
     */
    public static ModeOfPayment paymentCode(int paymentCode) {
        for (ModeOfPayment statusObj : values()) {

            if (statusObj.paymentCode == paymentCode) {
                return statusObj;
            }
        }

        throw new IllegalArgumentException("missing payment code " + paymentCode);
    }


}
