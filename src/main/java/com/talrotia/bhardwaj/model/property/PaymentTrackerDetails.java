/*
 * Immutable rent payment entry for one rented property and billing month. The payment mode is a
 * raw int, and the date is kept both as text and as a LocalDate.
 */
package com.talrotia.bhardwaj.model.property;

import java.time.LocalDate;

public record PaymentTrackerDetails(
        String paymentDate,
        String monthYear,
        int modeOfPayment,
        String paymentReference,
        int amount,
        int paymentTrackerId,
        int propertyOnRentId,
        String createdOn,
        String modifyOn,
        String comments,
        LocalDate localDate
) {
}
