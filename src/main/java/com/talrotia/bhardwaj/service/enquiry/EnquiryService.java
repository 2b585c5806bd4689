/*
 * Declares enquiry listing with filters and paging, deletion and reopening by id, and two
 * statistics lists; every failure is reported as ServiceException.
 */
package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowupStatistics;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.enquiry.EnquiryStatistics;

import java.util.List;

/**
 * Enquiry listing, delete, reopen and dashboard statistics.
 */
public interface EnquiryService {
    /**
     * All eight filter and paging values go to the implementation as given, and EnquiryServiceImpl
     * forwards them to the DAO unchanged.
     */
    List<EnquiryRecord> loadEnquiries(int propertyGroupId, String search, String searchBy, int enquiryStatus, boolean todayFollowUp, String enquiryFor, int page, int pageSize) throws ServiceException;

    void deleteEnquiry(int enquiryId) throws ServiceException;

    void reOpenEnquiry(int enquiryId) throws ServiceException;

    List<EnquiryStatistics> loadEnquiryStatistics() throws ServiceException;

    List<EnquiryFollowupStatistics> loadEnquiriesFollowupStatistics() throws ServiceException;
}
