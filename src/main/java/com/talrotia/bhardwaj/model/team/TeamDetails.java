package com.talrotia.bhardwaj.model.team;

/**
 * A team member as listed: emails holds all of the contact's email ids joined by ';'.
 */
public record TeamDetails(String name, String address, String phoneNo, String emails, String comments,
                          int contactId) {
}
