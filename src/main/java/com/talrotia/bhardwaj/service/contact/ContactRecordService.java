/*
 * Declares create, update, delete and load for a contact and its child rows, grouped by kind:
 * addresses, numbers, links, events and additional info. Loads take the owning contactId, while
 * deletes take the id of the child row itself. Every method throws ServiceException on failure;
 * only save also declares BusinessException.
 */
package com.talrotia.bhardwaj.service.contact;

import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.contact.ContactAdditionalInfo;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactEvent;
import com.talrotia.bhardwaj.model.contact.ContactLinks;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;

import java.util.List;

/**
 * A contact and its addresses, numbers, links, events and additional info.
 */
public interface ContactRecordService {
    /**
     * In the shown implementation, a contactId of 0 means create and anything else means update.
     * BusinessException is thrown when a new contact's name already exists in its group.
     */
    int save(ContactRecord contactRecord) throws ServiceException, BusinessException;

    /**
     * Returns the int given by the DAO's saveAddress, whereas link, event and info saves return
     * nothing.
     */
    int saveAddress(ContactAddress contactAddress) throws ServiceException;

    void updateAddress(ContactAddress contactAddress) throws ServiceException;

    /**
     * Takes the address row's own id, not the contact id.
     */
    void deleteAddress(int addressId) throws ServiceException;

    List<ContactAddress> loadContactAddress(int contactId) throws ServiceException;

    /**
     * Returns an int from the DAO, like saveAddress.
     */
    int saveContact(ContactNumber contactNumber) throws ServiceException;

    void updateContact(ContactNumber contactNumber) throws ServiceException;

    void deleteContact(int contactNumberId) throws ServiceException;

    List<ContactNumber> loadContacts(int contactId) throws ServiceException;

    /**
     * Void, so a caller needing the saved row must reload it with loadLinks.
     */
    void saveLinks(ContactLinks contactLinks) throws ServiceException;

    void updateLinks(ContactLinks contactLinks) throws ServiceException;

    void deleteLinks(int linksId) throws ServiceException;

    List<ContactLinks> loadLinks(int contactId) throws ServiceException;

    void saveEvent(ContactEvent contactEvent) throws ServiceException;

    void updateEvent(ContactEvent contactEvent) throws ServiceException;

    void deleteEvent(int eventId) throws ServiceException;

    List<ContactEvent> loadEvents(int contactId) throws ServiceException;

    void saveAdditionalInfo(ContactAdditionalInfo additionalInfo) throws ServiceException;

    void updateAdditionalInfo(ContactAdditionalInfo additionalInfo) throws ServiceException;

    void deleteAdditionalInfo(int additionalInfoId) throws ServiceException;

    List<ContactAdditionalInfo> loadAdditionalInfo(int contactId) throws ServiceException;

    /**
     * Loads the contact record itself by id, apart from its child lists.
     */
    ContactRecord fetchContactBasicDetails(int contactId) throws ServiceException;
}
