/*
 * JDBC access for team members, the audit trail of requests received from them and the replies
 * sent, and the stored email account settings. Each public method opens its own connection through
 * DbUtility and releases it with try-with-resources; saveTeamRequest first resolves the sender's
 * team member id through findTeamMemberIdByEmail on a separate connection before inserting. Most
 * methods rewrap any failure as a RuntimeException carrying only the message, so the cause and
 * stack trace are dropped. loadTeamConversationDetails, and connection failures in
 * isTeamMemberExists, propagate unchanged. Email passwords pass through EncryptionUtil: they are
 * encrypted on both writes and decrypted on the read.
 */
package com.talrotia.bhardwaj.dao.settings;

import com.talrotia.bhardwaj.model.team.EmailConfig;
import com.talrotia.bhardwaj.model.team.TeamConversationDetails;
import com.talrotia.bhardwaj.model.team.TeamDetails;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;
import com.talrotia.bhardwaj.utility.EncryptionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ManageTeamDaoImpl implements ManageTeamDao {

    private static final String SAVE_TEAM_MEMBERS = """
            INSERT INTO TEAM_MEMBERS (FK_CONTACT_ID ,CREATED_ON) VALUES (?,?)
            """;

    /**
     * For each contact listed in TEAM_MEMBERS, correlated subqueries add the primary phone number,
     * the primary address joined with single spaces, and every 'Email'-type address joined with
     * ';' (two addresses a and b give "a;b"). A subquery with no matching row yields null, and
     * with standard || concatenation a null AREA or PIN also makes the whole address null.
     */
    private static final String LOAD_TEAM_MEMBER_DETAILS = """
            SELECT  NAME,
                    (SELECT VALUE FROM CONTACT_NUMBERS WHERE FK_CONTACT_ID = C.CONTACT_ID AND IS_PRIMARY ='Yes') AS NUMBER,
                    (SELECT ADDRESS || ' ' || AREA || ' ' || CITY || ' ' || PIN FROM CONTACT_ADDRESS WHERE FK_CONTACT_ID = C.CONTACT_ID AND IS_PRIMARY ='Yes') AS ADDRESS,
                    (SELECT GROUP_CONCAT(VALUE, ';') FROM CONTACT_EMAILS WHERE FK_CONTACT_ID = C.CONTACT_ID AND TYPE = 'Email' GROUP BY FK_CONTACT_ID) AS EMAIL_IDS,
                    COMMENTS,
                    CONTACT_ID
            FROM CONTACTS C
            WHERE CONTACT_ID IN (SELECT FK_CONTACT_ID FROM TEAM_MEMBERS) order by NAME ASC
            """;

    /**
     * Matches the address against every CONTACT_EMAILS row regardless of TYPE; when several team
     * members share an address, the caller uses only the first row returned.
     */
    private static final String FIND_TEAM_MEMBER_ID_BY_EMAIL_ID = """
            select TEAM_MEMBER_ID from CONTACT_EMAILS CM
            JOIN TEAM_MEMBERS TM ON CM.FK_CONTACT_ID = TM.FK_CONTACT_ID
            where CM.VALUE =?
            """;

    /**
     * Rows for one contact's team member, newest first by descending audit id; the = subquery
     * expects at most one TEAM_MEMBERS row per contact.
     */
    private static final String LOAD_TEAM_CONVERSTION_DETAILS = """
           SELECT REQUEST_RECEIVED,
                  REQUEST_DATE_TIME,
                  RESPONSE,
                  RESPONSE_DATE_TIME
             FROM TEAM_AUDIT_DETAILS
             where FK_TEAM_MEMBER_ID =(select TEAM_MEMBER_ID from TEAM_MEMBERS where FK_CONTACT_ID =?) order by TEAM_AUDIT_ID DESC
            """;

    /**
     * REQUEST_DATE_TIME and CREATED_ON both receive the current date string at insert.
     */
    private static final String SAVE_TEAM_MEMBER_REQUEST = "INSERT INTO TEAM_AUDIT_DETAILS (FK_TEAM_MEMBER_ID, REQUEST_RECEIVED, REQUEST_DATE_TIME, CREATED_ON ) VALUES (?,?,?,?)";

    private static final String UPDATE_TEAM_MEMBER_RESPONSE = "UPDATE TEAM_AUDIT_DETAILS SET RESPONSE =? , RESPONSE_DATE_TIME=? WHERE TEAM_AUDIT_ID =?";

    /**
     * Only the presence of a row is used, not its columns.
     */
    private static final String CHECK_TEAM_MEMBER_EXISTS = "Select * from TEAM_MEMBERS where FK_CONTACT_ID =?";

    private static final String DELETE_TEAM_MEMBER = "DELETE  FROM TEAM_MEMBERS where FK_CONTACT_ID =?";

    /**
     * Has no WHERE clause; fetchEmailConfigId keeps only the first row returned.
     */
    private static final String FETCH_EMAIL_CONFIG = "SELECT EMAIL_CONFIG_ID ,EMAIL, PASSWORD,IMAP_HOST, IMAP_PORT,SMTP_HOST,SMTP_PORT FROM EMAIL_CONFIG_DETAILS";

    private static final String SAVE_EMAIL_CONFIG = "INSERT INTO EMAIL_CONFIG_DETAILS (EMAIL, PASSWORD,IMAP_HOST, IMAP_PORT,SMTP_HOST,SMTP_PORT, CREATED_ON) VALUES (?,?,?,?,?,?,?)";

    private static final String UPDATE_EMAIL_CONFIG = "UPDATE EMAIL_CONFIG_DETAILS SET EMAIL=?, PASSWORD=?,IMAP_HOST=?, IMAP_PORT=?,SMTP_HOST=?,SMTP_PORT=? ,MODIFY_ON=? where EMAIL_CONFIG_ID =? ";

    @Override
    public void save(int contactId) throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(SAVE_TEAM_MEMBERS)) {
                ps.setInt(1, contactId);
                ps.setString(2, AppUtility.getCurrentDateInString());
                ps.executeUpdate();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    @Override
    public List<TeamDetails> loadTeamDetails() throws Exception {
        List<TeamDetails> response = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(LOAD_TEAM_MEMBER_DETAILS);
                 ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    // The TeamDetails arguments run name, address, number, emails, comments, id,
                    // so ADDRESS is passed before NUMBER, unlike the column order in the query.
                    response.add(new TeamDetails(result.getString("NAME"), result.getString("ADDRESS"), result.getString("NUMBER")
                            , result.getString("EMAIL_IDS"), result.getString("COMMENTS"), result.getInt("CONTACT_ID")));
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return response;
    }

    @Override
    public int saveTeamRequest(String request, String requestFrom) throws RuntimeException {
        // The sender lookup runs before the insert on its own connection. An address that matches
        // no team member yields 0, which is then stored as FK_TEAM_MEMBER_ID.
        int teamId = findTeamMemberIdByEmail(requestFrom);
        int auditId;
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(SAVE_TEAM_MEMBER_REQUEST, Statement.RETURN_GENERATED_KEYS)) {

                ps.setInt(1, teamId);
                ps.setString(2, request);
                ps.setString(3, AppUtility.getCurrentDateInString());
                ps.setString(4, AppUtility.getCurrentDateInString());

                ps.executeUpdate();

                // The generated TEAM_AUDIT_ID is returned so the reply can later be stored against
                // this row through updateTeamResponse.
                auditId = ps.getGeneratedKeys().getInt(1);

            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
        return auditId;
    }

    /**
     * Resolves an email address to the first matching TEAM_MEMBER_ID, or returns 0 when no team
     * member has that address; query failures become RuntimeExceptions.
     */
    private int findTeamMemberIdByEmail(String requestFrom) throws RuntimeException {
        try (Connection conn = DbUtility.getConnection()) {

            try (PreparedStatement ps = conn.prepareStatement(FIND_TEAM_MEMBER_ID_BY_EMAIL_ID)) {

                ps.setString(1, requestFrom);
                try (ResultSet result = ps.executeQuery()) {
                    if (result.next()) {
                        return result.getInt(1);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return 0;

    }

    @Override
    public void updateTeamResponse(String response, int teamAuditId) throws RuntimeException {

        // Fills the reply columns of an existing audit row; an id matching no row updates nothing
        // and raises no error.
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(UPDATE_TEAM_MEMBER_RESPONSE)) {
                ps.setString(1, response);
                ps.setString(2, AppUtility.getCurrentDateInString());
                ps.setInt(3, teamAuditId);
                ps.executeUpdate();

            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }

        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public boolean isTeamMemberExists(Integer contactId) throws Exception {
        // Returns true when at least one membership row exists for the contact. A failure while
        // obtaining the connection is not caught here and propagates as thrown.
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(CHECK_TEAM_MEMBER_EXISTS)) {
                ps.setInt(1, contactId);
                try (ResultSet resultSet = ps.executeQuery()) {
                    if (resultSet.next()) {
                        return true;
                    }
                }

            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return false;
    }

    @Override
    public List<TeamConversationDetails> loadTeamConversationDetails(Integer contactId) throws Exception {
        List<TeamConversationDetails> teamConversationDetails = new ArrayList<>();
        // Failures here are not rewrapped and reach the caller unchanged. A contact with no
        // membership makes the subquery null, so the result is an empty list rather than an error.
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(LOAD_TEAM_CONVERSTION_DETAILS)) {
            ps.setInt(1, contactId);
            try (ResultSet resultSet = ps.executeQuery()) {
                while (resultSet.next()) {
                    teamConversationDetails.add(new TeamConversationDetails(resultSet.getString("REQUEST_RECEIVED"),
                            resultSet.getString("REQUEST_DATE_TIME"), resultSet.getString("RESPONSE"),
                            resultSet.getString("RESPONSE_DATE_TIME")));
                }
            }
        }
        return teamConversationDetails;
    }

    @Override
    public void deleteTeamMemberRecord(Integer contactId) throws Exception {
        // Removes only the TEAM_MEMBERS row; this statement leaves the contact and its audit rows
        // untouched, and a contact that is not a member deletes nothing.
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(DELETE_TEAM_MEMBER)) {
                ps.setInt(1, contactId);
                ps.executeUpdate();

            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public EmailConfig fetchEmailConfigId() throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            try (Statement statement = con.createStatement();
                 ResultSet resultSet = statement.executeQuery(FETCH_EMAIL_CONFIG)) {
                // The loop returns on its first row, so with several configuration rows only the
                // first one the query returns is used; an empty table falls through to null. The
                // stored password is decrypted before it is handed back.
                while (resultSet.next()) {
                    return new EmailConfig(resultSet.getInt("EMAIL_CONFIG_ID"),
                            resultSet.getString("EMAIL"),
                            EncryptionUtil.decrypt(resultSet.getString("PASSWORD")),
                            resultSet.getString("IMAP_HOST"),
                            resultSet.getString("IMAP_PORT"),
                            resultSet.getString("SMTP_HOST"),
                            resultSet.getString("SMTP_PORT"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }

    @Override
    public void saveEmailConfig(EmailConfig emailConfig) throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(SAVE_EMAIL_CONFIG)) {
                ps.setString(1, emailConfig.email());
                // The password is stored encrypted; fetchEmailConfigId reverses this with
                // EncryptionUtil.decrypt.
                ps.setString(2, EncryptionUtil.encrypt(emailConfig.password()));
                ps.setString(3, emailConfig.imapHost());
                ps.setString(4, emailConfig.imapPort());
                ps.setString(5, emailConfig.smtpHost());
                ps.setString(6, emailConfig.smtpPort());
                ps.setString(7, AppUtility.getCurrentDateInString());
                ps.executeUpdate();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void updateEmailConfig(EmailConfig emailConfig) throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(UPDATE_EMAIL_CONFIG)) {
                ps.setString(1, emailConfig.email());
                // The password is re-encrypted on every update, so the caller must supply the
                // plain-text value, not the stored one.
                ps.setString(2, EncryptionUtil.encrypt(emailConfig.password()));
                ps.setString(3, emailConfig.imapHost());
                ps.setString(4, emailConfig.imapPort());
                ps.setString(5, emailConfig.smtpHost());
                ps.setString(6, emailConfig.smtpPort());
                // MODIFY_ON records the update time; the row is chosen by emailconfigId in the
                // last parameter.
                ps.setString(7, AppUtility.getCurrentDateInString());
                ps.setInt(8, emailConfig.emailconfigId());
                ps.executeUpdate();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

}
