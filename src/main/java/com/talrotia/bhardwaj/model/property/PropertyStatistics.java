/*
 * Immutable pair of a status name and how many properties carry it.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertyStatistics(String statusName, int statusCount) {
}
