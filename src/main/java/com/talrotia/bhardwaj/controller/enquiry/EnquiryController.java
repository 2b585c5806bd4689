/*
 * Runs the enquiry screen. It listens to the view's buttons, popup menus, combo boxes, search
 * fields and two tables, one for active and one for closed enquiries. On each event it queries
 * EnquiryService and rebuilds the matching table, its paging label and its button states. Each
 * table row carries twelve columns, and later handlers read them back by column index to fill
 * forms and open dialogs, so the loaders and readers must agree on that column layout. The
 * selected active row is remembered across reloads, and the pie dataset is refilled whenever the
 * statistics panel is redrawn. The constructor only wires listeners, and loadInitialData does the
 * first data load.
 */
package com.talrotia.bhardwaj.controller.enquiry;

import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowupStatistics;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.enquiry.EnquiryStatistics;
import com.talrotia.bhardwaj.model.enquiry.EnquiryStatus;
import com.talrotia.bhardwaj.service.enquiry.EnquiryService;
import com.talrotia.bhardwaj.service.enquiry.EnquiryServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ContactDetailsView;
import com.talrotia.bhardwaj.view.common.DisplayPieChart;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.enquiry.EnquiryFollowUpView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryPropertySearchView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryRecordView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.data.general.DefaultPieDataset;

/**
 * The controller registers itself as every kind of listener, so each callback tells controls apart
 * by comparing the event source by identity against the view's getters.
 */
public class EnquiryController implements ListSelectionListener, ActionListener, KeyListener, FocusListener {

