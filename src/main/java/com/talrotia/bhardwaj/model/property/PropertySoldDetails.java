/*
 * Immutable sale summary with names and contacts of buyer, seller and selling party, plus amount.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertySoldDetails(
        String contractDate,
        String buyerName,
        String sellerName,
        String sellByName,
        String buyerContact,
        String sellerContact,
        String sellByContact,
        Integer sellBy,
        Integer amount

) {
}
