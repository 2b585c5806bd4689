/*
 * Declares the contact queries: a paged and filtered list of contact records, deletion by ids, a
 * contact's image, name lookups by group or by ids, an id lookup by group and name, per-group
 * counts and today's events.
 */
package com.talrotia.bhardwaj.dao.contact;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.contact.ContactEvents;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.contact.ContactStatistics;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ContactDao {
    /**
     * In the implementation a group value of -1 means all groups, and currentPage counts from 1.
     */
    List<ContactRecord> loadContactDetails(Integer groupSelectedIndex, String searchText, String selectedSearch, int currentPage, int pageSize) throws Exception;

    void deleteRecord(List<Integer> contactIdsToDelete)throws DatabaseException ;

    InputStream getImage(int contactID)throws DatabaseException;

    Map<Integer ,String> loadContactNamesByGroup(String selectedGroup)throws DatabaseException;

    int fetchContactId(String selectedGroup, String selectedContact)throws DatabaseException;

    List<ContactStatistics> fetchContactStatistics()throws DatabaseException;

    List<ContactEvents> fetchTodayContactEvents()throws DatabaseException;
    /**
     * Takes a raw List; the implementation casts each element to Integer.
     */
    Map<Integer, String> loadContactByIds(List contactId) throws DatabaseException;
}
