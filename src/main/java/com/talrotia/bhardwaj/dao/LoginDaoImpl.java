/*
 * Sets up and maintains a local SQLite store for one account. A single call builds the whole
 * schema, stores the account row with a bcrypt-hashed password, writes a run of per-day hashed
 * keys and seeds default groups, all in one transaction on one connection. Later calls each open
 * their own connection from DbUtility to read the account row, check a password, replace the
 * stored hash, rebuild the key rows for a new span of days, or look up today's key row.
 * USER_DETAILS and KEY_DETAILS are the shared state, and every query on USER_DETAILS has no WHERE
 * clause. createUserWithDatabase must run first, since the other methods assume the tables exist.
 */
package com.talrotia.bhardwaj.dao;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.UserDetails;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.mindrot.jbcrypt.BCrypt;

/**
 * Holds no instance state, only SQL text constants, so calls depend on each other only through
 * what is already in the database.
 */
public class LoginDaoImpl implements LoginDao {
    /**
     * The script targets SQLite (AUTOINCREMENT, strftime, datetime('now','localtime')) and has no
     * IF NOT EXISTS guards, so running it against a database that already holds these tables
     * fails. Child tables point at CONTACTS, PROPERTY_RECORDS, PROPERTY_STATUS and PROJECT_DETAILS
     * with ON DELETE CASCADE, which SQLite applies only on connections where foreign keys are
     * enabled. The closing ALTER TABLE statements add UNAVAILABLE_UNTIL to PROPERTY_RECORDS and
     * ADDITIONAL_INFO to ENQUIRY, so a new database gets those columns. PROPERTY_STATUS.CREATED_ON
     * is the only column that fills its own timestamp.
     */
    private static final String CREATE_DATABASE_TABLES = """
                
                    CREATE TABLE CONTACT_GROUP (
                        GROUP_ID INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        GROUP_NAME TEXT UNIQUE NOT NULL,
                        CREATED_ON TEXT NOT NULL ,
                        MODIFY_ON  TEXT NULL
                    );
                
                    CREATE TABLE CONTACTS (
                        CONTACT_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        NAME        TEXT  NOT NULL,
                        COMMENTS    TEXT NULL,
                        IMAGE       BLOB NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_GROUP_ID INTEGER NOT NULL ,
                        CONSTRAINT FK_GROUP_ID_CONSTRAINT FOREIGN KEY (FK_GROUP_ID)
                            REFERENCES CONTACT_GROUP(GROUP_ID) ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_contact_group ON CONTACTS (FK_GROUP_ID);
                
                    CREATE TABLE CONTACT_ADDRESS (
                        ADDRESS_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        ADDRESS_TAG_AS TEXt NOT NULL,
                        ADDRESS     TEXT NOT NULL,
                        AREA        TEXT NULL,
                        CITY        TEXT NULL,
                        PIN         TEXT NULL,
                        IS_PRIMARY TEXT NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_CONTACT_ID INTEGER NOT NULL ,
                        CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                        FOREIGN KEY (FK_CONTACT_ID)
                        REFERENCES CONTACTS(CONTACT_ID)
                        ON DELETE CASCADE
                    );
                
                     CREATE INDEX idx_fk_contact_address_contactId ON CONTACT_ADDRESS (FK_CONTACT_ID);
                
                
                    CREATE TABLE CONTACT_NUMBERS (
                        NUMBER_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        TAG_AS  TEXT NOT NULL,
                        VALUE        TEXT NULL,
                        IS_PRIMARY TEXT NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_CONTACT_ID INTEGER NOT NULL ,
                        CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                        FOREIGN KEY (FK_CONTACT_ID)
                        REFERENCES CONTACTS(CONTACT_ID)
                        ON DELETE CASCADE
                    );
                
                    CREATE INDEX idx_fk_contact_numbers_contactId ON CONTACT_NUMBERS (FK_CONTACT_ID);
                
                    CREATE TABLE CONTACT_EMAILS (
                        EMAIL_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        TYPE TEXT NOT NULL,
                        TAG_AS TEXT NOT NULL,
                        VALUE TEXT NOT NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_CONTACT_ID INTEGER NOT NULL ,
                        CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                        FOREIGN KEY (FK_CONTACT_ID)
                        REFERENCES CONTACTS(CONTACT_ID)
                        ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_contact_email_contactId ON CONTACT_EMAILS (FK_CONTACT_ID);
                
                    CREATE TABLE CONTACT_EVENTS (
                        EVENT_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        TAG_AS     TEXT NOT NULL,
                        VALUE        TEXT NOT NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_CONTACT_ID INTEGER NOT NULL ,
                        CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                        FOREIGN KEY (FK_CONTACT_ID)
                        REFERENCES CONTACTS(CONTACT_ID)
                        ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_contact_event_contactId ON CONTACT_EVENTS (FK_CONTACT_ID);
                
                    CREATE TABLE CONTACT_ADDITIONAL_INFO (
                        ADDITIONAL_INFO_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        TAG_AS TEXT NOT NULL,
                        VALUE  TEXT NOT NULL,
                        COMMENTS TEXT NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_CONTACT_ID INTEGER NOT NULL ,
                        CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                        FOREIGN KEY (FK_CONTACT_ID)
                        REFERENCES CONTACTS(CONTACT_ID)
                        ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_contact_add_info_contactId ON CONTACT_ADDITIONAL_INFO (FK_CONTACT_ID);
                
                    CREATE TABLE PROPERTY_GROUP (
                        GROUP_ID   INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
                        GROUP_NAME TEXT  UNIQUE NOT NULL,
                        CREATED_ON TEXT NOT NULL ,
                        MODIFY_ON  TEXT NULL
                    );
                
                    CREATE TABLE PROPERTY_RECORDS (
                        DATE                  TEXT  NOT NULL,
                        PROPERTY_ID           INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        ADDRESS               TEXT  NOT NULL,
                        LOCATION              TEXT NULL,
                        CITY                  TEXT NULL,
                        PIN                   TEXT NULL,
                        PRICE                 INTEGER NULL,
                        DEPOSIT               INTEGER NULL,
                        RENT                  INTEGER NULL,
                        AREA_IN_SQFT          INTEGER NOT NULL,
                        OFFERED_BY_TYPE       INTEGER  NOT NULL,
                        FURNISHING_STATUS     INTEGER  NOT NULL,
                        COMMENTS              TEXT NULL,
                        CREATED_ON            TEXT  NOT NULL,
                        MODIFY_ON             TEXT NULL,
                        FK_CONTACT_ID         INTEGER    REFERENCES CONTACTS (CONTACT_ID) ON DELETE CASCADE,
                        FK_GROUP_ID           INTEGER    REFERENCES PROPERTY_GROUP (GROUP_ID) ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_property_record_contactId ON PROPERTY_RECORDS (FK_CONTACT_ID);
                    CREATE INDEX idx_fk_property_record_groupId ON PROPERTY_RECORDS (FK_GROUP_ID);
                
                
                    CREATE TABLE PROPERTY_STATUS (
                        PROPERTY_STATUS_ID   INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        PROPERTY_STATUS INTEGER NOT NULL,
                        FK_PROPERTY_ID INTEGER    REFERENCES PROPERTY_RECORDS (PROPERTY_ID) ON DELETE CASCADE,
                        CREATED_ON  TEXT  NOT NULL  DEFAULT (strftime('%d-%m-%Y %H:%M:%S', datetime('now', 'localtime') ) )
                    );
                    CREATE INDEX idx_fk_property_status_propertyId ON PROPERTY_STATUS (FK_PROPERTY_ID);
                
                    CREATE TABLE PROPERTY_ON_RENT (
                        PROPERTY_ON_RENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        START_DATE           TEXT    NOT NULL,
                        DEPOSIT              INTEGER  NULL,
                        RENT                 INTEGER  NULL,
                        FK_OWNER_CONTACT_ID  INTEGER NOT NULL REFERENCES CONTACTS (CONTACT_ID) ON DELETE CASCADE,
                        FK_TENANT_CONTACT_ID INTEGER NOT NULL REFERENCES CONTACTS (CONTACT_ID) ON DELETE CASCADE,
                        FK_RENTED_BY_CONTACT_ID INTEGER NULL,
                        TENURE_IN_MONTHS     INTEGER NOT NULL,
                        END_DATE             TEXT    NOT NULL,
                        TERMINATION_REASON   TEXT NULL,
                        TERMINATION_DATE     TEXT NULL,
                        BROKERAGE            INTEGER  NULL,
                        CREATED_ON           TEXT    NOT NULL,
                        MODIFY_ON            TEXT NULL,
                        PROPERTY_RENT_BY INTEGER DEFAULT (0),
                        FK_PROPERTY_STATUS_ID  INTEGER NOT NULL REFERENCES PROPERTY_STATUS (PROPERTY_STATUS_ID) ON DELETE CASCADE
                    );
                     CREATE INDEX idx_fk_property_on_rent_owner_contactId ON PROPERTY_ON_RENT (FK_OWNER_CONTACT_ID);
                     CREATE INDEX idx_fk_property_on_rent_tenant_contactId ON PROPERTY_ON_RENT (FK_TENANT_CONTACT_ID);
                     CREATE INDEX idx_fk_property_on_rent_statusId ON PROPERTY_ON_RENT (FK_PROPERTY_STATUS_ID);
                
                    CREATE TABLE PROPERTY_SELL_DETAILS (
                        PROPERTY_SELL_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        CONTRACT_DATE TEXT    NOT NULL,
                        PRICE  INTEGER NOT NULL,
                        FK_BUYER_ID  INTEGER NOT NULL REFERENCES CONTACTS (CONTACT_ID) ON DELETE CASCADE,
                        FK_SELLER_ID INTEGER NOT NULL REFERENCES CONTACTS (CONTACT_ID) ON DELETE CASCADE,
                        FK_SELL_BY_CONTACT_ID INTEGER NULL,
                        BROKERAGE            INTEGER  NULL,
                        CREATED_ON           TEXT    NOT NULL,
                        MODIFY_ON            TEXT NULL,
                        PROPERTY_SELL_BY INTEGER DEFAULT (0),
                        FK_PROPERTY_STATUS_ID  INTEGER NOT NULL REFERENCES PROPERTY_STATUS (PROPERTY_STATUS_ID) ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_property_on_sell_buyer_contactId ON PROPERTY_SELL_DETAILS (FK_BUYER_ID);
                    CREATE INDEX idx_fk_property_on_sell_seller_contactId ON PROPERTY_SELL_DETAILS (FK_SELLER_ID);
                    CREATE INDEX idx_fk_property_on_sell_statusId ON PROPERTY_SELL_DETAILS (FK_PROPERTY_STATUS_ID);
                
                
                
                    CREATE TABLE USER_DETAILS (
                        USER_ID   INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        CLIENT_ID  TEXT   NOT NULL,
                        USER_NAME  TEXT   NOT NULL,
                        ADDRESS TEXT NOT NULL,
                        LOGO BLOB NULL,
                        PASSWORD TEXT NOT NULL,
                        EMAIL TEXT NOT NULL,
                        MOBILE TEXT NOT NULL,
                        VERSION TEXT NOT NULL DEFAULT '4.5',
                        CREATED_ON  TEXT NOT NULL
                    );
                
                    CREATE TABLE KEY_DETAILS (
                        KEY_ID   INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        KEY TEXT NOT NULL,
                        KEY_DATE NOT NULL UNIQUE
                    );
                
                    CREATE TABLE PAYMENT_TRACKER (
                        PAYMENT_TRACKER_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        PAYMENT_DATE TEXT NOT NULL,
                        MONTH TEXT NOT NULL,
                        MODE_OF_PAYMENT INTEGER NOT NULL,
                        PAYMENT_REFERENCE_NO TEXT NULL,
                        PAYMENT_AMOUNT INTEGER NOT NULL,
                        COMMENTS TEXT NULL,
                        CREATED_ON TEXT NOT NULL,
                        MODIFY_ON  TEXT NULL,
                        FK_PROPERTY_ON_RENT_ID  INTEGER NOT NULL REFERENCES PROPERTY_ON_RENT (PROPERTY_ON_RENT_ID) ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_property_payment_tracker ON PAYMENT_TRACKER (FK_PROPERTY_ON_RENT_ID);
                
                
                    CREATE TABLE ENQUIRY (
                      ENQUIRY_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                      DATE  TEXT NOT NULL,
                      LOOKING_FOR TEXT NOT NULL,
                      AREA TEXT NULL,
                      BUDGET_FROM TEXT NULL,
                      BUDGET_TO TEXT NULL,
                      SIZE_FROM TEXT NULL,
                      SIZE_TO TEXT NULL,
                      SOURCE TEXT NULL,
                      COMMENTS TEXT NULL,
                      STATUS INTEGER NOT NULL,
                      CREATED_ON  TEXT  NOT NULL,
                      MODIFY_ON   TEXT NULL,
                      FK_CONTACT_ID INTEGER  REFERENCES CONTACTS (CONTACT_ID) ON DELETE CASCADE,
                      FK_GROUP_ID   INTEGER  REFERENCES PROPERTY_GROUP (GROUP_ID) ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_enquiry_contactId ON ENQUIRY (FK_CONTACT_ID);
                    CREATE INDEX idx_fk_enquiry_groupId ON ENQUIRY (FK_GROUP_ID);
                
                    CREATE TABLE ENQUIRY_FOLLOWUP (
                          ENQUIRY_FOLLOW_UP_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                          DATE  TEXT NOT NULL,
                          FOLLOW_UP_DATE  TEXT NOT NULL,
                          COMMENTS TEXT NULL,
                           FOLLOWUP_STATUS INTEGER NOT NULL,
                          CREATED_ON  TEXT  NOT NULL,
                          MODIFY_ON   TEXT NULL,
                          FK_ENQUIRY_ID INTEGER  REFERENCES ENQUIRY (ENQUIRY_ID) ON DELETE CASCADE
                       );
                       CREATE INDEX idx_fk_enquiry_followUp ON ENQUIRY_FOLLOWUP (FK_ENQUIRY_ID);
                
                
                
                    CREATE TABLE DEPOSIT_TRACKER (
                        DEPOSIT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        PAYMENT_DATE TEXT NOT NULL,
                        MODE_OF_PAYMENT INTEGER NOT NULL,
                        PAYMENT_REFERENCE_NO TEXT NULL,
                        PAYMENT_AMOUNT INTEGER NOT NULL,
                        COMMENTS TEXT NULL,
                        PAID_BY TEXT NOT NULL,
                        CREATED_ON TEXT NOT NULL,
                        MODIFY_ON  TEXT NULL,
                        FK_PROPERTY_ON_RENT_ID  INTEGER NOT NULL REFERENCES PROPERTY_ON_RENT (PROPERTY_ON_RENT_ID) ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_rent_deposit_tracker ON DEPOSIT_TRACKER (FK_PROPERTY_ON_RENT_ID);
                
                    CREATE TABLE RENT_CONDITIONS (
                        RENT_CONDITIONS_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        START_MONTH           TEXT    NOT NULL,
                        END_MONTH             TEXT    NOT NULL,
                        RENT                 INTEGER  NULL,
                        RENT_REVISED_IN_MONTHS     INTEGER NOT NULL,
                        FK_PROPERTY_STATUS_ID  INTEGER NOT NULL REFERENCES PROPERTY_STATUS (PROPERTY_STATUS_ID) ON DELETE CASCADE
                     );
                
                     CREATE INDEX idx_fk_rent_conditions ON RENT_CONDITIONS (FK_PROPERTY_STATUS_ID);
                
                      CREATE TABLE CONTACT_DOCUMENTS (
                        CONTACT_DOCUMENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        DOCUMENT_NAME TEXT NOT NULL,
                        DOCUMENT BLOB NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_CONTACT_ID INTEGER NOT NULL ,
                        CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                        FOREIGN KEY (FK_CONTACT_ID)
                        REFERENCES CONTACTS(CONTACT_ID)
                        ON DELETE CASCADE
                    );
                     CREATE INDEX idx_fk_contact_document ON CONTACT_DOCUMENTS (FK_CONTACT_ID);
                
                    CREATE TABLE PROPERTY_DOCUMENTS (
                        PROPERTY_DOCUMENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                        DOCUMENT_NAME TEXT NOT NULL,
                        DOCUMENT BLOB NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL,
                        FK_PROPERTY_ID INTEGER    REFERENCES PROPERTY_RECORDS (PROPERTY_ID) ON DELETE CASCADE
                    );
                    CREATE INDEX idx_fk_property_document_propertyId ON PROPERTY_DOCUMENTS (FK_PROPERTY_ID);
                
                
                    CREATE TABLE PROPERTY_TRANSACTION_DOCUMENTS (
                            TRANSACTION_DOCUMENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                            DOCUMENT_NAME TEXT NOT NULL,
                            DOCUMENT BLOB NULL,
                            CREATED_ON  TEXT  NOT NULL,
                            MODIFY_ON   TEXT NULL,
                            FK_PROPERTY_STATUS_ID INTEGER REFERENCES PROPERTY_STATUS (PROPERTY_STATUS_ID) ON DELETE CASCADE
                     );
                
                    CREATE INDEX idx_fk_property_trans_document_statusId ON PROPERTY_TRANSACTION_DOCUMENTS (FK_PROPERTY_STATUS_ID);
                
                    CREATE TABLE TEAM_MEMBERS (
                        TEAM_MEMBER_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        FK_CONTACT_ID INTEGER NOT NULL ,
                        CREATED_ON  TEXT  NOT NULL,
                        CONSTRAINT FK_CONTACT_ID_CONSTRAINT
                        FOREIGN KEY (FK_CONTACT_ID)
                        REFERENCES CONTACTS(CONTACT_ID)
                        ON DELETE CASCADE
                    );
                
                     CREATE TABLE TEAM_AUDIT_DETAILS (
                        TEAM_AUDIT_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        FK_TEAM_MEMBER_ID INTEGER NOT NULL ,
                        REQUEST_RECEIVED TEXT  NOT NULL,
                        REQUEST_DATE_TIME TEXT NOT NULL,
                        RESPONSE TEXT  NULL,
                        RESPONSE_DATE_TIME TEXT NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        CONSTRAINT FK_TEAM_MEMBER_CONSTRAINT
                        FOREIGN KEY (FK_TEAM_MEMBER_ID)
                        REFERENCES TEAM_MEMBERS(TEAM_MEMBER_ID)
                        ON DELETE CASCADE
                    );
                
                    CREATE TABLE EMAIL_CONFIG_DETAILS (
                        EMAIL_CONFIG_ID  INTEGER    PRIMARY KEY ASC AUTOINCREMENT,
                        EMAIL TEXT  NOT NULL,
                        PASSWORD TEXT NOT NULL,
                        IMAP_HOST TEXT NOT NULL,
                        IMAP_PORT TEXT NOT NULL,
                        SMTP_HOST TEXT NOT NULL,
                        SMTP_PORT TEXT NOT NULL,
                        CREATED_ON  TEXT  NOT NULL,
                        MODIFY_ON   TEXT NULL
                    );
                
                    CREATE TABLE PROJECT_TYPES
                      (
                        PROJECT_TYPE_ID   INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
                        PROJECT_TYPE_NAME TEXT  UNIQUE NOT NULL,
                        CREATED_ON TEXT NOT NULL ,
                        MODIFY_ON  TEXT NULL
                    );
                
                    CREATE TABLE PROJECT_DETAILS
                      (
                        PROJECT_ID  INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
                        PROJECT_NAME TEXT  UNIQUE NOT NULL,
                        FK_PROJECT_TYPE_ID INTEGER  REFERENCES PROJECT_TYPES (PROJECT_TYPE_ID) ON DELETE CASCADE,
                        PROJECT_STATUS TEXT NULL,
                        TOTAL_AREA INTEGER NULL,
                        TOTAL_UNITS INTEGER NULL,
                        NUMBER_OF_FLOORS INTEGER NULL,
                        PROJECT_DESCRIPTION TEXT NULL,
                        LAUNCH_DATE TEXT NULL,
                        COMPLETION_DATE TEXT NULL,
                        LOCATION_DETAILS TEXT NULL,
                        FK_BUILDER_CONTACT_ID  INTEGER NOT NULL ,
                        FK_ARCHITECT_CONTACT_ID INTEGER NULL,
                        RERA_REGISTRATION_NUMBER TEXT NULL,
                        CREATED_ON TEXT NOT NULL ,
                        MODIFY_ON  TEXT NULL
                    );
                
                    CREATE INDEX idx_fk_project_type_id ON PROJECT_DETAILS (FK_PROJECT_TYPE_ID);
                    CREATE INDEX idx_project_name ON PROJECT_DETAILS (PROJECT_NAME);
                
                     CREATE TABLE PROJECT_UNIT_DETAILS
                      (
                        UNIT_ID   INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
                        PROPERTY_TYPE TEXT  NOT NULL,
                        UNIT_SIZE INTEGER  NULL ,
                        UNIT_BASE_PRICE INTEGER  NULL ,
                        PAYMENT_PLAN TEXT NULL,
                        COMMENTS TEXT NULL,
                        FK_PROJECT_ID INT REFERENCES PROJECT_DETAILS (PROJECT_ID) ON DELETE CASCADE,
                        CREATED_ON TEXT NOT NULL ,
                        MODIFY_ON  TEXT NULL
                    );
                
                    CREATE INDEX idx_fk_project_id_unit_details ON PROJECT_UNIT_DETAILS (FK_PROJECT_ID);
                
                
                     CREATE TABLE PROJECT_AMENITIES_DETAILS
                      (
                        AMENITIES_ID   INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
                        AMENITIES TEXT  NOT NULL,
                        FK_PROJECT_ID INT REFERENCES PROJECT_DETAILS (PROJECT_ID) ON DELETE CASCADE,
                        CREATED_ON TEXT NOT NULL
                    );
                    CREATE INDEX idx_fk_project_id_amenities_details ON PROJECT_AMENITIES_DETAILS (FK_PROJECT_ID);
                
                
                    CREATE TABLE PROJECT_ADDITIONAL_DETAILS
                      (
                        ADDITIONAL_ID INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
                        NAME TEXT  NOT NULL,
                        VALUE TEXT NOT  NULL,
                        FK_PROJECT_ID INT REFERENCES PROJECT_DETAILS (PROJECT_ID) ON DELETE CASCADE,
                        CREATED_ON TEXT NOT NULL
                    );
                    CREATE INDEX idx_fk_project_id_additional_details ON PROJECT_ADDITIONAL_DETAILS (FK_PROJECT_ID);
                
                
                     CREATE TABLE PROJECT_TRANSACTION_DOCUMENTS (
                            TRANSACTION_DOCUMENT_ID  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
                            DOCUMENT_NAME TEXT NOT NULL,
                            DOCUMENT BLOB NULL,
                            CREATED_ON  TEXT  NOT NULL,
                            MODIFY_ON   TEXT NULL,
                            FK_PROJECT_ID INT REFERENCES PROJECT_DETAILS (PROJECT_ID) ON DELETE CASCADE
                     );
                     CREATE INDEX idx_fk_project_documents ON PROJECT_TRANSACTION_DOCUMENTS (FK_PROJECT_ID);
                
                     CREATE TABLE PROPERTY_ADDITIONAL_DETAILS
                     (
                        ADDITIONAL_ID INTEGER  PRIMARY KEY ASC AUTOINCREMENT,
                        NAME TEXT  NOT NULL,
                        VALUE TEXT NOT  NULL,
                        FK_PROPERTY_ID INT REFERENCES PROPERTY_RECORDS (PROPERTY_ID) ON DELETE CASCADE,
                        CREATED_ON TEXT NOT NULL
                     );
                    CREATE INDEX idx_fk_property_id_additional_details ON PROPERTY_ADDITIONAL_DETAILS (FK_PROPERTY_ID);
                
                    ALTER TABLE PROPERTY_RECORDS
                    ADD COLUMN UNAVAILABLE_UNTIL TEXT;
                
                    ALTER TABLE ENQUIRY
                    ADD COLUMN ADDITIONAL_INFO TEXT;
            """;

