/*
 * Immutable set of property filter switches. noOfDays is an int that defaults to 0 and sits beside
 * the boolean flags.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertyFilterCriteria(
        boolean forRent,
        boolean forSale,
        boolean onRent,
        String offeredByType,
        String furnishingStatus,
        boolean pendingForRenewal,
        boolean unavailableProperties,
        boolean alreadyAvailable,
        boolean availableWithInDays,
        int noOfDays
) {
}
