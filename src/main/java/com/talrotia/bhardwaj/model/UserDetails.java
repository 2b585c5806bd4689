/*
 * Immutable record for the user's profile, sign-up secret and licence fields, built field by field
 * through a Builder. The record itself performs no checks or conversions: every value, including
 * the password and the logo stream, is stored exactly as it was set.
 */
package com.talrotia.bhardwaj.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.InputStream;

/**
 * The single USER_DETAILS row. password is the plain text given at sign-up (hashed by the DAO);
 * logo is the stored blob as read, logoPath the file chosen at sign-up. logo is left out of JSON.
 */
public record UserDetails(String userName, String address, @JsonIgnore InputStream logo, String logoPath,
                          String password, String email, String mobileNo, String clientId,
                          String effectiveTill, String softwareVersion, String createdOn) {

    /**
     * Fluent builder: every setter stores one component and returns this, so calls chain. Any
     * field never set stays null in the built record, since all eleven components are references.
     */
    public static class Builder {
        private String userName;
        private String address;
        private InputStream logo;
        private String logoPath;
        private String password;
        private String email;
        private String mobileNo;
        private String clientId;
        private String effectiveTill;
        private String softwareVersion;
        private String createdOn;

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        /**
         * The stream object is stored as given; neither the builder nor the record reads or closes
         * it.
         */
        public Builder logo(InputStream logo) {
            this.logo = logo;
            return this;
        }

        public Builder logoPath(String logoPath) {
            this.logoPath = logoPath;
            return this;
        }

        /**
         * Kept exactly as set; nothing in the builder or the record transforms it.
         */
        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder mobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder effectiveTill(String effectiveTill) {
            this.effectiveTill = effectiveTill;
            return this;
        }

        public Builder softwareVersion(String softwareVersion) {
            this.softwareVersion = softwareVersion;
            return this;
        }

        public Builder createdOn(String createdOn) {
            this.createdOn = createdOn;
            return this;
        }

        /**
         * Arguments follow the record's component order; reordering the record's components
         * requires the same change here, or values of the same String type would silently swap.
         */
        public UserDetails build() {
            return new UserDetails(userName, address, logo, logoPath, password, email, mobileNo, clientId,
                    effectiveTill, softwareVersion, createdOn);
        }
    }
}
