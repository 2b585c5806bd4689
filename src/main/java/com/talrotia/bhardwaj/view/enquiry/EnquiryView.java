/*
 * Builds the enquiry screen as one Swing panel: a read-only HTML notification pane on the left of
 * a split pane, and on the right an active-enquiry table stacked above a closed-enquiry table.
 * Each table has its own toolbar, right-click menu, search box and status bar with zoom and paging
 * buttons. The view holds no business logic; it hands every control and table model out through
 * getters and stores the paging state for both tables. The constructor creates every component,
 * lays them out, and only then builds the EnquiryController with this view, so every getter the
 * controller calls already returns a built component.
 */
package com.talrotia.bhardwaj.view.enquiry;

import com.talrotia.bhardwaj.controller.enquiry.EnquiryController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.ZoomAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Extends JPanel so the whole screen can be placed in any container as a single component; every
 * component field is created exactly once, in the constructor.
 */
public class EnquiryView extends JPanel {

    private JSplitPane splitPane;
    private final JPanel leftPanel;
    /**
     * Despite its name, rightPanel holds the active-enquiry toolbar, table and status bar and
     * becomes the top cell of basePanel; the split pane's right side is basePanel itself.
     */
    private final JPanel rightPanel;

    private final JToolBar topToolBar;
    private final JButton newI;
    private final JButton updR;
    private final JButton del;
    private final JButton refBtn;
    private final JButton followUpBtn;
    private final JButton searchPropertiesBtn;
    private final JButton showPieChartBtn;
    private final JRadioButton todayFollowUpBtn;
    private final JRadioButton allEnquiryBtn;
    private final JTextField searchTf;
    private final JComboBox searchCb;
    private final JComboBox activeEnquiryGroupNames;
    /**
     * Right side of the split pane: a two-row grid with the active-enquiry panel on top and the
     * closed-enquiry panel below.
     */
    private final JPanel basePanel;
    private final JTabbedPane activeEnquiryTab;
    /**
     * The column order set in the constructor fixes the model indices callers read with
     * getValueAt: 0 is Sno, 10 is enquiryId and 11 is contactId, and those three are hidden from
     * view.
     */
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final JMenuItem updatePopupMenu;
    private final JMenuItem deletePopupMenu;
    private final JMenuItem followUpPopupMenu;
    private final JMenuItem searchPropertyPopupMenu;
    private final JMenuItem viewContactPopupMenu;
    private final JMenuItem refreshPopupMenu;
    private final JMenuItem showChartPopupMenu;
    private final ListSelectionModel selectionModel;
    private final JToolBar statusToolBar;
    private final JPanel statusToolBarPanel;
    private final JButton zoomInBtn;
    private final JButton zoomOutBtn;
    private final JComboBox enquiryFor;
    private final JTabbedPane closedEnquiryTab;
    private final JPanel closedEnquiryPanel;
    private final JToolBar closedEnquiryTopToolBar;
    private final JButton closedEnquiryViewBtn;
    private final JButton closeEnquiryReOpenBtn;
    private final JTextField closedEnquirySearchTf;
    private final JComboBox closedEnquirySearchCb;
    private final JComboBox closedEnquiryGroupNames;
    private final DefaultTableModel closedEnquiryDefaultTableModel;
    private final JTable closedEnquiryTable;
    private final JMenuItem closedEnquiryFollowUpPopupMenu;
    private final JMenuItem closedEnquiryReOpenPopupMenu;
    private final JMenuItem closedViewContactPopupMenu;
    private final ListSelectionModel closedEnquirySelectionModel;
    private final JPanel closedEnquiryStatusPanel;
    private final JToolBar closedEnquiryStatusToolBar;
    private final JButton closedEnquiryZoomInBtn;
    private final JButton closedEnquiryZoomOutBtn;
    private final JComboBox closedEnquiryFor;
    /**
     * Created as an HTML editor pane, so text placed in it is read as markup rather than plain
     * text.
     */
    private final JEditorPane notificationPanel;
    /**
     * Assigned last in the constructor; while the EnquiryController constructor is still running,
     * getEnquiryController on this view returns null.
     */
    private final EnquiryController enquiryController;
    /**
     * Rows per page for the active table; the view only stores this value and exposes it through
     * getPAGE_SIZE.
     */
    private final int PAGE_SIZE = 50;
    /**
     * Page numbers start at 1 for both tables, and the record totals start at 0 until a caller
     * sets them.
     */
    private int currentPage = 1;
    private int totalRecords = 0;

