/*
 * Declares the read side of properties: a paged and filtered list for a named group, several views
 * of one property by id, statistics, a count of properties for a contact, and a one-line text on
 * how many leases need renewal.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertyDetails;
import com.talrotia.bhardwaj.model.property.PropertyFilterCriteria;
import com.talrotia.bhardwaj.model.property.PropertyForRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertySearchCriteria;
import com.talrotia.bhardwaj.model.property.PropertyStatistics;

import java.util.List;

/**
 * Property listing, details, statistics and the renewal-due status line.
 */
public interface PropertyService {
    /**
     * page and pageSize are passed on unchanged, and the data layer decides how they map to rows.
     */
    List<PropertyRecord> loadRecords(String groupName, PropertySearchCriteria searchCriteria, PropertyFilterCriteria filterCriteria, int page, int pageSize) throws ServiceException;

    PropertyDetails fetchPropertyDetails(int id) throws ServiceException;

    PropertyRecord fetchPropertyRecord(int id) throws ServiceException;

    PropertyForRentDetails fetchPropertyDetailsForRent(int id) throws ServiceException;

    PropertyOnRentDetails fetchPropertyDetailsOnRent(int id) throws ServiceException;

    List<PropertyStatistics> fetchPropertyStatistics() throws ServiceException;

    int fetchPropertyCountByContactId(int contactId) throws ServiceException;

    String generateRenewalStatus() throws ServiceException;
}
