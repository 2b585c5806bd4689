/*
 * Persists property rentals and their payment and deposit records with plain JDBC, taking a fresh
 * connection from DbUtility in each method. Starting a rental writes a status row first. It then
 * writes the rental row and rent conditions, which both point at that status row's generated key,
 * and copies deposit and rent onto the property record. All of this is one transaction committed
 * only after the last step. Updating and terminating a rental follow the same commit-at-the-end
 * shape, while payment and deposit methods each run a single statement. Caught failures are
 * rethrown as RuntimeException carrying only the original message, not the original exception as
 * cause.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.PaymentTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.model.property.PropertyTerminationDetails;
import com.talrotia.bhardwaj.model.property.RentDetails;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds no instance fields; each method opens and closes its own connection, so calls share
 * nothing but the database.
 */
public class PropertyOnRentDaoImpl implements PropertyOnRentDao {

    /**
     * Twelve placeholders bound by position in saveOnRentDetails. FK_PROPERTY_STATUS_ID links the
     * rental to the status row inserted just before it, so adding a column means renumbering every
     * setter after it.
     */
    private static final String SAVE_ON_RENT_DETAILS = """
            INSERT INTO PROPERTY_ON_RENT (START_DATE, DEPOSIT,RENT,FK_OWNER_CONTACT_ID,
                                 FK_TENANT_CONTACT_ID,FK_RENTED_BY_CONTACT_ID,TENURE_IN_MONTHS,
                                 END_DATE, BROKERAGE, PROPERTY_RENT_BY,FK_PROPERTY_STATUS_ID,CREATED_ON
                             )values(?,?,?,?,?,?,?,?,?,?,?,?)
            """;

    /**
     * Rewrites every editable column of one rental, keyed by PROPERTY_ON_RENT_ID in the twelfth
     * placeholder; the status link and CREATED_ON keep their saved values.
     */
    private static final String UPDATE_ON_RENT_DETAILS = """
            UPDATE  PROPERTY_ON_RENT SET START_DATE = ?, DEPOSIT =? ,RENT=? , FK_OWNER_CONTACT_ID=?,
             FK_TENANT_CONTACT_ID=? ,FK_RENTED_BY_CONTACT_ID=? ,TENURE_IN_MONTHS=?,
             END_DATE =?, BROKERAGE =?, PROPERTY_RENT_BY=?,MODIFY_ON=?
             WHERE PROPERTY_ON_RENT_ID=?
            """;

    /**
     * PROPERTY_STATUS stores the enum ordinal, not its name, so reordering or inserting
     * PropertyStatus constants changes what existing rows mean.
     */
    private static final String INSERT_STATUS = "INSERT INTO PROPERTY_STATUS ( PROPERTY_STATUS,  FK_PROPERTY_ID,CREATED_ON) VALUES (?,?,?)";

    /**
     * Writes reason and date onto the existing rental row rather than creating a new row.
     */
    private static final String UPDATE_TERMINATION_REASON = "UPDATE PROPERTY_ON_RENT SET TERMINATION_REASON =? , TERMINATION_DATE =? WHERE PROPERTY_ON_RENT_ID =?";
    private static final String SAVE_PAYMENT_DETAILS = """
            INSERT INTO PAYMENT_TRACKER (PAYMENT_DATE ,MONTH, MODE_OF_PAYMENT, PAYMENT_REFERENCE_NO,PAYMENT_AMOUNT,CREATED_ON,FK_PROPERTY_ON_RENT_ID,COMMENTS)
            values(?,?,?,?,?,?,?,?)
            """;
    /**
     * Has no ORDER BY; loadPaymentDetails sorts the rows in Java by parsed payment date.
     */
    private static final String LOAD_PAYMENT_DETAILS = """
            SELECT PAYMENT_DATE, MONTH, MODE_OF_PAYMENT, PAYMENT_REFERENCE_NO,PAYMENT_AMOUNT,CREATED_ON, MODIFY_ON, PAYMENT_TRACKER_ID, COMMENTS FROM PAYMENT_TRACKER
            where FK_PROPERTY_ON_RENT_ID =?
            """;
    private static final String UPDATE_PAYMENT_DETAILS = """
            UPDATE PAYMENT_TRACKER SET MONTH=?, MODE_OF_PAYMENT=?, PAYMENT_REFERENCE_NO=?,PAYMENT_AMOUNT=?, MODIFY_ON=? ,PAYMENT_DATE=?, COMMENTS=? WHERE PAYMENT_TRACKER_ID=?
            """;
    private static final String DELETE_PAYMENT_DETAILS = """
            DELETE FROM PAYMENT_TRACKER WHERE PAYMENT_TRACKER_ID=?
            """;

