/*
 * Pairs a group name with an integer count; immutable, with value equality.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactStatistics(String groupName, int count) {
}