    /**
     * EFFECTIVE_TILL is the KEY_DATE of the key row with the highest KEY_ID. Both key writers
     * insert dates in rising order, and AUTOINCREMENT never reuses ids, so that is the last date
     * written. If KEY_DETAILS is empty, the subquery yields NULL. The outer query has no WHERE, so
     * fetchUserDetails only sees whichever USER_DETAILS row comes back first.
     */
    private static final String CLIENT_DETAILS = """
              Select  USER_NAME, ADDRESS , PASSWORD , EMAIL, MOBILE, CLIENT_ID,
              (Select KEY_DATE from KEY_DETAILS where KEY_ID=(Select MAX(KEY_ID) from KEY_DETAILS)) as EFFECTIVE_TILL
              , LOGO ,VERSION , MOBILE from  USER_DETAILS;
            """;

    /**
     * The nine placeholders follow the order insertUserDetails binds them: client id, name,
     * address, password hash, email, mobile, creation date, logo, version.
     */
    private static final String INSERT_USER_DETAILS = """
            INSERT INTO USER_DETAILS (CLIENT_ID,USER_NAME, ADDRESS, PASSWORD , EMAIL, MOBILE, CREATED_ON, LOGO,VERSION) VALUES (?,?,?,?,?,?,?,?,?)
            """;
    /**
     * Shared by insertKeys and renewDatabase. KEY_DATE is UNIQUE, so a batch that repeats a date
     * already in the table fails.
     */
    private static final String INSERT_KEYS = """
            INSERT INTO KEY_DETAILS (KEY, KEY_DATE) VALUES (?,?);
            """;
    /**
     * Without a WHERE clause, every USER_DETAILS row receives the same new hash.
     */
    private static final String UPDATE_NEW_PASSWORD = "UPDATE USER_DETAILS SET PASSWORD =?";
    /**
     * validateUser reads only PASSWORD from this row, and only from the first row returned.
     */
    private static final String USER_PASSWORD = "SELECT USER_NAME, PASSWORD , VERSION FROM USER_DETAILS";
    /**
     * Removes every key row. Later inserts still get KEY_IDs above the deleted ones, which keeps
     * the MAX(KEY_ID) lookup in CLIENT_DETAILS pointing at the newest date.
     */
    private static final String DELETE_ALL_KEYS = "DELETE from KEY_DETAILS";
    /**
     * This is an exact text match, so the argument must be formatted the same way KEY_DATE was
     * formatted when the rows were written.
     */
    private static final String FETCH_KEY = "SELECT KEY from KEY_DETAILS where KEY_DATE=?";
    /**
     * The name columns of CONTACT_GROUP, PROPERTY_GROUP and PROJECT_TYPES are all UNIQUE. These
     * seed inserts therefore only succeed against freshly created, empty tables.
     */
    private static final String INSERT_DEFAULT_CONTACT_CATEGORIES = "INSERT INTO CONTACT_GROUP (GROUP_NAME, CREATED_ON) VALUES (?, ?);";
    private static final String INSERT_DEFAULT_PROPERTY_CATEGORIES = "INSERT INTO PROPERTY_GROUP (GROUP_NAME, CREATED_ON) VALUES (?, ?);";
    private static final String INSERT_DEFAULT_PROJECT_CATEGORIES = "INSERT INTO PROJECT_TYPES (PROJECT_TYPE_NAME, CREATED_ON) VALUES (?, ?);";


