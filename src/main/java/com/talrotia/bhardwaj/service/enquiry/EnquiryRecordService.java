package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;

/**
 * Saves and updates enquiries; save returns the new enquiry id.
 */
public interface EnquiryRecordService {
    int save(EnquiryRecord enquiryRecord) throws ServiceException;

    /**
     * Both arguments reach the DAO in one call, so closing goes with the update.
     */
    void update(EnquiryRecord enquiryRecord, boolean closeEnquiry) throws ServiceException;
}