    private final EnquiryView view;
    /**
     * One record dialog is created once and reused for both "New Enquiry" and "Update Enquiry".
     * resetForm or loadForm must run before each showing to set its fields.
     */
    private final EnquiryRecordView enquiryRecordView;
    private final EnquiryService service;
    /**
     * Shared between showEnquiriesStatistics, which refills it, and the pie chart action, which
     * displays it. The chart therefore shows the statistics from the most recent reload.
     */
    private final DefaultPieDataset dataset = new DefaultPieDataset();
    /**
     * Row of the active table to reselect after a reload. It starts at 0 so the first load selects
     * the first row. loadDetailsOnRowSelection updates it only while a row is actually selected.
     */
    private int selectedRowIndex = 0;

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }
    public void setSelectedRowIndex(int selectedRowIndex) {
        this.selectedRowIndex = selectedRowIndex;
    }
    /**
     * Wiring only: no data is read here. The caller must invoke loadInitialData afterwards to fill
     * the combos and tables.
     */
    public EnquiryController(EnquiryView view) {
        this.view = view;
        enquiryRecordView = new EnquiryRecordView();
        service = new EnquiryServiceImpl();
        addActionEvent();
        view.getSelectionModel().addListSelectionListener(this);
        view.getClosedEnquirySelectionModel().addListSelectionListener(this);
        view.getSearchTf().addKeyListener(this);
        view.getSearchTf().addFocusListener(this);
        view.getClosedEnquirySearchTf().addKeyListener(this);
        view.getClosedEnquirySearchTf().addFocusListener(this);
        addToolTip();
        // Each table gets two zoom-in steps at construction, applied one call at a time.
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getClosedEnquiryTable());
        AppUtility.tableZoomInZoomOut(true, view.getClosedEnquiryTable());
        // Only ACTIVATED events (a click) open the link. The ENTERED and EXITED hover events that
        // the same listener receives are ignored.
        view.getNotificationPanel().addHyperlinkListener(e -> {
            if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                AppUtility.openWebPage(e.getURL().toString());
            }
        });
    }

    /**
     * Order matters. loadGroups fills both group combos before any table query reads their
     * selected item, and it also loads the active table. The closed table follows, then
     * statistics, then the two button-state syncs. loadGroups and loadInActiveEnquiry catch their
     * own errors, so this catch only sees failures from the statistics load or the selection
     * methods.
     */
    public void loadInitialData(){
        try {
            loadGroups();
            loadInActiveEnquiry();
            showEnquiriesStatistics();
            loadDetailsOnRowSelection();
            loadClosedEnquiryDetailsOnRowSelection();
        } catch (Exception e) {
            new ErrorDialog(e,"loadInitialData");
        }
    }

    /**
     * Dates are the pie keys. Because DefaultPieDataset.setValue updates an existing key, two
     * entries with the same date leave only the later count in the chart.
     */
    private void loadChartDataSet(List<EnquiryStatistics> data){
        dataset.clear();
        for (EnquiryStatistics enquiryStatistics : data) {
            dataset.setValue(enquiryStatistics.date(), enquiryStatistics.count());
        }
    }

    /**
     * Builds one HTML document for the notification panel. The open-enquiry table is always
     * emitted, even with no rows, while the follow-up table is added only when the service returns
     * at least one follow-up entry. The same statistics list also feeds the pie dataset.
     */
    private void showEnquiriesStatistics() throws Exception {
        List<EnquiryStatistics> data = service.loadEnquiryStatistics();
        loadChartDataSet(data);
        StringBuilder details = new StringBuilder();
        details.append("""
                <html>
                <head>
                    <style>
                        body {
                            font-family: Arial, sans-serif;
                            text-align: center;
                        }
                        h1 {
                            color: #333;
                        }
                        table {
                            width: 100%;
                            max-width: 600px; /* Adjust as needed for your layout */
                            margin: 0 auto;
                            border-collapse: collapse;
                            border-spacing: 0;
                            overflow: auto;
                        }
                        th, td {
                            padding: 10px;
                            border: 1px solid #5B7687;
                            word-wrap: break-word;
                        }
                        th {
                            background-color: #115676;
                            color: #fff;
                        }
                    </style>
                </head>
                <body>
                    <h3>Open enquiries </h3>
                    <div style="overflow-x: auto;">
                    <table>
                    <tr>
                        <th> Date</th>
                        <th>Count</th>
                    </tr>
                """);
        // One table row per statistics entry. For example, two dates with counts 3 and 5 produce
        // two rows under the Date and Count headers.
        for (EnquiryStatistics enquiryStatistics:data){
            details.append("<tr> <td>").append(enquiryStatistics.date()).append("</td>");
            details.append("<td>").append(enquiryStatistics.count()).append("</td> </tr>");
        }
        details.append(" </table>\n    </div>\n");

        // Fetched separately from the date statistics. When this list is empty, the whole "Today's
        // FollowUp statistics" section, heading included, is omitted.
        List<EnquiryFollowupStatistics> enquiryFollowupStatistics = service.loadEnquiriesFollowupStatistics();
        if(!enquiryFollowupStatistics.isEmpty()){
            details.append("""
                    <h3>Today's FollowUp statistics  </h3>
                        <div style="overflow-x: auto;">
                        <table>
                        <tr>
                            <th> Status</th>
                            <th>Count</th>
                        </tr>
                    """);
            for (EnquiryFollowupStatistics enquiryFollowupStatistics1 : enquiryFollowupStatistics){
                details.append("<tr> <td>").append(enquiryFollowupStatistics1.status()).append("</td>");
                details.append("<td>").append(enquiryFollowupStatistics1.count()).append("</td> </tr>");
            }
            details.append(" </table>\n    </div>\n");
        }

        // The body and html are closed only here, after the optional follow-up section, so both
        // branches yield a complete document.
        details.append(" </body>\n</html>\n");
        // setText replaces the panel's entire content, so any earlier statistics text is
        // discarded.
        view.getNotificationPanel().setText(details.toString());
    }

    /**
     * Rebuilds both group combos from the cache and then reloads the active table. Many actions
     * call it purely as a "refresh active list" step.
     */
    private void loadGroups(){
        try {
            // Both combos are emptied first so repeated calls don't accumulate duplicate group
            // names.
            view.getActiveEnquiryGroupNames().removeAllItems();
            view.getClosedEnquiryGroupNames().removeAllItems();
            final Map<Integer,String> leaseGroupDts = PropertyGroupCache.getGroupIdToNameMap();
            // "All Records" is added first to the emptied combos. A DefaultComboBoxModel selects
            // the first element added to an empty model, so it becomes the selected entry for the
            // loads that follow.
            view.getActiveEnquiryGroupNames().addItem("All Records");
            view.getClosedEnquiryGroupNames().addItem("All Records");
            // Group names appear in the map's iteration order. The same names go to both combos,
            // keeping the active and closed filters in step.
            leaseGroupDts.forEach((key, value) -> {
                view.getActiveEnquiryGroupNames().addItem(value);
                view.getClosedEnquiryGroupNames().addItem(value);
            });
            // Runs after the combos are rebuilt because loadActiveEnquiry reads the active combo's
            // selected item to find the group id.
            loadActiveEnquiry();
        }catch (Exception e){
            new ErrorDialog(e,"load property group");
        }
    }

    /**
     * The closed-table view button is labelled "Follow up details" because it opens the follow-up
     * dialog for the selected closed enquiry.
     */
    private void addToolTip() {
        view.getNewI().setToolTipText("Add enquiry");
        view.getUpdR().setToolTipText("Update enquiry");
        view.getDel().setToolTipText("Delete enquiry");
        view.getRefBtn().setToolTipText("Refresh");
        view.getFollowUpBtn().setToolTipText("Follow up details");
        view.getSearchPropertiesBtn().setToolTipText("Search Properties");
        view.getSearchCb().setToolTipText("Select option for searching records");
        view.getShowPieChartBtn().setToolTipText("Show active enquiries by date");
        view.getZoomInBtn().setToolTipText("Zoom in Ctr +");
        view.getZoomOutBtn().setToolTipText("Zoom out Ctr -");
        view.getEnquiryFor().setToolTipText("Enquiry for");
        view.getClosedEnquiryFor().setToolTipText("Enquiry for");
        view.getClosedEnquiryViewBtn().setToolTipText("Follow up details");
        view.getCloseEnquiryReOpenBtn().setToolTipText("Re-open enquiry");
    }

    /**
     * Every control routes to actionPerformed. A control added here needs a matching source
     * comparison there, or its events are silently ignored.
     */
    private void addActionEvent() {
        view.getNewI().addActionListener(this);
        view.getUpdR().addActionListener(this);
        view.getDel().addActionListener(this);
        view.getRefBtn().addActionListener(this);
        view.getFollowUpBtn().addActionListener(this);
        view.getSearchPropertiesBtn().addActionListener(this);
        view.getTodayFollowUpBtn().addActionListener(this);
        view.getAllEnquiryBtn().addActionListener(this);
        view.getShowPieChartBtn().addActionListener(this);
        view.getViewContactPopupMenu().addActionListener(this);
        view.getUpdatePopupMenu().addActionListener(this);
        view.getDeletePopupMenu().addActionListener(this);
        view.getFollowUpPopupMenu().addActionListener(this);
        view.getSearchPropertyPopupMenu().addActionListener(this);
        view.getShowChartPopupMenu().addActionListener(this);
        view.getActiveEnquiryGroupNames().addActionListener(this);
        view.getZoomInBtn().addActionListener(this);
        view.getZoomOutBtn().addActionListener(this);
        view.getClosedEnquiryViewBtn().addActionListener(this);
        view.getCloseEnquiryReOpenBtn().addActionListener(this);
        view.getClosedEnquiryGroupNames().addActionListener(this);
        view.getClosedEnquiryFollowUpPopupMenu().addActionListener(this);
        view.getClosedViewContactPopupMenu().addActionListener(this);
        view.getClosedEnquiryReOpenPopupMenu().addActionListener(this);
        view.getClosedEnquiryZoomInBtn().addActionListener(this);
        view.getClosedEnquiryZoomOutBtn().addActionListener(this);
        view.getRefreshPopupMenu().addActionListener(this);
        view.getEnquiryFor().addActionListener(this);
        view.getClosedEnquiryFor().addActionListener(this);

        // Paging buttons for both tables share the same handler and are distinguished by source in
        // actionPerformed.
        view.getNextButton().addActionListener(this);
        view.getPrevButton().addActionListener(this);
        view.getClosedNextButton().addActionListener(this);
        view.getClosedPrevButton().addActionListener(this);

    }

    /**
     * Prepares the shared record dialog for a new enquiry. The date defaults to today, "for rent"
     * is preselected, the contact id goes back to 0, and the close-enquiry checkbox is hidden.
     * loadForm makes that checkbox visible again for updates.
     */
    private void resetForm(){
        enquiryRecordView.getNameTf().setText("");
        enquiryRecordView.setSelectedContactId(0);
        enquiryRecordView.getDateTf().setText(AppUtility.getCurrentDateInString());
        enquiryRecordView.getLocationTf().setText("");
        enquiryRecordView.getBudgetFromTf().setText("");
        enquiryRecordView.getBudgetToTf().setText("");
        enquiryRecordView.getSizeFromTf().setText("");
        enquiryRecordView.getSizeToTf().setText("");
        enquiryRecordView.getSourceTf().setText("");
        enquiryRecordView.getCommentsTextArea().setText("");
        enquiryRecordView.getForRent().setSelected(true);
        enquiryRecordView.getAdditionalInfoTf().setText("");
        enquiryRecordView.getCloseEnquiry().setVisible(false);
    }

    /**
     * Reloads one page of active enquiries using the group combo, search text, search-by option,
     * enquiry-for option and today-follow-up toggle. It then restores the row selection, redraws
     * the statistics and updates the paging controls. Any failure is shown in an error dialog, and
     * the table may be left partly rebuilt.
     */
    private void loadActiveEnquiry(){
        try {
            String selectedGroupName = (String) view.getActiveEnquiryGroupNames().getSelectedItem();
            // The cache translates the displayed name back to an id, including for the "All
            // Records" entry.
            int selectedGroupId = PropertyGroupCache.getGroupIdByName(selectedGroupName);

            String searchBy = (String) view.getSearchCb().getSelectedItem();
            String enquiryFor = (String) view.getEnquiryFor().getSelectedItem();
            String search="";

            // The field shows placeholder text while unfocused, see focusLost. That text is
            // treated as no search so it is never sent as a filter.
            if("Click here to search enquiries".equals(view.getSearchTf().getText().trim()) || view.getSearchTf().getText().isEmpty()){
                search = "";
            }else {
                search = view.getSearchTf().getText().trim();
            }
            // The status is passed as the enum's ordinal, so reordering EnquiryStatus constants
            // changes the value the service receives.
            List<EnquiryRecord> records = service.loadEnquiries(selectedGroupId,search,searchBy, EnquiryStatus.ACTIVE.ordinal(), view.
                    getTodayFollowUpBtn().isSelected(), enquiryFor, view.getCurrentPage(), view.getPAGE_SIZE());

            // The total count comes from the first record of the page. When the page is empty, the
            // total is 0.
            view.setTotalRecords(records.isEmpty() ? 0 : records.get(0).totalRecords());

            // Clearing the model also clears the selection. This does not reset selectedRowIndex,
            // because loadDetailsOnRowSelection records an index only while a row is selected.
            view.getDefaultTableModel().setRowCount(0);
            IntStream.range(0, records.size()).forEach(index -> {
                // A blank twelve-cell row is appended first so setValueAt has a cell to write into
                // for each column.
                view.getDefaultTableModel().addRow(new Object[]{"", "", "", "", "", "", "", "", "", "","",""});
                // Column 0 is numbered from 1 within the page, so on every page the rows read 1,
                // 2, 3 and so on.
                view.getTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getTable().setValueAt(records.get(index).date(), index, 1);
                view.getTable().setValueAt(records.get(index).contactName(), index, 2);
                // Column 3 joins group and purpose as "group for lookingFor". loadForm splits this
                // text on the last " for ", so the format must stay in step with it.
                view.getTable().setValueAt(records.get(index).propertyGroupName()+" for "+records.get(index).lookingFor(), index, 3);
                // Columns 4 and 5 hold display text, not numbers. loadForm parses these strings
                // back into the budget and size fields.
                view.getTable().setValueAt(getDisplayInformationInCurrency
                        (records.get(index).budgetFrom(), records.get(index).budgetTo()), index, 4);
                view.getTable().setValueAt(getDisplayInformation
                        (records.get(index).sizeFrom(), records.get(index).sizeTo()), index, 5);
                view.getTable().setValueAt(records.get(index).location(), index, 6);
                view.getTable().setValueAt(records.get(index).source(),index,7);
                view.getTable().setValueAt(records.get(index).additionalInfo(), index, 8);
                view.getTable().setValueAt(records.get(index).comments(), index, 9);
                // Columns 10 and 11 hold the enquiry and contact ids. Handlers cast them back with
                // (int) or (Integer), so they must stay numeric.
                view.getTable().setValueAt(records.get(index).enquiryId(), index, 10);
                view.getTable().setValueAt(records.get(index).contactId(), index, 11);

                // Re-applied on every row. Setting it again has the same effect as setting it
                // once.
                view.getTable().setAutoCreateRowSorter(true);
            });
            AppUtility.tableZoomInZoomOut(true, view.getTable());
            AppUtility.tableZoomInZoomOut(false, view.getTable());

            // Restores the remembered row when it still exists on this page, and otherwise falls
            // back to row 0. For example, a remembered index of 15 on a page of 10 rows selects
            // row 0. On an empty page no row is selected and the buttons keep the state the
            // cleared selection gave them.
            if (getSelectedRowIndex() != -1 && getSelectedRowIndex() < view.getTable().getRowCount()) {
                view.getTable().setRowSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
                loadDetailsOnRowSelection();
            } else if (view.getTable().getRowCount() > 0) {
                view.getTable().setRowSelectionInterval(0, 0);
                loadDetailsOnRowSelection();
            }
            // Runs after the selection step, so the statistics text is written after
            // loadDetailsOnRowSelection may have cleared the panel for an empty selection.
            showEnquiriesStatistics();

            // Paging label arithmetic. On page 3 with a page size of 20 and 45 records, start is
            // 41 and end is min(60, 45) = 45, giving "Result 41 - 45 of 45". Next is disabled
            // because 60 < 45 is false.
            int startRecord = (view.getCurrentPage() - 1) * view.getPAGE_SIZE() + 1;
            int endRecord = Math.min(view.getCurrentPage() * view.getPAGE_SIZE(), view.getTotalRecords());
            String resultString = "Result " + startRecord + " - " + endRecord + " of " + view.getTotalRecords();
            view.getPageLabel().setText(resultString);
            view.getPrevButton().setEnabled(view.getCurrentPage() > 1);
            view.getNextButton().setEnabled(view.getCurrentPage() * view.getPAGE_SIZE() < view.getTotalRecords());
        }catch (Exception e){
            new ErrorDialog(e,"load active enquiries");
        }
    }

    /**
     * Closed-table counterpart of loadActiveEnquiry, using the IN_ACTIVE status with the
     * today-follow-up filter always false. Unlike the active load, it always selects the first row
     * rather than a remembered one, and it does not redraw the statistics.
     */
    private void loadInActiveEnquiry(){
        try {
            // Runs before any query. An exception it throws skips the reload and is reported by
            // the catch below.
            AppUtility.validateUser();
            String selectedGroupName = (String) view.getClosedEnquiryGroupNames().getSelectedItem();
            int selectedGroupId = PropertyGroupCache.getGroupIdByName(selectedGroupName);

            String searchBy = (String) view.getClosedEnquirySearchCb().getSelectedItem();
            String closedEnquiryFor = (String) view.getClosedEnquiryFor().getSelectedItem();
            String search="";
            // The closed search field has its own placeholder text, which is likewise treated as
            // no search.
            if("Click here to search closed enquiries".equals(view.getClosedEnquirySearchTf().getText().trim()) || view.getClosedEnquirySearchTf().getText().isEmpty()){
                search = "";
            }else {
                search = view.getClosedEnquirySearchTf().getText().trim();
            }

            List<EnquiryRecord> records = service.loadEnquiries(selectedGroupId,search,searchBy, EnquiryStatus.IN_ACTIVE.ordinal(), false, closedEnquiryFor,
                    view.getClosedCurrentPage(), view.getClosedPAGE_SIZE());

            // The total comes from the first record of the page, or is 0 when the page is empty,
            // as in the active load.
            view.setClosedTotalRecords(records.size()>0 ? records.get(0).totalRecords() : 0);
            view.getClosedEnquiryDefaultTableModel().setRowCount(0);
            // Fills the same twelve-column layout as the active table, so the closed handlers read
            // ids from columns 10 and 11 as well.
            IntStream.range(0, records.size()).forEach(index -> {
                view.getClosedEnquiryDefaultTableModel().addRow(new Object[]{"", "", "", "", "", "", "", "", "", "","",""});
                view.getClosedEnquiryTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getClosedEnquiryTable().setValueAt(records.get(index).date(), index, 1);
                view.getClosedEnquiryTable().setValueAt(records.get(index).contactName(), index, 2);
                view.getClosedEnquiryTable().setValueAt(records.get(index).propertyGroupName()+" for "+records.get(index).lookingFor(), index, 3);
                view.getClosedEnquiryTable().setValueAt(getDisplayInformationInCurrency
                        (records.get(index).budgetFrom(), records.get(index).budgetTo()), index, 4);
                view.getClosedEnquiryTable().setValueAt(getDisplayInformation
                        (records.get(index).sizeFrom(), records.get(index).sizeTo()), index, 5);
                view.getClosedEnquiryTable().setValueAt(records.get(index).location(), index, 6);
                view.getClosedEnquiryTable().setValueAt(records.get(index).source(),index,7);
                view.getClosedEnquiryTable().setValueAt(records.get(index).additionalInfo(), index, 8);
                view.getClosedEnquiryTable().setValueAt(records.get(index).comments(), index, 9);
                view.getClosedEnquiryTable().setValueAt(records.get(index).enquiryId(), index, 10);
                view.getClosedEnquiryTable().setValueAt(records.get(index).contactId(), index, 11);

                view.getClosedEnquiryTable().setAutoCreateRowSorter(true);
            });
            // The first row is selected whenever any exist, which fires a selection event that
            // enables the view and re-open buttons.
            if(view.getClosedEnquiryTable().getRowCount()>0){
                view.getClosedEnquiryTable().setRowSelectionInterval(0, 0);
            }
            AppUtility.tableZoomInZoomOut(true, view.getClosedEnquiryTable());
            AppUtility.tableZoomInZoomOut(false, view.getClosedEnquiryTable());
            // Same paging arithmetic as the active table, using the closed table's own page
            // number, page size and total.
            int startRecord = (view.getClosedCurrentPage() - 1) * view.getClosedPAGE_SIZE() + 1;
            int endRecord = Math.min(view.getClosedCurrentPage() * view.getClosedPAGE_SIZE(), view.getClosedTotalRecords());
            String resultString = "Result " + startRecord + " - " + endRecord + " of " + view.getClosedTotalRecords();
            view.getClosedPageLabel().setText(resultString);
            view.getClosedPrevButton().setEnabled(view.getClosedCurrentPage() > 1);
            view.getClosedNextButton().setEnabled(view.getClosedCurrentPage() * view.getClosedPAGE_SIZE() < view.getClosedTotalRecords());
        }catch (Exception e){
            new ErrorDialog(e,"load closed enquiries");
        }
    }

    /**
     * Turns a budget range into display text, with 0 meaning an unset bound. The four branches
     * cover every combination, so the result is never null. For example, (0, 50000) gives "Maximum
     * " plus the formatted 50000, and (0, 0) gives an empty string.
     */
    private String getDisplayInformationInCurrency(int from, int to){
        String information = null;
        if(from == 0 && to ==0){
            information = "" ;
        }else if(from !=0 && to !=0){
            information =  AppUtility.getFormattedCurrency(String.valueOf(from))+" to "+AppUtility.getFormattedCurrency(String.valueOf(to));
        }else if(from == 0 && to !=0){
            information =  "Maximum "+AppUtility.getFormattedCurrency(String.valueOf(to));
        }else if(from != 0 && to ==0){
            information = "Minimum "+AppUtility.getFormattedCurrency(String.valueOf(from));
        }
        return information;
    }

    /**
     * Same four cases as the currency variant but with plain numbers. (100, 500) gives "100 to
     * 500" and (250, 0) gives "Minimum 250".
     */
    private String getDisplayInformation(int from, int to){
        String information = null;
        if(from == 0 && to ==0){
            information = "" ;
        }else if(from !=0 && to !=0){
            information =  from+" to "+to;
        }else if(from == 0 && to !=0){
            information =  "Maximum "+to;
        }else if(from != 0 && to ==0){
            information = "Minimum "+from;
        }
        return information;
    }

    /**
     * Copies an active-table row into the shared record dialog for an update. It expects a valid
     * view row of the active table, and it reverses the display formats written by the loader and
     * the two display-information methods.
     */
    private void loadForm(int row){
        enquiryRecordView.getDateTf().setText((String) view.getTable().getValueAt(row, 1));
        // For example, "Residential for RENT" selects group "Residential" and the rent option.
        // Using the last " for " keeps a group name that itself contains " for " intact.
        String lookingFor = (String) view.getTable().getValueAt(row, 3);
        // Column 3 holds "group for lookingFor". The part before the last " for " becomes the
        // group, and any value after it other than "RENT" selects purchase.
        int forIndex = lookingFor.lastIndexOf(" for ");
        enquiryRecordView.getGroupNames().setSelectedItem(lookingFor.substring(0, forIndex).trim());
        if("RENT".equals(lookingFor.substring(forIndex + " for ".length()).trim())){
            enquiryRecordView.getForRent().setSelected(true);
        }else {
            enquiryRecordView.getForPurchase().setSelected(true);
        }
        enquiryRecordView.getNameTf().setText((String) view.getTable().getValueAt(row, 2));
        enquiryRecordView.getLocationTf().setText((String) view.getTable().getValueAt(row, 6));
        enquiryRecordView.getSourceTf().setText((String) view.getTable().getValueAt(row, 7));
        enquiryRecordView.getCommentsTextArea().setText((String) view.getTable().getValueAt(row, 9));
        enquiryRecordView.getAdditionalInfoTf().setText((String) view.getTable().getValueAt(row, 8));
        // The id columns are cast to Integer, so they must hold boxed integers, not text.
        enquiryRecordView.setSelectedContactId((Integer) view.getTable().getValueAt(row, 11));
        enquiryRecordView.setEnquiryId((Integer) view.getTable().getValueAt(row, 10));

        // Parse the display text produced by getDisplayInformationInCurrency back into form values
        String budget = (String) view.getTable().getValueAt(row, 4);
        // An empty budget cell came from a (0, 0) range and is shown in the form as the
        // placeholders MIN and MAX.
        if (budget.isEmpty()) {
            enquiryRecordView.getBudgetFromTf().setText("MIN");
            enquiryRecordView.getBudgetToTf().setText("MAX");
        } else if (budget.contains("Maximum")) {
            enquiryRecordView.getBudgetFromTf().setText("MIN");
            // "Maximum X" means only the upper bound was set. The currency formatting is stripped
            // so the field holds a plain number again.
            enquiryRecordView.getBudgetToTf().setText(AppUtility.removeCurrencyAndCommas(budget.split("Maximum ")[1].trim()));
        } else if (budget.contains("Minimum")) {
            enquiryRecordView.getBudgetFromTf().setText(AppUtility.removeCurrencyAndCommas(budget.split("Minimum ")[1].trim()));
            enquiryRecordView.getBudgetToTf().setText("MAX");
        } else {
            // The two-bound form "A to B" is split on "to ". Element 0 is the lower bound and
            // element 1 the upper, each trimmed and stripped of currency formatting.
            enquiryRecordView.getBudgetFromTf().setText(AppUtility.removeCurrencyAndCommas(budget.split("to ")[0].trim()));
            enquiryRecordView.getBudgetToTf().setText(AppUtility.removeCurrencyAndCommas(budget.split("to ")[1].trim()));
        }

        // The size cell is parsed the same way as the budget, but without currency stripping
        // because getDisplayInformation adds no formatting.
        String area = (String) view.getTable().getValueAt(row, 5);
        if (area.isEmpty()) {
            enquiryRecordView.getSizeFromTf().setText("MIN");
            enquiryRecordView.getSizeToTf().setText("MAX");
        } else if (area.contains("Maximum")) {
            enquiryRecordView.getSizeFromTf().setText("MIN");
            enquiryRecordView.getSizeToTf().setText(area.split("Maximum ")[1].trim());
        } else if (area.contains("Minimum")) {
            enquiryRecordView.getSizeFromTf().setText(area.split("Minimum ")[1].trim());
            enquiryRecordView.getSizeToTf().setText("MAX");
        } else {
            enquiryRecordView.getSizeFromTf().setText(area.split("to ")[0].trim());
            enquiryRecordView.getSizeToTf().setText(area.split("to ")[1].trim());
        }
        // The close-enquiry checkbox is shown only for updates and always starts unchecked, so an
        // update closes the enquiry only when the user ticks it.
        enquiryRecordView.getCloseEnquiry().setSelected(false);
        enquiryRecordView.getCloseEnquiry().setVisible(true);
    }

    /**
     * Each branch is a separate if rather than an else-if, so every branch is tested for every
     * event. Branches are selected by which control fired.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        // The page limits are checked again here as well as through the enabled state set by the
        // loaders, so a stale click cannot move past the first or last page.
        if(e.getSource() == view.getPrevButton() && view.getCurrentPage()>1){
            view.setCurrentPage(view.getCurrentPage()-1);
            loadActiveEnquiry();
        }
        if(e.getSource() == view.getNextButton() && view.getCurrentPage()*view.getPAGE_SIZE()<view.getTotalRecords()){
            view.setCurrentPage(view.getCurrentPage()+1);
            loadActiveEnquiry();
        }
        if(e.getSource() == view.getClosedPrevButton() && view.getClosedCurrentPage()>1){
            view.setClosedCurrentPage(view.getClosedCurrentPage()-1);
            loadInActiveEnquiry();
        }
        if(e.getSource() == view.getClosedNextButton() && view.getClosedCurrentPage()*view.getClosedPAGE_SIZE()<view.getClosedTotalRecords()){
            view.setClosedCurrentPage(view.getClosedCurrentPage()+1);
            loadInActiveEnquiry();
        }

        // Displays the dataset as filled by the last statistics reload; no new query is made here.
        if ((obj == view.getShowPieChartBtn()) || (obj ==view.getShowChartPopupMenu())) {
            new DisplayPieChart(dataset,"Total active enquiries by date");
        }

        // Changing the enquiry-for filter reloads the table but keeps the current page number,
        // unlike the group combos, which reset to page 1.
        if (obj ==view.getClosedEnquiryFor()) {
            loadInActiveEnquiry();
        }

        if (obj ==view.getEnquiryFor()) {
            loadActiveEnquiry();
        }

        if (obj == view.getClosedViewContactPopupMenu()) {
            var row = view.getClosedEnquiryTable().getSelectedRow();
            if (row >= 0) {
                // The contact id comes from hidden-by-index column 11 of the selected closed row.
                var selectedContactId = (int) view.getClosedEnquiryTable().getValueAt(row, 11);
                new ContactDetailsView(selectedContactId, null);
            } else {
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record to delete");
            }
        }

        if (obj == view.getViewContactPopupMenu()) {
            var row = view.getTable().getSelectedRow();
            if (row >= 0) {
                var selectedContactId = (int) view.getTable().getValueAt(row, 11);
                new ContactDetailsView(selectedContactId, null);
            } else {
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record to delete");
            }
        }

        // A group change resets to page 1 so the new filter's results start at their first page.
        if (obj ==view.getClosedEnquiryGroupNames()) {
            view.setClosedCurrentPage(1);
            loadInActiveEnquiry();
        }
        // The group combo and the two follow-up toggles share one path. The toggle state is read
        // inside loadActiveEnquiry through isSelected.
        if ((obj ==view.getActiveEnquiryGroupNames()) || (obj ==view.getTodayFollowUpBtn())|| (obj ==view.getAllEnquiryBtn())) {
            view.setCurrentPage(1);
            loadActiveEnquiry();
        }


        if(obj == view.getClosedEnquiryZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getClosedEnquiryTable());
        }

        if(obj == view.getClosedEnquiryZoomOutBtn()){
            AppUtility.tableZoomInZoomOut(false, view.getClosedEnquiryTable());
        }

        if(obj == view.getZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getTable());
        }

        if(obj == view.getZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getTable());
        }

        // Re-opening asks for confirmation, and only YES proceeds; No, Cancel or closing the
        // dialog does nothing. Afterwards loadGroups reloads the active table, then the closed
        // table is reloaded, the active table is loaded again, and the closed buttons are
        // re-synced to whatever selection remains.
        if ((obj == view.getCloseEnquiryReOpenBtn())|| (obj == view.getClosedEnquiryReOpenPopupMenu())) {
            var row = view.getClosedEnquiryTable().getSelectedRow();
            if (row >= 0) {
                var selectedName = (String) view.getClosedEnquiryTable().getValueAt(row, 2);
                int selectedEnquiryId = (int) view.getClosedEnquiryTable().getValueAt(row, 10);
                var choose = JOptionPane.showConfirmDialog(view, "Are you sure to re-open enquiry for " + selectedName + " ?", "Re-open enquiry", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == JOptionPane.YES_OPTION) {
                    try {
                        service.reOpenEnquiry(selectedEnquiryId);
                        JOptionPane.showMessageDialog(LoginView.frame, "Enquiry re-open for " + selectedName + " successfully");
                        loadGroups();
                        loadInActiveEnquiry();
                        loadActiveEnquiry();
                        loadClosedEnquiryDetailsOnRowSelection();
                    } catch (Exception ex) {
                        new ErrorDialog(ex,"enquiry re-open ");
                    }
                }
            }else {
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record to re-open");
            }
        }



        // Closed enquiries open the same follow-up dialog as active ones but with its top toolbar
        // hidden and "Closed:" in the title.
        if ((obj == view.getClosedEnquiryViewBtn())|| (obj == view.getClosedEnquiryFollowUpPopupMenu())) {
            var row = view.getClosedEnquiryTable().getSelectedRow();
            if (row >= 0) {
                int selectedEnquiryId = (int) view.getClosedEnquiryTable().getValueAt(row, 10);
                var enquiryFollowUpView = new EnquiryFollowUpView(selectedEnquiryId);
                enquiryFollowUpView.getEnquiryAuditDio().setTitle("Closed: Enquiry follow up :"+(String) view.getClosedEnquiryTable().getValueAt(row, 2));
                enquiryFollowUpView.getEnquiryTopToolBar().setVisible(false);
                enquiryFollowUpView.getEnquiryAuditDio().setSize(900,450);
                AppUtility.setDialogLocationInCenter(enquiryFollowUpView.getEnquiryAuditDio());
                enquiryFollowUpView.getEnquiryAuditDio().setVisible(true);
            } else {
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record to review follow-up");
            }
        }



        // Runs only while a row is selected. The button is enabled only while a row is
        // selected, see loadDetailsOnRowSelection.
        if (((obj == view.getSearchPropertiesBtn()) || (obj == view.getSearchPropertyPopupMenu())) && view.getTable().getSelectedRow() >= 0) {
            // The record is built from the displayed cell text. Budget and area are passed as
            // their description strings, and lookingFor as the combined "group for purpose" text.
            var row = view.getTable().getSelectedRow();
            int selectedEnquiryId = (int)view.getTable().getValueAt(row, 10);
            EnquiryRecord enquiryRecord = new EnquiryRecord.Builder()
                    .enquiryId(selectedEnquiryId)
                    .contactName((String) view.getTable().getValueAt(row, 2))
                    .lookingFor((String) view.getTable().getValueAt(row, 3))
                    .location((String) view.getTable().getValueAt(row, 6))
                    .budgetDescription((String) view.getTable().getValueAt(row, 4))
                    .areaDescription((String) view.getTable().getValueAt(row, 5))
                    .additionalInfo((String) view.getTable().getValueAt(row, 8))
                    .contactId((Integer) view.getTable().getValueAt(row, 11))
                    .build();

            var enquiryPropertySearchView = new EnquiryPropertySearchView(enquiryRecord);
            enquiryPropertySearchView.getEnquiryPropertySearchDioDio().setTitle("Property search for "+view.getTable().getValueAt(row, 2));
            // The search dialog opens with "show all properties" cleared, so it starts filtered by
            // this enquiry.
            enquiryPropertySearchView.getShowAllProperties().setSelected(false);
            enquiryPropertySearchView.getEnquiryPropertySearchDioDio().setSize(900,450);
            AppUtility.setDialogLocationInCenter(enquiryPropertySearchView.getEnquiryPropertySearchDioDio());
            enquiryPropertySearchView.getEnquiryPropertySearchDioDio().setVisible(true);
        }

        // Active enquiries get the follow-up dialog with its toolbar visible, unlike the
        // closed-table variant.
        if(((obj == view.getFollowUpBtn()) || (obj == view.getFollowUpPopupMenu())) && view.getTable().getSelectedRow() >= 0) {
            var row = view.getTable().getSelectedRow();
            int selectedEnquiryId = (int)view.getTable().getValueAt(row, 10);
            var enquiryFollowUpView = new EnquiryFollowUpView(selectedEnquiryId);
            enquiryFollowUpView.getEnquiryAuditDio().setTitle("Enquiry follow up :"+(String)view.getTable().getValueAt(row, 2));
            enquiryFollowUpView.getEnquiryTopToolBar().setVisible(true);
            enquiryFollowUpView.getEnquiryAuditDio().setSize(900,450);
            AppUtility.setDialogLocationInCenter(enquiryFollowUpView.getEnquiryAuditDio());
            enquiryFollowUpView.getEnquiryAuditDio().setVisible(true);
        }

        // Fills the shared dialog from the selected row, switches it to update mode by showing
        // Update and hiding Save, and shows it. Both tables are then reloaded, with loadGroups
        // covering the active one, so a closed-by-update enquiry can move between lists.
        if (((obj == view.getUpdR()) || (obj == view.getUpdatePopupMenu())) && view.getTable().getSelectedRow() >= 0) {
            var row = view.getTable().getSelectedRow();
            var selectedName = (String) view.getTable().getValueAt(row, 2);
            enquiryRecordView.getDio().setTitle("Update Enquiry -"+selectedName);
            loadForm(row);

            enquiryRecordView.getUpdateBtn().setVisible(true);
            enquiryRecordView.getSaveBtn().setVisible(false);
            enquiryRecordView.getDio().setVisible(true);
            loadGroups();
            loadInActiveEnquiry();
        }

        // Unlike update and follow-up, the row check sits inside this branch, so pressing delete
        // with nothing selected shows a message instead of doing nothing.
        if ((obj == view.getDel()) || (obj ==view.getDeletePopupMenu())) {
            var row = view.getTable().getSelectedRow();
            if (row >= 0) {
                var selectedName = (String) view.getTable().getValueAt(row, 2);
                int selectedEnquiryId = (int)view.getTable().getValueAt(row, 10);
                var choose = JOptionPane.showConfirmDialog(view,"Are you sure to delete ?","Delete record", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == JOptionPane.YES_OPTION) {
                    try {
                         service.deleteEnquiry(selectedEnquiryId);
                        JOptionPane.showMessageDialog(LoginView.frame,"Enquiry by "+ selectedName + " deleted successfully");
                        // loadGroups is used here to rebuild the group combos and reload the
                        // active table after the deletion.
                        loadGroups();
                    } catch (Exception ex) {
                        new ErrorDialog(ex,"Delete enquiry");
                    }
                }
            }
            else {
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record to delete");
            }
        }
        if ((obj == view.getRefBtn()) || (obj == view.getRefreshPopupMenu())) {
            loadGroups();
        }

        // Resets the form, has the dialog's own controller reload its group list, and switches to
        // save mode by showing Save and hiding Update before showing the dialog.
        if (obj == view.getNewI()) {
            enquiryRecordView.getDio().setTitle("New Enquiry");
            resetForm();
            enquiryRecordView.getEnquiryRecordController().loadGroups();
            enquiryRecordView.getUpdateBtn().setVisible(false);
            enquiryRecordView.getSaveBtn().setVisible(true);
            enquiryRecordView.getDio().setVisible(true);
            loadActiveEnquiry();
       }

    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Not implemented
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Not implemented
    }

    /**
     * Every released key in a search field re-queries from page 1, so the results follow the text
     * as it is typed. Since only release events are used, the field already holds the new text
     * when it is read.
     */
    @Override
    public void keyReleased(KeyEvent e) {

        if (e.getSource() == view.getSearchTf()) {
            view.setCurrentPage(1);
            loadActiveEnquiry();
        }

        if(e.getSource() == view.getClosedEnquirySearchTf()){
            view.setClosedCurrentPage(1);
            loadInActiveEnquiry();
        }
    }

    /**
     * Clears the placeholder when a search field gains focus, but only if it still shows the exact
     * placeholder, so real search text is kept.
     */
    @Override
    public void focusGained(FocusEvent e) {
        if (e.getSource() == view.getSearchTf() &&  "Click here to search enquiries".equals(view.getSearchTf().getText().trim())) {
            view.getSearchTf().setText("");
        }

        if (e.getSource() == view.getClosedEnquirySearchTf() &&  "Click here to search closed enquiries".equals(view.getClosedEnquirySearchTf().getText().trim())) {
            view.getClosedEnquirySearchTf().setText("");
        }
    }

    /**
     * Restores the placeholder when a field loses focus while blank or whitespace-only. The load
     * methods then treat that placeholder as an empty search.
     */
    @Override
    public void focusLost(FocusEvent e) {
        if (e.getSource() == view.getSearchTf() && view.getSearchTf().getText().isBlank()) {
            view.getSearchTf().setText("Click here to search enquiries");
        }
        if (e.getSource() == view.getClosedEnquirySearchTf() && view.getClosedEnquirySearchTf().getText().isBlank()) {
            view.getClosedEnquirySearchTf().setText("Click here to search closed enquiries");
        }
    }

    /**
     * The closed view and re-open buttons are enabled exactly when the closed table has a selected
     * row.
     */
    private void loadClosedEnquiryDetailsOnRowSelection() {
        if(view.getClosedEnquiryTable().getSelectedRow() >=0){
            view.getClosedEnquiryViewBtn().setEnabled(true);
            view.getCloseEnquiryReOpenBtn().setEnabled(true);
        }else {
            view.getClosedEnquiryViewBtn().setEnabled(false);
            view.getCloseEnquiryReOpenBtn().setEnabled(false);
        }
    }

    /**
     * With a row selected, it remembers the index for the next reload and enables the four row
     * actions. With no selection, it clears and repaints the notification panel and disables those
     * actions, leaving selectedRowIndex unchanged.
     */
    private void loadDetailsOnRowSelection(){
        if(view.getTable().getSelectedRow() >=0){
            setSelectedRowIndex(view.getTable().getSelectedRow());
            view.getUpdR().setEnabled(true);
            view.getDel().setEnabled(true);
            view.getFollowUpBtn().setEnabled(true);
            view.getSearchPropertiesBtn().setEnabled(true);
        }else {
            view.getNotificationPanel().removeAll();
            view.getNotificationPanel().revalidate();
            view.getNotificationPanel().repaint();

            view.getUpdR().setEnabled(false);
            view.getDel().setEnabled(false);
            view.getFollowUpBtn().setEnabled(false);
            view.getSearchPropertiesBtn().setEnabled(false);
        }
    }


    /**
     * Runs for every selection event, including ones fired when the loaders clear or set the
     * selection. Each table's selection model maps to its own button-state method.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == view.getSelectionModel()) {
            loadDetailsOnRowSelection();
        }
        if (e.getSource() == view.getClosedEnquirySelectionModel()) {
            loadClosedEnquiryDetailsOnRowSelection();
        }
    }

}
