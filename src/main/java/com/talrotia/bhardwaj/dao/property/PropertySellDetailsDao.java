/*
 * Declares a single operation that saves property sale details.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.model.property.PropertySellDetails;

public interface PropertySellDetailsDao {

    void saveRecord(PropertySellDetails propertySellDetails) throws Exception;
}
