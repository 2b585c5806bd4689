/*
 * Immutable status change with its date. statusId is a boxed Integer and may be null.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertyAuditStatus(
        String date,
        String status,
        Integer statusId
) {
}
