/*
 * Declares the operations on projects and the items kept under them: project details, unit pricing
 * records, amenities and additional details. It also offers builder and architect name lists keyed
 * by id. Only saving a project and adding a unit may throw BusinessException; updates, deletes and
 * loads report failure only as ServiceException.
 */
package com.talrotia.bhardwaj.service.project;

import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.project.AmenitiesRecord;
import com.talrotia.bhardwaj.model.project.ProjectAdditionalDetails;
import com.talrotia.bhardwaj.model.project.ProjectRecord;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;

import java.util.List;
import java.util.Map;

/**
 * Projects with their units, amenities and additional details; a duplicate project name or unit
 * type is refused.
 */
public interface ManageProjectService {
    /**
     * Returns an int that ManagerProjectServiceImpl takes straight from the DAO's save.
     */
    int saveProjectDetails(ProjectRecord projectRecord) throws ServiceException, BusinessException;

    void updateProjectDetails(ProjectRecord projectRecord) throws ServiceException;

    /**
     * Takes a list of ids, so several projects can be removed in one call.
     */
    void deleteProjectDetails(List<Integer> projectIds) throws ServiceException;

    /**
     * Also returns the DAO's int result, and the add is refused when the project already has a
     * unit of the same property type.
     */
    int addUnitDetails(UnitPricingAndPaymentDetails unitDetails) throws ServiceException, BusinessException;

    void updateUnitDetails(UnitPricingAndPaymentDetails unitDetails) throws ServiceException;

    void deleteUnitDetails(int unitId) throws ServiceException;

    List<UnitPricingAndPaymentDetails> loadAllUnitDetailsByProjectId(int projectId) throws ServiceException;

    UnitPricingAndPaymentDetails loadUnitDetails(int unitId) throws ServiceException;

    void addAmenities(AmenitiesRecord amenitiesRecord) throws ServiceException;

    void deleteAmenities(AmenitiesRecord amenitiesRecord) throws ServiceException;

    List<AmenitiesRecord> loadAllAmenities(int projectId) throws ServiceException;

    void addAdditionalDetails(ProjectAdditionalDetails additionalDetails) throws ServiceException;

    void deleteAdditionalDetails(ProjectAdditionalDetails additionalDetails) throws ServiceException;

    List<ProjectAdditionalDetails> loadAllAdditionalDetails(int projectId) throws ServiceException;

    Map<Integer, String> loadBuilderNames() throws ServiceException;

    Map<Integer, String> loadArchitectName() throws ServiceException;
}
