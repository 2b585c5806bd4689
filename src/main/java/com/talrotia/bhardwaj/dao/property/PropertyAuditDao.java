package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.model.property.PropertyAuditStatus;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertySoldDetails;

import java.util.List;

/**
 * Read access to a property's status history and the rent or sale record of one status entry.
 */
public interface PropertyAuditDao {

    /**
     * All status entries of one property; the rent and sale lookups below each take the id of one
     * such entry.
     */
    List<PropertyAuditStatus> getPropertyStatusHistory(Integer propertyId) throws Exception;

    /**
     * Returns null when the status has no rent record.
     */
    PropertyOnRentDetails getPropertyOnRentDetails(Integer propStatusId) throws Exception;

    /**
     * Returns null when the status has no sale record.
     */
    PropertySoldDetails getPropertySellDetails(Integer propStatusId) throws Exception;
}
