/*
 * Immutable view of one tenancy. It holds the owner, tenant and rented-by contacts with names and
 * numbers, money terms, tenure, dates, termination data and a list of RentDetails. That list
 * reference is stored as passed, because the record has no constructor logic.
 */
package com.talrotia.bhardwaj.model.property;

import java.util.List;

public record PropertyOnRentDetails(
        String startDate,
        int ownerContactId,
        int tenantContactId,
        int rentedByContactId,
        String ownerName,
        String tenantName,
        String rentedByName,
        int deposit,
        int rent,
        int brokerage,
        int tenureIntMonths,
        int rentedBy,
        String endDate,
        int propertyOnRentId,
        int propertyId,
        String rentedByContactNumber,
        String ownerContactNumber,
        String tenantContactNumber,
        String terminationReason,
        String terminationDate,
        List<RentDetails> rentDetails
) {
}
