/*
 * Declares the storage contract for projects and the unit, amenity and additional-detail records
 * tied to them by an int project id, plus two Integer-to-String lookups; every method can throw
 * DatabaseException.
 */
package com.talrotia.bhardwaj.dao.project;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.project.AmenitiesRecord;
import com.talrotia.bhardwaj.model.project.ProjectAdditionalDetails;
import com.talrotia.bhardwaj.model.project.ProjectRecord;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;

import java.util.List;
import java.util.Map;

public interface ManageProjectDao {
	
	/**
	 * Among the write methods, only this one and addUnitDetails return an int; the other add,
	 * update and delete methods return nothing.
	 */
	int saveProjectDetails(ProjectRecord projectRecord) throws DatabaseException;
	
	void updateProjectDetails(ProjectRecord projectRecord) throws DatabaseException;
	
	/**
	 * Takes a list of Integer keys, so one call handles a batch, whereas deleteUnitDetails takes a
	 * single int.
	 */
	void deleteProjectDetails(List<Integer> projectIdList) throws DatabaseException;
	
	boolean isProjectExist(String projectName) throws DatabaseException;
	
	int addUnitDetails(UnitPricingAndPaymentDetails unitPricingAndPaymentDetails) throws DatabaseException;
	
	void updateUnitDetails(UnitPricingAndPaymentDetails unitPricingAndPaymentDetails) throws DatabaseException;
	
	void deleteUnitDetails(int unitId) throws DatabaseException;
	
	/**
	 * Lists every unit for one project id, while loadUnitDetails reads a single unit by its own
	 * id.
	 */
	List<UnitPricingAndPaymentDetails> loadAllUnitDetailsByProjectId(int projectId) throws DatabaseException;
	
	UnitPricingAndPaymentDetails loadUnitDetails(int unitId) throws DatabaseException;
	
	boolean isPropertyTypeExistInProject(int projectId, String propertyType) throws DatabaseException;
	
	void addAmenities(AmenitiesRecord amenitiesRecord) throws DatabaseException;
	
	void deleteAmenities(AmenitiesRecord amenitiesRecord) throws DatabaseException;
	
	List<AmenitiesRecord> loadAllAmenities(int projectId) throws DatabaseException;
	
	void addAdditionalDetails(ProjectAdditionalDetails projectAdditionalDetails) throws DatabaseException;
	
	void deleteAdditionalDetails(ProjectAdditionalDetails projectAdditionalDetails) throws DatabaseException;
	
	List<ProjectAdditionalDetails> loadAllAdditionalDetails(int projectId) throws DatabaseException;
	
	Map<Integer, String> loadBuilderNames() throws DatabaseException;
	
	Map<Integer, String> loadArchitectName() throws DatabaseException;
}
