/*
 * Builds the project screen as a single panel with three areas. Across the top are action buttons
 * and search filters. In the middle a split pane holds a project table on the left and an HTML
 * details pane with a share button on the right. At the bottom is a status bar with zoom and
 * paging controls. The constructor creates every component, setLayout places them, and only then
 * is a ProjectDetailsViewController built with this view, so the controller receives a complete
 * component tree. Beyond layout the class keeps only paging state and exposes its widgets through
 * getters; CellBorderRenderer draws every table cell.
 */
package com.talrotia.bhardwaj.view.project;

import com.talrotia.bhardwaj.controller.project.ProjectDetailsViewController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.ZoomAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ProjectDetailsView extends JPanel {

    private JSplitPane splitPane;
    private final JPanel leftPanel;
    private final JPanel rightPanel;
    private final JPanel topToolBarBasePanel;
    private final JToolBar topToolBar;
    private final JButton addProjectButton;
    private final JButton updateProjectButton;
    private final JButton deleteProjectButton;
    private final JButton addProjectTypeButton;
    private final JButton updateProjectTypeButton;
    private final JButton deleteProjectTypeButton;
    private final JButton manageDocumentBtn;
    private final JButton refreshButton;
    /**
     * Value pickers for the search. All of them start hidden and share one grid cell next to
     * searchBy.
     */
    private JComboBox projectTypeList, propertyTypeFilter, projectStatusFilter, builderNameFilter, architectNameFilter;
    private Container filterContainer;
    private GridBagConstraints filterGbc;
    private JComboBox searchBy;
    private JLabel searchByLabel;
    private JTextField searchDataTf;
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final ListSelectionModel selectionModel;
    private JMenuItem updateProjectDetailsPopupMenu, deleteProjectDetailsPopupMenu, documentProjectDetailsPopupMenu;
    private final JToolBar statusToolBar;
    private final JPanel statusToolBarPanel;
    private final JButton zoomInBtn;
    private final JButton zoomOutBtn;
    /**
     * Page size is fixed at 100 rows, currentPage counts from 1 and totalRecords starts at 0. The
     * setters further down store values without any range check.
     */
    private final int PAGE_SIZE = 100;
    private int currentPage = 1;
    private int totalRecords = 0;
    private final JButton prevButton;
    private final JButton nextButton;
    private final JLabel pageLabel;
    private JPanel projectDetailBasePanel;
    private final JEditorPane projectDetailsEditorPane;
    private JToolBar projectDetailsToolBar;
    private JButton shareProjectDetails;
    private ProjectDetailsViewController controller;

    public ProjectDetailsView() 
    {
        // Horizontal split with continuous layout, so both sides redraw while the divider is
        // dragged.
        this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        this.splitPane.setDividerLocation(0.75);
        // A resize weight of 0.75 gives the table side three quarters of any width gained or lost
        // when the window resizes. One-touch arrows let either side be collapsed.
        this.splitPane.setResizeWeight(0.75);
        this.splitPane.setOneTouchExpandable(true);
        this.leftPanel = new JPanel();
        this.rightPanel = new JPanel();

        this.topToolBarBasePanel = UIFactory.createGradientPanel();
        this.topToolBarBasePanel.setLayout(new BorderLayout(2, 2));
        this.topToolBar = UIFactory.createGradientToolBar();
        this.topToolBar.setFloatable(false);

        // Initialize filters
        this.filterContainer = new JPanel(new GridBagLayout());
        this.filterContainer.setBackground(new Color(248,246,245));
        this.filterGbc = new GridBagConstraints();
        this.filterGbc.insets = new Insets(2,2,2,2);
        this.searchByLabel = new JLabel("");
        this.searchDataTf = new JTextField(20);
        // Hidden at start, like every value picker below, so initially only the searchBy combo
        // shows in the filter area.
        this.searchDataTf.setVisible(false);
        
        // Index 0 is the placeholder Select, and it is also the initial selection; the other eight
        // entries name the fields a search can target.
        String[] searchByOptions = new String[]{"Select", "Project Type", "Property Type","Project Status", "Project Name", "Builder Name", "Architect Name","Location","RERA Registration No"};
        this.searchBy = new JComboBox<>(searchByOptions);
        this.searchBy.setPreferredSize(new Dimension(150, 23));
        this.projectTypeList = new JComboBox<>();
        this.projectTypeList.setPreferredSize(new Dimension(150, 23));
        this.propertyTypeFilter = new JComboBox<>();
        this.propertyTypeFilter.setPreferredSize(new Dimension(150, 23));
        this.builderNameFilter = new JComboBox<>();
        this.builderNameFilter.setPreferredSize(new Dimension(150, 23));
        this.architectNameFilter = new JComboBox<>();
        this.architectNameFilter.setPreferredSize(new Dimension(150, 23));
        this.builderNameFilter.setVisible(false);
        this.architectNameFilter.setVisible(false);
        
        // A combo built from an array selects its first item, so All Records is the starting
        // status.
        String[] projectStatus = new String[]{"All Records", "Completed","In Progress"};
        this.projectStatusFilter = new JComboBox<>(projectStatus);
        this.projectStatusFilter.setPreferredSize(new Dimension(150, 23));       
        
        this.projectTypeList.setVisible(false);
        this.propertyTypeFilter.setVisible(false);
        this.projectStatusFilter.setVisible(false);
        
        // Initialize icon
        this.addProjectButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new.png"))));
        this.updateProjectButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));
        this.deleteProjectButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete.png"))));
        this.addProjectTypeButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new.png"))));
        this.updateProjectTypeButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));
        this.deleteProjectTypeButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete.png"))));
        this.manageDocumentBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/documents.png"))));
        this.refreshButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/refresh.png"))));
        // The project type update and delete buttons start disabled, while the other six toolbar
        // buttons start enabled.
        this.updateProjectTypeButton.setEnabled(false);
        this.deleteProjectTypeButton.setEnabled(false);
        
        // Column 0 holds the projectId; it stays in the model but is hidden from view further
        // down.
        Object[] columns = {"projectId","Project Name", "Description", "Project Type","Project Status", "Launch Date","Completion Date"};

        this.defaultTableModel = new DefaultTableModel(columns, 0);
        this.table = new JTable(defaultTableModel){
            @Override
            public String getToolTipText(MouseEvent e)
            {
                // The tooltip shows the full text of the hovered cell, so text clipped by a narrow
                // column can still be read. Outside any cell rowAtPoint or columnAtPoint returns
                // -1, and returning null means no tooltip.
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);
                    return (value != null) ? value.toString() : null;
                }
                return null;
            }
        };
        this.table.setRowSelectionAllowed(true);
        // Several separate ranges of rows can be selected at once.
        this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.selectionModel = table.getSelectionModel();
        // Registered for Object, which DefaultTableModel reports for every column, so this
        // renderer draws all cells.
        this.table.setDefaultRenderer(Object.class, new CellBorderRenderer());
        // Preferred widths only set starting proportions, with Description the widest at 250.
        // Under AUTO_RESIZE_ALL_COLUMNS the columns are stretched or shrunk to fill the table
        // width.
        this.table.getColumnModel().getColumn(0).setPreferredWidth(0);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(2).setPreferredWidth(250);
        this.table.getColumnModel().getColumn(3).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(4).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(5).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(6).setPreferredWidth(100);
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Add keyboard bindings for zooming
        final InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");
        table.getActionMap().put("zoom in", new ZoomAction(true, table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));
        // Hide the first column
        this.table.getColumnModel().getColumn(0).setWidth(0);
        this.table.getColumnModel().getColumn(0).setMinWidth(0);
        this.table.getColumnModel().getColumn(0).setMaxWidth(0);
        // With no editor for Object, no cell can start an in-place edit, so the table is
        // read-only.
        this.table.setDefaultEditor(Object.class, null);
        // Init popup menu item
        JPopupMenu pmProjectDetails = new JPopupMenu();
        this.updateProjectDetailsPopupMenu = new JMenuItem("Update Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        this.deleteProjectDetailsPopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        this.documentProjectDetailsPopupMenu = new JMenuItem("Manage Documents", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/documents-s.png"))));
        pmProjectDetails.add(updateProjectDetailsPopupMenu);
        pmProjectDetails.add(deleteProjectDetailsPopupMenu);
        pmProjectDetails.addSeparator();
        pmProjectDetails.add(documentProjectDetailsPopupMenu);
        this.table.setComponentPopupMenu(pmProjectDetails);
        this.statusToolBar = UIFactory.createGradientToolBar();
        this.statusToolBar.setFloatable(false);
        this.statusToolBarPanel = UIFactory.createGradientPanel();
        this.zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        this.zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        this.prevButton = new JButton("Previous");
        this.nextButton = new JButton("Next");
        this.pageLabel = new JLabel("");
        this.projectDetailBasePanel = new JPanel();
        this.projectDetailBasePanel.setLayout(new BorderLayout(2, 2));
        this.projectDetailsEditorPane = UIFactory.createGradientEditorPane();
        this.projectDetailsEditorPane.setEditable(false);
        // Renders its content as HTML and cannot be edited by the user.
        this.projectDetailsEditorPane.setContentType("text/html");
        this.projectDetailsToolBar = new JToolBar();
        this.shareProjectDetails = UIFactory.createCustomButton("Validate and share on whatsapp","INFO");
        setLayout();
        this.controller = new ProjectDetailsViewController(this);
    }

    private void setLayout() 
    {
        // This panel uses BorderLayout: the split pane fills the centre, the top toolbar panel
        // goes north and the status toolbar south.
        setLayout(new BorderLayout());
        add(splitPane);
        this.splitPane.setLeftComponent(this.leftPanel);
        this.leftPanel.setLayout(new BorderLayout(2, 2));
        // Wrapping the table in a scroll pane is also what makes its column headers show.
        this.leftPanel.add(new JScrollPane(this.table));
        this.splitPane.setRightComponent(this.rightPanel);
        this.rightPanel.setLayout(new BorderLayout(2, 2));
        this.rightPanel.add(this.projectDetailBasePanel);
        this.projectDetailBasePanel.add(new JScrollPane(projectDetailsEditorPane));
        // The share button sits in a right-aligned toolbar below the details pane.
        this.projectDetailBasePanel.add(BorderLayout.SOUTH, projectDetailsToolBar);
        this.projectDetailsToolBar.setFloatable(false);
        this.projectDetailsToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2,2));
        this.projectDetailsToolBar.add(shareProjectDetails);
        add(BorderLayout.NORTH, topToolBarBasePanel);
        topToolBarBasePanel.add(BorderLayout.WEST, this.topToolBar);
        this.topToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.topToolBar.add(addProjectButton);
        this.topToolBar.add(updateProjectButton);
        this.topToolBar.add(deleteProjectButton);
        this.topToolBar.addSeparator();
        this.topToolBar.add(addProjectTypeButton);
        this.topToolBar.add(updateProjectTypeButton);
        this.topToolBar.add(deleteProjectTypeButton);
        this.topToolBar.addSeparator();
        this.topToolBar.add(manageDocumentBtn);
        this.topToolBar.add(refreshButton);

        // Filters sit at the east end of the top bar, opposite the action buttons on the west.
        topToolBarBasePanel.add(BorderLayout.EAST, filterContainer);
        
        filterGbc.anchor = GridBagConstraints.WEST;
        filterGbc.gridx = 0;
        filterGbc.gridy = 0;
        filterContainer.add(new JLabel("Search By"),filterGbc);
        
        filterGbc.gridx = 0;
        filterGbc.gridy = 1;
        filterContainer.add(searchBy,filterGbc);
        
        filterGbc.gridx = 1;
        filterGbc.gridy = 0;
        // Column 1 holds a caption above one value input. All six inputs are added to cell (1,1),
        // and because GridBagLayout skips hidden components, only the one made visible takes the
        // cell.
        filterContainer.add(this.searchByLabel,filterGbc);
        
        filterGbc.gridx = 1;
        filterGbc.gridy = 1;
        filterContainer.add(this.projectTypeList, filterGbc);
        
        filterGbc.gridx = 1;
        filterGbc.gridy = 1;
        filterContainer.add(this.propertyTypeFilter, filterGbc);
        
        filterGbc.gridx = 1;
        filterGbc.gridy = 1;
        filterContainer.add(this.projectStatusFilter, filterGbc);
        
        filterGbc.gridx = 1;
        filterGbc.gridy = 1;
        filterContainer.add(this.searchDataTf, filterGbc);
        
        
        filterGbc.gridx = 1;
        filterGbc.gridy = 1;
        filterContainer.add(this.builderNameFilter, filterGbc);
        
        filterGbc.gridx = 1;
        filterGbc.gridy = 1;
        filterContainer.add(this.architectNameFilter, filterGbc);        
        add(BorderLayout.SOUTH, statusToolBar);
        this.statusToolBar.setLayout(new BorderLayout());
        this.statusToolBar.add(BorderLayout.WEST,statusToolBarPanel);
        this.statusToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.statusToolBarPanel.add(zoomOutBtn);
        this.statusToolBarPanel.add(zoomInBtn);
        // Paging controls read Previous, page label, Next. The label starts empty.
        this.statusToolBarPanel.add(prevButton);
        this.statusToolBarPanel.add(pageLabel);
        this.statusToolBarPanel.add(nextButton);
    }

    public JButton getAddProjectButton() {
        return addProjectButton;
    }

    public JButton getUpdateProjectButton() {
        return updateProjectButton;
    }

    public JButton getDeleteProjectButton() {
        return deleteProjectButton;
    }

    public JButton getAddProjectTypeButton() {
        return addProjectTypeButton;
    }

    public JButton getUpdateProjectTypeButton() {
        return updateProjectTypeButton;
    }

    public JButton getDeleteProjectTypeButton() {
        return deleteProjectTypeButton;
    }

    public JButton getRefreshButton() {
        return refreshButton;
    }

    public JComboBox getProjectTypeList() {
        return projectTypeList;
    }

    public JTable getTable() {
        return table;
    }

    public ProjectDetailsViewController getController() {
        return controller;
    }

    public DefaultTableModel getDefaultTableModel() {
        return defaultTableModel;
    }

    public JButton getZoomInBtn() {
        return zoomInBtn;
    }

    public JButton getZoomOutBtn() {
        return zoomOutBtn;
    }

    public int getPAGE_SIZE() {
        return PAGE_SIZE;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public JButton getPrevButton() {
        return prevButton;
    }

    public JButton getNextButton() {
        return nextButton;
    }

    public JLabel getPageLabel() {
        return pageLabel;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * Stores the value as given; nothing here keeps it between 1 and the last page.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public JMenuItem getUpdateProjectDetailsPopupMenu() {
        return updateProjectDetailsPopupMenu;
    }

    public JMenuItem getDeleteProjectDetailsPopupMenu() {
        return deleteProjectDetailsPopupMenu;
    }

    public JEditorPane getProjectDetailsEditorPane() {
        return projectDetailsEditorPane;
    }

    public JButton getShareProjectDetails() {
        return shareProjectDetails;
    }

    public JMenuItem getDocumentProjectDetailsPopupMenu() {
        return documentProjectDetailsPopupMenu;
    }

    public JButton getManageDocumentBtn() {
        return manageDocumentBtn;
    }

    public JComboBox getPropertyTypeFilter() {
        return propertyTypeFilter;
    }

    public JComboBox getSearchBy() {
        return searchBy;
    }

    public JComboBox getProjectStatusFilter() {
        return projectStatusFilter;
    }

    public JLabel getSearchByLabel() {
        return searchByLabel;
    }

    public JTextField getSearchDataTf() {
        return searchDataTf;
    }

    public JComboBox getBuilderNameFilter() {
        return builderNameFilter;
    }

    public JComboBox getArchitectNameFilter() {
        return architectNameFilter;
    }
        
    /**
     * Draws every cell with a thin blue line border and fills selected cells with the same blue.
     */
    public static class CellBorderRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Border border = BorderFactory.createLineBorder(new Color(90,168,204));
            // The base renderer returns itself, so the setBackground calls below change the same
            // component that is returned.
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);
            if (isSelected) {
                setBackground(new Color(90,168,204));
            } else {
                setBackground(table.getBackground());
            }
            return comp;
        }
    }
}
