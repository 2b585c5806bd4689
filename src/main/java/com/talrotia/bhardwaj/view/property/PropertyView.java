/*
 * Builds the Swing screen for property records: a horizontal split with search controls, a
 * notification pane and two filter combo boxes on the left, and on the right an action toolbar, a
 * read-only record table with a context menu, checkbox filters, calculator buttons and a paging
 * and statistics strip. The constructor first creates every component, then hands this view to a
 * PropertyController, then assembles the layout in setLayout(). Apart from the table's zoom key
 * bindings and popup menu, no action is attached here; components and paging state are reached
 * through getters and setters. Rows of the table model are painted by CellBorderRenderer, which
 * colours each row from the model's Status and expired-contract cells, so every row put in the
 * model must carry those values in the expected types.
 */
package com.talrotia.bhardwaj.view.property;

import com.talrotia.bhardwaj.controller.property.PropertyController;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.NumberToWordsConverter;
import com.talrotia.bhardwaj.utility.ZoomAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * View class for managing property-related data.
 */
public class PropertyView extends JPanel{
    // Split pane holding the search section and the property records section
    private final JSplitPane splitPane;

    // Left panel Search property records list
    private final JPanel leftPanel;
    // Right panel for property records
    private final JPanel rightPanel;
    // Right data panel for managing property records
    private final JPanel rightDataPanel;
    // Filter data panel for managing property records
    private final JPanel filterDataPanel;
    // Toolbar for filter data panel
    private final JToolBar filterDataToolBar;
    // Toolbar for property tools
    private final JToolBar propertyToolsBar;
    // Filter panel for searching property records
    private final JPanel filterPanel;
    // Editor pane for showing notifications
    private final JEditorPane notificationEditorPanel;
    /**
     * Holds the offered-type and furnishing-status combo boxes stacked vertically at the bottom of
     * the left panel.
     */
    private final JPanel downFiltersPanel;
    private final JComboBox offeredTypeFilterCb;
    private final JComboBox furnishingStatusFilterCb;
    private final JPanel filterBasePanel;
    private final JToolBar filterToolBar;
    private final JPanel filterDownToolBar;
    private final JComboBox searchCb; // Combo box for selecting search criteria
    private final JTextField addressTf;
    private final JTextField locationTf;
    private final JTextField cityTf;
    private final JTextField pinTf;
    private final JTextField depositFromTf;
    private final JTextField depositTo;
    private final JTextField rentFromTf;
    private final JTextField rentTo;
    private final JTextField priceFrom;
    private final JTextField priceTo;
    private final JButton chooseContactSearchBtn;
    private final JLabel selectedContactName;
    /**
     * Contact id kept alongside the selectedContactName label; it is 0, the int default, until
     * setSelectedContactId is called.
     */
    private int selectedContactId;
    /**
     * commentsTf and additionalInfoTf are not final, unlike the other filter fields, but nothing
     * in this class reassigns them after the constructor.
     */
    private JTextField commentsTf;
    private JTextField additionalInfoTf;
    // Search button for initiating the filter search
    private final JButton searchBtn;

    // Toolbar for property actions and controls
    private final JToolBar topToolBar;
    /**
     * Bottom strip of the right panel: zoom and paging controls on its West side and the
     * scrollable statistics panel across the rest.
     */
    private final JToolBar statusToolBar;

    // Buttons for various actions on property records
    private final JButton newBtn; // Button for creating a new property record (Re-present)
    private final JButton newGBtn; // Button for creating a new property record
    private final JButton updRBtn; // Button for updating a property record (Re-present)
    private final JButton updGBtn; // Button for updating a property record
    private final JButton delBtn; // Button for deleting a property record (Re-present)
    private final JButton delGBtn; // Button for deleting a property record
    private final JButton propertyOnRentBtn; // Button for managing property rent details
    private final JButton sellOfAssetBtn; // Button for handling property sale details
    private final JButton propertyHistoryBtn; // Button for showing property history
    private final JButton refBtn; // Button for refreshing the property view
    private final JButton showPieChartBtn;
    private final JButton manageDocumentBtn;

