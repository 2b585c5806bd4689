/*
 * Immutable snapshot of one project. It holds scalar attributes, the contact ids of the builder
 * and architect, and three collections: unit pricing rows, amenity names and free-form name/value
 * extras. The nested Builder collects values through chained setters and hands them to the
 * canonical constructor in build(). The record adds no constructor logic, so it keeps the very
 * list and map references passed in. Changes made to those collections afterwards therefore show
 * through the record.
 */
package com.talrotia.bhardwaj.model.project;

import java.util.List;
import java.util.Map;

public record ProjectRecord(
        int projectId,
        int totalRecords,
        String projectName,
        int fkProjectType,
        String projectStatus,
        float totalArea,
        int totalUnits,
        int numberOfFloors,
        String description,
        String launchDate,
        String completionDate,
        String locationDetails,
        int fkBuilderContactId,
        int fkArchitectContactId,
        String reraRegistrationNumber,
        List<UnitPricingAndPaymentDetails> unitPricingAndPaymentDetails,
        List<String> amenitiesRecordList,
        Map<String, String> projectAdditionalDetails
) {

    /**
     * Mutable staging area for a ProjectRecord. A component that is never set keeps its Java
     * default, so the built record reads 0 for ints, 0.0f for totalArea and null for every String,
     * List and Map. Calling a setter twice keeps the last value. One Builder can produce several
     * records, and each reflects the fields as they stand when build() runs.
     */
    public static class Builder {
        private int projectId;
        private int totalRecords;
        private String projectName;
        private int fkProjectType;
        private String projectStatus;
        private float totalArea;
        private int totalUnits;
        private int numberOfFloors;
        private String description;
        private String launchDate;
        private String completionDate;
        private String locationDetails;
        private int fkBuilderContactId;
        private int fkArchitectContactId;
        private String reraRegistrationNumber;
        /**
         * Only the reference is stored here, and build() passes that same list into the record.
         */
        private List<UnitPricingAndPaymentDetails> unitPricingAndPaymentDetails;
        private List<String> amenitiesRecordList;
        private Map<String, String> projectAdditionalDetails;

        /**
         * Each setter returns this so calls can chain, for example new
         * Builder().projectId(7).projectName(name).build().
         */
        public Builder projectId(int projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder totalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
            return this;
        }

        public Builder projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder fkProjectType(int fkProjectType) {
            this.fkProjectType = fkProjectType;
            return this;
        }

        public Builder projectStatus(String projectStatus) {
            this.projectStatus = projectStatus;
            return this;
        }

        public Builder totalArea(float totalArea) {
            this.totalArea = totalArea;
            return this;
        }

        public Builder totalUnits(int totalUnits) {
            this.totalUnits = totalUnits;
            return this;
        }

        public Builder numberOfFloors(int numberOfFloors) {
            this.numberOfFloors = numberOfFloors;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder launchDate(String launchDate) {
            this.launchDate = launchDate;
            return this;
        }

        public Builder completionDate(String completionDate) {
            this.completionDate = completionDate;
            return this;
        }

        public Builder locationDetails(String locationDetails) {
            this.locationDetails = locationDetails;
            return this;
        }

        public Builder fkBuilderContactId(int fkBuilderContactId) {
            this.fkBuilderContactId = fkBuilderContactId;
            return this;
        }

        public Builder fkArchitectContactId(int fkArchitectContactId) {
            this.fkArchitectContactId = fkArchitectContactId;
            return this;
        }

        public Builder reraRegistrationNumber(String reraRegistrationNumber) {
            this.reraRegistrationNumber = reraRegistrationNumber;
            return this;
        }

        public Builder unitPricingAndPaymentDetails(List<UnitPricingAndPaymentDetails> unitPricingAndPaymentDetails) {
            this.unitPricingAndPaymentDetails = unitPricingAndPaymentDetails;
            return this;
        }

        /**
         * Amenities are kept as plain names rather than as AmenitiesRecord rows. Likewise, the
         * extras below arrive as a String-to-String map rather than as ProjectAdditionalDetails
         * rows.
         */
        public Builder amenitiesRecordList(List<String> amenitiesRecordList) {
            this.amenitiesRecordList = amenitiesRecordList;
            return this;
        }

        public Builder projectAdditionalDetails(Map<String, String> projectAdditionalDetails) {
            this.projectAdditionalDetails = projectAdditionalDetails;
            return this;
        }

        /**
         * Arguments must follow the record's component order. Many neighbours share a type, such
         * as fkBuilderContactId and fkArchitectContactId, which are both int. Swapping them would
         * compile and still store each id in the other's slot.
         */
        public ProjectRecord build() {
            return new ProjectRecord(
                    projectId, totalRecords, projectName, fkProjectType, projectStatus, totalArea, totalUnits,
                    numberOfFloors, description, launchDate, completionDate, locationDetails, fkBuilderContactId,
                    fkArchitectContactId, reraRegistrationNumber, unitPricingAndPaymentDetails, amenitiesRecordList,
                    projectAdditionalDetails
            );
        }
    }
}
