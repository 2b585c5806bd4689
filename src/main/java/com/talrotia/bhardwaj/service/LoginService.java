package com.talrotia.bhardwaj.service;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.UserDetails;

/**
 * Sign-up, sign-in, password change and renewal of the single stored user.
 */
public interface LoginService {
    /**
     * The password inside userDetails is plain text, as given at sign-up.
     */
    void createUserWithDatabase(UserDetails userDetails) throws ServiceException;

    boolean validateUser(String password) throws ServiceException;

    void changePassword(String newPassword) throws ServiceException;

    void renewDatabase(long noOfDays, String password) throws ServiceException;
}
