/*
 * Maps enquiry states to short codes, 0 for IN_ACTIVE and 1 for ACTIVE, and back again.
 */
package com.talrotia.bhardwaj.model.enquiry;

public enum EnquiryStatus {
    IN_ACTIVE(0),
    ACTIVE(1);

    public final short enquiryCode;

    EnquiryStatus(int enquiryCode) {
        this.enquiryCode = (short) enquiryCode;
    }

    /**
     * Linear search over values(). For example, enquiryCode(0) gives IN_ACTIVE, while any
     * unmatched code throws IllegalArgumentException.
     */
    public static EnquiryStatus enquiryCode(int enquiryCode) {
        for (EnquiryStatus enquiryStatus : EnquiryStatus.values()) {
            if (enquiryStatus.enquiryCode == enquiryCode) {
                return enquiryStatus;
            }
        }
        throw new IllegalArgumentException("missing enquiry code " + enquiryCode);
    }
}
