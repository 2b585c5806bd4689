package com.talrotia.bhardwaj.cache;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.project.ProjectCategoryService;
import com.talrotia.bhardwaj.service.project.ProjectCategoryServiceImpl;

import java.util.Map;

/**
 * Project type id-to-name lookup. The map is null until loadProjectType runs, so every getter
 * throws before that.
 */
public class ProjectGroupCache {

	private static Map<Integer, String> groupIdToNameMap = null;

	/**
	 * Default constructor
	 */
	private ProjectGroupCache() {

	}

	/**
	 * @param groupId
	 * @return String
	 * Method to retrieve the project type name based on the provided project type ID.
	 */
	public static String getGroupName(Integer groupId) {
		return groupIdToNameMap.get(groupId);
	}

	/**
	 * @param groupName
	 * @return Integer
	 * Method to retrieve the project type ID  based on the provided project type name.
	 */
	public static Integer getGroupIdByName(String groupName) {
		// Exact match only. Duplicate names resolve to whichever id the map yields first.
		for (Map.Entry<Integer, String> entry : groupIdToNameMap.entrySet()) {
			if (entry.getValue().equals(groupName)) {
				return entry.getKey();
			}
		}
		return -1; // Return -1 if the project type is not found
	}

	/**
	 * @return
	 * Method to provide the map of project types.
	 */
	public static Map<Integer, String> getGroupIdToNameMap() {
		return groupIdToNameMap;
	}

	/**
	 * @throws ServiceException
	 * Method to load project types and store them.
	 */
	public static void loadProjectType() throws ServiceException {
		ProjectCategoryService projectService = new ProjectCategoryServiceImpl();
		groupIdToNameMap = projectService.loadGroups();
	}

}
