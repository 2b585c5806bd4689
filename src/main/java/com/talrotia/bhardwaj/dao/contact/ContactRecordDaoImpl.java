/*
 * Persists contact records and their child rows (addresses, phone numbers, links, events and
 * additional info) with JDBC prepared statements, one table per kind. Each method opens its own
 * connection from DbUtility, binds parameters by position, and closes the connection and statement
 * through try-with-resources. Any failure is rethrown as a RuntimeException that carries only the
 * original message text. Addresses and phone numbers keep a per-contact primary flag stored as
 * "Yes" or an empty string: saving or updating a primary row first blanks the flag on all of that
 * contact's rows, then writes the new row. Child rows are updated and deleted by their own
 * generated ids, and loaded per contact in ascending id order.
 */
package com.talrotia.bhardwaj.dao.contact;

import com.talrotia.bhardwaj.model.contact.ContactAdditionalInfo;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactEvent;
import com.talrotia.bhardwaj.model.contact.ContactLinks;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields besides the SQL constants, so all state lives in the database and each call
 * starts from a fresh connection.
 */
public class ContactRecordDaoImpl implements ContactRecordDao {

    private static final String SAVE_CONTACT_RECORD = "INSERT INTO CONTACTS (NAME, COMMENTS , IMAGE, FK_GROUP_ID,CREATED_ON) values(?,?,?,?,?)";
    /**
     * Matches on name and group together, so this check allows the same name once per group; the
     * selected constant 1 only signals that a row exists.
     */
    private static final String IS_RECORD_EXISTS    = "SELECT 1 FROM CONTACTS WHERE NAME=? AND FK_GROUP_ID =?";
    /**
     * Used whenever the caller gives a non-blank image path, including the "-" marker. The IMAGE
     * placeholder puts group, timestamp and id at positions 4, 5 and 6.
     */
    private static final String UPDATE_CONTACT_RECORD = "UPDATE CONTACTS SET NAME =?, COMMENTS=? , IMAGE=?, FK_GROUP_ID=?,MODIFY_ON =? WHERE CONTACT_ID=?";
    /**
     * Used for a blank image path. Because IMAGE is left out of the SET list, the stored image is
     * kept, and group, timestamp and id move to positions 3, 4 and 5.
     */
    private static final String UPDATE_CONTACT_RECORD_WITHOUT_IMAGE = "UPDATE CONTACTS SET NAME =?, COMMENTS=? , FK_GROUP_ID=?,MODIFY_ON =? WHERE CONTACT_ID=?";
    /**
     * CREATED_ON is bound at position 6 and IS_PRIMARY at 7 here, the reverse of
     * UPDATE_CONTACT_ADDRESS, where IS_PRIMARY comes before MODIFY_ON.
     */
    private static final String SAVE_CONTACT_ADDRESS          = "INSERT INTO CONTACT_ADDRESS(ADDRESS_TAG_AS, ADDRESS,AREA,CITY,PIN,CREATED_ON ,IS_PRIMARY , FK_CONTACT_ID) values(?,?,?,?,?,?,?,?)";
    private static final String LOAD_CONTACT_ADDRESS          = "SELECT ADDRESS_TAG_AS, ADDRESS, AREA, CITY, PIN, ADDRESS_ID , IS_PRIMARY FROM CONTACT_ADDRESS WHERE FK_CONTACT_ID=? ORDER BY ADDRESS_ID ASC";
    private static final String DELETE_CONTACT_ADDRESS        = "DELETE FROM CONTACT_ADDRESS WHERE ADDRESS_ID=? ";
    private static final String UPDATE_CONTACT_ADDRESS        = "UPDATE CONTACT_ADDRESS SET ADDRESS_TAG_AS =?, ADDRESS=?, AREA=?, CITY=?, PIN=?, IS_PRIMARY=? , MODIFY_ON=? WHERE ADDRESS_ID=? ";
    /**
     * Blanks the primary flag on every address of one contact. It runs before a primary address is
     * written, so the row written next is the only one left holding "Yes".
     */
    private static final String UPDATE_ADDRESS_PRIMARY_STATUS_EMPTY = "UPDATE CONTACT_ADDRESS SET IS_PRIMARY=''  WHERE FK_CONTACT_ID=?";