    /**
     * Builds a fresh database as one unit: schema, account row, ten days of keys, then default
     * groups. If any step fails, everything is rolled back, so a half-built store is never
     * committed.
     */
    @Override
    public void createUserWithDatabase(UserDetails userDetails) throws DatabaseException {
        // The connection is opened by try-with-resources and closed on every path, including after
        // rollback.
        try (Connection conn = DbUtility.getConnection()) {
            // With autocommit off, the four steps form one transaction. They must all use this
            // conn; a step that opened its own connection would write outside it.
            conn.setAutoCommit(false);
            try {
                // Order matters: the tables must exist before any insert. insertKeys hashes the
                // plain password from the same userDetails that insertUserDetails stored.
                createDatabaseTables(conn);
                insertUserDetails(conn, userDetails);
                insertKeys(conn, userDetails);
                insertDefaultCategories(conn);
                // None of the writes above are durable until this commit.
                conn.commit();
            } catch (Exception e) {
                // Discards the DDL and all inserts made so far on this connection.
                conn.rollback();
                throw new DatabaseException("Error creating user with database: " + e.getMessage(), e);
            }
        } catch (SQLException e) {
            // Reached when getting the connection, switching autocommit, rolling back or closing
            // throws SQLException.
            throw new DatabaseException("Database connection error: " + e.getMessage(), e);
        }
    }


