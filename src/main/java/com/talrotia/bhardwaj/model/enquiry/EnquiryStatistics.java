/*
 * Pairs a date, held as text and as a LocalDate, with an integer count.
 */
package com.talrotia.bhardwaj.model.enquiry;

import java.time.LocalDate;

public record EnquiryStatistics(String date, int count, LocalDate localDate) {
}
