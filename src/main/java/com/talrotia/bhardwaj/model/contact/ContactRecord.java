/*
 * Holds the summary data for one contact: name, comments, image path, group name and id, and
 * contact id. It also embeds the primary address and primary number as whole records, and carries
 * a totalRecords count alongside the contact's own data. The nested Builder fills all nine values
 * through chained setters, and build() creates the record in one step.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactRecord(int totalRecords, String name, ContactAddress primaryAddress,
                            ContactNumber primaryNumber, String comments, String imagePath,
                            String groupName, int groupId, int contactId) {

    public static class Builder {

        private int totalRecords;
        private String name;
        private ContactAddress primaryAddress;
        private ContactNumber primaryNumber;
        private String comments;
        private String imagePath;
        private String groupName;
        private int groupId;
        private int contactId;

        public Builder totalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Takes a whole ContactAddress, so the primary address is nested inside this record rather
         * than referenced by id. If unset, it stays null.
         */
        public Builder primaryAddress(ContactAddress primaryAddress) {
            this.primaryAddress = primaryAddress;
            return this;
        }

        public Builder primaryNumber(ContactNumber primaryNumber) {
            this.primaryNumber = primaryNumber;
            return this;
        }

        public Builder comments(String comments) {
            this.comments = comments;
            return this;
        }

        public Builder imagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder groupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder groupId(int groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder contactId(int contactId) {
            this.contactId = contactId;
            return this;
        }

        /**
         * Unset ints stay 0 and unset references stay null; build() does no checks.
         */
        public ContactRecord build() {
            return new ContactRecord(totalRecords, name, primaryAddress, primaryNumber,
                    comments, imagePath, groupName, groupId, contactId);
        }
    }
}
