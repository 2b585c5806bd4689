package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertyAuditStatus;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertySoldDetails;

import java.util.List;

/**
 * A property's status history and the rent or sale record of one status entry.
 */
public interface PropertyAuditService {
    /**
     * propertyId is a boxed Integer, so null can be passed; its handling is left to the DAO.
     */
    List<PropertyAuditStatus> getPropertyStatusHistory(Integer propertyId) throws ServiceException;

    /**
     * propStatusId identifies one status entry, not the property.
     */
    PropertyOnRentDetails getPropertyOnRentDetails(Integer propStatusId) throws ServiceException;

    PropertySoldDetails getPropertySellDetails(Integer propStatusId) throws ServiceException;
}
