/*
 * Declares one operation: storing the details of a property sale.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertySellDetails;

/**
 * Records the sale of a property.
 */
public interface PropertySellDetailsService {
    void saveRecord(PropertySellDetails sellDetails) throws ServiceException;
}
