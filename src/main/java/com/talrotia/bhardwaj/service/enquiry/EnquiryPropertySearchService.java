/*
 * Declares one lookup that returns the property records matching an enquiry, with the
 * todayPropertySearch flag passed on to the implementation.
 */
package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;

import java.util.List;

/**
 * Finds the properties that suit an enquiry.
 */
public interface EnquiryPropertySearchService {
    List<PropertyRecord> loadPropertiesForEnquiry(EnquiryRecord enquiryRecord, boolean todayPropertySearch) throws ServiceException;
}
