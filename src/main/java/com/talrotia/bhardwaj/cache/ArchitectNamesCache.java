/*
 * Holds architect id-to-name pairs in a static map that loadArchitectName fills from the project
 * service. Every lookup reads that map, so loading must happen first.
 */
package com.talrotia.bhardwaj.cache;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.project.ManageProjectService;
import com.talrotia.bhardwaj.service.project.ManagerProjectServiceImpl;

import java.util.Map;

public class ArchitectNamesCache {
	private		static 	Map<Integer, String> 	architectIdToNameMap;

	private  ArchitectNamesCache() {
		
    }
	
	public static String getArchitectName(Integer architectId) {
		return architectIdToNameMap.get(architectId);
	}
	
	public static Integer getArchitectIdByName(String architectName) {
        // A linear scan that returns the first key whose name equals the argument, in map
        // iteration order, or -1 when no name matches.
        for (Map.Entry<Integer, String> entry : architectIdToNameMap.entrySet()) {
            if (entry.getValue().equals(architectName)) {
                return entry.getKey();
            }
        }
        return -1; // Return -1 if the architect is not found
    }
	
	
	public static Map<Integer, String> getArchitectNames(){
		// Returns the stored map itself, so callers see the same instance.
		return architectIdToNameMap;
	}

	public static void loadArchitectName() throws ServiceException {
		ManageProjectService service = new ManagerProjectServiceImpl();
		architectIdToNameMap =  service.loadArchitectName();
	}

}