    /**
     * Copies the agreed deposit and rent onto the property's master row; both the save and update
     * paths end with this statement and commit inside it.
     */
    private static final String UPDATE_DEPOSIT_RENT = "UPDATE PROPERTY_RECORDS SET DEPOSIT=? , RENT=? where PROPERTY_ID=?";
    private static final String SAVE_DEPOSIT_DETAILS = """
                            INSERT INTO DEPOSIT_TRACKER (PAYMENT_DATE,MODE_OF_PAYMENT, PAYMENT_REFERENCE_NO, PAYMENT_AMOUNT,
                                COMMENTS, CREATED_ON, FK_PROPERTY_ON_RENT_ID , PAID_BY
                            )
                            VALUES (?,?,?,?,?,?,?,?)
            """;
    /**
     * Filters on both rental and PAID_BY, so one rental can hold separate deposit histories per
     * payer, including the entry terminateRecord adds.
     */
    private static final String LOAD_DEPOSIT_DETAILS = """
            SELECT PAYMENT_DATE, MODE_OF_PAYMENT, PAYMENT_REFERENCE_NO,PAYMENT_AMOUNT, DEPOSIT_ID, COMMENTS FROM DEPOSIT_TRACKER
            where FK_PROPERTY_ON_RENT_ID =? and PAID_BY =?
            """;
    private static final String DELETE_DEPOSIT_DETAILS = """
            DELETE FROM DEPOSIT_TRACKER WHERE DEPOSIT_ID=?
            """;
    private static final String UPDATE_DEPOSIT_DETAILS = """
            UPDATE DEPOSIT_TRACKER SET  MODE_OF_PAYMENT=?, PAYMENT_REFERENCE_NO=?,PAYMENT_AMOUNT=?, MODIFY_ON=? ,PAYMENT_DATE=?, COMMENTS=? WHERE DEPOSIT_ID=?
            """;
    /**
     * Rent conditions hang off the status row, not the rental row, which is why both save paths
     * need the status id.
     */
    private static final String INSERT_RENT_CONDITIONS = """
                INSERT INTO RENT_CONDITIONS ( START_MONTH, END_MONTH, RENT, RENT_REVISED_IN_MONTHS, FK_PROPERTY_STATUS_ID )
                VALUES (?,?,?,?,?)
            """;

    /**
     * Clears every condition of one status in a single statement.
     */
    private static final String DELETE_RENT_CONDITION = "DELETE FROM RENT_CONDITIONS WHERE FK_PROPERTY_STATUS_ID =?";

    /**
     * Only the amount of an existing condition changes; its months stay as first saved.
     */
    private static final String UPDATE_RENT_CONDITIONS = """
                UPDATE RENT_CONDITIONS SET RENT =? where RENT_CONDITIONS_ID =?
            """;

    /**
     * Bridges from a rental id to its status id for the rent-condition statements.
     */
    private static final String FETCH_STATUS_ID_BY_PROPERTY_ON_RENT_ID = "select FK_PROPERTY_STATUS_ID from PROPERTY_ON_RENT where PROPERTY_ON_RENT_ID =?";

