/*
 * Backs a contact-picker dialog: it fills a group combo box from the shared group cache, fills a
 * contact combo box with the names in the chosen group, and on Select writes the chosen name and
 * its looked-up id into whichever calling screen the dialog holds. The caller screen is found at
 * runtime by testing the type of the dialog's stored object, and its field name string picks which
 * target field gets the value. The New Record button opens a separate contact form in a blank
 * state. One instance listens to all four controls and branches on the event source.
 */
package com.talrotia.bhardwaj.controller.common;

import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.controller.enquiry.EnquiryRecordController;
import com.talrotia.bhardwaj.controller.project.ManageProjectViewController;
import com.talrotia.bhardwaj.controller.property.PropertyController;
import com.talrotia.bhardwaj.controller.property.PropertyForSellController;
import com.talrotia.bhardwaj.controller.property.PropertyOnRentController;
import com.talrotia.bhardwaj.controller.property.PropertyRecordController;
import com.talrotia.bhardwaj.controller.settings.ManageTeamController;
import com.talrotia.bhardwaj.service.contact.ContactService;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.property.PropertyRecordView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.swing.ImageIcon;

/**
 * Single listener for the dialog's buttons and group combo box; each branch in actionPerformed is
 * chosen by comparing the event source to a view control.
 */
public class ContactDialogController implements ActionListener {

    private final ContactDialogView view;
    private final ContactService contactService;
    /**
     * Contact form built once per controller and reused each time New Record is pressed, so it
     * must be reset before every showing.
     */
    private final ContactRecordView contactRecordView;

    public ContactDialogController(ContactDialogView view) {
        this.view = view;
        contactService = new ContactServiceImpl();
        contactRecordView = new ContactRecordView();
        // Listeners are attached before the combo boxes are filled, and contacts are loaded after
        // groups so the contact list matches whichever group ends up selected.
        addActionEvent();
        populateContactGroup();
        populateContacts();
    }

    private void addActionEvent() {
        view.getCancelBtn().addActionListener(this);
        view.getSelectBtn().addActionListener(this);
        view.getNewRecordBtn().addActionListener(this);
        view.getContactGroupCb().addActionListener(this);
    }

    public void populateContactGroup() {
        try {
            view.getContactGroupCb().removeAllItems();
            Map<Integer, String> contactGroupDts = ContactGroupCache.getGroupIdToNameMap();
            // Items are added in the map's iteration order, so the combo box order follows the
            // cache's map rather than any sort done here.
            contactGroupDts.forEach((key, value) -> view.getContactGroupCb().addItem(value));
        } catch (Exception e) {
            new ErrorDialog(e, "populateContactGroup");
        }
    }

    public void populateContacts() {
        // A null selection, as when the group box is empty, skips the whole reload, leaving the
        // contact box and Select button as they were.
        String contactGroup = (String) view.getContactGroupCb().getSelectedItem();
        if (contactGroup != null) {
            try {
                view.getContactCb().removeAllItems();
                Map<Integer, String> contacts = contactService.loadContactNamesByGroup(contactGroup);
                contacts.forEach((key, value) -> view.getContactCb().addItem(value));
                // Select is disabled when the group has no contacts, so the Select branch only
                // runs while the contact box has entries.
                view.getSelectBtn().setEnabled(!contacts.isEmpty());
            } catch (Exception e) {
                new ErrorDialog(e, "populateContacts");
            }
        }
    }

    public void loadGroups() {
        try {
            contactRecordView.getGroupNames().removeAllItems();
            Map<Integer, String> contactGroupDts = ContactGroupCache.getGroupIdToNameMap();
            // Fills the contact form's own group list from the same cache, kept apart from the
            // dialog's group box.
            contactGroupDts.forEach((key, value) -> contactRecordView.getGroupNames().addItem(value));
        } catch (Exception e) {
            new ErrorDialog(e, "loadGroups");
        }
    }

