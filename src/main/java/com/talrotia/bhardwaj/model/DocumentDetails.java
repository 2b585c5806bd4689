/*
 * Immutable record for one attached document, filled in through a fluent Builder so callers set
 * only the fields that matter for a save, a listing or a download and leave the rest at defaults.
 */
package com.talrotia.bhardwaj.model;

import java.io.InputStream;

/**
 * A document attached to a contact, property, property transaction or project. primaryKey is the
 * owning row's id, filePath the file to upload, document the stored blob as read.
 */
public record DocumentDetails(int documentId, String fileName, String filePath, InputStream document,
                              String date, int primaryKey) {

    /**
     * Each setter stores one component and returns this, so calls chain. Unset fields keep Java
     * defaults: 0 for documentId and primaryKey, null for the others. build() creates a new record
     * on each call and hands it the same InputStream object the builder holds.
     */
    public static class Builder {
        private int documentId;
        private String fileName;
        private String filePath;
        private InputStream document;
        private String date;
        private int primaryKey;

        public Builder documentId(int documentId) {
            this.documentId = documentId;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder document(InputStream document) {
            this.document = document;
            return this;
        }

        public Builder date(String date) {
            this.date = date;
            return this;
        }

        public Builder primaryKey(int primaryKey) {
            this.primaryKey = primaryKey;
            return this;
        }

        public DocumentDetails build() {
            return new DocumentDetails(documentId, fileName, filePath, document, date, primaryKey);
        }
    }
}
