/*
 * Enquiry listing, delete, reopen and the two dashboard statistics queries are each passed
 * unchanged to one DAO. No method checks its arguments or adds logic of its own. Every method
 * catches Exception, so checked and unchecked DAO failures alike surface as ServiceException
 * carrying the original message and the original exception as cause.
 */
package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.dao.enquiry.EnquiryDao;
import com.talrotia.bhardwaj.dao.enquiry.EnquiryDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowupStatistics;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.enquiry.EnquiryStatistics;

import java.util.List;

/**
 * Delegates to EnquiryDao, wrapping its failures into ServiceException.
 */
public class EnquiryServiceImpl implements EnquiryService {
    /**
     * A single DAO is built with the service and shared by all five methods.
     */
    private final EnquiryDao dao = new EnquiryDaoImpl();

    @Override
    public List<EnquiryRecord> loadEnquiries(int propertyGroupId, String search, String searchBy, int enquiryStatus, boolean todayFollowUp, String enquiryFor, int page, int pageSize) throws ServiceException {
        try {
            // page and pageSize are not checked here, so zero or negative values reach the DAO as
            // they are. Null search, searchBy or enquiryFor strings are passed through too.
            return dao.loadEnquiries(propertyGroupId, search, searchBy, enquiryStatus, todayFollowUp, enquiryFor, page, pageSize);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteEnquiry(int enquiryId) throws ServiceException {
        try {
            dao.deleteEnquiry(enquiryId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void reOpenEnquiry(int enquiryId) throws ServiceException {
        try {
            dao.reOpenEnquiry(enquiryId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<EnquiryStatistics> loadEnquiryStatistics() throws ServiceException {
        try {
            return dao.loadEnquiryStatistics();
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<EnquiryFollowupStatistics> loadEnquiriesFollowupStatistics() throws ServiceException {
        try {
            return dao.loadEnquiriesFollowupStatistics();
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
