package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.property.PropertyAdditionalDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;

import java.util.List;

/**
 * Persistence contract for property records, which the methods call leases, and their free-form
 * name and value extras.
 */
public interface PropertyRecordDao {

     /**
      * Saves a lease record into the database.
      *
      * @param record The lease record to be saved.
      * @return the id of the saved property record
      * @throws DatabaseException If an error occurs while saving the record.
      */
     int saveLeaseRecord(PropertyRecord record) throws DatabaseException;

     /**
      * Updates a lease record in the database.
      *
      * @param record The lease record to be updated.
      * @return void
      * @throws DatabaseException If an error occurs while updating the record.
      */
     void updateLeaseRecord(PropertyRecord record) throws DatabaseException;

     /**
      * Deletes a lease record from the database.
      *
      * @param records The list of record ids to be deleted.
      * @return void
      * @throws DatabaseException If an error occurs while deleting the record.
      */
     void deleteLeaseRecord(List<Integer> records) throws DatabaseException;

     /**
      * Loads all additional details of a property from the database.
      *
      * @param leaseId The id of the lease the record to be loaded.
      * @return List<PropertyAdditionalDetails> list of records with all additional details of property.
      * @throws DatabaseException If an error occurs while loading the records.
      */
     List<PropertyAdditionalDetails> loadAllAdditionalDetails(int leaseId) throws DatabaseException;

     /**
      * Saves an additional detail of a property record into the database
      *
      * @param propertyAdditionalDetails The additional detail to be saved.
      * @throws DatabaseException If an error occurs while saving the record.
      */
     void addAdditionalDetails(PropertyAdditionalDetails propertyAdditionalDetails) throws DatabaseException;

     /**
      * Delete a property additional detail record from the database.
      *
      * @param fkPropertyId The record to be deleted.
      * @return void
      * @throws DatabaseException If an error occurs while deleting the record.
      */
     void deleteAdditionalDetails(PropertyAdditionalDetails fkPropertyId) throws DatabaseException;
}
