/*
 * Drives the property record dialog. The constructor fills the offered-by and furnishing combo
 * boxes from their enums, registers itself as listener on the view's controls, disables the second
 * tab and loads group names from PropertyGroupCache. actionPerformed dispatches on the event
 * source; save and update first run isValidForm, then bindFormFields turns the form text into a
 * PropertyRecord for the service. A successful save stores the returned lease id on the view and
 * enables the second tab, where stateChanged and the add and delete handlers reload the name/value
 * details for that lease id. The rent, sell and unavailable toggles rewrite labels and visibility
 * through changeLabels and unAvailableProperty.
 */
package com.talrotia.bhardwaj.controller.property;

import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.FurnitureStatus;
import com.talrotia.bhardwaj.model.property.PropertyAdditionalDetails;
import com.talrotia.bhardwaj.model.property.PropertyOfferedBy;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.service.property.PropertyRecordService;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.CustomDatePicker;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.property.PropertyCategory;
import com.talrotia.bhardwaj.view.property.PropertyRecordView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance listens to every button, toggle and combo box and to the tabbed pane, so each
 * handler has to identify its component by comparing the event source.
 */
public class PropertyRecordController implements ActionListener, ChangeListener {

    private final PropertyRecordView view;
    /**
     * Built once per controller and reused on every "add new group" click, so that handler resets
     * its fields before showing it.
     */
    private final PropertyCategory propertyCategory;
    private final PropertyRecordService service;

    /**
     * Listeners are registered before the combo boxes are filled, so selection changes made while
     * filling them already reach actionPerformed.
     */
    public PropertyRecordController(PropertyRecordView view) {
        this.view = view;
        propertyCategory = new PropertyCategory();
        service = new PropertyRecordServiceImpl();
        addActionEvent();
        addToolTip();

        // Entries are the enums' toString values, while bindFormFields matches the selection
        // against name(), so the two must agree for each constant or Optional.get throws
        // NoSuchElementException.
        this.view.getFurnishingStatusCB().removeAllItems();
        for (FurnitureStatus status : FurnitureStatus.values()) {
            this.view.getFurnishingStatusCB().addItem(status.toString());
        }

        this.view.getOfferedByCB().removeAllItems();
        for (PropertyOfferedBy offeredBy : PropertyOfferedBy.values()) {
            this.view.getOfferedByCB().addItem(offeredBy.toString());
        }
        // The details tab stays disabled until a save returns a lease id; the save handler enables
        // it.
        view.getTabbedPane().setEnabledAt(1, false);
        loadGroups();
    }

    /**
     * Reads every form field into a PropertyRecord without validating; callers run isValidForm
     * first. Empty numeric text becomes 0, so an empty deposit gives deposit 0. Text that is not
     * an integer makes Integer.parseInt throw NumberFormatException, which the save and update
     * handlers catch as Exception. Enum choices are stored by ordinal, so reordering the enum
     * constants changes what is stored.
     */
    private PropertyRecord bindFormFields() {
        String profferedByType = (String) view.getOfferedByCB().getSelectedItem();
        Optional<PropertyOfferedBy> offeredByType = Arrays.stream(PropertyOfferedBy.values())
                .filter(offBy -> offBy.name().equals(profferedByType)).findAny();
        String strFurnitureStatus = (String) view.getFurnishingStatusCB().getSelectedItem();
        Optional<FurnitureStatus> furnitureStatus = Arrays.stream(FurnitureStatus.values())
                .filter(furStatus -> furStatus.name().equals(strFurnitureStatus)).findAny();
        // The group combo holds names only; the id comes from the cache's name lookup.
        String selectedCategory = (String) PropertyRecordView.getGroupNames().getSelectedItem();
        int groupId = PropertyGroupCache.getGroupIdByName(selectedCategory);
        int propertyStatus = getPropertyStatus();

        return new PropertyRecord.Builder()
                .date(view.getDateTf().getText())
                .address(view.getAddressTf().getText())
                .location(view.getLocationTf().getText())
                .city(view.getCityTf().getText())
                .pin(view.getPinTf().getText())
                .deposit(Integer.parseInt(view.getDepositTf().getText().isEmpty() ? "0" :
                        view.getDepositTf().getText()))
                .rent(Integer.parseInt(view.getRentTf().getText().isEmpty() ? "0" :
                        view.getRentTf().getText()))
                .price(Integer.parseInt(view.getPriceTf().getText().isEmpty() ? "0" :
                        view.getPriceTf().getText()))
                .areaInSqFt(Integer.parseInt(view.getAreaInSqftTf().getText().isEmpty() ? "0" :
                        view.getAreaInSqftTf().getText()))
                .offeredByType(offeredByType.get().ordinal())
                .furnishingStatus(furnitureStatus.get().ordinal())
                .comments(view.getCommentsTextArea().getText())
                .fkGroupId(groupId)
                .fkContactId(Integer.parseInt(PropertyRecordView.getOfferedByNameIdTf().getText()))
                .leaseId(view.getLeaseId())
                .localDate(AppUtility.convertStringToDate(view.getDateTf().getText()))
                .propertyStatus(propertyStatus)
                .unAvailableUntil(view.getUnAvailableUntilTf().getText())
                .build();
    }

