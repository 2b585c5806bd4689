/*
 * Contract for persisting team members, the request and response audit trail kept per team member,
 * and the stored email account configuration.
 */
package com.talrotia.bhardwaj.dao.settings;

import com.talrotia.bhardwaj.model.team.EmailConfig;
import com.talrotia.bhardwaj.model.team.TeamConversationDetails;
import com.talrotia.bhardwaj.model.team.TeamDetails;

import java.util.List;

public interface ManageTeamDao {
    public void save(int contactId) throws Exception;

    public List<TeamDetails> loadTeamDetails() throws Exception;

    /**
     * Returns the new audit id; updateTeamResponse takes that id to attach the reply.
     */
    public int saveTeamRequest(String request, String requestFrom) throws RuntimeException;

    public void updateTeamResponse(String response, int teamAuditId) throws RuntimeException;

    public boolean isTeamMemberExists(Integer contactId) throws Exception;

    public List<TeamConversationDetails> loadTeamConversationDetails(Integer contactId) throws Exception;

    public void deleteTeamMemberRecord(Integer contactId) throws Exception;


    /**
     * Returns the stored configuration, or null when none exists.
     */
    public EmailConfig fetchEmailConfigId() throws Exception;

    public void saveEmailConfig(EmailConfig emailConfig) throws Exception;

    public void updateEmailConfig(EmailConfig emailConfig) throws Exception;
}
