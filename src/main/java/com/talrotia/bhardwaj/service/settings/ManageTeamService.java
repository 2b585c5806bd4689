/*
 * Declares team management: adding a contact as a team member and removing them, listing members
 * and one member's exchanges, storing a request and later a response, and reading and saving the
 * mailbox configuration.
 */
package com.talrotia.bhardwaj.service.settings;

import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.team.EmailConfig;
import com.talrotia.bhardwaj.model.team.TeamConversationDetails;
import com.talrotia.bhardwaj.model.team.TeamDetails;

import java.util.List;

/**
 * Team members, their mailed requests and replies, and the team mailbox settings.
 */
public interface ManageTeamService {
    /**
     * The implementation throws BusinessException when the contact is already on the team.
     */
    void save(int contactId) throws ServiceException, BusinessException;

    List<TeamDetails> loadTeamDetails() throws ServiceException;

    int saveTeamRequest(String request, String requestFrom) throws ServiceException;

    void updateTeamResponse(String response, int teamAuditId) throws ServiceException;

    boolean isTeamMemberExists(Integer contactId) throws ServiceException;

    List<TeamConversationDetails> loadTeamConversationDetails(Integer contactId) throws ServiceException;

    void deleteTeamMemberRecord(Integer contactId) throws ServiceException;

    void saveEmailConfig(EmailConfig emailConfig) throws ServiceException;

    EmailConfig fetchEmailConfigId() throws ServiceException;
}
