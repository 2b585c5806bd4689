/*
 * Drives the enquiry entry dialog. The constructor wires this controller to the contact, save,
 * update, close and date buttons, sets tooltips, and fills the property-group combo from
 * PropertyGroupCache. Save and update both run isValidForm, then pass the EnquiryRecord built by
 * bindForm to the service, and hide the dialog on success. Any exception, including a malformed
 * number in the form, goes to an ErrorDialog. The date and contact buttons open picker dialogs
 * that receive this controller and a key.
 */
package com.talrotia.bhardwaj.controller.enquiry;

import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.service.enquiry.EnquiryRecordService;
import com.talrotia.bhardwaj.service.enquiry.EnquiryRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.CustomDatePicker;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.enquiry.EnquiryRecordView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JOptionPane;

public class EnquiryRecordController implements ActionListener {

  private final EnquiryRecordView view;
  private final EnquiryRecordService service;

  public EnquiryRecordController(EnquiryRecordView view) {
    this.view = view;
    this.service = new EnquiryRecordServiceImpl();
    addActionEvent();
    addToolTip();
    loadGroups();
  }

  private void addToolTip() {
    view.getForPurchase().setToolTipText("Looking for purchase");
    view.getForRent().setToolTipText("Looking for rent");
    view.getSaveBtn().setToolTipText("Save record");
    view.getUpdateBtn().setToolTipText("Update record");
    view.getCloseBtn().setToolTipText("Close");
  }

  private void addActionEvent() {
    view.getContactBtn().addActionListener(this);
    view.getSaveBtn().addActionListener(this);
    view.getUpdateBtn().addActionListener(this);
    view.getCloseBtn().addActionListener(this);
    view.getDateBtn().addActionListener(this);
  }

  /**
   * Numeric fields that are empty or show the MIN/MAX marker (no digits) become 0; other
   * non-numeric text throws NumberFormatException, which the save and update handlers report
   * through ErrorDialog.
   */
  private EnquiryRecord bindForm() {
    // The combo holds group names, so the id is looked up by name through the cache, the reverse
    // of what loadGroups shows.
    String selectedCategory = (String) view.getGroupNames().getSelectedItem();
    int groupId = PropertyGroupCache.getGroupIdByName(selectedCategory);
    // The search controller checks this value for "RENT" when it chooses deposit and rent over
    // price.
    String lookingFor = view.getForRent().isSelected() ? "RENT" : "PURCHASE";
    // The \\D* pattern must match the whole text, so "" or "MIN" become 0. "1,000" or "12a"
    // contain a digit, so they reach parseInt and throw.
    return new EnquiryRecord.Builder()
        .date(view.getDateTf().getText())
        .location(view.getLocationTf().getText())
        .budgetFrom(
            Integer.parseInt(
                view.getBudgetFromTf().getText().matches("\\D*")
                    ? "0"
                    : view.getBudgetFromTf().getText()))
        .budgetTo(
            Integer.parseInt(
                view.getBudgetToTf().getText().matches("\\D*") ? "0" : view.getBudgetToTf().getText()))
        .sizeFrom(
            Integer.parseInt(
                view.getSizeFromTf().getText().matches("\\D*") ? "0" : view.getSizeFromTf().getText()))
        .sizeTo(
            Integer.parseInt(
                view.getSizeToTf().getText().matches("\\D*") ? "0" : view.getSizeToTf().getText()))
        .source(view.getSourceTf().getText())
        .comments(view.getCommentsTextArea().getText())
        .contactId(view.getSelectedContactId())
        .propertyGroupId(groupId)
        .lookingFor(lookingFor)
        .enquiryId(view.getEnquiryId())
        .additionalInfo(view.getAdditionalInfoTf().getText())
        .build();
  }

  /**
   * The combo is cleared before adding, so a repeat call does not duplicate entries. Names are
   * added in the map's iteration order.
   */
  public void loadGroups() {
    view.getGroupNames().removeAllItems();
    Map<Integer, String> leaseGroupDts = PropertyGroupCache.getGroupIdToNameMap();
    leaseGroupDts.forEach((key, value) -> view.getGroupNames().addItem(value));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    // Update also passes the close-enquiry checkbox state to the service. After success the dialog
    // is hidden but not disposed, unlike with the close button.
    if (obj == view.getUpdateBtn()) {
      try {
        if (isValidForm()) {
          service.update(bindForm(), view.getCloseEnquiry().isSelected());
          JOptionPane.showMessageDialog(view.getDio(), "Updated successfully");
          view.getDio().setVisible(false);
        }
      } catch (Exception ex) {
        new ErrorDialog(ex, "Update enquiry");
      }
    }
    if (obj == view.getSaveBtn()) {
      try {
        if (isValidForm()) {
          service.save(bindForm());
          JOptionPane.showMessageDialog(view.getDio(), "Saved successfully");
          view.getDio().setVisible(false);
        }
      } catch (Exception ex) {
        new ErrorDialog(ex, "Save enquiry");
      }
    }
    if (obj == view.getDateBtn()) {
      // The picker is given this controller and the key "dateTf".
      CustomDatePicker customDatePicker = new CustomDatePicker(this, "dateTf");
      AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
      customDatePicker.getDio().setVisible(true);
    }
    if (obj == view.getContactBtn()) {
      ContactDialogView contactDialogView =
          new ContactDialogView(this, "contact", "Select a client name");
      AppUtility.setDialogLocationInCenter(contactDialogView.getDio());
      contactDialogView.getDio().setVisible(true);
    }
    if (obj == view.getCloseBtn()) {
      view.getDio().setVisible(false);
      view.getDio().dispose();
    }
  }

  /**
   * Runs every check rather than stopping at the first, and shows one error dialog for each failed
   * rule. A null group selection fails both the group check and the property-type check, so it
   * shows two dialogs. The name field must contain some text.
   */
  private boolean isValidForm() {
    boolean isValid = true;
    String selectedGroupName = (String) view.getGroupNames().getSelectedItem();
    if (selectedGroupName == null) {
      JOptionPane.showMessageDialog(view.getDio(), "Group is mandatory", "Error",
          JOptionPane.ERROR_MESSAGE);
      isValid = false;
    }
    if (view.getNameTf().getText().isEmpty()) {
      JOptionPane.showMessageDialog(view.getDio(), "Name is mandatory", "Error",
          JOptionPane.ERROR_MESSAGE);
      isValid = false;
    }
    if (view.getGroupNames().getSelectedItem() == null) {
      JOptionPane.showMessageDialog(view.getDio(), "Property type is mandatory", "Error",
          JOptionPane.ERROR_MESSAGE);
      isValid = false;
    }
    return isValid;
  }

  public EnquiryRecordView getView() {
    return view;
  }


}
