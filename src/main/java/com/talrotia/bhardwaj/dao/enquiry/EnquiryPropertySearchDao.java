/*
 * Declares one lookup that returns the property records for a given enquiry, with a
 * todayPropertySearch flag.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;

import java.util.List;

public interface EnquiryPropertySearchDao {

    List<PropertyRecord> loadPropertiesForEnquiry(EnquiryRecord enquiry,boolean todayPropertySearch) throws Exception;
}
