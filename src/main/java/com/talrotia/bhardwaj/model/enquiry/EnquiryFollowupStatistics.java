/*
 * Pairs a status label with an integer count; immutable, with value equality.
 */
package com.talrotia.bhardwaj.model.enquiry;

public record EnquiryFollowupStatistics(String status, int count) {
}
