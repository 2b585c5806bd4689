/*
 * Immutable rent offer terms: deposit, rent and the offering contact's id and name.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertyForRentDetails(
        int offeredBy,
        int deposit,
        int rent,
        int contactId,
        String contactName
) {
}
