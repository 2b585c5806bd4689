/*
 * Builds the Swing windows for recording a property that is let out on rent. These are a modal
 * main dialog for the rental terms, a payment tracker with deposit and rent tabs, editor dialogs
 * for a single payment and a single deposit, a termination dialog and a rent-revision table. The
 * constructor creates the widgets, places them all through setLayout, and only then passes itself
 * to a new PropertyOnRentController, so every widget already exists and sits in its panel when
 * that call runs. Outside code reaches the widgets and the int ids through the getters and
 * setters; no button or menu item here is given a listener. Three tables share one renderer class
 * that picks cell alignment from the table's column count.
 */
package com.talrotia.bhardwaj.view.property;

import com.talrotia.bhardwaj.controller.property.PropertyOnRentController;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.NumberToWordsConverter;
import com.talrotia.bhardwaj.utility.ZoomAction;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Keeps most components of the rent screens as fields so they can be handed out through getters.
 * The seven int fields (three contact ids, property id, rental id, payment and deposit tracker
 * ids) are plain state. Each starts at 0 and changes only through its setter.
 */
public class PropertyOnRent {

    /**
     * Public, and also returned by getDio. Field initializers run before the constructor body, so
     * LoginView.frame is read at the moment a PropertyOnRent is created and becomes the owner of
     * this modal dialog. Changing LoginView.frame later does not move the dialog to a new owner.
     */
    public JDialog dio = new JDialog(LoginView.frame, "Manage property - RENT", true);
    private final JToolBar topToolBar;
    private final JRadioButton self;
    private final JRadioButton others;
    private final JPanel basePanel = new JPanel();
    private final JPanel componentBasePanel = new JPanel(new GridBagLayout());
    private final JTextField dateTf;
    private final JTextField ownerTf;
    private final JTextField rentedByTf;
    private final JTextField tenantTf;
    private final NumberTextField depositTf;
    private final NumberTextField rentTf;
    private final NumberTextField brokerageTf;
    private final NumberTextField tenureInMonthsTf;
    private final JButton rentConditionsBtn;
    /**
     * Contact ids for the owner, the tenant and the rented-by party. No method here picks a
     * contact, so each stays 0 until outside code calls the matching setter.
     */
    private int ownerContactId;
    private int tenantContactId;
    private int rentedByContactId;

    /**
     * Ids of the property and of its rental record. Both are 0 until set through setPropertyId and
     * setPropOnRentId, and nothing in this class reads them itself.
     */
    private int propertyId;
    private int propOnRentId;
    private final JLabel tenureEndDateLabel;
    private final JButton dateBtn;
    private final JButton ownerContactBtn;
    private final JButton tenantContactBtn;
    private final JButton rentedByContactBtn;
    private JPanel tbBasePanel;
    private final JButton renewalBtn;
    private final JButton terminateBtn;
    private final JButton paymentTrackerBtn;
    private final JButton saveBtn;
    private final JButton updateBtn;
    private final JButton closeBtn;

    /**
     * Child of dio made with the two-argument JDialog constructor, so it is non-modal. It holds
     * the deposit and rent tabs, and is sized and centred in the constructor rather than packed.
     */
    private final JDialog paymentTrackerDio;
    private final JPanel paymentTrackerPanel;
    private final JToolBar paymentTrackerTb;
    private final JButton createPaymentBtn;
    private final JButton updatePaymentBtn;
    private final JButton deletePaymentBtn;
    private final JButton statisticsPaymentBtn;

    private final JMenuItem addPopupMenu;
    private final JMenuItem updatePopupMenu;
    private final JMenuItem deletePopupMenu;
    private final JMenuItem refPopupMenu;
    private final JMenuItem statisticPopupMenu;

    /**
     * Model behind the rent payments table. Its eight columns end with paymentTrackerId at index
     * 7, which is hidden from view but still present in each row of the model.
     */
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final ListSelectionModel selectionModel;
    private final JPanel statusToolBarBasePanel;
    private final JToolBar rentStatusTb;
    private final JButton zoomInBtn;
    private final JButton zoomOutBtn;

    private final JTabbedPane mainTabs;
    private final JPanel rentBasePanel;
    private final JPanel depositBasePanel;

    private final JToolBar depositTrackerTb;
    private final JButton createDepositBtn;
    private final JButton updateDepositBtn;
    private final JButton deleteDepositBtn;
    private final DefaultTableModel defaultDepositTableModel;
    private final JTable depositTable;
    private final JMenuItem addDepositPopupMenu;
    private final JMenuItem updateDepositPopupMenu;
    private final JMenuItem deleteDepositPopupMenu;
    private final ListSelectionModel selectionDepositModel;
    private final JToolBar depositStatusTb;
    private final JButton depositZoomInBtn;
    private final JButton depositZoomOutBtn;
    private final JLabel partyDetailsLabel;

    /**
     * Editor for one rent payment, owned by the payment tracker. It carries Save, Update and Close
     * buttons; which of Save or Update applies is left to outside code.
     */
    private final JDialog managePaymentDio;
    private final JPanel managePaymentBasePanel;
    private final JPanel managePaymentPanel;
    private final GridBagConstraints managePaymentGbc;
    // elements
    private final JComboBox paymentMonthsAndYearCb;
    private final JComboBox modeOfPaymentCb;
    private final JTextField paymentDateTf;
    private final JTextField amountReferenceTf;
    private final NumberTextField amountTf;
    private final JButton paymentDateBtn;
    private final JTextArea comments;
    private final JToolBar managePaymentTb;
    private final JButton savePaymentTbBtn;
    private final JButton updatePaymentTbBtn;
    private final JButton cancelPaymentTbBtn;

    /**
     * Editor for one deposit entry, built like the payment editor but without a month-year choice.
     */
    private final JDialog manageDepositDio;
    private final JPanel manageDepositBasePanel;
    private final JPanel manageDepositPanel;
    private GridBagConstraints manageDepositGbc;
    private final JComboBox modeOfDepositCb;
    private final JTextField depositDateTf;
    private final JTextField depositAmountReferenceTf;
    private final NumberTextField depositAmountTf;
    private final JButton depositDateBtn;
    private final JTextArea depositComments;
    private final JToolBar manageDepositTb;
    private final JButton saveDepositTbBtn;
    private final JButton updateDepositTbBtn;
    private final JButton cancelDepositTbBtn;

    /**
     * Collects the termination date, the deposit refund and the property's next status. Its status
     * combo is filled in the constructor; the refund mode combo is left empty here.
     */
    private final JDialog terminationDialog;
    private final JPanel terminationBasePanel;
    private final JPanel terminationPanel;
    private GridBagConstraints terminationGbc;
    // elements
    private final JTextField depositRefundDate;
    private final JTextField depositRefundReference;
    private final JComboBox depositRefundMode;
    private final NumberTextField depositRefundAmount;
    private final JTextArea terminationReasonTextArea;
    private final JComboBox newPropertyStatusCb;
    private final JToolBar terminationToolBar;
    private final JTextField terminationDateTf;
    private final JButton terminationDateBtn;
    private final JButton depositRefundDateBtn;
    private final JButton terminationSave;
    private final JButton terminationCancel;

    /**
     * Ids for payment and deposit records. They start at 0 and change only through
     * setPaymentTrackerId and setDepositTrackerId.
     */
    private int paymentTrackerId;
    private int depositTrackerId;

