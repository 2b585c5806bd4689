package com.talrotia.bhardwaj.factory;

import com.talrotia.bhardwaj.model.DocumentDetails;

import java.util.List;

/**
 * Storage of documents attached to one owning row (contact, property, property transaction or
 * project), whose id is the primaryKey.
 */
public interface DocumentManagement {

    /**
     * The owning row comes from primaryKey and the content from the file at filePath, as
     * DocumentDetails describes.
     */
    void save(DocumentDetails documentDetails) throws Exception;

    /**
     * Id, name and date of each document, without the document stream.
     */
    List<DocumentDetails> loadDocuments(Integer primaryKey) throws Exception;

    /**
     * Name and stream of one document, or null when no row has this id.
     */
    DocumentDetails getDocument(int documentId) throws Exception;

    void deleteDocument(int documentId) throws Exception;

    /**
     * Name and stream of every document of the owning row.
     */
    List<DocumentDetails> downloadAllDocuments(Integer primaryKey) throws Exception;
}
