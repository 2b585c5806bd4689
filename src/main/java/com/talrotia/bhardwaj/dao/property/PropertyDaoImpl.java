/*
 * Reads property listings, their status history and rent periods from a SQL database over JDBC and
 * maps the rows into the property model records. A property's current status is always the
 * PROPERTY_STATUS row with the highest PROPERTY_STATUS_ID for that property. On-rent lookups
 * select status rows whose value is 2. loadRecords builds a paged listing query from a fixed
 * prefix plus search and filter clauses, and several private helpers first run their own queries
 * and return comma-joined property IDs that are spliced into IN lists. The renewal helper stores
 * its ID list in an instance field, which loadRecords then reads while mapping each row.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.property.FurnitureStatus;
import com.talrotia.bhardwaj.model.property.PropertyDetails;
import com.talrotia.bhardwaj.model.property.PropertyFilterCriteria;
import com.talrotia.bhardwaj.model.property.PropertyForRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyOfferedBy;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertySearchCriteria;
import com.talrotia.bhardwaj.model.property.PropertyStatistics;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.model.property.RentDetails;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Holds mutable state in propIdsReadyForRenewal, which every loadRecords call replaces before it
 * maps rows.
 */
public class PropertyDaoImpl implements PropertyDao {

    /**
     * The text ends at FK_GROUP_ID with no operator, so a caller must append the group predicate
     * next. count(*) over() repeats the total number of matching rows on every row, counted before
     * LIMIT and OFFSET cut the page. Lease_Duration joins the start and end dates of the rent row
     * tied to the property's latest status, for example "2024-01-01 - 2024-12-31".
     */
    private static final String LOAD_RECORDS = """
            select count(*) over() as TOTAL_COUNT, DATE,PROPERTY_ID, ADDRESS,LOCATION,CITY,PIN,DEPOSIT,RENT,PRICE,AREA_IN_SQFT,
            OFFERED_BY_TYPE, FURNISHING_STATUS,COMMENTS,
            CREATED_ON,MODIFY_ON,FK_CONTACT_ID,
            FK_GROUP_ID,
            (Select PROPERTY_STATUS from PROPERTY_STATUS where PROPERTY_STATUS_ID=(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = PROPERTY_ID)) as PROPERTY_STATUS,
            UNAVAILABLE_UNTIL,
            (SELECT START_DATE || ' - ' || END_DATE AS RENT_PERIOD FROM PROPERTY_ON_RENT where FK_PROPERTY_STATUS_ID =(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = PROPERTY_ID)) as Lease_Duration
            FROM PROPERTY_RECORDS PR
            where FK_GROUP_ID
            """;

    /**
     * Fetches one property by ID, with its latest status, but without the total count or lease
     * duration that the listing query adds.
     */
    private static final String LOAD_RECORD = """
            select DATE, PROPERTY_ID, ADDRESS,LOCATION,CITY,PIN,DEPOSIT,RENT,PRICE,AREA_IN_SQFT,
            OFFERED_BY_TYPE, FURNISHING_STATUS,COMMENTS,
            CREATED_ON,MODIFY_ON,FK_CONTACT_ID,
            FK_GROUP_ID,
            (Select PROPERTY_STATUS from PROPERTY_STATUS where PROPERTY_STATUS_ID=(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = PROPERTY_ID)) as PROPERTY_STATUS,
            UNAVAILABLE_UNTIL
            FROM PROPERTY_RECORDS PR
            WHERE  PROPERTY_ID=?
            """;

