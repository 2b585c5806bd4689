/*
 * Drives a Swing property listing screen: it reads filter check boxes, combo boxes and search
 * fields from PropertyView, asks PropertyService for one page of PropertyRecord rows, and writes
 * them into the table with paging, statistics and renewal status. Selecting a row fetches
 * PropertyDetails and renders them as HTML in the details pane. The same selection also decides
 * which buttons and popup items are enabled. Buttons and popup items open dialogs that are built
 * once in the constructor and reused: record, group, rent agreement, sale, documents, audit and
 * contact views. Shared state is the selected row index, the agent, owner and tenant contact ids
 * taken from the current row, and a pie dataset refreshed on each load. Callers construct the
 * controller, which wires every listener, then call loadInitialData; most actions end by calling
 * loadRecords so the table reflects any change.
 */
package com.talrotia.bhardwaj.controller.property;

import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.property.Address;
import com.talrotia.bhardwaj.model.property.FurnitureStatus;
import com.talrotia.bhardwaj.model.property.PropertyDetails;
import com.talrotia.bhardwaj.model.property.PropertyFilterCriteria;
import com.talrotia.bhardwaj.model.property.PropertyForRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyOfferedBy;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertySearchCriteria;
import com.talrotia.bhardwaj.model.property.PropertyStatistics;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.model.property.RentDetails;
import com.talrotia.bhardwaj.service.property.PropertyCategoryService;
import com.talrotia.bhardwaj.service.property.PropertyCategoryServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyRecordService;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyService;
import com.talrotia.bhardwaj.service.property.PropertyServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.NumberToWordsConverter;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ContactDetailsView;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.DisplayPieChart;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.ManageDocuments;
import com.talrotia.bhardwaj.view.property.HomeLoanCalculator;
import com.talrotia.bhardwaj.view.property.PropertyAudit;
import com.talrotia.bhardwaj.view.property.PropertyCategory;
import com.talrotia.bhardwaj.view.property.PropertyForSell;
import com.talrotia.bhardwaj.view.property.PropertyOnRent;
import com.talrotia.bhardwaj.view.property.PropertyRecordView;
import com.talrotia.bhardwaj.view.property.PropertyView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.data.general.DefaultPieDataset;

/**
 * One instance is registered as action, list selection, focus and key listener on many view
 * components. Each callback works out what happened by comparing the event source with the view's
 * components by identity (==), not by action command.
 */
public class PropertyController implements ActionListener, ListSelectionListener, FocusListener, KeyListener {
    private final PropertyView view;
    private final PropertyService service;
    private final PropertyCategory propertyCategory;
    private final PropertyRecordView propertyRecord;
    /**
     * Rent agreement dialog, created once and reused for every row. The rent handler in
     * actionPerformed must therefore reset or overwrite each field it shows, or values from the
     * previously opened property stay visible.
     */
    private final PropertyOnRent managePropertyView;
    /**
     * Sale dialog, created once and reused like the rent dialog. The sell handler clears the buyer
     * fields and refills seller, date, amount and brokerage on every opening.
     */
    private final PropertyForSell propertyForSellView;
    private final PropertyRecordService propertyRecordService;
    private final PropertyCategoryService propertyCategoryService;
    /**
     * Contact ids of the agent, owner and tenant for the currently selected row.
     * loadDetailsOnRowSelection resets all three to 0 and then sets those that apply. The matching
     * popup menu items pass them to ContactDetailsView.
     */
    private int agenetContactId;
    private int ownerContactId;
    private int tenantContactId;
    /**
     * Holds the latest status counts. showPropertyStatistics refills it on every load, and the pie
     * chart action shows it without querying again, so the chart reflects the last load.
     */
    private final DefaultPieDataset dataset = new DefaultPieDataset();


    public int getAgenetContactId() {
        return agenetContactId;
    }

    public void setAgenetContactId(int agenetContactId) {
        this.agenetContactId = agenetContactId;
    }

    public int getOwnerContactId() {
        return ownerContactId;
    }

    public void setOwnerContactId(int ownerContactId) {
        this.ownerContactId = ownerContactId;
    }

    public int getTenantContactId() {
        return tenantContactId;
    }

    public void setTenantContactId(int tenantContactId) {
        this.tenantContactId = tenantContactId;
    }

    /**
     * Row to reselect after a reload. It starts at 0, so the first load selects the first row.
     * loadDetailsOnRowSelection updates it, and loadRecords falls back to row 0 when the stored
     * index is past the end of the new page.
     */
    private int selectedRowIndex = 0;

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public void setSelectedRowIndex(int selectedRowIndex) {
        this.selectedRowIndex = selectedRowIndex;
    }

