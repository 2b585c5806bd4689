/*
 * Thin service over one LoginDao: each method forwards its arguments unchanged and returns the
 * DAO's result, turning a DatabaseException into a ServiceException with the same message and the
 * original as cause.
 */
package com.talrotia.bhardwaj.service;

import com.talrotia.bhardwaj.dao.LoginDao;
import com.talrotia.bhardwaj.dao.LoginDaoImpl;
import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.UserDetails;

/**
 * Delegates to LoginDao, wrapping its failures into ServiceException.
 */
public class LoginServiceImpl implements LoginService {
    /**
     * One LoginDaoImpl per service instance, created with the service and used by every method
     * below.
     */
    private final LoginDao dao = new LoginDaoImpl();

    @Override
    public void createUserWithDatabase(UserDetails userDetails) throws ServiceException {
        try {
            dao.createUserWithDatabase(userDetails);
        } catch (DatabaseException e) {
            // Only DatabaseException is wrapped; a runtime exception from the DAO passes through
            // to the caller unchanged.
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public boolean validateUser(String password) throws ServiceException {
        try {
            // The boolean comes straight from the DAO; a database failure never turns into false
            // here but is thrown as ServiceException.
            return dao.validateUser(password);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void changePassword(String newPassword) throws ServiceException {
        try {
            dao.changePassword(newPassword);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void renewDatabase(long noOfDays, String password) throws ServiceException {
        try {
            dao.renewDatabase(noOfDays, password);
        } catch (DatabaseException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