    /**
     * The LEFT JOIN keeps a property whose latest status has no rent row, so the tenant and date
     * columns then come back null. The owner's mobile is the contact number flagged as primary.
     */
    private static final String FETCH_PROPERTY_DETAILS = """
            Select LG.GROUP_NAME , LR.OFFERED_BY_TYPE , C.NAME , C.CONTACT_ID , PON.FK_TENANT_CONTACT_ID,
            (SELECT VALUE FROM CONTACT_NUMBERS WHERE IS_PRIMARY='Yes' and FK_CONTACT_ID = C.CONTACT_ID) AS MOBILE ,
            LR.FURNISHING_STATUS ,
            LR.CREATED_ON , LR.MODIFY_ON , PON.START_DATE, PON.END_DATE,
            (select NAME from CONTACTS WHERE CONTACT_ID = PON.FK_TENANT_CONTACT_ID) as 'TENANT_NAME',
            (SELECT VALUE FROM CONTACT_NUMBERS WHERE FK_CONTACT_ID = PON.FK_TENANT_CONTACT_ID and IS_PRIMARY='Yes') as 'TENANT_NUMBER',
            UNAVAILABLE_UNTIL
            FROM PROPERTY_RECORDS  LR
            JOIN PROPERTY_GROUP LG ON LG.GROUP_ID  = LR.FK_GROUP_ID
            JOIN CONTACTS C ON C.CONTACT_ID = LR.FK_CONTACT_ID
            LEFT JOIN PROPERTY_ON_RENT PON ON FK_PROPERTY_STATUS_ID = (Select PROPERTY_STATUS_ID from PROPERTY_STATUS
            where PROPERTY_STATUS_ID=(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = LR.PROPERTY_ID))
            where PROPERTY_ID=?
            """;

    /**
     * Fetches the asking deposit and rent together with the offering contact's ID and name.
     */
    private static final String FETCH_PROPERTY_FOR_RENT_DETAILS = """
               Select LR.OFFERED_BY_TYPE , LR.DEPOSIT , LR.RENT  , CON.NAME , CON.CONTACT_ID
               FROM PROPERTY_RECORDS LR
               JOIN CONTACTS  CON ON CON.CONTACT_ID  = LR.FK_CONTACT_ID
               where PROPERTY_ID  =?
            """;

    /**
     * Picks the rent row of the most recent status row with value 2 for the property, so it can
     * find a rent period even after a later status of another kind has been added. Owner, tenant
     * and rented-by names and primary numbers are resolved by separate subqueries.
     */
    private static final String FETCH_ON_RENT_DETAILS = """
            Select PON.START_DATE,
             PON.FK_OWNER_CONTACT_ID,
             PON.FK_TENANT_CONTACT_ID,
             PON.FK_RENTED_BY_CONTACT_ID,
            (select NAME from CONTACTS WHERE CONTACT_ID = PON.FK_OWNER_CONTACT_ID) as 'OWNER_NAME',
            (select NAME from CONTACTS WHERE CONTACT_ID = PON.FK_TENANT_CONTACT_ID) as 'TENANT_NAME',
            (select NAME from CONTACTS WHERE CONTACT_ID = PON.FK_RENTED_BY_CONTACT_ID) as 'RENTED_BY_NAME',
            PON.DEPOSIT,PON.RENT,PON.BROKERAGE,PON.TENURE_IN_MONTHS,
            PON.PROPERTY_RENT_BY,PON.END_DATE,PON.PROPERTY_ON_RENT_ID,
            (SELECT VALUE FROM CONTACT_NUMBERS WHERE IS_PRIMARY='Yes' and FK_CONTACT_ID = PON.FK_OWNER_CONTACT_ID) as 'OWNER_NUMBER',
            (SELECT VALUE FROM CONTACT_NUMBERS WHERE IS_PRIMARY='Yes' and FK_CONTACT_ID = PON.FK_TENANT_CONTACT_ID) as 'TENANT_NUMBER',
            (SELECT VALUE FROM CONTACT_NUMBERS WHERE IS_PRIMARY='Yes' and FK_CONTACT_ID = PON.FK_RENTED_BY_CONTACT_ID) as 'RENTED_BY_NUMBER'
            FROM PROPERTY_ON_RENT PON
            where FK_PROPERTY_STATUS_ID=(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = ? AND PROPERTY_STATUS=2)
            """;

    /**
     * Groups every property by its latest status and returns one row per status, holding that
     * status code and its property count.
     */
    private static final String FETCH_PROPERTY_STATISTICS = """
            select count(*) as COUNT,
            (Select PROPERTY_STATUS from PROPERTY_STATUS where PROPERTY_STATUS_ID=(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = PROPERTY_ID)) as PROPERTY_STATUS
            FROM PROPERTY_RECORDS PR
            Group by PROPERTY_STATUS
            """;

