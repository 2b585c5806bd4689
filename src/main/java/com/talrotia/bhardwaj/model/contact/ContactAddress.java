/*
 * Holds one postal address of a contact, with a flag marking it as primary and ids for both the
 * address and its owning contact. The nested Builder gathers the eight values through chained
 * setters, and build() passes them to the record constructor.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactAddress(String addressTagAs, String address, String area, String city, String pin,
                             boolean isPrimary, int contactId, int addressId) {
    public static class Builder {

        private String addressTagAs;
        private String address;
        private String area;
        private String city;
        private String pin;
        private int contactId;
        private boolean isPrimary;
        private int addressId;

        public Builder isPrimary(boolean isPrimary) {
            this.isPrimary = isPrimary;
            return this;
        }

        public Builder addressTagAs(String addressTagAs) {
            this.addressTagAs = addressTagAs;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder area(String area) {
            this.area = area;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        public Builder contactId(int contactId) {
            this.contactId = contactId;
            return this;
        }

        public Builder addressId(int addressId) {
            this.addressId = addressId;
            return this;
        }

        /**
         * Arguments go in record component order, not in the builder's field order. The five
         * Strings are positional, so swapping two of them still compiles. Unset values stay null,
         * 0 or false.
         */
        public ContactAddress build() {
            return new ContactAddress(addressTagAs, address, area, city, pin, isPrimary, contactId, addressId);
        }
    }
}
