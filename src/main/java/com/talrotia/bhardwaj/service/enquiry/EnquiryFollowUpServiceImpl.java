/*
 * Follow-up notes are saved, listed, updated and deleted by handing each call straight to the DAO.
 * Each method catches Exception, not only a database failure, so unchecked errors from the DAO are
 * also rethrown as ServiceException, with the caught message and the exception as cause.
 */
package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.dao.enquiry.EnquiryFollowUpDao;
import com.talrotia.bhardwaj.dao.enquiry.EnquiryFollowUpDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowUp;

import java.util.List;

/**
 * Delegates to EnquiryFollowUpDao, wrapping its failures into ServiceException.
 */
public class EnquiryFollowUpServiceImpl implements EnquiryFollowUpService {
    /**
     * Built with the service and kept for its lifetime; all four methods share it.
     */
    private final EnquiryFollowUpDao dao = new EnquiryFollowUpDaoImpl();

    @Override
    public void saveEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws ServiceException {
        try {
            dao.saveEnquiryFollowUp(enquiryFollowUp);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<EnquiryFollowUp> loadFollowUpDetails(int enquiryId) throws ServiceException {
        try {
            // The list is returned as the DAO gives it, with no copy or filtering in this class.
            return dao.loadFollowUpDetails(enquiryId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws ServiceException {
        try {
            dao.updateEnquiryFollowUp(enquiryFollowUp);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteEnquiryFollowUp(int enquiryFollowUpId) throws ServiceException {
        try {
            dao.deleteEnquiryFollowUp(enquiryFollowUpId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
