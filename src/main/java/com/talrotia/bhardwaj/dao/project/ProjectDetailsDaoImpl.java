/*
 * Reads project data from PROJECT_DETAILS and its child tables through JDBC. loadAllProjects
 * builds a filtered, paged query by appending at most one optional condition to a fixed base, then
 * binds parameters in a second branch chain that must mirror the first. loadProjectsDetails opens
 * one connection and passes it to three private helpers, which collect unit pricing rows,
 * amenities and name/value extras for the same project id. It then assembles these with the main
 * row into one ProjectRecord. SQL errors surface as DatabaseException.
 */
package com.talrotia.bhardwaj.dao.project;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.project.ProjectRecord;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDetailsDaoImpl implements ProjectDetailsDao {


    /**
     * count(*) over() is a window function evaluated before LIMIT, so every returned row carries
     * the total number of matching projects and the caller can compute page counts from this
     * single query. The trailing 'where 1=1' lets each filter be appended as ' and ...' without
     * checking whether it is the first condition.
     */
    private static final String LOAD_ALL_PROJECT_DETAILS =
            "        SELECT count(*) over() as TOTAL_COUNT, PROJECT_ID,\n" +
            "           PROJECT_NAME,\n" +
            "           FK_PROJECT_TYPE_ID,\n" +
            "           PROJECT_STATUS,\n" +
            "           PROJECT_DESCRIPTION,\n" +
            "           LAUNCH_DATE,\n" +
            "           COMPLETION_DATE\n" +
            "      FROM PROJECT_DETAILS where 1=1\n";

    private static final String LOAD_PROJECT_DETAILS_BY_ID =
            "SELECT PROJECT_NAME, FK_PROJECT_TYPE_ID,PROJECT_STATUS,\n" +
            "       TOTAL_AREA,\n" +
            "       TOTAL_UNITS,\n" +
            "       NUMBER_OF_FLOORS,\n" +
            "       PROJECT_DESCRIPTION,\n" +
            "       LAUNCH_DATE,\n" +
            "       COMPLETION_DATE,\n" +
            "       LOCATION_DETAILS,\n" +
            "       FK_BUILDER_CONTACT_ID,\n" +
            "       FK_ARCHITECT_CONTACT_ID,\n" +
            "       RERA_REGISTRATION_NUMBER\n" +
            "  FROM PROJECT_DETAILS where PROJECT_ID =?\n";

    private static final String LOAD_PROJECT_UNIT_DETAILS_BY_ID =
            "    SELECT\n" +
            "           PROPERTY_TYPE,\n" +
            "           UNIT_SIZE,\n" +
            "           UNIT_BASE_PRICE,\n" +
            "           PAYMENT_PLAN,\n" +
            "           COMMENTS\n" +
            "      FROM PROJECT_UNIT_DETAILS where FK_PROJECT_ID =? order by PROPERTY_TYPE ASC\n\n";

    private static final String LOAD_PROJECT_AMENITIES_DETAILS_BY_ID =  "    SELECT  AMENITIES\n" +
            "      FROM PROJECT_AMENITIES_DETAILS where FK_PROJECT_ID =? order by AMENITIES ASC\n";

    private static final String LOAD_PROJECT_ADDITIONAL_DETAILS_BY_ID =  "    SELECT  NAME,VALUE\n" +
            "      FROM PROJECT_ADDITIONAL_DETAILS where FK_PROJECT_ID =?\n";

    @Override
    public List<ProjectRecord> loadAllProjects(String filterType, Object filterValue, int page, int pageSize) throws DatabaseException {

        final StringBuilder sql = new StringBuilder();

        sql.append(LOAD_ALL_PROJECT_DETAILS);
        // Each filter type adds at most one placeholder. 'Project Type', 'Builder Name' and
        // 'Architect Name' expect an Integer filterValue and treat 0 or less as no filter.
        // 'Property Type' and 'Project Status' skip the clause for the string 'All Records'. An
        // unrecognised filterType adds nothing.
        if ("Project Type".equals(filterType)){
            int projectTypeId = (Integer) filterValue;
            if(projectTypeId > 0) {
                sql.append(" and FK_PROJECT_TYPE_ID =? ");
            }
        }else if ("Property Type".equals(filterType)){
            if(!"All Records".equals(filterValue)) {
                sql.append(" and PROJECT_ID in (SELECT FK_PROJECT_ID FROM PROJECT_UNIT_DETAILS where PROPERTY_TYPE =? ) ");
            }
        }else if("Project Status".equals(filterType )){
            if(!"All Records".equals(filterValue)) {
              sql.append(" and PROJECT_STATUS =? ");
            }
        }else if("Project Name".equals(filterType )){
            // The three text filters always add a LIKE clause; the value is wrapped in % wildcards
            // when bound below, which gives a contains-match.
            sql.append(" and PROJECT_NAME like ? ");
        }else if("Location".equals(filterType )){
            sql.append(" and LOCATION_DETAILS like ? ");
        }else if("RERA Registration No".equals(filterType )){
            sql.append(" and RERA_REGISTRATION_NUMBER like ? ");
        }else if("Builder Name".equals(filterType) && (Integer) filterValue > 0){
            sql.append(" and FK_BUILDER_CONTACT_ID =?");
        }else if("Architect Name".equals(filterType) && (Integer) filterValue > 0){
            sql.append(" and FK_ARCHITECT_CONTACT_ID =?");
        }

        // LIMIT and OFFSET are always the last two placeholders. Their indexes are 2 and 3 when a
        // filter placeholder precedes them, and 1 and 2 otherwise.
        sql.append(" order by PROJECT_NAME LIMIT ? OFFSET ?");

        List<ProjectRecord> projects = new ArrayList<>();

        // Pages are 1-based: page 3 with pageSize 20 gives offset (3 - 1) * 20 = 40, which returns
        // rows 41 to 60 in name order.
        int offset = (page - 1) * pageSize;
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(sql.toString())) {

            // This chain must take the same branch as the clause-building chain above. If a
            // condition changes in one and not the other, the placeholder indexes shift and
            // binding fails or filters on the wrong value.
            if ("Project Type".equals(filterType)){
                int projectTypeId = (Integer) filterValue;
                if(projectTypeId > 0) {
                    ps.setInt(1, projectTypeId);
                    ps.setInt(2, pageSize);
                    ps.setInt(3, offset);
                }else {
                    ps.setInt(1, pageSize);
                    ps.setInt(2, offset);
                }
            }else  if ("Property Type".equals(filterType)||"Project Status".equals(filterType )){
                if(!"All Records".equals(filterValue)) {
                    ps.setString(1, (String) filterValue);
                    ps.setInt(2, pageSize);
                    ps.setInt(3, offset);

                } else {
                    ps.setInt(1, pageSize);
                    ps.setInt(2, offset);
                }
            }else  if ("Project Name".equals(filterType)||"Location".equals(filterType)
                    || "RERA Registration No".equals(filterType )){
                    // Example: filterValue 'Green' binds '%Green%', matching any name, location or
                    // registration number that contains it.
                    ps.setString(1, "%"+(String) filterValue +"%");
                    ps.setInt(2, pageSize);
                    ps.setInt(3, offset);
            }else  if (("Builder Name".equals(filterType)||"Architect Name".equals(filterType) )&& (Integer) filterValue > 0){
                ps.setInt(1, (Integer) filterValue);
                ps.setInt(2, pageSize);
                ps.setInt(3, offset);
            } else {

                ps.setInt(1, pageSize);
                ps.setInt(2, offset);
            }


            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    // Only summary columns are mapped here, so area, units, location and contact
                    // ids stay unset on list records.
                    projects.add(new ProjectRecord.Builder()
                            .totalRecords(result.getInt("TOTAL_COUNT"))
                            .projectId(result.getInt("PROJECT_ID"))
                            .projectName(result.getString("PROJECT_NAME"))
                            .fkProjectType(result.getInt("FK_PROJECT_TYPE_ID"))
                            .projectStatus(result.getString("PROJECT_STATUS"))
                            .description(result.getString("PROJECT_DESCRIPTION"))
                            .launchDate(result.getString("LAUNCH_DATE"))
                            .completionDate(result.getString("COMPLETION_DATE"))
                            .build());
                }
            }

        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }

        return projects;
    }

    @Override
    public ProjectRecord loadProjectsDetails(int projectId) throws DatabaseException {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(LOAD_PROJECT_DETAILS_BY_ID)) {
            ps.setInt(1, projectId);
            // The three child queries run on the same connection before the main query, so they
            // execute even when no project has this id.
            List<UnitPricingAndPaymentDetails> unitPricingAndPaymentDetailsList = loadProjectUnitDetails(conn, projectId);
            List<String> amenitiesDetails = loadProjectAmenitiesDetails(conn, projectId);
            Map<String, String> additionalDetails = loadProjectAdditionalDetails(conn, projectId);

            try(ResultSet res1 = ps.executeQuery()) {
                // The loop returns on the first row, so it acts as a single-row read; with no
                // matching row, execution falls through to return null.
                while (res1.next()) {
                    return new ProjectRecord.Builder()
                            .projectName(res1.getString("PROJECT_NAME"))
                            .fkProjectType(res1.getInt("FK_PROJECT_TYPE_ID"))
                            .projectStatus(res1.getString("PROJECT_STATUS"))
                            .totalArea(res1.getFloat("TOTAL_AREA"))
                            .totalUnits(res1.getInt("TOTAL_UNITS"))
                            .numberOfFloors(res1.getInt("NUMBER_OF_FLOORS"))
                            .description(res1.getString("PROJECT_DESCRIPTION"))
                            .launchDate(res1.getString("LAUNCH_DATE"))
                            .completionDate(res1.getString("COMPLETION_DATE"))
                            .locationDetails(res1.getString("LOCATION_DETAILS"))
                            .fkBuilderContactId(res1.getInt("FK_BUILDER_CONTACT_ID"))
                            .fkArchitectContactId(res1.getInt("FK_ARCHITECT_CONTACT_ID"))
                            .reraRegistrationNumber(res1.getString("RERA_REGISTRATION_NUMBER"))
                            .unitPricingAndPaymentDetails(unitPricingAndPaymentDetailsList)
                            .amenitiesRecordList(amenitiesDetails)
                            .projectAdditionalDetails(additionalDetails)
                            .build();
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException("",e);
        }

        return null;
    }

    /**
     * Collects every unit row for the project sorted by property type, and returns an empty list
     * when there are none. The connection belongs to the caller and stays open here; only the
     * statement and result set are closed.
     */
    private List<UnitPricingAndPaymentDetails> loadProjectUnitDetails(Connection conn, int projectId) throws DatabaseException {
        List<UnitPricingAndPaymentDetails> unitPricingAndPaymentDetailsList = new ArrayList<>();

        try (PreparedStatement ps = conn.prepareStatement(LOAD_PROJECT_UNIT_DETAILS_BY_ID)) {

            ps.setInt(1, projectId);
            try (ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    unitPricingAndPaymentDetailsList.add(new UnitPricingAndPaymentDetails.Builder()
                            .propertyType(res.getString("PROPERTY_TYPE"))
                            .unitSize(res.getInt("UNIT_SIZE"))
                            .unitBasePrice(res.getInt("UNIT_BASE_PRICE"))
                            .paymentPlan(res.getString("PAYMENT_PLAN"))
                            .comments(res.getString("COMMENTS"))
                            .build());
                }
            }
        }catch (SQLException e) {
            throw new DatabaseException("loadProjectUnitDetails",e);
        }

        return unitPricingAndPaymentDetailsList;
    }

    /**
     * Returns amenity names in alphabetical order, using the caller's connection in the same way
     * as the unit loader.
     */
    private List<String> loadProjectAmenitiesDetails(Connection conn, int projectId) throws DatabaseException {
        List<String> projectAmenitiesDetailsList = new ArrayList<>();

        try (PreparedStatement ps = conn.prepareStatement(LOAD_PROJECT_AMENITIES_DETAILS_BY_ID)) {

            ps.setInt(1, projectId);
            try (ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    projectAmenitiesDetailsList.add(res.getString("AMENITIES"));
                }
            }
        }catch (SQLException e) {
            throw new DatabaseException("loadProjectUnitDetails",e);
        }

        return projectAmenitiesDetailsList;
    }

    private Map<String, String> loadProjectAdditionalDetails(Connection conn, int projectId) throws DatabaseException {
        Map<String, String> projectAdditionalDetails = new HashMap<>();

        try (PreparedStatement ps = conn.prepareStatement(LOAD_PROJECT_ADDITIONAL_DETAILS_BY_ID)) {

            ps.setInt(1, projectId);
            try (ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    // The query sets no row order. A repeated NAME keeps only the VALUE of the
                    // last row read, and HashMap iteration order is unspecified.
                    projectAdditionalDetails.put(res.getString("NAME"), res.getString("VALUE"));
                }
            }
        }catch (SQLException e) {
            throw new DatabaseException("loadProjectUnitDetails",e);
        }

        return projectAdditionalDetails;
    }
}
