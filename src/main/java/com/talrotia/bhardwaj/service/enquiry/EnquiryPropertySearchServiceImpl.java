/*
 * Property matching for an enquiry is delegated whole to the DAO, which receives the enquiry
 * record and the flag unchanged. Any exception, checked or unchecked, is rethrown as
 * ServiceException with its message and cause.
 */
package com.talrotia.bhardwaj.service.enquiry;

import com.talrotia.bhardwaj.dao.enquiry.EnquiryPropertySearchDao;
import com.talrotia.bhardwaj.dao.enquiry.EnquiryPropertySearchDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;

import java.util.List;

/**
 * Delegates to EnquiryPropertySearchDao, wrapping its failures into ServiceException.
 */
public class EnquiryPropertySearchServiceImpl implements EnquiryPropertySearchService {
    /**
     * Created once for each service object.
     */
    private final EnquiryPropertySearchDao dao = new EnquiryPropertySearchDaoImpl();

    @Override
    public List<PropertyRecord> loadPropertiesForEnquiry(EnquiryRecord enquiryRecord, boolean todayPropertySearch) throws ServiceException {
        try {
            // The result list is passed back without changes.
            return dao.loadPropertiesForEnquiry(enquiryRecord, todayPropertySearch);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
