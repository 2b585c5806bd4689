package com.talrotia.bhardwaj.controller.contact;

import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactEvents;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.contact.ContactStatistics;
import com.talrotia.bhardwaj.service.contact.ContactRecordService;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.service.contact.ContactService;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.service.contact.ManageGroupService;
import com.talrotia.bhardwaj.service.contact.ManageGroupServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ContactDetailsView;
import com.talrotia.bhardwaj.view.common.DisplayPieChart;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.ManageDocuments;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.contact.ContactView;
import com.talrotia.bhardwaj.view.contact.ManageGroup;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jfree.data.general.DefaultPieDataset;

/**
 * One instance serves as all four listener types. Every action event from the view arrives in the
 * single actionPerformed method, which routes it by comparing the event source against the view's
 * components by identity.
 */
public class ContactController implements ListSelectionListener, ActionListener, KeyListener, FocusListener {
    private final ContactView view;
    /**
     * The two dialogs and three services are created here and live as long as the controller. The
     * same ContactRecordView and ManageGroup dialogs are reset or refilled and reused each time
     * they open.
     */
    private final ManageGroup manageGroupView;
    private final ContactRecordView contactRecordView;
    private final ContactService service;
    private final ContactRecordService contactRecordService;
    private final ManageGroupService manageGroupService;
    /**
     * Null until the first import file is chosen. After that it holds the parent folder of the
     * last chosen CSV so the next import chooser opens there. The template save chooser does not
     * use it.
     */
    private String lastOpenedDirectory;
    /**
     * Placeholder text shown in the empty search field. The focus handlers put it in and take it
     * out, and loadContactRecords treats it as an empty search, so the placeholder is never sent
     * as a query.
     */
    private static final String CLICK_HERE_TO_SEARCH_CONTACTS = "Click here to search contacts";
    /**
     * Refilled by loadChartDataSet on every page load and handed to DisplayPieChart when the chart
     * is requested, so the chart shows the statistics from the most recent load.
     */
    private final DefaultPieDataset dataset = new DefaultPieDataset();
    /**
     * Written by loadDetailsOnRowSelection from the table's current selection and read by
     * loadContactRecords to reselect the same row position after the table is rebuilt.
     */
    private int selectedRowIndex = 0; // Default to 0, indicating the first row

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public void setSelectedRowIndex(int selectedRowIndex) {
        this.selectedRowIndex = selectedRowIndex;
    }

