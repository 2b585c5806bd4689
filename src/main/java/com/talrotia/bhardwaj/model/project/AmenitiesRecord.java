/*
 * Immutable row holding one amenity's text, tied to a project by its id.
 */
package com.talrotia.bhardwaj.model.project;

public record AmenitiesRecord(
        int amenitiesId, String amenities, int fkProjectId
) {
}
