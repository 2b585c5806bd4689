package com.talrotia.bhardwaj.cache;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.property.PropertyCategoryService;
import com.talrotia.bhardwaj.service.property.PropertyCategoryServiceImpl;

import java.util.Map;

/**
 * Property group id-to-name lookup. loadPropertyGroup must run first, because the map starts as
 * null.
 */
public class PropertyGroupCache {
	private static Map<Integer, String> groupIdToNameMap = null;

	/**
	 * Default constructor
	 */
	private PropertyGroupCache() {

	}

	/**
	 * @param groupId
	 * @return String
	 * Method to retrieve the property group name based on the provided group ID.
	 */
	public static String getGroupName(Integer groupId) {
		return groupIdToNameMap.get(groupId);
	}

	/**
	 * @param groupName
	 * @return Integer
	 * Method to retrieve the property group ID based on the provided group name.
	 */
	public static Integer getGroupIdByName(String groupName) {
		// Exact, case-sensitive comparison. The first matching id in iteration order is returned.
		for (Map.Entry<Integer, String> entry : groupIdToNameMap.entrySet()) {
			if (entry.getValue().equals(groupName)) {
				return entry.getKey();
			}
		}
		return -1; // Return -1 if the property group is not found
	}

	/**
	 * @return
	 * Method to provide the map of property groups.
	 */
	public static Map<Integer, String> getGroupIdToNameMap() {
		return groupIdToNameMap;
	}

	/**
	 * @throws ServiceException
	 * Method to load property groups and store them.
	 */
	public static void loadPropertyGroup() throws ServiceException {
		PropertyCategoryService propertyCategoryService = new PropertyCategoryServiceImpl(); 
		groupIdToNameMap = propertyCategoryService.loadGroups();
	}

}
