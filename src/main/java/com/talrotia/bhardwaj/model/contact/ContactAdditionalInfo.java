/*
 * Holds one extra tagged value tied to a contact. The nested Builder collects the four fields
 * through chained setters, in any order, and build() turns them into the record.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactAdditionalInfo(String tagAs, String value, int id, int contactId) {

    public static class Builder {

        private String tagAs;
        private String value;
        private int id;
        private int contactId;

        public Builder tagAs(String tagAs) {
            this.tagAs = tagAs;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder contactId(int contactId) {
            this.contactId = contactId;
            return this;
        }

        /**
         * Fields never set stay null or 0, because build() does no checking.
         */
        public ContactAdditionalInfo build() {
            return new ContactAdditionalInfo(tagAs, value, id, contactId);
        }
    }
}
