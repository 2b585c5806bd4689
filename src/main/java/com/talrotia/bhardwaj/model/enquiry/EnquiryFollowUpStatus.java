/*
 * Maps follow-up states to short codes, 0 for CLOSED and 1 for OPEN, and back again.
 */
package com.talrotia.bhardwaj.model.enquiry;

public enum EnquiryFollowUpStatus {
    CLOSED(0),
    OPEN(1);

    public final short enquiryCode;

    EnquiryFollowUpStatus(int enquiryCode) {
        this.enquiryCode = (short) enquiryCode;
    }

    /**
     * Linear scan of values(). For example, enquiryCode(1) gives OPEN, while 2 throws
     * IllegalArgumentException.
     */
    public static EnquiryFollowUpStatus enquiryCode(int enquiryCode) {
        for (EnquiryFollowUpStatus enquiryFollowUpStatus : EnquiryFollowUpStatus.values()) {
            if (enquiryFollowUpStatus.enquiryCode == enquiryCode) {
                return enquiryFollowUpStatus;
            }
        }
        throw new IllegalArgumentException("missing enquiry followup code " + enquiryCode);
    }
}
