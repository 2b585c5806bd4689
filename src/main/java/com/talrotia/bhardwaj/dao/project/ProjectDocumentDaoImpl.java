package com.talrotia.bhardwaj.dao.project;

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
 * Project documents stored as blobs in PROJECT_TRANSACTION_DOCUMENTS, keyed through FK_PROJECT_ID;
 * every method opens its own connection.
 */
public class ProjectDocumentDaoImpl implements DocumentManagement {

    private static final String SAVE_DOCUMENT = "INSERT INTO PROJECT_TRANSACTION_DOCUMENTS (DOCUMENT_NAME, DOCUMENT, CREATED_ON, FK_PROJECT_ID)\n" +
            "VALUES (?,?,?,?)\n";
    private static final String LOAD_DOCUMENTS = "SELECT TRANSACTION_DOCUMENT_ID, DOCUMENT_NAME, CREATED_ON\n" +
            "FROM PROJECT_TRANSACTION_DOCUMENTS\n" +
            "WHERE FK_PROJECT_ID =? order by TRANSACTION_DOCUMENT_ID desc\n";
    private static final String FETCH_DOCUMENT_BY_ID = "Select DOCUMENT , DOCUMENT_NAME from PROJECT_TRANSACTION_DOCUMENTS where TRANSACTION_DOCUMENT_ID=?\n";
    private static final String DELETE_DOCUMENT_BY_ID = "DELETE from PROJECT_TRANSACTION_DOCUMENTS where TRANSACTION_DOCUMENT_ID=?\n";
    private static final String LOAD_ALL_DOCUMENTS = "SELECT DOCUMENT_NAME, DOCUMENT\n" +
            "FROM PROJECT_TRANSACTION_DOCUMENTS\n" +
            "WHERE FK_PROJECT_ID =?\n";

    @Override
    public void save(DocumentDetails documentDetails) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(SAVE_DOCUMENT)) {
            preparedStatement.setString(1, documentDetails.fileName());
            File file = new File(documentDetails.filePath());
            FileInputStream fis = new FileInputStream(file);
            preparedStatement.setBinaryStream(2, fis, (int) file.length());
            preparedStatement.setString(3, AppUtility.getCurrentDateInString());
            preparedStatement.setInt(4, documentDetails.primaryKey());
            preparedStatement.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DocumentDetails> loadDocuments(Integer primaryKey) throws Exception {
        List<DocumentDetails> documentDetailsList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(LOAD_DOCUMENTS)) {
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
            throw new RuntimeException(e);
        }
        return documentDetailsList;
    }

    @Override
    public DocumentDetails getDocument(int documentId) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(FETCH_DOCUMENT_BY_ID)) {
            ps.setInt(1, documentId);
            try (ResultSet res = ps.executeQuery()) {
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
        return null;
    }

    @Override
    public void deleteDocument(int documentId) throws Exception {
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement ps = conn.prepareStatement(DELETE_DOCUMENT_BY_ID)) {
            ps.setInt(1, documentId);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DocumentDetails> downloadAllDocuments(Integer primaryKey) throws Exception {
        List<DocumentDetails> documentDetailsList = new ArrayList<>();
        try (Connection conn = DbUtility.getConnection();
             PreparedStatement preparedStatement = conn.prepareStatement(LOAD_ALL_DOCUMENTS)) {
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
