/*
 * Drives a Swing screen that lists projects one page at a time in a table, filters them by a
 * single chosen criterion, and shows the selected project's details both as HTML and as a
 * plain-text message for sharing. The controller registers itself as the action, list-selection
 * and key listener on the view's widgets, and most events end in loadRecords, which queries the
 * service for one page and refills the table. loadRecords then reselects a row and calls
 * loadDetailsOnRowSelection, which loads the full record and its builder and architect contacts
 * and builds both texts. The remembered row index, the view's current page and total count, and
 * the share text are the state these methods share.
 */
package com.talrotia.bhardwaj.controller.project;

import com.talrotia.bhardwaj.cache.ArchitectNamesCache;
import com.talrotia.bhardwaj.cache.BuilderNamesCache;
import com.talrotia.bhardwaj.cache.ProjectGroupCache;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;
import com.talrotia.bhardwaj.service.contact.ContactService;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.service.project.ManageProjectService;
import com.talrotia.bhardwaj.service.project.ManagerProjectServiceImpl;
import com.talrotia.bhardwaj.service.project.ProjectCategoryService;
import com.talrotia.bhardwaj.service.project.ProjectCategoryServiceImpl;
import com.talrotia.bhardwaj.service.project.ProjectDetailsService;
import com.talrotia.bhardwaj.service.project.ProjectDetailsServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.ManageDocuments;
import com.talrotia.bhardwaj.view.common.PreviewAndShareView;
import com.talrotia.bhardwaj.view.project.ManageProjectView;
import com.talrotia.bhardwaj.view.project.ProjectCategory;
import com.talrotia.bhardwaj.view.project.ProjectDetailsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance serves one ProjectDetailsView. It creates its own service implementations and tells
 * apart the many widgets it listens to by comparing each event's source against the view's
 * getters.
 */
public class ProjectDetailsViewController implements ActionListener, ListSelectionListener, KeyListener {

    private ProjectDetailsView view;
    private ProjectCategoryService projectCategoryService;
    private ManageProjectService manageProjectService;
    private ProjectDetailsService service;
    private ContactService contactService;
    /**
     * Plain-text copy of the selected project's details. loadDetailsOnRowSelection rebuilds it,
     * valueChanged sets it to an empty string when zero or several rows are selected, and the
     * share action passes it on unchanged. It stays null until a first row has been loaded.
     */
    private String projectDetailsToShare;
    /**
     * Table row to reselect after the next reload. It starts at 0 so the first load selects the
     * first row, and loadDetailsOnRowSelection overwrites it with whichever row is selected. A
     * value of -1, or one not below the new row count, makes loadRecords fall back to row 0.
     */
    private int selectedRowIndex = 0;

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public void setSelectedRowIndex(int selectedRowIndex) {
        this.selectedRowIndex = selectedRowIndex;
    }

