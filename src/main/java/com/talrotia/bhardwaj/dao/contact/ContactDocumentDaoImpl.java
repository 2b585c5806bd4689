/*
 * Stores, lists, fetches and deletes files attached to a contact in the CONTACT_DOCUMENTS table,
 * as the DocumentManagement implementation for contacts. Each method opens its own DbUtility
 * connection and closes it with try-with-resources, so calls share no state. save reads a file
 * from disk into the DOCUMENT column. loadDocuments returns only ids, names and dates for a
 * listing, while getDocument and downloadAllDocuments return the content as streams. Failures
 * surface as unchecked RuntimeException rather than the declared checked Exception.
 */
package com.talrotia.bhardwaj.dao.contact;

import com.talrotia.bhardwaj.factory.DocumentManagement;
import com.talrotia.bhardwaj.model.DocumentDetails;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ContactDocumentDaoImpl implements DocumentManagement {
    /**
     * Parameters in order are the file name, the file content, the creation date string and the
     * owning contact's key.
     */
    private static final String SAVE_CONTACT_DOCUMENT = "   INSERT INTO CONTACT_DOCUMENTS (DOCUMENT_NAME, DOCUMENT, CREATED_ON,FK_CONTACT_ID)\n" +
            "                                         VALUES (?,?,?,?);\n";
    /**
     * Lists one contact's documents without the content column, highest document id first.
     */
    private static final String LOAD_CONTACT_DOCUMENTS = "SELECT CONTACT_DOCUMENT_ID,DOCUMENT_NAME, CREATED_ON\n" +
            "FROM CONTACT_DOCUMENTS\n" +
            "WHERE FK_CONTACT_ID =? order by CONTACT_DOCUMENT_ID desc\n";

    private static final String FETCH_DOCUMENT_BY_ID = "Select DOCUMENT , DOCUMENT_NAME from CONTACT_DOCUMENTS where CONTACT_DOCUMENT_ID=?\n";
    private static final String DELETE_DOCUMENT_BY_ID = "DELETE from CONTACT_DOCUMENTS where CONTACT_DOCUMENT_ID=?\n";
    /**
     * Same contact filter as LOAD_CONTACT_DOCUMENTS, but it returns name and content and has no
     * ordering clause.
     */
    private static final String LOAD_ALL_DOCUMENTS = "SELECT DOCUMENT_NAME, DOCUMENT\n" +
            "FROM CONTACT_DOCUMENTS\n" +
            "WHERE FK_CONTACT_ID =?\n";

    @Override
    public void save(DocumentDetails documentDetails) throws Exception {
        try (Connection conn = DbUtility.getConnection(); PreparedStatement preparedStatement = conn.prepareStatement(SAVE_CONTACT_DOCUMENT)) {
            preparedStatement.setString(1, documentDetails.fileName());
            // The content is read from this path on disk, not taken from the DocumentDetails
            // itself; a missing or unreadable file fails here before any row is inserted.
            File file = new File(documentDetails.filePath());
            try (FileInputStream fis = new FileInputStream(file)) {
                // The file stream has to stay open until executeUpdate has run, which is why
                // binding and the insert sit inside this inner try block.
                preparedStatement.setBinaryStream(2, fis, (int) file.length());
                preparedStatement.setString(3, AppUtility.getCurrentDateInString());
                preparedStatement.setInt(4, documentDetails.primaryKey());
                preparedStatement.executeUpdate();
            }
        } catch (Exception e) {
            // Any failure, including a missing file, is rethrown unchecked and carries only the
            // original message as text.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DocumentDetails> loadDocuments(Integer primaryKey) throws Exception {
        // Stays empty when the contact has no documents, so callers get an empty list rather than
        // null.
        List<DocumentDetails> documentDetailsList = new ArrayList<>();

        try (Connection conn = DbUtility.getConnection(); PreparedStatement preparedStatement = conn.prepareStatement(LOAD_CONTACT_DOCUMENTS)) {
            preparedStatement.setInt(1, primaryKey);
            try (ResultSet result = preparedStatement.executeQuery()) {
                while (result.next()) {
                    // Each entry holds only id, name and date, which is enough for a listing; the
                    // content has to be fetched separately with getDocument.
                    documentDetailsList.add(new DocumentDetails.Builder()
                            .date(result.getString("CREATED_ON"))
                            .fileName(result.getString("DOCUMENT_NAME"))
                            .documentId(result.getInt("CONTACT_DOCUMENT_ID")).build());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return documentDetailsList;
    }

    @Override
    public DocumentDetails getDocument(int documentId) throws Exception {
        try (Connection conn = DbUtility.getConnection()) {
            try (PreparedStatement ps = conn.prepareStatement(FETCH_DOCUMENT_BY_ID)) {
                ps.setInt(1, documentId);
                try (ResultSet res = ps.executeQuery()) {
                    // Only the first matching row is read.
                    if (res.next()) {
                        return new DocumentDetails.Builder()
                                .document(res.getBinaryStream("DOCUMENT"))
                                .fileName(res.getString("DOCUMENT_NAME")).build();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        // Reached when no row has the given id, so callers have to handle null.
        return null;
    }

    @Override
    public void deleteDocument(int documentId) throws Exception {
        try (final Connection conn = DbUtility.getConnection();
             final PreparedStatement ps = conn.prepareStatement(DELETE_DOCUMENT_BY_ID)) {
            ps.setInt(1, documentId);
            // Deleting an id that has no row runs without error and changes nothing.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DocumentDetails> downloadAllDocuments(Integer primaryKey) throws Exception {
        List<DocumentDetails> documentDetailsList = new ArrayList<>();

        try (Connection conn = DbUtility.getConnection(); PreparedStatement preparedStatement = conn.prepareStatement(LOAD_ALL_DOCUMENTS)) {
            preparedStatement.setInt(1, primaryKey);
            try (ResultSet result = preparedStatement.executeQuery()) {
                // Builds one entry per document of the contact, each with its name and content
                // stream.
                while (result.next()) {
                    documentDetailsList.add(new DocumentDetails.Builder()
                            .fileName(result.getString("DOCUMENT_NAME"))
                            .document(result.getBinaryStream("DOCUMENT")).build());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return documentDetailsList;
    }
}