    /**
     * Checks run in a fixed order. Both toggles give FOR_RENT_AND_SELL, so a single toggle result
     * is reached only when the other is off. ON_RENT is tested only when neither For Rent nor For
     * Sell is selected. The unavailable checkbox is never consulted, so after unAvailableProperty
     * clears both toggles the result is ON_RENT or NOT_FOR_RENT_OR_SELL.
     */
    private int getPropertyStatus() {
        int propertyStatus;
        if (view.getForRent().isSelected() && view.getForSell().isSelected()) {
            propertyStatus = PropertyStatus.FOR_RENT_AND_SELL.ordinal();
        } else if (view.getForRent().isSelected()) {
            propertyStatus = PropertyStatus.FOR_RENT.ordinal();
        } else if (view.getForSell().isSelected()) {
            propertyStatus = PropertyStatus.FOR_SELL.ordinal();
        } else if (view.getOnRent().isSelected()) {
            propertyStatus = PropertyStatus.ON_RENT.ordinal();
        } else {
            propertyStatus = PropertyStatus.NOT_FOR_RENT_OR_SELL.ordinal();
        }
        return propertyStatus;
    }

    private void addToolTip() {
        view.getContactBtn().setToolTipText("Choose name from contacts");
        view.getForSell().setToolTipText("Available for sell");
        view.getForRent().setToolTipText("Available for rent");
        view.getSaveBtn().setToolTipText("Save");
        view.getUpdateBtn().setToolTipText("Update");
        view.getCloseBtn().setToolTipText("Close");
        view.getAddNewGroup().setToolTipText("Add new property group");
        view.getAreaConversionBtn().setToolTipText("Area conversion");
        PropertyRecordView.getGroupNames().setToolTipText("Select group name");
    }

    /**
     * Each component registered here needs a matching branch in actionPerformed; the tabbed pane
     * gets a ChangeListener and is handled in stateChanged.
     */
    private void addActionEvent() {
        view.getContactBtn().addActionListener(this);
        view.getSaveBtn().addActionListener(this);
        view.getUpdateBtn().addActionListener(this);
        view.getCloseBtn().addActionListener(this);
        view.getDateBtn().addActionListener(this);//date btn
        view.getAddNewGroup().addActionListener(this);
        view.getAreaConversionBtn().addActionListener(this);
        view.getForRent().addActionListener(this);
        view.getForSell().addActionListener(this);
        view.getOfferedByCB().addActionListener(this);
        view.getAddAdditionalDetailsButton().addActionListener(this);
        view.getClearAdditionalDetailsButton().addActionListener(this);
        view.getDeleteAdditionalDetailsPopupMenu().addActionListener(this);
        view.getTabbedPane().addChangeListener(this);
        view.getUnAvailable().addActionListener(this);
        view.getUnAvailableUntilBtn().addActionListener(this);
    }

    /**
     * Public so it can be called again after groups change. It clears the combo before refilling
     * so names are not duplicated, and adds them in the iteration order of the cache's map. The
     * combo is reached through a static getter on PropertyRecordView, not through the view
     * instance.
     */
    public void loadGroups() {
        PropertyRecordView.getGroupNames().removeAllItems();
       
        Map<Integer, String> leaseGroupDts = PropertyGroupCache.getGroupIdToNameMap();
        leaseGroupDts.forEach((key, value) -> PropertyRecordView.getGroupNames().addItem(value));
    }

