/*
 * Declares persistence operations for a contact record and its details: addresses, phone numbers,
 * links, events and additional info. Each kind of detail has its own save, update, delete-by-id
 * and load-by-contact-key methods. isRecordExists checks a first name within a group.
 */
package com.talrotia.bhardwaj.dao.contact;

import com.talrotia.bhardwaj.model.contact.ContactAdditionalInfo;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactEvent;
import com.talrotia.bhardwaj.model.contact.ContactLinks;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;

import java.util.List;

public interface ContactRecordDao {

    /**
     * Looks up a contact by first name inside the given group id.
     */
    boolean isRecordExists(String firstName, int selectedGroupId) throws Exception;
    int save(ContactRecord contactRecord) throws Exception;
    int update(ContactRecord contactRecord) throws Exception;

    /**
     * Detail methods follow one pattern: save or update takes the model object, delete takes that
     * detail's own id, and load takes the owning contact's key.
     */
    int saveAddress(ContactAddress contactAddress) throws Exception;

    void updateAddress(ContactAddress contactAddress) throws Exception;

    void deleteAddress(int addressId) throws Exception;

    List<ContactAddress>  loadContactAddress(int contactKey) throws Exception;

    int saveContact(ContactNumber contactNumber) throws Exception;

    void updateContact(ContactNumber contactNumber) throws Exception;

    void deleteContact(int contactNumberId) throws Exception;

    List<ContactNumber> loadContacts(int contactPrimaryKey) throws Exception;

     void saveLinks(ContactLinks contactLinks) throws Exception;

    void updateLinks(ContactLinks contactLinks) throws Exception;

    void deleteLinks(int linksId) throws Exception;

    List<ContactLinks>  loadLinks(int contactKey) throws Exception;

    void saveEvent(ContactEvent corActionEvent) throws Exception;

    void updateEvent(ContactEvent corActionEvent) throws Exception;

    void deleteEvent(int eventId) throws Exception;

    List<ContactEvent> loadEvents(int contactPrimaryKey) throws Exception;

    void saveAdditionalInfo(ContactAdditionalInfo corActionEvent) throws Exception;

    void updateAdditionalInfo(ContactAdditionalInfo corActionEvent) throws Exception;

    void deleteAdditionalInfo(int additionalInfoId) throws Exception;

    List<ContactAdditionalInfo>  loadAdditionalInfo(int contactKey) throws Exception;

    /**
     * Returns the contact's basic fields for the given id, as named by its parameter.
     */
    ContactRecord fetchContactBasicDetails(int contactNumberId) throws Exception;
}