    /**
     * Returns the account row as a UserDetails, or null when USER_DETAILS has no rows. PASSWORD is
     * selected by the query but not copied into the result.
     */
    @Override
    public UserDetails fetchUserDetails() throws DatabaseException {
        // Stays null unless a row is read.
        UserDetails userDetails = null;
        // All three resources close in reverse order when the block exits.
        try (
                Connection con = DbUtility.getConnection();
                Statement statement = con.createStatement();
                ResultSet resultSet = statement.executeQuery(CLIENT_DETAILS)
        ) {
            // Only the first row is used, even if several exist.
            if (resultSet.next()) {
                // The logo is passed to the builder as the result set's binary stream, not as a
                // byte array.
                userDetails = new UserDetails.Builder()
                        .userName(resultSet.getString("USER_NAME"))
                        .address(resultSet.getString("ADDRESS"))
                        .effectiveTill(resultSet.getString("EFFECTIVE_TILL"))
                        .email(resultSet.getString("EMAIL"))
                        .logo(resultSet.getBinaryStream("LOGO"))
                        .clientId(resultSet.getString("CLIENT_ID"))
                        .softwareVersion(resultSet.getString("VERSION"))
                        .mobileNo(resultSet.getString("MOBILE"))
                        .build();
            }
        } catch (Exception e) {
            // Any exception, including one raised while building the object, is wrapped with its
            // cause attached.
            throw new DatabaseException("Error in fetching client Details " + e.getMessage(), e);
        }
        // Null here means the table was empty.
        return userDetails;
    }