    private void resetContactRecordForm() {
        // All three ids are set back to zero along with the text fields, so nothing from a
        // previously shown contact stays in the reused form.
        contactRecordView.setContactId(0);
        contactRecordView.setNumberId(0);
        contactRecordView.setAddressId(0);
        contactRecordView.getNameField().setText("");
        // requireNonNull makes a missing placeholder image on the classpath fail here with an
        // exception rather than set a null icon.
        contactRecordView.getImagePreview().setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png"))));
        contactRecordView.getRemoveImageBtn().setEnabled(false);
        contactRecordView.getAddressField().setText("");
        contactRecordView.getAreaField().setText("");
        contactRecordView.getCityField().setText("");
        contactRecordView.getPinField().setText("");
        contactRecordView.getPhoneNoField().setText("");
        contactRecordView.getComment().setText("");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == view.getNewRecordBtn()) {
            loadGroups();
            contactRecordView.getDio().setTitle("New Record");
            contactRecordView.getUpdateBtn().setVisible(false);
            contactRecordView.getSaveBtn().setVisible(true);
            resetContactRecordForm();
            // Disables tabs 1 through 5 and selects tab 0, so a new record starts on the first tab
            // only; the tab pane needs at least six tabs or setEnabledAt throws.
            IntStream.rangeClosed(1, 5).forEachOrdered(index -> contactRecordView.getMainTabs().setEnabledAt(index, false));
            contactRecordView.getMainTabs().setSelectedIndex(0);
            contactRecordView.getDio().setVisible(true);
            // Groups and contacts are reloaded after the form is shown, so the dialog's lists are
            // rebuilt from the cache and service once setVisible returns.
            populateContactGroup();
            populateContacts();
        }
        if (e.getSource() == view.getCancelBtn()) {
            view.getDio().setVisible(false);
            // Cancel disposes the dialog, whereas a Select only hides it.
            view.getDio().dispose();
        }
        if (e.getSource() == view.getContactGroupCb()) {
            // A change of group swaps the contact list for that group's names.
            populateContacts();
        }
        if (e.getSource() == view.getSelectBtn()) {
            String contactGroup = (String) view.getContactGroupCb().getSelectedItem();
            String contactName = (String) view.getContactCb().getSelectedItem();
            try {
                 // The id is looked up by group and name together, so the same name can map to
                 // different ids in different groups.
                 int contactId = contactService.fetchContactId(contactGroup, contactName);
                assert contactName != null;
                contactName = contactName.replace("\\.", "");
                // Each branch tests the stored caller's type, then the field name picks the target
                // field; for example a PropertyOnRentController with field name "rentedBy" gets
                // the name in its rented-by field and the id as its rented-by contact id.
                if (view.getObject() instanceof PropertyRecordController) {
                    // This caller is reached through static getters on the record view, not
                    // through the controller instance.
                    PropertyRecordView.getOfferedByNameTf().setText(contactName);
                    PropertyRecordView.getOfferedByNameIdTf().setText(String.valueOf(contactId));
                } else if (view.getObject() instanceof PropertyOnRentController propertyOnRentController) {
                    if ("owner".equals(view.getFieldName())) {
                        propertyOnRentController.getView().getOwnerTf().setText(contactName);
                        propertyOnRentController.getView().setOwnerContactId(contactId);
                    } else if ("rentedBy".equals(view.getFieldName())) {
                        propertyOnRentController.getView().getRentedByTf().setText(contactName);
                        propertyOnRentController.getView().setRentedByContactId(contactId);
                    } else {
                        propertyOnRentController.getView().getTenantTf().setText(contactName);
                        propertyOnRentController.getView().setTenantContactId(contactId);
                    }
                } else if (view.getObject() instanceof PropertyForSellController propertyForSellController) {
                    if ("buyer".equals(view.getFieldName())) {
                        propertyForSellController.getView().getBuyerTf().setText(contactName);
                        propertyForSellController.getView().setBuyerContactId(contactId);
                    } else if ("seller".equals(view.getFieldName())) {
                        propertyForSellController.getView().getSellerTf().setText(contactName);
                        propertyForSellController.getView().setSellerContactId(contactId);
                    } else {
                        propertyForSellController.getView().getSellByTf().setText(contactName);
                        propertyForSellController.getView().setSaleByContactId(contactId);
                    }
                } else if (view.getObject() instanceof PropertyController propertyController) {
                    if ("selectedName".equals(view.getFieldName())) {
                        // Unlike the other callers, this label shows the group next to the name,
                        // padded with a leading space, e.g. " Name - Group".
                        propertyController.getView().getSelectedContactName().setText(" " + contactName + " - " + contactGroup);
                        propertyController.getView().setSelectedContactId(contactId);
                    }
                } else if (view.getObject() instanceof EnquiryRecordController enquiryRecordController) {
                    if ("contact".equals(view.getFieldName())) {
                        enquiryRecordController.getView().getNameTf().setText(contactName);
                        enquiryRecordController.getView().setSelectedContactId(contactId);
                    }
                } else if (view.getObject() instanceof ManageTeamController manageTeamController) {
                    if ("selectedName".equals(view.getFieldName())) {
                        manageTeamController.setContactId(contactId);
                        manageTeamController.getView().getTeamMemberNameField().setText(contactName);
                        // The team save button is enabled only once a contact has been picked
                        // here.
                        manageTeamController.getView().getSaveBtn().setEnabled(true);
                    }
                } else if (view.getObject() instanceof ManageProjectViewController manageProjectViewController) {
                    if ("builder".equals(view.getFieldName())) {
                        manageProjectViewController.getView().setBuilderContactId(contactId);
                        manageProjectViewController.getView().getBuilderNameTf().setText(contactName);
                    } else {
                        manageProjectViewController.getView().setArchitectContactId(contactId);
                        manageProjectViewController.getView().getArchitectNameTf().setText(contactName);
                    }
                }
            } catch (Exception ex) {
                // On a lookup failure or a null contact name, the error dialog is shown and no
                // caller field is written.
                new ErrorDialog(ex, "getSelectBtn");
            }
            // Runs after both success and error, so the picker always closes on Select; it is
            // hidden but not disposed.
            view.getDio().setVisible(false);
        }
    }
}
