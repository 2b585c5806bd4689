/*
 * Holds one enquiry row: lookingFor, location, budget and size ranges, source, comments, the
 * linked contact and property group by id and by name, two description strings, and a date kept
 * both as a String and as a LocalDate. It also carries a totalRecords count. The nested Builder
 * gathers the nineteen values through chained setters, in any order, and build() passes them all
 * to the record constructor at once.
 */
package com.talrotia.bhardwaj.model.enquiry;

import java.time.LocalDate;

public record EnquiryRecord(int totalRecords, String lookingFor, String date, int contactId, String location,
                            int budgetFrom, int budgetTo, int sizeFrom, int sizeTo, String source, String comments,
                            int propertyGroupId, int enquiryId, String contactName, String propertyGroupName,
                            String budgetDescription, String areaDescription, LocalDate localDate, String additionalInfo) {
    public static class Builder {

        private int totalRecords;
        private String lookingFor;
        private String date;
        private int contactId;
        private String location;
        /**
         * budgetFrom and budgetTo, like sizeFrom and sizeTo, are stored exactly as given. No check
         * ensures the lower bound is not above the upper one, and unset bounds stay 0.
         */
        private int budgetFrom;
        private int budgetTo;
        private int sizeFrom;
        private int sizeTo;
        private String source;
        private String comments;
        private int propertyGroupId;
        private int enquiryId;
        /**
         * contactName and propertyGroupName sit beside contactId and propertyGroupId. The builder
         * does not derive either from the other, so callers must set both.
         */
        private String contactName;
        private String propertyGroupName;
        private String budgetDescription;
        private String areaDescription;
        /**
         * localDate is independent of the date String, and setting one leaves the other untouched.
         * A record can therefore hold a date text together with a null localDate.
         */
        private LocalDate localDate;
        private String additionalInfo;

        // Setters for fields
        public Builder additionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        public Builder totalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
            return this;
        }

        public Builder lookingFor(String lookingFor) {
            this.lookingFor = lookingFor;
            return this;
        }

        public Builder date(String date) {
            this.date = date;
            return this;
        }

        public Builder contactId(int contactId) {
            this.contactId = contactId;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder budgetFrom(int budgetFrom) {
            this.budgetFrom = budgetFrom;
            return this;
        }

        public Builder budgetTo(int budgetTo) {
            this.budgetTo = budgetTo;
            return this;
        }

        public Builder sizeFrom(int sizeFrom) {
            this.sizeFrom = sizeFrom;
            return this;
        }

        public Builder sizeTo(int sizeTo) {
            this.sizeTo = sizeTo;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder comments(String comments) {
            this.comments = comments;
            return this;
        }

        public Builder propertyGroupId(int propertyGroupId) {
            this.propertyGroupId = propertyGroupId;
            return this;
        }

        public Builder enquiryId(int enquiryId) {
            this.enquiryId = enquiryId;
            return this;
        }

        public Builder contactName(String contactName) {
            this.contactName = contactName;
            return this;
        }

        public Builder propertyGroupName(String propertyGroupName) {
            this.propertyGroupName = propertyGroupName;
            return this;
        }

        public Builder budgetDescription(String budgetDescription) {
            this.budgetDescription = budgetDescription;
            return this;
        }

        public Builder areaDescription(String areaDescription) {
            this.areaDescription = areaDescription;
            return this;
        }

        public Builder localDate(LocalDate localDate) {
            this.localDate = localDate;
            return this;
        }

        /**
         * The nineteen arguments are positional and must follow the record's component order. Many
         * neighbouring arguments are Strings or ints, so a swap compiles without error. Each call
         * builds a fresh record from the current fields, so one builder can be reused.
         */
        public EnquiryRecord build() {
            return new EnquiryRecord(totalRecords, lookingFor, date, contactId, location, budgetFrom, budgetTo,
                    sizeFrom, sizeTo, source, comments, propertyGroupId, enquiryId, contactName, propertyGroupName,
                    budgetDescription, areaDescription, localDate, additionalInfo);
        }
    }
}
