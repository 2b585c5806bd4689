/*
 * Immutable name and value pair attached to a project through its project id.
 */
package com.talrotia.bhardwaj.model.project;

public record ProjectAdditionalDetails(
        int additionalId, String name, String value, int fkProjectId
) {
}