    // Checkboxes for filtering property records
    private final JCheckBox rentCB; // Checkbox for showing properties for rent
    private final JCheckBox sellCB; // Checkbox for showing properties for sell
    private final JCheckBox onRentCB; // Checkbox for showing currently rented properties
    private final JCheckBox pendingForRenewal;
    private final JCheckBox notForRentAndSell;
    private final JCheckBox alreadyAvailableCheckBox;
    private final JCheckBox availableWithinCheckBox;
    /**
     * Day count that goes with availableWithinCheckBox; created hidden with a 42 by 24 pixel
     * preferred size.
     */
    private final NumberTextField availableWithinTextField;

    /**
     * Placed last in the top toolbar with a 120 by 22 preferred size; it starts with no items.
     */
    private JComboBox groupList;

    /**
     * Backs the table with the 13 columns declared in the constructor; every row added must put a
     * String or null at index 4 and a non-null Boolean at index 11, because CellBorderRenderer
     * casts those two cells while painting.
     */
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    // Popup menu for the property table
    private final JMenuItem updatePopupMenu;
    private final JMenuItem deletePopupMenu;
    private final JMenuItem newPopupMenu;
    private final JMenuItem refPopupMenu;
    private final JMenuItem manageSellPopupMenu;
    private final JMenuItem manageRentPopupMenu;
    private final JMenuItem historyPopupMenu;
    private final JMenuItem agentDetailsPopupMenu;
    private final JMenuItem ownerDetailsPopupMenu;
    private final JMenuItem tenantDetailsPopupMenu;
    private final JMenuItem showChartPopupMenu;
    private final JMenuItem manageDocumentPopupMenu;

    private final JPanel statisticsPanel;
    private final JLabel statisticsLabel;
    private final JLabel pendingForRenewalLabel;
    /**
     * The table's own selection model, read once in the constructor and returned as is by
     * getSelectionModel; it allows multiple row intervals.
     */
    private final ListSelectionModel selectionModel;

    private final JPanel statusPanel;

    // Buttons for zooming in/out
    private final JButton zoomInBtn; // Button for zooming in the property table
    private final JButton zoomOutBtn; // Button for zooming out the property table
    private final PropertyController propertyController; // Controller for managing property-related actions
    private final JButton homeLoanCalculator;
    private final JButton calculator;
    /**
     * Page length returned by getPAGE_SIZE; currentPage starts at 1 and totalRecords at 0, and the
     * view only stores these values without computing page bounds from them.
     */
    private final int PAGE_SIZE = 50;
    private int currentPage = 1;
    private int totalRecords = 0;
    private final JButton prevButton;
    private final JButton nextButton;

    /**
     * Sits between the Previous and Next buttons and starts empty; nothing in this class sets its
     * text.
     */
    private final JLabel pageLabel;

