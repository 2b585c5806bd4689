/*
 * Holds one tagged contact value of a contact, with a primary flag and ids for both the number and
 * its contact. The nested Builder fills these through chained setters, and build() makes the
 * record.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactNumber(String contactTagAs, String contactValue, boolean isPrimary,
                            int contactNumberId, int contactId) {
    public static class Builder {
        private String contactTagAs;
        private String contactValue;
        private boolean isPrimary;
        private int contactNumberId;
        private int contactId;

        public Builder contactTagAs(String contactTagAs) {
            this.contactTagAs = contactTagAs;
            return this;
        }

        public Builder contactValue(String contactValue) {
            this.contactValue = contactValue;
            return this;
        }

        /**
         * If this setter is never called, the flag stays false, so build() yields a non-primary
         * number by default.
         */
        public Builder isPrimary(boolean isPrimary) {
            this.isPrimary = isPrimary;
            return this;
        }

        public Builder contactNumberId(int contactNumberId) {
            this.contactNumberId = contactNumberId;
            return this;
        }

        public Builder contactId(int contactId) {
            this.contactId = contactId;
            return this;
        }

        public ContactNumber build() {
            return new ContactNumber(contactTagAs, contactValue, isPrimary, contactNumberId, contactId);
        }
    }
}
