/*
 * A property's status history, and the rent or sale record tied to one status entry, are read
 * through the DAO. Any exception, checked or unchecked, is rethrown as ServiceException with the
 * original message and cause. This class performs no reads of its own and holds no state besides
 * the DAO.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.dao.property.PropertyAuditDao;
import com.talrotia.bhardwaj.dao.property.PropertyAuditDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertyAuditStatus;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertySoldDetails;

import java.util.List;

/**
 * Delegates to PropertyAuditDao, wrapping its failures into ServiceException.
 */
public class PropertyAuditServiceImpl implements PropertyAuditService {
    /**
     * Built with the service and shared by the three read methods.
     */
    private final PropertyAuditDao dao = new PropertyAuditDaoImpl();

    @Override
    public List<PropertyAuditStatus> getPropertyStatusHistory(Integer propertyId) throws ServiceException {
        try {
            return dao.getPropertyStatusHistory(propertyId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public PropertyOnRentDetails getPropertyOnRentDetails(Integer propStatusId) throws ServiceException {
        try {
            // The rent lookup and the sale lookup take propStatusId, the id of a status entry,
            // rather than a property id.
            return dao.getPropertyOnRentDetails(propStatusId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public PropertySoldDetails getPropertySellDetails(Integer propStatusId) throws ServiceException {
        try {
            return dao.getPropertySellDetails(propStatusId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
