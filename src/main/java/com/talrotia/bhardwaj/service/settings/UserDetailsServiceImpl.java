/*
 * Passes each user-details call to one UserDetailDao and rethrows failures as a ServiceException
 * with the original as its cause.
 */
package com.talrotia.bhardwaj.service.settings;

import com.talrotia.bhardwaj.dao.settings.UserDetailDao;
import com.talrotia.bhardwaj.dao.settings.UserDetailsDaoImpl;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.UserDetails;

/**
 * Delegates to UserDetailDao, wrapping its failures into ServiceException.
 */
public class UserDetailsServiceImpl implements UserDetailsService {
    private final UserDetailDao dao = new UserDetailsDaoImpl();

    @Override
    public UserDetails loadUserDetails() throws ServiceException {
        try {
            // Only DatabaseException is wrapped on this read, so an unchecked exception passes
            // through unchanged, whereas the three update methods catch every Exception.
            return dao.loadUserDetails();
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateUserDetails(UserDetails userDetails) throws ServiceException {
        try {
            dao.updateUserDetails(userDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) throws ServiceException {
        try {
            // Both passwords go to the data layer as given, with no comparison or hashing here,
            // and whatever it throws reaches the caller as a ServiceException.
            dao.changePassword(oldPassword, newPassword);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void changeLogo(String logoPath) throws ServiceException {
        try {
            dao.changeLogo(logoPath);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
