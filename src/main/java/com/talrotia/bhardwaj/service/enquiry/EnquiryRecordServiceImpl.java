/*
 * Saving and updating enquiries pass straight to the DAO, and save returns whatever id the DAO
 * gives back. Any exception from either call is rethrown as ServiceException, keeping the message
 * and the cause.
 */
package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.dao.enquiry.EnquiryRecordDao;
import com.talrotia.bhardwaj.dao.enquiry.EnquiryRecordDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;

/**
 * Delegates to EnquiryRecordDao, wrapping its failures into ServiceException.
 */
public class EnquiryRecordServiceImpl implements EnquiryRecordService {
    private final EnquiryRecordDao dao = new EnquiryRecordDaoImpl();

    @Override
    public int save(EnquiryRecord enquiryRecord) throws ServiceException {
        try {
            return dao.save(enquiryRecord);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void update(EnquiryRecord enquiryRecord, boolean closeEnquiry) throws ServiceException {
        try {
            // closeEnquiry is forwarded untouched; this class adds no rule about when an enquiry
            // may be closed.
            dao.update(enquiryRecord, closeEnquiry);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
