/*
 * Declares the stored-user operations: create and read the user's details, validate a key, change
 * the password, renew the database and fetch a key, all reporting failure as DatabaseException.
 */
package com.talrotia.bhardwaj.dao;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.UserDetails;

public interface LoginDao {
    void createUserWithDatabase(UserDetails username) throws DatabaseException;

    UserDetails fetchUserDetails() throws DatabaseException;

    boolean validateUser(String readKey) throws DatabaseException;

    void changePassword(String newPassword) throws DatabaseException;

    void renewDatabase(long dbSize, String password) throws DatabaseException;

    String fetchKey() throws DatabaseException;
}
