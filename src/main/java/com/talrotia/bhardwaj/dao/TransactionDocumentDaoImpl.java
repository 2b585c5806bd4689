/*
 * Base of the JDBC document DAOs. The constructor builds the five SQL strings once from the table
 * and key column named by the subclass. Each DocumentManagement method then opens a connection
 * through DbUtility, binds its values and runs one statement, with try-with-resources closing the
 * connection, statement and result set. Every failure is rethrown as RuntimeException; save,
 * getDocument and deleteDocument keep only the message, and the two list methods keep the cause.
 */
package com.talrotia.bhardwaj.dao;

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

/**
 * Documents stored as blobs in a *_TRANSACTION_DOCUMENTS table (TRANSACTION_DOCUMENT_ID,
 * DOCUMENT_NAME, DOCUMENT, CREATED_ON and the key column of the owning row); every method opens
 * its own connection. The subclasses name the table and its key column.
 */
public abstract class TransactionDocumentDaoImpl implements DocumentManagement {

    private final String saveDocumentSql;
    private final String loadDocumentsSql;
    private final String fetchDocumentByIdSql;
    private final String deleteDocumentByIdSql;
    private final String loadAllDocumentsSql;

    /**
     * Table and column names are joined into the SQL text; only values are bound as parameters.
     */
    protected TransactionDocumentDaoImpl(String table, String keyColumn) {
        saveDocumentSql = "INSERT INTO " + table + " (DOCUMENT_NAME, DOCUMENT, CREATED_ON, " + keyColumn + ")\n" +
                "VALUES (?,?,?,?)\n";
        loadDocumentsSql = "SELECT TRANSACTION_DOCUMENT_ID, DOCUMENT_NAME, CREATED_ON\n" +
                "FROM " + table + "\n" +
                "WHERE " + keyColumn + " =? order by TRANSACTION_DOCUMENT_ID desc\n";
        fetchDocumentByIdSql = "Select DOCUMENT , DOCUMENT_NAME from " + table + " where TRANSACTION_DOCUMENT_ID=?\n";
        deleteDocumentByIdSql = "DELETE from " + table + " where TRANSACTION_DOCUMENT_ID=?\n";
        loadAllDocumentsSql = "SELECT DOCUMENT_NAME, DOCUMENT\n" +
                "FROM " + table + "\n" +
                "WHERE " + keyColumn + " =?\n";
    }

    @Override
    public void save(DocumentDetails documentDetails) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(saveDocumentSql)) {
            preparedStatement.setString(1, documentDetails.fileName());
            File file = new File(documentDetails.filePath());
            try (FileInputStream fis = new FileInputStream(file)) {
                // The driver reads the file stream while the update runs, so executeUpdate stays
                // inside the try that keeps it open; the length is cast to int.
                preparedStatement.setBinaryStream(2, fis, (int) file.length());
                // The creation date is stored as the string AppUtility gives for the current day.
                preparedStatement.setString(3, AppUtility.getCurrentDateInString());
                preparedStatement.setInt(4, documentDetails.primaryKey());
                preparedStatement.executeUpdate();
            }
        } catch (Exception e) {
            // The original exception is replaced by one carrying only its message text.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DocumentDetails> loadDocuments(Integer primaryKey) throws Exception {
        List<DocumentDetails> documentDetailsList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(loadDocumentsSql)) {
            preparedStatement.setInt(1, primaryKey);
            try (ResultSet result = preparedStatement.executeQuery()) {
                while (result.next()) {
                    documentDetailsList.add(new DocumentDetails.Builder()
                            .date(result.getString("CREATED_ON"))
                            .fileName(result.getString("DOCUMENT_NAME"))
                            .documentId(result.getInt("TRANSACTION_DOCUMENT_ID"))
                            .build());
                }
            }
        } catch (Exception e) {
            // Here the whole cause is kept.
            throw new RuntimeException(e);
        }
        return documentDetailsList;
    }

    @Override
    public DocumentDetails getDocument(int documentId) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(fetchDocumentByIdSql)) {
            ps.setInt(1, documentId);
            try (ResultSet res = ps.executeQuery()) {
                // Only the first matching row is read; id and date are left unset in the result.
                if (res.next()) {
                    return new DocumentDetails.Builder()
                            .document(res.getBinaryStream("DOCUMENT"))
                            .fileName(res.getString("DOCUMENT_NAME"))
                            .build();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        // Null when no row has that id.
        return null;
    }

    @Override
    public void deleteDocument(int documentId) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(deleteDocumentByIdSql)) {
            ps.setInt(1, documentId);
            // An id with no row updates nothing and raises no error.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DocumentDetails> downloadAllDocuments(Integer primaryKey) throws Exception {
        // The query has no ORDER BY, so the order is whatever the database returns.
        List<DocumentDetails> documentDetailsList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(loadAllDocumentsSql)) {
            preparedStatement.setInt(1, primaryKey);
            try (ResultSet result = preparedStatement.executeQuery()) {
                while (result.next()) {
                    documentDetailsList.add(new DocumentDetails.Builder()
                            .fileName(result.getString("DOCUMENT_NAME"))
                            .document(result.getBinaryStream("DOCUMENT"))
                            .build());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return documentDetailsList;
    }
}
