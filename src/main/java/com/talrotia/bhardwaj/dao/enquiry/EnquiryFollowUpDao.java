/*
 * Declares create, list, update and delete operations for enquiry follow-up notes, listing by
 * enquiry id and deleting by follow-up id.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowUp;

import java.util.List;

public interface EnquiryFollowUpDao {

    void saveEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws Exception;

    List<EnquiryFollowUp> loadFollowUpDetails(int enquiryId) throws Exception;

    void updateEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws Exception;

    void deleteEnquiryFollowUp(int enquiryFollowUpId) throws Exception;
}
