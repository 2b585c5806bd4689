/*
 * Holds one tagged event of a contact, with its own id and the contact's id. The nested Builder
 * fills the four values through chained setters before build() creates the record.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactEvent(String eventTagAs, String date, int eventId, int contactId) {

    public static class Builder {
        private String eventTagAs;
        private String date;
        private int eventId;
        private int contactId;

        public Builder eventTagAs(String eventTagAs) {
            this.eventTagAs = eventTagAs;
            return this;
        }

        /**
         * The date is kept as a raw String; neither this setter nor build() parses or checks it.
         */
        public Builder date(String date) {
            this.date = date;
            return this;
        }

        public Builder eventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder contactId(int contactId) {
            this.contactId = contactId;
            return this;
        }

        public ContactEvent build() {
            return new ContactEvent(eventTagAs, date, eventId, contactId);
        }
    }
}
