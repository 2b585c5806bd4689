/*
 * Rental, termination, payment and deposit operations are each passed unchanged to one DAO, and
 * this class adds no validation or ordering between calls. Every method catches Exception, so any
 * failure, checked or unchecked, leaves as ServiceException carrying the original message and the
 * original exception as cause.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.dao.property.PropertyOnRentDao;
import com.talrotia.bhardwaj.dao.property.PropertyOnRentDaoImpl;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.PaymentTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyTerminationDetails;

import java.util.List;

/**
 * Delegates to PropertyOnRentDao, wrapping its failures into ServiceException.
 */
public class PropertyOnRentServiceImpl implements PropertyOnRentService {
    /**
     * A single DAO is built with the service object, and all eleven methods use it.
     */
    private final PropertyOnRentDao dao = new PropertyOnRentDaoImpl();

    @Override
    public void saveOnRentDetails(PropertyOnRentDetails onRentDetails) throws ServiceException {
        try {
            // The record is passed unchecked; this layer applies no rule about existing rentals.
            dao.saveOnRentDetails(onRentDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateOnRentDetails(PropertyOnRentDetails onRentDetails) throws ServiceException {
        try {
            dao.updateOnRentDetails(onRentDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void terminateRecord(PropertyTerminationDetails terminationDetails) throws ServiceException {
        try {
            // Termination is a single DAO call; this class makes no follow-on changes to payments
            // or deposits.
            dao.terminateRecord(terminationDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void savePaymentDetails(PaymentTrackerDetails paymentDetails) throws ServiceException {
        try {
            // Save and update take a whole PaymentTrackerDetails, while delete takes only its
            // paymentId.
            dao.savePaymentDetails(paymentDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updatePaymentDetails(PaymentTrackerDetails paymentDetails) throws ServiceException {
        try {
            // Update uses the same catch-all wrapping, so a caller sees ServiceException whatever
            // the DAO threw.
            dao.updatePaymentDetails(paymentDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deletePaymentDetails(int paymentId) throws ServiceException {
        try {
            dao.deletePaymentDetails(paymentId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<PaymentTrackerDetails> loadPaymentDetails(int propertyOnRentId) throws ServiceException {
        try {
            // The payment list is returned exactly as the DAO built it.
            return dao.loadPaymentDetails(propertyOnRentId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void saveDepositDetails(DepositTrackerDetails depositDetails) throws ServiceException {
        try {
            // Deposits mirror the payment methods: save, update, delete by id, and a list keyed by
            // rental id.
            dao.saveDepositDetails(depositDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public List<DepositTrackerDetails> loadDepositDetails(int propertyOnRentId, String paidBy) throws ServiceException {
        try {
            // paidBy is forwarded as given, including null, with no check of its value.
            return dao.loadDepositDetails(propertyOnRentId, paidBy);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void deleteDepositDetails(int depositId) throws ServiceException {
        try {
            dao.deleteDepositDetails(depositId);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateDepositDetails(DepositTrackerDetails depositDetails) throws ServiceException {
        try {
            dao.updateDepositDetails(depositDetails);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
}