    /**
     * The red asterisk marks the fields that isValidForm requires for the current toggles. For
     * example, For Sell alone stars only Selling Price, matching the price check.
     */
    private void changeLabels() {

        if (view.getForRent().isSelected() && view.getForSell().isSelected()) {
            view.getDepositLabel().setText("<html>Deposit<span style='color: red;'>*</span></html>");
            view.getRentLabel().setText("<html>Rent<span style='color: red;'>*</span></html>");
            view.getSellingPriceLabel().setText("<html>Selling Price<span style='color: red;'>*</span></html>");
        } else if (view.getForRent().isSelected()) {
            view.getDepositLabel().setText("<html>Deposit<span style='color: red;'>*</span></html>");
            view.getRentLabel().setText("<html>Rent<span style='color: red;'>*</span> </html>");
            view.getSellingPriceLabel().setText("Selling Price");
        } else if (view.getForSell().isSelected()) {
            view.getDepositLabel().setText("Deposit");
            view.getRentLabel().setText("Rent : ");
            view.getSellingPriceLabel().setText("<html>Selling Price<span style='color: red;'>*</span></html>");
        } else {
            view.getDepositLabel().setText("Deposit");
            view.getRentLabel().setText("Rent  ");
            view.getSellingPriceLabel().setText("Selling Price");
            view.getUnAvailable().setSelected(true);
            unAvailableProperty();
        }

        // Compares the selected item with the literal "DIRECT"; any other choice is labelled as an
        // agent. The same test in isValidForm picks the matching error message.
        if (view.getOfferedByCB().getSelectedItem().equals("DIRECT")) {
            view.getPartyNameLabel().setText("<html>Owner's Name<span style='color: red;'>*</span></html>");
        } else {
            view.getPartyNameLabel().setText("<html>Agent's Name<span style='color: red;'>*</span></html>");
        }

    }

    /**
     * Hides both availability toggles, shows the "until" field and button, and clears both
     * toggles, so getPropertyStatus then falls through to ON_RENT or NOT_FOR_RENT_OR_SELL.
     */
    private void unAvailableProperty() {
        view.getForSell().setVisible(false);
        view.getForRent().setVisible(false);
        view.getUnAvailableUntilTf().setVisible(true);
        view.getUnAvailableUntilBtn().setVisible(true);
        view.getForRent().setSelected(false);
        view.getForSell().setSelected(false);
        view.getAvailabilityLabel().setText("<html>Unavailable until <span style='color: red;'>*</span> </html>");
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        if (obj == view.getUnAvailableUntilBtn()) {
            // Opens the same picker as the date button below, passing this controller and a
            // different key string.
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "unavailableUntil");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        if (obj == view.getUnAvailable()) {
            // The "until" date is cleared whenever the checkbox flips, so a date from an earlier
            // unavailable period is not kept.
            view.getUnAvailableUntilTf().setText("");
            if (view.getUnAvailable().isSelected()) {
                unAvailableProperty();
            } else {
                view.getForSell().setVisible(true);
                view.getForRent().setVisible(true);
                view.getUnAvailableUntilTf().setVisible(false);
                view.getUnAvailableUntilBtn().setVisible(false);
                // For Rent is selected on leaving unavailable mode because changeLabels, called
                // next, would otherwise find no toggle selected and switch straight back to
                // unavailable.
                view.getForRent().setSelected(true);
                view.getForSell().setSelected(false);
                view.getAvailabilityLabel().setText("<html>Available for <span style='color: red;'>*</span> </html>");
            }
            changeLabels();
        }

        if (obj == view.getDeleteAdditionalDetailsPopupMenu()) {
            try {
                // getSelectedRow returns a view index, and JTable.getValueAt also takes view
                // indexes, so the id and name still match when the auto-created row sorter has
                // reordered the rows.
                int row = view.getAdditionalDetailsTable().getSelectedRow();
                int additionalId = (int) view.getAdditionalDetailsTable().getValueAt(row, 0);
                String name = (String) view.getAdditionalDetailsTable().getValueAt(row, 1);

                int choose = JOptionPane.showConfirmDialog(view.getDio(),
                        String.format("Are you sure you want to delete the record   \"%s\" ?", name), "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                // 0 is JOptionPane.YES_OPTION; No, Cancel or closing the dialog deletes nothing.
                if (choose == 0) {
                    // Only the id and lease id are filled; name and value are blank for a delete.
                    PropertyAdditionalDetails propertyAdditionalDetails = new PropertyAdditionalDetails(additionalId, "", "", view.getLeaseId());
                    service.deleteAdditionalDetails(propertyAdditionalDetails);
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully deleted !",
                            "Success", JOptionPane.INFORMATION_MESSAGE);

                    loadAdditionalDetails(view.getLeaseId());
                }
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "Delete Additional details");
            }
        }

