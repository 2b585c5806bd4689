/*
 * Contract for reading property data: a list of records chosen by query type, search and filter
 * criteria, year and start record; lookups of a single property by id in several shapes (full
 * details, list record, for-rent and on-rent views); aggregate statistics; on-rent end dates; and
 * a count of properties linked to a contact id. Every method declares plain Exception.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.model.property.PropertyDetails;
import com.talrotia.bhardwaj.model.property.PropertyFilterCriteria;
import com.talrotia.bhardwaj.model.property.PropertyForRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertySearchCriteria;
import com.talrotia.bhardwaj.model.property.PropertyStatistics;

import java.util.List;

public interface PropertyDao {
    List<PropertyRecord> loadRecords(String queryType, PropertySearchCriteria searchCriteria,
                                     PropertyFilterCriteria filterCriteria,
                                     int year, int startRecord) throws Exception;


    PropertyDetails fetchPropertyDetails(int id) throws Exception;

    PropertyRecord fetchPropertyRecord(int id) throws Exception;

    PropertyForRentDetails fetchPropertyDetailsForRent(int id) throws Exception;

    PropertyOnRentDetails fetchPropertyDetailsOnRent(int id) throws Exception;

    List<PropertyStatistics> fetchPropertyStatistics() throws Exception;

    List<String> fetchEndDatesForOnRentProperty() throws Exception;

    int fetchPropertyCountByContactId(int contactId) throws Exception;

}
