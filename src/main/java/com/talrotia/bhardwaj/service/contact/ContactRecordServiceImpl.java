/*
 * Service over one ContactRecordDao that forwards each call unchanged and normalises failures.
 * Every method catches Exception, so checked and runtime failures alike reach callers as
 * ServiceException with the original message and cause. save is the only method with logic of its
 * own: it chooses update or insert from contactId and refuses a new contact whose name already
 * exists in its group. No method calls another, so nothing here depends on call order.
 */
package com.talrotia.bhardwaj.service.contact;

import com.talrotia.bhardwaj.dao.contact.ContactRecordDao;
import com.talrotia.bhardwaj.dao.contact.ContactRecordDaoImpl;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.contact.ContactAdditionalInfo;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactEvent;
import com.talrotia.bhardwaj.model.contact.ContactLinks;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;

import java.util.List;

import static com.talrotia.bhardwaj.constant.RESConstants.ALREADY_EXISTS_MESSAGE;

/**
 * Delegates to ContactRecordDao, wrapping its failures into ServiceException.
 */
public class ContactRecordServiceImpl implements ContactRecordService {
    /**
     * One ContactRecordDaoImpl per service instance, shared by every method.
     */
    private final ContactRecordDao dao = new ContactRecordDaoImpl();

    @Override
    public int save(ContactRecord contactRecord) throws ServiceException, BusinessException {
        try {
            // A non-zero id means an existing row. For example, contactId 12 goes straight to
            // update, and the duplicate-name check is skipped, so renaming into a name already
            // used in the group is not refused here.
            if (contactRecord.contactId() != 0) {
                return dao.update(contactRecord);
            }
            // Only new records (contactId 0) are checked. Name and groupId together decide the
            // duplicate, so the same name in a different group is accepted.
            if (dao.isRecordExists(contactRecord.name(), contactRecord.groupId())) {
                throw new BusinessException(ALREADY_EXISTS_MESSAGE);
            }
            return dao.save(contactRecord);
        } catch (BusinessException e) {
            // Rethrown as is. Without this clause, the broader catch below would wrap the
            // BusinessException into a ServiceException and callers could no longer tell a
            // duplicate from a failure.
            throw e;
        } catch (Exception e) {
            // Covers checked DAO exceptions and runtime ones alike, keeping the original as cause.
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public int saveAddress(ContactAddress contactAddress) throws ServiceException {
        try {
            // Returns the DAO's int unchanged; the service adds no checks on the address.
            return dao.saveAddress(contactAddress);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateAddress(ContactAddress contactAddress) throws ServiceException {
        try {
            // Unlike save, there is no existence or duplicate check. What the DAO does with an
            // unknown address id is what the caller gets.
            dao.updateAddress(contactAddress);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteAddress(int addressId) throws ServiceException {
        try {
            // The argument is the address row's id, not the contact's.
            dao.deleteAddress(addressId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ContactAddress> loadContactAddress(int contactId) throws ServiceException {
        try {
            // The DAO's list is returned as is, with no sorting or filtering added here.
            return dao.loadContactAddress(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public int saveContact(ContactNumber contactNumber) throws ServiceException {
        try {
            // Returns the DAO's int unchanged, as saveAddress does.
            return dao.saveContact(contactNumber);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateContact(ContactNumber contactNumber) throws ServiceException {
        try {
            dao.updateContact(contactNumber);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteContact(int contactNumberId) throws ServiceException {
        try {
            dao.deleteContact(contactNumberId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ContactNumber> loadContacts(int contactId) throws ServiceException {
        try {
            return dao.loadContacts(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void saveLinks(ContactLinks contactLinks) throws ServiceException {
        try {
            // Links, events and additional info return nothing on save, so a caller needing the
            // new row must reload it by contact id.
            dao.saveLinks(contactLinks);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateLinks(ContactLinks contactLinks) throws ServiceException {
        try {
            dao.updateLinks(contactLinks);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteLinks(int linksId) throws ServiceException {
        try {
            dao.deleteLinks(linksId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ContactLinks> loadLinks(int contactId) throws ServiceException {
        try {
            return dao.loadLinks(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void saveEvent(ContactEvent contactEvent) throws ServiceException {
        try {
            // Forwarded unchanged; no date or field check happens in the service.
            dao.saveEvent(contactEvent);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateEvent(ContactEvent contactEvent) throws ServiceException {
        try {
            dao.updateEvent(contactEvent);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteEvent(int eventId) throws ServiceException {
        try {
            dao.deleteEvent(eventId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ContactEvent> loadEvents(int contactId) throws ServiceException {
        try {
            return dao.loadEvents(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void saveAdditionalInfo(ContactAdditionalInfo additionalInfo) throws ServiceException {
        try {
            // Same wrapping as the other methods: any failure becomes a ServiceException.
            dao.saveAdditionalInfo(additionalInfo);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateAdditionalInfo(ContactAdditionalInfo additionalInfo) throws ServiceException {
        try {
            dao.updateAdditionalInfo(additionalInfo);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteAdditionalInfo(int additionalInfoId) throws ServiceException {
        try {
            dao.deleteAdditionalInfo(additionalInfoId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<ContactAdditionalInfo> loadAdditionalInfo(int contactId) throws ServiceException {
        try {
            return dao.loadAdditionalInfo(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public ContactRecord fetchContactBasicDetails(int contactId) throws ServiceException {
        try {
            // Passes the DAO's record through unchanged, whatever it returns for an id with no
            // row.
            return dao.fetchContactBasicDetails(contactId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