        if (obj == view.getAddAdditionalDetailsButton()) {

            try {
                // Both name and value must be non-blank after trimming; on failure focus goes to
                // the name field first if it is blank, otherwise to the value field.
                if (!view.getAdditionalDetailsValueTf().getText().trim().isEmpty() &&
                        !view.getAdditionalDetailsNameTf().getText().trim().isEmpty()) {

                    // Id 0 is passed for a new detail row, bound to the current lease id.
                    PropertyAdditionalDetails propertyAdditionalDetails =
                            new PropertyAdditionalDetails(0, view.getAdditionalDetailsNameTf().getText().trim(),
                                    view.getAdditionalDetailsValueTf().getText().trim(), view.getLeaseId());

                    service.addAdditionalDetails(propertyAdditionalDetails);
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !",
                            "Success", JOptionPane.INFORMATION_MESSAGE);

                    // The table is reloaded from the service rather than appended to, so it shows
                    // what was actually stored.
                    loadAdditionalDetails(view.getLeaseId());
                    view.getAdditionalDetailsValueTf().setText("");
                    view.getAdditionalDetailsNameTf().setText("");
                } else {
                    JOptionPane.showMessageDialog(view.getDio(), "Name and value both are mandatory",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    if (view.getAdditionalDetailsNameTf().getText().trim().isBlank()) {
                        view.getAdditionalDetailsNameTf().requestFocus();

                    } else {
                        view.getAdditionalDetailsValueTf().requestFocus();
                    }
                }
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "Add amenities");
            }
        }

        if (obj == view.getClearAdditionalDetailsButton()) {
            view.getAdditionalDetailsNameTf().setText("");
            view.getAdditionalDetailsValueTf().setText("");
        }

        if (obj == view.getOfferedByCB()) {
            changeLabels();
        }

        if (obj == view.getForRent()) {
            changeLabels();
        }

        if (obj == view.getForSell()) {
            changeLabels();
        }
        // Runs only when the area field is non-empty. Each unit is the square-foot value times a
        // fixed factor. For 1000 sqft: 92.903 sqm, 144000 sqin, 111.111 sqyd, 0.022957 acres and
        // 0.0092903 hectares, shown with the precision given in the format string.
        if (obj == view.getAreaConversionBtn() && !view.getAreaInSqftTf().getText().trim().isEmpty()) {

            double sqft = Double.parseDouble(view.getAreaInSqftTf().getText());
            double sqm = sqft * 0.092903;
            double sqin = sqft * 144;
            double sqyd = sqft * 0.111111;
            double acres = sqft * 0.000022957;
            double hectares = sqft * 0.0000092903;

            String message = String.format(
                    "<html><body><h2>Conversions for %.2f sqft:</h2><table border='1' cellpadding='4' cellspacing='0'><tr><td>Square Meters:</td><td>%.4f sqm</td></tr>"
                            + "<tr><td>Square Inches:</td><td>%.2f sqin</td></tr><tr><td>Square Yards:</td><td>%.4f sqyd</td></tr><tr><td>Acres:</td><td>%.6f acres</td></tr>"
                            + "<tr><td>Hectares:</td><td>%.6f hectares</td></tr></table></body></html>",
                    sqft, sqm, sqin, sqyd, acres, hectares
            );

            // An uneditable HTML editor pane inside a scroll pane lets the table markup render and
            // scroll within the message dialog.
            JEditorPane editorPane = new JEditorPane("text/html", message);
            editorPane.setEditable(false);
            JScrollPane scrollPane = new JScrollPane(editorPane);
            JOptionPane.showMessageDialog(null, scrollPane, "Area Conversions", JOptionPane.INFORMATION_MESSAGE);
        }

        if (obj == view.getAddNewGroup()) {
            // The shared group dialog is reset to create mode with an empty name each time, since
            // it may still hold state from an earlier use.
            propertyCategory.getDio().setTitle("New Group");
            propertyCategory.getSaveBtn().setVisible(true);
            propertyCategory.getUpdateBtn().setVisible(false);
            propertyCategory.getValidationError().setVisible(false);
            propertyCategory.getGroupNameField().setText("");
            propertyCategory.getDio().pack();
            AppUtility.setDialogLocationInCenter(propertyCategory.getDio());
            propertyCategory.getDio().setVisible(true);
            // Reloads after setVisible returns; a newly saved group appears only if the dialog has
            // been closed by then, as with a modal dialog.
            loadGroups();
        }

        if (obj == view.getDateBtn()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "dateTf");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }


        // Update uses the lease id held by the view, which is set after a save or, for an existing
        // record, before this controller runs. The catch takes Exception so parse errors from
        // bindFormFields also reach ErrorDialog.
        if (obj == getView().getUpdateBtn()) {
            try {
                if (isValidForm()) {
                    final PropertyRecord record = bindFormFields();
                    service.updateLeaseRecord(record);
                    JOptionPane.showMessageDialog(view.getDio(), "Updated successfully");
                    view.getDio().setVisible(false);
                    view.getDio().dispose();
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "Updating lease record");
            }
        }

        if (obj == getView().getSaveBtn()) {
            try {
                if (isValidForm()) {
                    final PropertyRecord record = bindFormFields();
                    // The service returns the new lease id. Storing it lets later updates and the
                    // details tab address this record.
                    view.setLeaseId(service.saveLeaseRecord(record));
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !",
                            "Success", JOptionPane.INFORMATION_MESSAGE);
                    view.getTabbedPane().setEnabledAt(1, true);
                    // Save is swapped for Update so that a second click edits the saved record
                    // instead of inserting another one.
                    view.getSaveBtn().setVisible(false);
                    view.getUpdateBtn().setVisible(true);
                    view.getDio().setTitle("Update - " + view.getAddressTf().getText());
                }

            } catch (Exception ex) {
                new ErrorDialog(ex, "Save lease transaction");
            }
        }

        if (obj == view.getContactBtn()) {
            // The contact dialog gets this controller, presumably so that a chosen contact can
            // fill the offered-by name and id fields that bindFormFields reads.
            ContactDialogView contactDialogView = new ContactDialogView(this, "contact", "Select a contact");
            AppUtility.setDialogLocationInCenter(contactDialogView.getDio());
            contactDialogView.getDio().setVisible(true);
        }

        if (obj == view.getCloseBtn()) {
            view.getDio().setVisible(false);
            view.getDio().dispose();
        }

    }

    /**
     * Checks run in order and stop at the first failure, which shows a message (except after
     * isValidNumber fails) and returns false. Rent and deposit are checked only with For Rent, and
     * price only with For Sell.
     */
    private boolean isValidForm() {
        String selectedGroupName = (String) PropertyRecordView.getGroupNames().getSelectedItem();

        // A null selection means the group combo is empty, which happens when the cache held no
        // groups at loadGroups time.
        if (selectedGroupName == null) {
            JOptionPane.showMessageDialog(view.getDio(), "Group is mandatory",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (PropertyRecordView.getOfferedByNameTf().getText().isEmpty()) {
            String errorMessage = "";
            if (view.getOfferedByCB().getSelectedItem().equals("DIRECT")) {
                errorMessage = "Owner's name is mandatory";
            } else {
                errorMessage = "Agent's name is mandatory";
            }
            JOptionPane.showMessageDialog(view.getDio(), errorMessage,
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (view.getAddressTf().getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Address is mandatory",
                    "Error", JOptionPane.ERROR_MESSAGE);
            view.getAddressTf().requestFocus();
            return false;
        }

        // A failed isValidNumber returns false with no dialog from this method, and focus is not
        // moved.
        if (view.getForRent().isSelected()) {
            if (view.getDepositTf().getText().trim().isEmpty()) {
                JOptionPane.showMessageDialog(view.getDio(), "Deposit is mandatory",
                        "Error", JOptionPane.ERROR_MESSAGE);
                view.getDepositTf().requestFocus();
                return false;
            } else if (!AppUtility.isValidNumber(view.getDepositTf().getText().trim())) {
                return false;
            }

            if (view.getRentTf().getText().trim().isEmpty()) {
                JOptionPane.showMessageDialog(view.getDio(), "Rent is mandatory",
                        "Error", JOptionPane.ERROR_MESSAGE);
                view.getRentTf().requestFocus();
                return false;
            } else if (!AppUtility.isValidNumber(view.getRentTf().getText().trim())) {
                return false;
            }
        }

        if (view.getForSell().isSelected()) {
            if (view.getPriceTf().getText().trim().isEmpty()) {
                JOptionPane.showMessageDialog(view.getDio(), "Price is mandatory",
                        "Error", JOptionPane.ERROR_MESSAGE);
                view.getPriceTf().requestFocus();
                return false;
            } else if (!AppUtility.isValidNumber(view.getPriceTf().getText().trim())) {
                return false;
            }
        }

        // Fields that are exactly empty are rewritten as "0" in the form itself. This runs before
        // the unavailable check, so the zeros stay visible even when that last check fails.
        if (view.getAreaInSqftTf().getText().isEmpty()) view.getAreaInSqftTf().setText("0");
        if (view.getPriceTf().getText().isEmpty()) view.getPriceTf().setText("0");
        if (view.getDepositTf().getText().isEmpty()) view.getDepositTf().setText("0");
        if (view.getRentTf().getText().isEmpty()) view.getRentTf().setText("0");

        // The "until" date is required only while the unavailable checkbox is ticked; it is the
        // only check that does not move focus.
        if (view.getUnAvailable().isSelected() && view.getUnAvailableUntilTf().getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Unavailable until is mandatory",
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public PropertyRecordView getView() {
        return view;
    }


    /**
     * Clears the model to zero rows, then adds one row per detail and fills its id, name and value
     * in columns 0 to 2. Three details give rows 0, 1 and 2. ServiceException is shown in an
     * ErrorDialog and leaves the table empty.
     */
    private void loadAdditionalDetails(int leaseId) {
        try {

            List<PropertyAdditionalDetails> propertyAdditionalDetailsList = service.loadAllAdditionalDetails(leaseId);

            view.getAdditionalDetailsDefaultTableModel().setRowCount(0);

            IntStream.range(0, propertyAdditionalDetailsList.size()).forEach(index -> {
                view.getAdditionalDetailsDefaultTableModel().addRow(new Object[]{"", "", ""});

                view.getAdditionalDetailsTable().
                        setValueAt(propertyAdditionalDetailsList.get(index).additionalId(), index, 0);

                view.getAdditionalDetailsTable().setValueAt
                        (propertyAdditionalDetailsList.get(index).name(), index, 1);

                view.getAdditionalDetailsTable().setValueAt
                        (propertyAdditionalDetailsList.get(index).value(), index, 2);

                view.getAdditionalDetailsTable().setAutoCreateRowSorter(true);

            });

            // Selects the first row when any exist, so the delete popup has a row to act on.
            if (view.getAdditionalDetailsTable().getRowCount() > 0) {
                view.getAdditionalDetailsTable().setRowSelectionInterval(0, 0);
            }

        } catch (ServiceException ex) {
            new ErrorDialog(ex, "loadAdditionalDetails from property");
        }
    }


    @Override
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == view.getTabbedPane()) {
            int selectedTabIndex = view.getTabbedPane().getSelectedIndex();
            if (selectedTabIndex == 0) {

                if (view.getLeaseId() > 0) {
                    view.getUpdateBtn().setVisible(true);
                } else {
                    view.getSaveBtn().setVisible(true);
                }

            } else if (selectedTabIndex == 1) {
                view.getUpdateBtn().setVisible(false);
                view.getSaveBtn().setVisible(false);
                loadAdditionalDetails(view.getLeaseId());
            }
        }
    }
}