    /**
     * Collects the end date of the rent row tied to each property's highest status ID, keeping
     * only the groups that pass the HAVING test on PROPERTY_STATUS = 2.
     */
    private static final String FETCH_END_DATES_FOR_ON_RENT = """
            Select END_DATE  from PROPERTY_ON_RENT where FK_PROPERTY_STATUS_ID
            in( Select max(PROPERTY_STATUS_ID) as STATUS_ID from PROPERTY_STATUS PS
            JOIN PROPERTY_RECORDS PR ON PR.PROPERTY_ID= PS.FK_PROPERTY_ID
            GROUP BY PROPERTY_ID having PROPERTY_STATUS=2);
            """;

    /**
     * Uses the same selection as FETCH_END_DATES_FOR_ON_RENT, but joins the status row so that
     * each end date comes with its property ID.
     */
    private static final String FETCH_END_DATES_WITH_PROPERTY_ID = """
             Select END_DATE , FK_PROPERTY_ID from PROPERTY_ON_RENT POR
             JOIN PROPERTY_STATUS PS ON POR.FK_PROPERTY_STATUS_ID = PS.PROPERTY_STATUS_ID
             where FK_PROPERTY_STATUS_ID
                        in( Select max(PROPERTY_STATUS_ID) as STATUS_ID from PROPERTY_STATUS PS
                        JOIN PROPERTY_RECORDS PR ON PR.PROPERTY_ID= PS.FK_PROPERTY_ID
                        GROUP BY PROPERTY_ID having PROPERTY_STATUS=2 );
            """;

    /**
     * Returns each property that has any rent row naming the contact as tenant, whether that rent
     * period is current or not. DISTINCT removes repeats across several periods.
     */
    private static final String FETCH_PROPERTY_ID_BY_TENANTS = """
            SELECT
                   DISTINCT(PRE.PROPERTY_ID) AS PROPERTY_ID
              FROM PROPERTY_ON_RENT PR
              JOIN PROPERTY_STATUS PS ON PR.FK_PROPERTY_STATUS_ID = PS.PROPERTY_STATUS_ID
              JOIN PROPERTY_RECORDS PRE ON PRE.PROPERTY_ID = PS.FK_PROPERTY_ID
              where FK_TENANT_CONTACT_ID =?;
            """;
    /**
     * count(*) without GROUP BY always yields exactly one row, which is 0 when the contact offers
     * no property.
     */
    private static final String FETCH_PROPERTY_COUNT_BY_CONTACT_ID = """
             select count(*) as PROPERTY_COUNT from  PROPERTY_RECORDS where FK_CONTACT_ID=?""";

    /**
     * Uses the same status-2 selection as FETCH_ON_RENT_DETAILS, so the rent conditions belong to
     * the same rent period.
     */
    private static final String FETCH_RENT_CONDITIONS = """
            SELECT RENT_CONDITIONS_ID,
                   START_MONTH,
                   END_MONTH,
                   RENT,
                   RENT_REVISED_IN_MONTHS
              FROM RENT_CONDITIONS
              WHERE FK_PROPERTY_STATUS_ID
              =(Select max(PROPERTY_STATUS_ID) from PROPERTY_STATUS where FK_PROPERTY_ID = ? AND PROPERTY_STATUS=2)
            """;

    private static final String LOAD_PROPERTY_ADDITIONAL_DETAILS_BY_ID = """
                SELECT  NAME,VALUE
                  FROM PROPERTY_ADDITIONAL_DETAILS where FK_PROPERTY_ID =?
            """;

    /**
     * Skips rows where UNAVAILABLE_UNTIL is null or empty, so the date-parsing helpers below only
     * see non-empty values.
     */
    private static final String FETCH_UNAVAILABLE_PROPERTY_IDS = """
            SELECT PROPERTY_ID,  UNAVAILABLE_UNTIL
              FROM PROPERTY_RECORDS where
              UNAVAILABLE_UNTIL is not null AND UNAVAILABLE_UNTIL <> ''
            """;
    /**
     * Stores the IDs, as strings, that fetchReadyForRenewalPropertyIds found last. The field is
     * null until that method runs, and isPropertyContractExpired iterates over it.
     */
    List<String> propIdsReadyForRenewal;

    public List<String> getPropIdsReadyForRenewal() {
        return propIdsReadyForRenewal;
    }

    public void setPropIdsReadyForRenewal(List<String> propIdsReadyForRenewal) {
        this.propIdsReadyForRenewal = propIdsReadyForRenewal;
    }

