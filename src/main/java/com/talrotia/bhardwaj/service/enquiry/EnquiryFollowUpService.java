/*
 * Declares saving, updating and deleting follow-up notes, and listing them by the enquiry's id;
 * delete takes the follow-up's own id, and every failure is a ServiceException.
 */
package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowUp;

import java.util.List;

/**
 * Follow-up notes of an enquiry.
 */
public interface EnquiryFollowUpService {
    void saveEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws ServiceException;

    List<EnquiryFollowUp> loadFollowUpDetails(int enquiryId) throws ServiceException;

    void updateEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws ServiceException;

    void deleteEnquiryFollowUp(int enquiryFollowUpId) throws ServiceException;
}
