/*
 * Serves property reads from one PropertyDao and wraps every failure, checked or unchecked, into a
 * ServiceException that keeps the message and cause. Every method but generateRenewalStatus is a
 * direct delegation. That method counts the lease end dates from the data layer that fall no more
 * than RENEWAL_DAYS after today, then turns the count into a status line.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.dao.property.PropertyDao;
import com.talrotia.bhardwaj.dao.property.PropertyDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertyDetails;
import com.talrotia.bhardwaj.model.property.PropertyFilterCriteria;
import com.talrotia.bhardwaj.model.property.PropertyForRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertySearchCriteria;
import com.talrotia.bhardwaj.model.property.PropertyStatistics;
import com.talrotia.bhardwaj.utility.AppUtility;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * Delegates to PropertyDao, wrapping its failures into ServiceException.
 */
public class PropertyServiceImpl implements PropertyService {
    /**
     * A lease ending within this many days, or already ended, is due for renewal (as in
     * PropertyDaoImpl).
     */
    private static final int RENEWAL_DAYS = 45;
    private final PropertyDao dao = new PropertyDaoImpl();

    @Override
    public List<PropertyRecord> loadRecords(String groupName, PropertySearchCriteria searchCriteria, PropertyFilterCriteria filterCriteria, int page, int pageSize) throws ServiceException {
        try {
            return dao.loadRecords(groupName, searchCriteria, filterCriteria, page, pageSize);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public PropertyDetails fetchPropertyDetails(int id) throws ServiceException {
        try {
            return dao.fetchPropertyDetails(id);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public PropertyRecord fetchPropertyRecord(int id) throws ServiceException {
        try {
            return dao.fetchPropertyRecord(id);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public PropertyForRentDetails fetchPropertyDetailsForRent(int id) throws ServiceException {
        try {
            return dao.fetchPropertyDetailsForRent(id);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public PropertyOnRentDetails fetchPropertyDetailsOnRent(int id) throws ServiceException {
        try {
            return dao.fetchPropertyDetailsOnRent(id);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<PropertyStatistics> fetchPropertyStatistics() throws ServiceException {
        try {
            return dao.fetchPropertyStatistics();
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public int fetchPropertyCountByContactId(int contactId) throws ServiceException {
        try {
            return dao.fetchPropertyCountByContactId(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public String generateRenewalStatus() throws ServiceException {
        try {
            // Days are counted from today to each end date, so a date already past gives a
            // negative number and is counted too. With the 45-day limit, an end date 30 days ahead
            // gives 30 and is counted, but one 46 days ahead is not. Each string must parse in
            // AppUtility's d-MMM-yyyy form. One that doesn't throws, and the catch below turns
            // that into a ServiceException for the whole call.
            long due = dao.fetchEndDatesForOnRentProperty().stream()
                    .filter(endDate -> ChronoUnit.DAYS.between(LocalDate.now(), AppUtility.convertStringToDate(endDate)) <= RENEWAL_DAYS).count();
            // No due leases give an empty string, not a zero count, and three due leases give
            // "Pending for renewal: 3".
            return due == 0 ? "" : "Pending for renewal: " + due;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
