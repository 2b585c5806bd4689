/*
 * Project, unit, amenity and additional-detail operations are carried out by one DAO, and this
 * class adds only two duplicate checks and exception translation. Saving a project first asks the
 * DAO whether the project name is taken. Adding a unit first asks whether the project already has
 * that property type. Either hit throws BusinessException before anything is written. Every method
 * catches only DatabaseException and rethrows it as ServiceException with the same message and the
 * original as cause, so unchecked exceptions from the DAO pass out unwrapped.
 */
package com.talrotia.bhardwaj.service.project;

import com.talrotia.bhardwaj.dao.project.ManageProjectDao;
import com.talrotia.bhardwaj.dao.project.ManageProjectDaoImpl;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.project.AmenitiesRecord;
import com.talrotia.bhardwaj.model.project.ProjectAdditionalDetails;
import com.talrotia.bhardwaj.model.project.ProjectRecord;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;

import java.util.List;
import java.util.Map;

import static com.talrotia.bhardwaj.constant.RESConstants.ALREADY_EXISTS_MESSAGE;

/**
 * Delegates to ManageProjectDao, wrapping its failures into ServiceException.
 */
public class ManagerProjectServiceImpl implements ManageProjectService {
    /**
     * Built once with the service object; every method below uses this same instance.
     */
    private final ManageProjectDao dao = new ManageProjectDaoImpl();

    @Override
    public int saveProjectDetails(ProjectRecord projectRecord) throws ServiceException, BusinessException {
        try {
            // projectRecord.projectName() is read before any DAO call, so a null projectRecord
            // fails here with a NullPointerException that the DatabaseException catch does not
            // wrap.
            if (dao.isProjectExist(projectRecord.projectName())) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            // Reached only when the name check returned false; the int from the DAO's save is
            // returned unchanged.
            return dao.saveProjectDetails(projectRecord);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateProjectDetails(ProjectRecord projectRecord) throws ServiceException {
        try {
            // Unlike save, update makes no duplicate-name check, so the record goes to the DAO as
            // given.
            dao.updateProjectDetails(projectRecord);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteProjectDetails(List<Integer> projectIds) throws ServiceException {
        try {
            // The whole id list is handed over in one call; an empty or null list is not checked
            // here.
            dao.deleteProjectDetails(projectIds);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public int addUnitDetails(UnitPricingAndPaymentDetails unitDetails) throws ServiceException, BusinessException {
        try {
            // The check is made per project, so the same property type under a different
            // fkProjectId passes.
            if (dao.isPropertyTypeExistInProject(unitDetails.fkProjectId(), unitDetails.propertyType())) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            // Returns the DAO's int result as it is.
            return dao.addUnitDetails(unitDetails);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateUnitDetails(UnitPricingAndPaymentDetails unitDetails) throws ServiceException {
        try {
            // Update skips the property-type check that addUnitDetails makes.
            dao.updateUnitDetails(unitDetails);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteUnitDetails(int unitId) throws ServiceException {
        try {
            dao.deleteUnitDetails(unitId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<UnitPricingAndPaymentDetails> loadAllUnitDetailsByProjectId(int projectId) throws ServiceException {
        try {
            return dao.loadAllUnitDetailsByProjectId(projectId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public UnitPricingAndPaymentDetails loadUnitDetails(int unitId) throws ServiceException {
        try {
            // Whatever the DAO returns for an unknown unitId is passed back unchanged; this layer
            // adds no not-found handling.
            return dao.loadUnitDetails(unitId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void addAmenities(AmenitiesRecord amenitiesRecord) throws ServiceException {
        try {
            // Adding and deleting amenities both take a full AmenitiesRecord rather than an id.
            dao.addAmenities(amenitiesRecord);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteAmenities(AmenitiesRecord amenitiesRecord) throws ServiceException {
        try {
            dao.deleteAmenities(amenitiesRecord);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<AmenitiesRecord> loadAllAmenities(int projectId) throws ServiceException {
        try {
            return dao.loadAllAmenities(projectId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void addAdditionalDetails(ProjectAdditionalDetails additionalDetails) throws ServiceException {
        try {
            // Additional details follow the amenity pattern: whole-record add and delete, and a
            // list loaded by project id.
            dao.addAdditionalDetails(additionalDetails);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteAdditionalDetails(ProjectAdditionalDetails additionalDetails) throws ServiceException {
        try {
            dao.deleteAdditionalDetails(additionalDetails);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ProjectAdditionalDetails> loadAllAdditionalDetails(int projectId) throws ServiceException {
        try {
            return dao.loadAllAdditionalDetails(projectId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Map<Integer, String> loadBuilderNames() throws ServiceException {
        try {
            // The map of ids to builder names comes straight from the DAO, so its ordering and
            // contents depend on the DAO alone.
            return dao.loadBuilderNames();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Map<Integer, String> loadArchitectName() throws ServiceException {
        try {
            return dao.loadArchitectName();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
