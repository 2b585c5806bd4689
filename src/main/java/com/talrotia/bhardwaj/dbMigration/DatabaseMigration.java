/*
 * Contract for one schema migration step, run through execute.
 */
package com.talrotia.bhardwaj.dbMigration;

public interface DatabaseMigration {
    void execute() throws Exception;
}
