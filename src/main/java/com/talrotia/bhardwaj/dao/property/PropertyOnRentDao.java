/*
 * Declares persistence operations for rented properties: saving and updating on-rent details,
 * terminating a rental, and saving, updating, loading and deleting payment and deposit tracker
 * entries. Payment and deposit loads and deletes take a lease id, and deposit loading also takes a
 * filter string that the implementation interprets.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.PaymentTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyTerminationDetails;

import java.util.List;

public interface PropertyOnRentDao {

    void saveOnRentDetails(PropertyOnRentDetails onRentDetails) throws Exception;

    void updateOnRentDetails(PropertyOnRentDetails onRentDetails) throws Exception;

    void terminateRecord(PropertyTerminationDetails terminationDetails) throws Exception;

    void savePaymentDetails(PaymentTrackerDetails paymentDetails) throws Exception;

    void updatePaymentDetails(PaymentTrackerDetails paymentDetails) throws Exception;

    void deletePaymentDetails(int leaseId) throws Exception;

    List<PaymentTrackerDetails> loadPaymentDetails(int leaseId) throws Exception;

    void saveDepositDetails(DepositTrackerDetails depositDetails) throws Exception;

    List<DepositTrackerDetails> loadDepositDetails(int leaseId, String filter) throws Exception;

    void deleteDepositDetails(int leaseId) throws Exception;

    void updateDepositDetails(DepositTrackerDetails depositDetails) throws Exception;

}