    /**
     * Returns true only when a first USER_DETAILS row exists and its stored bcrypt hash matches
     * the given plain password. An empty table gives false rather than an error.
     */
    @Override
    public boolean validateUser(String password) throws DatabaseException {
        // Stays false for an empty table or a mismatch.
        boolean isValidUser = false;
        try (
                Connection con = DbUtility.getConnection();
                Statement statement = con.createStatement();
                ResultSet resultSet = statement.executeQuery(USER_PASSWORD)
        ) {
            // The && short-circuits, so checkpw runs only when a row was read. checkpw rehashes
            // the candidate with the salt held in the stored hash and compares the results, so the
            // hash is never reversed.
            if (resultSet.next() && BCrypt.checkpw(password, resultSet.getString("PASSWORD"))) {
                isValidUser = true;
            }
        } catch (Exception e) {
            // If checkpw throws, for instance on a stored value that is not a bcrypt hash, the
            // caller gets a DatabaseException instead of false.
            throw new DatabaseException("Error in validate user " + e.getMessage(), e);
        }
        // True only after a successful match above.
        return isValidUser;
    }


    /**
     * Replaces the stored hash with a bcrypt hash of newPassword under a fresh random salt, so the
     * same password hashed twice gives different strings that checkpw both accepts. KEY_DETAILS is
     * left as it is, hashed with whatever password was used when those rows were written.
     */
    @Override
    public void changePassword(String newPassword) throws DatabaseException {
        // The statement and connection close after the single update.
        try (
                Connection conn = DbUtility.getConnection();
                PreparedStatement ps = conn.prepareStatement(UPDATE_NEW_PASSWORD)
        ) {
            // gensalt uses the library's default cost. A new salt is drawn on every call.
            ps.setString(1, BCrypt.hashpw(newPassword, BCrypt.gensalt()));
            // The affected row count is ignored, so an empty table passes silently.
            ps.executeUpdate();
        } catch (SQLException e) {
            // Only SQLException is wrapped; an unchecked exception from BCrypt reaches the caller
            // as it is.
            throw new DatabaseException("Error in changePassword " + e.getMessage(), e);
        }
    }



