/*
 * Carries out team operations through one ManageTeamDao and wraps any exception into a
 * ServiceException with the original as its cause. Two methods add logic of their own. save
 * refuses a contact who is already a member, and saveEmailConfig chooses between inserting and
 * updating from the config's id. The rest delegate directly.
 */
package com.talrotia.bhardwaj.service.settings;

import com.talrotia.bhardwaj.dao.settings.ManageTeamDao;
import com.talrotia.bhardwaj.dao.settings.ManageTeamDaoImpl;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.team.EmailConfig;
import com.talrotia.bhardwaj.model.team.TeamConversationDetails;
import com.talrotia.bhardwaj.model.team.TeamDetails;

import java.util.List;

import static com.talrotia.bhardwaj.constant.RESConstants.ALREADY_EXISTS_MESSAGE;

/**
 * Delegates to ManageTeamDao, wrapping its failures into ServiceException.
 */
public class ManageTeamServiceImpl implements ManageTeamService {
    private final ManageTeamDao dao = new ManageTeamDaoImpl();

    @Override
    public void save(int contactId) throws ServiceException, BusinessException {
        try {
            // The check runs before the insert, so an existing member is refused with
            // ALREADY_EXISTS_MESSAGE and no second row is attempted.
            if (dao.isTeamMemberExists(contactId)) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            dao.save(contactId);
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<TeamDetails> loadTeamDetails() throws ServiceException {
        try {
            return dao.loadTeamDetails();
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public int saveTeamRequest(String request, String requestFrom) throws ServiceException {
        try {
            return dao.saveTeamRequest(request, requestFrom);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateTeamResponse(String response, int teamAuditId) throws ServiceException {
        try {
            dao.updateTeamResponse(response, teamAuditId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isTeamMemberExists(Integer contactId) throws ServiceException {
        try {
            return dao.isTeamMemberExists(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<TeamConversationDetails> loadTeamConversationDetails(Integer contactId) throws ServiceException {
        try {
            return dao.loadTeamConversationDetails(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteTeamMemberRecord(Integer contactId) throws ServiceException {
        try {
            dao.deleteTeamMemberRecord(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void saveEmailConfig(EmailConfig emailConfig) throws ServiceException {
        try {
            // An id of 0 marks a configuration not yet stored, so it is inserted, and any other id
            // is updated in place. A null emailConfig fails here with a NullPointerException,
            // which the catch wraps into a ServiceException.
            if (emailConfig.emailconfigId() == 0) {
                dao.saveEmailConfig(emailConfig);
            } else {
                dao.updateEmailConfig(emailConfig);
            }
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public EmailConfig fetchEmailConfigId() throws ServiceException {
        try {
            return dao.fetchEmailConfigId();
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
