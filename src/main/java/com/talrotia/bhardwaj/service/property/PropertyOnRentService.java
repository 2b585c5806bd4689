/*
 * Declares the operations for a rented property: saving and updating its lease record, ending it
 * through a termination record, and keeping payment and deposit entries tied to a rental id. Every
 * method reports failure only as ServiceException.
 */
package com.talrotia.bhardwaj.service.property;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.PaymentTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyTerminationDetails;

import java.util.List;

/**
 * Rented properties: lease details, termination, payments and deposits.
 */
public interface PropertyOnRentService {
    void saveOnRentDetails(PropertyOnRentDetails onRentDetails) throws ServiceException;

    void updateOnRentDetails(PropertyOnRentDetails onRentDetails) throws ServiceException;

    /**
     * Takes a separate termination record rather than the lease record itself.
     */
    void terminateRecord(PropertyTerminationDetails terminationDetails) throws ServiceException;

    void savePaymentDetails(PaymentTrackerDetails paymentDetails) throws ServiceException;

    void updatePaymentDetails(PaymentTrackerDetails paymentDetails) throws ServiceException;

    void deletePaymentDetails(int paymentId) throws ServiceException;

    /**
     * Payments and deposits are listed by propertyOnRentId and removed by their own ids.
     */
    List<PaymentTrackerDetails> loadPaymentDetails(int propertyOnRentId) throws ServiceException;

    void saveDepositDetails(DepositTrackerDetails depositDetails) throws ServiceException;

    /**
     * paidBy is passed along with the rental id.
     */
    List<DepositTrackerDetails> loadDepositDetails(int propertyOnRentId, String paidBy) throws ServiceException;

    void deleteDepositDetails(int depositId) throws ServiceException;

    void updateDepositDetails(DepositTrackerDetails depositDetails) throws ServiceException;
}
