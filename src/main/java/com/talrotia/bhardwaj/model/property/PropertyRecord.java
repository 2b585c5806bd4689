/*
 * Immutable flat view of one property listing. It holds address parts, money amounts as ints,
 * coded status fields, group and contact foreign keys, lease data and a contract expiry flag. The
 * nested Builder fills it through chained setters, and build() forwards the values to the
 * canonical constructor. The three coded fields are boxed Integer, so they can be null in the
 * record. The other numeric fields are primitives that fall back to 0.
 */
package com.talrotia.bhardwaj.model.property;

import java.time.LocalDate;

public record PropertyRecord(

        int totalRecords,
        String date,
        String address,
        String location,
        String city,
        String pin,
        int deposit,
        int rent,
        int price,
        int areaInSqFt,
        Integer offeredByType,
        Integer furnishingStatus,
        Integer propertyStatus,
        String comments,
        int fkGroupId,
        int fkContactId,
        int leaseId,
        LocalDate localDate,
        boolean contractExpiryFlag,
        String ownerContactNumbers,
        String unAvailableUntil,
        String leaseDuration
) {
    /**
     * Each setter returns this, and the last call for a field wins. Any field never set reaches
     * the record as its Java default: 0, false or null.
     */
    public static class Builder {
        private int totalRecords;
        private String date;
        private String address;
        private String location;
        private String city;
        private String pin;
        private int deposit;
        private int rent;
        private int price;
        private int areaInSqFt;
        /**
         * Boxed Integer fields stay null until their setter is called. A reader can therefore tell
         * an unset code from code 0, which is not possible with the int fields beside them.
         */
        private Integer offeredByType;
        private Integer furnishingStatus;
        private Integer propertyStatus;
        private String comments;
        private int fkGroupId;
        private int fkContactId;
        private int leaseId;
        /**
         * localDate sits alongside the String date, and the builder never copies one into the
         * other. Callers must set each one they need.
         */
        private LocalDate localDate;
        private String ownerContactNumbers;
        /**
         * These fields are declared in a different order from the record components. This is
         * harmless because build() names every field explicitly in component order.
         */
        private boolean contractExpiryFlag;
        private String unAvailableUntil;
        private String leaseDuration;

        public Builder leaseDuration(String leaseDuration) {
            this.leaseDuration = leaseDuration;
            return this;
        }
        public Builder totalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
            return this;
        }

        public Builder date(String date) {
            this.date = date;
            return this;
        }

        public Builder ownerContactNumbers(String ownerContactNumbers) {
            this.ownerContactNumbers = ownerContactNumbers;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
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

        public Builder deposit(int deposit) {
            this.deposit = deposit;
            return this;
        }

        public Builder rent(int rent) {
            this.rent = rent;
            return this;
        }

        public Builder price(int price) {
            this.price = price;
            return this;
        }

        public Builder areaInSqFt(int areaInSqFt) {
            this.areaInSqFt = areaInSqFt;
            return this;
        }

        /**
         * The setter takes a primitive int and autoboxes it, so once called the field can no
         * longer be null. The same holds for furnishingStatus and propertyStatus below.
         */
        public Builder offeredByType(int offeredByType) {
            this.offeredByType = offeredByType;
            return this;
        }

        public Builder furnishingStatus(int furnishingStatus) {
            this.furnishingStatus = furnishingStatus;
            return this;
        }

        public Builder propertyStatus(int propertyStatus) {
            this.propertyStatus = propertyStatus;
            return this;
        }

        public Builder comments(String comments) {
            this.comments = comments;
            return this;
        }

        public Builder fkGroupId(int fkGroupId) {
            this.fkGroupId = fkGroupId;
            return this;
        }

        public Builder fkContactId(int fkContactId) {
            this.fkContactId = fkContactId;
            return this;
        }

        public Builder leaseId(int leaseId) {
            this.leaseId = leaseId;
            return this;
        }

        public Builder localDate(LocalDate localDate) {
            this.localDate = localDate;
            return this;
        }

        public Builder contractExpiryFlag(boolean contractExpiryFlag) {
            this.contractExpiryFlag = contractExpiryFlag;
            return this;
        }
        public Builder unAvailableUntil(String unAvailableUntil) {
            this.unAvailableUntil = unAvailableUntil;
            return this;
        }

        /**
         * Arguments must follow the record's component order, which differs from the field
         * declarations at contractExpiryFlag and ownerContactNumbers. Neighbours such as deposit,
         * rent, price and areaInSqFt share the int type, so a swap would compile and still
         * misplace values.
         */
        public PropertyRecord build() {
            return new PropertyRecord(
                    totalRecords,
                    date,
                    address,
                    location,
                    city,
                    pin,
                    deposit,
                    rent,
                    price,
                    areaInSqFt,
                    offeredByType,
                    furnishingStatus,
                    propertyStatus,
                    comments,
                    fkGroupId,
                    fkContactId,
                    leaseId,
                    localDate,
                    contractExpiryFlag,
                    ownerContactNumbers,
                    unAvailableUntil,
                    leaseDuration

            );
        }
    }
}
