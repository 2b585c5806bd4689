/*
 * Stores and reads real-estate project data through JDBC. It covers the project row, its unit
 * pricing rows, its amenities, its free-form name/value details, and the builder and architect
 * names joined from contacts. Each call that reaches the database opens its own connection from
 * DbUtility. That connection is closed with the statement and any result set by
 * try-with-resources, so no connection is held between calls. Child rows are linked only by the
 * FK_PROJECT_ID value the caller supplies, so a project's id must be known before units, amenities
 * or details are added. Every SQLException is rethrown as DatabaseException with the original
 * message and cause.
 */
package com.talrotia.bhardwaj.dao.project;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.project.AmenitiesRecord;
import com.talrotia.bhardwaj.model.project.ProjectAdditionalDetails;
import com.talrotia.bhardwaj.model.project.ProjectRecord;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no mutable fields; its only fields are the static SQL text constants below.
 */
public class ManageProjectDaoImpl implements ManageProjectDao {

    /**
     * The fourteen placeholders are bound by saveProjectDetails in exactly this column order.
     * CREATED_ON, the fourteenth, is stamped by the DAO with the current date string rather than
     * taken from the record.
     */
    private static final String INSERT_PROJECT_DETAILS = """
            INSERT INTO PROJECT_DETAILS (PROJECT_NAME, FK_PROJECT_TYPE_ID, PROJECT_STATUS,TOTAL_AREA,
                                            TOTAL_UNITS, NUMBER_OF_FLOORS,PROJECT_DESCRIPTION, LAUNCH_DATE,COMPLETION_DATE,
                                            LOCATION_DETAILS,FK_BUILDER_CONTACT_ID,  FK_ARCHITECT_CONTACT_ID,RERA_REGISTRATION_NUMBER,CREATED_ON)
                                        VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);

            """;

    /**
     * The parameter order differs from the insert: LOCATION_DETAILS is ninth and COMPLETION_DATE
     * is thirteenth. MODIFY_ON follows, and PROJECT_ID comes last as the fifteenth parameter
     * selecting the row. updateProjectDetails binds in this exact order, so reordering columns
     * here means renumbering every setter there.
     */
    private static final String UPDATE_PROJECT_DETAILS = """
            UPDATE PROJECT_DETAILS SET PROJECT_NAME =?,FK_PROJECT_TYPE_ID==?,PROJECT_STATUS==?,TOTAL_AREA=?,TOTAL_UNITS=?,NUMBER_OF_FLOORS=?,
            PROJECT_DESCRIPTION=?, LAUNCH_DATE=?,LOCATION_DETAILS=?,FK_BUILDER_CONTACT_ID=?,FK_ARCHITECT_CONTACT_ID=?,
            RERA_REGISTRATION_NUMBER=?,COMPLETION_DATE=?, MODIFY_ON =? where PROJECT_ID = ?
            """;

    /**
     * Ends right after the opening parenthesis of the IN list. deleteProjectDetails appends one
     * placeholder per id and then the closing parenthesis.
     */
    private static final String DELETE_PROJECT_BY_ID = """
            DELETE from PROJECT_DETAILS where PROJECT_ID in(""";

    private static final String INSERT_UNIT_DETAILS = """
            INSERT INTO PROJECT_UNIT_DETAILS (PROPERTY_TYPE,UNIT_SIZE, UNIT_BASE_PRICE,PAYMENT_PLAN,COMMENTS,FK_PROJECT_ID,CREATED_ON) VALUES (?,?,?,?,?,?,?);
            """;
    /**
     * Rows come back sorted by PROPERTY_TYPE ascending, and the list built from them keeps that
     * order.
     */
    private static final String LOAD_UNIT_DETAILS_BY_PROJECT_ID = """
            SELECT UNIT_ID, PROPERTY_TYPE,  UNIT_SIZE,UNIT_BASE_PRICE,COMMENTS ,PAYMENT_PLAN
              FROM PROJECT_UNIT_DETAILS where FK_PROJECT_ID=? order by PROPERTY_TYPE asc ;
            """;
    private static final String LOAD_UNIT_DETAILS_BY_UNIT_ID = """
            SELECT PROPERTY_TYPE,  UNIT_SIZE,UNIT_BASE_PRICE,COMMENTS ,PAYMENT_PLAN
              FROM PROJECT_UNIT_DETAILS where UNIT_ID=?;
            """;

