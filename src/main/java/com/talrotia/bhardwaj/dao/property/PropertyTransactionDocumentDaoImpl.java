package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.dao.TransactionDocumentDaoImpl;

/**
 * Documents of one property transaction (a PROPERTY_STATUS entry: rent or sale) stored as blobs in
 * PROPERTY_TRANSACTION_DOCUMENTS, keyed through FK_PROPERTY_STATUS_ID.
 */
public class PropertyTransactionDocumentDaoImpl extends TransactionDocumentDaoImpl {

    public PropertyTransactionDocumentDaoImpl() {
        // Same base as project documents; only the table and the key column, here a status entry
        // id, differ.
        super("PROPERTY_TRANSACTION_DOCUMENTS", "FK_PROPERTY_STATUS_ID");
    }
}
