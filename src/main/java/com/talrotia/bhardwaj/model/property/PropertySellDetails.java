/*
 * Immutable sale entry. Every component is a boxed Integer apart from date, so any of them may be
 * null.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertySellDetails(
        String date,
        Integer buyerContactId,
        Integer sellerContactId,
        Integer saleBy,
        Integer saleByContactId,
        Integer amount,
        Integer brokerage,
        Integer propertyId,
        Integer propertyStatus
) {
}