    /**
     * LIMIT 1 stops the scan at the first match. The caller only checks whether any row came back,
     * never the selected value.
     */
    private static final String CHECK_PROJECT_EXISTS = """
            SELECT 1 FROM PROJECT_DETAILS WHERE PROJECT_NAME = ? LIMIT 1""";


    /**
     * Both the project id and the property type must match, so the same property type in a
     * different project does not count.
     */
    private static final String CHECK_PROPERTY_TYPE_EXISTS_IN_PROJECT = """
            SELECT 1 FROM PROJECT_UNIT_DETAILS WHERE FK_PROJECT_ID = ? and PROPERTY_TYPE=? LIMIT 1""";

    private static final String DELETE_PROPERTY_TYPE_BY_UNIT_ID = """
            DELETE FROM PROJECT_UNIT_DETAILS WHERE UNIT_ID = ?""";

    /**
     * UNIT_ID is the last parameter and selects the row. FK_PROJECT_ID is not in the SET list, so
     * an update never moves a unit to another project.
     */
    private static final String UPDATE_PROJECT_UNIT_DETAILS = """
                UPDATE PROJECT_UNIT_DETAILS
                   SET PROPERTY_TYPE = ?,UNIT_SIZE = ?, UNIT_BASE_PRICE = ?,PAYMENT_PLAN = ?, COMMENTS = ?, MODIFY_ON = ?
                 WHERE UNIT_ID = ?
            """;

    private static final String INSERT_AMENITIES_DETAILS = """
            INSERT INTO PROJECT_AMENITIES_DETAILS (AMENITIES, FK_PROJECT_ID,CREATED_ON )VALUES (?,?,?);""";
    /**
     * Both the amenity id and the project id must match, so an amenity id paired with the wrong
     * project deletes nothing.
     */
    private static final String DELETE_AMENITIES_DETAILS = """
            DELETE FROM PROJECT_AMENITIES_DETAILS WHERE AMENITIES_ID=? and FK_PROJECT_ID =?""";
    /**
     * Ordered by amenity text ascending, so lists come back alphabetical.
     */
    private static final String LOAD_AMENITIES_DETAILS = """
            SELECT AMENITIES_ID, AMENITIES FROM PROJECT_AMENITIES_DETAILS WHERE FK_PROJECT_ID =? order by AMENITIES asc """;
    private static final String INSERT_ADDITIONAL_DETAILS = """
            INSERT INTO PROJECT_ADDITIONAL_DETAILS (NAME,VALUE,FK_PROJECT_ID,CREATED_ON) VALUES (?,?,?,?)""";
    /**
     * Like the amenity delete, this needs both the detail id and the owning project id to match a
     * row.
     */
    private static final String DELETE_ADDITIONAL_DETAILS = """
            DELETE FROM PROJECT_ADDITIONAL_DETAILS WHERE ADDITIONAL_ID=? and FK_PROJECT_ID =?""";
    private static final String LOAD_ADDITIONAL_DETAILS = """
            SELECT ADDITIONAL_ID, NAME, VALUE FROM PROJECT_ADDITIONAL_DETAILS WHERE FK_PROJECT_ID =? order by NAME asc """;

    /**
     * DISTINCT over the id and name pair gives one row per builder that at least one project
     * references. The inner join leaves out contacts no project points to, and project rows whose
     * builder id matches no contact.
     */
    private static final String LOAD_BUILDER_NAMES = """
            SELECT distinct (FK_BUILDER_CONTACT_ID), C.NAME
              FROM PROJECT_DETAILS PD
              JOIN CONTACTS C ON PD.FK_BUILDER_CONTACT_ID = C.CONTACT_ID;
            """;

    private static final String LOAD_ARCHITECT_NAMES = """
            SELECT distinct (FK_ARCHITECT_CONTACT_ID), C.NAME
              FROM PROJECT_DETAILS PD
              JOIN CONTACTS C ON PD.FK_ARCHITECT_CONTACT_ID = C.CONTACT_ID;
            """;