    @Override
    public void saveOnRentDetails(PropertyOnRentDetails propertyOnRentDetails) throws Exception {
        // Runs four steps on one connection with auto-commit off: status row, rental row, optional
        // rent-condition batch, then the property master update. Commit happens only inside that
        // last step, so a failure anywhere rolls back everything written so far.
        try {
            try (var con = DbUtility.getConnection();) {
                con.setAutoCommit(false);
                int statusId;
                try (PreparedStatement psStatus = con.prepareStatement(
                        INSERT_STATUS, Statement.RETURN_GENERATED_KEYS);
                ) {
                    // The new status is always ON_RENT, dated from the rental's start date rather
                    // than today.
                    psStatus.setInt(1, PropertyStatus.ON_RENT.ordinal());
                    psStatus.setInt(2, propertyOnRentDetails.propertyId());
                    psStatus.setString(3, propertyOnRentDetails.startDate());
                    psStatus.executeUpdate();
                    // The generated key of the status row becomes statusId, which the rental row
                    // and every rent condition reference, so it must be read before those inserts
                    // run.
                    statusId = psStatus.getGeneratedKeys().getInt(1);

                    try (var ps = con.prepareStatement(SAVE_ON_RENT_DETAILS, Statement.RETURN_GENERATED_KEYS);) {
                        ps.setString(1, propertyOnRentDetails.startDate());
                        ps.setInt(2, propertyOnRentDetails.deposit());
                        ps.setInt(3, propertyOnRentDetails.rent());
                        ps.setInt(4, propertyOnRentDetails.ownerContactId());
                        ps.setInt(5, propertyOnRentDetails.tenantContactId());
                        ps.setInt(6, propertyOnRentDetails.rentedByContactId());
                        ps.setInt(7, propertyOnRentDetails.tenureIntMonths());
                        ps.setString(8, propertyOnRentDetails.endDate());
                        ps.setInt(9, propertyOnRentDetails.brokerage());
                        ps.setInt(10, propertyOnRentDetails.rentedBy());
                        ps.setInt(11, statusId);
                        // CREATED_ON is today's date as AppUtility formats it, unlike START_DATE
                        // which comes from the caller.
                        ps.setString(12, AppUtility.getCurrentDateInString());
                        ps.executeUpdate();
                    } catch (Exception e) {
                        con.rollback();
                        throw new RuntimeException(e.getMessage());
                    }

                    List<RentDetails> rentDetailsList = propertyOnRentDetails.rentDetails();
                    // An empty rent-details list skips the batch entirely; a null list throws here
                    // and is rolled back by the outer catch.
                    if (!rentDetailsList.isEmpty()) {
                        try (var preparedStatement = con.prepareStatement(INSERT_RENT_CONDITIONS);) {

                            for (var rentDetails : rentDetailsList) {
                                preparedStatement.setString(1, rentDetails.startMonth());
                                preparedStatement.setString(2, rentDetails.endMonth());
                                preparedStatement.setInt(3, rentDetails.rentAmount());
                                preparedStatement.setString(4, rentDetails.rentRevisedInMonths());
                                preparedStatement.setInt(5, statusId);
                                // Each condition is queued and written by one executeBatch, all
                                // with the same statusId; three conditions give three inserted
                                // rows.
                                preparedStatement.addBatch();
                            }
                            preparedStatement.executeBatch();

                        } catch (Exception e) {
                            con.rollback();
                            throw new RuntimeException(e.getMessage());
                        }
                    }

                    // update deposit and rent in property master details
                    try (var preparedStatement = con.prepareStatement(UPDATE_DEPOSIT_RENT)) {
                        preparedStatement.setInt(1, propertyOnRentDetails.deposit());
                        preparedStatement.setInt(2, propertyOnRentDetails.rent());
                        preparedStatement.setInt(3, propertyOnRentDetails.propertyId());
                        preparedStatement.executeUpdate();
                        // The only commit of the method; reaching it means every earlier statement
                        // succeeded.
                        con.commit();
                    } catch (Exception e) {
                        con.rollback();
                        throw new RuntimeException(e.getMessage());
                    }

                } catch (Exception ex) {
                    // Catches failures of the status insert and anything rethrown by the inner
                    // blocks, rolls back and rewraps.
                    con.rollback();
                    throw new RuntimeException(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            // Also covers connection and rollback failures, wrapping them once more.
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public void updateOnRentDetails(PropertyOnRentDetails propertyOnRentDetails) throws Exception {
        // Same single-transaction shape as saving: rental update, rent-condition changes, master
        // update, and one commit at the end. No status row is written, so the rental keeps the
        // status it got when saved.
        try {
            try (var con = DbUtility.getConnection();) {
                con.setAutoCommit(false);
                try (var ps = con.prepareStatement(UPDATE_ON_RENT_DETAILS)) {
                    ps.setString(1, propertyOnRentDetails.startDate());
                    ps.setInt(2, propertyOnRentDetails.deposit());
                    ps.setInt(3, propertyOnRentDetails.rent());
                    ps.setInt(4, propertyOnRentDetails.ownerContactId());
                    ps.setInt(5, propertyOnRentDetails.tenantContactId());
                    ps.setInt(6, propertyOnRentDetails.rentedByContactId());
                    ps.setInt(7, propertyOnRentDetails.tenureIntMonths());
                    ps.setString(8, propertyOnRentDetails.endDate());
                    ps.setInt(9, propertyOnRentDetails.brokerage());
                    ps.setInt(10, propertyOnRentDetails.rentedBy());
                    ps.setString(11, AppUtility.getCurrentDateInString());
                    // The rental is matched by propertyOnRentId while the master update below is
                    // matched by propertyId, so both must be set on the input.
                    ps.setInt(12, propertyOnRentDetails.propertyOnRentId());
                    ps.executeUpdate();
                } catch (Exception e) {
                    con.rollback();
                    throw new RuntimeException(e.getMessage());
                }


                List<RentDetails> rentDetailsList = propertyOnRentDetails.rentDetails();
                // Rent details are split by rentConditionId: 0 marks a new condition and a
                // positive id an existing one, while negative ids fall into neither list and are
                // ignored. For ids [0, 0, 5], two go to the insert path and one to the update
                // path.
                var saveRentDetailsList = rentDetailsList.stream().filter(rentDetails -> rentDetails.rentConditionId() == 0).toList();
                // To save
                if (!saveRentDetailsList.isEmpty()) {
                    // When any new condition exists, all conditions of the rental's status are
                    // deleted first, then the new ones are inserted.
                    try (var preparedStatement = con.prepareStatement(DELETE_RENT_CONDITION)) {
                        // The status id is looked up on this same connection, so the query runs
                        // inside the open transaction.
                        preparedStatement.setInt(1, fetchStatusIdByRentId(propertyOnRentDetails.propertyOnRentId(), con));
                        preparedStatement.executeUpdate();
                    } catch (Exception e) {
                        con.rollback();
                        throw new RuntimeException(e.getMessage());
                    }
                    try (var preparedStatement = con.prepareStatement(INSERT_RENT_CONDITIONS);) {

                        for (var rentDetails : saveRentDetailsList) {
                            preparedStatement.setString(1, rentDetails.startMonth());
                            preparedStatement.setString(2, rentDetails.endMonth());
                            preparedStatement.setInt(3, rentDetails.rentAmount());
                            preparedStatement.setString(4, rentDetails.rentRevisedInMonths());
                            // The lookup repeats for every row. If the rental id matches no row it
                            // returns 0, and the conditions are written with status id 0.
                            preparedStatement.setInt(5, fetchStatusIdByRentId(propertyOnRentDetails.propertyOnRentId(), con));
                            preparedStatement.addBatch();
                        }
                        preparedStatement.executeBatch();

                    } catch (Exception e) {
                        con.rollback();
                        throw new RuntimeException(e.getMessage());
                    }
                }
                // To update
                var updateRentDetailsList = rentDetailsList.stream().filter(rentDetails -> rentDetails.rentConditionId() > 0).toList();
                if (!updateRentDetailsList.isEmpty()) {
                    try (var preparedStatement = con.prepareStatement(UPDATE_RENT_CONDITIONS);) {

                        for (var rentDetails : updateRentDetailsList) {
                            preparedStatement.setInt(1, rentDetails.rentAmount());
                            preparedStatement.setInt(2, rentDetails.rentConditionId());
                            preparedStatement.addBatch();
                        }
                        preparedStatement.executeBatch();

                    } catch (Exception e) {
                        con.rollback();
                        throw new RuntimeException(e.getMessage());
                    }
                }

                // update deposit and rent in property master details
                try (var preparedStatement = con.prepareStatement(UPDATE_DEPOSIT_RENT)) {
                    preparedStatement.setInt(1, propertyOnRentDetails.deposit());
                    preparedStatement.setInt(2, propertyOnRentDetails.rent());
                    preparedStatement.setInt(3, propertyOnRentDetails.propertyId());
                    preparedStatement.executeUpdate();
                    // Sole commit; any earlier failure has already rolled back and thrown.
                    con.commit();
                } catch (Exception e) {
                    con.rollback();
                    throw new RuntimeException(e.getMessage());
                }
            }
        } catch (
                Exception ex) {
            // Wraps connection and rollback failures as well.
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Reads FK_PROPERTY_STATUS_ID of one rental on the caller's connection, so it joins the
     * caller's transaction and commits nothing itself. Returns 0 when no rental matches. Query
     * errors are rethrown as RuntimeException, which the caller's catch turns into a rollback.
     */
    private int fetchStatusIdByRentId(int rentId, Connection conn) throws Exception {
        try (var ps = conn.prepareStatement(FETCH_STATUS_ID_BY_PROPERTY_ON_RENT_ID)) {
            ps.setInt(1, rentId);
            try (var res = ps.executeQuery()) {
                if (res.next()) {
                    return res.getInt("FK_PROPERTY_STATUS_ID");
                }
            }
        } catch (
                Exception e) {
            throw new RuntimeException(e.getMessage());
        }

        return 0;

    }

    @Override
    public void terminateRecord(PropertyTerminationDetails propertyTerminationDetails) throws Exception {
        // Writes a new status row, a deposit record and the termination reason in one transaction.
        // Unlike the other methods, a failure to get a connection propagates without being
        // wrapped.
        try (var con = DbUtility.getConnection();
        ) {
            con.setAutoCommit(false);
            // The new status is found by exact, case-sensitive match of the enum name: "ON_RENT"
            // matches, "on_rent" does not. No match leaves the Optional empty, so get() below
            // throws NoSuchElementException, which the outer catch rolls back and rewraps.
            var propertyStatus = Arrays.stream(PropertyStatus.values()).filter(propStatus -> propStatus.name().equals(propertyTerminationDetails.newPropStatus())).findAny();
            try (PreparedStatement psStatus = con.prepareStatement(
                    INSERT_STATUS, Statement.RETURN_GENERATED_KEYS);
            ) {
                psStatus.setInt(1, propertyStatus.get().ordinal());
                psStatus.setInt(2, propertyTerminationDetails.propertyId());
                // The status row is dated by the supplied termination date.
                psStatus.setString(3, propertyTerminationDetails.terminationDate());
                psStatus.executeUpdate();

                // insert deposits
                try (var ps = con.prepareStatement(SAVE_DEPOSIT_DETAILS);) {

                    // Deposit values come from the nested depositTrackerDetails, including its own
                    // propertyOnRentId, separate from the id used for the termination update
                    // below. A null nested record throws here and is rolled back.
                    ps.setString(1, propertyTerminationDetails.depositTrackerDetails().paymentDate());
                    ps.setInt(2, propertyTerminationDetails.depositTrackerDetails().modeOfPayment());
                    ps.setString(3, propertyTerminationDetails.depositTrackerDetails().paymentReference());
                    ps.setInt(4, propertyTerminationDetails.depositTrackerDetails().amount());
                    ps.setString(5, propertyTerminationDetails.depositTrackerDetails().comments());
                    ps.setString(6, AppUtility.getCurrentDateInString());
                    ps.setInt(7, propertyTerminationDetails.depositTrackerDetails().propertyOnRentId());
                    ps.setString(8, propertyTerminationDetails.depositTrackerDetails().paidBy());
                    ps.executeUpdate();
                } catch (Exception e) {
                    con.rollback();
                    throw new RuntimeException(e.getMessage());
                }

                try (var ps = con.prepareStatement(UPDATE_TERMINATION_REASON)) {
                    ps.setString(1, propertyTerminationDetails.reason());
                    ps.setString(2, propertyTerminationDetails.terminationDate());
                    ps.setInt(3, propertyTerminationDetails.propertyOnRentId());
                    ps.executeUpdate();
                    // This catch does not roll back itself; its rethrow reaches the outer catch,
                    // which does.
                    con.commit();
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            } catch (Exception ex) {
                con.rollback();
                throw new RuntimeException(ex.getMessage());
            }
        }
    }

    @Override
    public void savePaymentDetails(PaymentTrackerDetails paymentTrackerDetails) throws Exception {
        // Inserts one payment row with no setAutoCommit or commit here, so whether it persists
        // depends on the commit mode of the connection DbUtility returns.
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(SAVE_PAYMENT_DETAILS)) {
                ps.setString(1, paymentTrackerDetails.paymentDate());
                // MONTH takes the monthYear string as given.
                ps.setString(2, paymentTrackerDetails.monthYear());
                ps.setInt(3, paymentTrackerDetails.modeOfPayment());
                ps.setString(4, paymentTrackerDetails.paymentReference());
                ps.setInt(5, paymentTrackerDetails.amount());
                ps.setString(6, AppUtility.getCurrentDateInString());
                ps.setInt(7, paymentTrackerDetails.propertyOnRentId());
                ps.setString(8, paymentTrackerDetails.comments());
                ps.executeUpdate();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    @Override
    public void updatePaymentDetails(PaymentTrackerDetails paymentTrackerDetails) throws Exception {
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(UPDATE_PAYMENT_DETAILS)) {
                ps.setString(1, paymentTrackerDetails.monthYear());
                ps.setInt(2, paymentTrackerDetails.modeOfPayment());
                ps.setString(3, paymentTrackerDetails.paymentReference());
                ps.setInt(4, paymentTrackerDetails.amount());
                // MODIFY_ON is stamped with today's date.
                ps.setString(5, AppUtility.getCurrentDateInString());
                ps.setString(6, paymentTrackerDetails.paymentDate());
                ps.setString(7, paymentTrackerDetails.comments());
                ps.setInt(8, paymentTrackerDetails.paymentTrackerId());
                ps.executeUpdate();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void deletePaymentDetails(int paymentTrackerId) throws Exception {
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(DELETE_PAYMENT_DETAILS)) {
                ps.setInt(1, paymentTrackerId);
                ps.executeUpdate();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<PaymentTrackerDetails> loadPaymentDetails(int propertyOnRentId) throws Exception {
        // Returns every payment of one rental, or an empty list if it has none.
        List<PaymentTrackerDetails> data = new ArrayList<>();
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(LOAD_PAYMENT_DETAILS)) {
                ps.setInt(1, propertyOnRentId);
                try (var rs = ps.executeQuery()) {
                    while (rs.next()) {
                        // Each row becomes a record built by position. A literal 0 fills the
                        // seventh slot instead of a column value, and the last slot holds
                        // PAYMENT_DATE parsed by AppUtility for sorting.
                        data.add(new PaymentTrackerDetails(
                                rs.getString("PAYMENT_DATE"),
                                rs.getString("MONTH"),
                                rs.getInt("MODE_OF_PAYMENT"),
                                rs.getString("PAYMENT_REFERENCE_NO"),
                                rs.getInt("PAYMENT_AMOUNT"),
                                rs.getInt("PAYMENT_TRACKER_ID"),
                                0,
                                rs.getString("CREATED_ON"),
                                rs.getString("MODIFY_ON"),
                                rs.getString("COMMENTS"),
                                AppUtility.convertStringToDate(rs.getString("PAYMENT_DATE"))
                        ));
                    }
                }
            }
            // Sorts newest payment date first, so the latest date ends at index 0.
            // Comparator.comparing throws on a null parsed date, which the catch below rewraps.
            Collections.sort(data, Comparator.comparing(PaymentTrackerDetails::localDate).reversed());
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void saveDepositDetails(DepositTrackerDetails depositTrackerDetails) throws Exception {
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(SAVE_DEPOSIT_DETAILS);) {

                ps.setString(1, depositTrackerDetails.paymentDate());
                ps.setInt(2, depositTrackerDetails.modeOfPayment());
                ps.setString(3, depositTrackerDetails.paymentReference());
                ps.setInt(4, depositTrackerDetails.amount());
                ps.setString(5, depositTrackerDetails.comments());
                ps.setString(6, AppUtility.getCurrentDateInString());
                ps.setInt(7, depositTrackerDetails.propertyOnRentId());
                ps.setString(8, depositTrackerDetails.paidBy());
                ps.executeUpdate();

            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DepositTrackerDetails> loadDepositDetails(int propertyOnRentId, String paidBy) throws Exception {
        List<DepositTrackerDetails> data = new ArrayList<>();
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(LOAD_DEPOSIT_DETAILS)) {
                ps.setInt(1, propertyOnRentId);
                ps.setString(2, paidBy);
                try (var rs = ps.executeQuery()) {
                    while (rs.next()) {
                        data.add(new DepositTrackerDetails(
                                rs.getString("PAYMENT_DATE"),
                                rs.getInt("MODE_OF_PAYMENT"),
                                rs.getString("PAYMENT_REFERENCE_NO"),
                                rs.getInt("PAYMENT_AMOUNT"),
                                rs.getInt("DEPOSIT_ID"),
                                propertyOnRentId,
                                rs.getString("COMMENTS"),
                                AppUtility.convertStringToDate(rs.getString("PAYMENT_DATE")),
                                null
                        ));
                    }
                }
            }
            // Newest payment date first, the same rule as payments.
            Collections.sort(data, Comparator.comparing(DepositTrackerDetails::localDate).reversed());
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void deleteDepositDetails(int depositId) throws Exception {
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(DELETE_DEPOSIT_DETAILS)) {
                ps.setInt(1, depositId);
                ps.executeUpdate();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void updateDepositDetails(DepositTrackerDetails depositTrackerDetails) throws Exception {
        try {
            try (var con = DbUtility.getConnection();
                 var ps = con.prepareStatement(UPDATE_DEPOSIT_DETAILS)) {
                ps.setInt(1, depositTrackerDetails.modeOfPayment());
                ps.setString(2, depositTrackerDetails.paymentReference());
                ps.setInt(3, depositTrackerDetails.amount());
                // MODIFY_ON gets today's date, while PAYMENT_DATE takes the caller's value.
                ps.setString(4, AppUtility.getCurrentDateInString());
                ps.setString(5, depositTrackerDetails.paymentDate());
                ps.setString(6, depositTrackerDetails.comments());
                ps.setInt(7, depositTrackerDetails.depositTrackerId());
                ps.executeUpdate();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
