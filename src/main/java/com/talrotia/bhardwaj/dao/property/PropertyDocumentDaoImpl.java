/*
 * Stores and retrieves files attached to a property in the PROPERTY_DOCUMENTS table, keyed by
 * FK_PROPERTY_ID. Every method gets its own connection from DbUtility and closes it with
 * try-with-resources, so no state is shared and calls need no particular order. save streams a
 * file from disk into the DOCUMENT column. loadDocuments lists only ids, names and dates, while
 * getDocument and downloadAllDocuments return content as binary streams for one id or for a whole
 * property. Failures are rethrown as RuntimeException, so callers get unchecked exceptions despite
 * the throws clause.
 */
package com.talrotia.bhardwaj.dao.property;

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

public class PropertyDocumentDaoImpl implements DocumentManagement {

    /**
     * Parameters in order are file name, file content, creation date string and owning property
     * id, which is the order save binds them.
     */
    private static final String SAVE_CONTACT_DOCUMENT = "   INSERT INTO PROPERTY_DOCUMENTS (DOCUMENT_NAME, DOCUMENT, CREATED_ON,FK_PROPERTY_ID)\n" +
            "                                         VALUES (?,?,?,?);\n";
    /**
     * Selects no DOCUMENT column, so listing never reads file content, and ordering by descending
     * id puts rows with higher ids first.
     */
    private static final String LOAD_PROPERTY_DOCUMENTS = "SELECT PROPERTY_DOCUMENT_ID,DOCUMENT_NAME, CREATED_ON\n" +
            "FROM PROPERTY_DOCUMENTS\n" +
            "WHERE FK_PROPERTY_ID =? order by PROPERTY_DOCUMENT_ID desc\n";
    private static final String FETCH_DOCUMENT_BY_ID="Select DOCUMENT , DOCUMENT_NAME from PROPERTY_DOCUMENTS where PROPERTY_DOCUMENT_ID=?\n";
    private static final String DELETE_DOCUMENT_BY_ID="DELETE from PROPERTY_DOCUMENTS where PROPERTY_DOCUMENT_ID=?\n";
    /**
     * Unlike LOAD_PROPERTY_DOCUMENTS, this reads name and content with no id or date and no ORDER
     * BY, so row order is whatever the database returns.
     */
    private static final String LOAD_ALL_DOCUMENTS="SELECT DOCUMENT_NAME, DOCUMENT\n" +
            "FROM PROPERTY_DOCUMENTS\n" +
            "WHERE FK_PROPERTY_ID =?\n";

    @Override
    public void save(DocumentDetails documentDetails) throws Exception {
        try(Connection conn = DbUtility.getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(SAVE_CONTACT_DOCUMENT)) {

            preparedStatement.setString(1,documentDetails.fileName());   // setName
            // The record carries a path, not bytes, so the file is opened here and streamed with
            // its length cast to int; if the file cannot be opened, the open throws and the insert
            // never runs.
            File file = new File(documentDetails.filePath());
            try (FileInputStream fis = new FileInputStream(file)) {
                preparedStatement.setBinaryStream(2, fis, (int) file.length());
                // The creation date comes from AppUtility at save time, not from the
                // DocumentDetails record.
                preparedStatement.setString(3,AppUtility.getCurrentDateInString());
                preparedStatement.setInt(4,documentDetails.primaryKey());
                preparedStatement.executeUpdate();
            }
        } catch (Exception e) {
            // Any failure, including a missing file, becomes a RuntimeException that carries only
            // the original message.
            throw new RuntimeException(e.getMessage());
        }
    }


    @Override
    public List<DocumentDetails> loadDocuments(Integer primaryKey) throws Exception {
        List<DocumentDetails> documentDetailsList =new ArrayList<>();
        try(Connection conn = DbUtility.getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(LOAD_PROPERTY_DOCUMENTS)) {
            preparedStatement.setInt(1,primaryKey);
            try(ResultSet result = preparedStatement.executeQuery()){

                while (result.next()) {
                    // Each row becomes a DocumentDetails with date, name and id but no content,
                    // and a property with no rows gives an empty list.
                    documentDetailsList.add(new DocumentDetails.Builder()
                            .date(result.getString("CREATED_ON"))
                            .fileName(result.getString("DOCUMENT_NAME"))
                            .documentId(result.getInt("PROPERTY_DOCUMENT_ID"))
                            .build());
                }

            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
        return documentDetailsList;
    }


    @Override
    public DocumentDetails getDocument(int documentId) throws Exception {
        try (Connection conn =DbUtility.getConnection();){
        try (PreparedStatement ps =conn.prepareStatement(FETCH_DOCUMENT_BY_ID)){
            ps.setInt(1,documentId);

            try (ResultSet res = ps.executeQuery()){
                if(res.next()){
                   // Only the first row is read, since the query filters on the table's id column;
                   // a missing id falls through to the null return.
                   return new DocumentDetails.Builder()
                           .document(res.getBinaryStream("DOCUMENT"))
                           .fileName(res.getString("DOCUMENT_NAME"))
                           .build();
                }

            }
        }
        }catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }

        // Reached only when no row matched documentId, so callers must handle null.
        return null;
    }

    @Override
    public void deleteDocument(int documentId) throws Exception {
        try (Connection conn = DbUtility.getConnection();){
            try (PreparedStatement ps =conn.prepareStatement(DELETE_DOCUMENT_BY_ID)){
                ps.setInt(1,documentId);
                // Deleting an id that does not exist affects no rows and raises nothing.
                ps.executeUpdate();
            }
        }catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<DocumentDetails> downloadAllDocuments(Integer primaryKey) throws Exception {
        List<DocumentDetails> documentDetailsList =new ArrayList<>();
        try(Connection conn = DbUtility.getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(LOAD_ALL_DOCUMENTS)) {
            preparedStatement.setInt(1,primaryKey);
            try(ResultSet result = preparedStatement.executeQuery()){

                while (result.next()) {
                    // Each entry holds the name and a content stream for one document of the
                    // property.
                    documentDetailsList.add(new DocumentDetails.Builder()
                            .fileName(result.getString("DOCUMENT_NAME"))
                            .document(result.getBinaryStream("DOCUMENT"))
                            .build());
                }

            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
        return documentDetailsList;
    }
}