    /**
     * Builds the child dialogs and services once, then wires listeners. Registration must happen
     * here because every handler relies on this controller already being attached to the view's
     * components.
     */
    public PropertyController(PropertyView view) {
        this.view = view;
        this.propertyCategory = new PropertyCategory();
        this.propertyRecord = new PropertyRecordView();
        this.managePropertyView = new PropertyOnRent();
        this.propertyForSellView = new PropertyForSell();
        this.service = new PropertyServiceImpl();
        this.propertyRecordService = new PropertyRecordServiceImpl();
        this.propertyCategoryService = new PropertyCategoryServiceImpl();
        addActionEvent();
        // Only the "available within" field gets a key listener; keyReleased reloads records as
        // the user types a day count.
        view.getAvailableWithinTextField().addKeyListener(this);
        addToolTips();
        addFocusEvent();
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        // Selection changes go to valueChanged, which decides between the no-row, single-row and
        // multi-row button states.
        this.view.getSelectionModel().addListSelectionListener(this);
        // The details pane contains hyperlinks built from contact numbers in
        // loadDetailsOnRowSelection. Only ACTIVATED events, which are clicks rather than hover
        // enter or exit, open the link through AppUtility.openWebPage.
        view.getNotificationEditorPanel().addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                AppUtility.openWebPage(e.getURL().toString());
            }
        });
    }

    /**
     * Groups are loaded before records because loadRecords reads the selected group name from the
     * group combo box to scope the query.
     */
    public void loadInitialData() {
        loadGroups();
        loadRecords(null);
        loadDefaultFilters();
    }

    /**
     * Both filter combos start with "All Records" followed by one entry per enum constant in
     * declaration order. loadRecords passes the selected text straight into
     * PropertyFilterCriteria, so the texts here must match what the service expects.
     */
    private void loadDefaultFilters() {
        view.getFurnishingStatusFilterCb().removeAllItems();
        view.getFurnishingStatusFilterCb().addItem("All Records");

        for (FurnitureStatus status : FurnitureStatus.values()) {
            view.getFurnishingStatusFilterCb().addItem(status.toString());
        }

        view.getOfferedTypeFilterCb().removeAllItems();
        view.getOfferedTypeFilterCb().addItem("All Records");

        for (PropertyOfferedBy offeredBy : PropertyOfferedBy.values()) {
            view.getOfferedTypeFilterCb().addItem(offeredBy.toString());
        }
    }

    /**
     * An empty status string hides the pending-for-renewal check box; any text shows it, and the
     * label displays that text.
     */
    private void showRenewalStatus() {
        try {
            // Any exception from the service is reported through ErrorDialog, and the check box
            // keeps its previous visibility.
            String status = service.generateRenewalStatus();
            view.getPendingForRenewalLabel().setText(status);
            if (!status.isEmpty()) {
                view.getPendingForRenewal().setVisible(true);
            } else {
                view.getPendingForRenewal().setVisible(false);
            }
        } catch (Exception e) {
            new ErrorDialog(e, "Show property renewal status");
        }
    }

    /**
     * The dataset is cleared first so statuses missing from the new result do not linger. Setting
     * a value for a key already present replaces it, so a repeated status name keeps its last
     * count.
     */
    private void loadChartDataSet(List<PropertyStatistics> data) {
        dataset.clear();

        for (PropertyStatistics propertyStatistics : data) {
            dataset.setValue(propertyStatistics.statusName(), propertyStatistics.statusCount());
        }
    }

    /**
     * The chart data and the summary label come from the same query result, so both always agree.
     * For two statuses A with 4 and B with 2, the label reads "A: 4   B: 2   ", with three spaces
     * after each entry.
     */
    private void showPropertyStatistics() {
        try {
            List<PropertyStatistics> statistics = service.fetchPropertyStatistics();
            loadChartDataSet(statistics);
            StringBuilder statisticsDts = new StringBuilder();
            for (PropertyStatistics propertyStatistics : statistics) {
                statisticsDts.append(propertyStatistics.statusName()).append(": ").append(propertyStatistics.statusCount()).append("   ");
            }
            view.getStatisticsLabel().setText(statisticsDts.toString());
        } catch (Exception e) {
            new ErrorDialog(e, "Show property statistics");
        }
    }

    /**
     * Besides static tool tips, installs document listeners on the six numeric range fields. Their
     * tool tips then show the typed amount in words while the user types.
     */
    private void addToolTips() {
        view.getNewBtn().setToolTipText("Add property");
        view.getNewGBtn().setToolTipText("Add group");

        view.getUpdRBtn().setToolTipText("Update property");
        view.getUpdGBtn().setToolTipText("Update group");

        view.getDelBtn().setToolTipText("Delete property");
        view.getDelGBtn().setToolTipText("Delete group");

        view.getPropertyOnRentBtn().setToolTipText("Manage property:rent");
        view.getSellOfAssetBtn().setToolTipText("Manage property:sell");
        view.getPropertyHistoryBtn().setToolTipText("Property history");
        view.getRefBtn().setToolTipText("Refresh");

        view.getShowPieChartBtn().setToolTipText("Show properties count by status");
        view.getManageDocumentBtn().setToolTipText("Manage documents");

        view.getRentCB().setToolTipText("Populate properties for rent");
        view.getSellCB().setToolTipText("Populate properties for sell");
        view.getPendingForRenewal().setToolTipText("Populate properties which are pending for renewal within 30 days");
        view.getOnRentCB().setToolTipText("Populate property on rent");

        view.getGroupList().setToolTipText("Select property group to filter records");

        view.getSearchCb().setToolTipText("Select option for search");
        view.getAddressTf().setToolTipText("Address");
        view.getLocationTf().setToolTipText("Location");
        view.getCityTf().setToolTipText("City");
        view.getPinTf().setToolTipText("Pin");

        // Every insert, remove or attribute change rebuilds the tool tip. When the text passes
        // AppUtility.isValidNumber, it is parsed as a long and converted by
        // NumberToWordsConverter; otherwise the plain caption is restored.
        view.getDepositFromTf().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateTooltip();
            }

            private void updateTooltip() {
                String text = view.getDepositFromTf().getText();
                if (AppUtility.isValidNumber(text)) {
                    // For typed text 250000 the tool tip becomes "Deposit from -" followed
                    // directly by the words for that number, with no space after the dash.
                    view.getDepositFromTf().setToolTipText("Deposit from -" + NumberToWordsConverter.convertToIndianWords(Long.parseLong(text)));
                } else {
                    view.getDepositFromTf().setToolTipText("Deposit from");
                }
            }
        });

        // Same tool tip scheme as the lower deposit bound, applied to the upper deposit bound
        // field.
        view.getDepositTo().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateTooltip();
            }

            private void updateTooltip() {
                String text = view.getDepositTo().getText();
                if (AppUtility.isValidNumber(text)) {
                    view.getDepositTo().setToolTipText("Deposit to -" + NumberToWordsConverter.convertToIndianWords(Long.parseLong(text)));
                } else {
                    view.getDepositTo().setToolTipText("Deposit to");
                }
            }
        });

        // The rent range fields repeat the tool tip pattern, so hovering shows the typed rent
        // spelled out.
        view.getRentFromTf().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateTooltip();
            }

            private void updateTooltip() {
                String text = view.getRentFromTf().getText();
                if (AppUtility.isValidNumber(text)) {
                    view.getRentFromTf().setToolTipText("Rent from -" + NumberToWordsConverter.convertToIndianWords(Long.parseLong(text)));
                } else {
                    view.getRentFromTf().setToolTipText("Rent from");
                }
            }
        });

        view.getRentTo().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateTooltip();
            }

            private void updateTooltip() {
                String text = view.getRentTo().getText();
                if (AppUtility.isValidNumber(text)) {
                    view.getRentTo().setToolTipText("Rent to -" + NumberToWordsConverter.convertToIndianWords(Long.parseLong(text)));
                } else {
                    view.getRentTo().setToolTipText("Rent to");
                }
            }
        });
        // The price range fields use the same pattern; prices are parsed as long here, while the
        // search handler later parses them with Integer.valueOf.
        view.getPriceFrom().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateTooltip();
            }

            private void updateTooltip() {
                String text = view.getPriceFrom().getText();
                if (AppUtility.isValidNumber(text)) {
                    view.getPriceFrom().setToolTipText("Price from -" + NumberToWordsConverter.convertToIndianWords(Long.parseLong(text)));
                } else {
                    view.getPriceFrom().setToolTipText("Price from");
                }
            }
        });

        view.getPriceTo().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateTooltip();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateTooltip();
            }

            private void updateTooltip() {
                String text = view.getPriceTo().getText();
                if (AppUtility.isValidNumber(text)) {
                    view.getPriceTo().setToolTipText("Price to -" + NumberToWordsConverter.convertToIndianWords(Long.parseLong(text)));
                } else {
                    view.getPriceTo().setToolTipText("Price to");
                }
            }
        });

        // Placeholder-style fields without numeric content only get fixed tool tips; their
        // placeholder text is managed by focusGained and focusLost.
        view.getCommentsTf().setToolTipText("Comments");

        view.getOfferedTypeFilterCb().setToolTipText("Offered Type");
        view.getFurnishingStatusFilterCb().setToolTipText("Furnishing Status");

        view.getZoomInBtn().setToolTipText("Zoom in Ctr +");
        view.getZoomOutBtn().setToolTipText("Zoom out Ctr -");

        view.getHomeLoanCalculator().setToolTipText("Home loan calculator");

        view.getCalculator().setToolTipText("Calculator");
    }

    /**
     * Each component registered here has a branch in actionPerformed comparing the event source to
     * it. A new component added here does nothing until a matching branch is written.
     */
    private void addActionEvent() {
        view.getNewBtn().addActionListener(this);
        view.getNewGBtn().addActionListener(this);
        view.getUpdRBtn().addActionListener(this);
        view.getUpdGBtn().addActionListener(this);
        view.getDelBtn().addActionListener(this);
        view.getDelGBtn().addActionListener(this);
        view.getPropertyOnRentBtn().addActionListener(this);
        view.getSearchCb().addActionListener(this);

        view.getRentCB().addActionListener(this);
        view.getSellCB().addActionListener(this);
        view.getPendingForRenewal().addActionListener(this);
        view.getNotForRentAndSell().addActionListener(this);
        view.getOnRentCB().addActionListener(this);
        view.getGroupList().addActionListener(this);
        view.getSellOfAssetBtn().addActionListener(this);
        view.getPropertyHistoryBtn().addActionListener(this);
        view.getSearchBtn().addActionListener(this);
        view.getRefBtn().addActionListener(this);
        view.getManageDocumentBtn().addActionListener(this);
        view.getOfferedTypeFilterCb().addActionListener(this);
        view.getFurnishingStatusFilterCb().addActionListener(this);
        view.getChooseContactSearchBtn().addActionListener(this);
        view.getZoomInBtn().addActionListener(this);
        view.getZoomOutBtn().addActionListener(this);


        view.getShowPieChartBtn().addActionListener(this);

        // Popup menu items reuse the same branches as their toolbar buttons, for example the
        // update popup item and the update button open the same form.
        view.getNewPopupMenu().addActionListener(this);
        view.getUpdatePopupMenu().addActionListener(this);
        view.getDeletePopupMenu().addActionListener(this);
        view.getManageRentPopupMenu().addActionListener(this);
        view.getManageSellPopupMenu().addActionListener(this);
        view.getRefPopupMenu().addActionListener(this);
        view.getHistoryPopupMenu().addActionListener(this);

        view.getAgentDetailsPopupMenu().addActionListener(this);
        view.getOwnerDetailsPopupMenu().addActionListener(this);
        view.getTenantDetailsPopupMenu().addActionListener(this);
        view.getShowChartPopupMenu().addActionListener(this);
        view.getManageDocumentPopupMenu().addActionListener(this);

        view.getCalculator().addActionListener(this);
        view.getHomeLoanCalculator().addActionListener(this);

        view.getNextButton().addActionListener(this);
        view.getPrevButton().addActionListener(this);

        view.getAlreadyAvailableCheckBox().addActionListener(this);
        view.getAvailableWithinCheckBox().addActionListener(this);
    }

    /**
     * These fields show placeholder text when empty. focusGained clears the placeholder and
     * focusLost restores it, and the search handler checks for the same placeholder strings to
     * detect missing input.
     */
    private void addFocusEvent() {
        view.getAddressTf().addFocusListener(this);
        view.getLocationTf().addFocusListener(this);
        view.getCityTf().addFocusListener(this);
        view.getPinTf().addFocusListener(this);

        view.getDepositFromTf().addFocusListener(this);
        view.getDepositTo().addFocusListener(this);
        view.getRentFromTf().addFocusListener(this);
        view.getRentTo().addFocusListener(this);
        view.getPriceFrom().addFocusListener(this);
        view.getPriceTo().addFocusListener(this);
        view.getCommentsTf().addFocusListener(this);
        view.getAdditionalInfoTf().addFocusListener(this);
    }

    /**
     * Column 12 holds the lease duration. It is only meaningful when the table lists rented
     * properties alone, so it is shown only when the on-rent box is the sole ticked box among
     * rent, sell and on-rent.
     */
    private void showOrHideLeaseDurationColumn() {
        if (view.getOnRentCB().isSelected() && !view.getRentCB().isSelected() && !view.getSellCB().isSelected()) {
            // The maximum width is raised first; otherwise the earlier maximum of 0 would clamp
            // the new minimum and preferred widths and keep the column hidden.
            view.getTable().getColumnModel().getColumn(12).setMaxWidth(Integer.MAX_VALUE);

            view.getTable().getColumnModel().getColumn(12).setMinWidth(10);
            view.getTable().getColumnModel().getColumn(12).setPreferredWidth(200);
        } else {
            // The column is hidden by shrinking it to zero width rather than removing it, so
            // column indices used elsewhere (10 for the id, 12 for duration) stay valid.
            view.getTable().getColumnModel().getColumn(12).setPreferredWidth(0);
            view.getTable().getColumnModel().getColumn(12).setWidth(0);
            view.getTable().getColumnModel().getColumn(12).setMinWidth(0);
            // Make the column non-resizable or hide it
            view.getTable().getColumnModel().getColumn(12).setMaxWidth(0);
        }
        // The header is revalidated and repainted because width changes on the column model alone
        // may not redraw the header row.
        view.getTable().getTableHeader().revalidate();
        view.getTable().getTableHeader().repaint();
    }

    /**
     * Central refresh routine, called with null for an unfiltered load or with a
     * PropertySearchCriteria from the search button. Any exception, including a non-numeric day
     * count, ends in one ErrorDialog and leaves the table as it was before the failing step.
     */
    private void loadRecords(PropertySearchCriteria searchCriteria) {
        try {
            // Runs before anything else, so if it throws, control goes straight to the catch and
            // no query is made.
            AppUtility.validateUser();

            showOrHideLeaseDurationColumn();
            String selectedGroupName = (String) view.getGroupList().getSelectedItem();

            String OfferedType = (String) view.getOfferedTypeFilterCb().getSelectedItem();
            String furnishingStatus = (String) view.getFurnishingStatusFilterCb().getSelectedItem();
            // The available-within day count is parsed from the text field. Blank text is treated
            // as "0", while text such as "abc" throws NumberFormatException and ends in the error
            // dialog.
            PropertyFilterCriteria filterCriteria = new PropertyFilterCriteria(view.getRentCB().isSelected(), view.getSellCB().isSelected(), view.getOnRentCB().isSelected(),
                    OfferedType, furnishingStatus, view.getPendingForRenewal().isSelected(), view.getNotForRentAndSell().isSelected(),
                    view.getAlreadyAvailableCheckBox().isSelected(), view.getAvailableWithinCheckBox().isSelected(),
                    Integer.parseInt(view.getAvailableWithinTextField().getText().trim().length() == 0 ? "0" : view.getAvailableWithinTextField().getText().trim()));

            // With "All Records" selected there is no single group to update or delete, so group
            // and record actions are disabled. loadDetailsOnRowSelection later re-enables the
            // record update, delete and history buttons when it selects a row.
            if ("All Records".equals(selectedGroupName)) {
                view.getUpdRBtn().setEnabled(false);
                view.getUpdGBtn().setEnabled(false);
                view.getDelBtn().setEnabled(false);
                view.getDelGBtn().setEnabled(false);
                view.getPropertyHistoryBtn().setEnabled(false);
                view.getSellOfAssetBtn().setEnabled(false);
                view.getPropertyOnRentBtn().setEnabled(false);
                view.getManageRentPopupMenu().setVisible(false);
                view.getManageSellPopupMenu().setVisible(false);
            } else {
                view.getUpdGBtn().setEnabled(true);
                view.getDelGBtn().setEnabled(true);
            }

            // Fetches only the current page. The page number and page size come from the view,
            // which also stores the total used for the paging label.
            List<PropertyRecord> records = service.loadRecords(selectedGroupName, searchCriteria, filterCriteria, view.getCurrentPage(), view.getPAGE_SIZE());

            // The total is taken from the first row. When a later page comes back empty, the first
            // page is loaded instead, and an empty first page sets the total to 0.
            if (!records.isEmpty()) {
                view.setTotalRecords(records.get(0).totalRecords());
            } else if (view.getCurrentPage() > 1) {
                view.setCurrentPage(1);
                loadRecords(searchCriteria);
                return;
            } else {
                view.setTotalRecords(0);
            }

            // Clearing the model before adding rows prevents rows from the previous page or filter
            // from remaining below the new ones.
            view.getDefaultTableModel().setRowCount(0);

            // Each record first gets a row of blank strings, then every column is set by index.
            // The column layout is 0 serial, 1 date, 2 group, 3 address, 4 status, 5 area, 6
            // price, 7 deposit, 8 rent, 9 comments, 10 id, 11 expiry flag, 12 lease duration.
            IntStream.range(0, records.size()).forEach(index -> {
                view.getDefaultTableModel().addRow(new Object[]{"", "", "", "", "", "", "", "", "", "", "", ""});
                // Address, location, city and pin are joined with single spaces into one display
                // string.
                StringBuilder address = new StringBuilder();
                address.append(records.get(index).address()).append(" ");
                address.append(records.get(index).location()).append(" ");
                address.append(records.get(index).city()).append(" ");
                address.append(records.get(index).pin());

                // Serial numbers restart at 1 on every page, so they show the position within the
                // page, not within the whole result.
                view.getTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getTable().setValueAt(records.get(index).date(), index, 1);
                view.getTable().setValueAt(PropertyGroupCache.getGroupName(records.get(index).fkGroupId()), index, 2);
                // The address cell holds the StringBuilder itself, not a String. The documents and
                // history handlers cast column 3 back to StringBuilder, so storing a String here
                // would make those casts throw.
                view.getTable().setValueAt(address, index, 3);
                // The status code is turned into its enum name with underscores replaced by
                // spaces, for example FOR_RENT becomes "FOR RENT". Readers of column 4 replace
                // spaces with underscores again before comparing with PropertyStatus names.
                view.getTable().setValueAt(PropertyStatus.propertyCode(records.get(index).propertyStatus()).name().replaceAll("_", " "), index, 4);
                view.getTable().setValueAt(records.get(index).areaInSqFt(), index, 5);
                // Price, deposit and rent are stored as formatted currency text. Code that needs
                // the number back strips the formatting, as the home loan, sell and row selection
                // handlers do for column 6.
                view.getTable().setValueAt(AppUtility.getFormattedCurrency(String.valueOf(records.get(index).price())), index, 6);
                view.getTable().setValueAt(AppUtility.getFormattedCurrency(String.valueOf(records.get(index).deposit())), index, 7);
                view.getTable().setValueAt(AppUtility.getFormattedCurrency(String.valueOf(records.get(index).rent())), index, 8);

                view.getTable().setValueAt(records.get(index).comments(), index, 9);
                // Column 10 carries the record id read by update, delete, documents, history, rent
                // and sell actions. It is always read back with an Integer cast.
                view.getTable().setValueAt(records.get(index).leaseId(), index, 10);
                view.getTable().setValueAt(records.get(index).contractExpiryFlag(), index, 11);
                // A missing lease duration is shown as "-" so the cell is never empty.
                view.getTable().setValueAt(records.get(index).leaseDuration() == null ? "-" : records.get(index).leaseDuration(), index, 12);

                // Enables header-click sorting. JTable.getValueAt works in view coordinates,
                // matching the view row index from getSelectedRow, so handlers read the row the
                // user actually sees selected.
                view.getTable().setAutoCreateRowSorter(true);
            });

            // Statistics and renewal status are refreshed on every load so the label, chart
            // dataset and renewal box follow any change made through the dialogs.
            showPropertyStatistics();
            showRenewalStatus();
            AppUtility.tableZoomInZoomOut(true, view.getTable());
            AppUtility.tableZoomInZoomOut(false, view.getTable());

            // Reselects the remembered row when it still exists on the new page, otherwise row 0.
            // For example, with row 7 remembered and only 5 rows now, row 0 is selected. Selecting
            // a row also refreshes the details pane and button states through
            // loadDetailsOnRowSelection.
            if (getSelectedRowIndex() != -1 && getSelectedRowIndex() < view.getTable().getRowCount()) {
                view.getTable().setRowSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
                loadDetailsOnRowSelection();
            } else if (view.getTable().getRowCount() > 0) {
                view.getTable().setRowSelectionInterval(0, 0);
                loadDetailsOnRowSelection();
            }

            // With page 3, page size 20 and 45 records, start is 41 and end is min(60, 45) = 45,
            // giving "Result 41 - 45 of 45".
            int startRecord = (view.getCurrentPage() - 1) * view.getPAGE_SIZE() + 1;
            int endRecord = Math.min(view.getCurrentPage() * view.getPAGE_SIZE(), view.getTotalRecords());

            String resultString = "Result " + startRecord + " - " + endRecord + " of " + view.getTotalRecords();
            view.getPageLabel().setText(resultString);
            // Previous is enabled from page 2 on. Next is enabled only while the rows shown so far
            // are fewer than the total; in the example 3 × 20 = 60 is not below 45, so Next is
            // disabled.
            view.getPrevButton().setEnabled(view.getCurrentPage() > 1);
            view.getNextButton().setEnabled(view.getCurrentPage() * view.getPAGE_SIZE() < view.getTotalRecords());
        } catch (Exception e) {
            new ErrorDialog(e, "Load properties");
        }
    }

    /**
     * Rebuilds the group combo from PropertyGroupCache, with "All Records" first and then the
     * cached names in the map's iteration order. Callers that change groups must reload the cache
     * first, as group deletion does.
     */
    public void loadGroups() {
        JComboBox<String> groupList = view.getGroupList();
        groupList.removeAllItems();
        groupList.addItem("All Records");
        Map<Integer, String> leaseGroupDts = PropertyGroupCache.getGroupIdToNameMap();
        leaseGroupDts.values().forEach(groupList::addItem);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        // "Already available" and "available within" exclude each other: ticking one unticks the
        // other before reloading. Unticking either only reloads.
        if (obj == view.getAlreadyAvailableCheckBox()) {
            if (view.getAlreadyAvailableCheckBox().isSelected()) {
                view.getAvailableWithinCheckBox().setSelected(false);
            }
            loadRecords(null);
        }

        if (obj == view.getAvailableWithinCheckBox()) {
            if (view.getAvailableWithinCheckBox().isSelected()) {
                view.getAlreadyAvailableCheckBox().setSelected(false);
            }
            loadRecords(null);
        }

        // Paging changes the view's current page and reloads. The bounds checks match the enable
        // rules set at the end of loadRecords, so an extra click at either end does nothing.
        if (obj == view.getPrevButton()) {
            if (view.getCurrentPage() > 1) {
                view.setCurrentPage(view.getCurrentPage() - 1);
                loadRecords(null);
            }
        }
        if (obj == view.getNextButton()) {
            if (view.getCurrentPage() * view.getPAGE_SIZE() < view.getTotalRecords()) {
                view.setCurrentPage(view.getCurrentPage() + 1);
                loadRecords(null);
            }
        }


        // Ticking "not for rent or sell" clears and hides the rent, sell and on-rent boxes and
        // clears pending renewal. It then shows the availability options, both unticked, with the
        // day count reset to 15.
        if (obj == view.getNotForRentAndSell()) {
            if (view.getNotForRentAndSell().isSelected()) {
                view.getSellCB().setSelected(false);
                view.getRentCB().setSelected(false);
                view.getOnRentCB().setSelected(false);
                view.getPendingForRenewal().setSelected(false);
                view.getSellCB().setVisible(false);
                view.getRentCB().setVisible(false);
                view.getOnRentCB().setVisible(false);

                view.getAlreadyAvailableCheckBox().setVisible(true);
                view.getAvailableWithinCheckBox().setVisible(true);
                view.getAvailableWithinTextField().setVisible(true);


                view.getAlreadyAvailableCheckBox().setSelected(false);
                view.getAvailableWithinCheckBox().setSelected(false);
                view.getAvailableWithinTextField().setText("15");
            } else {
                // Unticking it restores the default view: rent, sell and on-rent all ticked and
                // visible, and the availability options hidden.
                view.getSellCB().setSelected(true);
                view.getRentCB().setSelected(true);
                view.getOnRentCB().setSelected(true);
                view.getSellCB().setVisible(true);
                view.getRentCB().setVisible(true);
                view.getOnRentCB().setVisible(true);
                view.getAlreadyAvailableCheckBox().setVisible(false);
                view.getAvailableWithinCheckBox().setVisible(false);
                view.getAvailableWithinTextField().setVisible(false);
            }
            loadRecords(null);
        }
        // Uses the price shown in column 6 of the selected row, with currency formatting removed,
        // as the starting amount of the loan calculator.
        if (obj == view.getHomeLoanCalculator() && view.getTable().getSelectedRow() >= 0) {
            String sellingPrice = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 6);
            new HomeLoanCalculator(AppUtility.removeCurrencyAndCommas(sellingPrice)).getDio().setVisible(true);
        }
        // Launches the operating system calculator with a command chosen from the os.name
        // property; names containing "win" and "mac" are handled.
        if (obj == view.getCalculator()) {
            try {
                String osName = System.getProperty("os.name").toLowerCase();
                String command;
                if (osName.contains("win")) {
                    command = "calc";  // For Windows
                } else if (osName.contains("mac")) {
                    command = "open -a Calculator";  // For macOS
                } else {
                    // Any other system shows an error, and the return ends actionPerformed at
                    // once, which is harmless because no later branch matches the calculator
                    // source.
                    new ErrorDialog(new RuntimeException("Unsupported operating system: " + osName), "calculator");
                    return;  // Unsupported operating system
                }
                Runtime.getRuntime().exec(command);
            } catch (Exception ex) {
                new ErrorDialog(ex, "open calculator");
            }
        }

        // Property documents
        if ((obj == view.getManageDocumentPopupMenu() || obj == view.getManageDocumentBtn()) && view.getTable().getSelectedRow() >= 0) {
            // The id from column 10 and the address from column 3 of the selected row identify the
            // property for the documents dialog and its title.
            Integer propertyId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 10);
            StringBuilder address = (StringBuilder) view.getTable().getValueAt(view.getTable().getSelectedRow(), 3);
            ManageDocuments manageDocuments = new ManageDocuments("Property", propertyId);
            manageDocuments.getDocumentDio().setTitle("Manage documents for - " + address);
            manageDocuments.getDocumentDio().setVisible(true);
        }


        // Shows the dataset filled by the last load; no new query is made, so the chart matches
        // the statistics label.
        if (obj == view.getShowPieChartBtn() || obj == view.getShowChartPopupMenu()) {
            new DisplayPieChart(dataset, "Properties count by status");
        }

        // The contact ids were set by the last row selection. loadDetailsOnRowSelection hides each
        // popup item whose id it did not set, so these are normally reached with a real id.
        if (obj == view.getAgentDetailsPopupMenu()) {
            new ContactDetailsView(getAgenetContactId(), null);
        }

        if (obj == view.getOwnerDetailsPopupMenu()) {
            new ContactDetailsView(getOwnerContactId(), null);
        }

        if (obj == view.getTenantDetailsPopupMenu()) {
            new ContactDetailsView(getTenantContactId(), null);
        }

        if (obj == view.getZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getTable());
        }

        if (obj == view.getZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getTable());
        }

        // Opens a contact picker that receives this controller. The chosen contact is later read
        // back from the view by the "Offered by" and "Tenant" searches.
        if (obj == view.getChooseContactSearchBtn()) {
            ContactDialogView contactDialogView = new ContactDialogView(this, "selectedName", "Select a contact");
            AppUtility.setDialogLocationInCenter(contactDialogView.getDio());
            contactDialogView.getDio().setVisible(true);
        }

        // Changing either filter combo reloads without search criteria, so any active search is
        // dropped on filter change.
        if (obj == view.getOfferedTypeFilterCb()) {
            loadRecords(null);
        }
        if (obj == view.getFurnishingStatusFilterCb()) {
            loadRecords(null);
        }

        // Refresh also drops search criteria and reloads the current page with the current
        // filters.
        if (obj == view.getRefBtn() || obj == view.getRefPopupMenu()) {
            loadRecords(null);
        }
        // Opens the audit dialog for the selected row with a fixed size of 900 by 450, centred on
        // screen.
        if ((obj == view.getPropertyHistoryBtn() || obj == view.getHistoryPopupMenu()) && view.getTable().getSelectedRow() >= 0) {
            Integer propertyId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 10);
            StringBuilder address = (StringBuilder) view.getTable().getValueAt(view.getTable().getSelectedRow(), 3);
            PropertyAudit propertyAuditView = new PropertyAudit(propertyId, address.toString());
            propertyAuditView.getPropertyAuditDio().setTitle("Property Audit :" + address.toString());
            propertyAuditView.getPropertyAuditDio().setSize(900, 450);
            AppUtility.setDialogLocationInCenter(propertyAuditView.getPropertyAuditDio());
            propertyAuditView.getPropertyAuditDio().setVisible(true);

        }

        // Prepares the reused sale dialog for the selected row. The asking price comes from column
        // 6 with formatting stripped and parsed as an Integer.
        if ((obj == view.getSellOfAssetBtn() || obj == view.getManageSellPopupMenu()) && view.getTable().getSelectedRow() >= 0) {
            Integer propertyId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 10);
            String strAmountInCurrency = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 6);
            String strAmount = AppUtility.removeCurrencyAndCommas(strAmountInCurrency);
            Integer amount = Integer.parseInt(strAmount);
            // Buyer-side fields are reset so a previous sale's entries do not carry over: "self"
            // is selected and the sell-by contact is cleared to id 0.
            propertyForSellView.getSelf().setSelected(true);
            propertyForSellView.getSellByTf().setText("");
            propertyForSellView.setSaleByContactId(0);

            propertyForSellView.setPropertyId(propertyId);

            // If the fetch fails, the error is shown and details stays null.
            PropertyForRentDetails details = null;
            try {
                details = service.fetchPropertyDetailsForRent(propertyId);
            } catch (Exception ex) {
                new ErrorDialog(ex, "Fetch property basic details for sell");
            }

            assert details != null;
            // offeredBy is stored as an ordinal. A direct offer fixes the seller to the offering
            // contact and locks the seller button; otherwise the seller must be picked and the
            // self or others choice is disabled.
            if (PropertyOfferedBy.DIRECT.ordinal() == details.offeredBy()) {
                propertyForSellView.getSellerTf().setText(details.contactName());
                propertyForSellView.setSellerContactId(details.contactId());
                propertyForSellView.getSellerContactBtn().setEnabled(false);
                propertyForSellView.getSelf().setEnabled(true);
                propertyForSellView.getOthers().setEnabled(true);
            } else {
                propertyForSellView.getSelf().setEnabled(false);
                propertyForSellView.getOthers().setEnabled(false);
                propertyForSellView.getSellerTf().setText("");
                propertyForSellView.setSellerContactId(0);
                propertyForSellView.getSellerContactBtn().setEnabled(true);
            }

            propertyForSellView.getDateTf().setText(AppUtility.getCurrentDateInString());
            propertyForSellView.getAmountTf().setText(String.valueOf(amount));
            // Brokerage defaults to 1% of the amount, rounded. For 2,500,000 it is 25000, and for
            // 1,234,567 it is 12345.67, which rounds to 12346.
            propertyForSellView.getBrokerageTf().setText(String.valueOf(Math.round(amount * 0.01)));

            propertyForSellView.getDio().setVisible(true);
            // Reload happens once setVisible returns; for a modal dialog that is after it closes,
            // so a completed sale shows up in the table.
            loadRecords(null);
        }

        // Clearing all three of rent, sell and on-rent switches to "not for rent or sell". Ticking
        // any of them clears both pending renewal and "not for rent or sell", because those modes
        // exclude the status boxes.
        if (obj == view.getRentCB() || obj == view.getSellCB() || obj == view.getOnRentCB()) {

            if (!view.getRentCB().isSelected() && !view.getSellCB().isSelected() && !view.getOnRentCB().isSelected()) {
                view.getNotForRentAndSell().setSelected(true);
            } else {
                view.getPendingForRenewal().setSelected(false);
                view.getNotForRentAndSell().setSelected(false);
            }
            loadRecords(null);
        }
        // Pending renewal is an exclusive view: ticking it unticks the status boxes and "not for
        // rent or sell". Unticking it restores all status boxes and hides the availability
        // options.
        if (obj == view.getPendingForRenewal()) {
            if (view.getPendingForRenewal().isSelected()) {
                view.getSellCB().setSelected(false);
                view.getRentCB().setSelected(false);
                view.getOnRentCB().setSelected(false);
                view.getNotForRentAndSell().setSelected(false);
            } else {
                view.getSellCB().setSelected(true);
                view.getRentCB().setSelected(true);
                view.getOnRentCB().setSelected(true);
                view.getSellCB().setVisible(true);
                view.getRentCB().setVisible(true);
                view.getOnRentCB().setVisible(true);
                view.getAlreadyAvailableCheckBox().setSelected(false);
                view.getAlreadyAvailableCheckBox().setVisible(false);
                view.getAvailableWithinCheckBox().setVisible(false);
                view.getAvailableWithinTextField().setVisible(false);
            }
            loadRecords(null);
        }

        // Prepares the reused rent agreement dialog. The status text in column 4 decides between a
        // new agreement (for rent, or for rent and sell) and an existing lease (on rent).
        if ((obj == view.getPropertyOnRentBtn() || obj == view.getManageRentPopupMenu()) && view.getTable().getSelectedRow() >= 0) {
            Integer propertyId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 10);

            String selectedPropStatus = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 4);
            // Spaces are turned back into underscores so the text from column 4 can be compared
            // with PropertyStatus names, undoing the conversion in loadRecords.
            selectedPropStatus = selectedPropStatus.replaceAll(" ", "_");
            managePropertyView.setPropertyId(propertyId);
            PropertyForRentDetails details = null;
            try {
                details = service.fetchPropertyDetailsForRent(propertyId);
            } catch (Exception ex) {
                new ErrorDialog(ex, "Fetch property details for rent");
            }

            assert details != null;
            // For a direct offer the owner is the offering contact and brokerage defaults to one
            // month's rent. Otherwise the owner must be chosen and brokerage defaults to half the
            // rent with integer division, so 15001 gives 7500.
            if (details.offeredBy() == PropertyOfferedBy.DIRECT.ordinal()) {
                managePropertyView.getOwnerTf().setText(details.contactName());
                managePropertyView.setOwnerContactId(details.contactId());
                managePropertyView.getOwnerContactBtn().setEnabled(false);
                managePropertyView.getOwnerTf().setToolTipText("Owner");
                managePropertyView.getSelf().setEnabled(true);
                managePropertyView.getOthers().setEnabled(true);
                managePropertyView.getBrokerageTf().setText(String.valueOf(details.rent()));
            } else {
                managePropertyView.getOwnerTf().setText("");
                managePropertyView.setOwnerContactId(0);
                managePropertyView.getOwnerContactBtn().setEnabled(true);
                managePropertyView.getOwnerTf().setToolTipText("Choose the owner from right side button");
                managePropertyView.getBrokerageTf().setText(String.valueOf(details.rent() / 2));
                managePropertyView.getSelf().setEnabled(false);
                managePropertyView.getOthers().setEnabled(false);
            }
            // A new agreement starts from the listing's deposit and rent, today's date and an 11
            // month tenure. Tenant, rented-by and agreement id are zeroed so nothing leaks from an
            // earlier dialog use.
            if (selectedPropStatus.equals(PropertyStatus.FOR_RENT.name()) || selectedPropStatus.equals(PropertyStatus.FOR_RENT_AND_SELL.name())) {

                managePropertyView.getSaveBtn().setVisible(true);
                managePropertyView.getUpdateBtn().setVisible(false);
                managePropertyView.getRenewalBtn().setVisible(false);
                managePropertyView.getTerminateBtn().setVisible(false);
                managePropertyView.getPaymentTrackerBtn().setVisible(false);

                managePropertyView.getSelf().setSelected(true);
                managePropertyView.getRentedByTf().setText("");
                managePropertyView.setRentedByContactId(0);
                managePropertyView.getRentedByTf().setVisible(false);
                managePropertyView.getRentedByContactBtn().setVisible(false);
                managePropertyView.getRentedByContactBtn().setEnabled(true);
                managePropertyView.setPropOnRentId(0);
                managePropertyView.setTenantContactId(0);
                managePropertyView.getTenantTf().setText("");
                managePropertyView.getDepositTf().setText(String.valueOf(details.deposit()));
                managePropertyView.getRentTf().setText(String.valueOf(details.rent()));
                managePropertyView.getDateTf().setText(AppUtility.getCurrentDateInString());
                managePropertyView.getTenureInMonthsTf().setText("11");
                String agreementStartDate = managePropertyView.getDateTf().getText().trim();
                LocalDate date = AppUtility.convertStringToDate(agreementStartDate);
                // The end date is start plus 11 months minus one day. A start on the 15th of a
                // month ends on the 14th eleven months later, so the tenure covers exactly eleven
                // whole months.
                date = date.plusMonths(11).minusDays(1);
                managePropertyView.getTenureEndDateLabel().setText(AppUtility.convertDatetoString(date));

                managePropertyView.getRentChangeModel().setRowCount(0);
                managePropertyView.getRentChangeInMonthsTf().setText("");
            }
            // For an existing lease every field is loaded from the stored agreement, and save is
            // swapped for update, terminate and payment tracking.
            if (selectedPropStatus.equals(PropertyStatus.ON_RENT.name())) {
                managePropertyView.getSaveBtn().setVisible(false);
                managePropertyView.getUpdateBtn().setVisible(true);
                managePropertyView.getTerminateBtn().setVisible(true);
                managePropertyView.getPaymentTrackerBtn().setVisible(true);
                managePropertyView.getRentedByContactBtn().setEnabled(false);
                try {
                    PropertyOnRentDetails propertyOnRentDetails = service.fetchPropertyDetailsOnRent(propertyId);
                    managePropertyView.setPropertyId(propertyOnRentDetails.propertyId());

                    managePropertyView.setPropOnRentId(propertyOnRentDetails.propertyOnRentId());

                    // A rentedBy value of 0 means the owner rented it directly ("self"). Any other
                    // value shows the rented-by contact field and button with the stored contact.
                    if (propertyOnRentDetails.rentedBy() == 0) {
                        managePropertyView.getSelf().setSelected(true);
                        managePropertyView.setRentedByContactId(0);
                        managePropertyView.getRentedByTf().setVisible(false);
                        managePropertyView.getRentedByContactBtn().setVisible(false);
                    } else {
                        managePropertyView.getOthers().setSelected(true);
                        managePropertyView.setRentedByContactId(propertyOnRentDetails.rentedByContactId());
                        managePropertyView.getRentedByTf().setVisible(true);
                        managePropertyView.getRentedByContactBtn().setVisible(true);
                        managePropertyView.getRentedByTf().setText(propertyOnRentDetails.rentedByName());
                    }
                    managePropertyView.getDateTf().setText(propertyOnRentDetails.startDate());
                    managePropertyView.setOwnerContactId(propertyOnRentDetails.ownerContactId());
                    managePropertyView.getOwnerTf().setText(propertyOnRentDetails.ownerName());

                    managePropertyView.setTenantContactId(propertyOnRentDetails.tenantContactId());
                    managePropertyView.getTenantTf().setText(propertyOnRentDetails.tenantName());
                    managePropertyView.getDepositTf().setText(String.valueOf(propertyOnRentDetails.deposit()));
                    managePropertyView.getRentTf().setText(String.valueOf(propertyOnRentDetails.rent()));
                    managePropertyView.getBrokerageTf().setText(String.valueOf(propertyOnRentDetails.brokerage()));
                    managePropertyView.getTenureInMonthsTf().setText(String.valueOf(propertyOnRentDetails.tenureIntMonths()));
                    managePropertyView.getTenureEndDateLabel().setText(propertyOnRentDetails.endDate());

                    managePropertyView.setPropOnRentId(propertyOnRentDetails.propertyOnRentId());

                    // The renewal button appears when the lease end is 30 days away or less. This
                    // includes ends already passed, where the day count is negative.
                    LocalDate endDate = AppUtility.convertStringToDate(propertyOnRentDetails.endDate());
                    long days = ChronoUnit.DAYS.between(LocalDate.now(), endDate);
                    managePropertyView.getRenewalBtn().setVisible(days <= 30);


                    // Rent revision rows fill the table in order, numbered from 1. The revision
                    // interval field is taken from the first entry only.
                    List<RentDetails> rentDetailsList = propertyOnRentDetails.rentDetails();
                    if (!rentDetailsList.isEmpty()) {
                        managePropertyView.getRentChangeModel().setRowCount(0);
                        managePropertyView.getRentChangeInMonthsTf().setText(rentDetailsList.get(0).rentRevisedInMonths());
                        int count = 1;
                        for (RentDetails rentDetails : rentDetailsList) {
                            managePropertyView.getRentChangeModel().addRow(new Object[]{count, rentDetails.startMonth(), rentDetails.endMonth(), String.valueOf(rentDetails.rentAmount()), rentDetails.rentConditionId()});
                            count++;
                        }

                        LocalDate currentDate = LocalDate.now();
                        // Months are stored as text with the full month name, a hyphen and a
                        // four-digit year. Each entry covers from the first day of its start month
                        // through the last day of its end month, both inclusive.
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM-yyyy");
                        int rentForCurrentMonth = 0;
                        // If several entries cover today, the last one in the list wins because
                        // each match overwrites rentForCurrentMonth.
                        for (RentDetails rentDetails : rentDetailsList) {
                            YearMonth startMonth = YearMonth.parse(rentDetails.startMonth(), formatter);
                            YearMonth endMonth = YearMonth.parse(rentDetails.endMonth(), formatter);

                            LocalDate startDate = startMonth.atDay(1);
                            LocalDate endDate1 = endMonth.atEndOfMonth();

                            if ((currentDate.isEqual(startDate) || currentDate.isAfter(startDate)) &&
                                    (currentDate.isEqual(endDate1) || currentDate.isBefore(endDate1))) {
                                rentForCurrentMonth = rentDetails.rentAmount();
                            }
                        }

                        // The user is asked only when a revision applies today and differs from
                        // the stored rent. Choosing Yes (0) only fills the rent field, and the
                        // change is saved only when the user presses Update.
                        if (rentForCurrentMonth > 0 && rentForCurrentMonth != propertyOnRentDetails.rent()) {
                            int choose = JOptionPane.showConfirmDialog(view, "Warning : The rent is being updated to " + rentForCurrentMonth + " Would you like to confirm the change?", "Update record", JOptionPane.YES_NO_CANCEL_OPTION);
                            if (choose == 0) {
                                managePropertyView.getRentTf().setText(String.valueOf(rentForCurrentMonth));
                                JOptionPane.showMessageDialog(view, "Please click the Update button to apply the changes.", "Suggestion", JOptionPane.INFORMATION_MESSAGE);
                            }
                        }
                    } else {
                        managePropertyView.getRentChangeInMonthsTf().setText("");
                        managePropertyView.getRentChangeModel().setRowCount(0);
                    }
                } catch (Exception ex) {
                    new ErrorDialog(ex, "load property rented details");
                }

            }
            // The tenant button is enabled in every status. The dialog is packed, centred and
            // titled with the selected row's address.
            managePropertyView.getTenantContactBtn().setEnabled(true);
            managePropertyView.getDio().setTitle("Rent agreement details for " + view.getTable().getValueAt(view.getTable().getSelectedRow(), 3));
            managePropertyView.getDio().pack();
            AppUtility.setDialogLocationInCenter(managePropertyView.getDio());
            managePropertyView.getDio().setVisible(true);
            // Reload follows once the dialog returns, so a new or changed agreement updates the
            // status column.
            loadRecords(null);
        }


        // Builds search criteria from the option chosen in the search combo. Range searches check
        // for placeholder text, then for numeric text, then that the lower bound is not above the
        // upper, before querying.
        if (obj == view.getSearchBtn()) {
            String searchBy = (String) view.getSearchCb().getSelectedItem();
            if ("Address".equals(searchBy)) {
                Address address = new Address(view.getAddressTf().getText(), view.getLocationTf().getText(), view.getCityTf().getText(), view.getPinTf().getText());
                PropertySearchCriteria criteria = new PropertySearchCriteria(searchBy, address);
                loadRecords(criteria);
            } else if ("Deposit".equals(searchBy)) {
                // The placeholder strings here must match the ones written by focusLost. Otherwise
                // an untouched field would pass this check and then fail the number check instead.
                if ("deposit from".equals(view.getDepositFromTf().getText()) || "deposit to".equals(view.getDepositTo().getText())) {
                    JOptionPane.showMessageDialog(LoginView.frame, "Deposit from and to are mandatory");
                } else if (!AppUtility.isValidNumber(view.getDepositFromTf().getText()) || !AppUtility.isValidNumber(view.getDepositTo().getText())) {
                    JOptionPane.showMessageDialog(LoginView.frame, "Deposit from and to must be numbers");
                } else {
                    // Bounds are parsed with Integer.valueOf after the validity check. A from
                    // value equal to the to value is accepted and searches a single amount.
                    Integer depositFrom = Integer.valueOf(view.getDepositFromTf().getText());
                    Integer depositTo = Integer.valueOf(view.getDepositTo().getText());
                    if (depositFrom > depositTo) {
                        JOptionPane.showMessageDialog(LoginView.frame, "Deposit from must be smaller then deposit to");
                    } else {
                        PropertySearchCriteria criteria = new PropertySearchCriteria(searchBy, depositFrom, depositTo);
                        loadRecords(criteria);
                    }
                }
            } else if ("Rent".equals(searchBy)) {
                if ("rent from".equals(view.getRentFromTf().getText()) || "rent to".equals(view.getRentTo().getText())) {
                    JOptionPane.showMessageDialog(LoginView.frame, "Rent from and to are mandatory");
                } else if (!AppUtility.isValidNumber(view.getRentFromTf().getText()) || !AppUtility.isValidNumber(view.getRentTo().getText())) {
                    JOptionPane.showMessageDialog(LoginView.frame, "Rent from and to must be numbers");
                } else {
                    Integer rentFrom = Integer.valueOf(view.getRentFromTf().getText());
                    Integer rentTo = Integer.valueOf(view.getRentTo().getText());
                    if (rentFrom > rentTo) {
                        JOptionPane.showMessageDialog(LoginView.frame, "Rent from must be smaller then rent to");
                    } else {
                        PropertySearchCriteria criteria = new PropertySearchCriteria(searchBy, rentFrom, rentTo);
                        loadRecords(criteria);
                    }
                }
            } else if ("Price".equals(searchBy)) {
                if ("price from".equals(view.getPriceFrom().getText()) || "price to".equals(view.getPriceTo().getText())) {
                    JOptionPane.showMessageDialog(LoginView.frame, "Price from and to are mandatory");
                } else if (!AppUtility.isValidNumber(view.getPriceFrom().getText()) || !AppUtility.isValidNumber(view.getPriceTo().getText())) {
                    JOptionPane.showMessageDialog(LoginView.frame, "Price from and to must be numbers");
                } else {
                    Integer priceFrom = Integer.valueOf(view.getPriceFrom().getText());
                    Integer priceTo = Integer.valueOf(view.getPriceTo().getText());
                    if (priceFrom > priceTo) {
                        JOptionPane.showMessageDialog(LoginView.frame, "Price from must be smaller then price to");
                    } else {
                        PropertySearchCriteria criteria = new PropertySearchCriteria(searchBy, priceFrom, priceTo);
                        loadRecords(criteria);
                    }
                }
            } else if ("Comments".equals(searchBy)) {
                // Comment and additional-info searches send the field text as it stands, so an
                // untouched field sends its placeholder text.
                PropertySearchCriteria criteria = new PropertySearchCriteria(searchBy, view.getCommentsTf().getText());
                loadRecords(criteria);
            } else if ("Offered by".equals(searchBy) || "Tenant".equals(searchBy)) {
                // Contact searches need a picked contact; the chosen contact's id is sent as a
                // string, not the displayed name.
                if ("".equals(view.getSelectedContactName().getText())) {
                    JOptionPane.showMessageDialog(LoginView.frame, "Please select contact for search");
                } else {
                    PropertySearchCriteria criteria = new PropertySearchCriteria(searchBy, String.valueOf(view.getSelectedContactId()));
                    loadRecords(criteria);
                }
            } else if ("Additional Info".equals(searchBy)) {
                PropertySearchCriteria criteria = new PropertySearchCriteria(searchBy, view.getAdditionalInfoTf().getText());
                loadRecords(criteria);
            }
        }

        // Delete lease records
        if (obj == view.getDelBtn() || obj == view.getDeletePopupMenu()) {
            // Works on every selected row, so multi-row selection deletes several records at once.
            // The confirmation text lists their addresses.
            int[] selectedRows = view.getTable().getSelectedRows();
            StringBuilder propAddress = new StringBuilder();
            for (int row : selectedRows) {
                propAddress.append(view.getTable().getValueAt(row, 3)).append(", ");
            }
            // Rows A, B and C give "A, B, C, ", which becomes "A, B, C " after the last comma is
            // dropped and then "A, B and C " after the second-last comma becomes " and". A single
            // row just loses its trailing comma.
            int lastCommaIndex = propAddress.lastIndexOf(",");
            if (lastCommaIndex != -1) {
                propAddress.deleteCharAt(lastCommaIndex); // Remove the last comma

                // Find and replace the second last comma with " and"
                int secondLastCommaIndex = propAddress.lastIndexOf(",", lastCommaIndex - 1);
                if (secondLastCommaIndex != -1) {
                    propAddress.replace(secondLastCommaIndex, secondLastCommaIndex + 1, " and");
                }
            }
            int choose = JOptionPane.showConfirmDialog(view,
                    String.format("Are you sure you want to delete  \"%s\" ?", propAddress), "Delete record", JOptionPane.YES_NO_CANCEL_OPTION);

            // Yes (0) collects the id from column 10 of each selected row and deletes them in one
            // service call. No, Cancel or closing the dialog does nothing.
            if (choose == 0) {
                List<Integer> selectedRowIdsList = new ArrayList<>();
                for (int row : selectedRows) {
                    selectedRowIdsList.add((Integer) view.getTable().getValueAt(row, 10));
                }
                try {
                    propertyRecordService.deleteLeaseRecord(selectedRowIdsList);
                    JOptionPane.showMessageDialog(LoginView.frame, "Deleted successfully");
                    loadRecords(null);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "Delete property record");
                }
            }
        }

        // Delete groups
        if (obj == view.getDelGBtn()) {
            // Deleting needs a real group, so "All Records" only shows a hint.
            String selectedGroupName = (String) view.getGroupList().getSelectedItem();
            if ("All Records".equals(selectedGroupName)) {
                JOptionPane.showMessageDialog(LoginView.frame, "Select group name from the groupList");
            } else {
                int choose = JOptionPane.showConfirmDialog(view, "Warning : All the record tag to this group will also delete \n  Are you sure to delete ?", "Delete group", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == 0) {
                    try {
                        // The group id is looked up by name in the cache. After deletion the cache
                        // is reloaded before loadGroups so the combo no longer lists the removed
                        // name.
                        propertyCategoryService.deleteCategory(PropertyGroupCache.getGroupIdByName(selectedGroupName));
                        PropertyGroupCache.loadPropertyGroup();
                        JOptionPane.showMessageDialog(LoginView.frame, "Deleted successfully");
                        loadGroups();
                    } catch (Exception ex) {
                        new ErrorDialog(ex, "Delete property group");
                    }
                }
            }
        }


        // Shows only the input fields for the chosen search option. "Select" hides the search
        // button and reloads without criteria, which clears any active search.
        if (obj == view.getSearchCb()) {
            String selectedOption = (String) view.getSearchCb().getSelectedItem();
            if ("Select".equals(selectedOption)) {
                view.getSearchBtn().setVisible(false);
                loadRecords(null);
            } else {
                view.getSearchBtn().setVisible(true);
            }
            if ("Address".equals(selectedOption)) {
                view.getAddressTf().setVisible(true);
                view.getLocationTf().setVisible(true);
                view.getCityTf().setVisible(true);
                view.getPinTf().setVisible(true);
            } else {
                view.getAddressTf().setVisible(false);
                view.getLocationTf().setVisible(false);
                view.getCityTf().setVisible(false);
                view.getPinTf().setVisible(false);
            }

            if ("Deposit".equals(selectedOption)) {
                view.getDepositFromTf().setVisible(true);
                view.getDepositTo().setVisible(true);
            } else {
                view.getDepositFromTf().setVisible(false);
                view.getDepositTo().setVisible(false);
            }

            if ("Rent".equals(selectedOption)) {
                view.getRentFromTf().setVisible(true);
                view.getRentTo().setVisible(true);
            } else {
                view.getRentFromTf().setVisible(false);
                view.getRentTo().setVisible(false);
            }

            if ("Price".equals(selectedOption)) {
                view.getPriceFrom().setVisible(true);
                view.getPriceTo().setVisible(true);
            } else {
                view.getPriceFrom().setVisible(false);
                view.getPriceTo().setVisible(false);
            }

            if ("Offered by".equals(selectedOption) || "Tenant".equals(selectedOption)) {
                view.getSelectedContactName().setVisible(true);
                view.getChooseContactSearchBtn().setVisible(true);
            } else {
                view.getSelectedContactName().setVisible(false);
                view.getChooseContactSearchBtn().setVisible(false);
            }

            if ("Additional Info".equals(selectedOption)) {
                view.getAdditionalInfoTf().setVisible(true);
            } else {
                view.getAdditionalInfoTf().setVisible(false);
            }

            // The comments field follows the same show-only-when-chosen rule as the other options,
            // written as one call.
            view.getCommentsTf().setVisible("Comments".equals(selectedOption));

            // Revalidating the filter panel re-lays it out after the visibility changes so hidden
            // fields stop taking space.
            view.getFilterPanel().revalidate();
        }
        if (obj == view.getGroupList()) {
            loadRecords(null);
        }
        // Opens the reused record dialog in create mode. The form is reset, its group list
        // reloaded, the first tab shown and the second tab disabled, so only the first tab is
        // usable for a new record.
        if (obj == view.getNewBtn() || obj == view.getNewPopupMenu()) {
            propertyRecord.getSaveBtn().setVisible(true);
            propertyRecord.getUpdateBtn().setVisible(false);
            propertyRecord.getDio().setTitle("New record");
            resetNewRecordForm();
            propertyRecord.getPropertyRecordController().loadGroups();
            propertyRecord.getTabbedPane().setSelectedIndex(0);
            propertyRecord.getTabbedPane().setEnabledAt(1, false);
            propertyRecord.getDio().setVisible(true);
            loadRecords(null);
        }
        // Update mode loads both the record and its details by the id in column 10 before filling
        // the form. A failure in either fetch leaves the dialog closed and shows an error.
        if (obj == view.getUpdRBtn() || obj == view.getUpdatePopupMenu()) {
            if (view.getTable().getSelectedRow() >= 0) {
                Integer leaseId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 10);
                try {
                    propertyRecord.getSaveBtn().setVisible(false);
                    propertyRecord.getUpdateBtn().setVisible(true);
                    propertyRecord.getTabbedPane().setSelectedIndex(0);
                    PropertyDetails details = service.fetchPropertyDetails(leaseId);
                    PropertyRecord record = service.fetchPropertyRecord(leaseId);
                    fillLeaseForm(record, details);
                    propertyRecord.getTabbedPane().setEnabledAt(1, true);
                    propertyRecord.getDio().setVisible(true);
                    loadRecords(null);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "load property details for update");
                }
            } else {
                JOptionPane.showMessageDialog(LoginView.frame, "Please select record for update");
            }
        }
        // Group id 0 marks the group dialog as creating, and the validation message is hidden so
        // an earlier error does not show. Groups reload once the dialog returns.
        if (obj == view.getNewGBtn()) {
            propertyCategory.getDio().setTitle("New Group");
            propertyCategory.getSaveBtn().setVisible(true);
            propertyCategory.getUpdateBtn().setVisible(false);
            propertyCategory.setPropertyGroupId(0);
            propertyCategory.getValidationError().setVisible(false);
            propertyCategory.getGroupNameField().setText("");
            propertyCategory.getDio().pack();
            AppUtility.setDialogLocationInCenter(propertyCategory.getDio());
            propertyCategory.getDio().setVisible(true);
            loadGroups();
        }
        // Reuses the group dialog in update mode, keyed by the cached id of the selected group
        // name and prefilled with that name.
        if (obj == view.getUpdGBtn()) {
            String selectedGroupName = (String) view.getGroupList().getSelectedItem();
            propertyCategory.getDio().setTitle("Update Group");
            int propertyGroupId = PropertyGroupCache.getGroupIdByName(selectedGroupName);
            propertyCategory.setPropertyGroupId(propertyGroupId);
            propertyCategory.getSaveBtn().setVisible(false);
            propertyCategory.getUpdateBtn().setVisible(true);
            propertyCategory.getValidationError().setVisible(false);
            propertyCategory.getGroupNameField().setText(selectedGroupName);
            propertyCategory.getDio().pack();
            AppUtility.setDialogLocationInCenter(propertyCategory.getDio());
            propertyCategory.getDio().setVisible(true);
            loadGroups();
        }
    }

    /**
     * Returns the reused record form to a blank new-record state: today's date, empty fields, id
     * 0, and "for rent" ticked with sell available.
     */
    private void resetNewRecordForm() {
        propertyRecord.getDateTf().setText(AppUtility.getCurrentDateInString());
        propertyRecord.getAddressTf().setText("");
        propertyRecord.getLocationTf().setText("");
        propertyRecord.getCityTf().setText("");
        propertyRecord.getPinTf().setText("");
        propertyRecord.getDepositTf().setText("");
        propertyRecord.getRentTf().setText("");
        PropertyRecordView.getOfferedByNameTf().setText("");
        PropertyRecordView.getOfferedByNameIdTf().setText("");
        propertyRecord.getCommentsTextArea().setText("");
        propertyRecord.setLeaseId(0);
        propertyRecord.getPriceTf().setText("");
        propertyRecord.getAreaInSqftTf().setText("");

        propertyRecord.getForRent().setSelected(true);
        propertyRecord.getForSell().setSelected(false);
        propertyRecord.getForRent().setVisible(true);
        propertyRecord.getForSell().setVisible(true);
        propertyRecord.getOnRent().setSelected(false);
        propertyRecord.getOnRent().setVisible(false);
        propertyRecord.getForSell().setEnabled(true);
        propertyRecord.getContactBtn().setEnabled(true);


        // The red asterisk in these HTML labels marks deposit and rent as required for the default
        // for-rent state.
        propertyRecord.getDepositLabel().setText("<html>Deposit<span style='color: red;'>*</span></html>");
        propertyRecord.getRentLabel().setText("<html>Rent<span style='color: red;'>*</span> </html>");
        propertyRecord.getSellingPriceLabel().setText("Selling Price : ");

        defaultAvailableFor();
    }

    /**
     * Resets the availability section to the listed state: the unavailable box is shown unticked
     * and the until-date field and its button are hidden. It is shared by the new form and the
     * listed statuses in fillLeaseForm.
     */
    private void defaultAvailableFor() {
        propertyRecord.getAvailabilityLabel().setText("<html>Available for <span style='color: red;'>*</span> </html>");
        propertyRecord.getUnAvailable().setSelected(false);
        propertyRecord.getUnAvailable().setVisible(true);
        propertyRecord.getUnAvailableUntilTf().setText("");
        propertyRecord.getUnAvailableUntilTf().setVisible(false);
        propertyRecord.getUnAvailableUntilBtn().setVisible(false);
    }

    /**
     * Fills the reused record form from a stored record. The offered-by and furnishing codes are
     * mapped to enum names to select combo items, and the name and group come from the details.
     */
    private void fillLeaseForm(PropertyRecord record, PropertyDetails details) {
        propertyRecord.getDio().setTitle("Update - " + record.address());
        propertyRecord.getDateTf().setText(record.date());
        propertyRecord.getAddressTf().setText(record.address());
        propertyRecord.getLocationTf().setText(record.location());
        propertyRecord.getCityTf().setText(record.city());
        propertyRecord.getPinTf().setText(record.pin());
        propertyRecord.getDepositTf().setText(String.valueOf(record.deposit()));
        propertyRecord.getRentTf().setText(String.valueOf(record.rent()));
        propertyRecord.getPriceTf().setText(String.valueOf(record.price()));
        propertyRecord.getAreaInSqftTf().setText(String.valueOf(record.areaInSqFt()));
        propertyRecord.getOfferedByCB().setSelectedItem(PropertyOfferedBy.PropertyOfferedByCode(record.offeredByType()).name());
        propertyRecord.getFurnishingStatusCB().setSelectedItem(FurnitureStatus.furnitureCode(record.furnishingStatus()).name());
        PropertyRecordView.getOfferedByNameTf().setText(details.name());
        PropertyRecordView.getOfferedByNameIdTf().setText(String.valueOf(record.fkContactId()));
        PropertyRecordView.getGroupNames().setSelectedItem(details.groupName());
        propertyRecord.setLeaseId(record.leaseId());
        propertyRecord.getCommentsTextArea().setText(record.comments());
        propertyRecord.getContactBtn().setEnabled(true);
        propertyRecord.getContactBtn().setToolTipText("Choose name from contacts");

        // Each status sets the check boxes and availability section its own way. The listed
        // statuses reuse defaultAvailableFor. Not-for-rent-or-sell shows the unavailable-until
        // date, and on-rent shows only the on-rent box and locks the contact button.
        if (PropertyStatus.propertyCode(record.propertyStatus()).name().equals("FOR_RENT")) {
            propertyRecord.getOnRent().setSelected(false);
            propertyRecord.getForRent().setSelected(true);
            propertyRecord.getForSell().setSelected(false);
            propertyRecord.getForRent().setVisible(true);
            propertyRecord.getForSell().setVisible(true);
            propertyRecord.getOnRent().setVisible(false);
            defaultAvailableFor();
        } else if (PropertyStatus.propertyCode(record.propertyStatus()).name().equals("FOR_SELL")) {
            propertyRecord.getOnRent().setSelected(false);
            propertyRecord.getForRent().setSelected(false);
            propertyRecord.getForSell().setSelected(true);
            propertyRecord.getForRent().setVisible(true);
            propertyRecord.getForSell().setVisible(true);
            propertyRecord.getOnRent().setVisible(false);
            defaultAvailableFor();
        } else if (PropertyStatus.propertyCode(record.propertyStatus()).name().equals("FOR_RENT_AND_SELL")) {
            propertyRecord.getOnRent().setSelected(false);
            propertyRecord.getForRent().setSelected(true);
            propertyRecord.getForSell().setSelected(true);
            propertyRecord.getForRent().setVisible(true);
            propertyRecord.getForSell().setVisible(true);
            propertyRecord.getOnRent().setVisible(false);
            defaultAvailableFor();
        } else if (PropertyStatus.propertyCode(record.propertyStatus()).name().equals("NOT_FOR_RENT_OR_SELL")) {
            propertyRecord.getOnRent().setSelected(false);
            propertyRecord.getForRent().setSelected(false);
            propertyRecord.getForSell().setSelected(false);
            propertyRecord.getForRent().setVisible(false);
            propertyRecord.getForSell().setVisible(false);
            propertyRecord.getOnRent().setVisible(false);
            propertyRecord.getAvailabilityLabel().setText("<html>Unavailable until <span style='color: red;'>*</span> </html>");
            propertyRecord.getUnAvailable().setSelected(true);
            propertyRecord.getUnAvailableUntilTf().setVisible(true);
            propertyRecord.getUnAvailableUntilBtn().setVisible(true);
            propertyRecord.getUnAvailableUntilTf().setText(record.unAvailableUntil());
        } else if (PropertyStatus.propertyCode(record.propertyStatus()).name().equals("ON_RENT")) {
            propertyRecord.getOnRent().setSelected(true);
            propertyRecord.getForRent().setSelected(false);
            propertyRecord.getForSell().setSelected(false);
            propertyRecord.getForRent().setVisible(false);
            propertyRecord.getForSell().setVisible(false);
            propertyRecord.getOnRent().setVisible(true);
            propertyRecord.getAvailabilityLabel().setText("<html>Currently rented <span style='color: red;'>*</span> </html>");
            propertyRecord.getUnAvailable().setSelected(false);
            propertyRecord.getUnAvailable().setVisible(false);
            propertyRecord.getUnAvailableUntilTf().setVisible(false);
            propertyRecord.getUnAvailableUntilBtn().setVisible(false);
            propertyRecord.getContactBtn().setEnabled(false);
            propertyRecord.getContactBtn().setToolTipText("Action not allowed: The property is currently rented.");
        }
    }

    /**
     * Precondition: a table row is selected, because the id is read from column 10 of
     * getSelectedRow and -1 would not be a valid row. It renders the details pane and then sets
     * button and popup states from the status in column 4.
     */
    private void loadDetailsOnRowSelection() {
        Integer propertyId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 10);
        // Remembers the selection so the next loadRecords can select the same row again.
        setSelectedRowIndex(view.getTable().getSelectedRow());
        try {
            PropertyDetails details = service.fetchPropertyDetails(propertyId);
            if (details != null) {
                StringBuilder propertyDetails = new StringBuilder();
                // The HTML starts with a fixed style header; the sections below are appended to it
                // and the whole string is set on the pane at the end.
                propertyDetails.append("""
                        <html>
                        <head>
                            <meta charset="UTF-8">
                            <title>Contract Details</title>
                            <style>
                                  body {
                                       font-family: Arial, sans-serif;
                                       margin: 5px;
                                   }
                                   h2 {
                                     color: #333;
                                       margin-top: 5px;
                                       margin-bottom: 2px; /* Reduced margin between h2 and p */
                                   }
                                   .details {
                                       margin-bottom: 5px;
                                   }
                                   .details p {
                                       margin: 5px 0;
                                   }
                                   .highlight {
                                      font-weight: bold;
                                   }

                            </style>
                        </head>
                        <body>
                        """);

                // Contact popups are hidden and their ids zeroed first, then re-enabled only for
                // the contacts present in these details, so a row without a tenant cannot open the
                // previous row's tenant.
                view.getAgentDetailsPopupMenu().setVisible(false);
                view.getOwnerDetailsPopupMenu().setVisible(false);
                view.getTenantDetailsPopupMenu().setVisible(false);

                setOwnerContactId(0);
                setAgenetContactId(0);
                setTenantContactId(0);


                String offeredByType = PropertyOfferedBy.PropertyOfferedByCode(details.offeredBy()).name().replaceAll("_", " ");
                propertyDetails.append("<div class='details'> <h2>").append(details.groupName() + " - " + offeredByType).append(" </h2>");
                JLabel furnishingStatus = new JLabel(FurnitureStatus.furnitureCode(details.furnishing()).name());
                furnishingStatus.setToolTipText("Furnishing Status");
                propertyDetails.append(" <p><span class='highlight'>Status: </span> ").append(FurnitureStatus.furnitureCode(details.furnishing()).name()).append(" </p> </div>");

                // A direct offer is shown as owner details and enables the owner popup; any other
                // type is shown as offered-by details and enables the agent popup. Both use the
                // same contact id field.
                if (offeredByType.equals("DIRECT")) {
                    propertyDetails.append("<div class='details'><h2> Owners details : </h2> ");
                    view.getOwnerDetailsPopupMenu().setVisible(true);
                    setOwnerContactId(details.contactId());
                } else {
                    propertyDetails.append("<div class='details'><h2> Offered by : </h2> ");
                    view.getAgentDetailsPopupMenu().setVisible(true);
                    setAgenetContactId(details.contactId());
                }
                propertyDetails.append(" <p><span class='highlight'>Name: </span> ").append(details.name()).append(" </p>");
                // The contact number becomes a hyperlink whose clicks are handled by the listener
                // added in the constructor.
                if (details.contact() != null) {
                    propertyDetails.append("<p><span class='highlight'>Contact: </span> <a href='https://wa.me/").append(details.contact()).append("'>").append(details.contact()).append("</a> </p>");
                }
                propertyDetails.append("</div>");
                if (details.tenantName() != null) {
                    propertyDetails.append("<div class='details'><h2> Tenant details : </h2> ");
                    view.getTenantDetailsPopupMenu().setVisible(true);
                    setTenantContactId(details.tenantContactId());
                    propertyDetails.append("<p><span class='highlight'>Name: </span>").append(details.tenantName()).append(" </p>");
                    if (details.tenantContact() != null) {
                        propertyDetails.append("<p><span class='highlight'>Contact: </span> <a href='https://wa.me/").append(details.tenantContact()).append("'>").append(details.tenantContact()).append("</a> </h2>");
                    }
                    propertyDetails.append("<p><span class='highlight'>Lease Duration : </span> ").append(details.contractStartDate()).append(" - ").append(details.contractEndDate()).append(" </h2>");

                    // Days until the lease end: 0 prints "Expire today", 10 prints "Expire in 10
                    // days". An end already passed gives a negative count, which is appended as it
                    // stands.
                    LocalDate endDateObj = AppUtility.convertStringToDate(details.contractEndDate());
                    long days = ChronoUnit.DAYS.between(LocalDate.now(), endDateObj);
                    if (days == 0) {
                        propertyDetails.append("<p><span class='highlight'>Expire today </span> </p>");
                    } else if (days > 0) {
                        propertyDetails.append("<p><span class='highlight'>Expire in </span>").append(days).append(" days </p> ");
                    } else {

                        propertyDetails.append("<p><span class='highlight'> Already expired by </span>").append(days).append(" days </p> ");
                    }
                    propertyDetails.append("</div>");
                }

                // Unavailable-until follows the same day count pattern, and is skipped when the
                // value is null or blank.
                if (details.unAvailableUntil() != null && !details.unAvailableUntil().isBlank()) {
                    propertyDetails.append("<p><span class='highlight'>Unavailable until: </span>").append(details.unAvailableUntil()).append(" </p>");
                    LocalDate dateObj = AppUtility.convertStringToDate(details.unAvailableUntil());
                    long days = ChronoUnit.DAYS.between(LocalDate.now(), dateObj);
                    if (days == 0) {
                        propertyDetails.append("<p><span class='highlight'>Available from today </span> </p>");
                    } else if (days > 0) {
                        propertyDetails.append("<p><span class='highlight'>Available in: </span>").append(days).append(" days </p>");
                    } else {
                        propertyDetails.append("<p><span class='highlight'>Available for the last: </span>").append(days).append(" days </p>");
                    }
                }
                // Additional details are listed in the map's iteration order, one line per key and
                // value.
                if (!details.propertyAdditionalDetails().isEmpty()) {
                    propertyDetails.append("<div class='details'><h2> Additional Details : </h2> ");
                    for (Map.Entry<String, String> entry : details.propertyAdditionalDetails().entrySet()) {
                        propertyDetails.append("<p><span class='highlight'> ").append(entry.getKey()).append(" : </span>").append(entry.getValue()).append("</p> ");
                    }
                    propertyDetails.append("</div>");
                }
                view.getNotificationEditorPanel().setText(propertyDetails.toString());
                // Moving the caret to 0 scrolls the pane back to the top after each new text.
                view.getNotificationEditorPanel().setCaretPosition(0);
            }
        } catch (Exception ex) {
            new ErrorDialog(ex, "load details on row selection");
        }
        // Update, delete and history are enabled for any single row, while rent and sell actions
        // start disabled and are enabled below per status.
        view.getUpdRBtn().setEnabled(true);
        view.getDelBtn().setEnabled(true);
        view.getPropertyHistoryBtn().setEnabled(true);
        view.getPropertyOnRentBtn().setEnabled(false);
        view.getSellOfAssetBtn().setEnabled(false);
        view.getManageRentPopupMenu().setVisible(false);
        view.getManageSellPopupMenu().setVisible(false);
        // For rent enables rent actions, for sell enables sell actions, and for rent and sell
        // enables both. On rent enables rent management for the existing lease; not for rent or
        // sell enables neither.
        String selectedPropStatus = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 4);
        selectedPropStatus = selectedPropStatus.replaceAll(" ", "_");
        if (selectedPropStatus.equals(PropertyStatus.FOR_RENT.name())) {
            view.getPropertyOnRentBtn().setEnabled(true);
            view.getSellOfAssetBtn().setEnabled(false);
            view.getManageRentPopupMenu().setVisible(true);
            view.getManageSellPopupMenu().setVisible(false);
        } else if (selectedPropStatus.equals(PropertyStatus.FOR_SELL.name())) {
            view.getPropertyOnRentBtn().setEnabled(false);
            view.getSellOfAssetBtn().setEnabled(true);
            view.getManageRentPopupMenu().setVisible(false);
            view.getManageSellPopupMenu().setVisible(true);
        } else if (selectedPropStatus.equals(PropertyStatus.FOR_RENT_AND_SELL.name())) {
            view.getPropertyOnRentBtn().setEnabled(true);
            view.getSellOfAssetBtn().setEnabled(true);
            view.getManageRentPopupMenu().setVisible(true);
            view.getManageSellPopupMenu().setVisible(true);
        } else if (selectedPropStatus.equals(PropertyStatus.NOT_FOR_RENT_OR_SELL.name())) {
            view.getPropertyOnRentBtn().setEnabled(false);
            view.getSellOfAssetBtn().setEnabled(false);
            view.getManageRentPopupMenu().setVisible(false);
            view.getManageSellPopupMenu().setVisible(false);
        } else if (selectedPropStatus.equals(PropertyStatus.ON_RENT.name())) {
            view.getPropertyOnRentBtn().setEnabled(true);
            view.getSellOfAssetBtn().setEnabled(false);
            view.getManageRentPopupMenu().setVisible(true);
            view.getManageSellPopupMenu().setVisible(false);
        }
        String selectedPrice = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 6);
        // The first character of the formatted price is dropped and commas removed, so a cell of
        // one symbol followed by "1,20,000" gives 120000. The loan calculator is enabled only for
        // a price above 0.
        int selectedIntPrice = Integer.parseInt(selectedPrice.substring(1).replace(",", ""));
        view.getHomeLoanCalculator().setEnabled(selectedIntPrice > 0);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == view.getSelectionModel()) {
            int[] selectedRows = view.getTable().getSelectedRows();
            if (selectedRows.length == 0) {
                view.getUpdRBtn().setEnabled(false);
                view.getDelBtn().setEnabled(false);
                view.getSellOfAssetBtn().setEnabled(false);
                view.getPropertyOnRentBtn().setEnabled(false);
                view.getPropertyHistoryBtn().setEnabled(false);
                view.getSellOfAssetBtn().setEnabled(false);
                view.getManageRentPopupMenu().setVisible(false);
                view.getManageSellPopupMenu().setVisible(false);
                view.getNotificationEditorPanel().setText("");
                view.getNotificationEditorPanel().setCaretPosition(0);
            } else if (selectedRows.length == 1) {
                loadDetailsOnRowSelection();
                view.getUpdatePopupMenu().setVisible(true);
                view.getManageDocumentPopupMenu().setVisible(true);
                view.getHistoryPopupMenu().setVisible(true);
            } else {
                view.getUpdRBtn().setEnabled(false);
                view.getDelBtn().setEnabled(true);
                view.getSellOfAssetBtn().setEnabled(false);
                view.getPropertyOnRentBtn().setEnabled(false);
                view.getPropertyHistoryBtn().setEnabled(false);
                view.getSellOfAssetBtn().setEnabled(false);
                view.getManageRentPopupMenu().setVisible(false);
                view.getManageSellPopupMenu().setVisible(false);
                view.getNotificationEditorPanel().setText("");
                view.getNotificationEditorPanel().setCaretPosition(0);

                view.getUpdatePopupMenu().setVisible(false);
                view.getManageRentPopupMenu().setVisible(false);
                view.getManageSellPopupMenu().setVisible(false);
                view.getAgentDetailsPopupMenu().setVisible(false);
                view.getOwnerDetailsPopupMenu().setVisible(false);
                view.getTenantDetailsPopupMenu().setVisible(false);
                view.getManageDocumentPopupMenu().setVisible(false);
                view.getHistoryPopupMenu().setVisible(false);
            }
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (e.getSource() == view.getAddressTf() && "address".equals(view.getAddressTf().getText())) {
            view.getAddressTf().setText("");
        }
        if (e.getSource() == view.getLocationTf() && "location".equals(view.getLocationTf().getText())) {
            view.getLocationTf().setText("");
        }
        if (e.getSource() == view.getCityTf() && "city".equals(view.getCityTf().getText())) {
            view.getCityTf().setText("");
        }
        if (e.getSource() == view.getPinTf() && "pin".equals(view.getPinTf().getText())) {
            view.getPinTf().setText("");
        }

        if (e.getSource() == view.getDepositFromTf() && "deposit from".equals(view.getDepositFromTf().getText())) {
            view.getDepositFromTf().setText("");
        }
        if (e.getSource() == view.getDepositTo() && "deposit to".equals(view.getDepositTo().getText())) {
            view.getDepositTo().setText("");
        }
        if (e.getSource() == view.getRentFromTf() && "rent from".equals(view.getRentFromTf().getText())) {
            view.getRentFromTf().setText("");
        }
        if (e.getSource() == view.getRentTo() && "rent to".equals(view.getRentTo().getText())) {
            view.getRentTo().setText("");
        }
        if (e.getSource() == view.getPriceFrom() && "price from".equals(view.getPriceFrom().getText())) {
            view.getPriceFrom().setText("");
        }
        if (e.getSource() == view.getPriceTo() && "price to".equals(view.getPriceTo().getText())) {
            view.getPriceTo().setText("");
        }
        if (e.getSource() == view.getCommentsTf() && "comments".equals(view.getCommentsTf().getText())) {
            view.getCommentsTf().setText("");
        }
        // This placeholder is capitalised, unlike the others, and the comparison is
        // case-sensitive, so it must match focusLost exactly.
        if (e.getSource() == view.getAdditionalInfoTf() && "Additional Info".equals(view.getAdditionalInfoTf().getText())) {
            view.getAdditionalInfoTf().setText("");
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (e.getSource() == view.getAddressTf() && "".equals(view.getAddressTf().getText())) {
            view.getAddressTf().setText("address");
        }
        if (e.getSource() == view.getLocationTf() && "".equals(view.getLocationTf().getText())) {
            view.getLocationTf().setText("location");
        }
        if (e.getSource() == view.getCityTf() && "".equals(view.getCityTf().getText())) {
            view.getCityTf().setText("city");
        }
        if (e.getSource() == view.getPinTf() && "".equals(view.getPinTf().getText())) {
            view.getPinTf().setText("pin");
        }

        if (e.getSource() == view.getDepositFromTf() && "".equals(view.getDepositFromTf().getText())) {
            view.getDepositFromTf().setText("deposit from");
        }
        if (e.getSource() == view.getDepositTo() && "".equals(view.getDepositTo().getText())) {
            view.getDepositTo().setText("deposit to");
        }
        if (e.getSource() == view.getRentFromTf() && "".equals(view.getRentFromTf().getText())) {
            view.getRentFromTf().setText("rent from");
        }
        if (e.getSource() == view.getRentTo() && "".equals(view.getRentTo().getText())) {
            view.getRentTo().setText("rent to");
        }
        if (e.getSource() == view.getPriceFrom() && "".equals(view.getPriceFrom().getText())) {
            view.getPriceFrom().setText("price from");
        }
        if (e.getSource() == view.getPriceTo() && "".equals(view.getPriceTo().getText())) {
            view.getPriceTo().setText("price to");
        }
        if (e.getSource() == view.getCommentsTf() && "".equals(view.getCommentsTf().getText())) {
            view.getCommentsTf().setText("comments");
        }
        if (e.getSource() == view.getAdditionalInfoTf() && "".equals(view.getAdditionalInfoTf().getText())) {
            view.getAdditionalInfoTf().setText("Additional Info");
        }
    }

    public PropertyView getView() {
        return view;
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == view.getAvailableWithinTextField()) {
            if (view.getAvailableWithinCheckBox().isSelected()) {
                if (!view.getAvailableWithinTextField().getText().trim().isEmpty()) {
                    loadRecords(null);
                }
            }
        }
    }
}
