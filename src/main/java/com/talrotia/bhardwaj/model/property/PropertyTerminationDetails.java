/*
 * Immutable termination request: reason, date, tenancy and property ids, the new status as text,
 * and a nested deposit entry.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertyTerminationDetails(
        String reason,
        int propertyOnRentId,
        int propertyId,
        String newPropStatus,
        String terminationDate,
        DepositTrackerDetails depositTrackerDetails
) {
}
