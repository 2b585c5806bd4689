/*
 * Declares contact-level reads and bulk deletion: paged listing with search, images, group and id
 * lookups, statistics and today's events. All failures surface as ServiceException.
 */
package com.talrotia.bhardwaj.service.contact;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.contact.ContactEvents;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.contact.ContactStatistics;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Contact listing, lookups, images, statistics and deletion.
 */
public interface ContactService {
    /**
     * All five arguments go unchanged to the DAO; this service does no paging itself.
     */
    List<ContactRecord> loadContactDetails(Integer groupId, String search, String searchBy, int page, int pageSize) throws ServiceException;

    /**
     * Takes a list, so several contacts are removed in one call.
     */
    void deleteRecord(List<Integer> contactIds) throws ServiceException;

    InputStream getImage(int contactId) throws ServiceException;

    Map<Integer, String> loadContactNamesByGroup(String selectedGroup) throws ServiceException;

    int fetchContactId(String contactGroup, String contactName) throws ServiceException;

    List<ContactStatistics> fetchContactStatistics() throws ServiceException;

    List<ContactEvents> fetchTodayContactEvents() throws ServiceException;

    /**
     * Resolves a list of ids in one call; the map's contents come from the DAO.
     */
    Map<Integer, String> loadContactByIds(List<Integer> contactIds) throws ServiceException;
}
