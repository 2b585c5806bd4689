/*
 * Project listing and single-project loading are handed straight to the DAO. A DatabaseException
 * from either call is rethrown as ServiceException with its message and cause.
 */
package com.talrotia.bhardwaj.service.project;

import com.talrotia.bhardwaj.dao.project.ProjectDetailsDao;
import com.talrotia.bhardwaj.dao.project.ProjectDetailsDaoImpl;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.project.ProjectRecord;

import java.util.List;

/**
 * Delegates to ProjectDetailsDao, wrapping its failures into ServiceException.
 */
public class ProjectDetailsServiceImpl implements ProjectDetailsService {
    /**
     * One DAO for each service object.
     */
    private final ProjectDetailsDao dao = new ProjectDetailsDaoImpl();

    @Override
    public List<ProjectRecord> loadAllProjects(String filterType, Object filterValue, int page, int pageSize) throws ServiceException {
        try {
            // filterType and filterValue, which is an untyped Object, go through unchecked, so
            // matching the value's type to the filter is left to the DAO.
            return dao.loadAllProjects(filterType, filterValue, page, pageSize);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public ProjectRecord loadProjectsDetails(int projectId) throws ServiceException {
        try {
            return dao.loadProjectsDetails(projectId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