    // Constructor for PropertyView class
    public PropertyView() {
        // Split pane for organizing the property view
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        // The divider starts 200 pixels from the left edge; the true passed to the constructor
        // above makes both panes re-lay out continuously while the divider is dragged.
        splitPane.setDividerLocation(200);
        splitPane.setOneTouchExpandable(true);

        //Left panel for search panel
        leftPanel = new JPanel();
        filterPanel = new JPanel();
        filterBasePanel = new JPanel();

        // Top bar of the left side holding the "Search by" label and the criterion combo box; it
        // cannot be dragged off as a floating toolbar.
        filterToolBar = UIFactory.createGradientToolBar();
        filterToolBar.setFloatable(false);
        //Create combo box for searching
        String[] searchBy = {"Select", "Address", "Deposit", "Rent", "Price", "Offered by", "Tenant", "Comments", "Additional Info"};
        // Items follow the searchBy array order, so index 0 is the "Select" entry, which is the
        // selected item when the box is built.
        searchCb = new JComboBox<>(searchBy);
        //Text
        addressTf = new JTextField("address");
        // This and the other filter fields are created with their caption as real text rather than
        // a hint, so getText() returns, for example, "location" until the user replaces it.
        locationTf = new JTextField("location");
        cityTf = new JTextField("city");
        pinTf = new JTextField("pin");

        // All four address fields start hidden, as do the deposit, rent and price ranges,
        // comments, additional info, contact button and Search button below; this class never
        // shows any of them, so at first only the criterion combo box and the empty contact label
        // appear.
        addressTf.setVisible(false);
        locationTf.setVisible(false);
        cityTf.setVisible(false);
        pinTf.setVisible(false);

        depositFromTf = new JTextField("deposit from");
        depositTo = new JTextField("deposit to");
        depositFromTf.setVisible(false);
        depositTo.setVisible(false);

        rentFromTf = new JTextField("rent from");
        rentTo = new JTextField("rent to");
        rentFromTf.setVisible(false);
        rentTo.setVisible(false);

        priceFrom = new JTextField("price from");
        priceTo = new JTextField("price to");
        priceFrom.setVisible(false);
        priceTo.setVisible(false);

        commentsTf = new JTextField("comments");
        commentsTf.setVisible(false);
        additionalInfoTf = new JTextField("Additional Info");
        additionalInfoTf.setVisible(false);

        chooseContactSearchBtn = new JButton("Select contact");
        chooseContactSearchBtn.setVisible(false);
        // Starts empty and, unlike the fields around it, is left visible in the filter column.
        selectedContactName = new JLabel("");

        filterDownToolBar = UIFactory.createGradientPanel();
        // Right-aligned flow puts the Search button at the lower right of the search block.
        filterDownToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
        searchBtn = new JButton("Search");
        searchBtn.setVisible(false);

        notificationEditorPanel = UIFactory.createGradientEditorPane();
        // With the text/html content type, text later passed to setText is rendered as HTML markup
        // rather than shown literally; the pane cannot be edited by the user.
        notificationEditorPanel.setEditable(false);
        notificationEditorPanel.setContentType("text/html");

        downFiltersPanel = new JPanel();
        offeredTypeFilterCb = new JComboBox<>();
        // Both filter combo boxes start with no items.
        furnishingStatusFilterCb = new JComboBox<>();


        // Right panel for property details
        rightPanel = new JPanel();
        rightDataPanel = new JPanel();
        filterDataPanel = new JPanel();
        // A 2-pixel gap separates the checkbox strip on its West side from the calculator bar on
        // its East side.
        filterDataPanel.setLayout(new BorderLayout(2, 2));
        // Unlike the other toolbars, this one and statusToolBar come from plain JToolBar
        // constructors rather than UIFactory, and this one keeps the default floatable setting.
        filterDataToolBar = new JToolBar();

        topToolBar = UIFactory.createGradientToolBar();
        topToolBar.setFloatable(false);

        statusToolBar = new JToolBar();
        statusToolBar.setFloatable(false);
        statisticsPanel = UIFactory.createGradientPanel();
        statisticsLabel = new JLabel("");
        // Statistics text is drawn in blue and renewal text in red, the same red as the "Renewal
        // due" checkbox; alpha 255 makes both colours fully opaque.
        statisticsLabel.setForeground(new Color(63, 151, 255, 255));
        pendingForRenewalLabel = new JLabel("");
        pendingForRenewalLabel.setForeground(new Color(227, 3, 39, 255));


        // Buttons for various actions on property records
        newBtn = new JButton((new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new.png")))));
        // Every icon in this constructor is loaded from the classpath under /pictures;
        // requireNonNull turns a missing resource into a NullPointerException at construction
        // instead of a button or menu item with no image.
        newGBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/newg.png"))));

        updRBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));
        updGBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));

        delBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete.png"))));
        delGBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/deleteg.png"))));

        propertyOnRentBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/manage-rent.png"))));
        sellOfAssetBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/sell.png"))));

        propertyHistoryBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/history.png"))));
        refBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/refresh.png"))));
        showPieChartBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/chart.png"))));

        manageDocumentBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/documents.png"))));

        //Checkboxes for filtering property records
        rentCB = new JCheckBox("For rent", true);
        // The three status filters start checked, while "Renewal due" and "Unavailable properties"
        // start unchecked; "Renewal due" is also created hidden.
        sellCB = new JCheckBox("For sell", true);
        onRentCB = new JCheckBox("Currently rented", true);
        pendingForRenewal = new JCheckBox("Renewal due");
        pendingForRenewal.setForeground(new Color(227, 3, 39, 255));
        pendingForRenewal.setVisible(false);
        notForRentAndSell = new JCheckBox("Unavailable properties");

        alreadyAvailableCheckBox = new JCheckBox("Already available");
        availableWithinCheckBox = new JCheckBox("Available within days");
        availableWithinTextField = new NumberTextField(4);

        // The two availability checkboxes and the day field start hidden, and this class never
        // makes them visible.
        alreadyAvailableCheckBox.setVisible(false);
        availableWithinCheckBox.setVisible(false);
        availableWithinTextField.setVisible(false);

        // Fixed preferred size keeps the day field narrow inside the flowing checkbox strip.
        availableWithinTextField.setPreferredSize(new Dimension(42, 24));
        groupList = new JComboBox<>();
        groupList.setPreferredSize(new Dimension(120, 22));

        // Column order fixes the model indexes the renderer relies on: 4 is Status, 5 Area SqFt, 6
        // to 8 Price, Deposit and Rent, 10 LeaseId, 11 isContactExpired, 12 Lease Duration; the
        // trailing 0 means the model starts with no rows.
        Object[] columns = {"Sno", "Date", "Type", "Address", "Status", "Area SqFt", "Price", "Deposit", "Rent", "Comments", "LeaseId", "isContactExpired", "Lease Duration"};
        defaultTableModel = new DefaultTableModel(columns, 0);
        // Overrides the tooltip so hovering shows the cell's text, except for the area and money
        // columns, whose numbers are shown as words through
        // NumberToWordsConverter.convertToIndianWords.
        table = new JTable(defaultTableModel){
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                // rowAtPoint and columnAtPoint return -1 when the pointer is outside any cell,
                // such as below the last row, so no tooltip is shown there.
                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);
                    // In the default column order position 5 is Area SqFt; its text must be a
                    // plain whole number, since it goes straight to Integer.parseInt, which throws
                    // NumberFormatException on anything else.
                    if(colIndex == 5) {
                        return value != null ? NumberToWordsConverter.convertToIndianWords(Integer.parseInt(value.toString())) : null;
                    } else if (colIndex == 6 || colIndex == 7 || colIndex == 8){
                        // Positions 6 to 8 are Price, Deposit and Rent; their text first goes
                        // through AppUtility.removeCurrencyAndCommas so a formatted amount can
                        // reach Integer.parseInt, and the stripped number must still fit in an
                        // int.
                        return value != null ? NumberToWordsConverter.convertToIndianWords(Integer.parseInt(AppUtility.removeCurrencyAndCommas(value.toString()))) : null;
                    }
                    // Any other cell shows its own toString() text, and a null cell shows no
                    // tooltip.
                    return value != null ? value.toString() : null;
                }
                return null;
            }
        };
        // Rows are selected whole, and several separate ranges can be selected at once, for
        // example rows 1 to 3 together with row 7 by Ctrl-click.
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectionModel = table.getSelectionModel();

        // Apply the custom cell renderer to all columns
        table.setDefaultRenderer(Object.class, new CellBorderRenderer());
        // Preferred widths are set for columns 0 to 9 only; under AUTO_RESIZE_ALL_COLUMNS, set
        // below, they act as starting proportions that are stretched or shrunk to fill the
        // viewport width.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(350);
        table.getColumnModel().getColumn(4).setPreferredWidth(200);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        table.getColumnModel().getColumn(6).setPreferredWidth(100);
        table.getColumnModel().getColumn(7).setPreferredWidth(100);
        table.getColumnModel().getColumn(8).setPreferredWidth(100);
        table.getColumnModel().getColumn(9).setPreferredWidth(200);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Zoom in and out functionality
        InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+= and Ctrl+- fire while any component in the window
        // has focus, not only the table; the "zoom in" and "zoom out" strings only link each
        // keystroke to its action, so the input map and action map must use the same names.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");
        table.getActionMap().put("zoom in", new ZoomAction(true,table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));

        //Remove the first column from table view
        table.getColumnModel().getColumn(0).setWidth(0);
        // Width, minimum and maximum all set to 0 hide the Sno column without removing it from the
        // model, so its value stays readable by model index, and the maximum of 0 stops the user
        // from dragging it back open.
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);

        // Hide the "isContractExpired" and "LeaseId" columns
        IntStream.range(10, 12).forEach(i -> {
            // range(10, 12) yields only 10 and 11, so LeaseId and isContactExpired are hidden
            // while Lease Duration at 12 stays visible; the renderer still reads index 11 through
            // the model.
            table.getColumnModel().getColumn(i).setWidth(0);
            table.getColumnModel().getColumn(i).setMinWidth(0);
            table.getColumnModel().getColumn(i).setMaxWidth(0);
        });

        //Cell are not editable
        table.setDefaultEditor(Object.class, null);

        //Create popup menu for property table
        final JPopupMenu pm = new JPopupMenu();
        updatePopupMenu = new JMenuItem("Update Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deletePopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));

        //Property details menu
        historyPopupMenu = new JMenuItem("History", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/history-s.png"))));

        newPopupMenu = new JMenuItem("New Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        refPopupMenu = new JMenuItem("Refresh", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));

        //Lease
        manageRentPopupMenu = new JMenuItem("Manage Rent", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/manage-rent-s.png"))));

        //Sell
        manageSellPopupMenu = new JMenuItem("Manage Sell", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/sell-s.png"))));

        //Contacts
        agentDetailsPopupMenu = new JMenuItem("View Agent's Details", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view-s.png"))));
        ownerDetailsPopupMenu = new JMenuItem("View Owner's Details", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view-s.png"))));
        tenantDetailsPopupMenu = new JMenuItem("View Tenant's Details", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view-s.png"))));

        showChartPopupMenu = new JMenuItem("Pie Chart", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/chart-s.png"))));
        manageDocumentPopupMenu = new JMenuItem("Manage Documents", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/documents-s.png"))));

        // Add menu items to the popup menu
        pm.add(newPopupMenu);
        pm.add(updatePopupMenu);
        pm.add(deletePopupMenu);
        // Separators split the menu into groups: record edits; rent, sell and contact views;
        // documents; history and chart; refresh.
        pm.addSeparator();
        pm.add(manageRentPopupMenu);
        pm.add(manageSellPopupMenu);
        pm.add(agentDetailsPopupMenu);
        pm.add(ownerDetailsPopupMenu);
        pm.add(tenantDetailsPopupMenu);
        pm.addSeparator();
        pm.add(manageDocumentPopupMenu);
        pm.addSeparator();
        pm.add(historyPopupMenu);
        pm.add(showChartPopupMenu);
        pm.addSeparator();
        pm.add(refPopupMenu);
        // setComponentPopupMenu makes the table show the menu on the platform's popup trigger,
        // usually a right click, without a mouse listener; the items get no actions here and are
        // reached through their getters.
        table.setComponentPopupMenu(pm);

        statusPanel = new JPanel();
        zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        // Previous and Next bracket the page label in the status panel; no action is attached to
        // them here.
        prevButton = new JButton("Previous");
        nextButton = new JButton("Next");

        pageLabel = new JLabel("");

        propertyToolsBar = UIFactory.createGradientToolBar();
        propertyToolsBar.setFloatable(false);
        propertyToolsBar.setOrientation(SwingConstants.VERTICAL);
        // Both calculator buttons go into the tools bar at the lower right of the table area.
        homeLoanCalculator = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/loanCalculator.png"))));
        calculator = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/calculator.png"))));

        // The controller is created only after every field above is assigned, so any getter called
        // while it is being built returns a real component rather than null; the layout is
        // assembled afterwards, so at that moment the components are not yet inside this panel.
        propertyController = new PropertyController(this);
        setLayout();
    }

    /**
     * No-argument private method, separate from JPanel's setLayout(LayoutManager), which it calls
     * on its first line; it runs only from the constructor, and a second call would add extra
     * toolbar separators and second JScrollPane wrappers.
     */
    private void setLayout() {
        setLayout(new BorderLayout());
        // add with no constraint places the split pane in the BorderLayout centre, so it fills the
        // whole view.
        add(splitPane);

        //Search Panel
        splitPane.setLeftComponent(leftPanel);
        leftPanel.setLayout(new BorderLayout());
        // add(String, Component) passes the string as the BorderLayout constraint, so "North" acts
        // like BorderLayout.NORTH; this relies on the BorderLayout set on the line above.
        leftPanel.add("North", filterBasePanel);
        filterBasePanel.setLayout(new BorderLayout());
        filterBasePanel.add("North", filterToolBar);
        filterToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
        filterToolBar.add(new JLabel("Search by"));
        filterToolBar.add(searchCb);

        filterBasePanel.add(filterPanel);
        // BoxLayout on the Y axis stacks the filter fields in one column in the order they are
        // added, and hidden ones take no space.
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
        filterPanel.add(addressTf);
        filterPanel.add(locationTf);
        filterPanel.add(cityTf);
        filterPanel.add(pinTf);
        filterPanel.add(depositFromTf);
        filterPanel.add(depositTo);
        filterPanel.add(rentFromTf);
        filterPanel.add(rentTo);
        filterPanel.add(priceFrom);
        filterPanel.add(priceTo);
        filterPanel.add(commentsTf);
        filterPanel.add(additionalInfoTf);
        filterPanel.add(selectedContactName);
        filterPanel.add(chooseContactSearchBtn);

        // The Search button sits South in filterBasePanel, below the column of filter fields.
        filterBasePanel.add("South", filterDownToolBar);
        filterDownToolBar.add(searchBtn);

        // The notification pane takes the centre of the left panel, between the search block above
        // and the filter combo boxes below, and gets whatever height is left.
        leftPanel.add(new JScrollPane(notificationEditorPanel));

        // The two filter combo boxes are stacked vertically at the bottom of the left side.
        leftPanel.add("South", downFiltersPanel);
        downFiltersPanel.setLayout(new BoxLayout(downFiltersPanel, BoxLayout.Y_AXIS));
        downFiltersPanel.add(offeredTypeFilterCb);
        downFiltersPanel.add(furnishingStatusFilterCb);

        //property data panel
        splitPane.setRightComponent(rightPanel);
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add("North", topToolBar);
        // Separators group the buttons: newBtn, updRBtn and delBtn; then newGBtn, updGBtn and
        // delGBtn; then rent and sell; then documents, history, chart and refresh.
        topToolBar.add(newBtn);
        topToolBar.add(updRBtn);
        topToolBar.add(delBtn);
        topToolBar.addSeparator();
        topToolBar.add(newGBtn);
        topToolBar.add(updGBtn);
        topToolBar.add(delGBtn);
        topToolBar.addSeparator();
        topToolBar.add(propertyOnRentBtn);
        topToolBar.add(sellOfAssetBtn);
        topToolBar.addSeparator();
        topToolBar.add(manageDocumentBtn);
        topToolBar.add(propertyHistoryBtn);
        topToolBar.add(showPieChartBtn);
        topToolBar.add(refBtn);
        // The group combo box sits last in the top toolbar, after the refresh button.
        topToolBar.add(groupList);

        rightPanel.add(rightDataPanel);
        rightDataPanel.setLayout(new BorderLayout(2,2));
        // Wrapping the table in a JScrollPane also shows its column header row, which a bare
        // JTable added to a panel does not display.
        rightDataPanel.add(new JScrollPane(table));
        rightDataPanel.add("South", filterDataPanel);

        // The checkbox strip goes West and the calculator bar East in the BorderLayout set on
        // filterDataPanel in the constructor.
        filterDataPanel.add("West", filterDataToolBar);
        filterDataToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
        // Checkboxes flow left to right in this order, with separators on both sides of "Renewal
        // due".
        filterDataToolBar.add(rentCB);
        filterDataToolBar.add(sellCB);
        filterDataToolBar.add(onRentCB);
        filterDataToolBar.addSeparator();
        filterDataToolBar.add(pendingForRenewal);
        filterDataToolBar.addSeparator();
        filterDataToolBar.add(notForRentAndSell);
        filterDataToolBar.add(alreadyAvailableCheckBox);
        filterDataToolBar.add(availableWithinCheckBox);
        filterDataToolBar.add(availableWithinTextField);

        filterDataPanel.add("East", propertyToolsBar);
        // The FlowLayout set here arranges the two calculator buttons in a row, aligned to the
        // right.
        propertyToolsBar.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));

        propertyToolsBar.add(homeLoanCalculator);
        propertyToolsBar.add(calculator);

        rightPanel.add("South", statusToolBar);
        // BorderLayout keeps the paging controls on the West side while the statistics scroll pane
        // stretches across the rest of the strip.
        statusToolBar.setLayout(new BorderLayout());
        statusToolBar.add("West", statusPanel);
        statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
        // These zoom buttons carry no action here; the Ctrl key bindings on the table are tied to
        // ZoomAction separately.
        statusPanel.add(zoomOutBtn);
        statusPanel.add(zoomInBtn);
        statusPanel.add(prevButton);
        statusPanel.add(pageLabel);
        statusPanel.add(nextButton);

        // The statistics panel sits in a scroll pane, so text wider than the strip can be
        // scrolled.
        statusToolBar.add(new JScrollPane(statisticsPanel));
        statisticsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        statisticsPanel.add(statisticsLabel);
        statisticsPanel.add(pendingForRenewalLabel);
    }

    // Getter method to return the new property button.
    public JButton getNewBtn() {
        // Like every component getter in this class, it returns the live component itself, so
        // listeners, text or visibility set by a caller act on what is on screen.
        return newBtn;
    }

    public JButton getNewGBtn() {
        return newGBtn;
    }
    public JButton getUpdRBtn() {
        return updRBtn;
    }

    public JButton getUpdGBtn() {
        return updGBtn;
    }

    public JButton getDelBtn() {
        return delBtn;
    }

    public JButton getDelGBtn() {
        return delGBtn;
    }

    public JTable getTable() {
        return table;
    }

    public JComboBox getGroupList() {
        return groupList;
    }

    // Getter method to return the table model used in the property table.
    public DefaultTableModel getDefaultTableModel() {
        // The same model instance the table displays, so clearing or adding rows here updates the
        // table directly.
        return defaultTableModel;
    }

    // Getter method to return the combo box used for selecting search criteria.
    public JComboBox getSearchCb() {
        return searchCb;
    }

    // Getter method to return the search button.
    public JButton getSearchBtn() {
        return searchBtn;
    }

    // Getter method to return the text field for address filter.
    public JTextField getAddressTf() {
        return addressTf;
    }

    // Getter method to return the text field for location filter.
    public JTextField getLocationTf() {
        return locationTf;
    }

    public JTextField getCityTf() {
        return cityTf;
    }

    public JTextField getPinTf() {
        return pinTf;
    }

    // Getter method to return the text field for the minimum deposit filter.
    public JTextField getDepositFromTf() {
        return depositFromTf;
    }

    // Getter method to return the text field for the maximum deposit filter.
    public JTextField getDepositTo() {
        return depositTo;
    }

    // Getter method to return the text field for the minimum rent filter.
    public JTextField getRentFromTf() {
        return rentFromTf;
    }

    // Getter method to return the text field for the maximum rent filter.
    public JTextField getRentTo() {
        return rentTo;
    }

    // Getter method to return the filter panel containing search filters.
    public JPanel getFilterPanel() {
        return filterPanel;
    }

    // Getter method to return the selection model used for tracking selected rows in the table.
    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public JTextField getCommentsTf() {
        return commentsTf;
    }

    public JButton getPropertyOnRentBtn() {
        return propertyOnRentBtn;
    }

    public JCheckBox getRentCB() {
        return rentCB;
    }

    public JCheckBox getSellCB() {
        return sellCB;
    }

    public JCheckBox getOnRentCB() {
        return onRentCB;
    }

    public JButton getSellOfAssetBtn() {
        return sellOfAssetBtn;
    }

    public JButton getPropertyHistoryBtn() {
        return propertyHistoryBtn;
    }

    public JButton getRefBtn() {
        return refBtn;
    }

    public JLabel getStatisticsLabel() {
        return statisticsLabel;
    }

    public JLabel getPendingForRenewalLabel() {
        return pendingForRenewalLabel;
    }

    public JCheckBox getNotForRentAndSell() {
        return notForRentAndSell;
    }

    public JTextField getPriceFrom() {
        return priceFrom;
    }

    public JTextField getPriceTo() {
        return priceTo;
    }

    public JComboBox getOfferedTypeFilterCb() {
        return offeredTypeFilterCb;
    }

    public JComboBox getFurnishingStatusFilterCb() {
        return furnishingStatusFilterCb;
    }

    public JButton getChooseContactSearchBtn() {
        return chooseContactSearchBtn;
    }

    public JLabel getSelectedContactName() {
        return selectedContactName;
    }

    /**
     * Returns 0 when no contact id has been set yet.
     */
    public int getSelectedContactId() {
        return selectedContactId;
    }

    public void setSelectedContactId(int selectedContactId) {
        this.selectedContactId = selectedContactId;
    }

    public JButton getZoomInBtn() {
        return zoomInBtn;
    }

    public JButton getZoomOutBtn() {
        return zoomOutBtn;
    }

    public JCheckBox getPendingForRenewal() {
        return pendingForRenewal;
    }

    public JMenuItem getUpdatePopupMenu() {
        return updatePopupMenu;
    }

    public JMenuItem getDeletePopupMenu() {
        return deletePopupMenu;
    }

    public JMenuItem getNewPopupMenu() {
        return newPopupMenu;
    }

    public JMenuItem getRefPopupMenu() {
        return refPopupMenu;
    }

    public JMenuItem getManageSellPopupMenu() {
        return manageSellPopupMenu;
    }

    public JMenuItem getManageRentPopupMenu() {
        return manageRentPopupMenu;
    }

    public JMenuItem getHistoryPopupMenu() {
        return historyPopupMenu;
    }

    public JMenuItem getAgentDetailsPopupMenu() {
        return agentDetailsPopupMenu;
    }

    public JMenuItem getOwnerDetailsPopupMenu() {
        return ownerDetailsPopupMenu;
    }

    public JMenuItem getTenantDetailsPopupMenu() {
        return tenantDetailsPopupMenu;
    }

    public JButton getShowPieChartBtn() {
        return showPieChartBtn;
    }

    public JMenuItem getShowChartPopupMenu() {
        return showChartPopupMenu;
    }

    public PropertyController getPropertyController() {
        return propertyController;
    }

    public JMenuItem getManageDocumentPopupMenu() {
        return manageDocumentPopupMenu;
    }

    public JButton getManageDocumentBtn() {
        return manageDocumentBtn;
    }

    public JButton getCalculator() {
        return calculator;
    }

    public JButton getHomeLoanCalculator() {
        return homeLoanCalculator;
    }

    public JEditorPane getNotificationEditorPanel() {
        return notificationEditorPanel;
    }

    /**
     * Starts at 1; setCurrentPage accepts any int without checking it against totalRecords or the
     * page size.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Always 50, the value of the final PAGE_SIZE field.
     */
    public int getPAGE_SIZE() {
        return PAGE_SIZE;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * Stores the count as given; nothing in the view derives the page label or the button states
     * from it.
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

    public JCheckBox getAlreadyAvailableCheckBox() {
        return alreadyAvailableCheckBox;
    }

    public JCheckBox getAvailableWithinCheckBox() {
        return availableWithinCheckBox;
    }

    public NumberTextField getAvailableWithinTextField() {
        return availableWithinTextField;
    }

    public JTextField getAdditionalInfoTf() {
        return additionalInfoTf;
    }

    // Custom cell renderer
    public static class CellBorderRenderer extends DefaultTableCellRenderer {
        /**
         * Paints each cell with a thin blue line border and a background chosen per row: a
         * selected row takes the selection blue; otherwise an ON RENT row whose contract has not
         * expired is light green, any row whose contract has expired is light red, and the rest
         * use the table background. Column 1 is centred, columns 5 to 8 are right-aligned and all
         * others left-aligned.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new border object is created for every cell painted; its colour matches the
            // selection background set below.
            Border border = BorderFactory.createLineBorder(new Color(90,168,204));

            // DefaultTableCellRenderer returns itself from this call, so comp and this are the
            // same label, and the setBackground and setHorizontalAlignment calls below style the
            // returned component.
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);

            // Column 11 ("isContactExpired") is read by model index, so every row must hold a
            // non-null Boolean there. Unboxing anything else fails while painting. The index stays
            // valid even when the user reorders columns in the view.
            int modelRow = table.convertRowIndexToModel(row);
            // Status at model column 4 is then cast to String; a null status just fails the "ON
            // RENT" match. For example, an unselected row with status ON RENT and this flag true
            // is light red, because the green branch needs the flag false. Every branch sets a
            // colour because DefaultTableCellRenderer keeps the last setBackground value as its
            // unselected colour, so the one shared renderer would otherwise carry a row's colour
            // onto the next row.
            boolean isContractExpired = (boolean) table.getModel().getValueAt(modelRow, 11);

            // Get the "Rent Status" value from the table
            String rentStatus = (String) table.getModel().getValueAt(modelRow, 4);

            // Check if the row is selected
            if (isSelected) {
                // Set the selected row's background color to lightblue
                setBackground(new Color(90, 168, 204));
            } else {
                // Check the rent status and apply the color accordingly
                if ("ON RENT".equals(rentStatus) && !isContractExpired) {
                    // Set the row's background color to green
                    setBackground(new Color(212, 237, 218, 255)); // Light green
                } else if (isContractExpired) {
                    // Set the row's background color to light red
                    setBackground(new Color(248, 215, 218, 255)); // Light red
                } else {
                    // Reset the background color for other rows
                    setBackground(table.getBackground());
                }
            }

            // Alignment is keyed on the view column index, and the default branch resets it
            // because this single renderer instance keeps whatever alignment the previous cell
            // left; in the default order 1 is Date and 5 to 8 are the area and money columns.
            switch (column) {
                case 1:
                    setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                case 5, 6, 7, 8:
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                default:
                    setHorizontalAlignment(SwingConstants.LEFT);
            }

            // The returned component is this renderer, now carrying the border, background and
            // alignment chosen above for this one cell.
            return comp;
        }
    }
}
