/*
 * Groups everything held about one contact: the main ContactRecord plus lists of its addresses,
 * numbers, links, events and extra info. The nested Builder takes each part through a chained
 * setter, and build() assembles the record, so a caller can fill the parts one by one.
 */
package com.talrotia.bhardwaj.model.contact;

import java.util.List;

public record ContactDetails(ContactRecord contactRecord, List<ContactAddress> contactAddress,
                             List<ContactNumber> contactNumber, List<ContactLinks> contactLinks,
                             List<ContactEvent> contactEvents,
                             List<ContactAdditionalInfo> contactAdditionalInfo) {


    public static class Builder {
        private ContactRecord contactRecord;
        private List<ContactAddress> contactAddress;
        private List<ContactNumber> contactNumber;
        private List<ContactLinks> contactLinks;
        private List<ContactEvent> contactEvents;
        private List<ContactAdditionalInfo> contactAdditionalInfo;

        public Builder contactRecord(ContactRecord contactRecord) {
            this.contactRecord = contactRecord;
            return this;
        }

        public Builder contactAddress(List<ContactAddress> contactAddress) {
            this.contactAddress = contactAddress;
            return this;
        }

        public Builder contactNumber(List<ContactNumber> contactNumber) {
            this.contactNumber = contactNumber;
            return this;
        }

        public Builder contactLinks(List<ContactLinks> contactLinks) {
            this.contactLinks = contactLinks;
            return this;
        }

        public Builder contactEvents(List<ContactEvent> contactEvents) {
            this.contactEvents = contactEvents;
            return this;
        }

        public Builder contactAdditionalInfo(List<ContactAdditionalInfo> contactAdditionalInfo) {
            this.contactAdditionalInfo = contactAdditionalInfo;
            return this;
        }

        /**
         * Each list is stored by reference, not copied, so later changes to a passed list show
         * through the record. Any part never set comes out null rather than as an empty list. Each
         * call makes a new record from the current fields, so the builder can be reused.
         */
        public ContactDetails build() {
            return new ContactDetails(contactRecord, contactAddress, contactNumber, contactLinks,
                    contactEvents, contactAdditionalInfo);
        }
    }
}