    private final JButton prevButton;
    private final JButton nextButton;
    private final JLabel pageLabel;

    /**
     * The closed table pages in blocks of 100 rows, twice the active table's 50.
     */
    private final int closedPAGE_SIZE = 100;
    private int closedCurrentPage = 1;
    private int closedTotalRecords = 0;
    private final JButton closedPrevButton;
    private final JButton closedNextButton;
    private final JLabel closedPageLabel;

    public EnquiryView() {
        // The true argument turns on continuous layout, so both sides redraw while the divider is
        // dragged; the divider starts 220 pixels from the left, and the one-touch arrows let the
        // user collapse either side.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        splitPane.setDividerLocation(220);
        splitPane.setOneTouchExpandable(true);
        leftPanel = new JPanel();
        rightPanel = new JPanel();
        topToolBar = UIFactory.createGradientToolBar();
        topToolBar.setFloatable(false);

        // requireNonNull makes a missing image resource fail here with a NullPointerException,
        // instead of producing a button whose icon is silently empty.
        newI = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new.png"))));
        updR = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));
        del = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete.png"))));
        refBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/refresh.png"))));
        followUpBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/followup.png"))));
        searchPropertiesBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/searchProperties.png"))));
        showPieChartBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/chart.png"))));
        // The group makes the two radio buttons mutually exclusive; "All enquiries" is the one
        // selected when the screen opens.
        ButtonGroup bg = new ButtonGroup();
        todayFollowUpBtn = new JRadioButton("Today's follow-up");
        allEnquiryBtn = new JRadioButton("All enquiries", true);
        bg.add(todayFollowUpBtn);
        bg.add(allEnquiryBtn);

        // The hint is ordinary text in the field, not a placeholder, so it stays in the field
        // until something replaces it.
        searchTf = new JTextField();
        searchTf.setText("Click here to search enquiries");
        searchTf.setHorizontalAlignment(JTextField.CENTER);
        // Labels of the fields offered in the search drop-down; the closed table gets its own
        // identical list.
        String[] searchBy = {"NAME", "BUDGET", "Area in Sqft", "LOCATION", "SOURCE", "COMMENTS"};
        searchCb = new JComboBox(searchBy);

        // Starts with no entries.
        activeEnquiryGroupNames = new JComboBox();

        basePanel = new JPanel();
        activeEnquiryTab = new JTabbedPane();

        // Twelve columns; any row added to the model must supply values in this order, including
        // the three hidden ones.
        Object[] columns = {"Sno", "Date", "Name", "Looking For", "Budget", "Area in Sqft", "Location", "Source", "Additional Info", "Comments", "enquiryId", "contactId"};
        defaultTableModel = new DefaultTableModel(columns, 0);
        // The anonymous subclass makes the tooltip show the full text of the cell under the mouse,
        // which helps when wide columns such as Comments are cut off.
        table = new JTable(defaultTableModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);

                // rowAtPoint and columnAtPoint return -1 outside the cells, for example below the
                // last row of a short table, so no tooltip is shown there.
                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);
                    // A null cell value gives a null tooltip, which Swing treats as no tooltip at
                    // all.
                    return value != null ? value.toString() : null;
                }
                return null;
            }
        };

        table.setRowSelectionAllowed(true);
        // Only one row can be selected at a time, so the selection model exposed by
        // getSelectionModel always refers to at most one enquiry.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel = table.getSelectionModel();
        // DefaultTableModel reports Object as the class of every column, so this renderer draws
        // every cell of the table.
        table.setDefaultRenderer(Object.class, new CellBorderRenderer());
        // Under AUTO_RESIZE_ALL_COLUMNS these preferred widths act mainly as proportions when the
        // table fills its viewport; Comments at 350 gets the largest share.
        table.getColumnModel().getColumn(0).setPreferredWidth(25);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(150);
        table.getColumnModel().getColumn(5).setPreferredWidth(150);
        table.getColumnModel().getColumn(6).setPreferredWidth(150);
        table.getColumnModel().getColumn(7).setPreferredWidth(150);
        table.getColumnModel().getColumn(8).setPreferredWidth(200);
        table.getColumnModel().getColumn(9).setPreferredWidth(350);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+= and Ctrl+- fire while any component in the window
        // has focus, not only when the table does.
        InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");
        table.getActionMap().put("zoom in", new ZoomAction(true, table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));
        // Hides Sno while keeping its values in the model.
        table.getColumnModel().getColumn(0).setWidth(0);
        // The minimum must drop to 0 first: setMaxWidth never sets the maximum below the current
        // minimum (15 by default), so calling it first would leave the column 15 pixels wide.
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        // The range end is exclusive, so this hides columns 10 and 11, enquiryId and contactId,
        // which stay readable through getValueAt.
        IntStream.range(10, 12).forEach(i -> {
            table.getColumnModel().getColumn(i).setWidth(0);
            table.getColumnModel().getColumn(i).setMinWidth(0);
            table.getColumnModel().getColumn(i).setMaxWidth(0);
        });

        // With no editor registered for Object, a double-click or a keystroke cannot start editing
        // any cell, even though DefaultTableModel reports its cells as editable.
        table.setDefaultEditor(Object.class, null);

        // Right-click menu for active enquiries, grouped by separators: contact details, follow-up
        // actions, update and delete, chart, and refresh.
        JPopupMenu pm = new JPopupMenu();
        updatePopupMenu = new JMenuItem("Update and close enquiry", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deletePopupMenu = new JMenuItem("Delete enquiry", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        followUpPopupMenu = new JMenuItem("Follow up", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/followup-s.png"))));
        searchPropertyPopupMenu = new JMenuItem("Search properties", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/searchProperty-s.png"))));
        viewContactPopupMenu = new JMenuItem("View contact details", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view-s.png"))));
        refreshPopupMenu = new JMenuItem("Refresh", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
        showChartPopupMenu = new JMenuItem("Pie Chart", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/chart-s.png"))));
        pm.add(viewContactPopupMenu);
        pm.addSeparator();
        pm.add(followUpPopupMenu);
        pm.add(searchPropertyPopupMenu);
        pm.addSeparator();
        pm.add(updatePopupMenu);
        pm.add(deletePopupMenu);
        pm.addSeparator();
        pm.add(showChartPopupMenu);
        pm.addSeparator();
        pm.add(refreshPopupMenu);
        // setComponentPopupMenu makes the table show this menu on the platform's popup trigger,
        // usually a right click, with no mouse listener needed.
        table.setComponentPopupMenu(pm);
        table.setDefaultEditor(Object.class, null);
        // The status bar carries zoom buttons, the Previous/Next paging controls with a page label
        // between them, and the purchase/rent filter.
        statusToolBar = UIFactory.createGradientToolBar();
        statusToolBar.setFloatable(false);
        statusToolBarPanel = new JPanel();
        zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        prevButton = new JButton("Previous");
        nextButton = new JButton("Next");
        pageLabel = new JLabel("");
        // "All Records" comes first, so it is the filter selected at start.
        String[] enquiryForList = {"All Records", "PURCHASE", "RENT"};
        enquiryFor = new JComboBox(enquiryForList);
        closedEnquiryTab = new JTabbedPane();
        closedEnquiryPanel = new JPanel();
        closedEnquiryTopToolBar = UIFactory.createGradientToolBar();
        closedEnquiryTopToolBar.setFloatable(false);
        // The closed-enquiry section mirrors the active one but offers only view and re-open
        // actions on its toolbar.
        closedEnquiryViewBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/followup.png"))));
        closeEnquiryReOpenBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/reopen.png"))));
        closedEnquirySearchTf = new JTextField();
        closedEnquirySearchTf.setText("Click here to search closed enquiries");
        closedEnquirySearchTf.setHorizontalAlignment(JTextField.CENTER);
        String[] closedEnquirySearchBy = {"NAME", "BUDGET", "Area in Sqft", "LOCATION", "SOURCE", "COMMENTS"};
        closedEnquirySearchCb = new JComboBox(closedEnquirySearchBy);
        closedEnquiryGroupNames = new JComboBox();
        Object[] closedEnquiryColumns = {"Sno", "Date", "Name", "Looking For", "Budget", "Area in Sqft", "Location", "Source", "Additional Info", "Comments", "enquiryId", "contactId"};
        closedEnquiryDefaultTableModel = new DefaultTableModel(closedEnquiryColumns, 0);
        // Same tooltip behaviour as the active table: the full text of the hovered cell, or none
        // outside the cells.
        closedEnquiryTable = new JTable(closedEnquiryDefaultTableModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);

                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);
                    return value != null ? value.toString() : null;
                }
                return null;
            }
        };
        closedEnquiryTable.setRowSelectionAllowed(true);
        closedEnquiryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        closedEnquirySelectionModel = closedEnquiryTable.getSelectionModel();
        closedEnquiryTable.setDefaultRenderer(Object.class, new CellBorderRenderer());
        closedEnquiryTable.getColumnModel().getColumn(0).setPreferredWidth(25);
        closedEnquiryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        closedEnquiryTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        closedEnquiryTable.getColumnModel().getColumn(3).setPreferredWidth(150);
        closedEnquiryTable.getColumnModel().getColumn(4).setPreferredWidth(150);
        closedEnquiryTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        closedEnquiryTable.getColumnModel().getColumn(6).setPreferredWidth(150);
        closedEnquiryTable.getColumnModel().getColumn(7).setPreferredWidth(150);
        // The Additional Info column starts at 150 here, against 200 in the active table.
        closedEnquiryTable.getColumnModel().getColumn(8).setPreferredWidth(150);
        closedEnquiryTable.getColumnModel().getColumn(9).setPreferredWidth(350);
        closedEnquiryTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The zoom actions for the closed table are registered under the same action names the
        // active table uses.
        closedEnquiryTable.getActionMap().put("zoom in", new ZoomAction(true, closedEnquiryTable));
        closedEnquiryTable.getActionMap().put("zoom out", new ZoomAction(false, closedEnquiryTable));
        // Hides Sno, enquiryId and contactId exactly as in the active table, with the minimum
        // width lowered before the maximum for the same reason.
        closedEnquiryTable.getColumnModel().getColumn(0).setWidth(0);
        closedEnquiryTable.getColumnModel().getColumn(0).setMinWidth(0);
        closedEnquiryTable.getColumnModel().getColumn(0).setMaxWidth(0);
        IntStream.range(10, 12).forEach(i -> {
            closedEnquiryTable.getColumnModel().getColumn(i).setWidth(0);
            closedEnquiryTable.getColumnModel().getColumn(i).setMinWidth(0);
            closedEnquiryTable.getColumnModel().getColumn(i).setMaxWidth(0);
        });

        closedEnquiryTable.setDefaultEditor(Object.class, null);

        // The closed-table menu has three items: contact details, follow-up and re-open.
        JPopupMenu closedEnquiryPm = new JPopupMenu();
        closedEnquiryFollowUpPopupMenu = new JMenuItem("Follow up", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/followup-s.png"))));
        closedEnquiryReOpenPopupMenu = new JMenuItem("Re-open enquiry", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/reopen-s.png"))));
        closedViewContactPopupMenu = new JMenuItem("View contact details", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view-s.png"))));
        closedEnquiryPm.add(closedViewContactPopupMenu);
        closedEnquiryPm.addSeparator();
        closedEnquiryPm.add(closedEnquiryFollowUpPopupMenu);
        closedEnquiryPm.add(closedEnquiryReOpenPopupMenu);
        closedEnquiryTable.setComponentPopupMenu(closedEnquiryPm);
        closedEnquiryStatusToolBar = UIFactory.createGradientToolBar();
        closedEnquiryStatusToolBar.setFloatable(false);
        closedEnquiryStatusPanel = new JPanel();
        closedEnquiryZoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        closedEnquiryZoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        closedPrevButton = new JButton("Previous");
        closedNextButton = new JButton("Next");
        closedPageLabel = new JLabel("");
        // Reuses the same three filter labels as the active table's combo box.
        closedEnquiryFor = new JComboBox(enquiryForList);
        notificationPanel = UIFactory.createGradientEditorPane();
        notificationPanel.setEditable(false);
        notificationPanel.setContentType("text/html");
        notificationPanel.setEditable(false);
        // BoxLayout stacks any child components added to the pane along its vertical axis.
        notificationPanel.setLayout(new BoxLayout(notificationPanel, BoxLayout.PAGE_AXIS));
        // Layout runs after every component exists, because it adds the fields to their containers
        // and would fail on any still-null field.
        setLayout();
        // Built last so the controller receives a fully laid-out view with every getter returning
        // a component.
        enquiryController = new EnquiryController(this);
    }

    /**
     * Private no-argument overload; the call just below resolves to JPanel's
     * setLayout(LayoutManager), not to this method.
     */
    private void setLayout() {

        setLayout(new BorderLayout());
        // Added without a constraint, so BorderLayout places the split pane in the center, where
        // it fills the whole panel.
        add(splitPane);
        splitPane.setLeftComponent(leftPanel);
        leftPanel.setLayout(new BorderLayout());
        // The notification pane sits inside a scroll pane so long notification content can scroll
        // within the 220-pixel left side.
        leftPanel.add(new JScrollPane(notificationPanel));
        splitPane.setRightComponent(basePanel);
        // Two rows and one column with 1-pixel gaps: the active and closed panels each get half of
        // the right side's height.
        basePanel.setLayout(new GridLayout(2, 1, 1, 1));
        rightPanel.setLayout(new BorderLayout());
        // The add(String, Component) form passes the string as the BorderLayout constraint, so
        // "North", "South", "West" and "East" work as region names.
        rightPanel.add("North", topToolBar);
        topToolBar.add(newI);
        topToolBar.add(updR);
        topToolBar.add(del);
        topToolBar.addSeparator();
        topToolBar.add(followUpBtn);
        topToolBar.add(searchPropertiesBtn);
        topToolBar.add(showPieChartBtn);
        topToolBar.add(refBtn);
        topToolBar.add(todayFollowUpBtn);
        topToolBar.add(allEnquiryBtn);
        topToolBar.add(searchTf);
        topToolBar.add(searchCb);
        topToolBar.add(activeEnquiryGroupNames);
        // No constraint means center, so the scrollable table takes all space left between the
        // toolbar and the status bar.
        rightPanel.add(new JScrollPane(table));
        rightPanel.add("South", statusToolBar);
        statusToolBar.setLayout(new BorderLayout());
        // The status panel is pinned to the west and the filter combo box to the east, so the two
        // stay at opposite ends when the width changes.
        statusToolBar.add("West", statusToolBarPanel);
        // Left-aligned flow with 2-pixel gaps keeps the zoom and paging controls packed together
        // in the order they are added.
        statusToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        statusToolBarPanel.add(zoomOutBtn);
        statusToolBarPanel.add(zoomInBtn);
        statusToolBarPanel.add(prevButton);
        statusToolBarPanel.add(pageLabel);
        statusToolBarPanel.add(nextButton);
        statusToolBar.add("East", enquiryFor);
        closedEnquiryPanel.setLayout(new BorderLayout());
        closedEnquiryPanel.add("North", closedEnquiryTopToolBar);
        closedEnquiryTopToolBar.add(closedEnquiryViewBtn);
        closedEnquiryTopToolBar.add(closeEnquiryReOpenBtn);
        closedEnquiryTopToolBar.add(closedEnquirySearchTf);
        closedEnquiryTopToolBar.add(closedEnquirySearchCb);
        closedEnquiryTopToolBar.add(closedEnquiryGroupNames);
        closedEnquiryPanel.add(new JScrollPane(closedEnquiryTable));
        closedEnquiryPanel.add("South", closedEnquiryStatusToolBar);
        closedEnquiryStatusToolBar.setLayout(new BorderLayout());
        closedEnquiryStatusToolBar.add("West", closedEnquiryStatusPanel);
        closedEnquiryStatusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        closedEnquiryStatusPanel.add(closedEnquiryZoomOutBtn);
        closedEnquiryStatusPanel.add(closedEnquiryZoomInBtn);
        closedEnquiryStatusPanel.add(closedPrevButton);
        closedEnquiryStatusPanel.add(closedPageLabel);
        closedEnquiryStatusPanel.add(closedNextButton);
        closedEnquiryStatusToolBar.add("East", closedEnquiryFor);


        // The order of adding sets the grid rows: the active panel first, then the closed panel.
        basePanel.add(rightPanel);
        AppUtility.addBorderToPanel("Active Enquiries", rightPanel);
        basePanel.add(closedEnquiryPanel);
        AppUtility.addBorderToPanel("Closed Enquiries", closedEnquiryPanel);
    }

    /**
     * These getters return the live components themselves, so listeners attached and changes made
     * through them act directly on what is on screen.
     */
    public JButton getNewI() {
        return newI;
    }

    public JButton getUpdR() {
        return updR;
    }

    public JButton getDel() {
        return del;
    }


    /**
     * Rows added to this model appear in the active table immediately; the hidden id columns must
     * still be filled for callers that read them back.
     */
    public DefaultTableModel getDefaultTableModel() {
        return defaultTableModel;
    }

    public JTable getTable() {
        return table;
    }

    public JMenuItem getDeletePopupMenu() {
        return deletePopupMenu;
    }

    public JMenuItem getUpdatePopupMenu() {
        return updatePopupMenu;
    }

    /**
     * The selection model of the active table, set to single selection, so a listener on it sees
     * one row index at a time.
     */
    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public JEditorPane getNotificationPanel() {
        return notificationPanel;
    }

    public JComboBox getSearchCb() {
        return searchCb;
    }

    public JTextField getSearchTf() {
        return searchTf;
    }

    public JButton getRefBtn() {
        return refBtn;
    }

    public JButton getZoomInBtn() {
        return zoomInBtn;
    }

    public JButton getZoomOutBtn() {
        return zoomOutBtn;
    }

    public JButton getFollowUpBtn() {
        return followUpBtn;
    }

    public JMenuItem getFollowUpPopupMenu() {
        return followUpPopupMenu;
    }

    public JComboBox getActiveEnquiryGroupNames() {
        return activeEnquiryGroupNames;
    }

    public JComboBox getClosedEnquiryGroupNames() {
        return closedEnquiryGroupNames;
    }

    public JTextField getClosedEnquirySearchTf() {
        return closedEnquirySearchTf;
    }

    public JComboBox getClosedEnquirySearchCb() {
        return closedEnquirySearchCb;
    }

    public JTable getClosedEnquiryTable() {
        return closedEnquiryTable;
    }

    public JButton getClosedEnquiryViewBtn() {
        return closedEnquiryViewBtn;
    }

    public DefaultTableModel getClosedEnquiryDefaultTableModel() {
        return closedEnquiryDefaultTableModel;
    }

    public ListSelectionModel getClosedEnquirySelectionModel() {
        return closedEnquirySelectionModel;
    }

    public JButton getClosedEnquiryZoomInBtn() {
        return closedEnquiryZoomInBtn;
    }

    public JButton getClosedEnquiryZoomOutBtn() {
        return closedEnquiryZoomOutBtn;
    }

    public JButton getCloseEnquiryReOpenBtn() {
        return closeEnquiryReOpenBtn;
    }

    public JButton getSearchPropertiesBtn() {
        return searchPropertiesBtn;
    }

    public JMenuItem getSearchPropertyPopupMenu() {
        return searchPropertyPopupMenu;
    }

    public JMenuItem getClosedEnquiryReOpenPopupMenu() {
        return closedEnquiryReOpenPopupMenu;
    }

    public JMenuItem getClosedEnquiryFollowUpPopupMenu() {
        return closedEnquiryFollowUpPopupMenu;
    }

    public JRadioButton getTodayFollowUpBtn() {
        return todayFollowUpBtn;
    }

    public JRadioButton getAllEnquiryBtn() {
        return allEnquiryBtn;
    }

    public JMenuItem getViewContactPopupMenu() {
        return viewContactPopupMenu;
    }

    public JMenuItem getClosedViewContactPopupMenu() {
        return closedViewContactPopupMenu;
    }

    public JMenuItem getRefreshPopupMenu() {
        return refreshPopupMenu;
    }

    public JButton getShowPieChartBtn() {
        return showPieChartBtn;
    }

    public JMenuItem getShowChartPopupMenu() {
        return showChartPopupMenu;
    }

    public JComboBox getEnquiryFor() {
        return enquiryFor;
    }

    public JComboBox getClosedEnquiryFor() {
        return closedEnquiryFor;
    }


    public EnquiryController getEnquiryController() {
        return enquiryController;
    }

    /**
     * Paging state for the active table; the view only stores these values and leaves working out
     * offsets and page counts to its callers.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Stores the value as given, with no check that it is at least 1 or within the number of
     * pages.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPAGE_SIZE() {
        return PAGE_SIZE;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * Stored without validation; the value is not derived from the model's row count.
     */
    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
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

    public int getClosedTotalRecords() {
        return closedTotalRecords;
    }

    public void setClosedTotalRecords(int closedTotalRecords) {
        this.closedTotalRecords = closedTotalRecords;
    }

    public JButton getClosedPrevButton() {
        return closedPrevButton;
    }

    public JButton getClosedNextButton() {
        return closedNextButton;
    }

    public int getClosedPAGE_SIZE() {
        return closedPAGE_SIZE;
    }

    public JLabel getClosedPageLabel() {
        return closedPageLabel;
    }

    /**
     * Paging state for the closed table, kept separately from the active table's so each can be on
     * a different page.
     */
    public int getClosedCurrentPage() {
        return closedCurrentPage;
    }

    public void setClosedCurrentPage(int closedCurrentPage) {
        this.closedCurrentPage = closedCurrentPage;
    }

    /**
     * Shared renderer class for both tables: a blue line border on every cell, a matching blue
     * background on selected rows, and the Date column centered.
     */
    private static class CellBorderRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new border and color are made on every call; the values are the same each time.
            Border border = BorderFactory.createLineBorder(new Color(90, 168, 204));
            // DefaultTableCellRenderer returns itself here, so comp and this are the same label,
            // and the setBackground calls below affect the returned component.
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);
            // The background is set in both branches because one renderer paints every cell;
            // without the else branch, a selected cell's blue would carry over to the next cell
            // painted.
            if (isSelected) {
                setBackground(new Color(90, 168, 204));
            } else {
                setBackground(table.getBackground());
            }
            // column is the view index, so if the user drags columns into a new order, the
            // centered column is whichever one sits in position 1, not necessarily Date.
            switch (column) {
                case 1:
                    setHorizontalAlignment(JLabel.CENTER);
                    break;
                default:
                    // Alignment is reset for every other column for the same reason: the shared
                    // renderer would otherwise keep the centering from the last column-1 cell.
                    setHorizontalAlignment(JLabel.LEFT);
                    break;
            }
            return comp;
        }
    }

}
