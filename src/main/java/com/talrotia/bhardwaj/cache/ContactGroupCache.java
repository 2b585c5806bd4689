package com.talrotia.bhardwaj.cache;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.contact.ManageGroupService;
import com.talrotia.bhardwaj.service.contact.ManageGroupServiceImpl;

import java.util.Map;

/**
 * Contact group id-to-name lookup. loadContactGroups must be called before the getters, since the
 * map stays null until then.
 */
public class ContactGroupCache {
	private static Map<Integer, String> groupIdToNameMap;

	private ContactGroupCache() {

	}

	/**
	 * @param groupId
	 * @return String
	 * Method to retrieve the contact group name based on the provided group ID.
	 */
	public static String getGroupName(Integer groupId) {
		return groupIdToNameMap.get(groupId);
	}

	/**
	 * @param groupName
	 * @return Integer
	 * Method to retrieve the contact group ID based on the provided group name.
	 */
	public static Integer getGroupIdByName(String groupName) {
		// Exact, case-sensitive match. If two ids share a name, the one met first in iteration
		// wins.
		for (Map.Entry<Integer, String> entry : groupIdToNameMap.entrySet()) {
			if (entry.getValue().equals(groupName)) {
				return entry.getKey();
			}
		}
		// -1 means no group has this name.
		return -1; 
	}

	/**
	 * @return
	 * Method to provide the map of contact groups.
	 */
	public static Map<Integer, String> getGroupIdToNameMap() {
		return groupIdToNameMap;
	}

	/**
	 * @throws ServiceException
	 * Method to load contact groups and store them.
	 */
	public static void loadContactGroups() throws ServiceException {
		ManageGroupService manageGroupService = new ManageGroupServiceImpl();
		groupIdToNameMap = manageGroupService.loadGroups();
	}


}
