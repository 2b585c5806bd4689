/*
 * Implements ContactDao with JDBC, opening a connection from DbUtility in each call and closing it
 * with try-with-resources. The SQL is kept in static strings, and several are finished at run time
 * by appending a group filter, a search clause, paging or an IN list of placeholders. A contact
 * listing that searches by address, number, email, event or extra info first runs a category query
 * whose matching ids come back as a comma-joined string and are spliced into the main query.
 * Caught failures are rethrown as DatabaseException.
 */
package com.talrotia.bhardwaj.dao.contact;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactEvents;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.contact.ContactStatistics;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ContactDaoImpl  implements ContactDao{
    /**
     * Gives one row per contact with its group and, when present, its primary number and address;
     * the LEFT JOINs leave those columns null otherwise. COUNT(*) OVER() is computed before LIMIT,
     * so each row of a page carries the total number of matches. The text stops at WHERE
     * FK_GROUP_ID, so a group condition must be appended.
     */
    private final static String CONTACTS = """
            SELECT
                COUNT(*) OVER() AS TOTAL_COUNT,
                C.NAME,
                C.COMMENTS,
                CN.VALUE AS NUMBER,
                CN.NUMBER_ID,
                CA.ADDRESS,
                CA.AREA,
                CA.CITY,
                CA.PIN,
                CA.ADDRESS_ID,
                C.CONTACT_ID,
                CG.GROUP_NAME
            FROM CONTACTS C
            JOIN CONTACT_GROUP CG
                ON C.FK_GROUP_ID = CG.GROUP_ID
            LEFT JOIN CONTACT_NUMBERS CN
                ON C.CONTACT_ID = CN.FK_CONTACT_ID AND CN.IS_PRIMARY = 'Yes'
            LEFT JOIN CONTACT_ADDRESS CA
                ON C.CONTACT_ID = CA.FK_CONTACT_ID AND CA.IS_PRIMARY = 'Yes' WHERE FK_GROUP_ID
            """;
    /**
     * Sorted by name, and the LinkedHashMap in loadContactNamesByGroup keeps that order.
     */
    private final static String LOAD_CONTACT_NAMES_BY_GROUP = "SELECT C.CONTACT_ID, C.NAME FROM CONTACTS C JOIN CONTACT_GROUP CG ON C.FK_GROUP_ID = CG.GROUP_ID  WHERE CG.GROUP_NAME =? order by C.NAME";

    /**
     * Only the opening of the statement; deleteRecord appends one placeholder per id and the
     * closing parenthesis.
     */
    private final static String DELETE_CONTACTS = "Delete from CONTACTS where CONTACT_ID in(";

    /**
     * If several contacts in the group share the name, fetchContactId takes only the first row
     * returned.
     */
    private final static String FETCH_CONTACT_ID = """
                Select C.CONTACT_ID  from CONTACT_GROUP CG
                JOIN CONTACTS C ON CG.GROUP_ID = C.FK_GROUP_ID
                where CG.GROUP_NAME =? and C.NAME=?
            """;

    private final static String FETCH_IMAGE_BY_CONTACT_ID = """
            Select IMAGE from CONTACTS where CONTACT_ID=?
            """;

    /**
     * The inner join counts only groups that have at least one contact.
     */
    private final static String FETCH_CONTACTS_STATISTICS = """
            select count(*) as COUNT , CG.GROUP_NAME
                        FROM CONTACTS C
                        JOIN CONTACT_GROUP CG ON CG.GROUP_ID = C.FK_GROUP_ID\s
                        Group by GROUP_NAME
            """;

    /**
     * Ends with LIKE so fetchTodayContactEvents can append the date pattern.
     */
    private final static String FETCH_CONTACTS_EVENTS = """
                SELECT C.NAME, CE.TAG_AS, CN.VALUE
                        FROM CONTACT_EVENTS CE
                        JOIN CONTACTS C ON C.CONTACT_ID = CE.FK_CONTACT_ID
                        LEFT JOIN CONTACT_NUMBERS CN ON CN.FK_CONTACT_ID = C.CONTACT_ID
                        WHERE (CN.IS_PRIMARY = 'Yes' OR CN.FK_CONTACT_ID IS NULL) AND CE.VALUE LIKE
            
            """;

    /**
     * Returns the ids of contacts whose rows in the chosen category's table contain value
     * anywhere, joined with commas. A contact is listed once per matching row, so two matching
     * numbers give its id twice.
     */
    private String getContactIdsBySearchCategory(String searchBy, String value) throws DatabaseException {
        List<Integer> contactIds = new ArrayList<>();
        String sql = "";
        // number of LIKE placeholders in the chosen query, all bound to the same pattern
        int paramCount = 0;
        if ("ADDRESS".equals(searchBy)) {
            sql = "Select FK_CONTACT_ID from CONTACT_ADDRESS WHERE ADDRESS LIKE ? OR AREA LIKE ?" +
                    " OR CITY LIKE ? OR PIN LIKE ?";
            paramCount = 4;
        } else if ("CONTACT NO".equals(searchBy)) {
            sql = "Select FK_CONTACT_ID from CONTACT_NUMBERS WHERE VALUE LIKE ?";
            paramCount = 1;
        } else if ("EMAIL/LINKS".equals(searchBy)) {
            sql = "Select FK_CONTACT_ID from CONTACT_EMAILS WHERE VALUE LIKE ?";
            paramCount = 1;
        } else if ("EVENTS".equals(searchBy)) {
            sql = "Select FK_CONTACT_ID from CONTACT_EVENTS WHERE VALUE LIKE ?";
            paramCount = 1;
        } else if ("ADDITIONAL INFO".equals(searchBy)) {
            sql = "Select FK_CONTACT_ID from CONTACT_ADDITIONAL_INFO WHERE VALUE LIKE ?";
            paramCount = 1;
        }
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement state = conn.prepareStatement(sql)) {
            for (int i = 1; i <= paramCount; i++) {
                state.setString(i, "%" + value + "%");
            }
            try (ResultSet res = state.executeQuery()) {
                while (res.next()) {
                    contactIds.add(res.getInt("FK_CONTACT_ID"));
                }
            }
        } catch (Exception e) {
            throw new DatabaseException("getContactIdsBySearchCategory",e);
        }
        // For example, matches 4, 9 and 4 give "4,9,4".
        return contactIds.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    @Override
    public List<ContactRecord> loadContactDetails(Integer groupId, String search, String searchBy, int page, int pageSize) throws Exception {
        // Page 3 with pageSize 20 gives offset 40, so rows 41 to 60 in name order.
        int offset = (page - 1) * pageSize;
        StringBuilder strSql = new StringBuilder();
        strSql.append(CONTACTS);
        if (groupId == -1) {
            strSql.append(" in(select GROUP_ID from CONTACT_GROUP)");
        } else {
            strSql.append(" = ? ");
        }
        boolean bindSearch = false;
        // NAME and COMMENTS are columns of the base query, so searchBy is appended as the column
        // name; any other category is turned into ids first. A blank search adds no filter, and
        // search must not be null because it is trimmed.
        if (!search.trim().isEmpty() && ("NAME".equals(searchBy) || "COMMENTS".equals(searchBy))) {
            strSql.append(" AND ");
            strSql.append(searchBy);
            strSql.append(" like ?");
            bindSearch = true;
        } else if (!search.trim().isEmpty()) {
            String contactIds = getContactIdsBySearchCategory(searchBy, search);
            // When the category search finds nothing, the empty IN list matches no contact.
            strSql.append(" AND  C.CONTACT_ID in(");
            strSql.append(contactIds);
            strSql.append(")");
        }

        strSql.append(" order by NAME LIMIT ? OFFSET ?");
        List<ContactRecord> contactList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(strSql.toString())) {
            // Placeholder positions depend on the clauses added above: group 5 with a NAME search
            // binds 5, "%text%", pageSize and offset at 1 to 4, while all groups with no search
            // binds only pageSize and offset at 1 and 2.
            int index = 1;
            if (groupId != -1) {
                ps.setInt(index++, groupId);
            }
            if (bindSearch) {
                ps.setString(index++, "%" + search + "%");
            }
            ps.setInt(index++, pageSize);
            ps.setInt(index, offset);
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    // Where AppUtility.validateString is true for an address column, a single
                    // space is stored in its place, while a null number becomes "". getInt returns
                    // 0 for a null ADDRESS_ID or NUMBER_ID, which happens when no primary row was
                    // joined.
                    ContactAddress contactAddress = new ContactAddress.Builder().address(AppUtility.validateString(result.getString("ADDRESS")) ? " " : result.getString("ADDRESS")).area(AppUtility.validateString(result.getString("AREA")) ? " " : result.getString("AREA"))
                            .city(AppUtility.validateString(result.getString("CITY")) ? " " : result.getString("CITY"))
                            .pin(AppUtility.validateString(result.getString("PIN")) ? " " : result.getString("PIN"))
                            .addressId(result.getInt("ADDRESS_ID"))
                            .build();
                    ContactNumber contactNumber = new ContactNumber.Builder().contactValue(result.getString("NUMBER") == null ? "" : result.getString("NUMBER"))
                            .contactNumberId(result.getInt("NUMBER_ID"))
                            .build();
                    // TOTAL_COUNT is the same on every row, so each record carries the overall
                    // match count for paging.
                    ContactRecord record = new ContactRecord.Builder().totalRecords(result.getInt("TOTAL_COUNT"))
                            .name(result.getString("NAME"))
                            .comments(result.getString("COMMENTS"))
                            .primaryAddress(contactAddress)
                            .primaryNumber(contactNumber)
                            .groupName(result.getString("GROUP_NAME"))
                            .contactId(result.getInt("CONTACT_ID"))
                            .build();
                    contactList.add(record);
                }
            }
        } catch (Exception e) {
            throw new DatabaseException("loadContactDetails",e);
        }
        return contactList;
    }

    @Override
    public void deleteRecord(List<Integer> contactIds) throws DatabaseException {
        // One placeholder per id, so ids [3, 7, 8] give "in(?,?,?)" and are bound in list order.
        StringBuilder queryBuilder = new StringBuilder(DELETE_CONTACTS);
        for (int i = 0; i < contactIds.size(); i++) {
            queryBuilder.append("?");
            if (i < contactIds.size() - 1) {
                queryBuilder.append(",");
            }
        }
        queryBuilder.append(")");
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(queryBuilder.toString())) {
            for (int i = 0; i < contactIds.size(); i++) {
                ps.setInt(i + 1, contactIds.get(i));
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            // Only SQLException is caught and wrapped here, with the driver's message.
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    @Override
    public InputStream getImage(int contactID)throws DatabaseException {
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(ContactDaoImpl.FETCH_IMAGE_BY_CONTACT_ID)) {
                ps.setInt(1, contactID);
                try (ResultSet res = ps.executeQuery()) {
                    if (res.next()) {
                        return res.getBinaryStream("IMAGE");
                    }
                }
            }
        } catch (Exception e) {
            throw new DatabaseException("getImage",e);
        }
        // Reached when no contact has this id.
        return null;
    }

    @Override
    public Map<Integer ,String> loadContactNamesByGroup(String selectedGroup) throws DatabaseException {
        // Keyed by id, so two contacts with the same name are both kept.
        Map<Integer, String> contacts = new LinkedHashMap<>();
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(ContactDaoImpl.LOAD_CONTACT_NAMES_BY_GROUP)) {
                ps.setString(1, selectedGroup);
                try (ResultSet res = ps.executeQuery()) {
                    while (res.next()) {
                        contacts.put(res.getInt("CONTACT_ID"),res.getString("NAME"));
                    }
                }
            }
        } catch (Exception e) {
            throw new DatabaseException("loadContactNamesByGroup",e);
        }
        return contacts;
    }

    @Override
    public int fetchContactId(String contactGroup, String contactName) throws DatabaseException {
        // Stays 0 when no contact matches the group and name.
        int contactId = 0;
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(ContactDaoImpl.FETCH_CONTACT_ID)) {
                ps.setString(1, contactGroup);
                ps.setString(2, contactName);
                try (ResultSet res = ps.executeQuery()) {
                    if (res.next()) {
                        contactId = res.getInt("CONTACT_ID");
                    }
                }
            }
        } catch (Exception e) {
            throw new DatabaseException("fetchContactId",e);
        }
        return contactId;
    }

    @Override
    public List<ContactStatistics> fetchContactStatistics() throws DatabaseException {
        List<ContactStatistics> contactStatistics = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(ContactDaoImpl.FETCH_CONTACTS_STATISTICS);
             ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    contactStatistics.add(new ContactStatistics(res.getString("GROUP_NAME"),res.getInt("COUNT")));
                }
            
        } catch (Exception e) {
           throw new DatabaseException("fetchContactStatistics",e);
        }
        return contactStatistics;
    }

    @Override
    public List<ContactEvents> fetchTodayContactEvents()throws DatabaseException {
        List<ContactEvents> contactEvents = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Forms a pattern such as 5-Mar%' from the day of the month without zero padding and the
        // short month name in the default locale. The trailing quote closes the literal that the
        // next line opens, giving LIKE '5-Mar%', which matches event values that start with that
        // day and month, so 15-Mar does not match on the 5th.
        String strDate = calendar.get(Calendar.DATE) + "-" + new SimpleDateFormat("MMM").format(calendar.getTime()) + "%'";
        String sql = ContactDaoImpl.FETCH_CONTACTS_EVENTS + " '" + strDate;
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql);
             ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    contactEvents.add(new ContactEvents(res.getString("NAME"),res.getString("TAG_AS"),res.getString("VALUE")));
                }
            
        } catch (Exception e) {
            throw new DatabaseException("fetchTodayContactEvents",e);
        }
        return contactEvents;
    }
    
    @Override
    public Map<Integer, String> loadContactByIds(List contactIds) throws DatabaseException {
        Map<Integer, String> contactMap = new HashMap<>();
        // A null or empty list returns an empty map without opening a connection.
        if (contactIds == null || contactIds.isEmpty()) {
            return contactMap; // Return empty map
        }
        StringBuilder queryBuilder = new StringBuilder("SELECT CONTACT_ID, NAME FROM CONTACTS WHERE CONTACT_ID IN (");
        for (int i = 0; i < contactIds.size(); i++) {
            queryBuilder.append("?");
            if (i < contactIds.size() - 1) {
                queryBuilder.append(",");
            }
        }
        queryBuilder.append(");");
        String query = queryBuilder.toString();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(query)) {
            for (int i = 0; i < contactIds.size(); i++) {
                // Each element must be an Integer; any other type throws ClassCastException, which
                // this catch does not wrap.
                preparedStatement.setInt(i + 1, (Integer) contactIds.get(i));
            }
            try (ResultSet resultSet = preparedStatement.executeQuery()) { // Use try-with-resources for ResultSet
                while (resultSet.next()) {
                    int contactId = resultSet.getInt("CONTACT_ID");
                    String name = resultSet.getString("NAME");
                    // A HashMap keeps no order, and an id given twice yields one entry.
                    contactMap.put(contactId, name);
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException("loadContactByIds", e);
        }
        return contactMap;
    }

}
