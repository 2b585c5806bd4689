/*
 * Finds property records that match an enquiry by growing one SQL string alongside a list of
 * values to bind. loadPropertiesForEnquiry starts from the fixed SELECT. It adds a status filter
 * and a price-or-rent filter chosen from the lookingFor text, then optional area, group, location
 * and additional-info filters. Each filter pushes its values onto the list in the same order as
 * its placeholders. The finished query runs on a connection from DbUtility, and each row becomes a
 * PropertyRecord built through its Builder.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EnquiryPropertySearchDaoImpl implements EnquiryPropertySearchDao {

    /**
     * Base query with no filters; CURRENT_PROPERTY_STATUS is the PROPERTY_STATUS value of the
     * property's row with the highest PROPERTY_STATUS_ID, and ownerContactNumbers joins the
     * owner's CONTACT_NUMBERS values with ' , ' into one string.
     */
    private static final String SEARCH_PROPERTY_FOR_ENQUIRY = """
            SELECT  PR.DATE, ADDRESS,LOCATION, CITY, PIN,PRICE,
                   DEPOSIT, RENT, AREA_IN_SQFT, OFFERED_BY_TYPE,
                   FURNISHING_STATUS,PR.COMMENTS, C.NAME AS OFFERED_BY, PR.FK_CONTACT_ID,PR.FK_GROUP_ID,
                   (Select PROPERTY_STATUS from PROPERTY_STATUS where PROPERTY_STATUS_ID=(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = PROPERTY_ID)) as CURRENT_PROPERTY_STATUS,
                   (select GROUP_CONCAT(VALUE, ' , ') from CONTACT_NUMBERS where FK_CONTACT_ID=PR.FK_CONTACT_ID) as ownerContactNumbers
             FROM PROPERTY_RECORDS PR
              JOIN CONTACTS C ON C.CONTACT_ID = PR.FK_CONTACT_ID
            """;
    /**
     * The whole SQL string and parameter list are built before any connection is opened, so a
     * malformed description throws while parsing, before the database is reached.
     */
    @Override

    /***
     * This method will return all the properties from DB which are @param enquiryRecord 'Looking For',
     * if @param allProperties is false then get the properties as per selected group in enquiry
     * otehrwise get all properties
     */
    public List<PropertyRecord> loadPropertiesForEnquiry(EnquiryRecord enquiryRecord, boolean allProperties) throws Exception {
        List<PropertyRecord> propertyRecords = new ArrayList<>();

        StringBuilder strSql = new StringBuilder();
        strSql.append(SEARCH_PROPERTY_FOR_ENQUIRY);
        // Values bound to the '?' placeholders, in the order they appear in the query
        List<String> parameters = new ArrayList<>();

        // lookingFor must be non-null; it picks the branch below and, when allProperties is false,
        // also supplies the group name.
        String lookingFor = enquiryRecord.lookingFor();
        // If user want to buy or sell property
        if (!lookingFor.contains("RENT") && !lookingFor.contains("rent")){
            // Only the exact substrings RENT and rent select the rent branch, so "Flat for Rent"
            // is treated as buy or sell and filtered on PRICE.
            strSql.append(" AND CURRENT_PROPERTY_STATUS in(1,3)");

            // Minimum is checked before Maximum; the text after the keyword goes through
            // AppUtility.removeCurrencyAndCommas, String.valueOf and trim, and any other text is
            // split on every "to", so "10,000 to 20,000" binds its two sides in order, while text
            // with nothing after the keyword, or with no "to", throws
            // ArrayIndexOutOfBoundsException.
            if (enquiryRecord.budgetDescription() != null && !enquiryRecord.budgetDescription().isEmpty()) {
                if (enquiryRecord.budgetDescription().contains("Minimum")) {
                    strSql.append(" AND PR.PRICE>= ?");
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("Minimum")[1])).trim());
                } else if (enquiryRecord.budgetDescription().contains("Maximum")) {
                    strSql.append(" AND PR.PRICE<= ?");
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("Maximum")[1])).trim());
                } else {
                    strSql.append(" AND PR.PRICE BETWEEN ? and ?");
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("to")[0])).trim());
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("to")[1])).trim());
                }
            }
        }else{ // Property for rent
            // Mirrors the buy branch but filters PR.RENT and uses a different status set.
            strSql.append(" AND CURRENT_PROPERTY_STATUS in (0,3)");
            if (enquiryRecord.budgetDescription() != null && !enquiryRecord.budgetDescription().isEmpty()) {
                if (enquiryRecord.budgetDescription().contains("Minimum")) {
                    strSql.append(" AND PR.RENT>= ?");
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("Minimum")[1])).trim());
                } else if (enquiryRecord.budgetDescription().contains("Maximum")) {
                    strSql.append(" AND PR.RENT<= ?");
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("Maximum")[1])).trim());
                } else {
                    strSql.append(" AND PR.RENT BETWEEN ? and ?");
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("to")[0])).trim());
                    parameters.add(String.valueOf(AppUtility.removeCurrencyAndCommas(enquiryRecord.budgetDescription().split("to")[1])).trim());
                }
            }
        }

        // Area bounds are bound as trimmed raw text, without the currency and comma cleaning used
        // for budgets; "500 to 1200" binds "500" and "1200".
        if (enquiryRecord.areaDescription() != null && !enquiryRecord.areaDescription().isEmpty()) {
            if (enquiryRecord.areaDescription().contains("Minimum")) {
                strSql.append(" AND PR.AREA_IN_SQFT>= ?");
                parameters.add(enquiryRecord.areaDescription().split("Minimum")[1].trim());
            } else if (enquiryRecord.areaDescription().contains("Maximum")) {
                strSql.append(" AND PR.AREA_IN_SQFT<= ?");
                parameters.add(enquiryRecord.areaDescription().split("Maximum")[1].trim());
            } else {
                strSql.append(" AND PR.AREA_IN_SQFT BETWEEN ? and ?");
                parameters.add(enquiryRecord.areaDescription().split("to")[0].trim());
                parameters.add(enquiryRecord.areaDescription().split("to")[1].trim());
            }
        }

        // When lookingFor has no " for ", lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        if (!allProperties) {
            strSql.append(" AND PR.FK_GROUP_ID= (SELECT GROUP_ID FROM PROPERTY_GROUP where GROUP_NAME = ?)");
            // The group name is the part of lookingFor before the last " for ", e.g. "Comfort
            // Homes for RENT" binds "Comfort Homes".
            parameters.add(lookingFor.substring(0, lookingFor.lastIndexOf(" for ")).trim());
        }

        // location() is read with no null check, so it must be non-null; each comma-separated term
        // adds four LIKE placeholders, so "Andheri, Bandra" adds "%Andheri%" four times, then
        // "%Bandra%" four times.
        if (!enquiryRecord.location().isEmpty()) {

            List<String> locations = Stream.of(enquiryRecord.location().split(","))
                    .map(String::trim).collect(Collectors.toList());

            int count = 0;

            // Make sure to add it together with other conditions,and put this condition in brackets
            for (String location : locations) {
                if (count == 0) {
                    strSql.append(" AND ( ");
                } else {
                    strSql.append(" OR ");
                }
                strSql.append(" PR.ADDRESS like ? OR PR.LOCATION like ? OR  PR.CITY like ? OR PR.PIN like ?");
                for (int i = 0; i < 4; i++) {
                    parameters.add("%" + location + "%");
                }
                count++;
            }
            strSql.append(" )");
        }

        // A property passes when any of its PROPERTY_ADDITIONAL_DETAILS values contains any listed
        // term; "lift, parking" binds "%lift%" and "%parking%".
        if (enquiryRecord.additionalInfo() != null && !"".equals(enquiryRecord.additionalInfo())) {
            List<String> additionalInfoList = Stream.of(enquiryRecord.additionalInfo().split(","))
                    .map(String::trim)
                    .collect(Collectors.toUnmodifiableList());

            StringBuilder findPropertyIdsByAdditionalInfo = new StringBuilder();
            // Each entry appends "VALUE like ? OR " to build "VALUE like ? OR VALUE like ?"-style
            // text; the trailing four characters " OR " are cut below.
            findPropertyIdsByAdditionalInfo.append("select FK_PROPERTY_ID  from PROPERTY_ADDITIONAL_DETAILS  where ");
            for (String additionalInfo: additionalInfoList){
                findPropertyIdsByAdditionalInfo.append("VALUE like ?").append(" OR ");
                parameters.add("%" + additionalInfo + "%");
            }
            strSql.append(" AND PROPERTY_ID in ( ")
                    .append(findPropertyIdsByAdditionalInfo.toString().substring(0,findPropertyIdsByAdditionalInfo.toString().length()-4))
                    .append(" )");
        }

        // Ordering is appended last so it follows every filter clause.
        strSql.append(" order by ADDRESS ASC");

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(strSql.toString());
        ) {
            // JDBC indexes start at 1, and every value, numeric bounds included, is bound with
            // setString, so the list order must match the order in which the placeholders were
            // appended.
            for (int i = 0; i < parameters.size(); i++) {
                ps.setString(i + 1, parameters.get(i));
            }
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    // getInt returns 0 for SQL NULL, so missing numeric columns appear as 0 in the
                    // record; DATE is read twice, once as text and once parsed into localDate.
                    propertyRecords.add(new PropertyRecord.Builder()
                            .date(result.getString("DATE"))
                            .address(result.getString("ADDRESS"))
                            .location(result.getString("LOCATION"))
                            .city(result.getString("CITY"))
                            .pin(result.getString("PIN"))
                            .deposit(result.getInt("DEPOSIT"))
                            .rent(result.getInt("RENT"))
                            .price(result.getInt("PRICE"))
                            .areaInSqFt(result.getInt("AREA_IN_SQFT"))
                            .offeredByType(result.getInt("OFFERED_BY_TYPE"))
                            .furnishingStatus(result.getInt("FURNISHING_STATUS"))
                            .comments(result.getString("COMMENTS"))
                            .fkGroupId(result.getInt("FK_GROUP_ID"))
                            .fkContactId(result.getInt("FK_CONTACT_ID"))
                            .localDate(AppUtility.convertStringToDate(result.getString("DATE")))
                            .ownerContactNumbers(result.getString("ownerContactNumbers"))
                            .build());
                }
            }
            return propertyRecords;
        } catch (Exception e) {
            // Any failure reaches the caller as a RuntimeException holding only the message,
            // without the original exception as its cause.
            throw new RuntimeException(e.getMessage());
        }
    }
}
