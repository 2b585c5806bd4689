/*
 * Declares access to the user's stored profile: loading and updating it, changing the password
 * from an old and a new value, and setting the logo from a path.
 */
package com.talrotia.bhardwaj.service.settings;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.UserDetails;

/**
 * The stored user's details, password and logo.
 */
public interface UserDetailsService {
    UserDetails loadUserDetails() throws ServiceException;

    void updateUserDetails(UserDetails userDetails) throws ServiceException;

    void changePassword(String oldPassword, String newPassword) throws ServiceException;

    void changeLogo(String logoPath) throws ServiceException;
}
