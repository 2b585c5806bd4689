/*
 * Declares the enquiry data operations: a filtered, paged listing, delete and reopen by enquiry
 * id, and two summary counts, one per enquiry date and one per follow-up status. Every method may
 * throw a checked Exception.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowupStatistics;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.enquiry.EnquiryStatistics;

import java.util.List;

public interface EnquiryDao {

    List<EnquiryRecord> loadEnquiries(int propertyGroupId, String search, String searchBy,
                                      int enquiryStatus, boolean todayFollowUp, String enquiryFor, int page, int pageSize) throws Exception;

    void deleteEnquiry(int enquiryId) throws Exception;

    void reOpenEnquiry(int enquiryId) throws Exception;

    List<EnquiryStatistics>  loadEnquiryStatistics() throws Exception;

    List<EnquiryFollowupStatistics>  loadEnquiriesFollowupStatistics() throws Exception;
}
