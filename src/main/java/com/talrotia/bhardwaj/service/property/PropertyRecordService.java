/*
 * Declares the write side of lease records: saving a record for an int result, updating, deleting
 * by a list of ids, and listing, adding and removing the name/value details attached to one lease.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertyAdditionalDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;

import java.util.List;

/**
 * Property records (leases) and their additional name/value details.
 */
public interface PropertyRecordService {
    /**
     * Returns whatever int the implementation's data layer gives back for the saved record.
     */
    int saveLeaseRecord(PropertyRecord record) throws ServiceException;

    void updateLeaseRecord(PropertyRecord record) throws ServiceException;

    void deleteLeaseRecord(List<Integer> leaseIds) throws ServiceException;

    List<PropertyAdditionalDetails> loadAllAdditionalDetails(int leaseId) throws ServiceException;

    void addAdditionalDetails(PropertyAdditionalDetails additionalDetails) throws ServiceException;

    void deleteAdditionalDetails(PropertyAdditionalDetails additionalDetails) throws ServiceException;
}
