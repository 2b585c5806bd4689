/*
 * Writes enquiries to the ENQUIRY table through prepared statements on connections from DbUtility.
 * save inserts a row marked ACTIVE with a creation date and requests generated keys. update
 * rewrites every column of the row matching enquiryId, stamps a modification date and sets status
 * from the closeEnquiry flag. Both bind the same fourteen record fields in the same order.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.enquiry.EnquiryStatus;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class EnquiryRecordDaoImpl implements EnquiryRecordDao {

    /**
     * The record's location() is stored in the AREA column; placeholders are bound by position, so
     * reordering this column list needs the setters reordered too.
     */
    private static final String SAVE_ENQUIRY = """
            INSERT INTO ENQUIRY ( DATE, LOOKING_FOR, AREA, BUDGET_FROM, BUDGET_TO,
                SIZE_FROM, SIZE_TO, SOURCE, COMMENTS, STATUS,
                CREATED_ON, FK_CONTACT_ID, FK_GROUP_ID , ADDITIONAL_INFO)
            VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)
            """;

    /**
     * Placeholder 15 is the ENQUIRY_ID key; the first fourteen follow the insert's order, with
     * MODIFY_ON in place of CREATED_ON.
     */
    private static final String UPDATE_ENQUIRY = """
             UPDATE ENQUIRY SET DATE=?, LOOKING_FOR=?, AREA=?, BUDGET_FROM=?, BUDGET_TO=?,
                SIZE_FROM=?, SIZE_TO=?, SOURCE=?, COMMENTS=?, STATUS=?,
                MODIFY_ON=?, FK_CONTACT_ID=?, FK_GROUP_ID=?, ADDITIONAL_INFO=?
                where ENQUIRY_ID =?
            """;

    @Override
    public int save(EnquiryRecord enquiryRecord) throws Exception {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(SAVE_ENQUIRY, Statement.RETURN_GENERATED_KEYS);
        ) {
            ps.setString(1, enquiryRecord.date());
            ps.setString(2, enquiryRecord.lookingFor());
            ps.setString(3, enquiryRecord.location());
            ps.setInt(4, enquiryRecord.budgetFrom());
            ps.setInt(5, enquiryRecord.budgetTo());
            ps.setInt(6, enquiryRecord.sizeFrom());
            ps.setInt(7, enquiryRecord.sizeTo());
            ps.setString(8, enquiryRecord.source());
            ps.setString(9, enquiryRecord.comments());
            // Status is stored as the enum ordinal, so reordering EnquiryStatus constants changes
            // the value written.
            ps.setInt(10, EnquiryStatus.ACTIVE.ordinal());
            // CREATED_ON is always the current date from AppUtility, whatever date() holds.
            ps.setString(11, AppUtility.getCurrentDateInString());
            ps.setInt(12, enquiryRecord.contactId());
            ps.setInt(13, enquiryRecord.propertyGroupId());
            ps.setString(14, enquiryRecord.additionalInfo());

            ps.executeUpdate();
            return ps.getGeneratedKeys().getInt(1);
        } catch (Exception e) {
            // Failures surface as a RuntimeException carrying only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void update(EnquiryRecord enquiryRecord, boolean closeEnquiry) throws Exception {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(UPDATE_ENQUIRY);
        ) {
            ps.setString(1, enquiryRecord.date());
            ps.setString(2, enquiryRecord.lookingFor());
            ps.setString(3, enquiryRecord.location());
            ps.setInt(4, enquiryRecord.budgetFrom());
            ps.setInt(5, enquiryRecord.budgetTo());
            ps.setInt(6, enquiryRecord.sizeFrom());
            ps.setInt(7, enquiryRecord.sizeTo());
            ps.setString(8, enquiryRecord.source());
            ps.setString(9, enquiryRecord.comments());
            // The record's own status is never read; any update that does not close the enquiry
            // writes 1.
            ps.setInt(10,closeEnquiry? 0:1); // set status to 0 if enquiry is marked as close
            ps.setString(11,AppUtility.getCurrentDateInString());
            ps.setInt(12, enquiryRecord.contactId());
            ps.setInt(13, enquiryRecord.propertyGroupId());
            ps.setString(14, enquiryRecord.additionalInfo());
            // If no row has this enquiryId, executeUpdate changes nothing and no error is raised.
            ps.setInt(15,enquiryRecord.enquiryId());

            ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
