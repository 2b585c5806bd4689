/*
 * Immutable detail view of a property. It combines the group, the offering contact, furnishing
 * code, tenant and contract dates, contact ids and a String-to-String map of extra attributes.
 */
package com.talrotia.bhardwaj.model.property;

import java.util.Map;

public record PropertyDetails(
        String groupName,
        int offeredBy,
        String name,
        String contact,
        int furnishing,
        String createdOn,
        String modifiedOn,
        String tenantName,
        String tenantContact,
        String contractStartDate,
        String contractEndDate,
        int contactId,
        int tenantContactId,
        Map<String, String> propertyAdditionalDetails,
        String unAvailableUntil
) {
}
