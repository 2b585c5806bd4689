package com.talrotia.bhardwaj.dao.project;

import com.talrotia.bhardwaj.dao.TransactionDocumentDaoImpl;

/**
 * Project documents stored as blobs in PROJECT_TRANSACTION_DOCUMENTS, keyed through FK_PROJECT_ID.
 */
public class ProjectDocumentDaoImpl extends TransactionDocumentDaoImpl {

    public ProjectDocumentDaoImpl() {
        // Table first, then the column linking each document to its project.
        super("PROJECT_TRANSACTION_DOCUMENTS", "FK_PROJECT_ID");
    }
}
