/*
 * Declares read access to projects: a filtered, paged list of summary records, and a single
 * project loaded with its related details.
 */
package com.talrotia.bhardwaj.dao.project;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.project.ProjectRecord;

import java.util.List;

public interface ProjectDetailsDao {
    List<ProjectRecord> loadAllProjects(String filterType, Object filterValue, int page, int pageSize) throws DatabaseException;
    ProjectRecord loadProjectsDetails(int projectId) throws DatabaseException;
}