    private static final String SAVE_CONTACT_NUMBER           = "INSERT INTO CONTACT_NUMBERS (TAG_AS, VALUE, IS_PRIMARY, CREATED_ON,FK_CONTACT_ID) values(?,?,?,?,?)";
    private static final String LOAD_CONTACT_NUMBERS          = "SELECT TAG_AS, VALUE, NUMBER_ID , IS_PRIMARY FROM CONTACT_NUMBERS WHERE FK_CONTACT_ID=? ORDER BY NUMBER_ID ASC";
    /**
     * Has no ORDER BY, so if several rows hold "Yes", loadPrimaryContacts returns whichever row
     * the database yields first.
     */
    private static final String LOAD_PRIMARY_CONTACT_NUMBERS  = "SELECT TAG_AS, VALUE, NUMBER_ID , IS_PRIMARY FROM CONTACT_NUMBERS WHERE FK_CONTACT_ID=? AND IS_PRIMARY='Yes' ";
    private static final String DELETE_CONTACT_NUMBER         = "DELETE FROM CONTACT_NUMBERS WHERE NUMBER_ID=? ";
    private static final String UPDATE_CONTACT_NUMBER         = "UPDATE CONTACT_NUMBERS SET TAG_AS=?, VALUE=?, IS_PRIMARY=?, MODIFY_ON=? WHERE NUMBER_ID=?";
    /**
     * The same clearing step as for addresses, applied to all phone numbers of one contact.
     */
    private static final String UPDATE_CONTACTS_PRIMARY_STATUS_EMPTY = "UPDATE CONTACT_NUMBERS SET IS_PRIMARY=''  WHERE FK_CONTACT_ID=?";
    /**
     * Links are stored in CONTACT_EMAILS. Its EMAIL_ID key is what ContactLinks calls linkId, and
     * its TYPE column holds the link type.
     */
    private static final String SAVE_CONTACT_LINKS                 = "INSERT INTO CONTACT_EMAILS (TYPE, TAG_AS, VALUE, CREATED_ON,FK_CONTACT_ID) values(?,?,?,?,?)";
    private static final String LOAD_CONTACT_LINKS                 = "SELECT TYPE, TAG_AS, VALUE, EMAIL_ID FROM CONTACT_EMAILS WHERE FK_CONTACT_ID =? ORDER BY EMAIL_ID ASC";
    private static final String DELETE_CONTACT_LINKS               = "DELETE FROM CONTACT_EMAILS WHERE EMAIL_ID =?";
    private static final String UPDATE_CONTACT_LINKS               = "UPDATE CONTACT_EMAILS SET TYPE=?, TAG_AS=?, VALUE=?, MODIFY_ON=? WHERE EMAIL_ID =?";

    /**
     * The event's date string goes into the VALUE column, and loadEvents reads it back from there
     * into the date field.
     */
    private static final String SAVE_CONTACT_EVENT   = "INSERT INTO CONTACT_EVENTS (TAG_AS, VALUE,  CREATED_ON,FK_CONTACT_ID) values(?,?,?,?)";
    private static final String LOAD_CONTACT_EVENT   = "SELECT TAG_AS, VALUE, EVENT_ID  FROM CONTACT_EVENTS WHERE FK_CONTACT_ID=? ORDER BY EVENT_ID ASC";
    private static final String DELETE_CONTACT_EVENT = "DELETE FROM CONTACT_EVENTS WHERE EVENT_ID=? ";
    private static final String UPDATE_CONTACT_EVENT = "UPDATE CONTACT_EVENTS SET TAG_AS=?, VALUE=?, MODIFY_ON=? WHERE EVENT_ID=?";