    /**
     * Returns one page of a group's properties, narrowed by at most one search condition and by
     * the filter flags. String values go to placeholders through params, while numbers, enum
     * ordinals and the helper ID lists are written into the SQL text. criteria may be null, but
     * filterCriteria is read unconditionally.
     */
    @Override
    public List<PropertyRecord> loadRecords(String groupName, PropertySearchCriteria criteria, PropertyFilterCriteria filterCriteria, int page, int pageSize) throws Exception {

        // Pages are 1-based. Page 1 gives offset 0, and page 3 with pageSize 20 gives offset 40,
        // so the page starts at the 41st row.
        int offset = (page - 1) * pageSize;
        StringBuilder strSql = new StringBuilder();
        // String values bound to the query placeholders, in order
        List<String> params = new ArrayList<>();
        strSql.append(LOAD_RECORDS);
        // "All Records" matches every group ID, so no group name is bound.
        if ("All Records".equals(groupName))
            strSql.append(" in(select GROUP_ID from PROPERTY_GROUP)");
        else {
            // The group name is always the first bound string, ahead of any search parameter.
            strSql.append(" = (select GROUP_ID from PROPERTY_GROUP where GROUP_NAME = ?)");
            params.add(groupName);
        }
        //1- Search
        if (criteria != null) {
            // Only the first matching searchBy branch adds a clause. An unknown or null value adds
            // none, because equals is called on the literal.
            String searchBy = criteria.searchBy();
            if ("Deposit".equals(searchBy)) {
                // from and to are appended as they are, and BETWEEN includes both ends.
                strSql.append(" and DEPOSIT between ").append(criteria.from()).append(" and ").append(criteria.to());
            } else if ("Rent".equals(searchBy)) {
                strSql.append(" and RENT between ").append(criteria.from()).append(" and ").append(criteria.to());
            } else if ("Price".equals(searchBy)) {
                strSql.append(" and PRICE between ").append(criteria.from()).append(" and ").append(criteria.to());
            } else if ("Address".equals(searchBy)) {
                // The words "address", "location", "city" and "pin" mark an unset field, and only
                // the first field that differs from its marker is used. For example, address
                // "address" with location "Park" gives LOCATION like '%Park%', and city and pin
                // are then ignored. When all four fields equal their markers, no clause is added.
                if (!"address".equals(criteria.address().address())) {
                    strSql.append(" and ADDRESS like ?");
                    params.add("%" + criteria.address().address() + "%");
                } else if (!"location".equals(criteria.address().location())) {
                    strSql.append(" and LOCATION like ?");
                    params.add("%" + criteria.address().location() + "%");
                } else if (!"city".equals(criteria.address().city())) {
                    strSql.append(" and CITY like ?");
                    params.add("%" + criteria.address().city() + "%");
                } else if (!"pin".equals(criteria.address().pin())) {
                    strSql.append(" and PIN like ?");
                    params.add("%" + criteria.address().pin() + "%");
                }
            } else if ("Comments".equals(searchBy)) {
                // Wrapping the text in % turns the LIKE test into a substring match anywhere in
                // the column.
                strSql.append(" and COMMENTS like ?");
                params.add("%" + criteria.freeText() + "%");
            } else if ("Additional Info".equals(searchBy)) {
                // Matches a property when any of its additional-detail values contains the text,
                // whatever the detail's name.
                strSql.append(" and PROPERTY_ID in (");
                strSql.append("Select FK_PROPERTY_ID from PROPERTY_ADDITIONAL_DETAILS WHERE VALUE LIKE ?");
                params.add("%" + criteria.freeText() + "%");
                strSql.append(")");
            } else if ("Offered by".equals(searchBy)) {
                // freeText is parsed as a contact ID. Non-numeric text throws
                // NumberFormatException before any connection is opened.
                strSql.append(" and FK_CONTACT_ID =").append(Integer.parseInt(criteria.freeText()));
            } else if ("Tenant".equals(searchBy)) {
                strSql.append(" and PROPERTY_ID in (");
                // The helper runs its own query first and returns IDs such as "4,9,12", which
                // become the IN list. If no property matches, the string is empty.
                strSql.append(fetchPropertyIdsByTenant(Integer.parseInt(criteria.freeText())));
                strSql.append(")");
            }
        }
        //2- Filter
        if (filterCriteria.pendingForRenewal()) {
            strSql.append(" and PROPERTY_ID in (");
            strSql.append(fetchReadyForRenewalPropertyIds());
            strSql.append(")");
        } else {
            // The enum constant is found by name, but the column stores its ordinal, so the order
            // of the enum constants has to match the stored codes. A name with no matching
            // constant adds no clause.
            if (!"All Records".equals(filterCriteria.offeredByType())) {
                Optional<PropertyOfferedBy> offeredBy =
                        Arrays.stream(PropertyOfferedBy.values())
                                .filter(offBy -> offBy.name().equals(filterCriteria.offeredByType())).findAny();
                offeredBy.ifPresent(propertyOfferedBy -> strSql.append(" and OFFERED_BY_TYPE =")
                        .append(propertyOfferedBy.ordinal()));
            }
            if (!"All Records".equals(filterCriteria.furnishingStatus())) {
                Optional<FurnitureStatus> furnitureStatus =
                        Arrays.stream(FurnitureStatus.values()).filter(furStatus -> furStatus.name().equals(filterCriteria.furnishingStatus()))
                                .findAny();

                furnitureStatus.ifPresent(status -> strSql.append(" and FURNISHING_STATUS =").append(status.ordinal()));
            }
            // Opens a parenthesised group of status alternatives. Each one except the unavailable
            // test ends with " OR", so the next alternative can follow.
            strSql.append(" and (");
            // FOR_RENT_AND_SELL is listed under both forRent and forSale, so such a property
            // matches either flag.
            if (filterCriteria.forRent()) {
                strSql.append("  PROPERTY_STATUS in( ")
                        .append(PropertyStatus.FOR_RENT.ordinal())
                        .append(",")
                        .append(PropertyStatus.FOR_RENT_AND_SELL.ordinal())
                        .append(" )");
                strSql.append(" OR");
            }
            if (filterCriteria.forSale()) {
                strSql.append("  PROPERTY_STATUS in( ")
                        .append(PropertyStatus.FOR_SELL.ordinal())
                        .append(",")
                        .append(PropertyStatus.FOR_RENT_AND_SELL.ordinal())
                        .append(" )");
                strSql.append(" OR");
            }
            if (filterCriteria.onRent()) {
                strSql.append("  PROPERTY_STATUS = ")
                        .append(PropertyStatus.ON_RENT.ordinal());
                strSql.append(" OR");
            }
            // The unavailable test is always last, so it closes the group itself instead of adding
            // " OR".
            if (filterCriteria.unavailableProperties()) {
                strSql.append("  PROPERTY_STATUS = ")
                        .append(PropertyStatus.NOT_FOR_RENT_OR_SELL.ordinal());
                strSql.append(" )");

                // alreadyAvailable and availableWithInDays each add an AND condition, so when both
                // are set a property must be in both ID lists.
                if (filterCriteria.alreadyAvailable()) {
                    //Available already
                    strSql.append(" and PROPERTY_ID in (");
                    strSql.append(fetchAlreadyAvailablePropertyIds());
                    strSql.append(")");
                }
                if (filterCriteria.availableWithInDays()) {
                    //Available within the given number of days
                    int withInDays = filterCriteria.noOfDays();
                    strSql.append(" and PROPERTY_ID in (");
                    strSql.append(fetchUnAvailablePropertyIds(withInDays));
                    strSql.append(")");
                }
            } else {
                // When at least one status flag was set, the text ends with " OR". The two
                // deletions remove "R" and then "O" before the group is closed. For example, "and
                // (  PROPERTY_STATUS = 2 OR" becomes "and (  PROPERTY_STATUS = 2  ) ".
                strSql.deleteCharAt(strSql.length() - 1);
                strSql.deleteCharAt(strSql.length() - 1);
                strSql.append(" ) ");
            }
        }

        // LIMIT and OFFSET are always the last two placeholders, bound after every string in
        // params.
        strSql.append(" order by PROPERTY_ID DESC LIMIT ? OFFSET ?");
        // Called here on every path, even when the renewal filter already called it, so the field
        // that isPropertyContractExpired reads is set before rows are mapped.
        fetchReadyForRenewalPropertyIds();
        List<PropertyRecord> recordList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(strSql.toString())) {
            for (int i = 0; i < params.size(); i++) {
                ps.setString(i + 1, params.get(i));
            }
            // For example, with the group name and one LIKE string in params, pageSize goes to
            // index 3 and offset goes to index 4.
            ps.setInt(params.size() + 1, pageSize);
            ps.setInt(params.size() + 2, offset);
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    // A null UNAVAILABLE_UNTIL is shown as "-". Each row also costs one scan of
                    // the renewal list to set the expiry flag.
                    recordList.add(new PropertyRecord.Builder()
                            .totalRecords(result.getInt("TOTAL_COUNT"))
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
                            .propertyStatus(result.getInt("PROPERTY_STATUS"))
                            .comments(result.getString("COMMENTS"))
                            .fkGroupId(result.getInt("FK_GROUP_ID"))
                            .fkContactId(result.getInt("FK_CONTACT_ID"))
                            .leaseId(result.getInt("PROPERTY_ID"))
                            .localDate(AppUtility.convertStringToDate(result.getString("DATE")))
                            .unAvailableUntil(result.getString("UNAVAILABLE_UNTIL") == null ? "-" : result.getString("UNAVAILABLE_UNTIL"))
                            .leaseDuration(result.getString("Lease_Duration"))
                            .contractExpiryFlag(isPropertyContractExpired(result.getInt("PROPERTY_ID")))
                            .build());
                }
            }
        } catch (Exception e) {
            // Only the message is carried over, and the original exception is not attached as the
            // cause.
            throw new RuntimeException(e.getMessage());
        }
        // SQL ordering by PROPERTY_ID decides which rows form the page. This sort then reorders
        // only that page, newest parsed DATE first.
        Collections.sort(recordList, Comparator.comparing(PropertyRecord::localDate).reversed());
        return recordList;
    }

    /**
     * Compares the ID against every cached entry, parsing each one, and returns true if any entry
     * matches. It depends on the field having been set by fetchReadyForRenewalPropertyIds
     * beforehand.
     */
    private boolean isPropertyContractExpired(int propertyId) {
        boolean isContractExpired = false;
        for (String expiredId : getPropIdsReadyForRenewal()) {
            if (Integer.parseInt(expiredId) == propertyId) {
                isContractExpired = true;
            }
        }
        return isContractExpired;
    }

    /**
     * leaseId is bound to PROPERTY_ID. Only the first row is used, and null is returned when the
     * property is not found.
     */
    @Override
    public PropertyDetails fetchPropertyDetails(int leaseId) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_PROPERTY_DETAILS)) {
            ps.setInt(1, leaseId);
            // Runs on the same connection before the main query, so the details are loaded even
            // when the property row turns out to be missing.
            Map<String, String> additionalDetails = loadPropertyAdditionalDetails(conn, leaseId);
            try (ResultSet res = ps.executeQuery()) {
                if (res.next()) {
                    return new PropertyDetails(
                            res.getString("GROUP_NAME"), res.getInt("OFFERED_BY_TYPE"),
                            res.getString("NAME"), res.getString("MOBILE"),
                            res.getInt("FURNISHING_STATUS"), res.getString("CREATED_ON"),
                            res.getString("MODIFY_ON"), res.getString("TENANT_NAME"), res.getString("TENANT_NUMBER"),
                            res.getString("START_DATE"), res.getString("END_DATE"), res.getInt("CONTACT_ID"),
                            res.getInt("FK_TENANT_CONTACT_ID"),
                            additionalDetails, res.getString("UNAVAILABLE_UNTIL"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }

    /**
     * The while loop returns on its first row, so at most one record is built. Unlike loadRecords,
     * a null UNAVAILABLE_UNTIL is passed through as null, and there is no total count, lease
     * duration or expiry flag. Returns null when no row matches.
     */
    @Override
    public PropertyRecord fetchPropertyRecord(int leaseId) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(LOAD_RECORD)) {
            ps.setInt(1, leaseId);
            try (ResultSet result = ps.executeQuery()) {
                    while (result.next()) {
                        return new PropertyRecord.Builder()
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
                                .propertyStatus(result.getInt("PROPERTY_STATUS"))
                                .comments(result.getString("COMMENTS"))
                                .fkGroupId(result.getInt("FK_GROUP_ID"))
                                .fkContactId(result.getInt("FK_CONTACT_ID"))
                                .leaseId(result.getInt("PROPERTY_ID"))
                                .localDate(AppUtility.convertStringToDate(result.getString("DATE")))
                                .unAvailableUntil(result.getString("UNAVAILABLE_UNTIL"))
                                .build();
                    }
                }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the property is not found. Because the join is an inner join, a property
     * whose contact row is missing also gives null.
     */
    @Override
    public PropertyForRentDetails fetchPropertyDetailsForRent(int propertyId) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_PROPERTY_FOR_RENT_DETAILS)) {
            ps.setInt(1, propertyId);
            try (ResultSet res = ps.executeQuery()) {
                if (res.next()) {
                    return new PropertyForRentDetails(res.getInt("OFFERED_BY_TYPE"), res.getInt("DEPOSIT"),
                            res.getInt("RENT"), res.getInt("CONTACT_ID"), res.getString("NAME"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the property has no rent row for a status-2 entry. Two constructor
     * arguments are always passed as null here.
     */
    @Override
    public PropertyOnRentDetails fetchPropertyDetailsOnRent(int propertyId) throws Exception {

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_ON_RENT_DETAILS)) {
            ps.setInt(1, propertyId);
            try (ResultSet res = ps.executeQuery()) {
                if (res.next()) {
                    return new PropertyOnRentDetails(res.getString("START_DATE"), res.getInt("FK_OWNER_CONTACT_ID"),
                            res.getInt("FK_TENANT_CONTACT_ID"), res.getInt("FK_RENTED_BY_CONTACT_ID"),
                            res.getString("OWNER_NAME"), res.getString("TENANT_NAME"),
                            res.getString("RENTED_BY_NAME"),
                            res.getInt("DEPOSIT"), res.getInt("RENT"), res.getInt("BROKERAGE"),
                            res.getInt("TENURE_IN_MONTHS"), res.getInt("PROPERTY_RENT_BY"),
                            res.getString("END_DATE"), res.getInt("PROPERTY_ON_RENT_ID"), propertyId
                            , res.getString("RENTED_BY_NUMBER"), res.getString("OWNER_NUMBER")
                            , res.getString("TENANT_NUMBER"), null, null, fetchRentDetails(propertyId));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }

    /**
     * Returns an empty list when no rent conditions exist. Errors from running or reading the
     * query are wrapped in RuntimeException, while errors from opening the connection or preparing
     * the statement propagate unchanged.
     */
    private List<RentDetails> fetchRentDetails(int propertyId) throws Exception {
        List<RentDetails> rentDetailsList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_RENT_CONDITIONS)) {
            ps.setInt(1, propertyId);
            try (ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    rentDetailsList.add(new RentDetails(res.getString("START_MONTH"), res.getString("END_MONTH"),
                            res.getInt("RENT"), res.getString("RENT_REVISED_IN_MONTHS"), res.getInt("RENT_CONDITIONS_ID")));
                }
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return rentDetailsList;
    }


    /**
     * Each status code is turned into the name of the constant that propertyCode returns, with
     * underscores replaced by spaces, so FOR_RENT_AND_SELL is shown as "FOR RENT AND SELL".
     */
    @Override
    public List<PropertyStatistics> fetchPropertyStatistics() throws Exception {
        List<PropertyStatistics> propertyStatistics = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_PROPERTY_STATISTICS);
             ResultSet res = ps.executeQuery()) {
            while (res.next()) {
                propertyStatistics.add(new PropertyStatistics(
                        PropertyStatus.propertyCode(res.getInt("PROPERTY_STATUS")).name().replaceAll("_", " "),
                        res.getInt("COUNT")));
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return propertyStatistics;
    }

    /**
     * Returns only the end dates, without property IDs, one for each row of the query.
     */
    @Override
    public List<String> fetchEndDatesForOnRentProperty() throws Exception {
        List<String> endDates = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_END_DATES_FOR_ON_RENT);
             ResultSet res = ps.executeQuery()) {
            while (res.next()) {
                endDates.add(res.getString("END_DATE"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return endDates;
    }

    @Override
    public int fetchPropertyCountByContactId(int contactId) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_PROPERTY_COUNT_BY_CONTACT_ID)) {
            ps.setInt(1, contactId);
            try (ResultSet res = ps.executeQuery()) {
                // count(*) always returns one row, so this returns on the first pass.
                while (res.next())
                    return res.getInt("PROPERTY_COUNT");
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return 0;
    }

    /**
     * Builds a map from property ID to end date, then keeps every ID whose end date is at most 45
     * days from today. Past dates give negative day counts, so contracts that have already ended
     * are kept too. For example, 30 days ahead is kept, 60 days ahead is dropped, and 10 days ago
     * (-10) is kept. The order of IDs in the result follows HashMap iteration and is not defined.
     */
    private String fetchReadyForRenewalPropertyIds() {
        Map<Integer, String> data = new HashMap<>();
        List<String> propIdsReadyForRenewal = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_END_DATES_WITH_PROPERTY_ID);
             ResultSet res = ps.executeQuery()) {
            while (res.next()) {
                data.put(res.getInt("FK_PROPERTY_ID"), res.getString("END_DATE"));
            }
            data.forEach((id, endDate) -> {
                LocalDate endDateObj = AppUtility.convertStringToDate(endDate);
                long days = ChronoUnit.DAYS.between(LocalDate.now(), endDateObj);
                if (days <= 45) {
                    propIdsReadyForRenewal.add(String.valueOf(id));
                }
            });
            // This side effect is what isPropertyContractExpired later reads, and the joined
            // string is what loadRecords places in its IN list.
            setPropIdsReadyForRenewal(propIdsReadyForRenewal);
            return String.join(",", propIdsReadyForRenewal);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Keeps properties whose unavailable-until date is today or earlier, where the day difference
     * is 0 or negative.
     */
    private String fetchAlreadyAvailablePropertyIds() throws DatabaseException {
        Map<Integer, String> data = new HashMap<>();
        List<String> propIds = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_UNAVAILABLE_PROPERTY_IDS);
             ResultSet res = ps.executeQuery()) {
            while (res.next()) {
                data.put(res.getInt("PROPERTY_ID"), res.getString("UNAVAILABLE_UNTIL"));
            }
            data.forEach((id, unavailableUnitDate) -> {
                LocalDate unavailableUnitDateObj = AppUtility.convertStringToDate(unavailableUnitDate);
                long days = ChronoUnit.DAYS.between(LocalDate.now(), unavailableUnitDateObj);
                if (days <= 0) {
                    propIds.add(String.valueOf(id));
                }
            });
            return String.join(",", propIds);
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Keeps properties that become available within noOfDays, and also those whose date has
     * already passed. With noOfDays 7, a date 5 days ahead is kept, one 10 days ahead is dropped,
     * and one 3 days ago is kept.
     */
    private String fetchUnAvailablePropertyIds(int noOfDays) throws DatabaseException {
        Map<Integer, String> data = new HashMap<>();
        List<String> propIds = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_UNAVAILABLE_PROPERTY_IDS);
             ResultSet res = ps.executeQuery()) {
            while (res.next()) {
                data.put(res.getInt("PROPERTY_ID"), res.getString("UNAVAILABLE_UNTIL"));
            }
            data.forEach((id, unavailableUnitDate) -> {
                LocalDate unavailableUnitDateObj = AppUtility.convertStringToDate(unavailableUnitDate);
                long days = ChronoUnit.DAYS.between(LocalDate.now(), unavailableUnitDateObj);
                if (days <= noOfDays) {
                    propIds.add(String.valueOf(id));
                }
            });
            return String.join(",", propIds);
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Returns the tenant's property IDs joined by commas, or an empty string when there are none.
     */
    private String fetchPropertyIdsByTenant(int tenantId) {
        List<String> propIdsReadyByTenant = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_PROPERTY_ID_BY_TENANTS)) {
            ps.setInt(1, tenantId);
            try (ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    propIdsReadyByTenant.add(String.valueOf(res.getInt("PROPERTY_ID")));
                }
                return String.join(",", propIdsReadyByTenant);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Uses the caller's connection and leaves it open, closing only its own statement and result
     * set. A repeated NAME keeps the value of the last row read.
     */
    private Map<String, String> loadPropertyAdditionalDetails(Connection conn, int propertyId) throws DatabaseException {
        Map<String, String> propertyAdditionalDetails = new HashMap<>();
        try (PreparedStatement ps = conn.prepareStatement(LOAD_PROPERTY_ADDITIONAL_DETAILS_BY_ID)) {
            ps.setInt(1, propertyId);
            try (ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    propertyAdditionalDetails.put(res.getString("NAME"), res.getString("VALUE"));
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException("loadPropertyAdditionalDetails", e);
        }
        return propertyAdditionalDetails;
    }
}
