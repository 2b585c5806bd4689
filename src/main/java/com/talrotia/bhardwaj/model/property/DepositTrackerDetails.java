/*
 * Immutable deposit payment entry. The payment mode is a raw int code, and the date is carried
 * both as text and as a LocalDate.
 */
package com.talrotia.bhardwaj.model.property;

import java.time.LocalDate;

public record DepositTrackerDetails(
        String paymentDate,
        int modeOfPayment,
        String paymentReference,
        int amount,
        int depositTrackerId,
        int propertyOnRentId,
        String comments,
        LocalDate localDate,
        String paidBy
) {
}
