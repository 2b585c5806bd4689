/*
 * Service over one ContactDao that forwards each call unchanged and returns the DAO's result.
 * loadContactDetails catches every Exception. The other methods catch only DatabaseException, so a
 * runtime exception from the DAO reaches their callers unwrapped. No state beyond the DAO is kept,
 * and calls are independent of one another.
 */
package com.talrotia.bhardwaj.service.contact;

import com.talrotia.bhardwaj.dao.contact.ContactDao;
import com.talrotia.bhardwaj.dao.contact.ContactDaoImpl;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.contact.ContactEvents;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.contact.ContactStatistics;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Delegates to ContactDao, wrapping its failures into ServiceException.
 */
public class ContactServiceImpl implements ContactService {
    /**
     * One ContactDaoImpl per service instance, used by every method.
     */
    private final ContactDao dao = new ContactDaoImpl();

    @Override
    public List<ContactRecord> loadContactDetails(Integer groupId, String search, String searchBy, int page, int pageSize) throws ServiceException {
        try {
            // The only method here that catches Exception, so runtime failures from the listing
            // are wrapped as well.
            return dao.loadContactDetails(groupId, search, searchBy, page, pageSize);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteRecord(List<Integer> contactIds) throws ServiceException {
        try {
            // Only DatabaseException is wrapped; any runtime exception passes through unchanged.
            dao.deleteRecord(contactIds);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public InputStream getImage(int contactId) throws ServiceException {
        try {
            // The stream goes back as the DAO returned it; this method neither reads nor closes
            // it.
            return dao.getImage(contactId);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Map<Integer, String> loadContactNamesByGroup(String selectedGroup) throws ServiceException {
        try {
            return dao.loadContactNamesByGroup(selectedGroup);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public int fetchContactId(String contactGroup, String contactName) throws ServiceException {
        try {
            // The DAO's int is returned unchanged, including whatever it yields when no contact
            // matches.
            return dao.fetchContactId(contactGroup, contactName);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ContactStatistics> fetchContactStatistics() throws ServiceException {
        try {
            return dao.fetchContactStatistics();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ContactEvents> fetchTodayContactEvents() throws ServiceException {
        try {
            return dao.fetchTodayContactEvents();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public Map<Integer, String> loadContactByIds(List<Integer> contactIds) throws ServiceException {
        try {
            // Same contract as the other lookups: DatabaseException becomes ServiceException, and
            // anything else passes through.
            return dao.loadContactByIds(contactIds);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
