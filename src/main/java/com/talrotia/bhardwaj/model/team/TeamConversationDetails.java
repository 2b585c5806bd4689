package com.talrotia.bhardwaj.model.team;

/**
 * One request mailed by a team member and the reply sent to it (TEAM_AUDIT_DETAILS).
 */
public record TeamConversationDetails(String request, String requestDateTime, String response,
                                      String responseDateTime) {
}
