/*
 * Upgrades the schema for projects. In one transaction it drops and recreates six PROJECT_* tables
 * with their indexes, adds indexes on contact, property, enquiry and tracker tables that already
 * exist, seeds four default project types and writes the constructor's version into USER_DETAILS.
 * The script, the seed batch and the version update run in that order on one connection with
 * auto-commit off, and the commit comes only after the last step. An SQLException at any step
 * rolls the connection back and is rethrown as DatabaseException. The connection is closed on
 * every path.
 */
package com.talrotia.bhardwaj.dbMigration;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * Built with the target version; execute does all of the work.
 */
public class DatabaseMigration3Dot4Impl implements DatabaseMigration{
    /**
     * Value written into USER_DETAILS.VERSION once the schema work succeeds; it cannot change
     * after construction.
     */
    private final String version;
    /**
     * Has no WHERE clause, so every row of USER_DETAILS gets the new version.
     */
    private static final String UPDATE_DATABASE_VERSION = "UPDATE USER_DETAILS SET VERSION =?";
    /**
     * The drops run before the creates, so any rows already in these six tables are lost and the
     * tables come back empty. The trailing CREATE INDEX statements name tables this script does
     * not create, so those tables must already exist. The whole script is passed to one
     * executeUpdate call.
     */
    private static final String CREATE_DATABASE_TABLES = """



      DROP TABLE IF EXISTS PROJECT_TYPES;
      DROP TABLE IF EXISTS PROJECT_DETAILS;
      DROP TABLE IF EXISTS PROJECT_UNIT_DETAILS;
      DROP TABLE IF EXISTS PROJECT_AMENITIES_DETAILS;
      DROP TABLE IF EXISTS PROJECT_ADDITIONAL_DETAILS;
      DROP TABLE IF EXISTS PROJECT_TRANSACTION_DOCUMENTS;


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
          FK_BUILDER_CONTACT_ID  INTEGER NOT NULL,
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

      CREATE INDEX idx_fk_contact_group ON CONTACTS (FK_GROUP_ID);
      CREATE INDEX idx_fk_contact_address_contactId ON CONTACT_ADDRESS (FK_CONTACT_ID);
      CREATE INDEX idx_fk_contact_numbers_contactId ON CONTACT_NUMBERS (FK_CONTACT_ID);
      CREATE INDEX idx_fk_contact_email_contactId ON CONTACT_EMAILS (FK_CONTACT_ID);
      CREATE INDEX idx_fk_contact_event_contactId ON CONTACT_EVENTS (FK_CONTACT_ID);
      CREATE INDEX idx_fk_contact_add_info_contactId ON CONTACT_ADDITIONAL_INFO (FK_CONTACT_ID);
      CREATE INDEX idx_fk_property_record_contactId ON PROPERTY_RECORDS (FK_CONTACT_ID);
      CREATE INDEX idx_fk_property_record_groupId ON PROPERTY_RECORDS (FK_GROUP_ID);
      CREATE INDEX idx_fk_property_status_propertyId ON PROPERTY_STATUS (FK_PROPERTY_ID);
      CREATE INDEX idx_fk_property_on_rent_owner_contactId ON PROPERTY_ON_RENT (FK_OWNER_CONTACT_ID);
      CREATE INDEX idx_fk_property_on_rent_tenant_contactId ON PROPERTY_ON_RENT (FK_TENANT_CONTACT_ID);
      CREATE INDEX idx_fk_property_on_rent_statusId ON PROPERTY_ON_RENT (FK_PROPERTY_STATUS_ID);
      CREATE INDEX idx_fk_property_on_sell_buyer_contactId ON PROPERTY_SELL_DETAILS (FK_BUYER_ID);
      CREATE INDEX idx_fk_property_on_sell_seller_contactId ON PROPERTY_SELL_DETAILS (FK_SELLER_ID);
      CREATE INDEX idx_fk_property_on_sell_statusId ON PROPERTY_SELL_DETAILS (FK_PROPERTY_STATUS_ID);
      CREATE INDEX idx_fk_property_payment_tracker ON PAYMENT_TRACKER (FK_PROPERTY_ON_RENT_ID);
      CREATE INDEX idx_fk_enquiry_contactId ON ENQUIRY (FK_CONTACT_ID);
      CREATE INDEX idx_fk_enquiry_groupId ON ENQUIRY (FK_GROUP_ID);
      CREATE INDEX idx_fk_enquiry_followUp ON ENQUIRY_FOLLOWUP (FK_ENQUIRY_ID);

      CREATE INDEX idx_fk_rent_deposit_tracker ON DEPOSIT_TRACKER (FK_PROPERTY_ON_RENT_ID);
      CREATE INDEX idx_fk_rent_conditions ON RENT_CONDITIONS (FK_PROPERTY_STATUS_ID);
      CREATE INDEX idx_fk_contact_document ON CONTACT_DOCUMENTS (FK_CONTACT_ID);
      CREATE INDEX idx_fk_property_document_propertyId ON PROPERTY_DOCUMENTS (FK_PROPERTY_ID);

      CREATE INDEX idx_fk_property_trans_document_statusId ON PROPERTY_TRANSACTION_DOCUMENTS (FK_PROPERTY_STATUS_ID);



""";
    /**
     * Takes a type name and a creation date. PROJECT_TYPE_NAME is UNIQUE, so a name that already
     * exists makes the batch fail.
     */
    private static final String INSERT_DEFAULT_PROJECT_CATEGORIES = "INSERT INTO PROJECT_TYPES (PROJECT_TYPE_NAME, CREATED_ON) VALUES (?, ?);";

    public DatabaseMigration3Dot4Impl(String version) {
        this.version = version;
    }

    @Override
    public void execute() throws Exception{
        // Read once, so all four seeded rows carry the same CREATED_ON value even if the run
        // crosses midnight.
        LocalDate currentDate = LocalDate.now();
        Connection conn = DbUtility.getConnection();
        // With auto-commit off, the script, the seed rows and the version stamp form one
        // transaction, ended by the single commit below or by a rollback.
        conn.setAutoCommit(false);
        try(Statement stmt = conn.createStatement())	{
            // Must run before the seed insert because it recreates PROJECT_TYPES, the table the
            // insert writes to.
            stmt.executeUpdate(CREATE_DATABASE_TABLES);
            try(PreparedStatement ps = conn.prepareStatement(INSERT_DEFAULT_PROJECT_CATEGORIES))    {
                // Four names become four queued rows, all sent by one executeBatch call.
                List<String> defaultProjectTypes = Arrays.asList("Residential", "Commercial", "Land", "Industrial");
                for(String category : defaultProjectTypes)  {
                    ps.setString(1, category);
                    ps.setString(2, AppUtility.convertDatetoString(currentDate));
                    ps.addBatch();
                }
                ps.executeBatch();
            }   catch(SQLException e)   {
                // Discards uncommitted work on the connection, and throwing here means the version
                // update below is never reached.
                conn.rollback();
                throw new DatabaseException(e.getMessage(), e);
            }
            try(PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_DATABASE_VERSION)) {
                preparedStatement.setString(1, version);
                preparedStatement.executeUpdate();
                // Placed after the version update, so the new version is committed only together
                // with the schema script and the seed rows.
                conn.commit();
            } catch (SQLException e){
                conn.rollback();
                throw new DatabaseException(e.getMessage(), e);
            }
        }   catch(SQLException e)   	{
            conn.rollback();
            throw new DatabaseException(e.getMessage(), e);
        }	finally{
            // Runs on success and on failure alike, after the commit or the rollback.
            conn.close();
        }
    }
}