    /**
     * Replaces all key rows with noOfDays + 1 new ones, one per day from today through today plus
     * noOfDays, in one transaction. For example, noOfDays = 2 writes today, tomorrow and the day
     * after, and 0 writes today only. A negative value writes nothing, so the table is empty after
     * the delete.
     */
    @Override
    public void renewDatabase(long noOfDays, String password) throws DatabaseException {
        // One connection carries both the delete and the inserts, so they commit or roll back
        // together.
        try (Connection conn = DbUtility.getConnection()) {
            // Autocommit is turned off before the delete, so the old rows are not removed unless
            // the new ones are also written.
            conn.setAutoCommit(false);
            // The date is captured once, so every row counts from the same day even if the loop
            // runs past midnight.
            LocalDate currentDate = LocalDate.now();

            // The delete must come first because KEY_DATE is UNIQUE; re-inserting today's date
            // while the old row remains would fail the batch.
            try (PreparedStatement deleteStatement = conn.prepareStatement(DELETE_ALL_KEYS)) {
                deleteStatement.executeUpdate();
                try (PreparedStatement insertStatement = conn.prepareStatement(INSERT_KEYS)) {
                    // The inclusive bound gives noOfDays + 1 iterations.
                    for (int i = 0; i <= noOfDays; i++) {
                        // Each key is a bcrypt hash of the LocalDate's toString text (yyyy-MM-dd)
                        // followed by the password, with its own random salt.
                        String hashedKey = BCrypt.hashpw(currentDate.plusDays(i) + password, BCrypt.gensalt());
                        // KEY_DATE is written in AppUtility's format, not the toString text hashed
                        // above. fetchKey looks rows up by this formatted string.
                        String formattedDate = AppUtility.convertDatetoString(currentDate.plusDays(i));

                        // The index order matches INSERT_KEYS: hash first, then date.
                        insertStatement.setString(1, hashedKey);
                        insertStatement.setString(2, formattedDate);
                        // Rows are queued on the statement and sent together by executeBatch.
                        insertStatement.addBatch();
                    }

                    // Sends all queued inserts. A UNIQUE clash or other error here fails the
                    // batch.
                    insertStatement.executeBatch();
                    // Commits the delete and inserts together.
                    conn.commit();
                }
            } catch (Exception e) {
                // Rolling back also undoes the delete, so the previous key rows survive a failed
                // renewal.
                conn.rollback();
                // Any exception from the delete, hashing or batch ends up here, including
                // unchecked ones.
                throw new DatabaseException("Transaction failed: " + e.getMessage(), e);
            }
        } catch (Exception e) {
            // This also catches the DatabaseException thrown just above, so a failed transaction
            // reaches the caller wrapped twice, as "Database operation failed: Transaction failed:
            // ...".
            throw new DatabaseException("Database operation failed: " + e.getMessage(), e);
        }
    }