    /**
     * Order matters here: the services must exist before loadInitialData queries them. Listeners
     * are attached only after the first load, so filling the combo boxes and selecting the first
     * row during construction reach no handler of this controller.
     */
    public ProjectDetailsViewController(ProjectDetailsView view) {
        this.view = view;
        this.projectCategoryService = new ProjectCategoryServiceImpl();
        this.service = new ProjectDetailsServiceImpl();
        this.manageProjectService = new ManagerProjectServiceImpl();
        this.contactService = new ContactServiceImpl();
        loadInitialData();
        addActionListener();
        addToolTip();
        // The table gets two zoom-in steps at start; loadRecords later applies one zoom-in and one
        // zoom-out after each reload.
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getTable());
    }

    /**
     * Every button, combo box and popup item is routed to actionPerformed. The search text field
     * is routed to keyReleased and the table's selection model to valueChanged.
     */
    private void addActionListener() {
        view.getAddProjectButton().addActionListener(this);
        view.getUpdateProjectButton().addActionListener(this);
        view.getDeleteProjectButton().addActionListener(this);
        view.getAddProjectTypeButton().addActionListener(this);
        view.getUpdateProjectTypeButton().addActionListener(this);
        view.getDeleteProjectTypeButton().addActionListener(this);
        view.getRefreshButton().addActionListener(this);
        view.getProjectTypeList().addActionListener(this);
        view.getZoomInBtn().addActionListener(this);
        view.getZoomOutBtn().addActionListener(this);
        view.getNextButton().addActionListener(this);
        view.getPrevButton().addActionListener(this);
        view.getSelectionModel().addListSelectionListener(this);
        view.getDeleteProjectDetailsPopupMenu().addActionListener(this);
        view.getUpdateProjectDetailsPopupMenu().addActionListener(this);
        view.getDocumentProjectDetailsPopupMenu().addActionListener(this);
        view.getShareProjectDetails().addActionListener(this);
        view.getManageDocumentBtn().addActionListener(this);
        view.getPropertyTypeFilter().addActionListener(this);
        view.getSearchBy().addActionListener(this);
        view.getProjectStatusFilter().addActionListener(this);
        // The search field reacts to key releases, so the results are requeried on each key rather
        // than only on Enter.
        view.getSearchDataTf().addKeyListener(this);
        view.getBuilderNameFilter().addActionListener(this);
        view.getArchitectNameFilter().addActionListener(this);
    }

    private void addToolTip() {
        view.getAddProjectButton().setToolTipText("Add Project Details");
        view.getUpdateProjectButton().setToolTipText("Update Project Details");
        view.getDeleteProjectButton().setToolTipText("Delete Project Details");
        view.getAddProjectTypeButton().setToolTipText("Add Project Type");
        view.getUpdateProjectTypeButton().setToolTipText("Update Project Type");
        view.getDeleteProjectTypeButton().setToolTipText("Delete Project Type");
        view.getManageDocumentBtn().setToolTipText("Manage Documents");
        view.getRefreshButton().setToolTipText("Refresh");
        view.getProjectTypeList().setToolTipText("Select project type to filter records");
        view.getPropertyTypeFilter().setToolTipText("Filter projects by selected property types");
    }

    /**
     * Refills the project type and property type combos, then reloads the table; it runs at
     * construction and from the refresh button. A ServiceException from any step is shown in an
     * ErrorDialog and skips the steps after it. Once listeners are attached, refilling a combo
     * here fires its action event, so actionPerformed can also reload the table from page 1 while
     * this runs. The builder and architect lists are not refilled here; that happens when their
     * search mode is chosen.
     */
    public void loadInitialData() {
        try {
            loadGroups();
            loadPropertyGroups();
            loadRecords();
        } catch (ServiceException e) {
            new ErrorDialog(e, e.getMessage());
        }
    }

    /**
     * Turns the current search mode into one filter, fetches one page through the service, refills
     * the table, restores a selection and updates the pager. The type of the filter value depends
     * on the mode: a group or contact id looked up in a cache, the selected combo item itself, or
     * the raw search text. Any mode not listed below keeps the empty string.
     */
    private void loadRecords() throws ServiceException {
        // The user check runs first, before any filter is read or any data is fetched.
        AppUtility.validateUser();
        var filterType = (String) view.getSearchBy().getSelectedItem();
        var filterValue = (Object) "";

        if ("Project Type".equals(filterType)) {
            // The combo shows names, but the service receives the group id that ProjectGroupCache
            // maps the selected name to.
            filterValue = ProjectGroupCache.getGroupIdByName((String) view.getProjectTypeList().getSelectedItem());
        } else if ("Property Type".equals(filterType)) {
            filterValue = view.getPropertyTypeFilter().getSelectedItem();
        } else if ("Project Status".equals(filterType)) {
            filterValue = view.getProjectStatusFilter().getSelectedItem();
        } else if ("Project Name".equals(filterType) || "Location".equals(filterType) || "RERA Registration No".equals(filterType)) {
            // The three free-text modes share one text field, and its text is sent as typed.
            filterValue = view.getSearchDataTf().getText();
        } else if ("Builder Name".equals(filterType)) {
            filterValue = BuilderNamesCache.getBuilderIdByName((String) view.getBuilderNameFilter().getSelectedItem());
        } else if ("Architect Name".equals(filterType)) {
            filterValue = ArchitectNamesCache.getArchitectIdByName((String) view.getArchitectNameFilter().getSelectedItem());
        }

        // Pages are numbered from 1 and hold at most PAGE_SIZE rows. Each returned row also
        // carries the total match count for the whole filter, which the next lines read.
        var projects = service.loadAllProjects(filterType, filterValue, view.getCurrentPage(), view.getPAGE_SIZE());
        // The total count is read from the first returned row. On an empty result the total is
        // set to 0.
        if (!projects.isEmpty()) {
            view.setTotalRecords(projects.get(0).totalRecords());
        } else {
            view.setTotalRecords(0);
        }
        // Clears the previous page so the table holds only the rows of this fetch.
        view.getDefaultTableModel().setRowCount(0);


        IntStream.range(0, projects.size()).forEach(index -> {
            // A blank seven-column row is appended and then filled cell by cell. Column 0 holds
            // the project id and column 1 the name; the update, delete, document and detail code
            // read them back by these positions.
            view.getDefaultTableModel().addRow(new Object[]{"", "", "", "", "", "", ""});

            view.getTable().setValueAt(projects.get(index).projectId(), index, 0);
            view.getTable().setValueAt(projects.get(index).projectName(), index, 1);
            view.getTable().setValueAt(projects.get(index).description(), index, 2);
            // Column 3 stores the type's display name from the cache, not the id held in
            // fkProjectType.
            view.getTable().setValueAt(ProjectGroupCache.getGroupName(projects.get(index).fkProjectType()), index, 3);
            view.getTable().setValueAt(projects.get(index).projectStatus(), index, 4);
            // Blank or whitespace-only dates show as '-' instead of an empty cell.
            var launchDate = projects.get(index).launchDate().isBlank() ? "-" : projects.get(index).launchDate();
            var completionDate = projects.get(index).completionDate().isBlank() ? "-" : projects.get(index).completionDate();
            view.getTable().setValueAt(launchDate, index, 5);
            view.getTable().setValueAt(completionDate, index, 6);
            view.getTable().setAutoCreateRowSorter(true);
        });

        // Restore the previous selection, or select the first row
        if (getSelectedRowIndex() != -1 && getSelectedRowIndex() < view.getTable().getRowCount()) {
            // Example: with row 12 remembered and a new page of 5 rows, 12 is not below 5, so the
            // else branch selects row 0. During construction no selection listener is attached
            // yet, so this direct call is what fills the details pane on the first load.
            view.getTable().setRowSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
            loadDetailsOnRowSelection();
        } else if (view.getTable().getRowCount() > 0) {
            view.getTable().setRowSelectionInterval(0, 0);
            loadDetailsOnRowSelection();

        }

        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(false, view.getTable());
        // Example: page 3 with PAGE_SIZE 20 and 45 matches gives start (3-1)*20+1 = 41 and end
        // min(60, 45) = 45, so the label reads 'Result 41 - 45 of 45'. With no matches on page 1
        // it reads 'Result 1 - 0 of 0'.
        int startRecord = (view.getCurrentPage() - 1) * view.getPAGE_SIZE() + 1;
        int endRecord = Math.min(view.getCurrentPage() * view.getPAGE_SIZE(), view.getTotalRecords());
        String resultString = "Result " + startRecord + " - " + endRecord + " of " + view.getTotalRecords();
        view.getPageLabel().setText(resultString);
        // Prev is enabled only after page 1, and Next only while rows remain beyond this page. On
        // page 2 with PAGE_SIZE 20 and 40 matches, 2*20 = 40 is not below 40, so Next is disabled.
        view.getPrevButton().setEnabled(view.getCurrentPage() > 1);
        view.getNextButton().setEnabled(view.getCurrentPage() * view.getPAGE_SIZE() < view.getTotalRecords());
    }

    /**
     * Refills the project type combo with 'All Records' at index 0, which resetAllFilters relies
     * on, followed by every cached group name in the map's iteration order. Adding the first item
     * to the emptied combo selects it, so the combo always ends on 'All Records'.
     */
    private void loadGroups() {
        var projectTypeList = view.getProjectTypeList();
        projectTypeList.removeAllItems();
        projectTypeList.addItem("All Records");
        var projectTypes = ProjectGroupCache.getGroupIdToNameMap();
        projectTypes.values().forEach(projectTypeList::addItem);
    }

    /**
     * Same pattern for property types. loadRecords sends the selected item itself as the filter,
     * not an id.
     */
    private void loadPropertyGroups() {
        var propertyTypeFilter = view.getPropertyTypeFilter();
        propertyTypeFilter.removeAllItems();
        propertyTypeFilter.addItem("All Records");
        var propertyTypes = PropertyGroupCache.getGroupIdToNameMap();
        propertyTypes.values().forEach(propertyTypeFilter::addItem);
    }

    /**
     * Runs each time the Builder Name search mode is picked, so the list reflects the cache at
     * that moment; index 0 is again 'All Records'. Selected names are mapped back to ids through
     * BuilderNamesCache in loadRecords.
     */
    private void loadBuilderName() {
        var builderNameFilter = view.getBuilderNameFilter();
        builderNameFilter.removeAllItems();
        builderNameFilter.addItem("All Records");
        var builderNames = BuilderNamesCache.getBuilderNames();
        builderNames.values().forEach(builderNameFilter::addItem);
    }
    /**
     * Architect counterpart of loadBuilderName; selected names are mapped back to ids through
     * ArchitectNamesCache.
     */
    private void loadArchitectName() {
        var architectNameFilter = view.getArchitectNameFilter();
        architectNameFilter.removeAllItems();
        architectNameFilter.addItem("All Records");
        var architectNames = ArchitectNamesCache.getArchitectNames();
        architectNames.values().forEach(architectNameFilter::addItem);
    }

    /**
     * Opens the project dialog in update mode for the first selected row, then reloads the table.
     * It needs a selected row: the popup path checks for one, and valueChanged enables the update
     * button only when exactly one row is selected.
     */
    private void handleProjectUpdate() {
        try {
            var manageProjectView = new ManageProjectView();
            manageProjectView.getDio().setTitle("Update project");
            manageProjectView.getSaveBtn().setVisible(false);
            manageProjectView.getUpdateBtn().setVisible(true);

            int row = view.getTable().getSelectedRow();
            int projectId = (int) view.getTable().getValueAt(row, 0);
            // The dialog is filled from a freshly loaded full record, because the table row holds
            // only a summary.
            var projectRecord = service.loadProjectsDetails(projectId);
            manageProjectView.getController().loadProjectDetails(projectRecord);
            manageProjectView.setProjectId(projectId);  // set project id
            manageProjectView.getTabbedPane().setSelectedIndex(0);
            manageProjectView.getDio().setTitle("Update project -" + projectRecord.projectName());
            // When the dialog is modal, setVisible returns only after it closes, so the following
            // loadRecords shows any changes saved in it.
            manageProjectView.getDio().setVisible(true);
            loadRecords();
        } catch (ServiceException ex) {
            new ErrorDialog(ex, "load project details by id ");
        }
    }

    /**
     * Asks for confirmation and then deletes every selected row in a single service call, then
     * reloads. The names shown in the prompt come from column 1 and the ids from column 0 of the
     * same selected view rows.
     */
    private void handleDeleteProject() {
        int[] selectedRows = view.getTable().getSelectedRows();
        var projectNames = new StringBuilder();

        for (int row : selectedRows) {
            projectNames.append((String) view.getTable().getValueAt(row, 1));
            projectNames.append(", ");
        }

        // Example: rows A, B and C build 'A, B, C, '. The last comma is removed, giving 'A, B, C
        // ', and the comma before C becomes ' and', giving 'A, B and C '. Two rows give 'A and B
        // '; one row gives 'A ' with no ' and'.
        int lastCommaIndex = projectNames.lastIndexOf(",");
        if (lastCommaIndex != -1) {
            projectNames.deleteCharAt(lastCommaIndex);

            int secondLastCommaIndex = projectNames.lastIndexOf(",", lastCommaIndex - 1);
            if (secondLastCommaIndex != -1) {
                projectNames.replace(secondLastCommaIndex, secondLastCommaIndex + 1, " and");
            }
        }

        // The dialog offers Yes, No and Cancel, but only Yes goes on; No, Cancel and closing the
        // dialog do nothing.
        int choose = JOptionPane.showConfirmDialog(
                view,
                String.format("Are you sure you want to delete the project   \"%s\" ?", projectNames),
                "Delete",
                JOptionPane.YES_NO_CANCEL_OPTION
        );

        if (choose == JOptionPane.YES_OPTION) {
            try {
                var selectedRowIdsList = new ArrayList<Integer>();
                for (int row : selectedRows) {
                    // The ids are read only after confirmation, from the same selectedRows array
                    // captured before the dialog opened.
                    selectedRowIdsList.add((Integer) view.getTable().getValueAt(row, 0));
                }
                manageProjectService.deleteProjectDetails(selectedRowIdsList);
                JOptionPane.showMessageDialog(LoginView.frame, "Successfully deleted !", "Success", JOptionPane.INFORMATION_MESSAGE);
                // The reload keeps the current page and the remembered row index.
                loadRecords();
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "Deleting existing project type");
            }
        }
    }
    /**
     * Moves the status, property type and project type combos back to their first entry, which is
     * 'All Records' for the two type lists as loadGroups and loadPropertyGroups fill them. The
     * builder and architect combos are not touched; they are refilled when their modes are chosen.
     */
    private void resetAllFilters() {
        view.getProjectStatusFilter().setSelectedIndex(0);
        view.getPropertyTypeFilter().setSelectedIndex(0);
        view.getProjectTypeList().setSelectedIndex(0);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        var object = e.getSource();

        // A change of search mode resets the filters, relabels the filter area and shows only the
        // widget for that mode. This block does not call loadRecords itself.
        if (object == view.getSearchBy()) {
            var searchBy = (String) view.getSearchBy().getSelectedItem();
            resetAllFilters();
            if (searchBy.equals("Project Type")) {
                view.getSearchByLabel().setText("Project Type");
                view.getProjectTypeList().setVisible(true);
                view.getPropertyTypeFilter().setVisible(false);
                view.getProjectStatusFilter().setVisible(false);
                view.getSearchDataTf().setVisible(false);
                view.getArchitectNameFilter().setVisible(false);
                view.getBuilderNameFilter().setVisible(false);
            } else if (searchBy.equals("Property Type")) {
                view.getSearchByLabel().setText("Property Type");
                view.getPropertyTypeFilter().setVisible(true);
                view.getProjectTypeList().setVisible(false);
                view.getProjectStatusFilter().setVisible(false);
                view.getSearchDataTf().setVisible(false);
                view.getArchitectNameFilter().setVisible(false);
                view.getBuilderNameFilter().setVisible(false);
            } else if (searchBy.equals("Project Status")) {
                view.getSearchByLabel().setText("Project Status");
                view.getProjectStatusFilter().setVisible(true);
                view.getPropertyTypeFilter().setVisible(false);
                view.getProjectTypeList().setVisible(false);
                view.getSearchDataTf().setVisible(false);
                view.getArchitectNameFilter().setVisible(false);
                view.getBuilderNameFilter().setVisible(false);
            } else if (searchBy.equals("Builder Name")) {
                view.getSearchByLabel().setText("Builder Names");
                view.getBuilderNameFilter().setVisible(true);
                view.getProjectStatusFilter().setVisible(false);
                view.getPropertyTypeFilter().setVisible(false);
                view.getProjectTypeList().setVisible(false);
                view.getSearchDataTf().setVisible(false);
                view.getArchitectNameFilter().setVisible(false);
                // The builder list is refilled after it becomes visible, from BuilderNamesCache as
                // it stands now.
                loadBuilderName();
            } else if (searchBy.equals("Architect Name")) {
                view.getSearchByLabel().setText("Architect Names");
                view.getArchitectNameFilter().setVisible(true);
                view.getProjectStatusFilter().setVisible(false);
                view.getPropertyTypeFilter().setVisible(false);
                view.getProjectTypeList().setVisible(false);
                view.getSearchDataTf().setVisible(false);
                view.getBuilderNameFilter().setVisible(false);
                // Same for the architect list, refilled from ArchitectNamesCache.
                loadArchitectName();
            }else if (searchBy.equals("Project Name") || searchBy.equals("Location") || searchBy.equals("RERA Registration No")) {
                // The three free-text modes share the single text field, and keyReleased sends its
                // contents as the filter.
                view.getSearchByLabel().setText("" + searchBy);
                view.getSearchDataTf().setVisible(true);
                view.getProjectStatusFilter().setVisible(false);
                view.getPropertyTypeFilter().setVisible(false);
                view.getProjectTypeList().setVisible(false);
                view.getArchitectNameFilter().setVisible(false);
                view.getBuilderNameFilter().setVisible(false);
            } else {
                // Any other mode hides every filter widget, and loadRecords then sends an empty
                // string as the filter value.
                view.getSearchByLabel().setText("");
                view.getProjectStatusFilter().setVisible(false);
                view.getPropertyTypeFilter().setVisible(false);
                view.getProjectTypeList().setVisible(false);
                view.getSearchDataTf().setVisible(false);
                view.getArchitectNameFilter().setVisible(false);
                view.getBuilderNameFilter().setVisible(false);
            }
        }

        // A new choice in any of these four filters restarts at page 1, so the page number cannot
        // point past the filtered result. The project type list is handled in its own block
        // further down.
        if (object == view.getPropertyTypeFilter() || object == view.getProjectStatusFilter() || object == view.getBuilderNameFilter() || object == view.getArchitectNameFilter()) {
            view.setCurrentPage(1);
            try {
                loadRecords();
            } catch (ServiceException ex) {
                new ErrorDialog(ex, ex.getMessage());
            }
        }
        // Runs only with a selected row. The document dialog is opened for the owner kind
        // 'Project' and the id from column 0, and its title uses the name from column 1.
        if ((object == view.getManageDocumentBtn() || object == view.getDocumentProjectDetailsPopupMenu()) && view.getTable().getSelectedRow() >= 0) {
            var projectId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 0);
            var projectName = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 1);
            var manageDocuments = new ManageDocuments("Project", projectId);
            manageDocuments.getDocumentDio().setTitle("Manage documents for - " + projectName);
            manageDocuments.getDocumentDio().setVisible(true);
        }

        if (object == view.getShareProjectDetails()) {
            // Shares the text stored by the last loadDetailsOnRowSelection, or the empty string
            // that valueChanged sets when zero or several rows are selected.
            new PreviewAndShareView(getProjectDetailsToShare(), "");
        }

        if (object == view.getDeleteProjectDetailsPopupMenu()) {
            handleDeleteProject();
        }

        if (object == view.getUpdateProjectDetailsPopupMenu() && view.getTable().getSelectedRow() >= 0) {
            handleProjectUpdate();
        }

        if (object == view.getRefreshButton()) {
            // Refresh rebuilds both type lists, which puts them back on 'All Records', and reloads
            // the table.
            loadInitialData();
        }

        if (object == view.getDeleteProjectButton()) {
            handleDeleteProject();
        }

        if (object == view.getPrevButton()) {
            // These guards repeat the enabled-state checks from loadRecords, so a click on Prev
            // cannot move below page 1.
            if (view.getCurrentPage() > 1) {
                view.setCurrentPage(view.getCurrentPage() - 1);
                try {
                    loadRecords();
                } catch (ServiceException ex) {
                    new ErrorDialog(ex, "Previous Button");
                }
            }
        }

        if (object == view.getNextButton()) {
            // Example: with PAGE_SIZE 20 and 41 records, page 2 gives 2*20 = 40 < 41, so moving to
            // page 3 for the single remaining row is allowed; on page 3, 60 < 41 fails and Next
            // does nothing.
            if (view.getCurrentPage() * view.getPAGE_SIZE() < view.getTotalRecords()) {
                view.setCurrentPage(view.getCurrentPage() + 1);
                try {
                    loadRecords();
                } catch (ServiceException ex) {
                    new ErrorDialog(ex, "Next button");
                }
            }
        }

        if (object == view.getZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getTable());
        }

        if (object == view.getZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getTable());
        }

        if (object == view.getAddProjectButton()) {
            try {

                // Opens the project dialog in save mode with a cleared form, the first tab
                // selected and project id 0, then reloads the table once setVisible returns.
                var manageProjectView = new ManageProjectView();
                manageProjectView.getDio().setTitle("Add project");
                manageProjectView.getSaveBtn().setVisible(true);
                manageProjectView.getUpdateBtn().setVisible(false);
                manageProjectView.getController().clearForm();
                manageProjectView.getTabbedPane().setSelectedIndex(0);  // Set the default selected tab
                manageProjectView.setProjectId(0);
                manageProjectView.getDio().setVisible(true);
                loadRecords();
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "load project details ");
            }
        }

        if (object == view.getUpdateProjectButton()) {
            handleProjectUpdate();
        }

        //Project type - category Management

        if (object == view.getAddProjectTypeButton()) {
            // Opens the category dialog in save mode with id 0 and an empty name. Afterwards
            // loadGroups refills the type list, which also resets the current type choice to 'All
            // Records'.
            var projectCategory = new ProjectCategory();
            projectCategory.getSaveBtn().setVisible(true);
            projectCategory.getUpdateBtn().setVisible(false);
            projectCategory.setProjectTypeId(0);
            projectCategory.getGroupNameField().setText("");
            projectCategory.getDio().setTitle("New Project Type");
            projectCategory.getDio().pack();
            AppUtility.setDialogLocationInCenter(projectCategory.getDio());
            projectCategory.getDio().setVisible(true);
            loadGroups();
        }

        // Update and delete of a type are enabled only for a real type, not for the 'All Records'
        // entry, and any change of type restarts at page 1. This block can also run while
        // loadGroups refills the list, because refilling fires the combo's action event.
        if (object == view.getProjectTypeList()) {
            try {
                if ("All Records".equals(view.getProjectTypeList().getSelectedItem())) {
                    view.getUpdateProjectTypeButton().setEnabled(false);
                    view.getDeleteProjectTypeButton().setEnabled(false);
                } else {
                    view.getUpdateProjectTypeButton().setEnabled(true);
                    view.getDeleteProjectTypeButton().setEnabled(true);
                }
                view.setCurrentPage(1);
                loadRecords();
            } catch (ServiceException ex) {
                new ErrorDialog(ex, "loadRecords on type selection");
            }
        }

        if (object == view.getUpdateProjectTypeButton()) {
            // Opens the category dialog in update mode, seeded with the selected name and the id
            // that ProjectGroupCache maps that name to. Only a real type can reach here, since the
            // button is disabled for 'All Records'.
            var projectCategory = new ProjectCategory();
            projectCategory.getSaveBtn().setVisible(false);
            projectCategory.getUpdateBtn().setVisible(true);
            var selectedProjectType = (String) view.getProjectTypeList().getSelectedItem();
            projectCategory.getGroupNameField().setText(selectedProjectType);
            projectCategory.setProjectTypeId(ProjectGroupCache.getGroupIdByName(selectedProjectType));
            projectCategory.getDio().setTitle("Update Project Type");
            projectCategory.getDio().pack();
            AppUtility.setDialogLocationInCenter(projectCategory.getDio());
            projectCategory.getDio().setVisible(true);
            loadGroups();
        }

        if (object == view.getDeleteProjectTypeButton()) {
            // Only Yes deletes. The id is looked up from the selected name before the service
            // call.
            var selectedProjectType = (String) view.getProjectTypeList().getSelectedItem();
            int choose = JOptionPane.showConfirmDialog(
                    view,
                    String.format("Are you sure you want to delete the project type  \"%s\" ?", selectedProjectType),
                    "Delete",
                    JOptionPane.YES_NO_CANCEL_OPTION
            );
            if (choose == JOptionPane.YES_OPTION) {
                int selectedProjectTypeId = ProjectGroupCache.getGroupIdByName(selectedProjectType);
                try {
                    projectCategoryService.deleteCategory(selectedProjectTypeId);
                    // Reloading ProjectGroupCache before loadGroups is what removes the deleted
                    // name from the refilled list; the list is refilled again after a failure as
                    // well.
                    ProjectGroupCache.loadProjectType();
                    loadGroups();
                    JOptionPane.showMessageDialog(LoginView.frame, "Successfully deleted !", "Success", JOptionPane.INFORMATION_MESSAGE);
                } catch (ServiceException ex) {
                    new ErrorDialog(ex, "Deleting existing project type");
                }
                loadGroups();
            }
        }
    }


    /**
     * Loads the full record for the selected row and builds two versions of it: HTML for the
     * details pane and a plain-text message with asterisk-marked labels for sharing. Sections with
     * empty or zero values are left out of both. It needs a selected row, and it records that row
     * as the one loadRecords reselects.
     */
    private void loadDetailsOnRowSelection() throws ServiceException {

        int row = view.getTable().getSelectedRow();
        var projectId = (int) view.getTable().getValueAt(row, 0);
        // Remembering the row here is what lets loadRecords reselect it after a reload or a page
        // change.
        setSelectedRowIndex(view.getTable().getSelectedRow());
        var projectRecord = service.loadProjectsDetails(projectId);

        // Builder and architect contacts are fetched in one call and read back with get using the
        // same contact ids. An id of 0 means no contact is linked, and the branches below never
        // read such an id.
        var contactDetails = contactService.loadContactByIds(Arrays.asList(projectRecord.fkBuilderContactId(), projectRecord.fkArchitectContactId()));

        var projectDetails = new StringBuilder();
        var projectDetailsToShare = new StringBuilder();
        // The HTML starts with an inline style sheet and opens a container div. The closing body
        // and html tags are appended at the end.
        projectDetails.append("<html lang=\"en\">\n<head>\n    <meta charset=\"UTF-8\">\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n    <title>Real Estate Project</title>\n    <style>\n        body {\n            font-family: Arial, sans-serif;\n            font-size: 11px;\n            margin: 0;\n            padding: 0;\n        }\n        .container {\n            width: auto;\n            margin: auto;\n            padding: 20px;\n            box-shadow: 0px 0px 10px rgba(0, 0, 0, 0.1);\n        }\n        .details {\n            display: flex;\n            flex-direction: column;\n            padding: 20px 0;\n        }\n        .details div {\n            padding: 8px 0;\n            border-bottom: 1px solid #ddd;\n        }\n        p {\n            text-align: justify;\n        }\n        h1, h2 {\n              color: #333;\n        }\n        table {\n                width: 100%;\n                max-width: 600px; /* Adjust as needed for your layout */\n                margin: 0 auto;\n                border-collapse: collapse;\n                border-spacing: 0;\n                overflow: auto;\n        }\n        th, td {\n            padding: 8px;\n            border: 1px solid #5B7687;\n            word-wrap: break-word;\n        }\n        th {\n            background-color: #115676;\n            color: #fff;\n        }\n\n\n    </style>\n</head>\n<body>\n    <div class=\"container\">\n\n");


        // The share text opens with a fixed greeting line, and every later section is appended to
        // it in the same order as the HTML.
        projectDetailsToShare.append("Just wanted to reach out with some exciting updates from our latest real estate development" +
                " you’ll find them both intriguing and worth exploring \n\n ");


        // The headline depends on which contacts are set. Both ids give builder and architect;
        // only a builder gives the builder; any other case, including an architect without a
        // builder, gives the name alone.
        if (projectRecord.fkArchitectContactId() != 0 && projectRecord.fkBuilderContactId() != 0) {

            projectDetails.append("<strong>").append(projectRecord.projectName())
                    .append(" </strong> Developed by <strong>")
                    .append(contactDetails.get(projectRecord.fkBuilderContactId()))
                    .append(" </strong> and Architect by <strong>")
                    .append(contactDetails.get(projectRecord.fkArchitectContactId()))
                    .append("</strong>");

            projectDetailsToShare.append(projectRecord.projectName())
                    .append(" Developed by ")
                    .append(contactDetails.get(projectRecord.fkBuilderContactId()))
                    .append(" and Architect by ")
                    .append(contactDetails.get(projectRecord.fkArchitectContactId()));

        } else if (projectRecord.fkBuilderContactId() != 0) {
            projectDetails.append("<strong>").append(projectRecord.projectName())
                    .append(" </strong> Developed by <strong>")
                    .append(contactDetails.get(projectRecord.fkBuilderContactId()))
                    .append(" </strong>");

            projectDetailsToShare.append(projectRecord.projectName())
                    .append(" Developed by ")
                    .append(contactDetails.get(projectRecord.fkBuilderContactId()));
        } else {
            projectDetails.append("<strong>").append(projectRecord.projectName()).append("</strong>");
            projectDetailsToShare.append(projectRecord.projectName());
        }

        // Location and description appear in both outputs only when they are not empty.
        if (!projectRecord.locationDetails().isEmpty()) {
            projectDetails.append("<p><strong>Location:</strong>").append(projectRecord.locationDetails()).append("</p>");
            projectDetailsToShare.append("\n\n *Location:* ").append(projectRecord.locationDetails());
        }
        if (!projectRecord.description().isEmpty()) {
            projectDetails.append("<p><strong>Description:</strong>").append(projectRecord.description()).append("</p>");
            projectDetailsToShare.append("\n\n *Description:* ").append(projectRecord.description());
        }


        projectDetails.append("<div class='details'>");
        // Type and status are always written, and the type is shown by the name ProjectGroupCache
        // maps it to.
        projectDetails.append(" <div><strong>Project type:</strong>").append(ProjectGroupCache.getGroupName(projectRecord.fkProjectType())).append("</div>");
        projectDetails.append(" <div><strong>Project status:</strong>").append(projectRecord.projectStatus()).append("</div>");
        projectDetailsToShare.append("\n\n*Project type:* ").append(ProjectGroupCache.getGroupName(projectRecord.fkProjectType()));
        projectDetailsToShare.append("\n\n*Project status:* ").append(projectRecord.projectStatus());

        // Numeric fields equal to 0 count as not set and are left out.
        if (projectRecord.totalArea() != 0) {
            projectDetails.append(" <div><strong>Total Area (Acres):</strong>").append(projectRecord.totalArea()).append("</div>");
            projectDetailsToShare.append("\n\n*Total Area (Acres):* ").append(projectRecord.totalArea());
        }
        if (projectRecord.totalUnits() != 0) {
            projectDetails.append(" <div><strong>Total Units:</strong>").append(projectRecord.totalUnits()).append("</div>");
            projectDetailsToShare.append("\n\n*Total Units:* ").append(projectRecord.totalUnits());
        }
        if (projectRecord.numberOfFloors() != 0) {
            projectDetails.append(" <div><strong>No of floors:</strong>").append(projectRecord.numberOfFloors()).append("</div>");
            projectDetailsToShare.append("\n\n*No of floors:* ").append(projectRecord.numberOfFloors());
        }
        // Dates and the registration number are left out when they are empty strings.
        if (!projectRecord.launchDate().isEmpty()) {
            projectDetails.append(" <div><strong>Launch date:</strong>").append(projectRecord.launchDate()).append("</div>");
            projectDetailsToShare.append("\n\n *Launch date:* ").append(projectRecord.launchDate());
        }
        if (!projectRecord.completionDate().isEmpty()) {
            projectDetails.append(" <div><strong>Completion date:</strong>").append(projectRecord.completionDate()).append("</div>");
            projectDetailsToShare.append("\n\n*Completion date:* ").append(projectRecord.completionDate());
        }
        if (!projectRecord.reraRegistrationNumber().isEmpty()) {
            projectDetails.append(" <div><strong>RERA registration number:</strong>").append(projectRecord.reraRegistrationNumber()).append("</div>");
            projectDetailsToShare.append("\n\n*RERA registration number:* ").append(projectRecord.reraRegistrationNumber());
        }
        // The pricing table gets one row per unit entry, and the share text lists the same five
        // fields as label lines with a blank line between entries. The base price goes through
        // AppUtility.getFormattedCurrency in the HTML but is appended raw in the share text.
        if (!projectRecord.unitPricingAndPaymentDetails().isEmpty()) {
            projectDetails.append("<p><h2>Units pricing and payment details:</h2></p> </br>");
            projectDetailsToShare.append("\n\n *Units pricing and payment details:* \n\n");
            projectDetails.append("<table> <tr>\n" +
                    "<th> Property Type </th>\n" +
                    "<th> Unit Size </th>\n" +
                    "<th> Base Price </th>\n" +
                    "<th> Payment Plan </th>\n" +
                    "<th> Comments </th>\n" +
                    "</tr>\n");
            for (UnitPricingAndPaymentDetails unitPricingAndPaymentDetails : projectRecord.unitPricingAndPaymentDetails()) {
                projectDetails.append("<tr>");
                projectDetails.append("<td>").append(unitPricingAndPaymentDetails.propertyType()).append("</td>");
                projectDetailsToShare.append("*Property Type:* ").append(unitPricingAndPaymentDetails.propertyType()).append("\n");

                projectDetails.append("<td>").append(unitPricingAndPaymentDetails.unitSize()).append("</td>");
                projectDetailsToShare.append("*Unit Size:* ").append(unitPricingAndPaymentDetails.unitSize()).append("\n");

                projectDetails.append("<td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(unitPricingAndPaymentDetails.unitBasePrice()))).append("</td>");
                projectDetailsToShare.append("*Base Price:* ").append(unitPricingAndPaymentDetails.unitBasePrice()).append("\n");

                projectDetails.append("<td>").append(unitPricingAndPaymentDetails.paymentPlan()).append("</td>");
                projectDetailsToShare.append("*Payment Plan:* ").append(unitPricingAndPaymentDetails.paymentPlan()).append("\n");

                projectDetails.append("<td>").append(unitPricingAndPaymentDetails.comments()).append("</td>");
                projectDetailsToShare.append("*Comments:* ").append(unitPricingAndPaymentDetails.comments()).append("\n\n");

                projectDetails.append("</tr>");
            }

            projectDetails.append("</table> </div>");
        }
        // Each amenity becomes a flex-wrapped box in the HTML and one line in the share text.
        if (!projectRecord.amenitiesRecordList().isEmpty()) {
            projectDetails.append("<p><h2>Amenities:</h2></p> </br>");
            projectDetailsToShare.append("\n\n *Amenities:* \n\n");
            projectDetails.append(" <div style='display: flex; flex-wrap: wrap; gap: 10px'>");
            for (String amenities : projectRecord.amenitiesRecordList()) {
                projectDetails.append("<div style='flex: 1 1 200px; box-sizing: border-box; padding: 10px; border: 1px solid #ccc; background-color: #f9f9f9; text-align: center'>").
                        append(amenities).append("</div>");
                projectDetailsToShare.append(amenities).append("\n");
            }
            projectDetails.append("</div>");

        }
        // Each key-value pair becomes one table row, in the map's iteration order, and a
        // Name/Value pair of lines in the share text.
        if (!projectRecord.projectAdditionalDetails().isEmpty()) {
            projectDetails.append("<p><h2>Additional Details:</h2></p> </br>");
            projectDetailsToShare.append("\n\n*Additional Details:* \n");
            projectDetails.append("<table> <tr>\n" +
                    "<th> Name </th>\n" +
                    "<th> Value </th>\n" +
                    "</tr>\n");
            projectRecord.projectAdditionalDetails();
            for (Map.Entry<String, String> entry : projectRecord.projectAdditionalDetails().entrySet()) {
                projectDetails.append("<tr>");
                projectDetails.append("<td>").append(entry.getKey()).append("</td>");
                projectDetailsToShare.append("\n").append(" *Name:* ").append(entry.getKey()).append("\n");

                projectDetails.append("<td>").append(entry.getValue()).append("</td>");
                projectDetailsToShare.append("\n").append(" *Value:* ").append(entry.getValue()).append("\n");

                projectDetails.append("</tr>");
            }
        }

        // The message always ends with the closing lines and then the user's signature from
        // UserCache.
        projectDetailsToShare.append("\n\nIf you're interested in more details or would like to schedule a visit, please feel free to reach out to me " +
                "\n Looking forward to hearing from you!");
        projectDetailsToShare.append(UserCache.getUserSignature());
        projectDetails.append(" </body> </html>");
        // The caret is moved to 0 after the text is set, so the pane scrolls back to the top for
        // each project.
        view.getProjectDetailsEditorPane().setText(projectDetails.toString());
        setProjectDetailsToShare(projectDetailsToShare.toString());
        view.getProjectDetailsEditorPane().setCaretPosition(0);

    }

    /**
     * Returns the last built share text. It is null if no row has been loaded yet, and empty after
     * a selection of zero or several rows.
     */
    public String getProjectDetailsToShare() {
        return projectDetailsToShare;
    }

    public void setProjectDetailsToShare(String projectDetailsToShare) {
        this.projectDetailsToShare = projectDetailsToShare;
    }

    /**
     * Sets the detail pane and button states by how many rows are selected. None clears the pane
     * and the share text and disables the row actions; one loads the details and enables them all;
     * several clear the details and leave only delete, the one action here that works on many
     * rows.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == view.getSelectionModel()) {
            var selectedRows = view.getTable().getSelectedRows();
            if (selectedRows.length == 0) {
                view.getProjectDetailsEditorPane().setText("");
                setProjectDetailsToShare("");
                view.getUpdateProjectButton().setEnabled(false);
                view.getDeleteProjectButton().setEnabled(false);
                view.getManageDocumentBtn().setEnabled(false);
                view.getShareProjectDetails().setEnabled(false);
            } else if (selectedRows.length == 1) {
                try {
                    // The buttons are enabled only after the details load; if loading throws, the
                    // error is shown and the buttons keep their previous state.
                    loadDetailsOnRowSelection();
                    view.getUpdateProjectButton().setEnabled(true);
                    view.getDeleteProjectButton().setEnabled(true);
                    view.getManageDocumentBtn().setEnabled(true);
                    view.getShareProjectDetails().setEnabled(true);
                    view.getUpdateProjectDetailsPopupMenu().setVisible(true);
                    view.getDocumentProjectDetailsPopupMenu().setVisible(true);
                } catch (ServiceException ex) {
                    new ErrorDialog(ex, ex.getMessage());
                }
            } else {
                view.getProjectDetailsEditorPane().setText("");
                setProjectDetailsToShare("");
                view.getUpdateProjectButton().setEnabled(false);
                view.getDeleteProjectButton().setEnabled(true);
                view.getManageDocumentBtn().setEnabled(false);
                view.getShareProjectDetails().setEnabled(false);
                view.getUpdateProjectDetailsPopupMenu().setVisible(false);
                view.getDocumentProjectDetailsPopupMenu().setVisible(false);
            }
        }
    }

    /**
     * Unused; searching is driven by keyReleased alone.
     */
    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    /**
     * Any key released in the search field, including arrow or shift keys, restarts at page 1 and
     * reruns the query with the field's current text.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        var obj = e.getSource();
        if (obj == view.getSearchDataTf()) {
            view.setCurrentPage(1);
            try {
                loadRecords();
            } catch (ServiceException ex) {
                new ErrorDialog(ex, ex.getMessage());
            }
        }
    }
}
