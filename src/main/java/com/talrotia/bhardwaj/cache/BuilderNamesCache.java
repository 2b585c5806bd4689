/*
 * Keeps builder id-to-name pairs in a static map that loadBuilderName fills from the project
 * service; lookups depend on that load having run.
 */
package com.talrotia.bhardwaj.cache;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.project.ManageProjectService;
import com.talrotia.bhardwaj.service.project.ManagerProjectServiceImpl;

import java.util.Map;

public class BuilderNamesCache {
	private static Map<Integer, String> builderIdToNameMap;

	private BuilderNamesCache() {

	}

	public static String getBuilderName(Integer builderId) {
		return builderIdToNameMap.get(builderId);
	}

	public static Integer getBuilderIdByName(String builderName) {
		// Scans entries in map order, so duplicate names resolve to whichever matching key comes
		// first; -1 means no match.
		for (Map.Entry<Integer, String> entry : builderIdToNameMap.entrySet()) {
			if (entry.getValue().equals(builderName)) {
				return entry.getKey();
			}
		}
		return -1; // Return -1 if the builder is not found
	}

	public static Map<Integer, String> getBuilderNames() {
		return builderIdToNameMap;
	}

	public static void loadBuilderName() throws ServiceException {
		ManageProjectService service = new ManagerProjectServiceImpl();
		// Each load replaces the whole map.
		builderIdToNameMap = service.loadBuilderNames();
	}

}