    /**
     * Binds every record field in INSERT order, stamps CREATED_ON with the current date string,
     * and executes the insert. It returns the first column of the generated-keys result set
     * requested through RETURN_GENERATED_KEYS.
     */
    @Override
    public int saveProjectDetails(ProjectRecord projectRecord) throws DatabaseException {


        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(INSERT_PROJECT_DETAILS, Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, projectRecord.projectName());
            ps.setInt(2, projectRecord.fkProjectType());
            ps.setString(3, projectRecord.projectStatus());
            ps.setFloat(4, projectRecord.totalArea());
            ps.setInt(5, projectRecord.totalUnits());
            ps.setInt(6, projectRecord.numberOfFloors());
            ps.setString(7, projectRecord.description());
            ps.setString(8, projectRecord.launchDate());
            ps.setString(9, projectRecord.completionDate());
            ps.setString(10, projectRecord.locationDetails());
            ps.setInt(11, projectRecord.fkBuilderContactId());
            ps.setInt(12, projectRecord.fkArchitectContactId());
            ps.setString(13, projectRecord.reraRegistrationNumber());
            ps.setString(14, AppUtility.getCurrentDateInString());

            ps.executeUpdate();
            return ps.getGeneratedKeys().getInt(1);

        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);
        }
    }

    /**
     * Overwrites all editable columns of the row whose PROJECT_ID equals projectRecord.projectId()
     * and sets MODIFY_ON to the current date string. If no row has that id, zero rows change and
     * the method still returns normally.
     */
    @Override
    public void updateProjectDetails(ProjectRecord projectRecord) throws DatabaseException {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(UPDATE_PROJECT_DETAILS)) {
            ps.setString(1, projectRecord.projectName());
            ps.setInt(2, projectRecord.fkProjectType());
            ps.setString(3, projectRecord.projectStatus());
            ps.setFloat(4, projectRecord.totalArea());
            ps.setInt(5, projectRecord.totalUnits());
            ps.setInt(6, projectRecord.numberOfFloors());
            ps.setString(7, projectRecord.description());
            ps.setString(8, projectRecord.launchDate());
            ps.setString(9, projectRecord.locationDetails());
            ps.setInt(10, projectRecord.fkBuilderContactId());
            ps.setInt(11, projectRecord.fkArchitectContactId());
            ps.setString(12, projectRecord.reraRegistrationNumber());
            ps.setString(13, projectRecord.completionDate());
            ps.setString(14, AppUtility.getCurrentDateInString());
            ps.setInt(15, projectRecord.projectId());

            ps.executeUpdate();


        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);

        }



    }

    @Override
    public void deleteProjectDetails(List<Integer> projectIds) throws DatabaseException {

        // A null or empty list returns here, so it neither opens a connection nor builds an IN
        // list with no placeholders.
        if (projectIds == null || projectIds.isEmpty()) {
            return;
        }
        // Builds one placeholder per id with commas only between them. For ids [4, 9, 12] the text
        // becomes "DELETE from PROJECT_DETAILS where PROJECT_ID in(?,?,?)".
        StringBuilder queryBuilder = new StringBuilder(DELETE_PROJECT_BY_ID);
        for (int i = 0; i < projectIds.size(); i++) {
            queryBuilder.append("?");
            if (i < projectIds.size() - 1) {
                queryBuilder.append(",");
            }
        }
        queryBuilder.append(")");
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement ps = con.prepareStatement(queryBuilder.toString())) {
                // JDBC parameter indexes start at 1, so list position i binds to index i+1. The
                // ids travel only as bound values; the SQL text holds nothing but '?' markers.
                for (int i = 0; i < projectIds.size(); i++) {
                    ps.setInt(i + 1, projectIds.get(i));
                }
                ps.executeUpdate();
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);

        }

    }

    /**
     * Returns true when at least one project has exactly this name; rs.next() alone decides the
     * answer.
     */
    @Override
    public boolean isProjectExist(String projectName) throws DatabaseException {
        boolean isExists = false;

        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement stmt = con.prepareStatement(CHECK_PROJECT_EXISTS)) {
                stmt.setString(1, projectName);
                try (ResultSet rs = stmt.executeQuery()) {
                    isExists = rs.next();
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(),e);

        }
        return isExists;
    }

    /**
     * Binds the unit fields plus the owning project id and a CREATED_ON stamp, then executes the
     * insert. It returns the first column of the generated-keys result set. The record's unitId is
     * not bound.
     */
    @Override
    public int addUnitDetails(UnitPricingAndPaymentDetails unitPricingAndPaymentDetails) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(INSERT_UNIT_DETAILS, Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, unitPricingAndPaymentDetails.propertyType());
            ps.setInt(2, unitPricingAndPaymentDetails.unitSize());
            ps.setInt(3, unitPricingAndPaymentDetails.unitBasePrice());
            ps.setString(4, unitPricingAndPaymentDetails.paymentPlan());
            ps.setString(5, unitPricingAndPaymentDetails.comments());
            ps.setInt(6, unitPricingAndPaymentDetails.fkProjectId());
            ps.setString(7, AppUtility.getCurrentDateInString());
            ps.executeUpdate();
            return ps.getGeneratedKeys().getInt(1);
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
    }

    /**
     * The unit is picked by unitId(). The record's fkProjectId is not read here, and MODIFY_ON is
     * stamped with the current date string.
     */
    @Override
    public void updateUnitDetails(UnitPricingAndPaymentDetails unitPricingAndPaymentDetails) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(UPDATE_PROJECT_UNIT_DETAILS)) {
            ps.setString(1, unitPricingAndPaymentDetails.propertyType());
            ps.setInt(2, unitPricingAndPaymentDetails.unitSize());
            ps.setInt(3, unitPricingAndPaymentDetails.unitBasePrice());
            ps.setString(4, unitPricingAndPaymentDetails.paymentPlan());
            ps.setString(5, unitPricingAndPaymentDetails.comments());
            ps.setString(6, AppUtility.getCurrentDateInString());
            ps.setInt(7, unitPricingAndPaymentDetails.unitId());
            ps.executeUpdate();

        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
    }

    /**
     * Deletes by UNIT_ID alone, with no project check, unlike the amenity and detail deletes. An
     * unknown id deletes zero rows without any error.
     */
    @Override
    public void deleteUnitDetails(int unitId) throws DatabaseException {

        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(DELETE_PROPERTY_TYPE_BY_UNIT_ID)) {
            ps.setInt(1, unitId);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
    }

    /**
     * Returns an empty list, never null, when the project has no units. Each element carries its
     * UNIT_ID so it can later be passed to update or delete.
     */
    @Override
    public List<UnitPricingAndPaymentDetails> loadAllUnitDetailsByProjectId(int projectId) throws DatabaseException {
        List<UnitPricingAndPaymentDetails> unitPricingAndPaymentList = new ArrayList<>();


        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(LOAD_UNIT_DETAILS_BY_PROJECT_ID)) {
            ps.setInt(1, projectId);
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    unitPricingAndPaymentList.add(new UnitPricingAndPaymentDetails.Builder().unitId(result.getInt("UNIT_ID"))
                            .propertyType(result.getString("PROPERTY_TYPE"))
                            .unitSize(result.getInt("UNIT_SIZE"))
                            .unitBasePrice(result.getInt("UNIT_BASE_PRICE"))
                            .paymentPlan(result.getString("PAYMENT_PLAN"))
                            .comments(result.getString("COMMENTS"))
                            .build());
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
        return unitPricingAndPaymentList;
    }

    /**
     * Reads at most the first matching row into a builder-made object.
     */
    @Override
    public UnitPricingAndPaymentDetails loadUnitDetails(int unitId) throws DatabaseException {
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(LOAD_UNIT_DETAILS_BY_UNIT_ID)) {
                ps.setInt(1, unitId);
                try (ResultSet result = ps.executeQuery()) {
                    if (result.next()) {
                        return new UnitPricingAndPaymentDetails.Builder()
                                .propertyType(result.getString("PROPERTY_TYPE"))
                                .unitSize(result.getInt("UNIT_SIZE"))
                                .unitBasePrice(result.getInt("UNIT_BASE_PRICE"))
                                .paymentPlan(result.getString("PAYMENT_PLAN"))
                                .comments(result.getString("COMMENTS"))
                                .build();
                    }
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
        // Reached when the query finds no row for this unit id, so callers must handle a null
        // result.
        return null;
    }


    /**
     * Returns true when the project already has a unit of this property type. The check and any
     * later insert run on separate connections.
     */
    @Override
    public boolean isPropertyTypeExistInProject(int projectId, String propertyType) throws DatabaseException {
        boolean isExists = false;
        try (Connection con = DbUtility.getConnection()) {
            try (PreparedStatement stmt = con.prepareStatement(CHECK_PROPERTY_TYPE_EXISTS_IN_PROJECT)) {
                stmt.setInt(1, projectId);
                stmt.setString(2, propertyType);
                try (ResultSet rs = stmt.executeQuery()) {
                    isExists = rs.next();
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
        return isExists;
    }

    /**
     * Binds only the amenity text, the project id and a CREATED_ON stamp; the record's amenitiesId
     * is not used.
     */
    @Override
    public void addAmenities(AmenitiesRecord amenitiesRecord) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(INSERT_AMENITIES_DETAILS)) {
            ps.setString(1, amenitiesRecord.amenities());
            ps.setInt(2, amenitiesRecord.fkProjectId());
            ps.setString(3, AppUtility.getCurrentDateInString());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
    }

    /**
     * Needs both ids from the record. A mismatched pair matches no row and returns without error.
     */
    @Override
    public void deleteAmenities(AmenitiesRecord amenitiesRecord) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(DELETE_AMENITIES_DETAILS)) {
            ps.setInt(1, amenitiesRecord.amenitiesId());
            ps.setInt(2, amenitiesRecord.fkProjectId());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
    }

    /**
     * The projectId argument is copied into every record instead of being read from the row. The
     * result is an empty list, never null, when nothing matches.
     */
    @Override
    public List<AmenitiesRecord> loadAllAmenities(int projectId) throws DatabaseException {
        List<AmenitiesRecord> amenitiesRecordList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(LOAD_AMENITIES_DETAILS)) {
            ps.setInt(1, projectId);
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    amenitiesRecordList.add(new AmenitiesRecord(
                            result.getInt("AMENITIES_ID"),
                            result.getString("AMENITIES"),
                            projectId));
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
        return amenitiesRecordList;
    }

    /**
     * Binds name, value, owning project id and a CREATED_ON stamp; the record's additionalId is
     * not used.
     */
    @Override
    public void addAdditionalDetails(ProjectAdditionalDetails projectAdditionalDetails) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(INSERT_ADDITIONAL_DETAILS)) {

            ps.setString(1, projectAdditionalDetails.name());
            ps.setString(2, projectAdditionalDetails.value());
            ps.setInt(3, projectAdditionalDetails.fkProjectId());
            ps.setString(4, AppUtility.getCurrentDateInString());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
    }

    /**
     * Deletes only when both the detail id and the project id match the same row.
     */
    @Override
    public void deleteAdditionalDetails(ProjectAdditionalDetails projectAdditionalDetails) throws DatabaseException {
        try (Connection con = DbUtility.getConnection();
             PreparedStatement ps = con.prepareStatement(DELETE_ADDITIONAL_DETAILS)) {
            ps.setInt(1, projectAdditionalDetails.additionalId());
            ps.setInt(2, projectAdditionalDetails.fkProjectId());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
    }

    /**
     * Returns details sorted by NAME, each stamped with the passed projectId, or an empty list
     * when none exist.
     */
    @Override
    public List<ProjectAdditionalDetails> loadAllAdditionalDetails(int projectId) throws DatabaseException {
        List<ProjectAdditionalDetails> projectAdditionalDetails = new ArrayList<>();

        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(LOAD_ADDITIONAL_DETAILS)) {
            ps.setInt(1, projectId);
            try (ResultSet result = ps.executeQuery()) {
                while (result.next()) {
                    projectAdditionalDetails.add(new ProjectAdditionalDetails(
                            result.getInt("ADDITIONAL_ID"),
                            result.getString("NAME"),
                            result.getString("VALUE"),
                            projectId));
                }
            }

        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }

        return projectAdditionalDetails;
    }

    /**
     * Uses a plain Statement because the query takes no parameters. LinkedHashMap keeps rows in
     * the order the database returns them, and the query sets no ORDER BY. Names are trimmed
     * before storing. If an id arrived twice with different names, put would keep the later one.
     */
    @Override
    public Map<Integer, String> loadBuilderNames() throws DatabaseException {

        Map<Integer, String> builderNames = new LinkedHashMap<>();
        try (Connection conn = DbUtility.getConnection();
             Statement state = conn.createStatement();
             ResultSet res = state.executeQuery(LOAD_BUILDER_NAMES);) {
            while (res.next()) {
                builderNames.put(res.getInt("FK_BUILDER_CONTACT_ID"), res.getString("NAME").trim());

            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
        return builderNames;
    }

    /**
     * Mirrors loadBuilderNames for architect contacts, keyed by FK_ARCHITECT_CONTACT_ID with
     * trimmed names in result order.
     */
    @Override
    public Map<Integer, String> loadArchitectName() throws DatabaseException {

        Map<Integer, String> architectNames = new LinkedHashMap<>();
        try (Connection conn = DbUtility.getConnection();
             Statement state = conn.createStatement();
             ResultSet res = state.executeQuery(LOAD_ARCHITECT_NAMES);) {
            while (res.next()) {
                architectNames.put(res.getInt("FK_ARCHITECT_CONTACT_ID"), res.getString("NAME").trim());

            }
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage(), e);

        }
        return architectNames;
    }


}
