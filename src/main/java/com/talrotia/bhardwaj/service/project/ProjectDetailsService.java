package com.talrotia.bhardwaj.service.project;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.project.ProjectRecord;

import java.util.List;

/**
 * Filtered, paged project list and the full details of one project.
 */
public interface ProjectDetailsService {
    /**
     * filterValue is typed Object; it and filterType reach the DAO unchanged, as do the paging
     * values.
     */
    List<ProjectRecord> loadAllProjects(String filterType, Object filterValue, int page, int pageSize) throws ServiceException;

    ProjectRecord loadProjectsDetails(int projectId) throws ServiceException;
}
