/*
 * Stores, lists, edits and removes the follow-up notes attached to an enquiry in ENQUIRY_FOLLOWUP,
 * each call using its own DbUtility connection and one prepared statement. New rows start with the
 * OPEN status and a creation date from AppUtility, edits stamp a modification date, and listing
 * returns one enquiry's notes with the highest id first. Errors from preparing or running a
 * statement become RuntimeExceptions carrying the message, while a failure to get the connection
 * leaves the method unchanged.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowUp;
import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowUpStatus;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class EnquiryFollowUpDaoImpl implements EnquiryFollowUpDao {

    private static final String SAVE_ENQUIRY_FOLLOW_UP = """
            INSERT INTO ENQUIRY_FOLLOWUP (DATE,FOLLOW_UP_DATE, COMMENTS, FOLLOWUP_STATUS, CREATED_ON, FK_ENQUIRY_ID)
               VALUES (?,?,?,?,?,?)
            """;

    private static final String LOAD_FOLLOWUP_DETAILS = """
            SELECT ENQUIRY_FOLLOW_UP_ID,
                   DATE,
                   FOLLOW_UP_DATE,
                   COMMENTS
              FROM ENQUIRY_FOLLOWUP WHERE FK_ENQUIRY_ID =? order by ENQUIRY_FOLLOW_UP_ID desc
            """;

    private static final String DELETE_FOLLOW_UP = """
            DELETE FROM ENQUIRY_FOLLOWUP WHERE ENQUIRY_FOLLOW_UP_ID =?
            """;

    /**
     * Leaves FOLLOWUP_STATUS and FK_ENQUIRY_ID as they are; only the two dates and the comments
     * can be edited.
     */
    private static final String UPDATE_ENQUIRY_FOLLOW_UP = """
            UPDATE ENQUIRY_FOLLOWUP SET DATE=?,FOLLOW_UP_DATE=?, COMMENTS=?, MODIFY_ON=?
              WHERE ENQUIRY_FOLLOW_UP_ID =?
            """;

    @Override
    public void saveEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(SAVE_ENQUIRY_FOLLOW_UP)) {
                ps.setString(1, enquiryFollowUp.date());
                ps.setString(2, enquiryFollowUp.followUpDate());
                ps.setString(3, enquiryFollowUp.comments());
                // Stores the enum's ordinal, so reordering the EnquiryFollowUpStatus constants
                // would change the meaning of rows already saved.
                ps.setInt(4, EnquiryFollowUpStatus.OPEN.ordinal());
                // CREATED_ON is the current date as a string, not a value taken from the follow-up
                // object.
                ps.setString(5, AppUtility.getCurrentDateInString());
                ps.setInt(6,enquiryFollowUp.enquiryId());
                ps.executeUpdate();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    @Override
    public List<EnquiryFollowUp> loadFollowUpDetails(int enquiryId) throws Exception {
        List<EnquiryFollowUp> enquiryFollowUps = new ArrayList<>();
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(LOAD_FOLLOWUP_DETAILS)) {
                ps.setInt(1, enquiryId);
                try (ResultSet resultSet = ps.executeQuery()) {
                    while (resultSet.next()) {
                        // The enquiry id comes from the argument rather than from a column, and
                        // FOLLOWUP_STATUS is not selected, so the loaded follow-ups carry no
                        // status.
                        enquiryFollowUps.add(new EnquiryFollowUp(resultSet.getString("DATE"),
                                resultSet.getString("FOLLOW_UP_DATE"), resultSet.getString("COMMENTS"), enquiryId,
                                resultSet.getInt("ENQUIRY_FOLLOW_UP_ID")));
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        // Returns an empty list when the enquiry has no follow-ups.
        return enquiryFollowUps;
    }

    @Override
    public void updateEnquiryFollowUp(EnquiryFollowUp enquiryFollowUp) throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(UPDATE_ENQUIRY_FOLLOW_UP)) {
                ps.setString(1, enquiryFollowUp.date());
                ps.setString(2, enquiryFollowUp.followUpDate());
                ps.setString(3, enquiryFollowUp.comments());
                ps.setString(4, AppUtility.getCurrentDateInString());
                // Rows are matched by follow-up id, so the record must carry the id from
                // loadFollowUpDetails; an unknown id updates nothing and raises no error.
                ps.setInt(5,enquiryFollowUp.followUpId());
                ps.executeUpdate();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    @Override
    public void deleteEnquiryFollowUp(int enquiryFollowUpId) throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(DELETE_FOLLOW_UP)) {
                // Deleting an id that does not exist affects no rows and raises no error.
                ps.setInt(1,enquiryFollowUpId);
                ps.executeUpdate();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }
}