    private static final String SAVE_CONTACT_ADDITIONAL_INFO   = "INSERT INTO CONTACT_ADDITIONAL_INFO (TAG_AS, VALUE,  CREATED_ON,FK_CONTACT_ID) values(?,?,?,?)";
    private static final String LOAD_CONTACT_ADDITIONAL_INFO   = "SELECT TAG_AS, VALUE, ADDITIONAL_INFO_ID  FROM CONTACT_ADDITIONAL_INFO WHERE FK_CONTACT_ID=? ORDER BY ADDITIONAL_INFO_ID ASC";
    private static final String DELETE_CONTACT_ADDITIONAL_INFO = "DELETE FROM CONTACT_ADDITIONAL_INFO WHERE ADDITIONAL_INFO_ID=? ";
    private static final String UPDATE_CONTACT_ADDITIONAL_INFO = "UPDATE CONTACT_ADDITIONAL_INFO SET TAG_AS=?, VALUE=?, MODIFY_ON=? WHERE ADDITIONAL_INFO_ID=?";

    /**
     * The inner join means a contact whose FK_GROUP_ID matches no CONTACT_GROUP row yields no
     * result, and fetchContactBasicDetails then returns null.
     */
    private static final String FETCH_CONTACT_BASIC_DETAILS = """
      SELECT NAME,COMMENTS, CP.GROUP_NAME
        FROM CONTACTS C
        JOIN CONTACT_GROUP CP ON CP.GROUP_ID = C.FK_GROUP_ID
        where CONTACT_ID = ?
      """;