    /**
     * Returns the stored KEY value, a bcrypt hash rather than plain text, for the row dated today.
     * Returns null when no row has today's formatted date, as happens once the last written day
     * has passed.
     */
    @Override
    public String fetchKey() throws DatabaseException {
        // Nested try blocks close the result set, statement and connection in turn.
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(FETCH_KEY)) {
                // Today's date is formatted by the same helper that wrote KEY_DATE, so the text
                // comparison in FETCH_KEY can match.
                ps.setString(1, AppUtility.convertDatetoString(LocalDate.now()));
                // KEY_DATE is UNIQUE, so at most one row can come back.
                try (ResultSet resultSet = ps.executeQuery()) {
                    if (resultSet.next()) {
                        // Returning from inside the nested try blocks still closes every resource.
                        return resultSet.getString("KEY");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, checked or not, is wrapped with a prefix.
            throw new DatabaseException("Unable to fetch key: " + e.getMessage(), e);
        }
        // Reached only when no row matched today's date.
        return null;
    }

    /**
     * Runs the entire CREATE_DATABASE_TABLES text through one executeUpdate on the caller's
     * connection, so the DDL belongs to the caller's transaction.
     */
    private void createDatabaseTables(Connection conn) throws Exception {
        // The statement is closed here, but the connection stays open for the caller.
        try (Statement stmt = conn.createStatement()) {
            stmt.executeUpdate(CREATE_DATABASE_TABLES);
        } catch (Exception e) {
            // Wrapped and rethrown so createUserWithDatabase can roll back.
            throw new DatabaseException("Error while create database table " + e.getMessage(), e);
        }
    }

    /**
     * Inserts the single account row on the caller's connection. It stays invisible to other
     * connections until the caller commits.
     */
    private void insertUserDetails(Connection conn, UserDetails userDetails) throws Exception {
        try (PreparedStatement ps = conn.prepareStatement(INSERT_USER_DETAILS)) {
            // Parameter indexes follow the column list in INSERT_USER_DETAILS; adding a column
            // means renumbering here.
            ps.setString(1, userDetails.clientId());
            ps.setString(2, userDetails.userName());
            ps.setString(3, userDetails.address());
            // Only a bcrypt hash with a fresh salt is stored, and validateUser later checks
            // against it with checkpw.
            ps.setString(4, BCrypt.hashpw(userDetails.password(), BCrypt.gensalt()));
            ps.setString(5, userDetails.email());
            ps.setString(6, userDetails.mobileNo());
            // CREATED_ON is AppUtility's current-date string.
            ps.setString(7, AppUtility.getCurrentDateInString());

            // The path is trimmed first, so whitespace alone counts as empty. A null logoPath
            // throws NullPointerException here, which the catch below wraps.
            final String path = userDetails.logoPath().trim();
            // An empty path or "-" means no logo. That case goes to the else branch, which stores
            // a zero-length blob rather than NULL.
            if (!path.isEmpty() && !"-".equals(path)) {
                // A missing or unreadable file makes the FileInputStream constructor throw, and
                // the catch below turns that into a DatabaseException.
                File file = new File(path);
                FileInputStream fis = new FileInputStream(file);
                // The file length is cast to int for the stream length.
                ps.setBinaryStream(8, fis, (int) file.length());
            } else {
                // An empty stream with an explicit length of 0 gives LOGO a zero-length blob.
                ps.setBinaryStream(8, new ByteArrayInputStream(new byte[0]), 0);
            }
            // The version comes from LoginView's static version field, which overrides the
            // column's DEFAULT.
            ps.setString(9, LoginView.version);
            // Exactly one row is inserted per call.
            ps.executeUpdate();
        } catch (Exception e) {
            // Rolls back the caller's whole transaction on this connection, not just this insert,
            // before rethrowing.
            conn.rollback();
            // createUserWithDatabase wraps this exception again.
            throw new DatabaseException("Error in inserting user details " + e.getMessage(), e);
        }
    }

    /**
     * Writes ten key rows, today through today plus nine. Each is the bcrypt hash of that date's
     * toString text followed by the account's plain password. The row for i = 9 gets the highest
     * KEY_ID, so CLIENT_DETAILS reports that date as EFFECTIVE_TILL.
     */
    private void insertKeys(Connection conn, UserDetails userDetails) throws DatabaseException {
        // The date is captured once, so all ten rows count from the same day.
        LocalDate currentDate = LocalDate.now();
        try (PreparedStatement ps = conn.prepareStatement(INSERT_KEYS)) {
            // The count is fixed at ten, unlike renewDatabase, which takes the span as an
            // argument.
            for (int i = 0; i < 10; i++) {
                // Each row gets its own salt, so two rows never share a hash even when their
                // inputs are close.
                ps.setString(1, BCrypt.hashpw(currentDate.plusDays(i) + userDetails.password(), BCrypt.gensalt()));
                // The formatted date is what fetchKey later matches against.
                ps.setString(2, AppUtility.convertDatetoString(currentDate.plusDays(i)));
                // Rows are queued and sent in one round by executeBatch.
                ps.addBatch();
            }
            // KEY_DETAILS was created empty moments earlier, so the UNIQUE KEY_DATE constraint
            // cannot clash here.
            ps.executeBatch();
        } catch (Exception e) {
            // This method does not roll back; it leaves that to createUserWithDatabase.
            throw new DatabaseException("Error in inserting keys " + e.getMessage(), e);
        }
    }

    /**
     * Seeds three lookup tables with fixed names: three contact groups, six property groups and
     * four project types, all stamped with the same date. Each table uses its own statement and
     * batch, and a failure stops the remaining blocks.
     */
    private void insertDefaultCategories(Connection conn) throws DatabaseException {
        // One date is captured for every seeded row.
        final LocalDate currentDate = LocalDate.now();
        // The first block fills CONTACT_GROUP.
        try (PreparedStatement ps = conn.prepareStatement(INSERT_DEFAULT_CONTACT_CATEGORIES)) {
            // A fixed-size list of three contact group names.
            final List<String> defaultConCategories = Arrays.asList("Owners", "Tenants", "Visitors");
            for (final String category : defaultConCategories) {
                ps.setString(1, category);
                // Formatted per row, but always from the same currentDate.
                ps.setString(2, AppUtility.convertDatetoString(currentDate));
                ps.addBatch();
            }
            // All three rows are sent at once. A name already in the table would break the UNIQUE
            // constraint and fail the batch.
            ps.executeBatch();
        } catch (SQLException e) {
            // Only SQLException is caught, and the message carries the driver's text with no
            // prefix.
            throw new DatabaseException(e.getMessage(), e);
        }
        // The second block fills PROPERTY_GROUP with its own statement.
        try (PreparedStatement ps = conn.prepareStatement(INSERT_DEFAULT_PROPERTY_CATEGORIES)) {
            // Six property group names. The variable name repeats the contact block's, but each
            // list is local to its own try.
            final List<String> defaultConCategories = Arrays.asList("1BHK", "2BHK", "3BHK", "Shops", "Offices", "Warehouses");
            for (final String category : defaultConCategories) {
                ps.setString(1, category);
                ps.setString(2, AppUtility.convertDatetoString(currentDate));
                ps.addBatch();
            }
            // A failure here leaves the contact rows for the caller's rollback to discard.
            ps.executeBatch();
        } catch (SQLException e) {
            // Same bare wrapping as the first block.
            throw new DatabaseException(e.getMessage(), e);
        }

        // The third block fills PROJECT_TYPES, whose PROJECT_TYPE_NAME column is also UNIQUE.
        try (PreparedStatement ps = conn.prepareStatement(INSERT_DEFAULT_PROJECT_CATEGORIES)) {
            // Four project type names.
            final List<String> defaultProjectTypes = Arrays.asList("Residential", "Commercial", "Land", "Industrial");
            for (final String category : defaultProjectTypes) {
                ps.setString(1, category);
                ps.setString(2, AppUtility.convertDatetoString(currentDate));
                ps.addBatch();
            }
            // This is the last write before the caller commits.
            ps.executeBatch();
        } catch (SQLException e) {
            // Wrapped the same way, leaving rollback to createUserWithDatabase.
            throw new DatabaseException(e.getMessage(), e);
        }
    }
}
