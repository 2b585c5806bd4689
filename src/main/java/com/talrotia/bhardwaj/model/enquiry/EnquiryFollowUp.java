/*
 * Immutable follow-up entry with two date strings, comments, and the enquiry and follow-up ids.
 */
package com.talrotia.bhardwaj.model.enquiry;

public record EnquiryFollowUp(String date, String followUpDate, String comments, int enquiryId, int followUpId) {
}
