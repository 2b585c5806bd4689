/*
 * Holds one typed and tagged link of a contact, with its own id and the contact's id. The nested
 * Builder sets the five values through chained setters, and build() creates the record.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactLinks(String linkType, String value, String tagAs, int linkId, int contactId) {

    public static class Builder {

        private String linkType;
        private String value;
        private int linkId;
        private int contactId;
        private String tagAs;

        public Builder tagAs(String tagAs) {
            this.tagAs = tagAs;
            return this;
        }

        public Builder linkType(String linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder linkId(int linkId) {
            this.linkId = linkId;
            return this;
        }

        public Builder contactId(int contactId) {
            this.contactId = contactId;
            return this;
        }

        /**
         * tagAs is passed third to match the record's component order, even though the builder
         * declares it last.
         */
        public ContactLinks build() {
            return new ContactLinks(linkType, value, tagAs, linkId, contactId);
        }
    }
}
