/*
 * Stores a sale by handing it to a PropertySellDetailsDao that the service holds for its whole
 * life.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.dao.property.PropertySellDetailsDao;
import com.talrotia.bhardwaj.dao.property.PropertySellDetailsDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.PropertySellDetails;

/**
 * Delegates to PropertySellDetailsDao, wrapping its failures into ServiceException.
 */
public class PropertySellDetailsServiceImpl implements PropertySellDetailsService {
    private final PropertySellDetailsDao dao = new PropertySellDetailsDaoImpl();

    @Override
    public void saveRecord(PropertySellDetails sellDetails) throws ServiceException {
        try {
            dao.saveRecord(sellDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
