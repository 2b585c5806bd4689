/*
 * Persists property records in PROPERTY_RECORDS, together with a status history in PROPERTY_STATUS
 * and name/value pairs in PROPERTY_ADDITIONAL_DETAILS. Saving a record and its first status row
 * happens in one transaction. An update writes a new status row only when the latest stored status
 * differs, which fetchCurrentPropertyStatus looks up on the same connection. Deletion removes many
 * ids in one statement built at run time. Each public method opens and closes its own DbUtility
 * connection, so calls share no state, and most SQL errors surface as DatabaseException.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.property.PropertyAdditionalDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PropertyRecordDaoImpl implements PropertyRecordDao {

    /**
     * Sixteen placeholders are bound by saveLeaseRecord in this column order, and CREATED_ON is
     * filled from the current date rather than from the record.
     */
    private static final String INSERT_RECORD = """
            INSERT INTO PROPERTY_RECORDS(DATE,ADDRESS,LOCATION,CITY,PIN,DEPOSIT,RENT,PRICE,AREA_IN_SQFT,OFFERED_BY_TYPE,
            FURNISHING_STATUS,COMMENTS,FK_GROUP_ID,FK_CONTACT_ID,CREATED_ON,UNAVAILABLE_UNTIL)
            values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
            """;
    /**
     * PROPERTY_ID is the last placeholder, 17, and is bound from record.leaseId(); MODIFY_ON gets
     * the current date while DATE takes the record's own date.
     */
    private static final String UPDATE_RECORD = """
            UPDATE PROPERTY_RECORDS SET  ADDRESS =? ,LOCATION=?,CITY=?,PIN=?,DEPOSIT=?,RENT=?,PRICE=?, AREA_IN_SQFT=?, OFFERED_BY_TYPE=?,
            FURNISHING_STATUS=?,COMMENTS=?, FK_GROUP_ID=?,FK_CONTACT_ID =? ,
            MODIFY_ON= ?, DATE =? ,UNAVAILABLE_UNTIL=?
            WHERE PROPERTY_ID=?
            """;

    /**
     * Left open after "in(": deleteLeaseRecord appends one placeholder per id and the closing
     * parenthesis.
     */
    private static final String DELETE_RECORD = """
            DELETE FROM PROPERTY_RECORDS where PROPERTY_ID in(
            """;

    private static final String INSERT_STATUS = "INSERT INTO PROPERTY_STATUS" +
            "(PROPERTY_STATUS,  FK_PROPERTY_ID, CREATED_ON) VALUES (?,?,?)";

    /**
     * The highest PROPERTY_STATUS_ID for a property is read as its current status, so status rows
     * are only ever added and the newest one wins.
     */
    private static final String FETCH_LATEST_PROPERTY_STATUS = "Select PROPERTY_STATUS from PROPERTY_STATUS " +
            "where PROPERTY_STATUS_ID=(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = ?)";

    private static final String INSERT_ADDITIONAL_DETAILS =
            "INSERT INTO PROPERTY_ADDITIONAL_DETAILS (NAME,VALUE,FK_PROPERTY_ID,CREATED_ON) VALUES (?,?,?,?)";

    /**
     * Both ids must match, so a detail is removed only when it belongs to the given property.
     */
    private static final String DELETE_ADDITIONAL_DETAILS =
            "DELETE FROM PROPERTY_ADDITIONAL_DETAILS WHERE ADDITIONAL_ID=? and FK_PROPERTY_ID =?";

    private static final String LOAD_ADDITIONAL_DETAILS =
            "SELECT ADDITIONAL_ID, NAME, VALUE FROM PROPERTY_ADDITIONAL_DETAILS WHERE FK_PROPERTY_ID =? order by NAME asc ";


    @Override
    public int saveLeaseRecord(PropertyRecord record) throws DatabaseException {
        int propertyId =0;
        try (Connection con = DbUtility.getConnection()) {
            // With auto-commit off, the record row and its first status row are committed together
            // or rolled back together.
            con.setAutoCommit(false);
            try (PreparedStatement ps = con.prepareStatement(INSERT_RECORD, PreparedStatement.RETURN_GENERATED_KEYS)) {
                ps.setString(1, record.date());
                ps.setString(2, record.address());
                ps.setString(3, record.location());
                ps.setString(4, record.city());
                ps.setString(5, record.pin());
                ps.setInt(6, record.deposit());
                ps.setInt(7, record.rent());
                ps.setInt(8, record.price());
                ps.setInt(9, record.areaInSqFt());
                ps.setInt(10, record.offeredByType());
                ps.setInt(11, record.furnishingStatus());
                ps.setString(12, record.comments());
                ps.setInt(13,record.fkGroupId());
                ps.setInt(14,record.fkContactId());
                ps.setString(15,AppUtility.getCurrentDateInString());
                ps.setString(16,record.unAvailableUntil());

                ps.executeUpdate();
                // The generated PROPERTY_ID becomes the foreign key of the status row below, so
                // the record insert must run first.
                propertyId = ps.getGeneratedKeys().getInt(1);
                try(PreparedStatement psStatus  = con.prepareStatement(INSERT_STATUS)){
                    psStatus.setInt(1,record.propertyStatus());
                    psStatus.setInt(2,propertyId);
                    // The status row's CREATED_ON uses the record's date, not the current date.
                    psStatus.setString(3,record.date());
                    psStatus.executeUpdate();
                    con.commit();
                }catch (Exception ex){
                    // A failed status insert or commit also undoes the record insert, and this
                    // path throws RuntimeException instead of DatabaseException.
                    con.rollback();
                    throw new RuntimeException(ex.getMessage());
                }
            } catch (SQLException e) {
                con.rollback();
                throw new DatabaseException(e.getMessage(), e);
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
        // Reached only after the commit above, so the value is the generated id rather than the
        // initial 0.
        return propertyId;
    }

    @Override
    public void updateLeaseRecord(PropertyRecord record) throws DatabaseException {
        try (Connection con = DbUtility.getConnection()) {
            // One transaction covers the update and any status insert that follows it.
            con.setAutoCommit(false);
            try (PreparedStatement ps = con.prepareStatement(UPDATE_RECORD)) {
                ps.setString(1, record.address());
                ps.setString(2, record.location());
                ps.setString(3, record.city());
                ps.setString(4, record.pin());
                ps.setInt(5, record.deposit());
                ps.setInt(6, record.rent());
                ps.setInt(7, record.price());
                ps.setInt(8, record.areaInSqFt());
                ps.setInt(9, record.offeredByType());
                ps.setInt(10, record.furnishingStatus());
                ps.setString(11, record.comments());
                ps.setInt(12,record.fkGroupId());
                ps.setInt(13,record.fkContactId());
                ps.setString(14,AppUtility.getCurrentDateInString());
                ps.setString(15,record.date());
                ps.setString(16,record.unAvailableUntil());
                ps.setInt(17,record.leaseId());
                ps.executeUpdate();
                // Runs on the same connection, inside the open transaction and before any commit.
                Integer currentPropertyStatus = fetchCurrentPropertyStatus(record.leaseId(),con);
                // a new status row is only written when the status actually changed
                if(currentPropertyStatus !=-1 && currentPropertyStatus!=record.propertyStatus()) {
                    try (PreparedStatement psStatus = con.prepareStatement(INSERT_STATUS)) {
                        psStatus.setInt(1, record.propertyStatus());
                        psStatus.setInt(2, record.leaseId());
                        psStatus.setString(3, record.date());
                        psStatus.executeUpdate();
                        con.commit();
                    } catch (SQLException ex) {
                        con.rollback();
                        throw new DatabaseException(ex.getMessage(), ex);
                    }
                }else{
                    // When the status is unchanged or there is no status history, only the record
                    // update is committed.
                    con.commit();
                }
            } catch (SQLException e) {
                throw new DatabaseException(e.getMessage(), e);
            }
        } catch (SQLException ex) {
            throw new DatabaseException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns -1 when the property has no status rows; the caller passes its open connection, so
     * this read joins that transaction and leaves the connection open.
     */
    private Integer fetchCurrentPropertyStatus(Integer propertyId, Connection conn) throws DatabaseException {
        Integer propertyStatus =-1;
        try (PreparedStatement ps = conn.prepareStatement(FETCH_LATEST_PROPERTY_STATUS)){
            ps.setInt(1,propertyId);
            try (ResultSet rs = ps.executeQuery()){
                if (rs.next()){
                    propertyStatus = rs.getInt("PROPERTY_STATUS");
                }
            }
        }catch (SQLException ex){
            throw new DatabaseException(ex.getMessage(),ex);
        }
        return propertyStatus;
    }

    @Override
    public void deleteLeaseRecord(List<Integer> leaseIds) throws DatabaseException {
        // Null or empty input does nothing, which also avoids building "in()" with no
        // placeholders.
        if (leaseIds != null && !leaseIds.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder(DELETE_RECORD);
            // Appends one placeholder per id, comma-separated; for ids [4, 7, 9] the SQL ends with
            // "in(?,?,?)".
            for (int i = 0; i < leaseIds.size(); i++) {
                queryBuilder.append("?");
                if (i < leaseIds.size() - 1) {
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(")");
            try (Connection con = DbUtility.getConnection();
                 PreparedStatement ps = con.prepareStatement(queryBuilder.toString());) {
                for (int i = 0; i < leaseIds.size(); i++) {
                    // JDBC parameters start at 1, so list index i binds placeholder i + 1.
                    ps.setInt(i + 1, leaseIds.get(i));
                }
                // Ids with no matching row are simply not deleted and raise nothing.
                ps.executeUpdate();
            } catch (SQLException e) {
                throw new DatabaseException(e.getMessage(), e);
            }
        }
    }

    @Override
    public List<PropertyAdditionalDetails> loadAllAdditionalDetails(int leaseId) throws DatabaseException {
        List<PropertyAdditionalDetails> propertyAdditionalDetails = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(LOAD_ADDITIONAL_DETAILS);) {
            ps.setInt(1, leaseId);
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    // The leaseId argument becomes each detail's property id, since rows are
                    // already filtered by it; results are sorted by name, and the list is empty
                    // when none exist.
                    propertyAdditionalDetails.add(new PropertyAdditionalDetails(result.getInt("ADDITIONAL_ID"),
                            result.getString("NAME"),
                            result.getString("VALUE"),
                            leaseId));
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
        return propertyAdditionalDetails;
    }

    @Override
    public void addAdditionalDetails(PropertyAdditionalDetails propertyAdditionalDetails) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(INSERT_ADDITIONAL_DETAILS)) {
            ps.setString(1, propertyAdditionalDetails.name());
            ps.setString(2, propertyAdditionalDetails.value());
            ps.setInt(3, propertyAdditionalDetails.fkPropertyId());
            // CREATED_ON comes from AppUtility's current date, not from the detail passed in.
            ps.setString(4, AppUtility.getCurrentDateInString());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteAdditionalDetails(PropertyAdditionalDetails propertyAdditionalDetails) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(DELETE_ADDITIONAL_DETAILS)) {
            // Binding both the detail id and its property id matches the two-column WHERE clause.
            ps.setInt(1, propertyAdditionalDetails.additionalId());
            ps.setInt(2, propertyAdditionalDetails.fkPropertyId());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }
}
