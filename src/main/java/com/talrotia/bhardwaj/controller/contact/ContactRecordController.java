/*
 * Drives a contact record dialog. The controller registers itself as action, tab-change and
 * table-selection listener on the view's buttons, popup items, tab pane and tables, and sends each
 * event on to the record service. The first tab saves the basic record: name, group, comment,
 * image path, one home address and one mobile number. The ids the service returns are written back
 * onto the view, and only then are tabs 1 to 5 enabled. Each later tab owns a table that is
 * reloaded from the service by contact id when the tab is selected, refreshed, or after a save,
 * update or delete in its dialog; update and delete take the record id from the table's last
 * column.
 */
package com.talrotia.bhardwaj.controller.contact;

import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.model.contact.ContactAdditionalInfo;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactEvent;
import com.talrotia.bhardwaj.model.contact.ContactLinks;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.service.contact.ContactRecordService;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.service.contact.ContactService;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.view.common.CustomDatePicker;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.contact.ManageGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * One instance serves one view, and this same object is the listener for every registered
 * component, so each handler tells events apart by comparing the source by reference with the
 * view's components.
 */
public class ContactRecordController implements ActionListener, ChangeListener, ListSelectionListener {

    /**
     * The view holds the working state, including the current contact, address and number ids; the
     * controller reads and writes those ids on the view rather than keeping copies.
     */
    private final ContactRecordView view;
    /**
     * Built here rather than passed in; every load, save, update and delete of the contact and its
     * sub-records in this class goes through this service.
     */
    private final ContactRecordService service;
    private final ContactService contactService;
    /**
     * A single group dialog is created with the controller and reused on each press of the
     * new-group button; its title, buttons, field and error label are reset before each showing.
     */
    private final ManageGroup manageGroupView;
    /**
     * Starts empty and is sent to the service as the contact's image path on the next save. Removing
     * the image stores "-" here rather than an empty string, so the two values reach the service
     * differently.
     */
    private String imagePath = "";
    /**
     * Null until the first approved image choice. After that it holds the parent folder of the
     * chosen file, so the next chooser opens in the same place.
     */
    private String lastOpenedDirectory;
    /**
     * Validation messages. SAVE_AS_MANDATORY is used by the event update, email and phone-number
     * dialogs, while the other checks still pass their message text inline.
     */
    private static final String SAVE_AS_MANDATORY = "Save as is mandatory";
    private static final String DATE_MANDATORY = "Date is mandatory";
    private static final String VALUE_MANDATORY = "Value is mandatory";

    /**
     * Read by saveOrUpdateContactBasicDetails when it builds the record sent to the service.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Set to the chosen file's path after browsing, to "-" after removal, and back to an empty
     * string after a save or when the dialog is closed with the cancel button.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Order matters only in that every listener is attached before the user can act. Row height is
     * raised last, after the five tables are reachable through the view. The group combo is not
     * filled here.
     */
    public ContactRecordController(final ContactRecordView view) {
        this.view = view;
        this.service = new ContactRecordServiceImpl();
        this.manageGroupView = new ManageGroup();
        this.contactService = new ContactServiceImpl();
        addActionEvents();
        addToolTip();
        addTableSelectionEvent();
        view.getMainTabs().addChangeListener(this);
        increaseTableRowHeight();
    }

    /**
     * Applies the zoom-in step twice to each of the five tables, address, number, email, event and
     * additional info, so they all start two steps above the size the view gives them.
     */
    private void increaseTableRowHeight() {
        AppUtility.tableZoomInZoomOut(true, view.getAddressTable());
        AppUtility.tableZoomInZoomOut(true, view.getAddressTable());

        AppUtility.tableZoomInZoomOut(true, view.getContactTable());
        AppUtility.tableZoomInZoomOut(true, view.getContactTable());

        AppUtility.tableZoomInZoomOut(true, view.getEmailTable());
        AppUtility.tableZoomInZoomOut(true, view.getEmailTable());

        AppUtility.tableZoomInZoomOut(true, view.getEventTable());
        AppUtility.tableZoomInZoomOut(true, view.getEventTable());

        AppUtility.tableZoomInZoomOut(true, view.getAdditionalInfoTable());
        AppUtility.tableZoomInZoomOut(true, view.getAdditionalInfoTable());
    }

    /**
     * Only the six controls of the main dialog get tooltips here; the per-table buttons and popup
     * items keep whatever the view sets.
     */
    private void addToolTip() {
        view.getAddNewGroup().setToolTipText("Add new group");
        view.getBrowseImageBtn().setToolTipText("Select image for this contact");
        view.getRemoveImageBtn().setToolTipText("Remove image");
        view.getSaveBtn().setToolTipText("Save record");
        view.getUpdateBtn().setToolTipText("Update record");
        view.getCancelBtn().setToolTipText("Close");
    }

    /**
     * Each table's selection model reports to valueChanged, which turns that table's update and
     * delete controls on or off as the selection changes.
     */
    private void addTableSelectionEvent() {
        view.getAddressSelectionModel().addListSelectionListener(this);
        view.getContactSelectionModel().addListSelectionListener(this);
        view.getEmailSelectionModel().addListSelectionListener(this);
        view.getEventSelectionModel().addListSelectionListener(this);
        view.getAdditionalInfoSelectionModel().addListSelectionListener(this);
    }

    /**
     * Registers this controller on each button and popup item that actionPerformed tests for. A
     * control left out here would never reach its branch, even though the branch exists.
     */
    private void addActionEvents() {
        view.getBrowseImageBtn().addActionListener(this);
        view.getRemoveImageBtn().addActionListener(this);
        view.getAddNewGroup().addActionListener(this);
        view.getCancelBtn().addActionListener(this);
        view.getSaveBtn().addActionListener(this);
        view.getUpdateBtn().addActionListener(this);

        view.getAddAddressBtn().addActionListener(this);
        view.getDeleteAddressBtn().addActionListener(this);
        view.getUpdateAddressBtn().addActionListener(this);
        view.getSaveAddressBtn().addActionListener(this);
        view.getUpdateAddrBtn().addActionListener(this);
        view.getCloseAddressBtn().addActionListener(this);
        view.getAddrZoomInBtn().addActionListener(this);
        view.getAddrZoomOutBtn().addActionListener(this);

        view.getAddrAddPopupMenu().addActionListener(this);
        view.getAddrUpdatePopupMenu().addActionListener(this);
        view.getAddrDeletePopupMenu().addActionListener(this);
        view.getAddrRefPopupMenu().addActionListener(this);

        view.getAddContactBtn().addActionListener(this);
        view.getUpdateContactBtn().addActionListener(this);
        view.getDeleteContactBtn().addActionListener(this);
        view.getContactDioSaveBtn().addActionListener(this);
        view.getContactDioUpdateBtn().addActionListener(this);
        view.getContactDioCloseBtn().addActionListener(this);
        view.getContactZoomInBtn().addActionListener(this);
        view.getContactZoomOutBtn().addActionListener(this);

        view.getContactAddPopupMenu().addActionListener(this);
        view.getContactUpdatePopupMenu().addActionListener(this);
        view.getContactDeletePopupMenu().addActionListener(this);
        view.getContactRefPopupMenu().addActionListener(this);

        view.getAddEmailBtn().addActionListener(this);
        view.getUpdateEmailBtn().addActionListener(this);
        view.getDeleteEmailBtn().addActionListener(this);
        view.getEmailDioSaveBtn().addActionListener(this);
        view.getEmailDioUpdateBtn().addActionListener(this);
        view.getEmailDioCloseBtn().addActionListener(this);
        view.getEmailZoomInBtn().addActionListener(this);
        view.getEmailZoomOutBtn().addActionListener(this);

        view.getEmailAddPopupMenu().addActionListener(this);
        view.getEmailUpdatePopupMenu().addActionListener(this);
        view.getEmailDeletePopupMenu().addActionListener(this);
        view.getEmailRefPopupMenu().addActionListener(this);

        view.getAddEventBtn().addActionListener(this);
        view.getUpdateEventBtn().addActionListener(this);
        view.getDeleteEventBtn().addActionListener(this);
        view.getEventDioSaveBtn().addActionListener(this);
        view.getEventDioUpdateBtn().addActionListener(this);
        view.getEventDioCloseBtn().addActionListener(this);
        view.getEventDioDateBtn().addActionListener(this);
        view.getEventZoomInBtn().addActionListener(this);
        view.getEventZoomOutBtn().addActionListener(this);

        view.getEventAddPopupMenu().addActionListener(this);
        view.getEventUpdatePopupMenu().addActionListener(this);
        view.getEventDeletePopupMenu().addActionListener(this);
        view.getEventRefPopupMenu().addActionListener(this);

        view.getAddAdditionalInfoBtn().addActionListener(this);
        view.getUpdateAdditionalInfoBtn().addActionListener(this);
        view.getDeleteAdditionalInfoBtn().addActionListener(this);
        view.getAddiInfoDioSaveBtn().addActionListener(this);
        view.getAddiInfoDioUpdateBtn().addActionListener(this);
        view.getAddiInfoDioCloseBtn().addActionListener(this);
        view.getAddiZoomInBtn().addActionListener(this);
        view.getAddiZoomOutBtn().addActionListener(this);

        view.getAddiAddPopupMenu().addActionListener(this);
        view.getAddiUpdatePopupMenu().addActionListener(this);
        view.getAddiDeletePopupMenu().addActionListener(this);
        view.getAddiRefPopupMenu().addActionListener(this);

    }