    /**
     * Wires every listener and sets tooltips but loads no data; the caller must follow up with
     * loadInitialData. The search field gets both key and focus listeners so typing triggers a
     * reload and the placeholder can be managed.
     */
    public ContactController(ContactView view) {
        this.view = view;
        manageGroupView = new ManageGroup();
        contactRecordView = new ContactRecordView();
        service = new ContactServiceImpl();
        contactRecordService = new ContactRecordServiceImpl();
        manageGroupService = new ManageGroupServiceImpl();
        addActionEvent();
        this.view.getSelectionModel().addListSelectionListener(this);
        this.view.getSearchTf().addKeyListener(this);
        this.view.getSearchTf().addFocusListener(this);
        addToolTip();
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        // Only ACTIVATED events (clicks) open a link; hover enter and exit events on the
        // notification panel are ignored. The links come from the event paragraphs built in
        // showContactStatistics.
        view.getNotificationPanel().addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                AppUtility.openWebPage(e.getURL().toString());
            }
        });
        // Gives the new-contact button a keyboard mnemonic on N, so it can be pressed from the
        // keyboard as well as clicked.
        view.getNewI().setMnemonic('n');
    }

    /**
     * Entry point for the first display. It goes through loadGroups, which fills the combos and
     * then loads the first page of records.
     */
    public void loadInitialData() {
        loadGroups();
    }

    private void addToolTip() {
        view.getNewI().setToolTipText("Add contact");
        view.getNewG().setToolTipText("Add group");
        view.getUpdR().setToolTipText("Update contact");
        view.getUpdG().setToolTipText("Update group");
        view.getDel().setToolTipText("Delete contact");
        view.getDelG().setToolTipText("Delete group");
        view.getRefBtn().setToolTipText("Refresh");
        view.getViewBtn().setToolTipText("View details");
        view.getGroupList().setToolTipText("Select group to filter records");
        view.getSearchCb().setToolTipText("Select option for searching records");
        view.getZoomInBtn().setToolTipText("Zoom in Ctr +");
        view.getZoomOutBtn().setToolTipText("Zoom out Ctr -");
        view.getShowPieChartBtn().setToolTipText("Show pie chart");
        view.getImportBtn().setToolTipText("Import contacts");
    }

    /**
     * Every component registered here routes into actionPerformed; a component left out of this
     * list never reaches its branch there, even though the branch exists.
     */
    private void addActionEvent() {
        view.getNewI().addActionListener(this);
        view.getNewG().addActionListener(this);
        view.getUpdR().addActionListener(this);
        view.getUpdG().addActionListener(this);
        view.getDel().addActionListener(this);
        view.getDelG().addActionListener(this);
        view.getRefBtn().addActionListener(this);
        view.getViewBtn().addActionListener(this);
        view.getManageDocumentBtn().addActionListener(this);
        view.getGroupList().addActionListener(this);
        view.getUpdatePopupMenu().addActionListener(this);
        view.getDeletePopupMenu().addActionListener(this);
        view.getViewPopupMenu().addActionListener(this);
        view.getNewRPopupMenu().addActionListener(this);
        view.getRefPopupMenu().addActionListener(this);
        view.getZoomInBtn().addActionListener(this);
        view.getZoomOutBtn().addActionListener(this);
        view.getManaDocumentPopupMenu().addActionListener(this);
        view.getShowPieChartBtn().addActionListener(this);
        view.getShowChartPopupMenu().addActionListener(this);
        view.getImportBtn().addActionListener(this);
        view.getImportPopupMenu().addActionListener(this);
        view.getImportCancelBtn().addActionListener(this);
        view.getDownloadTemplate().addActionListener(this);
        view.getImportRecordBtn().addActionListener(this);
        view.getNextButton().addActionListener(this);
        view.getPrevButton().addActionListener(this);
    }

    /**
     * Rebuilds all three group combos from the cache as it stands; it does not reload the cache
     * itself, which is why the group-delete handler reloads ContactGroupCache before calling this.
     * Any failure, including one from loadContactRecords, is shown in an ErrorDialog rather than
     * thrown.
     */
    public void loadGroups() {
        // Load Group names
        try {
            view.getGroupList().removeAllItems();
            contactRecordView.getGroupNames().removeAllItems();
            view.getImportGroupCb().removeAllItems();

            // "All Records" is always the first entry of the filter combo only; the record-form
            // and import combos get just the real group names, in the cache map's iteration order.
            view.getGroupList().addItem("All Records");
            Map<Integer, String> contactGroupDts = ContactGroupCache.getGroupIdToNameMap();
            contactGroupDts.forEach((key, value) -> {
                view.getGroupList().addItem(value);
                contactRecordView.getGroupNames().addItem(value);
                view.getImportGroupCb().addItem(value);
            });

            // Reloads the table after the combos are refilled, so the records match whichever
            // group the rebuilt filter combo now shows as selected.
            loadContactRecords();
        } catch (Exception e) {
            new ErrorDialog(e, "load group");
        }
    }

    /**
     * Loads one page of contacts for the selected group and search text and rebuilds the table,
     * selection, statistics and pagination from it. Every failure, including user validation, ends
     * in an ErrorDialog; if the failure comes before the table is cleared, the old rows stay on
     * screen.
     */
    private void loadContactRecords() {
        try {
            // Runs before any query, so a failed check stops the load before the table is touched.
            AppUtility.validateUser();

            String selectedGroupName = (String) view.getGroupList().getSelectedItem();
            int selectedGroupId = ContactGroupCache.getGroupIdByName(selectedGroupName);
            // Record update and delete are always switched off here; they come back on only when
            // valueChanged sees a row selection. Group update and delete are enabled only for a
            // real group, never for "All Records".
            if ("All Records".equals(selectedGroupName)) {
                view.getUpdR().setEnabled(false);
                view.getDel().setEnabled(false);
                view.getUpdG().setEnabled(false);
                view.getDelG().setEnabled(false);
            } else {
                view.getUpdG().setEnabled(true);
                view.getDelG().setEnabled(true);
                view.getUpdR().setEnabled(false);
                view.getDel().setEnabled(false);
            }
            // An empty field, a field holding only spaces, or the placeholder all become an empty
            // search string; otherwise the trimmed text is used.
            String search = "";
            if (CLICK_HERE_TO_SEARCH_CONTACTS.equals(view.getSearchTf().getText().trim())
                    || view.getSearchTf().getText().isEmpty()) {
                search = "";
            } else {
                search = view.getSearchTf().getText().trim();
            }
            String searchBy = (String) view.getSearchCb().getSelectedItem();
            // Page number and page size come from the view, so paging, group and search filtering
            // all happen in the service query, and the table holds only the current page.
            List<ContactRecord> contacts = service.loadContactDetails(
                    selectedGroupId, search, searchBy, view.getCurrentPage(), view.getPAGE_SIZE());

            // The total comes from the first row only. On an empty page the total is set to 0.
            if (contacts.size() > 0) {
                // All records have same count in each row so getting first record
                view.setTotalRecords(contacts.get(0).totalRecords());
            } else {
                view.setTotalRecords(0);
            }

            // Table column layout shared with the other methods: 0 serial number, 1 name, 2 joined
            // address, 3 primary number, 4 comments, 5 contactId, 6 group name, 7 to 10 address,
            // area, city and pin, 11 addressId, 12 contactNumberId. Handlers read columns 1, 5, 6
            // and 7 to 12 back, so the order must stay in step with them.
            view.getDefaultTableModel().setRowCount(0);
            IntStream.range(0, contacts.size()).forEach(index -> {
                view.getDefaultTableModel()
                        .addRow(new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""});
                // Null address parts become empty strings before joining, and the single spaces
                // are kept. For example, a null address, area "North", city "Pune" and a null pin
                // give " North Pune " in column 2.
                String strAddress = contacts.get(index).primaryAddress().address() == null ? "" :
                        contacts.get(index).primaryAddress().address();
                String strArea = contacts.get(index).primaryAddress().area() == null ? "" :
                        contacts.get(index).primaryAddress().area();
                String strCity = contacts.get(index).primaryAddress().city() == null ? "" :
                        contacts.get(index).primaryAddress().city();
                String strPin = contacts.get(index).primaryAddress().pin() == null ? "" :
                        contacts.get(index).primaryAddress().pin();
                String strFullAddress = strAddress + " " + strArea + " " + strCity + " " + strPin;
                // The serial number is the position within this page, so it restarts at 1 on every
                // page rather than continuing the overall count.
                view.getTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getTable().setValueAt(contacts.get(index).name(), index, 1);
                view.getTable().setValueAt(strFullAddress, index, 2);
                view.getTable().setValueAt(contacts.get(index).primaryNumber().contactValue(), index, 3);
                view.getTable().setValueAt(contacts.get(index).comments(), index, 4);
                view.getTable().setValueAt(contacts.get(index).contactId(), index, 5);
                view.getTable().setValueAt(contacts.get(index).groupName(), index, 6);
                view.getTable().setValueAt(strAddress, index, 7);
                view.getTable().setValueAt(strArea, index, 8);
                view.getTable().setValueAt(strCity, index, 9);
                view.getTable().setValueAt(strPin, index, 10);
                view.getTable().setValueAt(contacts.get(index).primaryAddress().addressId(), index, 11);
                view.getTable().setValueAt(contacts.get(index).primaryNumber().contactNumberId(), index, 12);
                view.getTable().setAutoCreateRowSorter(true);
            });

            // Restore selection to the previous row or the first row if it's not valid
            if (getSelectedRowIndex() != -1 && getSelectedRowIndex() < view.getTable().getRowCount()) {
                // If the stored index still fits, the same row position is reselected; otherwise
                // the first row is. For example, with row 7 selected before a search that returns
                // 3 rows, row 0 gets selected. An empty page selects nothing.
                view.getTable().setRowSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
                loadDetailsOnRowSelection();
            } else if (view.getTable().getRowCount() > 0) {
                view.getTable().setRowSelectionInterval(0, 0);
                loadDetailsOnRowSelection();
            }

            // On each page load call this method
            showContactStatistics();
            AppUtility.tableZoomInZoomOut(true, view.getTable());
            AppUtility.tableZoomInZoomOut(false, view.getTable());

            // Update pagination controls
            int startRecord = (view.getCurrentPage() - 1) * view.getPAGE_SIZE() + 1;
            // With a page size of 10 on page 2 and 15 total records, startRecord is 11 and
            // endRecord is min(20, 15) = 15, giving "Result 11 - 15 of 15". With no records on
            // page 1 the label reads "Result 1 - 0 of 0".
            int endRecord = Math.min(view.getCurrentPage() * view.getPAGE_SIZE(), view.getTotalRecords());
            String resultString = "Result " + startRecord + " - " + endRecord + " of " + view.getTotalRecords();
            view.getPageLabel().setText(resultString);
            // Prev is enabled past page 1, and Next while the records shown so far are fewer than
            // the total. In the example above, 2 * 10 = 20 is not below 15, so Next is disabled.
            view.getPrevButton().setEnabled(view.getCurrentPage() > 1);
            view.getNextButton().setEnabled(view.getCurrentPage() * view.getPAGE_SIZE() < view.getTotalRecords());

        } catch (Exception e) {
            // Catches failures from the statistics refresh as well, since showContactStatistics
            // throws to this caller.
            new ErrorDialog(e, "load contact records");
        }
    }

    /**
     * Clears the dataset first, so groups missing from the new statistics drop out of the chart.
     * Setting a group name that is already present replaces its count rather than adding to it.
     */
    private void loadChartDataSet(List<ContactStatistics> data) {
        dataset.clear();
        for (ContactStatistics contactStatistics : data) {
            dataset.setValue(contactStatistics.groupName(), contactStatistics.count());
        }
    }

    /**
     * Fetches group statistics and today's events, feeds the statistics to the pie dataset, and
     * writes one HTML page into the notification panel. Exceptions propagate to
     * loadContactRecords' handler.
     */
    private void showContactStatistics() throws Exception {
        List<ContactStatistics> data = service.fetchContactStatistics();
        List<ContactEvents> events = service.fetchTodayContactEvents();
        // set value to chart
        loadChartDataSet(data);
        StringBuilder details = new StringBuilder();
        details.append("<html>\n" +
                "<head>\n" +
                "    <title>Group Information</title>\n" +
                "    <style>\n" +
                "        body { font-family: Arial, sans-serif;\n" +
                "            text-align: center;\n" +
                "        }\n" +
                "        h1 {\n" +
                "            color: #333;\n" +
                "        }\n" +
                "        table {\n" +
                "            width: 100%;\n" +
                "            max-width: 600px; /* Adjust as needed for your layout */\n" +
                "            margin: 0 auto;\n" +
                "            border-collapse: collapse;\n" +
                "            border-spacing: 0;\n" +
                "            overflow: auto;\n" +
                "        }\n" +
                "        th, td {\n" +
                "            padding: 10px;\n" +
                "            border: 1px solid #5B7687;\n" +
                "            word-wrap: break-word;\n" +
                "        }\n" +
                "        th {\n" +
                "            background-color: #115676;\n" +
                "            color: #fff;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <h3>Group Details</h3>\n" +
                "    <div style=\"overflow-x: auto;\">\n" +
                "    <table>\n" +
                "    <tr>\n" +
                "        <th> Name</th>\n" +
                "        <th>Count</th>\n" +
                "    </tr>\n");
        // One table row per statistics entry, in the order the service returns them; the same list
        // also fed the chart above, so table and chart agree.
        for (ContactStatistics contactStatistics : data) {
            details.append("<tr> <td>");
            details.append(contactStatistics.groupName());
            details.append("</td>");
            details.append("<td>");
            details.append(contactStatistics.count());
            details.append("</td> </tr>");
        }
        details.append(" </table>\n" +
                "    </div>\n");

        details.append("<div>");
        // One paragraph per event today, naming the contact and the event. An empty event list
        // leaves an empty div.
        for (ContactEvents contactEvents : events) {
            details.append("<p> Today is ");
            details.append(contactEvents.name());
            details.append("'s ");
            details.append(contactEvents.eventName());
            // A chat link built from the contact number is added only when a number exists;
            // clicking it goes through the hyperlink listener set up in the constructor.
            if (contactEvents.contactNumber() != null) {
                details.append(" message on ");
                details.append("<a href='https://wa.me/")
                        .append(contactEvents.contactNumber())
                        .append("'>")
                        .append(contactEvents.contactNumber())
                        .append("</a>");
            }
            details.append("</p>");
        }
        details.append("</div>");


        details.append(" </body>\n" +
                "</html>\n");
        // Replacing the whole text each time means repeated page loads do not pile up content.
        view.getNotificationPanel().setText(details.toString());
    }

    /**
     * Puts the record dialog back into its new-record state: the contact, address and number ids
     * become 0, all text fields are emptied, the default photo is shown, and image removal is
     * disabled. The import path also builds contacts with contactId 0.
     */
    private void resetContactRecordForm() {
        contactRecordView.setContactId(0);
        contactRecordView.setAddressId(0);
        contactRecordView.setNumberId(0);
        contactRecordView.getNameField().setText("");
        contactRecordView.getImagePreview().setIcon(new ImageIcon(
                Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png"))));
        contactRecordView.getRemoveImageBtn().setEnabled(false);
        contactRecordView.getAddressField().setText("");
        contactRecordView.getAreaField().setText("");
        contactRecordView.getCityField().setText("");
        contactRecordView.getPinField().setText("");
        contactRecordView.getPhoneNoField().setText("");
        contactRecordView.getComment().setText("");
    }

    /**
     * Fills the record dialog from table columns 1, 3, 4 and 5 to 12 of the given row, switches it
     * into update mode, and loads the stored photo. The casts to Integer and String depend on the
     * types loadContactRecords wrote into those columns.
     */
    private void loadContactRecordForm(int row) throws Exception {
        // The group name is taken from the table's selected row while every other field uses the
        // row argument; the only caller passes the selected row, so both name the same row.
        String groupName = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 6);
        contactRecordView.getGroupNames().setSelectedItem(groupName);

        int contactId = (Integer) view.getTable().getValueAt(row, 5);
        contactRecordView.setContactId(contactId);
        contactRecordView.getNameField().setText((String) view.getTable().getValueAt(row, 1));
        contactRecordView.getDio().setTitle("Update Record -" + (String) view.getTable().getValueAt(row, 1));
        contactRecordView.getPhoneNoField().setText((String) view.getTable().getValueAt(row, 3));
        contactRecordView.getComment().setText((String) view.getTable().getValueAt(row, 4));
        contactRecordView.getAddressField().setText((String) view.getTable().getValueAt(row, 7));
        contactRecordView.getAreaField().setText((String) view.getTable().getValueAt(row, 8));
        contactRecordView.getCityField().setText((String) view.getTable().getValueAt(row, 9));
        contactRecordView.getPinField().setText((String) view.getTable().getValueAt(row, 10));
        contactRecordView.setAddressId((Integer) view.getTable().getValueAt(row, 11));
        contactRecordView.setNumberId((Integer) view.getTable().getValueAt(row, 12));
        contactRecordView.getUpdateBtn().setVisible(true);
        contactRecordView.getSaveBtn().setVisible(false);

        // A null stream, or bytes ImageIO cannot decode into an image, both fall back to the
        // default photo with removal disabled; only a decoded image is shown, scaled to 64 by 64,
        // with removal enabled.
        InputStream inputStream = service.getImage(contactId);
        if (inputStream != null) {
            BufferedImage image = ImageIO.read(inputStream);
            if (image != null) {
                ImageIcon icon = new ImageIcon(AutoResize.resize(image, 64, 64));
                contactRecordView.getImagePreview().setIcon(icon);
                contactRecordView.getRemoveImageBtn().setEnabled(true);
            } else {
                contactRecordView.getImagePreview().setIcon(new ImageIcon(
                        Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png"))));
                contactRecordView.getRemoveImageBtn().setEnabled(false);
            }
        } else {
            contactRecordView.getImagePreview().setIcon(new ImageIcon(
                    Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png"))));
            contactRecordView.getRemoveImageBtn().setEnabled(false);
        }

        // Enables tabs 1 through 5 of the record dialog for an existing contact; tab 0 is left as
        // it is. The new-record handler disables the same five tabs.
        IntStream.rangeClosed(1, 5).forEachOrdered(
                index -> contactRecordView.getMainTabs().setEnabledAt(index, true));
    }

    // Validate the headers of the uploaded CSV file
    private boolean validateCsvHeaders(File csvFile) {
        // Only the first row is read. It must have exactly six cells, and each cell, trimmed and
        // compared ignoring case, must match Name, Address, Area, City, Pin, Mobile in that order.
        try (CSVReader reader = new CSVReader(new FileReader(csvFile))) {
            String[] headers = reader.readNext(); // Get headers
            if (headers == null) {
                JOptionPane.showMessageDialog(view.getImportDio(),
                        "The CSV file is empty.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // Define the required headers
            String[] REQUIRED_HEADERS = {"Name", "Address", "Area", "City", "Pin", "Mobile"};
            // Validate that the headers match the required ones
            if (headers.length != REQUIRED_HEADERS.length) {
                JOptionPane.showMessageDialog(view.getImportDio(),
                        "Invalid template.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // Check if all required headers are present in the correct order
            for (int i = 0; i < headers.length; i++) {
                // For example, " name " passes against Name, but a file whose second column is
                // "City" fails with a message naming both "City" and the expected "Address".
                if (!headers[i].trim().equalsIgnoreCase(REQUIRED_HEADERS[i])) {
                    JOptionPane.showMessageDialog(view.getImportDio(),
                            "Invalid header: " + headers[i] + ". Expected: " + REQUIRED_HEADERS[i],
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        } catch (IOException | CsvValidationException e) {
            new ErrorDialog(e, "import template");
        }
        return true;
    }

    /**
     * Returns a map with "uniqueRecords", a list whose first element is the header row if the file
     * has one, followed by rows whose names are new, and "duplicateNames", the names that were
     * skipped. The file is read a second time here, after validateCsvHeaders has already read it.
     */
    Map<String, Object> analysisData(File csvFile) throws Exception {
        Set<String> seenNames = new HashSet<>(); // To track unique contact names
        String contactGroup = (String) view.getImportGroupCb().getSelectedItem();
        // Names already stored in the selected import group seed the seen set, so a file row
        // clashing with an existing contact counts as a duplicate. With no group selected, only
        // repeats within the file are caught.
        if (contactGroup != null) {
            Map<Integer, String> contacts = service.loadContactNamesByGroup(contactGroup);
            contacts.forEach((key, value) -> seenNames.add(value.trim())); // trimmed, like the file's names
        }

        List<String[]> uniqueRecords = new ArrayList<>();
        List<String> duplicateNames = new ArrayList<>();

        try (CSVReader reader = new CSVReader(new FileReader(csvFile))) {
            // read header
            String[] header = reader.readNext();
            // The header goes into uniqueRecords unconditionally, without a name check;
            // saveContactDetails relies on it sitting at index 0 and removes it.
            if (header != null) {
                uniqueRecords.add(header);
            }
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                // Names are trimmed but compared case-sensitively, so "Asha" and "asha" are both
                // kept. The first row with a name wins; later rows with that name are listed as
                // duplicates even if the first one has too few columns to be saved later.
                String name = nextLine[0].trim(); // Name is the first column
                if (seenNames.contains(name)) {
                    duplicateNames.add(name);
                } else {
                    seenNames.add(name);
                    uniqueRecords.add(nextLine);
                }
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("uniqueRecords", uniqueRecords);
        result.put("duplicateNames", duplicateNames);
        return result;
    }

    /**
     * Import pipeline: header check, group id lookup, duplicate analysis, then one save per
     * remaining row. Nothing is saved when the header check returns false. Exceptions reach the
     * caller's ErrorDialog.
     */
    private void saveContactDetails(File selectedFile) throws Exception {
        if (validateCsvHeaders(selectedFile)) {
            String selectedGroupName = (String) view.getImportGroupCb().getSelectedItem();
            Map<Integer, String> groupDts = ContactGroupCache.getGroupIdToNameMap();
            // An AtomicReference is used because the lambda below cannot assign a local variable.
            // It stays 0 when no cached group name equals the combo's selection, for example when
            // the combo is empty.
            AtomicReference<Integer> selectedGroupId = new AtomicReference<>(0);
            groupDts.forEach((key, value) -> {
                        if (value.equals(selectedGroupName)) {
                            selectedGroupId.set(key);
                        }
                    }
            );
            // The duplicate analysis uses the group name from the same combo, so the duplicate
            // check and the saved group id refer to the same group.
            Map<String, Object> analysis = analysisData(selectedFile);
            List<String[]> uniqueRecords = (List<String[]>) analysis.get("uniqueRecords");
            List<String> duplicateNames = (List<String>) analysis.get("duplicateNames");

            // The duplicates are reported before any row is saved, and the import still goes on
            // with the unique rows.
            if (!duplicateNames.isEmpty()) {
                JOptionPane.showMessageDialog(view.getImportDio(),
                        "Duplicate names found: " + String.join(", ", duplicateNames));
            }

            // Removes the header and then drops any row with fewer than six cells, so data[0] to
            // data[5] below are always present. Rows with more than six cells are kept, and their
            // extra cells are ignored.
            uniqueRecords.remove(0);// remove header
            uniqueRecords.removeIf(data -> data.length < 6);
            for (String[] data : uniqueRecords) {
                ContactRecord contactRecord = new ContactRecord.Builder()
                        .name(data[0])
                        .groupId(selectedGroupId.get())
                        .imagePath("")
                        .contactId(0)
                        .build();
                // The contact is saved first because its returned id is needed to link the address
                // and number saved after it.
                int contactId = contactRecordService.save(contactRecord);
                String strAddress = data[1];
                String strArea = data[2];
                String strCity = data[3];
                String strPin = data[4];
                // A primary address is saved only when the address cell is not blank; in that case
                // area, city and pin are stored even if they are empty, and if the address is
                // blank they are dropped even when they have values.
                if (!strAddress.isBlank()) {
                    ContactAddress contactAddress = new ContactAddress.Builder()
                            .addressTagAs("Primary")
                            .addressId(0)
                            .address(strAddress)
                            .area(strArea)
                            .city(strCity)
                            .pin(strPin)
                            .isPrimary(true)
                            .contactId(contactId)
                            .build();
                    contactRecordService.saveAddress(contactAddress);
                }
                String strMobile = data[5];

                // A primary mobile number is saved only when the cell is not blank, so a contact
                // can be imported with just a name.
                if (!strMobile.isBlank()) {
                    ContactNumber contactNumber = new ContactNumber.Builder()
                            .contactNumberId(0)
                            .contactTagAs("Mobile")
                            .contactValue(strMobile)
                            .contactId(contactId)
                            .isPrimary(true)
                            .build();

                    contactRecordService.saveContact(contactNumber);
                }
            }
            // This runs after the header and short rows are removed, so an empty list means every
            // data row was a duplicate, had fewer than six columns, or the file had none.
            if (uniqueRecords.isEmpty()) {
                JOptionPane.showMessageDialog(view.getImportDio(), "No unique record found !");
            } else {
                // The count is the number of rows saved, after duplicates, the header and short
                // rows were removed. The table is then reloaded to show the new contacts.
                view.getImportInfoLabel().setText(uniqueRecords.size() + " records Imported successfully!");
                loadContactRecords();
            }
        }
    }

    /**
     * A chain of independent if blocks, not else-if, each matching the event source against one or
     * two components. A button and its popup item share a branch, so both trigger the same
     * handling.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        // Handle Previous button click
        if (e.getSource() == view.getPrevButton() && view.getCurrentPage() > 1) {
            // The page-bound check repeats the one used to enable the buttons, so a stray event
            // cannot move below page 1.
            view.setCurrentPage(view.getCurrentPage() - 1);
            loadContactRecords();
        }

        // Handle Next button click
        if (e.getSource() == view.getNextButton() && (view.getCurrentPage() * view.getPAGE_SIZE()) < view.getTotalRecords()) {
            // Moves forward only while the current page's end, page times page size, is still
            // below the total. For example, page 3 of size 10 with 25 records is the last page.
            view.setCurrentPage(view.getCurrentPage() + 1);
            loadContactRecords();
        }

        // Picks a CSV through a chooser filtered to the csv extension and imports it into the
        // group chosen in the import dialog. A cancelled chooser does nothing.
        if (e.getSource() == view.getImportRecordBtn()) {
            JFileChooser fileChooser = new JFileChooser();
            if (lastOpenedDirectory != null && !lastOpenedDirectory.isEmpty()) {
                fileChooser.setCurrentDirectory(new File(lastOpenedDirectory));
            }
            FileNameExtensionFilter filter = new FileNameExtensionFilter("contact template", "csv");
            fileChooser.setFileFilter(filter);
            fileChooser.setDialogTitle("Select contact file");
            int userSelection = fileChooser.showOpenDialog(view.getImportBtn());
            if (userSelection == JFileChooser.APPROVE_OPTION) {
                try {
                    File selectedFile = fileChooser.getSelectedFile();
                    // The folder is remembered before the import runs, so it is kept even if the
                    // import then fails.
                    lastOpenedDirectory = fileChooser.getSelectedFile().getParent();
                    saveContactDetails(selectedFile);
                } catch (Exception e1) {
                    new ErrorDialog(e1, "import template");
                }
            }
        }

        if (e.getSource() == view.getDownloadTemplate()) {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Save import contacts template");
            int userSelection = fileChooser.showSaveDialog(view.getDownloadTemplate());
            if (userSelection == JFileChooser.APPROVE_OPTION) {
                try {
                    File fileToSave = fileChooser.getSelectedFile();
                    // Ensure the file has a .csv extension
                    if (!fileToSave.getName().endsWith(".csv")) {
                        // The check is case-sensitive, so a name such as "list.CSV" becomes
                        // "list.CSV.csv".
                        fileToSave = new File(fileToSave.getAbsolutePath() + ".csv");
                    }

                    try (FileOutputStream file = new FileOutputStream(fileToSave);
                         PrintWriter writer = new PrintWriter(file)) {
                        // Writes only the header row, matching the six headers validateCsvHeaders
                        // requires, so a downloaded template passes the header check when the user
                        // fills it in and imports it.
                        writer.println("Name,Address,Area,City,Pin,Mobile");
                        writer.flush();
                    }
                    JOptionPane.showMessageDialog(view.getImportDio(), "Download template successfully!");

                } catch (Exception e1) {
                    new ErrorDialog(e1, "Download template");
                }
            }
        }

        // Hides and disposes the import dialog; the open-import branch below shows it again on its
        // next use.
        if (e.getSource() == view.getImportCancelBtn()) {
            view.getImportDio().setVisible(false);
            view.getImportDio().dispose();
        }
        // Clears the previous result message before centring and showing the import dialog.
        if (obj == view.getImportBtn() || obj == view.getImportPopupMenu()) {
            view.getImportInfoLabel().setText("");
            AppUtility.setDialogLocationInCenter(view.getImportDio());
            view.getImportDio().setVisible(true);
        }

        // Opens the document manager for the selected row's contact, using column 1 for the title
        // and column 5 for the id.
        if (obj == view.getManaDocumentPopupMenu() || obj == view.getManageDocumentBtn()) {
            int row = view.getTable().getSelectedRow();
            String selectedName = (String) view.getTable().getValueAt(row, 1);
            int selectedContactId = (Integer) view.getTable().getValueAt(row, 5);
            ManageDocuments manageDocuments = new ManageDocuments("Contacts", selectedContactId);
            manageDocuments.getDocumentDio().setTitle("Manage documents for - " + selectedName);
            manageDocuments.getDocumentDio().setVisible(true);
        }
        if (obj == view.getShowPieChartBtn() || obj == view.getShowChartPopupMenu()) {
            // Uses the dataset from the last page load; the statistics are not fetched again here.
            new DisplayPieChart(dataset, "Total contacts by group");
        }
        // Shows details for the selected contact by its column-5 id; with no row selected, a
        // message is shown instead.
        if (obj == view.getViewBtn() || obj == view.getViewPopupMenu()) {
            int row = view.getTable().getSelectedRow();
            if (row >= 0) {
                int selectedContactId = (Integer) view.getTable().getValueAt(row, 5);
                new ContactDetailsView(selectedContactId, null);
            } else {
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record to view");
            }
        }
        // The zoom buttons pass the table to AppUtility with true for zoom in and false for zoom
        // out.
        if (obj == view.getZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getTable());
        }
        if (obj == view.getZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getTable());
        }
        // Refresh goes through loadGroups, so the combos are rebuilt from the cache and then the
        // records are reloaded.
        if (obj == view.getRefBtn() || obj == view.getRefPopupMenu()) {
            loadGroups();
        }
        // Fills the record dialog from the selected row and shows it on the first tab. A load
        // failure is reported, but the dialog still opens with whatever was filled in before the
        // failure.
        if (obj == view.getUpdR() || obj == view.getUpdatePopupMenu()) {
            int row = view.getTable().getSelectedRow();
            if (row >= 0) {
                try {
                    loadContactRecordForm(row);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "load data to update contact");
                }
                contactRecordView.getMainTabs().setSelectedIndex(0);
                contactRecordView.getDio().setVisible(true);
                // When the dialog is modal, setVisible returns only after it closes, so this
                // reload picks up edits saved in it.
                loadContactRecords();
            } else {
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record for update");
            }
        }
        // Works on every selected row, so several contacts can be deleted at once; the names from
        // column 1 build the confirmation text and the ids from column 5 are passed to the
        // service.
        if (obj == view.getDel() || obj == view.getDeletePopupMenu()) {
            int[] selectedRows = view.getTable().getSelectedRows();
            // Build contact names for messages
            StringBuilder contactsName = new StringBuilder();
            for (int row : selectedRows) {
                contactsName.append((String) view.getTable().getValueAt(row, 1)).append(", ");
            }

            // Drop the trailing comma and join the last two names with " and"
            int lastCommaIndex = contactsName.lastIndexOf(",");
            // For example, "A, B, C, " loses its last comma to become "A, B, C ", then the comma
            // after B becomes " and", giving "A, B and C ". A single name ends up as just "A ".
            if (lastCommaIndex != -1) {
                contactsName.deleteCharAt(lastCommaIndex);
                int secondLastCommaIndex = contactsName.lastIndexOf(",", lastCommaIndex - 1);
                if (secondLastCommaIndex != -1) {
                    contactsName.replace(secondLastCommaIndex, secondLastCommaIndex + 1, " and");
                }
            }

            // Only YES deletes. No, Cancel and closing the dialog all leave the records in place.
            int choose = JOptionPane.showConfirmDialog(view, "Warning : if you delete " + contactsName + ", all related records will also be deleted. \nAre you sure to delete ?", "Delete record", JOptionPane.YES_NO_CANCEL_OPTION);
            if (choose == JOptionPane.YES_OPTION) {
                try {
                    List<Integer> selectedRowIdsList = new ArrayList<>();
                    for (int row : selectedRows) {
                        selectedRowIdsList.add((Integer) view.getTable().getValueAt(row, 5));
                    }
                    // All ids go to the service in one call, and the success message and reload
                    // run only if it does not throw.
                    service.deleteRecord(selectedRowIdsList);
                    JOptionPane.showMessageDialog(LoginView.frame, contactsName + " deleted successfully");
                    loadContactRecords();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "Delete contact");
                }
            }
        }
        // Switches the shared record dialog into new-record mode, clears it, and shows it on tab
        // 0, with the same reload afterwards as the update branch.
        if (obj == view.getNewI() || obj == view.getNewRPopupMenu()) {
            contactRecordView.getDio().setTitle("New Record");
            contactRecordView.getUpdateBtn().setVisible(false);
            contactRecordView.getSaveBtn().setVisible(true);
            resetContactRecordForm();
            // Tabs 1 to 5 are disabled for a new record; loadContactRecordForm enables them again
            // for an existing one.
            IntStream.rangeClosed(1, 5).forEachOrdered(
                    index -> contactRecordView.getMainTabs().setEnabledAt(index, false));
            contactRecordView.getMainTabs().setSelectedIndex(0);
            contactRecordView.getDio().setVisible(true);
            loadContactRecords();
        }
        // Group id 0 and an empty name put the shared group dialog into create mode; pack and
        // centring run before it is shown so the size fits the hidden or shown buttons.
        if (obj == view.getNewG()) {
            manageGroupView.getDio().setTitle("New group");
            manageGroupView.getUpdateBtn().setVisible(false);
            manageGroupView.getSaveBtn().setVisible(true);
            manageGroupView.getValidationError().setVisible(false);
            manageGroupView.setContactGroupId(0);
            manageGroupView.getGroupNameField().setText("");
            manageGroupView.getDio().pack();
            AppUtility.setDialogLocationInCenter(manageGroupView.getDio());
            manageGroupView.getDio().setVisible(true);
            // Reloading the groups after the dialog returns lets a newly saved group appear in all
            // three combos, provided the cache was updated by the dialog's own save.
            loadGroups();
        }
        // Loads the selected filter-combo group's id from the cache and its name into the dialog
        // in update mode. The button is enabled only when a real group is selected.
        if (obj == view.getUpdG()) {
            String selectedGroupName = (String) view.getGroupList().getSelectedItem();
            manageGroupView.getDio().setTitle("update group");
            manageGroupView.setContactGroupId(ContactGroupCache.getGroupIdByName(selectedGroupName));
            manageGroupView.getUpdateBtn().setVisible(true);
            manageGroupView.getSaveBtn().setVisible(false);
            manageGroupView.getValidationError().setVisible(false);
            manageGroupView.getGroupNameField().setText(selectedGroupName);
            manageGroupView.getDio().pack();
            AppUtility.setDialogLocationInCenter(manageGroupView.getDio());
            manageGroupView.getDio().setVisible(true);
            loadGroups();
        }
        // Deletes the group selected in the filter combo after a YES confirmation, resolving its
        // id by name through the cache.
        if (obj == view.getDelG()) {
            String selectedGroupName = (String) view.getGroupList().getSelectedItem();
            try {
                int selection = JOptionPane.showConfirmDialog(
                        null, "Are you sure to delete group " + selectedGroupName, "Delete Group", JOptionPane.YES_NO_CANCEL_OPTION);
                if (selection == JOptionPane.YES_OPTION) {
                    manageGroupService.deleteGroup(ContactGroupCache.getGroupIdByName(selectedGroupName));
                    JOptionPane.showMessageDialog(view, selectedGroupName + " group deleted successfully");
                    // The cache is reloaded before loadGroups because loadGroups only reads the
                    // cache; reversing the two calls would leave the deleted group in the combos.
                    ContactGroupCache.loadContactGroups();
                    loadGroups();
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "getDelG");
            }
        }
        // A group change returns to page 1 before reloading, because the old page number may be
        // past the end of the new group's records.
        if (obj == view.getGroupList()) {
            view.setCurrentPage(1);
            loadContactRecords();
        }
    }

    /**
     * Clears the placeholder when the search field gains focus, so the user types into an empty
     * field; real search text is left untouched.
     */
    @Override
    public void focusGained(FocusEvent e) {
        if (e.getSource() == view.getSearchTf()) {
            if (view.getSearchTf().getText().trim().equals(CLICK_HERE_TO_SEARCH_CONTACTS)) {
                view.getSearchTf().setText("");
            }
        }
    }

    /**
     * Restores the placeholder when focus leaves a blank field; any text, even a single letter,
     * stays.
     */
    @Override
    public void focusLost(FocusEvent e) {
        if (e.getSource() == view.getSearchTf()) {
            if (view.getSearchTf().getText().isBlank()) {
                view.getSearchTf().setText(CLICK_HERE_TO_SEARCH_CONTACTS);
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Every key release in the search field returns to page 1 and runs a new query, so results
     * follow each keystroke, including keys such as arrows that do not change the text.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == view.getSearchTf()) {
            view.setCurrentPage(1);
            loadContactRecords();
        }
    }

    /**
     * Shows the selected row's group name and photo, and records the selected row position for
     * later reloads. It assumes a row is selected; both callers call it only right after a row is
     * selected.
     */
    private void loadDetailsOnRowSelection() {
        try {
            int contactId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 5);
            String groupName = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 6);
            view.getShowGroupNameLabel().setText("Group Name : " + groupName);
            setSelectedRowIndex(view.getTable().getSelectedRow());
            // The photo is fetched from the service by the column-5 contact id; a missing stream
            // or an undecodable image both show the no-image picture instead.
            InputStream inputStream = service.getImage(contactId);
            if (inputStream != null) {
                // create a BufferedImage from the inputStream
                BufferedImage image = ImageIO.read(inputStream);
                if (image != null) {
                    // The decoded image goes into an AutoResize component instead of a fixed-size
                    // icon, unlike the 64 by 64 preview in the record dialog.
                    AutoResize responsiveImg = new AutoResize(image);
                    view.getImageLabel().removeAll();
                    view.getImageLabel().add(responsiveImg);
                } else {
                    view.getImageLabel().removeAll();
                    view.getImageLabel().add(new JLabel(new ImageIcon(
                            Objects.requireNonNull(getClass().getResource("/pictures/noImage.png")))));
                }
            } else {
                view.getImageLabel().removeAll();
                view.getImageLabel().add(new JLabel(new ImageIcon(
                        Objects.requireNonNull(getClass().getResource("/pictures/noImage.png")))));
            }
            // The label's children were replaced, so Swing needs revalidate to lay out the new
            // child and repaint to draw it.
            view.getImageLabel().revalidate();
            view.getImageLabel().repaint();
        } catch (Exception ex) {
            new ErrorDialog(ex, "loadDetailsOnRowSelection");
        }
    }

    /**
     * Sets the view state for none, one, or several selected rows. Programmatic selection in
     * loadContactRecords also arrives here, so a single-row reselect runs
     * loadDetailsOnRowSelection from this handler as well.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == view.getSelectionModel()) {
            int[] selectedRows = view.getTable().getSelectedRows();
            // With nothing selected, every action that needs a row is disabled and the photo and
            // group label are cleared; the popup items keep whatever visibility they had.
            if (selectedRows.length == 0) {
                view.getNotificationPanel().removeAll();
                view.getNotificationPanel().revalidate();
                view.getNotificationPanel().repaint();
                view.getImageLabel().removeAll();
                view.getImageLabel().add(new JLabel(new ImageIcon(
                        Objects.requireNonNull(getClass().getResource("/pictures/noImage.png")))));
                view.getImageLabel().revalidate();
                view.getImageLabel().repaint();
                view.getUpdR().setEnabled(false);
                view.getDel().setEnabled(false);
                view.getManageDocumentBtn().setEnabled(false);
                view.getViewBtn().setEnabled(false);
                view.getShowGroupNameLabel().setText("");
            } else if (selectedRows.length == 1) {
                loadDetailsOnRowSelection();
                view.getUpdR().setEnabled(true);
                view.getDel().setEnabled(true);
                view.getManageDocumentBtn().setEnabled(true);
                view.getViewBtn().setEnabled(true);
                view.getUpdatePopupMenu().setVisible(true);
                view.getManaDocumentPopupMenu().setVisible(true);
                view.getViewPopupMenu().setVisible(true);
            } else {
                view.getNotificationPanel().removeAll();
                view.getNotificationPanel().revalidate();
                view.getNotificationPanel().repaint();
                view.getImageLabel().removeAll();
                view.getImageLabel().add(new JLabel(new ImageIcon(
                        Objects.requireNonNull(getClass().getResource("/pictures/noImage.png")))));
                view.getImageLabel().revalidate();
                view.getImageLabel().repaint();
                view.getUpdR().setEnabled(false);
                // With several rows selected, delete is the only record action left enabled, since
                // it accepts many ids; the single-record actions and their popup items are
                // disabled or hidden.
                view.getDel().setEnabled(true);
                view.getManageDocumentBtn().setEnabled(false);
                view.getViewBtn().setEnabled(false);
                view.getShowGroupNameLabel().setText("");
                view.getUpdatePopupMenu().setVisible(false);
                view.getManaDocumentPopupMenu().setVisible(false);
                view.getViewPopupMenu().setVisible(false);
            }
        }
    }
}