    /**
     * Returns true as soon as one matching row is read and false when the query returns nothing. A
     * connection or SQL failure does not yield false; it is rethrown as a RuntimeException.
     */
    @Override
    public boolean isRecordExists(final String name ,final int groupId) throws Exception {
        try (Connection conn = DbUtility.getConnection()) {

            try (PreparedStatement ps = conn.prepareStatement(IS_RECORD_EXISTS)) {

                ps.setString(1, name);
                ps.setInt(2, groupId);

                try(ResultSet resultSet = ps.executeQuery()) {
                    if (resultSet.next()) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return false;
    }

    /**
     * Inserts the main contact row with CREATED_ON set to the current date string and returns the
     * generated CONTACT_ID, the value child rows reference through FK_CONTACT_ID.
     */
    @Override
    public int save(ContactRecord contactRecord) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(SAVE_CONTACT_RECORD, Statement.RETURN_GENERATED_KEYS)) {

            ps.setString(1,contactRecord.name());
            ps.setString(2,contactRecord.comments());

            // imagePath must not be null. An empty or blank path, or the "-" remove marker, stores a
            // zero-length image, not NULL.
            final String path = contactRecord.imagePath().trim();
            if(!path.isEmpty() && !"-".equals(path)) {
                File file = new File(path);
                FileInputStream fis = new FileInputStream(file);
                // The driver is told to read exactly the file's size in bytes, taken from
                // File.length and cast to int.
                ps.setBinaryStream(3, fis, (int) file.length());
            }else{
                // A zero-length stream with a declared length of 0 writes an empty binary value
                // for IMAGE.
                ps.setBinaryStream(3, new ByteArrayInputStream(new byte[0]), 0);
            }

            ps.setInt(4,contactRecord.groupId());
            ps.setString(5, AppUtility.getCurrentDateInString());

            ps.executeUpdate();

            return ps.getGeneratedKeys().getInt(1);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Rewrites name, comments, group and MODIFY_ON of an existing contact. It returns the
     * contactId it was given, not a count of changed rows, so an unknown id changes nothing and
     * still returns that id.
     */
    @Override
    public int update(ContactRecord contactRecord) throws Exception {

        // The trimmed path selects both the SQL and the parameter layout. A blank path keeps the
        // stored image, "-" stores an empty image, and any other value is opened as a file. For
        // example, "-" selects UPDATE_CONTACT_RECORD with an empty stream at 3, groupId at 4, the
        // date at 5 and contactId at 6.
        final String path = contactRecord.imagePath().trim();
        String sql = "";
        if(!path.isEmpty())
            sql = UPDATE_CONTACT_RECORD;
        else
            sql = UPDATE_CONTACT_RECORD_WITHOUT_IMAGE;

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {

            ps.setString(1,contactRecord.name());
            ps.setString(2,contactRecord.comments());

            // The same emptiness test as above must be repeated here, because the parameter
            // indices have to match the statement chosen earlier.
            if(!path.isEmpty()) {
                if("-".equals(path)){
                    ps.setBinaryStream(3, new ByteArrayInputStream(new byte[0]), 0);
                }else{
                    File file = new File(path);
                    FileInputStream fis = new FileInputStream(file);
                    ps.setBinaryStream(3, fis, (int) file.length());
                }
                ps.setInt(4,contactRecord.groupId());
                ps.setString(5, AppUtility.getCurrentDateInString());
                ps.setInt(6,contactRecord.contactId());

            }else{
                // Without the IMAGE placeholder every later index drops by one. A blank path
                // therefore puts groupId at 3, the date at 4 and contactId at 5.
                ps.setInt(3,contactRecord.groupId());
                ps.setString(4, AppUtility.getCurrentDateInString());
                ps.setInt(5,contactRecord.contactId());
            }
            ps.executeUpdate();
            return contactRecord.contactId();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Shared by saveAddress and updateAddress. It runs on its own connection, so the blanking is a
     * separate statement executed before the one that writes the new primary address.
     */
    private void updateAddressPrimaryStatus(int contactId){

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_ADDRESS_PRIMARY_STATUS_EMPTY)) {

            ps.setInt(1, contactId);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public int saveAddress(final ContactAddress address) throws Exception {

        // Clearing must happen before the insert. If it ran afterwards, it would also blank the
        // "Yes" just written on the new row.
        if(address.isPrimary())
            updateAddressPrimaryStatus(address.contactId());

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(SAVE_CONTACT_ADDRESS, Statement.RETURN_GENERATED_KEYS)) {

            ps.setString(1,address.addressTagAs());
            ps.setString(2,address.address());
            ps.setString(3,address.area());
            ps.setString(4,address.city());
            ps.setString(5,address.pin());
            ps.setString(6,AppUtility.getCurrentDateInString());
            // Primary is stored as the text "Yes" and non-primary as an empty string, never NULL.
            // The loaders treat anything other than exactly "Yes" as not primary.
            ps.setString(7,address.isPrimary() ? "Yes" : "");
            ps.setInt(8,address.contactId());

            ps.executeUpdate();
            // The generated ADDRESS_ID is the key that updateAddress and deleteAddress later use.
            return ps.getGeneratedKeys().getInt(1);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Overwrites every field of the address identified by addressId. contactId is used only to
     * clear sibling flags when this address becomes primary. Turning primary off stores "" for
     * this row alone and leaves the other addresses untouched, so the contact can end up with no
     * primary address.
     */
    @Override
    public void updateAddress(final ContactAddress address) throws Exception {

        // Done first for the same reason as in saveAddress: if the clear ran after the update, it
        // would remove this row's own "Yes".
        if( address.isPrimary() ){
            updateAddressPrimaryStatus(address.contactId());
        }

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_CONTACT_ADDRESS)) {

            ps.setString(1,address.addressTagAs());
            ps.setString(2,address.address());
            ps.setString(3,address.area());
            ps.setString(4,address.city());
            ps.setString(5,address.pin());
            // Positions follow UPDATE_CONTACT_ADDRESS, with IS_PRIMARY at 6 and MODIFY_ON at 7;
            // the insert uses the opposite order.
            ps.setString(6,address.isPrimary() ? "Yes" : "");
            ps.setString(7,AppUtility.getCurrentDateInString());
            ps.setInt(8,address.addressId());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Removes one address by its own id. An id that matches nothing affects zero rows, and no
     * error is raised for that.
     */
    @Override
    public void deleteAddress(final int addressId) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(DELETE_CONTACT_ADDRESS)) {

            ps.setInt(1, addressId);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the contact's addresses in ascending ADDRESS_ID order. An unknown contact gives an
     * empty list, not null. The contact id is not set on the built objects, only the address id
     * and its fields.
     */
    @Override
    public List<ContactAddress> loadContactAddress(int contactId) throws Exception {
        ContactAddress contactAddress = null;
        List<ContactAddress> contactAddresses = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(LOAD_CONTACT_ADDRESS)) {

            preparedStatement.setInt(1,contactId);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {

                    contactAddress = new ContactAddress.Builder().address(resultSet.getString("ADDRESS"))
                                        .area(resultSet.getString("AREA"))
                                        .city(resultSet.getString("CITY"))
                                        .pin(resultSet.getString("PIN"))
                                        .addressId(resultSet.getInt("ADDRESS_ID"))
                                        .isPrimary("Yes".equals(resultSet.getString("IS_PRIMARY")))
                                        .addressTagAs(resultSet.getString("ADDRESS_TAG_AS")).build();

                    contactAddresses.add(contactAddress);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return contactAddresses;
    }

    /**
     * Adds a phone number for contactNumber.contactId() and returns its generated NUMBER_ID. When
     * the number is marked primary, the flag is first blanked on all of that contact's numbers, as
     * saveAddress does for addresses.
     */
    @Override
    public int saveContact(ContactNumber contactNumber) throws Exception {

        if(contactNumber.isPrimary())
            updateContactsPrimaryStatus(contactNumber.contactId());

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(SAVE_CONTACT_NUMBER, Statement.RETURN_GENERATED_KEYS)) {

            ps.setString(1,contactNumber.contactTagAs());
            ps.setString(2,contactNumber.contactValue());
            ps.setString(3,contactNumber.isPrimary() ? "Yes" : "");
            ps.setString(4,AppUtility.getCurrentDateInString());
            ps.setInt(5,contactNumber.contactId());

            ps.executeUpdate();
            return ps.getGeneratedKeys().getInt(1);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Overwrites tag, value, flag and MODIFY_ON of the number keyed by contactNumberId. contactId
     * is read only to clear sibling flags when this number becomes primary.
     */
    @Override
    public void updateContact(final ContactNumber contactNumber) throws Exception {

        if( contactNumber.isPrimary() ){
            updateContactsPrimaryStatus(contactNumber.contactId());
        }

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_CONTACT_NUMBER)) {

            ps.setString(1,contactNumber.contactTagAs());
            ps.setString(2,contactNumber.contactValue());
            ps.setString(3,contactNumber.isPrimary() ? "Yes" : "");
            ps.setString(4,AppUtility.getCurrentDateInString());
            ps.setInt(5,contactNumber.contactNumberId());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Deletes a single phone number row by NUMBER_ID, not a contact record; a missing id affects
     * zero rows.
     */
    @Override
    public void deleteContact(int contactNumberId) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(DELETE_CONTACT_NUMBER)) {

            ps.setInt(1, contactNumberId);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the contact's phone numbers in ascending NUMBER_ID order, or an empty list when
     * there are none. The flag is mapped the same way as for addresses.
     */
    @Override
    public List<ContactNumber> loadContacts(int contactId) throws Exception {

        ContactNumber contactNumber = null;
        List<ContactNumber> contactNumbers = new ArrayList<>();

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(LOAD_CONTACT_NUMBERS)) {

            preparedStatement.setInt(1,contactId);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    contactNumber = new ContactNumber.Builder().contactTagAs(resultSet.getString("TAG_AS"))
                                       .contactValue(resultSet.getString("VALUE"))
                                       .isPrimary("Yes".equals(resultSet.getString("IS_PRIMARY")))
                                       .contactNumberId(resultSet.getInt("NUMBER_ID")).build();

                    contactNumbers.add(contactNumber);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return contactNumbers;
    }

    /**
     * Inserts a link row stamped with CREATED_ON. No generated key is requested, so the new id is
     * not returned; it becomes visible only through loadLinks.
     */
    @Override
    public void saveLinks(ContactLinks contactLinks) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(SAVE_CONTACT_LINKS )) {

            ps.setString(1,contactLinks.linkType());
            ps.setString(2,contactLinks.tagAs());
            ps.setString(3,contactLinks.value());
            ps.setString(4,AppUtility.getCurrentDateInString());
            ps.setInt(5,contactLinks.contactId());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Updates type, tag and value of the link keyed by linkId, bound to EMAIL_ID. contactId plays
     * no part here.
     */
    @Override
    public void updateLinks(ContactLinks contactLinks) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_CONTACT_LINKS)) {

            ps.setString(1,contactLinks.linkType());
            ps.setString(2,contactLinks.tagAs());
            ps.setString(3,contactLinks.value());
            ps.setString(4,AppUtility.getCurrentDateInString());
            ps.setInt(5,contactLinks.linkId());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Deletes one CONTACT_EMAILS row by EMAIL_ID; an id that matches nothing changes no rows.
     */
    @Override
    public void deleteLinks(int contactLinkId) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(DELETE_CONTACT_LINKS)) {

            ps.setInt(1, contactLinkId);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the contact's links in ascending EMAIL_ID order, each carrying its EMAIL_ID as
     * linkId so it can be passed to updateLinks or deleteLinks.
     */
    @Override
    public List<ContactLinks> loadLinks(int contactId) throws Exception {

        ContactLinks contactLinks = null;
        List<ContactLinks> links = new ArrayList<>();

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(LOAD_CONTACT_LINKS)) {

            preparedStatement.setInt(1,contactId);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    contactLinks = new ContactLinks.Builder().linkType(resultSet.getString("TYPE"))
                                        .value(resultSet.getString("VALUE"))
                                        .tagAs(resultSet.getString("TAG_AS"))
                                        .linkId(resultSet.getInt("EMAIL_ID")).build();

                    links.add(contactLinks);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return links;
    }

    /**
     * Called by saveContact and updateContact before they write a primary number. Like its address
     * counterpart, it runs as its own statement on its own connection.
     */
    private void updateContactsPrimaryStatus(final int contactId){
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_CONTACTS_PRIMARY_STATUS_EMPTY)) {

            ps.setInt(1, contactId);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Stores the event's date string as given; it is neither parsed nor checked here. Like
     * saveLinks, it does not return the new EVENT_ID.
     */
    @Override
    public void saveEvent(ContactEvent contactEvent) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(SAVE_CONTACT_EVENT)) {

            ps.setString(1,contactEvent.eventTagAs());
            ps.setString(2,contactEvent.date());
            ps.setString(3, AppUtility.getCurrentDateInString());
            ps.setInt(4,contactEvent.contactId());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Rewrites tag and date of the event keyed by eventId and stamps MODIFY_ON.
     */
    @Override
    public void updateEvent(final ContactEvent contactEvent) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_CONTACT_EVENT)) {

            ps.setString(1,contactEvent.eventTagAs());
            ps.setString(2,contactEvent.date());
            ps.setString(3, AppUtility.getCurrentDateInString());
            ps.setInt(4,contactEvent.eventId());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Deletes one event by EVENT_ID; a missing id affects zero rows.
     */
    @Override
    public void deleteEvent(int eventId) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(DELETE_CONTACT_EVENT)) {

            ps.setInt(1, eventId);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the contact's events in ascending EVENT_ID order, mapping the VALUE column back to
     * date. A contact with no events gives an empty list.
     */
    @Override
    public List<ContactEvent> loadEvents(int contactId) throws Exception {

        List<ContactEvent> contactEvents = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(LOAD_CONTACT_EVENT)) {

            preparedStatement.setInt(1,contactId);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                     ContactEvent contactEvent = new ContactEvent.Builder().eventTagAs(resultSet.getString("TAG_AS"))
                                    .date(resultSet.getString("VALUE"))
                                    .eventId(resultSet.getInt("EVENT_ID")).build();
                    contactEvents.add(contactEvent);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return contactEvents;
    }

    /**
     * Inserts one tag/value pair for the contact; the generated ADDITIONAL_INFO_ID is not
     * returned.
     */
    @Override
    public void saveAdditionalInfo(ContactAdditionalInfo contactAdditionalInfo) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(SAVE_CONTACT_ADDITIONAL_INFO)) {

            ps.setString(1,contactAdditionalInfo.tagAs());
            ps.setString(2,contactAdditionalInfo.value());
            ps.setString(3, AppUtility.getCurrentDateInString());
            ps.setInt(4,contactAdditionalInfo.contactId());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Rewrites tag and value of the row whose ADDITIONAL_INFO_ID equals id() and stamps MODIFY_ON.
     */
    @Override
    public void updateAdditionalInfo(ContactAdditionalInfo contactAdditionalInfo) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_CONTACT_ADDITIONAL_INFO)) {

            ps.setString(1,contactAdditionalInfo.tagAs());
            ps.setString(2,contactAdditionalInfo.value());
            ps.setString(3, AppUtility.getCurrentDateInString());
            ps.setInt(4,contactAdditionalInfo.id());

            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Deletes one additional-info row by its id; a missing id affects zero rows.
     */
    @Override
    public void deleteAdditionalInfo(int id) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(DELETE_CONTACT_ADDITIONAL_INFO)) {

            ps.setInt(1, id);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the contact's tag/value rows in ascending ADDITIONAL_INFO_ID order, or an empty
     * list.
     */
    @Override
    public List<ContactAdditionalInfo> loadAdditionalInfo(int contactId) throws Exception {

        List<ContactAdditionalInfo> contactAdditionalInfos = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(LOAD_CONTACT_ADDITIONAL_INFO)) {

            preparedStatement.setInt(1,contactId);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    final ContactAdditionalInfo contactAdditionalInfo = new ContactAdditionalInfo.Builder()
                                         .tagAs(resultSet.getString("TAG_AS"))
                                         .value(resultSet.getString("VALUE"))
                                         .id(resultSet.getInt("ADDITIONAL_INFO_ID")).build();

                    contactAdditionalInfos.add(contactAdditionalInfo);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return contactAdditionalInfos;
    }

    /**
     * Builds a partial ContactRecord with only name, comments, the group's name and the primary
     * phone number; image, group id and contact id are not set. Returns null when no joined row
     * matches the id.
     */
    @Override
    public ContactRecord fetchContactBasicDetails(final int contactId) throws Exception {

        try (Connection conn = DbUtility.getConnection()) {

            try(PreparedStatement preparedStatement = conn.prepareStatement( FETCH_CONTACT_BASIC_DETAILS )){
                preparedStatement.setInt(1, contactId);
                try(ResultSet resultSet = preparedStatement.executeQuery()){
                    if(resultSet.next()) {
                        // loadPrimaryContacts opens a second connection while this method's
                        // connection is still open. A null from it, when no number is primary, is
                        // passed on as primaryNumber.
                        final ContactRecord contactRecord = new ContactRecord.Builder().name(resultSet.getString("NAME"))
                                .comments(resultSet.getString("COMMENTS"))
                                .groupName(resultSet.getString("GROUP_NAME"))
                                .primaryNumber(loadPrimaryContacts(contactId))
                                .build();

                        return contactRecord;
                    }
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }

    /**
     * Returns the first phone number of the contact whose IS_PRIMARY is 'Yes', or null when no row
     * matches. Its connection and failure handling are the same as in the other methods.
     */
    public ContactNumber loadPrimaryContacts(int contactId) throws Exception {

        try(Connection conn = DbUtility.getConnection(); PreparedStatement preparedStatement = conn.prepareStatement( LOAD_PRIMARY_CONTACT_NUMBERS ) ){
            preparedStatement.setInt(1,contactId);
            try(ResultSet resultSet = preparedStatement.executeQuery()){
                if(resultSet.next()) {
                    return new ContactNumber.Builder().contactTagAs(resultSet.getString("TAG_AS"))
                               .contactValue(resultSet.getString("VALUE"))
                               .isPrimary("Yes".equals(resultSet.getString("IS_PRIMARY")))
                               .contactNumberId(resultSet.getInt("NUMBER_ID")).build();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }
}