    /**
     * Window for rent revisions: a months field with a Calculate button on top, then a table whose
     * visible columns are Sno, Start Month, End Month and Rent. Only Rent accepts edits.
     */
    private final JDialog rentConditionDialog;
    private final JPanel rentConditionBasePanel;
    private final JToolBar rentConditionTopToolBar;
    private final NumberTextField rentChangeInMonthsTf;
    private final JButton calculate;
    private final JButton closeRentBtn;
    private final DefaultTableModel rentChangeModel;
    private final JTable rentChangeTable;
    private final JToolBar rentChangeStatusToolBar;
    private final JPanel rentChangeStatusPanel;
    private final JButton rentChangeZoomIn;
    private final JButton rentChangeZoomOut;
    private final JLabel rentChangesNote;

    /**
     * Shared constraints for the main form. GridBagLayout copies the constraints object on each
     * add, so setting gridx and gridy again before the next add does not move components already
     * placed.
     */
    private GridBagConstraints gbc = new GridBagConstraints();

    /**
     * Builds every widget, then calls setLayout to place them, then creates the controller with
     * this view. setLayout must follow the field assignments because it adds those fields to
     * panels. The controller comes last, so whatever it reaches through a getter already exists
     * and has its parent.
     */
    public PropertyOnRent() {
        // Two pixels of padding on each side of every main-form cell. The payment, deposit and
        // termination forms use the same 2-pixel insets on their own constraints.
        gbc.insets = new Insets(2, 2, 2, 2);

        topToolBar = UIFactory.createGradientToolBar();
        topToolBar.setFloatable(false);
        // Direct starts selected. With both buttons in one ButtonGroup, selecting one clears the
        // other.
        self = new JRadioButton("Direct", true);
        others = new JRadioButton("Indirect");

        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(self);
        btnGroup.add(others);

        // label
        tenureEndDateLabel = new JLabel();

        // text field
        dateTf = new JTextField(20);
        tenantTf = new JTextField(20);
        ownerTf = new JTextField(20);
        rentedByTf = new JTextField(10);

        // Start date, tenant and owner can't be typed into, so only code holding them through
        // getDateTf, getTenantTf or getOwnerTf changes their text.
        dateTf.setEditable(false);
        tenantTf.setEditable(false);
        ownerTf.setEditable(false);
        rentedByTf.setEditable(false);
        // The rented-by field, and its contact button below, start hidden in the top toolbar
        // beside the Direct/Indirect choice. Nothing in this class shows them again, so any switch
        // back to visible happens through getRentedByTf and getRentedByContactBtn.
        rentedByTf.setVisible(false);

        // Number Text Field
        depositTf = new NumberTextField(12);
        rentTf = new NumberTextField(12);
        brokerageTf = new NumberTextField(12);
        tenureInMonthsTf = new NumberTextField(4);

        // size fix
        depositTf.setPreferredSize(new Dimension(230, 32));
        rentTf.setPreferredSize(new Dimension(230, 32));
        brokerageTf.setPreferredSize(new Dimension(230, 32));
        tenureInMonthsTf.setPreferredSize(new Dimension(230, 32));

        // buttons
        dateBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        ownerContactBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/contact.png"))));
        tenantContactBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/contact.png"))));
        rentedByContactBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/contact.png"))));
        rentedByContactBtn.setVisible(false);
        rentConditionsBtn =
                new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/conditions-s.png"))));

        // tool bar buttons
        tbBasePanel = UIFactory.createGradientPanel();
        renewalBtn = new JButton("Renewal", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/renewal.png"))));
        terminateBtn = new JButton("Terminate", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/terminate.png"))));
        paymentTrackerBtn = new JButton("Payments", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/pay.png"))));
        saveBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        updateBtn =
                new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        closeBtn = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));

        // Owned by the main dialog, so it stays above dio and is disposed along with it.
        paymentTrackerDio = new JDialog(dio, "Payment Tracker");
        paymentTrackerPanel = new JPanel();
        paymentTrackerTb = UIFactory.createGradientToolBar();
        paymentTrackerTb.setFloatable(false);

        createPaymentBtn = new JButton("Create", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/new.png"))));
        updatePaymentBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/update.png"))));
        deletePaymentBtn = new JButton("Delete", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/delete.png"))));
        statisticsPaymentBtn = new JButton("Statistics", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/bar-chart.png"))));

        // Update, Delete and Statistics start disabled, leaving only Create usable on an empty
        // table. No code here enables them, so that is left to outside code.
        updatePaymentBtn.setEnabled(false);
        deletePaymentBtn.setEnabled(false);
        statisticsPaymentBtn.setEnabled(false);

        mainTabs = new JTabbedPane();
        // Right-to-left orientation changes where the tabs are drawn, not their indexes. The
        // indexes still follow the order of the addTab calls in setLayout.
        mainTabs.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        rentBasePanel = new JPanel();
        // Indexes relied on below: 0 is Sno, 5 is Amount (words in the tooltip, right-aligned by
        // the renderer), and 7 is the hidden paymentTrackerId.
        Object[] columns = {"Sno", " Payment Date", "Month-year", "Payment mode", "Reference", "Amount", "Comments",
                "paymentTrackerId"};
        // Starts with zero rows. Rows are added by whoever holds the model through
        // getDefaultTableModel.
        defaultTableModel = new DefaultTableModel(columns, 0);
        // Overrides the tooltip so that hovering a cell shows its full text, and hovering the
        // Amount column shows the amount written out in Indian-style words.
        table = new JTable(defaultTableModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);

                // rowAtPoint and columnAtPoint return -1 when the point is outside any cell, for
                // example below the last row, and then no tooltip is shown.
                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);

                    // amount column shows the value in words
                    if (colIndex == 5) {
                        return value != null ? NumberToWordsConverter
                                .convertToIndianWords(Integer.parseInt(AppUtility.removeCurrencyAndCommas(value.toString()))) : null;
                    } else {
                        return value != null ? value.toString() : null;
                    }
                }

                return null;
            }
        };
        // Single selection means the selection model never holds more than one row index, so a
        // listener on it deals with one row at a time.
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel = table.getSelectionModel();

        // Registered for Object.class. DefaultTableModel reports Object for every column, so this
        // one renderer paints every cell of the table.
        table.setDefaultRenderer(Object.class, new CellBorderRenderer());

        // These preferred widths only set starting proportions. AUTO_RESIZE_ALL_COLUMNS then
        // stretches or shrinks every column as the table's width changes. Column 7 is pinned to
        // zero width below.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(200);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        table.getColumnModel().getColumn(6).setPreferredWidth(150);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+= and Ctrl+- work anywhere in the window holding the
        // table, not only when the table has focus. The strings only link the InputMap to the
        // ActionMap entries on the next lines and must match them exactly.
        InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");

        // ZoomAction gets true for zoom in and false for zoom out, together with the table it acts
        // on.
        table.getActionMap().put("zoom in", new ZoomAction(true, table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));

        // making payment tracker id column invisible
        table.getColumnModel().getColumn(7).setWidth(0);
        table.getColumnModel().getColumn(7).setMinWidth(0);
        table.getColumnModel().getColumn(7).setMaxWidth(0);

        // Removing the Object editor leaves every column without one. DefaultTableModel reports
        // Object for all columns and the editor lookup finds nothing further up the class chain,
        // so a double-click starts no edit.
        table.setDefaultEditor(Object.class, null);

        // Menu order is New, Update, Delete, a separator, Statistics, a separator, Refresh. Here
        // the items get only labels and icons.
        JPopupMenu popupMenu = new JPopupMenu();
        addPopupMenu = new JMenuItem("New Record",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        updatePopupMenu = new JMenuItem("Update Record",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deletePopupMenu = new JMenuItem("Delete Record",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        refPopupMenu = new JMenuItem("Refresh",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
        statisticPopupMenu = new JMenuItem("Statistics",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/bar-chart-s.png"))));

        popupMenu.add(addPopupMenu);
        popupMenu.add(updatePopupMenu);
        popupMenu.add(deletePopupMenu);
        popupMenu.addSeparator();
        popupMenu.add(statisticPopupMenu);
        popupMenu.addSeparator();
        popupMenu.add(refPopupMenu);

        // setting disabled
        updatePopupMenu.setEnabled(false);
        deletePopupMenu.setEnabled(false);
        statisticPopupMenu.setEnabled(false);

        // setComponentPopupMenu makes Swing show the menu on the platform's popup trigger over the
        // table, without a mouse listener written here.
        table.setComponentPopupMenu(popupMenu);

        // This panel holds the party details label at the foot of the whole tracker, below both
        // tabs. rentStatusTb holds the zoom buttons inside the Rent tab only.
        statusToolBarBasePanel = new JPanel();
        rentStatusTb = UIFactory.createGradientToolBar();
        rentStatusTb.setFloatable(false);
        // zoom buttons
        zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));

        depositBasePanel = new JPanel();
        depositTrackerTb = UIFactory.createGradientToolBar();
        depositTrackerTb.setFloatable(false);
        createDepositBtn = new JButton("Create", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/new.png"))));
        updateDepositBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/update.png"))));
        deleteDepositBtn = new JButton("Delete", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/delete.png"))));
        updateDepositBtn.setEnabled(false);
        deleteDepositBtn.setEnabled(false);

        // Seven columns: 0 is Sno, 4 is Amount, and 6 is the hidden depositTrackerId. There is no
        // Month-year column, so Amount sits one place left of where it is in the rent table.
        Object[] depositColumns = new Object[]{"Sno", " Payment Date", "Payment mode", "Reference", "Amount", "Comments",
                "depositTrackerId"};
        defaultDepositTableModel = new DefaultTableModel(depositColumns, 0);
        // Same tooltip rule as the rent table, but the conversion to words is on column 4, this
        // table's Amount column.
        depositTable = new JTable(defaultDepositTableModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);

                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);

                    // amount column shows the value in words
                    if (colIndex == 4) {
                        return value != null ? NumberToWordsConverter
                                .convertToIndianWords(Integer.parseInt((AppUtility.removeCurrencyAndCommas(value.toString())))) :
                                null;
                    } else {
                        return value != null ? value.toString() : null;
                    }
                }

                return null;
            }
        };
        depositTable.setRowSelectionAllowed(true);
        depositTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionDepositModel = depositTable.getSelectionModel();

        depositTable.setDefaultRenderer(Object.class, new CellBorderRenderer());

        depositTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        depositTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        depositTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        depositTable.getColumnModel().getColumn(3).setPreferredWidth(200);
        depositTable.getColumnModel().getColumn(4).setPreferredWidth(100);
        depositTable.getColumnModel().getColumn(5).setPreferredWidth(150);

        depositTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        InputMap imDeposit = depositTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        imDeposit.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        imDeposit.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");

        depositTable.getActionMap().put("zoom in", new ZoomAction(true, depositTable));
        depositTable.getActionMap().put("zoom out", new ZoomAction(false, depositTable));

        // making deposit tracker id column invisible
        depositTable.getColumnModel().getColumn(6).setWidth(0);
        depositTable.getColumnModel().getColumn(6).setMinWidth(0);
        depositTable.getColumnModel().getColumn(6).setMaxWidth(0);

        depositTable.setDefaultEditor(Object.class, null);

        // Only New, Update and Delete; this menu has no Statistics or Refresh item.
        JPopupMenu popupDepositMenu = new JPopupMenu();
        addDepositPopupMenu = new JMenuItem("New Record",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        updateDepositPopupMenu = new JMenuItem("Update Record",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deleteDepositPopupMenu = new JMenuItem("Delete Record",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));

        popupDepositMenu.add(addDepositPopupMenu);
        popupDepositMenu.add(updateDepositPopupMenu);
        popupDepositMenu.add(deleteDepositPopupMenu);
        popupDepositMenu.addSeparator();

        depositTable.setComponentPopupMenu(popupDepositMenu);

        depositStatusTb = UIFactory.createGradientToolBar();
        depositStatusTb.setFloatable(false);
        // zoom buttons
        depositZoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        depositZoomOutBtn =
                new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));

        // Right-aligned label at the foot of the payment tracker, enlarged to 16 points and drawn
        // in an opaque blue. It starts empty and is filled through getPartyDetailsLabel.
        partyDetailsLabel = new JLabel("", SwingConstants.RIGHT);
        partyDetailsLabel.setFont(partyDetailsLabel.getFont().deriveFont(16f));
        partyDetailsLabel.setForeground(new Color(63, 151, 255, 255));

        // The tracker gets a fixed 850 by 420 size and is not packed in this class, so this size
        // stands until something else changes it.
        paymentTrackerDio.setSize(850, 420);
        AppUtility.setDialogLocationInCenter(paymentTrackerDio);

        // Owned by the payment tracker and created non-modal, so the tracker window stays usable
        // while this editor is open.
        managePaymentDio = new JDialog(paymentTrackerDio, "Manage rent details");
        managePaymentBasePanel = new JPanel();
        managePaymentGbc = new GridBagConstraints();
        managePaymentGbc.insets = new Insets(2, 2, 2, 2);

        managePaymentPanel = new JPanel(new GridBagLayout());

        // elements
        paymentMonthsAndYearCb = new JComboBox();
        modeOfPaymentCb = new JComboBox();
        paymentMonthsAndYearCb.setPreferredSize(new Dimension(150, 35));
        modeOfPaymentCb.setPreferredSize(new Dimension(150, 35));
        amountReferenceTf = new JTextField(32);
        amountTf = new NumberTextField(10);
        amountTf.setPreferredSize(new Dimension(187, 32));
        paymentDateTf = new JTextField(16);
        paymentDateBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        // Four rows by 32 columns. Line and word wrapping keep long notes inside that width, and
        // the scroll pane added in setLayout scrolls vertically once they run past four lines.
        comments = new JTextArea(4, 32);
        comments.setLineWrap(true);
        comments.setWrapStyleWord(true);

        managePaymentTb = UIFactory.createGradientToolBar();
        managePaymentTb.setFloatable(false);
        savePaymentTbBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/save.png"))));
        updatePaymentTbBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/update-s.png"))));
        cancelPaymentTbBtn = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass()
                .getResource("/pictures/close-s.png"))));

        // Also owned by the payment tracker, not by a tab, so both single-record editors open as
        // separate windows above the tracker.
        manageDepositDio = new JDialog(paymentTrackerDio, "Manage deposit details");
        manageDepositBasePanel = new JPanel();
        manageDepositPanel = new JPanel(new GridBagLayout());

        modeOfDepositCb = new JComboBox();
        modeOfDepositCb.setPreferredSize(new Dimension(150, 35));
        depositAmountReferenceTf = new JTextField(30);
        depositAmountTf = new NumberTextField(10);
        depositAmountTf.setPreferredSize(new Dimension(160, 32));
        depositDateTf = new JTextField(13);
        depositDateBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        // The 35 columns given here are replaced by 30 on the next line, so the area's preferred
        // width is based on 30.
        depositComments = new JTextArea(4, 35);
        depositComments.setColumns(30);
        depositComments.setLineWrap(true);
        depositComments.setWrapStyleWord(true);

        manageDepositTb = UIFactory.createGradientToolBar();
        manageDepositTb.setFloatable(false);
        saveDepositTbBtn = new JButton("Save",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        updateDepositTbBtn = new JButton("Update",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        cancelDepositTbBtn = new JButton("Close",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));

        // Modal with dio as owner, so while it is open, input to dio and the other windows it
        // blocks waits until this dialog is closed.
        terminationDialog = new JDialog(dio, "Termination Details", true);
        terminationBasePanel = new JPanel();
        terminationGbc = new GridBagConstraints();
        terminationGbc.insets = new Insets(2, 2, 2, 2);

        terminationPanel = new JPanel(new GridBagLayout());

        // elements
        depositRefundDate = new JTextField(12);
        depositRefundDate.setEditable(false);
        depositRefundMode = new JComboBox();
        depositRefundMode.setPreferredSize(new Dimension(150, 35));
        depositRefundReference = new JTextField(12);

        // Refund amount uses NumberTextField with its own 145 by 32 size. The red star on its
        // label marks it as required, but this class checks nothing.
        depositRefundAmount = new NumberTextField(12);
        depositRefundAmount.setPreferredSize(new Dimension(145, 32));
        terminationReasonTextArea = new JTextArea(3, 32);
        terminationReasonTextArea.setColumns(30);
        terminationReasonTextArea.setLineWrap(true);
        terminationReasonTextArea.setWrapStyleWord(true);

        terminationToolBar = UIFactory.createGradientToolBar();
        terminationToolBar.setFloatable(false);
        terminationSave = new JButton("Terminate",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        terminationCancel = new JButton("Cancel",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));

        terminationDateTf = new JTextField(12);
        terminationDateTf.setEditable(false);
        terminationDateBtn =
                new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        depositRefundDateBtn =
                new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        // Items are the enum constant names in this order, so PropertyStatus.valueOf on the
        // selected String gives back the constant. Statuses not listed here can't be chosen.
        newPropertyStatusCb = new JComboBox();
        newPropertyStatusCb.setPreferredSize(new Dimension(150, 35));
        newPropertyStatusCb.addItem(PropertyStatus.FOR_RENT.name());
        newPropertyStatusCb.addItem(PropertyStatus.FOR_SELL.name());
        newPropertyStatusCb.addItem(PropertyStatus.NOT_FOR_RENT_OR_SELL.name());
        newPropertyStatusCb.addItem(PropertyStatus.FOR_RENT_AND_SELL.name());

        // The minimum is set before the pack call in setLayout. Window sizing keeps the packed
        // dialog from going below 410 by 360 even if its preferred size is smaller.
        terminationDialog.setMinimumSize(new Dimension(410, 360));

        rentConditionDialog = new JDialog(dio, "Changes in rent", true);
        rentConditionBasePanel = new JPanel();
        rentConditionTopToolBar = UIFactory.createGradientToolBar();
        rentConditionTopToolBar.setFloatable(false);

        // Two columns wide; this is the field labelled Rent revised (in months), and Calculate
        // sits right after it in the toolbar.
        rentChangeInMonthsTf = new NumberTextField(2);
        calculate = new JButton("Calculate",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/calculate.png"))));
        closeRentBtn = new JButton("Close",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));

        // Starts with no rows. Column 3 is Rent and column 4 is a hidden conditionId. With five
        // columns this table falls into the last branch of CellBorderRenderer, which centres
        // column 0, right-aligns column 4 and left-aligns the rest, Rent included.
        rentChangeModel = new DefaultTableModel(new Object[][]{}, new Object[]{"Sno", "Start Month", "End Month", "Rent",
                "conditionId"});

        // Same tooltip rule as the tracker tables, with the conversion to words on column 3, the
        // Rent column.
        rentChangeTable = new JTable(rentChangeModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);

                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);

                    // rent column shows the value in words
                    if (colIndex == 3) {
                        return value != null ? NumberToWordsConverter
                                .convertToIndianWords(Integer.parseInt(AppUtility.removeCurrencyAndCommas(value.toString()))) : null;
                    } else {
                        return value != null ? value.toString() : null;
                    }
                }

                return null;
            }
        };

        rentChangeTable.setDefaultRenderer(Object.class, new CellBorderRenderer());

        // Only Sno gets a preferred width. This table keeps JTable's default auto-resize mode,
        // unlike the two tracker tables.
        rentChangeTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        // hidden condition id column
        rentChangeTable.getColumnModel().getColumn(4).setWidth(0);
        rentChangeTable.getColumnModel().getColumn(4).setMinWidth(0);
        rentChangeTable.getColumnModel().getColumn(4).setMaxWidth(0);

        // A column's own editor takes priority over the default editor. Sno, Start Month and End
        // Month get editors whose isCellEditable always returns false, so no click or keystroke
        // opens an edit on them.
        TableColumn sNoColumn = rentChangeTable.getColumnModel().getColumn(0);
        sNoColumn.setCellEditor(new DefaultCellEditor(new JTextField()) {
            @Override
            public boolean isCellEditable(EventObject e) {
                return false;
            }
        });

        TableColumn startMonth = rentChangeTable.getColumnModel().getColumn(1);
        startMonth.setCellEditor(new DefaultCellEditor(new JTextField()) {
            @Override
            public boolean isCellEditable(EventObject e) {
                return false;
            }
        });

        TableColumn endMonth = rentChangeTable.getColumnModel().getColumn(2);
        endMonth.setCellEditor(new DefaultCellEditor(new JTextField()) {
            @Override
            public boolean isCellEditable(EventObject e) {
                return false;
            }
        });

        // Rent is the editable column. Its editor wraps a nine-column NumberTextField and accepts
        // any event, so a single click or a typed key starts an edit, not only the double click
        // the note mentions. DefaultCellEditor hands back the field's text, so an edited Rent cell
        // holds a String in the model.
        TableColumn rent = rentChangeTable.getColumnModel().getColumn(3);
        rent.setCellEditor(new DefaultCellEditor(new NumberTextField(9)) {
            @Override
            public boolean isCellEditable(EventObject e) {
                return true;
            }
        });

        // A plain JToolBar, unlike the gradient bars elsewhere. Its BorderLayout, set in
        // setLayout, puts the zoom panel on the west and the red note in the centre.
        rentChangeStatusToolBar = new JToolBar();
        rentChangeStatusToolBar.setFloatable(false);
        rentChangeStatusPanel = UIFactory.createGradientPanel();
        rentChangesNote = new JLabel("Double click on rent and change as per the agreement.", SwingConstants.CENTER);
        rentChangesNote.setForeground(new Color(227, 3, 39, 255));
        rentChangeZoomIn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        rentChangeZoomOut =
                new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));

        // This dialog is not packed, so the 500 by 300 minimum is its opening size.
        rentConditionDialog.setMinimumSize(new Dimension(500, 300));
        AppUtility.setDialogLocationInCenter(rentConditionDialog);

        // Layout runs only after every final field above is assigned. The new controller is not
        // stored in a field here.
        setLayout();
        new PropertyOnRentController(this);
    }

    /**
     * Places the components of all six dialogs. Each grid form reuses one constraints object and
     * sets gridx and gridy before every add; anchor WEST left-aligns cells. Once gridwidth is
     * raised for the full-width rows, it stays raised for every later add in that form.
     */
    private void setLayout() {
        // dio.getContentPane gets basePanel, whose BorderLayout holds the top toolbar in the
        // north, the form in the centre and the button bar in the south.
        dio.getContentPane().add(basePanel);
        basePanel.setLayout(new BorderLayout());

        // toolBar
        basePanel.add(BorderLayout.NORTH, topToolBar);
        topToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        topToolBar.add(new JLabel("Deal closed by :"));
        topToolBar.add(self);
        topToolBar.add(others);
        topToolBar.add(rentedByTf);
        topToolBar.add(rentedByContactBtn);

        // Added without a position, which BorderLayout treats as CENTER.
        basePanel.add(componentBasePanel);

        // Main form grid: column 0 holds Start Date, Owner, Deposit and Tenure, each label above
        // its field. Column 1 holds the date and owner contact buttons, column 2 holds End Date,
        // Tenant, Rent and Brokerage, and column 3 holds the tenant contact and rent conditions
        // buttons.
        gbc.anchor = GridBagConstraints.WEST;

        gbc.gridx = 0;
        gbc.gridy = 0;
        // The red star in the HTML label marks a field shown as required; the label is only text
        // and enforces nothing.
        componentBasePanel.add(new JLabel("<html>Start Date<span style='color: red;'>*</span></html>"), gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        componentBasePanel.add(dateTf, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        componentBasePanel.add(new JLabel("<html>Owner<span style='color: red;'>*</span></html>"), gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        componentBasePanel.add(ownerTf, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        componentBasePanel.add(new JLabel("<html>Deposit<span style='color: red;'>*</span> </html> "), gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        componentBasePanel.add(depositTf, gbc);

        gbc.gridx = 0;
        gbc.gridy = 6;
        componentBasePanel.add(new JLabel("<html>Tenure (in months)<span style='color: red;'>*</span> </html> "), gbc);

        gbc.gridx = 0;
        gbc.gridy = 7;
        componentBasePanel.add(tenureInMonthsTf, gbc);

        // Each button shares the row of the field it serves: the date button sits beside dateTf in
        // row 1 and the owner contact button beside ownerTf in row 3.
        gbc.gridx = 1;
        gbc.gridy = 1;
        componentBasePanel.add(dateBtn, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        componentBasePanel.add(ownerContactBtn, gbc);

        gbc.gridx = 2;
        gbc.gridy = 0;
        componentBasePanel.add(new JLabel("End Date"), gbc);

        // tenureEndDateLabel starts empty under the End Date heading; its text is set through
        // getTenureEndDateLabel.
        gbc.gridx = 2;
        gbc.gridy = 1;
        componentBasePanel.add(tenureEndDateLabel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        componentBasePanel.add(new JLabel("<html>Tenant<span style='color: red;'>*</span> </html> "), gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        componentBasePanel.add(tenantTf, gbc);

        gbc.gridx = 2;
        gbc.gridy = 4;
        componentBasePanel.add(new JLabel("<html>Rent<span style='color: red;'>*</span> </html> "), gbc);

        gbc.gridx = 2;
        gbc.gridy = 5;
        componentBasePanel.add(rentTf, gbc);

        gbc.gridx = 2;
        gbc.gridy = 6;
        componentBasePanel.add(new JLabel("Brokerage"), gbc);

        gbc.gridx = 2;
        gbc.gridy = 7;
        componentBasePanel.add(brokerageTf, gbc);

        // The tenant contact button sits beside tenantTf in row 3, and the rent conditions button
        // beside rentTf in row 5.
        gbc.gridx = 3;
        gbc.gridy = 3;
        componentBasePanel.add(tenantContactBtn, gbc);

        gbc.gridx = 3;
        gbc.gridy = 5;
        componentBasePanel.add(rentConditionsBtn, gbc);

        // ToolBar Buttons
        basePanel.add(BorderLayout.SOUTH, tbBasePanel);
        tbBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));
        tbBasePanel.add(renewalBtn);
        tbBasePanel.add(paymentTrackerBtn);
        tbBasePanel.add(terminateBtn);
        tbBasePanel.add(updateBtn);
        tbBasePanel.add(saveBtn);
        tbBasePanel.add(closeBtn);

        // dio is not packed here. Setting a minimum larger than its current size also grows the
        // window, so it opens at 490 by 360 unless something else resizes it.
        dio.setMinimumSize(new Dimension(490, 360));
        AppUtility.setDialogLocationInCenter(dio);

        // payment tracker details
        paymentTrackerDio.add(paymentTrackerPanel);
        paymentTrackerPanel.setLayout(new BorderLayout());
        paymentTrackerPanel.add(mainTabs);

        // Deposit Details is added first at index 0 and Rent Details second at index 1.
        mainTabs.addTab("Deposit Details",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/details.png"))), depositBasePanel,
                "Manage Deposit");
        mainTabs.addTab("Rent Details",
                new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/details.png"))), rentBasePanel,
                "Manage Rent");

        // Index 1 is Rent Details, so the tracker opens on the rent tab.
        mainTabs.setSelectedIndex(1);

        rentBasePanel.setLayout(new BorderLayout());
        rentBasePanel.add(BorderLayout.NORTH, paymentTrackerTb);
        paymentTrackerTb.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        paymentTrackerTb.add(createPaymentBtn);
        paymentTrackerTb.add(updatePaymentBtn);
        paymentTrackerTb.add(deletePaymentBtn);
        paymentTrackerTb.add(statisticsPaymentBtn);

        // table panel
        rentBasePanel.add(new JScrollPane(table));

        rentBasePanel.add(BorderLayout.SOUTH, rentStatusTb);
        rentStatusTb.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        rentStatusTb.add(zoomOutBtn);
        rentStatusTb.add(zoomInBtn);

        // Added to the tracker panel itself, so the party label stays visible whichever tab is
        // chosen.
        paymentTrackerPanel.add(BorderLayout.SOUTH, statusToolBarBasePanel);
        statusToolBarBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        statusToolBarBasePanel.add(partyDetailsLabel);

        // deposit tracker
        depositBasePanel.setLayout(new BorderLayout());
        depositBasePanel.add(BorderLayout.NORTH, depositTrackerTb);
        depositTrackerTb.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        depositTrackerTb.add(createDepositBtn);
        depositTrackerTb.add(updateDepositBtn);
        depositTrackerTb.add(deleteDepositBtn);

        depositBasePanel.add(new JScrollPane(depositTable));

        depositBasePanel.add(BorderLayout.SOUTH, depositStatusTb);
        depositStatusTb.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        depositStatusTb.add(depositZoomOutBtn);
        depositStatusTb.add(depositZoomInBtn);

        // manage payment details
        managePaymentDio.add(managePaymentBasePanel);

        // Payment form: Date and Amount in column 0, the date button in column 1, Month-Year and
        // Payment Method in column 2. Rows 4 to 7 hold Reference and Comments across the full
        // width.
        managePaymentBasePanel.setLayout(new BorderLayout());
        managePaymentBasePanel.add(managePaymentPanel);

        managePaymentGbc.anchor = GridBagConstraints.WEST;

        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 0;
        managePaymentPanel.add(new JLabel("Date"), managePaymentGbc);

        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 1;
        managePaymentPanel.add(paymentDateTf, managePaymentGbc);
        // Payment date is read-only like the main start date, with paymentDateBtn placed to its
        // right.
        paymentDateTf.setEditable(false);

        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 2;
        managePaymentPanel.add(new JLabel("<html>Amount<span style='color: red;'>*</span></html>"), managePaymentGbc);

        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 3;
        managePaymentPanel.add(amountTf, managePaymentGbc);

        managePaymentGbc.gridx = 1;
        managePaymentGbc.gridy = 1;
        managePaymentPanel.add(paymentDateBtn, managePaymentGbc);

        managePaymentGbc.gridx = 2;
        managePaymentGbc.gridy = 0;
        managePaymentPanel.add(new JLabel("Month-Year"), managePaymentGbc);

        managePaymentGbc.gridx = 2;
        managePaymentGbc.gridy = 1;
        managePaymentPanel.add(paymentMonthsAndYearCb, managePaymentGbc);

        managePaymentGbc.gridx = 2;
        managePaymentGbc.gridy = 2;
        managePaymentPanel.add(new JLabel("Payment Method"), managePaymentGbc);

        managePaymentGbc.gridx = 2;
        managePaymentGbc.gridy = 3;
        managePaymentPanel.add(modeOfPaymentCb, managePaymentGbc);

        // From here gridwidth is 3, so Reference, its field, Comments and the comments area each
        // span columns 0 to 2. Anything added later to this form also spans three columns unless
        // gridwidth is reset.
        managePaymentGbc.gridwidth = 3;
        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 4;
        managePaymentPanel.add(new JLabel("Reference"), managePaymentGbc);

        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 5;
        managePaymentPanel.add(amountReferenceTf, managePaymentGbc);

        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 6;
        managePaymentPanel.add(new JLabel("Comments"), managePaymentGbc);

        managePaymentGbc.gridx = 0;
        managePaymentGbc.gridy = 7;
        managePaymentPanel.add(new JScrollPane(comments), managePaymentGbc);

        managePaymentBasePanel.add(BorderLayout.SOUTH, managePaymentTb);
        managePaymentTb.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        managePaymentTb.add(savePaymentTbBtn);
        managePaymentTb.add(updatePaymentTbBtn);
        managePaymentTb.add(cancelPaymentTbBtn);

        // The minimum is set before pack, so the packed editor is never smaller than 420 by 420.
        managePaymentDio.setMinimumSize(new Dimension(420, 420));
        managePaymentDio.pack();
        AppUtility.setDialogLocationInCenter(managePaymentDio);

        // manage deposit details
        manageDepositDio.add(manageDepositBasePanel);
        manageDepositBasePanel.setLayout(new BorderLayout());
        // This constraints object is created here rather than in the constructor; a final field
        // couldn't be assigned inside this method, so the field isn't final.
        manageDepositGbc = new GridBagConstraints();
        manageDepositGbc.insets = new Insets(2, 2, 2, 2);

        manageDepositBasePanel.add(manageDepositPanel);

        // Deposit form: Date and Amount in column 0, the date button in column 1, Payment Method
        // in column 2. There is no Month-Year row, so the method combo moves up to row 1.
        manageDepositGbc.anchor = GridBagConstraints.WEST;

        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 0;
        manageDepositPanel.add(new JLabel("Date"), manageDepositGbc);

        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 1;
        manageDepositPanel.add(depositDateTf, manageDepositGbc);
        depositDateTf.setEditable(false);

        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 2;
        manageDepositPanel.add(new JLabel("<html>Amount<span style='color: red;'>*</span></html>"), manageDepositGbc);

        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 3;
        manageDepositPanel.add(depositAmountTf, manageDepositGbc);

        manageDepositGbc.gridx = 1;
        manageDepositGbc.gridy = 1;
        manageDepositPanel.add(depositDateBtn, manageDepositGbc);

        manageDepositGbc.gridx = 2;
        manageDepositGbc.gridy = 0;
        manageDepositPanel.add(new JLabel("Payment Method"), manageDepositGbc);

        manageDepositGbc.gridx = 2;
        manageDepositGbc.gridy = 1;
        manageDepositPanel.add(modeOfDepositCb, manageDepositGbc);

        // The same full-width span as the payment form, for Reference and Comments in rows 4 to 7.
        manageDepositGbc.gridwidth = 3;
        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 4;
        manageDepositPanel.add(new JLabel("Reference"), manageDepositGbc);

        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 5;
        manageDepositPanel.add(depositAmountReferenceTf, manageDepositGbc);

        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 6;
        manageDepositPanel.add(new JLabel("Comments"), manageDepositGbc);

        manageDepositGbc.gridx = 0;
        manageDepositGbc.gridy = 7;
        manageDepositPanel.add(new JScrollPane(depositComments), manageDepositGbc);

        manageDepositBasePanel.add(BorderLayout.SOUTH, manageDepositTb);
        manageDepositTb.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        manageDepositTb.add(saveDepositTbBtn);
        manageDepositTb.add(updateDepositTbBtn);
        manageDepositTb.add(cancelDepositTbBtn);

        // Not packed, so the 420 by 420 minimum decides the opening size.
        manageDepositDio.setMinimumSize(new Dimension(420, 420));
        AppUtility.setDialogLocationInCenter(manageDepositDio);

        // Termination Dialog
        terminationDialog.add(terminationBasePanel);
        // Gaps of 8 pixels separate the form from the button bar.
        terminationBasePanel.setLayout(new BorderLayout(8, 8));
        terminationBasePanel.add(terminationPanel);

        // Termination grid: column 0 holds Termination Date, Refund Amount and Reference, and
        // column 1 the termination date button. Column 2 holds Deposit Refund Date, Refund Mode
        // and Property new status, and column 3 the refund date button.
        terminationGbc.anchor = GridBagConstraints.WEST;

        terminationGbc.gridx = 0;
        terminationGbc.gridy = 0;
        terminationPanel.add(new JLabel("Termination Date"), terminationGbc);

        terminationGbc.gridx = 0;
        terminationGbc.gridy = 1;
        terminationPanel.add(terminationDateTf, terminationGbc);

        terminationGbc.gridx = 0;
        terminationGbc.gridy = 2;
        terminationPanel.add(new JLabel("<html>Refund Amount<span style='color: red;'>*</span> </html>"), terminationGbc);

        terminationGbc.gridx = 0;
        terminationGbc.gridy = 3;
        terminationPanel.add(depositRefundAmount, terminationGbc);

        terminationGbc.gridx = 0;
        terminationGbc.gridy = 4;
        terminationPanel.add(new JLabel("Reference"), terminationGbc);

        terminationGbc.gridx = 0;
        terminationGbc.gridy = 5;
        terminationPanel.add(depositRefundReference, terminationGbc);

        terminationGbc.gridx = 1;
        terminationGbc.gridy = 1;
        terminationPanel.add(terminationDateBtn, terminationGbc);

        terminationGbc.gridx = 2;
        terminationGbc.gridy = 0;
        terminationPanel.add(new JLabel("Deposit Refund Date"), terminationGbc);

        terminationGbc.gridx = 2;
        terminationGbc.gridy = 1;
        terminationPanel.add(depositRefundDate, terminationGbc);

        terminationGbc.gridx = 2;
        terminationGbc.gridy = 2;
        terminationPanel.add(new JLabel("Refund Mode"), terminationGbc);

        terminationGbc.gridx = 2;
        terminationGbc.gridy = 3;
        terminationPanel.add(depositRefundMode, terminationGbc);

        terminationGbc.gridx = 2;
        terminationGbc.gridy = 4;
        terminationPanel.add(new JLabel("Property new status"), terminationGbc);

        terminationGbc.gridx = 2;
        terminationGbc.gridy = 5;
        terminationPanel.add(newPropertyStatusCb, terminationGbc);

        terminationGbc.gridx = 3;
        terminationGbc.gridy = 1;
        terminationPanel.add(depositRefundDateBtn, terminationGbc);

        // The Reason label and its text area span all four columns in rows 6 and 7.
        terminationGbc.gridwidth = 4;
        terminationGbc.gridx = 0;
        terminationGbc.gridy = 6;
        terminationPanel.add(new JLabel("<html>Reason<span style='color: red;'>*</span> </html> "), terminationGbc);

        terminationGbc.gridx = 0;
        terminationGbc.gridy = 7;
        terminationPanel.add(new JScrollPane(terminationReasonTextArea), terminationGbc);

        terminationBasePanel.add(BorderLayout.SOUTH, terminationToolBar);
        terminationToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        terminationToolBar.add(terminationSave);
        terminationToolBar.add(terminationCancel);
        // Packed after its minimum was set in the constructor, so the result is at least 410 by
        // 360.
        terminationDialog.pack();
        AppUtility.setDialogLocationInCenter(terminationDialog);

        //Rent condition dialog
        rentConditionDialog.add(rentConditionBasePanel);
        rentConditionBasePanel.setLayout(new BorderLayout());
        // tool bar
        rentConditionBasePanel.add(BorderLayout.NORTH, rentConditionTopToolBar);
        rentConditionTopToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        rentConditionTopToolBar.add(new JLabel("Rent revised (in months) : "));
        rentConditionTopToolBar.add(rentChangeInMonthsTf);
        rentConditionTopToolBar.add(calculate);
        rentConditionTopToolBar.add(closeRentBtn);

        // bottom tool bar
        rentConditionBasePanel.add(BorderLayout.SOUTH, rentChangeStatusToolBar);
        // BorderLayout here puts the zoom panel on the west and the note, added without a
        // position, in the centre.
        rentChangeStatusToolBar.setLayout(new BorderLayout());

        rentChangeStatusToolBar.add(BorderLayout.WEST, rentChangeStatusPanel);

        rentChangeStatusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        rentChangeStatusPanel.add(rentChangeZoomOut);
        rentChangeStatusPanel.add(rentChangeZoomIn);

        rentChangeStatusToolBar.add(rentChangesNote);

        // The table, inside a scroll pane for its header and scrolling, fills the centre between
        // the two toolbars.
        rentConditionBasePanel.add(new JScrollPane(rentChangeTable));

    }

    /**
     * Returns the same object as the public dio field.
     */
    public JDialog getDio() {
        return dio;
    }

    public JTextField getDateTf() {
        return dateTf;
    }

    public JTextField getTenantTf() {
        return tenantTf;
    }

    public JButton getDateBtn() {
        return dateBtn;
    }

    /**
     * Declared to return JTextField though the field is a NumberTextField, so callers need a cast
     * for NumberTextField members. getRentTf, getTenureInMonthsTf, getBrokerageTf and getAmountTf
     * do the same.
     */
    public JTextField getDepositTf() {
        return depositTf;
    }

    public JTextField getRentTf() {
        return rentTf;
    }

    public JTextField getTenureInMonthsTf() {
        return tenureInMonthsTf;
    }

    public JLabel getTenureEndDateLabel() {
        return tenureEndDateLabel;
    }

    public JButton getOwnerContactBtn() {
        return ownerContactBtn;
    }

    public JButton getTenantContactBtn() {
        return tenantContactBtn;
    }

    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getCloseBtn() {
        return closeBtn;
    }

    public JTextField getOwnerTf() {
        return ownerTf;
    }

    public JButton getTerminateBtn() {
        return terminateBtn;
    }

    public JButton getPaymentTrackerBtn() {
        return paymentTrackerBtn;
    }

    /**
     * Returns 0 until setOwnerContactId has been called.
     */
    public int getOwnerContactId() {
        return ownerContactId;
    }

    public void setOwnerContactId(int ownerContactId) {
        this.ownerContactId = ownerContactId;
    }

    public int getRentedByContactId() {
        return rentedByContactId;
    }

    public void setRentedByContactId(int rentedByContactId) {
        this.rentedByContactId = rentedByContactId;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public int getTenantContactId() {
        return tenantContactId;
    }

    public void setTenantContactId(int tenantContactId) {
        this.tenantContactId = tenantContactId;
    }

    public JTextField getBrokerageTf() {
        return brokerageTf;
    }

    public JRadioButton getSelf() {
        return self;
    }

    public JRadioButton getOthers() {
        return others;
    }

    public JTextField getRentedByTf() {
        return rentedByTf;
    }

    public JButton getRentedByContactBtn() {
        return rentedByContactBtn;
    }

    /**
     * Returns 0 until setPropOnRentId has been called.
     */
    public int getPropOnRentId() {
        return propOnRentId;
    }

    public void setPropOnRentId(int propOnRentId) {
        this.propOnRentId = propOnRentId;
    }

    public JDialog getPaymentTrackerDio() {
        return paymentTrackerDio;
    }

    public JButton getCreatePaymentBtn() {
        return createPaymentBtn;
    }

    public JButton getUpdatePaymentBtn() {
        return updatePaymentBtn;
    }

    public JButton getDeletePaymentBtn() {
        return deletePaymentBtn;
    }

    public JDialog getManagePaymentDio() {
        return managePaymentDio;
    }

    public JButton getSavePaymentTbBtn() {
        return savePaymentTbBtn;
    }

    public JButton getUpdatePaymentTbBtn() {
        return updatePaymentTbBtn;
    }

    public JButton getCancelPaymentTbBtn() {
        return cancelPaymentTbBtn;
    }

    /**
     * Raw JComboBox, so items go in and come out as Object through unchecked calls.
     */
    public JComboBox getPaymentMonthsAndYearCb() {
        return paymentMonthsAndYearCb;
    }

    public JComboBox getModeOfPaymentCb() {
        return modeOfPaymentCb;
    }

    public JTextField getAmountTf() {
        return amountTf;
    }

    public JTextField getAmountReferenceTf() {
        return amountReferenceTf;
    }

    public int getPaymentTrackerId() {
        return paymentTrackerId;
    }

    public void setPaymentTrackerId(int paymentTrackerId) {
        this.paymentTrackerId = paymentTrackerId;
    }

    public int getDepositTrackerId() {
        return depositTrackerId;
    }

    public void setDepositTrackerId(int depositTrackerId) {
        this.depositTrackerId = depositTrackerId;
    }

    /**
     * Column 7 of this model holds each row's hidden paymentTrackerId.
     */
    public DefaultTableModel getDefaultTableModel() {
        return defaultTableModel;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Selection model of the rent table, which allows one row at a time.
     */
    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public JButton getRenewalBtn() {
        return renewalBtn;
    }

    public JDialog getTerminationDialog() {
        return terminationDialog;
    }

    public JTextArea getTerminationReasonTextArea() {
        return terminationReasonTextArea;
    }

    public JButton getTerminationSave() {
        return terminationSave;
    }

    public JButton getTerminationCancel() {
        return terminationCancel;
    }

    /**
     * Its items are PropertyStatus names held as Strings.
     */
    public JComboBox getNewPropertyStatusCb() {
        return newPropertyStatusCb;
    }

    public JTextField getPaymentDateTf() {
        return paymentDateTf;
    }

    public JTextArea getComments() {
        return comments;
    }

    public JButton getPaymentDateBtn() {
        return paymentDateBtn;
    }

    public JTextField getTerminationDateTf() {
        return terminationDateTf;
    }

    public JButton getTerminationDateBtn() {
        return terminationDateBtn;
    }

    public JButton getUpdateBtn() {
        return updateBtn;
    }

    public JButton getZoomInBtn() {
        return zoomInBtn;
    }

    public JButton getZoomOutBtn() {
        return zoomOutBtn;
    }

    public JMenuItem getAddPopupMenu() {
        return addPopupMenu;
    }

    public JMenuItem getUpdatePopupMenu() {
        return updatePopupMenu;
    }

    public JMenuItem getDeletePopupMenu() {
        return deletePopupMenu;
    }

    public JMenuItem getRefPopupMenu() {
        return refPopupMenu;
    }

    public JLabel getPartyDetailsLabel() {
        return partyDetailsLabel;
    }

    public JButton getStatisticsPaymentBtn() {
        return statisticsPaymentBtn;
    }

    public JMenuItem getStatisticPopupMenu() {
        return statisticPopupMenu;
    }

    public JTabbedPane getMainTabs() {
        return mainTabs;
    }

    public JButton getCreateDepositBtn() {
        return createDepositBtn;
    }

    public JButton getUpdateDepositBtn() {
        return updateDepositBtn;
    }

    public JButton getDeleteDepositBtn() {
        return deleteDepositBtn;
    }

    public JTable getDepositTable() {
        return depositTable;
    }

    public JButton getDepositZoomInBtn() {
        return depositZoomInBtn;
    }

    public JButton getDepositZoomOutBtn() {
        return depositZoomOutBtn;
    }

    public JTextField getDepositDateTf() {
        return depositDateTf;
    }

    /**
     * Unlike getDepositTf, this getter keeps the NumberTextField type.
     */
    public NumberTextField getDepositAmountTf() {
        return depositAmountTf;
    }

    public JButton getDepositDateBtn() {
        return depositDateBtn;
    }

    public JTextArea getDepositComments() {
        return depositComments;
    }

    public JButton getSaveDepositTbBtn() {
        return saveDepositTbBtn;
    }

    public JButton getUpdateDepositTbBtn() {
        return updateDepositTbBtn;
    }

    public JButton getCancelDepositTbBtn() {
        return cancelDepositTbBtn;
    }

    public JDialog getManageDepositDio() {
        return manageDepositDio;
    }

    public JComboBox getModeOfDepositCb() {
        return modeOfDepositCb;
    }

    public JTextField getDepositAmountReferenceTf() {
        return depositAmountReferenceTf;
    }

    /**
     * Column 6 of this model holds each row's hidden depositTrackerId.
     */
    public DefaultTableModel getDefaultDepositTableModel() {
        return defaultDepositTableModel;
    }

    public ListSelectionModel getSelectionDepositModel() {
        return selectionDepositModel;
    }

    public JMenuItem getAddDepositPopupMenu() {
        return addDepositPopupMenu;
    }

    public JMenuItem getUpdateDepositPopupMenu() {
        return updateDepositPopupMenu;
    }

    public JMenuItem getDeleteDepositPopupMenu() {
        return deleteDepositPopupMenu;
    }

    public JButton getDepositRefundDateBtn() {
        return depositRefundDateBtn;
    }

    public JTextField getDepositRefundDate() {
        return depositRefundDate;
    }

    public JComboBox getDepositRefundMode() {
        return depositRefundMode;
    }

    public NumberTextField getDepositRefundAmount() {
        return depositRefundAmount;
    }

    public JTextField getDepositRefundReference() {
        return depositRefundReference;
    }

    public JButton getRentConditionsBtn() {
        return rentConditionsBtn;
    }

    public JDialog getRentConditionDialog() {
        return rentConditionDialog;
    }

    public NumberTextField getRentChangeInMonthsTf() {
        return rentChangeInMonthsTf;
    }

    /**
     * Edits in the Rent column store the editor's text in this model as a String.
     */
    public DefaultTableModel getRentChangeModel() {
        return rentChangeModel;
    }

    public JButton getCalculate() {
        return calculate;
    }

    public JTable getRentChangeTable() {
        return rentChangeTable;
    }

    public JButton getRentChangeZoomIn() {
        return rentChangeZoomIn;
    }

    public JButton getRentChangeZoomOut() {
        return rentChangeZoomOut;
    }

    public JButton getCloseRentBtn() {
        return closeRentBtn;
    }

    /**
     * One instance paints every cell of its table. DefaultTableCellRenderer returns itself from
     * the super call, so comp is this renderer, and any property set here carries over to the next
     * cell unless it is set again. That is why background and alignment are set on every call,
     * default cases included.
     */
    private static class CellBorderRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new line border, in the same blue as the selection colour, is made for each
            // painted cell and replaces whatever border the superclass set, including its focus
            // border.
            Border border = BorderFactory.createLineBorder(new Color(90, 168, 204));

            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            comp.setBorder(border);

            // Set after the super call, so it overrides the superclass's selection background. The
            // selected foreground chosen by the superclass is kept.
            if (isSelected) {
                setBackground(new Color(90, 168, 204));
            } else {
                setBackground(table.getBackground());
            }

            // serial number centered, amount right aligned, everything else left aligned
            if (table.getColumnCount() == 8) {
                switch (column) {
                    case 0:
                        setHorizontalAlignment(SwingConstants.CENTER);
                        break;
                    case 5:
                        setHorizontalAlignment(SwingConstants.RIGHT);
                        break;
                    default:
                        setHorizontalAlignment(SwingConstants.LEFT);
                        break;
                }
            } else if (table.getColumnCount() == 4) {
                switch (column) {
                    case 0:
                        setHorizontalAlignment(SwingConstants.CENTER);
                        break;
                    case 3:
                        setHorizontalAlignment(SwingConstants.RIGHT);
                        break;
                    default:
                        setHorizontalAlignment(SwingConstants.LEFT);
                        break;
                }
            } else {
                switch (column) {
                    case 0:
                        setHorizontalAlignment(SwingConstants.CENTER);
                        break;
                    case 4:
                        setHorizontalAlignment(SwingConstants.RIGHT);
                        break;
                    default:
                        setHorizontalAlignment(SwingConstants.LEFT);
                        break;
                }
            }

            // Returns the renderer itself, now bordered, coloured and aligned for this cell.
            return comp;
        }
    }

}
