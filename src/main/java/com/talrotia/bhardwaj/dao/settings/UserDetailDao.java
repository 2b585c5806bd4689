/*
 * Contract for reading and updating the stored user details, changing the password given the old
 * one, and setting the logo file location.
 */
package com.talrotia.bhardwaj.dao.settings;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.UserDetails;

public interface UserDetailDao {

    public UserDetails loadUserDetails() throws DatabaseException;

    public void updateUserDetails(UserDetails detail) throws Exception;

    void changePassword(String oldPassword, String newPassword) throws Exception;

    void changeLogo(String logoFileLocation) throws Exception;
}
