/*
 * Immutable rent condition: a month range, rent amount and revision interval as text.
 */
package com.talrotia.bhardwaj.model.property;

public record RentDetails(
        String startMonth,
        String endMonth,
        int rentAmount,
        String rentRevisedInMonths,
        int rentConditionId
) {
}