    /**
     * Populate the group names combo box from the group cache
     */
    private void populateContactGroup() {
        // Clearing first stops repeated calls, such as the one after adding a group, from listing
        // names twice. Only names go into the combo, in the map's iteration order; a save maps the
        // chosen name back to its id through the same cache.
        try {
            view.getGroupNames().removeAllItems();
            Map<Integer, String> contactGroupDts = ContactGroupCache.getGroupIdToNameMap();
            contactGroupDts.forEach((key, value) -> view.getGroupNames().addItem(value));
        } catch (Exception e) {
            // A failure is reported through ErrorDialog. Because items are added one by one, a
            // failure partway through can leave the combo partly filled.
            new ErrorDialog(e, "populateContactGroup");
        }
    }

    //check UI Validation
    private boolean isBasicFormValid() {
        // The three checks are separate ifs, not a chain, so one click can raise up to three
        // dialogs. The result is false if any check failed. A null selection means no group is
        // chosen, as when the combo holds no items.
        boolean isValid = true;
        String selectedGroupName = (String) view.getGroupNames().getSelectedItem();
        if (selectedGroupName == null) {
            JOptionPane.showMessageDialog(view.getDio(), "Group is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            isValid = false;
        }
        // Trims before testing, so a name made only of spaces counts as empty here.
        if (view.getNameField().getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Name is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getNameField().requestFocus();
            isValid = false;
        }
        // Runs even when the empty-name check has already failed, so the same field can produce a
        // second message on the same click.
        if (!AppUtility.isValidText(view.getNameField().getText())) {
            JOptionPane.showMessageDialog(view.getDio(), "Please enter valid name", "Error", JOptionPane.ERROR_MESSAGE);
            view.getNameField().requestFocus();
            isValid = false;
        }
        return isValid;
    }

    /**
     * True when any one of the four address fields on the first tab has text. Spaces count as text
     * because only isEmpty is used. This test alone decides whether
     * saveOrUpdateContactBasicDetails writes an address.
     */
    private boolean isAddressNotEmpty() {
        return !view.getAddressField().getText().isEmpty() || !view.getAreaField().getText().isEmpty()
                || !view.getCityField().getText().isEmpty() || !view.getPinField().getText().isEmpty();
    }

    /**
     * Save or update contact basic details including Address and Phone numbers
     *
     * @throws Exception will be thrown to the caller
     */
    private void saveOrUpdateContactBasicDetails() throws Exception {
        // The record carries the view's current contact id along with the name, comment, pending
        // image path and group id. The group id is looked up from the cache by the selected name.
        // The id the service returns then replaces the view's id whichever case applied.
        String selectedGroupName = (String) view.getGroupNames().getSelectedItem();
        final ContactRecord contactRecord = new ContactRecord.Builder().name(view.getNameField().getText()).comments(view.getComment().getText()).imagePath(getImagePath()).groupId(ContactGroupCache.getGroupIdByName(selectedGroupName)).contactId(view.getContactId()).build();
        final int contactId = service.save(contactRecord);
        // Storing the returned id is what lets stateChanged show Update instead of Save. It also
        // lets the sub-record tabs load and save rows for this contact.
        view.setContactId(contactId);
        setImagePath(""); // the chosen photo is stored now, so the next contact does not get it
        // The address from the first tab is always tagged Home and marked primary. A view address
        // id of 0 means none has been saved yet, so the address is inserted and its new id kept on
        // the view; any other id updates that row. Example: a first save returns address id 7, so
        // the next save of the same dialog calls updateAddress with id 7.
        if (isAddressNotEmpty()) {
            final ContactAddress contactAddress = new ContactAddress.Builder().addressTagAs("Home").addressId(view.getAddressId()).address(view.getAddressField().getText()).area(view.getAreaField().getText()).city(view.getCityField().getText()).pin(view.getPinField().getText()).isPrimary(true).contactId(contactId).build();
            if (view.getAddressId() == 0) {
                final int addressId = service.saveAddress(contactAddress);
                view.setAddressId(addressId);
            } else {
                service.updateAddress(contactAddress);
            }
        }
        // Same pattern for the phone field, tagged Mobile and marked primary. An empty field skips
        // the number entirely, so clearing it after a save leaves the stored number as it was.
        if (!view.getPhoneNoField().getText().isEmpty()) {
            final ContactNumber contactNumber = new ContactNumber.Builder().contactNumberId(view.getNumberId()).contactTagAs("Mobile").contactValue(view.getPhoneNoField().getText()).contactId(contactId).isPrimary(true).build();
            if (view.getNumberId() == 0) {
                final int contactNumberId = service.saveContact(contactNumber);
                view.setNumberId(contactNumberId);
            } else {
                service.updateContact(contactNumber);
            }
        }
        // rangeClosed(1, 5) enables tabs 1, 2, 3, 4 and 5. They are enabled only once the record
        // has an id, since each of them loads and saves rows keyed by the contact id.
        IntStream.rangeClosed(1, 5).forEachOrdered(index -> view.getMainTabs().setEnabledAt(index, true));
    }

    /**
     * Load all addresses of a contact into the address table
     *
     * @throws Exception will be thrown to the caller
     */
    private void loadContactAddress() throws Exception {
        // Fetches by the view's contact id and clears the model to zero rows. For each address it
        // then appends a blank eight-column row and fills it. Column 0 is a one-based serial, so
        // index 0 shows "1". Column 6 shows "Yes" only for the primary address. Column 7 holds the
        // address id, which update and delete later cast back to int.
        final List<ContactAddress> contactAddresses = service.loadContactAddress(view.getContactId());
        view.getAddressDefaultTableModel().setRowCount(0);
        IntStream.range(0, contactAddresses.size()).forEach(index -> {
            view.getAddressDefaultTableModel().addRow(new Object[]{"", "", "", "", "", "", "", ""});
            view.getAddressTable().setValueAt(String.valueOf(index + 1), index, 0);
            view.getAddressTable().setValueAt(contactAddresses.get(index).addressTagAs(), index, 1);
            view.getAddressTable().setValueAt(contactAddresses.get(index).address(), index, 2);
            view.getAddressTable().setValueAt(contactAddresses.get(index).area(), index, 3);
            view.getAddressTable().setValueAt(contactAddresses.get(index).city(), index, 4);
            view.getAddressTable().setValueAt(contactAddresses.get(index).pin(), index, 5);
            view.getAddressTable().setValueAt(contactAddresses.get(index).isPrimary() ? "Yes" : "", index, 6);
            view.getAddressTable().setValueAt(contactAddresses.get(index).addressId(), index, 7);   // id
            // Set on every pass of the loop. With a sorter active, JTable's getSelectedRow and
            // getValueAt both work in view order, which keeps the id lookups in the handlers
            // matched to the row the user picked.
            view.getAddressTable().setAutoCreateRowSorter(true);
        });
        // Once the rows are filled, the zoom is applied to the table again, in and then out.
        AppUtility.tableZoomInZoomOut(true, view.getAddressTable());
        AppUtility.tableZoomInZoomOut(false, view.getAddressTable());
    }

    /**
     * Load all Phone numbers assigned to contact
     *
     * @throws Exception will be thrown to the caller
     */
    private void loadContactNumbers() throws Exception {
        // Same refill pattern in five columns: serial, tag, number, "Yes" for the primary number,
        // and the number id in column 4, which the delete and update handlers read.
        final List<ContactNumber> contactNumbers = service.loadContacts(view.getContactId());
        view.getContactDefaultTableModel().setRowCount(0);
        IntStream.range(0, contactNumbers.size()).forEach(index -> {
            view.getContactDefaultTableModel().addRow(new Object[]{"", "", "", "", ""});
            view.getContactTable().setValueAt(String.valueOf(index + 1), index, 0);
            view.getContactTable().setValueAt(contactNumbers.get(index).contactTagAs(), index, 1);
            view.getContactTable().setValueAt(contactNumbers.get(index).contactValue(), index, 2);
            view.getContactTable().setValueAt(contactNumbers.get(index).isPrimary() ? "Yes" : "", index, 3);
            view.getContactTable().setValueAt(contactNumbers.get(index).contactNumberId(), index, 4);   // id
            view.getContactTable().setAutoCreateRowSorter(true);
        });
        AppUtility.tableZoomInZoomOut(true, view.getContactTable());
        AppUtility.tableZoomInZoomOut(false, view.getContactTable());
    }

    /**
     * Load all Email and Url assigned to contact
     *
     * @throws Exception will be thrown to the caller
     */
    private void loadContactEmails() throws Exception {
        // Column 1 holds the link type and column 2 its tag, column 3 the value and column 4 the
        // link id. The email update opener relies on exactly this order when it copies a row back
        // into the dialog.
        final List<ContactLinks> contactLinks = service.loadLinks(view.getContactId());
        view.getEmailDefaultTableModel().setRowCount(0);
        IntStream.range(0, contactLinks.size()).forEach(index -> {
            view.getEmailDefaultTableModel().addRow(new Object[]{"", "", "", "", ""});
            view.getEmailTable().setValueAt(String.valueOf(index + 1), index, 0);
            view.getEmailTable().setValueAt(contactLinks.get(index).linkType(), index, 1);
            view.getEmailTable().setValueAt(contactLinks.get(index).tagAs(), index, 2);
            view.getEmailTable().setValueAt(contactLinks.get(index).value(), index, 3);
            view.getEmailTable().setValueAt(contactLinks.get(index).linkId(), index, 4);  // id
            view.getEmailTable().setAutoCreateRowSorter(true);
        });
        AppUtility.tableZoomInZoomOut(true, view.getEmailTable());
        AppUtility.tableZoomInZoomOut(false, view.getEmailTable());
    }

    /**
     * Load all Contact Events
     *
     * @throws Exception will be thrown to the caller
     */
    private void loadContactEvents() throws Exception {
        // The date is shown as the string the service returns. The same string is later copied
        // into the dialog's date field and sent back unchanged on update. The event id sits in
        // column 3.
        final List<ContactEvent> contactEvents = service.loadEvents(view.getContactId());
        view.getEventDefaultTableModel().setRowCount(0);
        IntStream.range(0, contactEvents.size()).forEach(index -> {
            view.getEventDefaultTableModel().addRow(new Object[]{"", "", "", ""});
            view.getEventTable().setValueAt(String.valueOf(index + 1), index, 0); // S.No
            view.getEventTable().setValueAt(contactEvents.get(index).eventTagAs(), index, 1); // Save as
            view.getEventTable().setValueAt(contactEvents.get(index).date(), index, 2); // Date
            view.getEventTable().setValueAt(contactEvents.get(index).eventId(), index, 3);  // id
            view.getEventTable().setAutoCreateRowSorter(true);
        });
        AppUtility.tableZoomInZoomOut(true, view.getEventTable());
        AppUtility.tableZoomInZoomOut(false, view.getEventTable());
    }

    /**
     * Load all the contact additional info details
     *
     * @throws Exception will be thrown to the caller
     */
    private void loadContactAdditionalInfo() throws Exception {
        // Four columns: serial, tag, details and the record id in column 3. Update and delete read
        // that id back by casting to int.
        final List<ContactAdditionalInfo> contactAdditionalInfo = service.loadAdditionalInfo(view.getContactId());
        view.getAdditionalInfoDefaultTableModel().setRowCount(0);
        IntStream.range(0, contactAdditionalInfo.size()).forEach(index -> {
            view.getAdditionalInfoDefaultTableModel().addRow(new Object[]{"", "", "", ""});
            view.getAdditionalInfoTable().setValueAt(String.valueOf(index + 1), index, 0); // S.No
            view.getAdditionalInfoTable().setValueAt(contactAdditionalInfo.get(index).tagAs(), index, 1); // Save as
            view.getAdditionalInfoTable().setValueAt(contactAdditionalInfo.get(index).value(), index, 2); // Details
            view.getAdditionalInfoTable().setValueAt(contactAdditionalInfo.get(index).id(), index, 3);  // id
            view.getAdditionalInfoTable().setAutoCreateRowSorter(true);
        });
        AppUtility.tableZoomInZoomOut(true, view.getAdditionalInfoTable());
        AppUtility.tableZoomInZoomOut(false, view.getAdditionalInfoTable());
    }

    /**
     * One handler for every registered control. The blocks are separate ifs, not else-ifs, so each
     * test runs on every event, but only the block whose control matches acts. Most blocks catch
     * their own exceptions and report them through ErrorDialog, with a label naming the control.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        final Object obj = e.getSource();
        //***************************     Additional Info Dio ***************************
        if (obj == view.getAddiZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getAdditionalInfoTable());
        }
        if (obj == view.getAddiZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getAdditionalInfoTable());
        }
        //***************************     Event Dio ***************************
        if (obj == view.getEventZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getEventTable());
        }
        if (obj == view.getEventZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getEventTable());
        }
        //***************************     Email Dio ***************************
        if (obj == view.getEmailZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getEmailTable());
        }
        if (obj == view.getEmailZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getEmailTable());
        }
        //***************************     Contact Dio ***************************
        if (obj == view.getContactZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getContactTable());
        }
        if (obj == view.getContactZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getContactTable());
        }
        //***************************     Address Dio ***************************
        if (obj == view.getAddrZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getAddressTable());
        }
        if (obj == view.getAddrZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getAddressTable());
        }
        // ******************************** Open Calendar Dio ***************************************
        if (obj == view.getEventDioDateBtn()) {
            // The picker receives this controller and the "eventDate" key, and is centred before
            // being shown.
            final CustomDatePicker customDatePicker = new CustomDatePicker(this, "eventDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }
        // *** Additional Info Dio *** Update Additional Info
        if (obj == view.getAddiInfoDioUpdateBtn()) {
            // Both fields must be non-blank, and a field of spaces counts as blank. On a failed
            // check the dialog stays open with focus on the field. It closes only after the update
            // succeeds and the table has been reloaded.
            if (view.getAddiInfoDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Save as is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddiInfoDioTagAsTf().requestFocus();
            } else if (view.getAddiInfoDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Details is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddiInfoDioValueTf().requestFocus();
            } else {
                try {
                    // The id comes from column 3 of the selected row, so this relies on the dialog
                    // having been opened through the update action while a row was selected.
                    final int row = view.getAdditionalInfoTable().getSelectedRow();
                    final int id = (int) view.getAdditionalInfoTable().getValueAt(row, 3);
                    service.updateAdditionalInfo(new ContactAdditionalInfo.Builder().tagAs(view.getAddiInfoDioTagAsTf().getText()).value(view.getAddiInfoDioValueTf().getText()).id(id).build());
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully updated !");
                    loadContactAdditionalInfo();
                    view.getAddiInfoDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getAddiInfoDioUpdateBtn");
                }
            }
        }
        // *** Additional Info Dio *** Delete
        if (obj == view.getDeleteAdditionalInfoBtn() || obj == view.getAddiDeletePopupMenu()) {
            // Does nothing when no row is selected. Only an explicit Yes deletes, so No, Cancel or
            // closing the confirm box keeps the row. The table is then reloaded from the service,
            // so serial numbers are counted afresh.
            try {
                final int row = view.getAdditionalInfoTable().getSelectedRow();
                if (row >= 0) {
                    final int choose = JOptionPane.showConfirmDialog(view.getDio(), "Are you sure to delete ?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                    if (choose == JOptionPane.YES_OPTION) {
                        final int id = (int) view.getAdditionalInfoTable().getValueAt(row, 3);
                        service.deleteAdditionalInfo(id);
                        JOptionPane.showMessageDialog(view.getDio(), "Successfully deleted !", "Delete", JOptionPane.INFORMATION_MESSAGE);
                        loadContactAdditionalInfo();
                    }
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "getDeleteAdditionalInfoBtn");
            }
        }
        // *** Additional Info Dio *** Save
        if (obj == view.getAddiInfoDioSaveBtn()) {
            // Same required fields as update. The new row is tied to the view's contact id and
            // carries no id of its own; the reload shows the id the service assigned.
            if (view.getAddiInfoDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Save as is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddiInfoDioTagAsTf().requestFocus();
            } else if (view.getAddiInfoDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Details is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddiInfoDioValueTf().requestFocus();
            } else {
                try {
                    service.saveAdditionalInfo(new ContactAdditionalInfo.Builder().tagAs(view.getAddiInfoDioTagAsTf().getText()).value(view.getAddiInfoDioValueTf().getText()).contactId(view.getContactId()).build());
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    loadContactAdditionalInfo();
                    view.getAddiInfoDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getAddiInfoDioSaveBtn");
                }
            }
        }
        // *** Additional Info Dio *** Update
        if (obj == view.getUpdateAdditionalInfoBtn() || obj == view.getAddiUpdatePopupMenu()) {
            // Switches the shared dialog to update mode by hiding Save and showing Update, then
            // copies the tag and details from columns 1 and 2. The row is read unchecked;
            // valueChanged enables this button and popup item only while a row is selected.
            view.getAddiInfoDioSaveBtn().setVisible(false);
            view.getAddiInfoDioUpdateBtn().setVisible(true);
            final int row = view.getAdditionalInfoTable().getSelectedRow();
            final String tagAs = (String) view.getAdditionalInfoTable().getValueAt(row, 1);
            final String value = (String) view.getAdditionalInfoTable().getValueAt(row, 2);
            view.getAddiInfoDioTagAsTf().setText(tagAs);
            view.getAddiInfoDioValueTf().setText(value);
            view.getAddiInfoDio().setTitle("Update Additional Information");
            view.getAddiInfoDio().setVisible(true);
        }
        // *** Additional Info Dio *** Add
        if (obj == view.getAddAdditionalInfoBtn() || obj == view.getAddiAddPopupMenu()) {
            // Clearing the fields stops values from an earlier update from showing up in a new
            // entry.
            view.getAddiInfoDioTagAsTf().setText("");
            view.getAddiInfoDioValueTf().setText("");

            view.getAddiInfoDioSaveBtn().setVisible(true);
            view.getAddiInfoDioUpdateBtn().setVisible(false);
            view.getAddiInfoDio().setTitle("New Additional Information");
            view.getAddiInfoDio().setVisible(true);
        }
        // *** Additional Info Dio *** Close
        if (obj == view.getAddiInfoDioCloseBtn()) {
            view.getAddiInfoDio().setVisible(false);
        }
        // *** Event Dio *** Update Events
        if (obj == view.getEventDioUpdateBtn()) {
            // The date is sent as typed, or as left by the picker, with no format check here. The
            // event id comes from column 3 of the selected row.
            if (view.getEventDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), SAVE_AS_MANDATORY, "Error", JOptionPane.ERROR_MESSAGE);
                view.getEventDioTagAsTf().requestFocus();
            } else if (view.getEventDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Date is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getEventDioValueTf().requestFocus();
            } else {
                try {
                    final int row = view.getEventTable().getSelectedRow();
                    final int eventId = (int) view.getEventTable().getValueAt(row, 3);
                    service.updateEvent(new ContactEvent.Builder().eventTagAs(view.getEventDioTagAsTf().getText()).date(view.getEventDioValueTf().getText()).eventId(eventId).build());
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully updated !");
                    loadContactEvents();
                    view.getEventDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getEventDioUpdateBtn");
                }
            }
        }
        // *** Event Dio *** Delete
        if (obj == view.getDeleteEventBtn() || obj == view.getEventDeletePopupMenu()) {
            try {
                final int row = view.getEventTable().getSelectedRow();
                if (row >= 0) {
                    final int choose = JOptionPane.showConfirmDialog(view.getDio(), "Are you sure to delete ?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                    if (choose == JOptionPane.YES_OPTION) {
                        final int eventId = (int) view.getEventTable().getValueAt(row, 3);
                        service.deleteEvent(eventId);
                        JOptionPane.showMessageDialog(view.getDio(), "Successfully deleted !", "Delete", JOptionPane.INFORMATION_MESSAGE);
                        loadContactEvents();
                    }
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "getDeleteEventBtn");
            }
        }
        // *** Event Dio *** Save Contact Event
        if (obj == view.getEventDioSaveBtn()) {
            // Same required fields as the update branch. A blank date shows its message but,
            // unlike update, does not move focus to the date field.
            if (view.getEventDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Event name is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getEventDioTagAsTf().requestFocus();
            } else if (view.getEventDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Date is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                try {
                    service.saveEvent(new ContactEvent.Builder().eventTagAs(view.getEventDioTagAsTf().getText()).date(view.getEventDioValueTf().getText()).contactId(view.getContactId()).build());
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !");
                    loadContactEvents();
                    view.getEventDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getEventDioSaveBtn");
                }
            }
        }
        // *** Event Dio *** Close
        if (obj == view.getEventDioCloseBtn()) {
            view.getEventDio().setVisible(false);
        }
        // *** Event Dio *** Add
        if (obj == view.getAddEventBtn() || obj == view.getEventAddPopupMenu()) {
            // New mode: Save is shown, Update hidden, both fields cleared and the title changed
            // before the dialog appears.
            view.getEventDioUpdateBtn().setVisible(false);
            view.getEventDioSaveBtn().setVisible(true);
            view.getEventDioTagAsTf().setText("");
            view.getEventDioValueTf().setText("");
            view.getEventDio().setTitle("New Event");
            view.getEventDio().setVisible(true);
        }
        // *** Event Dio *** Update
        if (obj == view.getUpdateEventBtn() || obj == view.getEventUpdatePopupMenu()) {
            // Copies the tag and date from columns 1 and 2 of the selected row. It relies on
            // valueChanged having enabled this control only while a row is selected.
            view.getEventDioUpdateBtn().setVisible(true);
            view.getEventDioSaveBtn().setVisible(false);
            final int row = view.getEventTable().getSelectedRow();
            final String eventTagAs = (String) view.getEventTable().getValueAt(row, 1);
            final String date = (String) view.getEventTable().getValueAt(row, 2);
            view.getEventDioTagAsTf().setText(eventTagAs);
            view.getEventDioValueTf().setText(date);
            view.getEventDio().setTitle("Update Event");
            view.getEventDio().setVisible(true);
        }
        // *** Email Dio *** Update Email/URL
        if (obj == view.getEmailDioUpdateBtn()) {
            // After both fields pass the non-blank check, the value is accepted when the selected
            // type is "Email" and the email check passes, or when the URL check passes. Otherwise
            // a message is shown and the dialog stays open. The link id comes from column 4.
            if (view.getEmailDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), SAVE_AS_MANDATORY, "Error", JOptionPane.ERROR_MESSAGE);
                view.getEmailDioTagAsTf().requestFocus();
            } else if (view.getEmailDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Value is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getEmailDioValueTf().requestFocus();
            } else {
                try {
                    final String type = (String) view.getEmailDioUrlType().getSelectedItem();
                    if (("Email".equals(type) && AppUtility.isValidEmail(view.getEmailDioValueTf().getText())) || AppUtility.isValidURL(view.getEmailDioValueTf().getText())) {
                        final int row = view.getEmailTable().getSelectedRow();
                        final int linkId = (int) view.getEmailTable().getValueAt(row, 4);
                        // The link type is read from the combo a second time when the object is
                        // built.
                        final ContactLinks contactLinks = new ContactLinks.Builder().linkType((String) view.getEmailDioUrlType().getSelectedItem()).tagAs(view.getEmailDioTagAsTf().getText()).value(view.getEmailDioValueTf().getText()).linkId(linkId).build();
                        service.updateLinks(contactLinks);
                        JOptionPane.showMessageDialog(view.getDio(), "Successfully updated !", "Success", JOptionPane.INFORMATION_MESSAGE);
                        view.getEmailDio().setVisible(false);
                        loadContactEmails();
                    } else {
                        JOptionPane.showMessageDialog(view.getDio(), "Please enter valid value", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getEmailDioUpdateBtn");
                }
            }
        }
        // *** Email Dio *** Save
        if (obj == view.getEmailDioSaveBtn()) {
            // Uses the same acceptance rule as update, but builds a new link tied to the view's
            // contact id and with no link id.
            if (view.getEmailDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), SAVE_AS_MANDATORY, "Error", JOptionPane.ERROR_MESSAGE);
                view.getEmailDioTagAsTf().requestFocus();
            } else if (view.getEmailDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), VALUE_MANDATORY, "Error", JOptionPane.ERROR_MESSAGE);
                view.getEmailDioValueTf().requestFocus();
            } else {
                final String type = (String) view.getEmailDioUrlType().getSelectedItem();
                try {
                    if (("Email".equals(type) && AppUtility.isValidEmail(view.getEmailDioValueTf().getText())) || AppUtility.isValidURL(view.getEmailDioValueTf().getText())) {
                        final ContactLinks contactLinks = new ContactLinks.Builder().linkType((String) view.getEmailDioUrlType().getSelectedItem()).tagAs(view.getEmailDioTagAsTf().getText()).value(view.getEmailDioValueTf().getText()).contactId(view.getContactId()).build();
                        service.saveLinks(contactLinks);
                        JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                        view.getEmailDio().setVisible(false);
                        loadContactEmails();
                    } else {
                        JOptionPane.showMessageDialog(view.getDio(), "Please enter valid value", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getEmailDioSaveBtn");
                }
            }
        }
        // *** Email Dio *** Delete
        if (obj == view.getDeleteEmailBtn() || obj == view.getEmailDeletePopupMenu()) {
            // Reads the link id from column 4. Only an explicit Yes in the confirm box deletes.
            try {
                final int row = view.getEmailTable().getSelectedRow();
                if (row >= 0) {
                    final int choose = JOptionPane.showConfirmDialog(view.getDio(), "Are you sure to delete ?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                    if (choose == JOptionPane.YES_OPTION) {
                        final int linkId = (int) view.getEmailTable().getValueAt(row, 4);
                        service.deleteLinks(linkId);
                        JOptionPane.showMessageDialog(view.getDio(), "Successfully deleted !", "Success", JOptionPane.INFORMATION_MESSAGE);
                        loadContactEmails();
                    }
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "getDeleteEmailBtn");
            }
        }
        // *** Email Dio *** Add
        if (obj == view.getAddEmailBtn() || obj == view.getEmailAddPopupMenu()) {
            // The type combo is not reset in new mode, so it keeps whatever type was last
            // selected.
            view.getEmailDioSaveBtn().setVisible(true);
            view.getEmailDioUpdateBtn().setVisible(false);
            view.getEmailDioTagAsTf().setText("");
            view.getEmailDioValueTf().setText("");
            view.getEmailDio().setTitle("New Email/URL");
            view.getEmailDio().setVisible(true);
        }
        // *** Email Dio***Update
        if (obj == view.getUpdateEmailBtn() || obj == view.getEmailUpdatePopupMenu()) {
            // Column 1 holds the link type and selects the type combo, column 2 holds the tag and
            // fills the tag field, and column 3 fills the value. This matches the layout written
            // by loadContactEmails.
            view.getEmailDioSaveBtn().setVisible(false);
            view.getEmailDioUpdateBtn().setVisible(true);
            final int row = view.getEmailTable().getSelectedRow();
            final String tagAs = (String) view.getEmailTable().getValueAt(row, 1);
            final String field = (String) view.getEmailTable().getValueAt(row, 2);
            final String value = (String) view.getEmailTable().getValueAt(row, 3);
            view.getEmailDioTagAsTf().setText(field);
            view.getEmailDioValueTf().setText(value);
            view.getEmailDioUrlType().setSelectedItem(tagAs);
            view.getEmailDio().setTitle("Update Email/URL");
            view.getEmailDio().setVisible(true);
        }
        // *** Email Dio*** Close
        if (obj == view.getEmailDioCloseBtn()) {
            view.getEmailDio().setVisible(false);
        }
        // *** Contact Dio*** Close
        if (obj == view.getContactDioCloseBtn()) {
            view.getContactDio().setVisible(false);
        }
        // *** Contact Dio*** Delete
        if (obj == view.getDeleteContactBtn() || obj == view.getContactDeletePopupMenu()) {
            // Deletes the phone number whose id sits in column 4 of the selected row, then reloads
            // the table.
            try {
                final int row = view.getContactTable().getSelectedRow();
                if (row >= 0) {
                    final int choose = JOptionPane.showConfirmDialog(view.getDio(), "Are you sure to delete ?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                    if (choose == JOptionPane.YES_OPTION) {
                        final int contactNumberId = (int) view.getContactTable().getValueAt(row, 4);
                        service.deleteContact(contactNumberId);
                        JOptionPane.showMessageDialog(view.getDio(), "Successfully deleted !", "Success", JOptionPane.INFORMATION_MESSAGE);
                        loadContactNumbers();
                    }
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "getDeleteContactBtn");
            }
        }
        // *** Contact Dio *** Update
        if (obj == view.getContactDioUpdateBtn()) {
            // The phone format is checked only after both fields pass the non-blank check. An
            // invalid number gets a plain message and the dialog stays open. The primary flag
            // comes from the checkbox, the contact id from the view, and the number id from column
            // 4.
            if (view.getContactDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), SAVE_AS_MANDATORY, "Error", JOptionPane.ERROR_MESSAGE);
                view.getContactDioTagAsTf().requestFocus();
            } else if (view.getContactDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Contact No is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getContactDioValueTf().requestFocus();
            } else if (AppUtility.isValidatePhoneNo(view.getContactDioValueTf().getText())) {
                final int row = view.getContactTable().getSelectedRow();
                final int contactNumberId = (int) view.getContactTable().getValueAt(row, 4);
                final ContactNumber contactNumber = new ContactNumber.Builder().contactTagAs(view.getContactDioTagAsTf().getText()).contactValue(view.getContactDioValueTf().getText()).isPrimary(view.getIsContactDioPrimary().isSelected()).contactNumberId(contactNumberId).contactId(view.getContactId()).build();
                try {
                    service.updateContact(contactNumber);
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully updated !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    view.getContactDio().setVisible(false);
                    loadContactNumbers();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getContactDioUpdateBtn");
                }
            } else {
                JOptionPane.showMessageDialog(view.getDio(), "Please enter valid contact no");
            }
        }
        // *** Contact Dio *** Save Phone Number
        if (obj == view.getContactDioSaveBtn()) {
            // Same checks as update. The saved number is tied to the view's contact id, and the
            // service assigns its id.
            if (view.getContactDioTagAsTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), SAVE_AS_MANDATORY, "Error", JOptionPane.ERROR_MESSAGE);
                view.getContactDioTagAsTf().requestFocus();
            } else if (view.getContactDioValueTf().getText().isBlank()) {
                JOptionPane.showMessageDialog(view.getDio(), "Contact No is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getContactDioValueTf().requestFocus();
            } else if (AppUtility.isValidatePhoneNo(view.getContactDioValueTf().getText())) {
                final ContactNumber contactNumber = new ContactNumber.Builder().contactTagAs(view.getContactDioTagAsTf().getText()).contactValue(view.getContactDioValueTf().getText()).isPrimary(view.getIsContactDioPrimary().isSelected()).contactId(view.getContactId()).build();
                try {
                    service.saveContact(contactNumber);
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    view.getContactDio().setVisible(false);
                    loadContactNumbers();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getContactDioSaveBtn");
                }
            } else {
                JOptionPane.showMessageDialog(view.getDio(), "Please enter valid contact no");
            }
        }
        // *** Contact Dio *** Add
        if (obj == view.getAddContactBtn() || obj == view.getContactAddPopupMenu()) {
            // New mode also clears the primary checkbox, so it does not carry over from an earlier
            // update.
            view.getContactDioUpdateBtn().setVisible(false);
            view.getContactDioSaveBtn().setVisible(true);
            view.getContactDioTagAsTf().setText("");
            view.getContactDioValueTf().setText("");
            view.getIsContactDioPrimary().setSelected(false);
            view.getContactDio().setTitle("New Contact");
            view.getContactDio().setVisible(true);
        }
        // *** Contact Dio*** Update
        if (obj == view.getUpdateContactBtn() || obj == view.getContactUpdatePopupMenu()) {
            // The primary box is ticked only when column 3 holds "Yes", the text
            // loadContactNumbers writes for primary rows; an empty cell leaves it clear.
            final int row = view.getContactTable().getSelectedRow();
            view.getContactDioTagAsTf().setText((String) view.getContactTable().getValueAt(row, 1));
            view.getContactDioValueTf().setText((String) view.getContactTable().getValueAt(row, 2));
            view.getIsContactDioPrimary().setSelected("Yes".equals(view.getContactTable().getValueAt(row, 3)));
            view.getContactDioUpdateBtn().setVisible(true);
            view.getContactDioSaveBtn().setVisible(false);
            view.getContactDio().setTitle("Update Contact");
            view.getContactDio().setVisible(true);
        }
        // *** Address Dio *** Update
        if (obj == view.getUpdateAddrBtn()) {
            // Only the tag and the first address line are required. They are tested with isEmpty
            // rather than isBlank, so a field of spaces passes here. Error messages belong to the
            // address dialog, while the success message appears over the main dialog. The address
            // id comes from column 7.
            if (view.getAddressTagAsTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getAddressDio(), "Address name is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddressTagAsTf().grabFocus();
            } else if (view.getAddressTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getAddressDio(), "Address is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddressTf().grabFocus();
            } else {
                try {
                    final int row = view.getAddressTable().getSelectedRow();
                    final int addressId = (int) view.getAddressTable().getValueAt(row, 7);
                    final ContactAddress contactAddress = new ContactAddress.Builder().addressTagAs(view.getAddressTagAsTf().getText()).address(view.getAddressTf().getText()).area(view.getAreaTf().getText()).city(view.getCityTf().getText()).pin(view.getPinTf().getText()).isPrimary(view.getIsPrimary().isSelected()).contactId(view.getContactId()).addressId(addressId).build();
                    service.updateAddress(contactAddress);
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully updated !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    view.getAddressDio().setVisible(false);
                    loadContactAddress();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getUpdateAddrBtn");
                }
            }
        }
        // *** Address Dio *** Refresh Address
        if (obj == view.getAddrRefPopupMenu()) {
            // Reloads the address table from the service for the current contact.
            try {
                loadContactAddress();
            } catch (Exception ex) {
                new ErrorDialog(ex, "getAddrRefPopupMenu");
            }
        }
        // *** Numbers, Emails/Links, Events, Additional Info *** Refresh
        try {
            if (obj == view.getContactRefPopupMenu()) {
                loadContactNumbers();
            }
            if (obj == view.getEmailRefPopupMenu()) {
                loadContactEmails();
            }
            if (obj == view.getEventRefPopupMenu()) {
                loadContactEvents();
            }
            if (obj == view.getAddiRefPopupMenu()) {
                loadContactAdditionalInfo();
            }
        } catch (Exception ex) {
            new ErrorDialog(ex, "refresh");
        }
        // *** Address Dio *** Delete Address
        if (obj == view.getDeleteAddressBtn() || obj == view.getAddrDeletePopupMenu()) {
            // Same confirmation rule as the other deletes, but no success message is shown; the
            // reloaded table is the only feedback.
            try {
                final int row = view.getAddressTable().getSelectedRow();
                if (row >= 0) {
                    final int choose = JOptionPane.showConfirmDialog(view.getDio(), "Are you sure to delete ?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
                    if (choose == JOptionPane.YES_OPTION) {
                        final int addressId = (int) view.getAddressTable().getValueAt(row, 7);
                        service.deleteAddress(addressId);
                        loadContactAddress();
                    }
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "getDeleteAddressBtn");
            }
        }
        // *** Address Dio *** Save Address
        if (obj == view.getSaveAddressBtn()) {
            // Same required fields as address update. The new address takes the primary flag from
            // its checkbox and the contact id from the view.
            if (view.getAddressTagAsTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getAddressDio(), "Address name is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddressTagAsTf().grabFocus();
            } else if (view.getAddressTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getAddressDio(), "Address is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
                view.getAddressTf().grabFocus();
            } else {
                try {
                    final ContactAddress contactAddress = new ContactAddress.Builder().addressTagAs(view.getAddressTagAsTf().getText()).address(view.getAddressTf().getText()).area(view.getAreaTf().getText()).city(view.getCityTf().getText()).pin(view.getPinTf().getText()).isPrimary(view.getIsPrimary().isSelected()).contactId(view.getContactId()).build();
                    service.saveAddress(contactAddress);
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    view.getAddressDio().setVisible(false);
                    loadContactAddress();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "getSaveAddressBtn");
                }
            }
        }
        // *** Address Dio *** Close Address Dialog
        if (obj == view.getCloseAddressBtn()) {
            view.getAddressDio().setVisible(false);
        }
        // *** Address Dio *** Update Address
        if (obj == view.getUpdateAddressBtn() || obj == view.getAddrUpdatePopupMenu()) {
            // Unlike the other update openers, this one checks for a selected row itself and does
            // nothing without one. Columns 1 to 5 fill the text fields, and column 6 ticks the
            // primary box when it reads "Yes".
            final int row = view.getAddressTable().getSelectedRow();
            if (row >= 0) {
                view.getAddressDio().setTitle("Update Address");
                view.getSaveAddressBtn().setVisible(false);
                view.getUpdateAddrBtn().setVisible(true);
                view.getAddressTagAsTf().setText((String) view.getAddressTable().getValueAt(row, 1));
                view.getAddressTf().setText((String) view.getAddressTable().getValueAt(row, 2));
                view.getAreaTf().setText((String) view.getAddressTable().getValueAt(row, 3));
                view.getCityTf().setText((String) view.getAddressTable().getValueAt(row, 4));
                view.getPinTf().setText((String) view.getAddressTable().getValueAt(row, 5));
                view.getIsPrimary().setSelected("Yes".equals(view.getAddressTable().getValueAt(row, 6)));
                view.getAddressDio().setVisible(true);
            }
        }
        // *** Address Dio *** Open Address Dialog in New Mode
        if (obj == view.getAddAddressBtn() || obj == view.getAddrAddPopupMenu()) {
            // New mode resets the title, every field and the primary box, and shows Save in place
            // of Update.
            view.getAddressDio().setTitle("New Address");
            view.getSaveAddressBtn().setVisible(true);
            view.getUpdateAddrBtn().setVisible(false);
            view.getAddressTagAsTf().setText("");
            view.getAddressTf().setText("");
            view.getAreaTf().setText("");
            view.getCityTf().setText("");
            view.getPinTf().setText("");
            view.getIsPrimary().setSelected(false);
            view.getAddressDio().setVisible(true);
        }
        // *** Main Contact Dio *** Update Button
        if (obj == view.getUpdateBtn()) {
            // Runs the same save-or-update path as Save once isBasicFormValid passes. The main
            // dialog then closes after the message. The name and group in the message are read
            // after the save, so they show what was sent.
            try {
                if (isBasicFormValid()) {
                    saveOrUpdateContactBasicDetails();
                    final String message = "<html> <b>" + view.getNameField().getText() + " </b> basic details have been successfully updated in <b> " + view.getGroupNames().getSelectedItem() +
                            "</b> </html> ";
                    JOptionPane.showMessageDialog(view.getDio(), message);
                    view.getDio().setVisible(false);
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "getUpdateBtn");
            }
        }
        // *** Main Contact Dio *** Save Button
        if (obj == view.getSaveBtn()) {
            try {
                // After a successful save the confirm box asks whether the user is done. OK_OPTION
                // and YES_OPTION share the value 0, so Yes closes the dialog. No, Cancel or
                // closing the box keeps it open and swaps Save for Update, so the next press goes
                // through the Update branch with the stored contact id.
                if (isBasicFormValid()) {
                    saveOrUpdateContactBasicDetails();
                    final String message = "<html> <b>" + view.getNameField().getText() + " </b> basic details have been successfully saved in <b> " + view.getGroupNames().getSelectedItem() +
                            "</b> </html> \nIf you are done for now, please press 'Yes' and If you would like to add more details, please press 'No'";
                    final int choose = JOptionPane.showConfirmDialog(view.getDio(), message, "Information", JOptionPane.YES_NO_CANCEL_OPTION);
                    if (choose == JOptionPane.OK_OPTION) {
                        view.getDio().setVisible(false);
                    } else {
                        view.getSaveBtn().setVisible(false);
                        view.getUpdateBtn().setVisible(true);
                    }
                }
            } catch (BusinessException ex) {
                JOptionPane.showMessageDialog(view.getDio(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (Exception ex) {
                new ErrorDialog(ex, "getSaveBtn");
            }
        }
        // *** Main Contact Dio *** Add New Group
        if (obj == view.getAddNewGroup()) {
            // Puts the shared group dialog in new mode, clears its field and hides its error label
            // before showing it. The combo is refilled after setVisible returns, so a group added
            // in that dialog appears in the list.
            manageGroupView.getDio().setTitle("New group");
            manageGroupView.getUpdateBtn().setVisible(false);
            manageGroupView.getSaveBtn().setVisible(true);
            manageGroupView.getValidationError().setVisible(false);
            manageGroupView.getGroupNameField().setText("");
            manageGroupView.getDio().pack();
            AppUtility.setDialogLocationInCenter(manageGroupView.getDio());
            manageGroupView.getDio().setVisible(true);
            populateContactGroup();
        }
        // *** Main Contact Dio *** Browse Image
        if (obj == view.getBrowseImageBtn()) {
            // The filter allows jpg, jpeg, gif and png. The folder is remembered as soon as a file
            // is approved, even if reading it then fails. The file is read before the path is
            // stored, so an IOException from ImageIO.read leaves the previous path in place. The
            // preview is scaled to 64 by 64.
            final JFileChooser chooser = new JFileChooser();
            if (lastOpenedDirectory != null && !lastOpenedDirectory.isEmpty()) {
                chooser.setCurrentDirectory(new File(lastOpenedDirectory));
            }
            final FileNameExtensionFilter filter = new FileNameExtensionFilter("JPG & GIF Images", "jpg", "jpeg", "gif", "png");
            chooser.setFileFilter(filter);
            final int returnVal = chooser.showOpenDialog(view.getBrowseImageBtn());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                lastOpenedDirectory = chooser.getSelectedFile().getParent();
                try {
                    final String path = chooser.getSelectedFile().getPath();
                    final BufferedImage image = ImageIO.read(new File(path));
                    setImagePath(path);
                    final ImageIcon icon = new ImageIcon(AutoResize.resize(image, 64, 64));
                    icon.getImage().flush();
                    view.getImagePreview().setIcon(icon);
                    view.getImagePreview().revalidate();
                    view.getRemoveImageBtn().setEnabled(true);
                } catch (Exception e1) {
                    new ErrorDialog(e1, "getBrowseImageBtn");
                }
            }
        }
        // *** Main Contact Dio *** Remove Image Button
        if (obj == view.getRemoveImageBtn()) {
            // Only Yes removes the photo. The preview goes back to the bundled placeholder, and
            // requireNonNull throws if that resource is absent from the classpath. The path
            // becomes "-", and the remove button stays disabled until another image is chosen.
            final int choose = JOptionPane.showConfirmDialog(view.getDio(), "Warning : Are you sure to delete photo ", "Delete", JOptionPane.YES_NO_CANCEL_OPTION);
            if (choose == JOptionPane.YES_OPTION) {
                view.getImagePreview().setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png"))));
                setImagePath("-");
                view.getImagePreview().revalidate();
                view.getRemoveImageBtn().setEnabled(false);
            }
        }
        // *** Main Contact Dio *** Close Button
        if (obj == view.getCancelBtn()) {
            // Clearing the path on close stops an image that was browsed but never saved from
            // being attached to the next contact saved with this controller.
            setImagePath("");
            view.getDio().setVisible(false);
        }
    }

    /**
     * Tab 0 shows Save while the view's contact id is not above 0 and Update once it is. Every
     * other tab hides both buttons, since their rows are saved through their own dialogs. Tabs 1
     * to 5 refetch their table on every selection; for example, selecting tab 3 hides both buttons
     * and runs loadContactEmails.
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        final Object obj = e.getSource();
        if (obj == view.getMainTabs()) {
            final int selectedTabIndex = view.getMainTabs().getSelectedIndex();
            if (selectedTabIndex == 0) {
                if (view.getContactId() > 0) {
                    view.getSaveBtn().setVisible(false);
                    view.getUpdateBtn().setVisible(true);
                } else {
                    view.getSaveBtn().setVisible(true);
                    view.getUpdateBtn().setVisible(false);
                }
            }
            if (selectedTabIndex > 0) {
                view.getSaveBtn().setVisible(false);
                view.getUpdateBtn().setVisible(false);
            }
            if (selectedTabIndex == 1) {
                try {
                    loadContactAddress();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "loadContactAddress on tab change");
                }
            }
            if (selectedTabIndex == 2) {
                try {
                    loadContactNumbers();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "loadContactNumbers on tab change");
                }
            }
            if (selectedTabIndex == 3) {
                try {
                    loadContactEmails();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "loadContactEmails on tab change");
                }
            }
            if (selectedTabIndex == 4) {
                try {
                    loadContactEvents();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "loadContactEvents on tab change");
                }
            }
            if (selectedTabIndex == 5) {
                try {
                    loadContactAdditionalInfo();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "loadContactAdditionalInfo on tab change");
                }
            }
        }
    }

    /**
     * For each table, the update and delete buttons and their popup items are enabled only while
     * that table has a selected row, and disabled when the selection is cleared. The add and
     * refresh controls are not touched here.
     */
    @Override
    public void valueChanged(final ListSelectionEvent e) {
        final Object obj = e.getSource();
        if (obj == view.getContactSelectionModel()) {
            if (view.getContactTable().getSelectedRow() >= 0) {
                view.getUpdateContactBtn().setEnabled(true);
                view.getDeleteContactBtn().setEnabled(true);
                view.getContactDeletePopupMenu().setEnabled(true);
                view.getContactUpdatePopupMenu().setEnabled(true);
            } else {
                view.getUpdateContactBtn().setEnabled(false);
                view.getDeleteContactBtn().setEnabled(false);
                view.getContactDeletePopupMenu().setEnabled(false);
                view.getContactUpdatePopupMenu().setEnabled(false);
            }
        }
        if (obj == view.getAddressSelectionModel()) {
            if (view.getAddressTable().getSelectedRow() >= 0) {
                view.getUpdateAddressBtn().setEnabled(true);
                view.getDeleteAddressBtn().setEnabled(true);
                view.getAddrUpdatePopupMenu().setEnabled(true);
                view.getAddrDeletePopupMenu().setEnabled(true);
            } else {
                view.getUpdateAddressBtn().setEnabled(false);
                view.getDeleteAddressBtn().setEnabled(false);
                view.getAddrUpdatePopupMenu().setEnabled(false);
                view.getAddrDeletePopupMenu().setEnabled(false);
            }
        }
        if (obj == view.getEmailSelectionModel()) {
            if (view.getEmailTable().getSelectedRow() >= 0) {
                view.getUpdateEmailBtn().setEnabled(true);
                view.getDeleteEmailBtn().setEnabled(true);
                view.getEmailUpdatePopupMenu().setEnabled(true);
                view.getEmailDeletePopupMenu().setEnabled(true);
            } else {
                view.getUpdateEmailBtn().setEnabled(false);
                view.getDeleteEmailBtn().setEnabled(false);
                view.getEmailUpdatePopupMenu().setEnabled(false);
                view.getEmailDeletePopupMenu().setEnabled(false);
            }
        }
        if (obj == view.getEventSelectionModel()) {
            if (view.getEventTable().getSelectedRow() >= 0) {
                view.getUpdateEventBtn().setEnabled(true);
                view.getDeleteEventBtn().setEnabled(true);
                view.getEventUpdatePopupMenu().setEnabled(true);
                view.getEventDeletePopupMenu().setEnabled(true);
            } else {
                view.getUpdateEventBtn().setEnabled(false);
                view.getDeleteEventBtn().setEnabled(false);
                view.getEventUpdatePopupMenu().setEnabled(false);
                view.getEventDeletePopupMenu().setEnabled(false);
            }
        }
        if (obj == view.getAdditionalInfoSelectionModel()) {
            if (view.getAdditionalInfoTable().getSelectedRow() >= 0) {
                view.getUpdateAdditionalInfoBtn().setEnabled(true);
                view.getDeleteAdditionalInfoBtn().setEnabled(true);
                view.getAddiUpdatePopupMenu().setEnabled(true);
                view.getAddiDeletePopupMenu().setEnabled(true);
            } else {
                view.getUpdateAdditionalInfoBtn().setEnabled(false);
                view.getDeleteAdditionalInfoBtn().setEnabled(false);
                view.getAddiUpdatePopupMenu().setEnabled(false);
                view.getAddiDeletePopupMenu().setEnabled(false);
            }
        }
    }

    /**
     * Gives callers the view this controller was built around, so they can show or position its
     * dialog.
     */
    public ContactRecordView getView() {
        return view;
    }
}
