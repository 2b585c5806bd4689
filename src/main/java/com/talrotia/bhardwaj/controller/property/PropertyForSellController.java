/*
 * Drives the dialog that records the sale of a property: the constructor fills the status choices
 * and registers this controller on every button and radio option. Contact and date buttons open
 * picker dialogs that are given this controller, the Self and Others options show or hide the
 * agent fields, and Save runs isValidForm before building a PropertySellDetails from the form and
 * passing it to the service. Contact ids of 0 mean no contact has been chosen.
 */
package com.talrotia.bhardwaj.controller.property;

import com.talrotia.bhardwaj.model.property.PropertySellDetails;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.service.property.PropertySellDetailsService;
import com.talrotia.bhardwaj.service.property.PropertySellDetailsServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.CustomDatePicker;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.property.PropertyForSell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JOptionPane;

public class PropertyForSellController implements ActionListener {

    public PropertyForSellController(PropertyForSell view) {
        this.view = view;
        this.service = new PropertySellDetailsServiceImpl();
        addToolTips();
        addActionEvent();
        // The combo items are enum names, which bindFormFields later maps back to an enum constant
        // by exact name match.
        view.getStatusCb().addItem(PropertyStatus.FOR_RENT.name());
        view.getStatusCb().addItem(PropertyStatus.FOR_SELL.name());
        view.getStatusCb().addItem(PropertyStatus.NOT_FOR_RENT_OR_SELL.name());
        view.getStatusCb().addItem(PropertyStatus.FOR_RENT_AND_SELL.name());
    }

    private void addActionEvent() {
        view.getSaveBtn().addActionListener(this);
        view.getCloseBtn().addActionListener(this);
        view.getDateBtn().addActionListener(this);
        view.getBuyerContactBtn().addActionListener(this);
        view.getSellerContactBtn().addActionListener(this);
        view.getSelf().addActionListener(this);
        view.getOthers().addActionListener(this);
        view.getSaleByContactBtn().addActionListener(this);
    }

    private void addToolTips() {
        view.getDateTf().setToolTipText("Agreement Date");
        view.getBuyerTf().setToolTipText("Choose buyer from right side button");
        view.getAmountTf().setToolTipText("Amount");
        view.getBuyerContactBtn().setToolTipText("Select buyer");
        view.getDateBtn().setToolTipText("agreement date");
        view.getSelf().setToolTipText("Sell by self");
        view.getOthers().setToolTipText("Sell by other");
        view.getSaleByContactBtn().setToolTipText("Select agent involved in deal");
        view.getSellerContactBtn().setToolTipText("Select seller");
        view.getSaveBtn().setToolTipText("Sell the property");
        view.getCloseBtn().setToolTipText("Close");
        view.getStatusCb().setToolTipText("Select new property status after sell");
        view.getBrokerageTf().setToolTipText("Brokerage is calculated 1% of property value");
    }

    /**
     * Checks run in order and stop at the first failure, which shows a single error box. The buyer
     * and seller equality check comes after both have been shown to be nonzero. The amount is only
     * tested for emptiness, not for being a number.
     */
    private boolean isValidForm() {
        if (view.getOthers().isSelected() && view.getSaleByContactId() == 0) {
            JOptionPane.showMessageDialog(view.getDio(), "Sell by contact name is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (view.getBuyerContactId() == 0) {
            JOptionPane.showMessageDialog(view.getDio(), "Buyer is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (view.getSellerContactId() == 0) {
            JOptionPane.showMessageDialog(view.getDio(), "Seller is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (view.getBuyerContactId() == view.getSellerContactId()) {
            JOptionPane.showMessageDialog(view.getDio(), "Buyer and Seller cannot be same", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (view.getAmountTf().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Amount is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getAmountTf().requestFocus();
            return false;
        }
        return true;
    }

    /**
     * saleBy is 0 for Self and 1 for Others. Both amount and brokerage go through
     * Integer.parseInt: "2500000" becomes 2500000, while "25,00,000", an empty brokerage field, or
     * any value above 2147483647 throws NumberFormatException, which actionPerformed catches and
     * shows in an ErrorDialog.
     */
    private PropertySellDetails bindFormFields() throws Exception {
        int saleBy = 0;
        if (view.getOthers().isSelected())
            saleBy = 1;
        String status = (String) view.getStatusCb().getSelectedItem();
        // If the selection matches no constant, for example a null item, the get() below throws
        // NoSuchElementException. Otherwise, "FOR_SELL" finds PropertyStatus.FOR_SELL, and its
        // ordinal is what gets stored, so the record depends on the enum's declaration order.
        Optional<PropertyStatus> propertyStatus = Arrays.stream(PropertyStatus.values()).filter(propStatus -> propStatus.name().equals(status)).findAny();

        return new PropertySellDetails(view.getDateTf().getText(), view.getBuyerContactId(), view.getSellerContactId(), saleBy, view.getSaleByContactId(), Integer.parseInt(view.getAmountTf().getText()), Integer.parseInt(view.getBrokerageTf().getText()), view.getPropertyId(), propertyStatus.get().ordinal());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // Choosing Self resets the agent id to 0 so an agent picked earlier under Others is not
        // saved with the sale.
        if (obj == view.getSelf()) {
            view.getSaleByContactBtn().setVisible(false);
            view.getSellByTf().setVisible(false);
            view.getSellByTf().setText("");
            view.setSaleByContactId(0);
        }
        if (obj == view.getOthers()) {
            view.getSaleByContactBtn().setVisible(true);
            view.getSellByTf().setVisible(true);
        }
        if (obj == view.getSaleByContactBtn()) {
            // The key string passed to the picker ("saleBy", "buyer" or "seller") marks which role
            // the chosen contact is for.
            ContactDialogView contactDio = new ContactDialogView(this, "saleBy", "Select an agent name");
            AppUtility.setDialogLocationInCenter(contactDio.getDio());
            contactDio.getDio().setVisible(true);
        }
        // Because of the short-circuit, isValidForm and its error boxes run only when Save fired
        // the event.
        if (obj == view.getSaveBtn() && isValidForm()) {
            // The catch covers parse and lookup failures from bindFormFields as well as service
            // errors, and on any of them the dialog stays open.
            try {
                service.saveRecord(bindFormFields());
                JOptionPane.showMessageDialog(view.getDio(), "Saved successfully");
                // After a successful save the dialog is only hidden, not disposed.
                view.getDio().setVisible(false);
            } catch (Exception ex) {
                new ErrorDialog(ex, "Save sell transaction");
            }
        }
        if (obj == view.getBuyerContactBtn()) {
            ContactDialogView contactDio = new ContactDialogView(this, "buyer", "Select a buyer name");
            AppUtility.setDialogLocationInCenter(contactDio.getDio());
            contactDio.getDio().setVisible(true);
        }
        if (obj == view.getSellerContactBtn()) {
            ContactDialogView contactDio = new ContactDialogView(this, "seller", "Select a seller name");
            AppUtility.setDialogLocationInCenter(contactDio.getDio());
            contactDio.getDio().setVisible(true);
        }
        if (obj == view.getDateBtn()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "agg-Date");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }
        if (obj == view.getCloseBtn()) {
            view.getDio().setVisible(false);
        }
    }

    /**
     * Returns the bound view. The contact and date dialogs created above receive this controller.
     */
    public PropertyForSell getView() {
        return view;
    }

    /**
     * Assigned once in the constructor before any listener is registered, so the handlers never
     * see it unset.
     */
    private PropertyForSell view;
    private PropertySellDetailsService service;
}
