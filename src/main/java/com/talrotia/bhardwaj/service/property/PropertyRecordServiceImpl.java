/*
 * Passes each lease-record and lease-detail call straight to a PropertyRecordDao. A
 * DatabaseException from it becomes a ServiceException that keeps the message and the original
 * cause. Only DatabaseException is wrapped, so an unchecked exception from the data layer reaches
 * the caller unchanged.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.dao.property.PropertyRecordDao;
import com.talrotia.bhardwaj.dao.property.PropertyRecordDaoImpl;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertyAdditionalDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;

import java.util.List;

/**
 * Delegates to PropertyRecordDao, wrapping its failures into ServiceException.
 */
public class PropertyRecordServiceImpl implements PropertyRecordService {
    /**
     * One data-access object per service instance, built when the service is constructed and
     * shared by every method here.
     */
    private final PropertyRecordDao dao = new PropertyRecordDaoImpl();

    @Override
    public int saveLeaseRecord(PropertyRecord record) throws ServiceException {
        try {
            // The int from the data layer is returned as is, with no check on it here.
            return dao.saveLeaseRecord(record);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateLeaseRecord(PropertyRecord record) throws ServiceException {
        try {
            dao.updateLeaseRecord(record);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteLeaseRecord(List<Integer> leaseIds) throws ServiceException {
        try {
            // The whole id list goes to the data layer in one call, and an empty or null list is
            // not screened here.
            dao.deleteLeaseRecord(leaseIds);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<PropertyAdditionalDetails> loadAllAdditionalDetails(int leaseId) throws ServiceException {
        try {
            return dao.loadAllAdditionalDetails(leaseId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void addAdditionalDetails(PropertyAdditionalDetails additionalDetails) throws ServiceException {
        try {
            dao.addAdditionalDetails(additionalDetails);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteAdditionalDetails(PropertyAdditionalDetails additionalDetails) throws ServiceException {
        try {
            dao.deleteAdditionalDetails(additionalDetails);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
