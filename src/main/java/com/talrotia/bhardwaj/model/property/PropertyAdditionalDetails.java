/*
 * Immutable name and value pair attached to a property through its property id.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertyAdditionalDetails(
        int additionalId,
        String name,
        String value,
        int fkPropertyId
) {
}
