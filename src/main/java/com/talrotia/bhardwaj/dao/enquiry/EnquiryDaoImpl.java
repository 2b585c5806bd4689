/*
 * Reads and changes enquiry rows over JDBC; each method opens its own connection from DbUtility,
 * runs one prepared statement and closes everything through try-with-resources. loadEnquiries
 * builds its SQL at run time from a fixed prefix plus optional filters, binds values in the same
 * order the placeholders were appended, and returns one page. The two statistics methods count
 * only enquiries whose STATUS is 1, which is the value reOpenEnquiry writes. Every failure caught
 * inside the try blocks is rethrown as a RuntimeException carrying only the original message.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowUpStatus;
import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowupStatistics;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.enquiry.EnquiryStatistics;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EnquiryDaoImpl implements EnquiryDao {

    /**
     * The text stops mid-clause after ME.FK_GROUP_ID, so loadEnquiries must append either an IN
     * subquery or "= ?" before any other filter. count(*) over() puts the total number of matching
     * rows, counted before LIMIT and OFFSET, on every returned row, so one page is enough to size
     * the pagination.
     */
    private static final String LOAD_ENQUIRES = """
            SELECT  count(*) over() as TOTAL_COUNT,  ENQUIRY_ID, DATE, LOOKING_FOR, AREA,BUDGET_FROM, BUDGET_TO, SIZE_FROM, SIZE_TO, SOURCE, ME.COMMENTS,
                   FK_CONTACT_ID,
                   C.NAME, PG.GROUP_NAME,
                   ADDITIONAL_INFO
              FROM ENQUIRY ME
              JOIN CONTACTS C ON ME.FK_CONTACT_ID = C.CONTACT_ID
              JOIN PROPERTY_GROUP PG ON ME.FK_GROUP_ID= PG.GROUP_ID
              WHERE STATUS =? and ME.FK_GROUP_ID
            """;

    /**
     * Sets STATUS to 1, the same value both statistics queries filter on, so a reopened enquiry is
     * counted there again.
     */
    private static final String RE_OPEN_ENQUIRY = "UPDATE ENQUIRY SET STATUS=1 WHERE ENQUIRY_ID=?";

    private static final String DELETE_ENQUIRY = "DELETE FROM ENQUIRY WHERE ENQUIRY_ID =?";

    /**
     * Counts STATUS 1 enquiries per distinct DATE; no ORDER BY is given because the rows are
     * sorted in Java after the dates are parsed.
     */
    private static final String FETCH_ENQUIRY_STATISTICS = """
                  select count(*) as COUNT,DATE
                  FROM ENQUIRY PR where STATUS=1
                  Group by DATE
            """;

   /**
    * Counts the follow-ups due on one date per FOLLOWUP_STATUS, only for enquiries whose STATUS is
    * 1; the date placeholder is bound to today's date string.
    */
   private static final String FETCH_FOLLOWUP_STATISTICS = """
                  SELECT count(*) AS COUNT, FOLLOWUP_STATUS
                  FROM ENQUIRY_FOLLOWUP  EF
                  JOIN ENQUIRY E ON EF.FK_ENQUIRY_ID= E.ENQUIRY_ID
                  WHERE E.STATUS=1 and  FOLLOW_UP_DATE =? GROUP BY FOLLOWUP_STATUS
            """;

    @Override
    public List<EnquiryRecord> loadEnquiries(int propertyGroupId, String search, String searchBy,
                                             int enquiryStatus, boolean todayFollowUp, String enquiryFor, int page, int pageSize) throws Exception {
        // Pages are counted from 1: page 3 with pageSize 20 gives offset 40, and page 1 gives 0.
        int offset = (page - 1) * pageSize;
        List<EnquiryRecord> enquiryRecords = new ArrayList<>();
        // user-supplied filter values, bound in the order they appear in the query
        List<String> queryParams = new ArrayList<>();
        StringBuilder strSql = new StringBuilder();
        strSql.append(LOAD_ENQUIRES);
        // A value of -1 selects every group; that subquery adds no placeholder, so the binding
        // below must also skip the group id in this case.
        if (propertyGroupId == -1) {
            strSql.append(" in(select GROUP_ID from PROPERTY_GROUP)");
        } else {
            strSql.append(" = ? ");
        }
        // search must be non-null because it is trimmed; a blank search adds no condition. Only
        // the emptiness check uses the trimmed text, and the untrimmed string is what gets bound.
        if (!search.trim().isEmpty()) {
            strSql.append(" AND ");
            // The text searches wrap the value in % on both sides, so a search for abc matches any
            // value that contains abc.
            if ("NAME".equals(searchBy)) {
                strSql.append("C.NAME");
                strSql.append(" like ?");
                queryParams.add("%" + search + "%");
            } else if ("BUDGET".equals(searchBy)) {
                // Budget and size searches treat the text as an upper bound: a search of 5000
                // keeps rows whose BUDGET_TO is at most 5000.
                strSql.append("BUDGET_TO <= ?");
                queryParams.add(search);
            } else if ("Area in Sqft".equals(searchBy)) {
                strSql.append("SIZE_TO <= ?");
                queryParams.add(search);
            } else if ("LOCATION".equals(searchBy)) {
                strSql.append("AREA");
                strSql.append(" like ?");
                queryParams.add("%" + search + "%");
            } else if("SOURCE".equals(searchBy)){
                strSql.append("SOURCE");
                strSql.append(" like ?");
                queryParams.add("%" + search + "%");
            } else if("COMMENTS".equals(searchBy)) {
                strSql.append("ME.COMMENTS");
                strSql.append(" like ?");
                queryParams.add("%" + search + "%");
            }
        }

        // Today's date is written into the SQL text, not bound, so it adds no placeholder and the
        // parameter index below is unaffected.
        if(todayFollowUp){
            strSql.append("AND ENQUIRY_ID in(select FK_ENQUIRY_ID from ENQUIRY_FOLLOWUP where FOLLOW_UP_DATE = '")
                    .append(AppUtility.getCurrentDateInString())
                    .append("')");
        }

        // The value "All Records" turns off the LOOKING_FOR filter; any other value, including an
        // empty string, must match exactly.
        if(!"All Records".equals(enquiryFor)){
            strSql.append("AND LOOKING_FOR = ?");
            queryParams.add(enquiryFor);
        }
        // LIMIT and OFFSET are always the last two placeholders, after every filter value.
        strSql.append(" order by ENQUIRY_ID DESC LIMIT ? OFFSET ?");
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(strSql.toString())) {
            // Placeholders are filled in the order the SQL was built: status first, then the group
            // id when it is not -1, then the filter strings, then limit and offset. Changing the
            // append order above without changing this binding shifts every value into the wrong
            // slot.
            ps.setInt(1, enquiryStatus);
            int index = 2;
            if (propertyGroupId != -1) {
                ps.setInt(index++, propertyGroupId);
            }
            for (String param : queryParams) {
                ps.setString(index++, param);
            }
            ps.setInt(index++, pageSize);
            ps.setInt(index, offset);
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    // DATE is read twice: once as the stored text and once parsed through
                    // AppUtility into localDate, which the sort below uses.
                    EnquiryRecord record = new EnquiryRecord.Builder()
                            .totalRecords(result.getInt("TOTAL_COUNT"))
                            .date(result.getString("DATE"))
                            .lookingFor(result.getString("LOOKING_FOR"))
                            .location(result.getString("AREA"))
                            .budgetFrom(result.getInt("BUDGET_FROM"))
                            .budgetTo(result.getInt("BUDGET_TO"))
                            .sizeFrom(result.getInt("SIZE_FROM"))
                            .sizeTo(result.getInt("SIZE_TO"))
                            .source(result.getString("SOURCE"))
                            .comments(result.getString("COMMENTS"))
                            .contactName(result.getString("NAME"))
                            .propertyGroupName(result.getString("GROUP_NAME"))
                            .enquiryId(result.getInt("ENQUIRY_ID"))
                            .contactId(result.getInt("FK_CONTACT_ID"))
                            .additionalInfo(result.getString("ADDITIONAL_INFO"))
                            .localDate(AppUtility.convertStringToDate(result.getString("DATE")))
                            .build();
                    enquiryRecords.add(record);
                }
            }
        }catch (Exception e) {
            // Only the message is kept; the original exception type and stack trace are not
            // attached.
            throw new RuntimeException(e.getMessage());
        }
        // Re-sorts only the current page, newest date first. The sort is stable, so enquiries with
        // equal dates keep the ENQUIRY_ID-descending order from the SQL.
        Collections.sort(enquiryRecords,Comparator.comparing(EnquiryRecord::localDate).reversed());
        return enquiryRecords;
    }

    @Override
    public void deleteEnquiry(int enquiryId) throws Exception {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(DELETE_ENQUIRY)) {
            ps.setInt(1, enquiryId);
            ps.executeUpdate();
        }catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void reOpenEnquiry(int enquiryId) throws Exception {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(RE_OPEN_ENQUIRY)) {
            ps.setInt(1, enquiryId);
            ps.executeUpdate();
        }catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<EnquiryStatistics> loadEnquiryStatistics() throws Exception {
        List<EnquiryStatistics> enquiryStatistics = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_ENQUIRY_STATISTICS);
             ResultSet res = ps.executeQuery()) {
            // Produces one entry per distinct DATE; if no enquiry has STATUS 1, the list is empty.
            while (res.next()) {
                enquiryStatistics.add(new EnquiryStatistics(res.getString("DATE"),
                        res.getInt("COUNT"), AppUtility.convertStringToDate(res.getString("DATE"))));
            }
        }catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        // Newest date first, using the parsed dates because the SQL sets no order.
        Collections.sort(enquiryStatistics,Comparator.comparing(EnquiryStatistics::localDate).reversed());
        return enquiryStatistics;
    }

    @Override
    public List<EnquiryFollowupStatistics> loadEnquiriesFollowupStatistics() throws Exception  {
        List<EnquiryFollowupStatistics> enquiryFollowupStatistics = new ArrayList<>();
        try(Connection conn= DbUtility.getConnection();
            PreparedStatement ps = conn.prepareStatement(FETCH_FOLLOWUP_STATISTICS)){
            // FOLLOW_UP_DATE is compared with this string, so a stored follow-up date is counted
            // only if it was saved in the same format AppUtility produces.
            ps.setString(1,AppUtility.getCurrentDateInString());
            try(ResultSet res = ps.executeQuery()){
                while(res.next()){
                    // FOLLOWUP_STATUS holds an integer code. enquiryCode turns it back into the
                    // enum, and name() gives the label, so a row whose code maps to OPEN becomes
                    // the pair ("OPEN", count).
                    enquiryFollowupStatistics.add(new EnquiryFollowupStatistics(EnquiryFollowUpStatus.
                            enquiryCode(res.getInt("FOLLOWUP_STATUS")).name(),res.getInt("COUNT")));
                }
            }
        }catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }
        return enquiryFollowupStatistics;
    }
}
