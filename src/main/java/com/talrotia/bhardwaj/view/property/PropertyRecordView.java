/*
 * Builds a modal dialog with two tabs for entering one property record: a "Basic Details" grid of
 * fields and an "Additional Details" name/value table. The constructor creates every component and
 * lays them out in setLayout. Only then does it create a PropertyRecordController with this view,
 * so each getter already returns a placed component when the controller reads it. The class itself
 * wires only the amount tooltips and the table tooltips; other behaviour for buttons, menu items
 * and checkboxes is reached through the getters. Three fields are static, so each new instance
 * replaces what the static getters return.
 */
package com.talrotia.bhardwaj.view.property;

import com.talrotia.bhardwaj.controller.property.PropertyRecordController;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.NumberToWordsConverter;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.project.ProjectDetailsView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class PropertyRecordView {
    /**
     * Modal, so once shown it blocks the code that showed it until it is hidden. Its owner is the
     * static LoginView.frame, read when this field is initialised.
     */
    private final JDialog dio = new JDialog(LoginView.frame, "New Record", true);
    /**
     * Tabs sit on the left and show only an icon and a tooltip. Index 0 is the basic fields panel
     * and index 1 the additional details panel, in the order setLayout adds them.
     */
    private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
    private final JPanel basePanel = new JPanel();
    private final JPanel fieldsPanel = new JPanel(new GridBagLayout());
    private final JPanel fieldBasePanel = new JPanel();
    /**
     * A bare Container has no layout manager, so setLayout must give it a FlowLayout before its
     * checkboxes can be laid out. offeredByContainer below depends on the same step.
     */
    private Container availableForContainer;
    private JLabel availabilityLabel;
    /**
     * One constraints object is changed and reused for every cell in fieldsPanel. GridBagLayout
     * stores a copy at each add, so a later change affects only components added after it.
     */
    private GridBagConstraints gbc = new GridBagConstraints();
    private JLabel basicHeadingLabel;
    private final JButton contactBtn;
    private final JLabel depositLabel, rentLabel, sellingPriceLabel, partyNameLabel, sellingPriceInWordsLabel,
            depositInWordLabel, rentInWordLabel;
    private final Container sellingPriceContainer, depositContainer, rentContainer;
    private final JTextField dateTf;
    private final Container dateContainer;
    private final JTextField locationTf, addressTf, cityTf;
    private final NumberTextField pinTf, areaInSqftTf, depositTf, rentTf, priceTf;
    private final JButton areaConversionBtn, dateBtn;
    /**
     * Holds zero until setLeaseId is called; this class never reads it itself.
     */
    private int leaseId;
    /**
     * Static, so every construction overwrites these. The static getters return the fields of the
     * most recently built view, whichever instance asks.
     */
    static JTextField offeredByNameTf, offeredByNameIdTf;
    private Container offeredByContainer;
    private final JComboBox furnishingStatusCB, offeredByCB;
    private final JTextArea commentsTextArea;
    private final JCheckBox forRent, forSell, onRent, unAvailable;
    private final JTextField unAvailableUntilTf;
    private final JButton unAvailableUntilBtn;
    /**
     * Static like the text fields above, and replaced on each construction.
     */
    static JComboBox groupNames;
    private final JButton addNewGroup;
    private final JToolBar tb3;
    private final JPanel tbBasePanel;
    public final JButton saveBtn, closeBtn, updateBtn;
    private JPanel addDetailsBasePanel;
    private JPanel additionalDetailsPanel, additionalDetailsFormPanel;
    private GridBagConstraints additionalDetailsGbc;
    private JToolBar addDetailsHeaderToolBar;
    private JLabel addDetailsHeaderLabel;
    private JTextField additionalDetailsNameTf, additionalDetailsValueTf;
    private JButton addAdditionalDetailsButton, clearAdditionalDetailsButton;
    private JTable additionalDetailsTable;
    private ListSelectionModel additionalDetailsSelectionModel;
    private DefaultTableModel additionalDetailsDefaultTableModel;
    private JMenuItem deleteAdditionalDetailsPopupMenu;
    /**
     * Assigned at the very end of the constructor, after the layout is complete.
     */
    private PropertyRecordController propertyRecordController;

    public PropertyRecordView() {
        gbc.insets = new Insets(2, 2, 2, 2);
        basicHeadingLabel = new JLabel("   Basic Details");
        basicHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18.0f));
        basicHeadingLabel.setForeground(new Color(63, 151, 255, 255));
        availableForContainer = new Container();
        // Rent starts checked and Sell unchecked, so a new record begins as available for rent
        // only.
        forRent = new JCheckBox("Rent", true);
        forSell = new JCheckBox("Sell");
        onRent = new JCheckBox("On Rent");
        // On Rent is added to the availability row but starts disabled and hidden. It only appears
        // if code holding it through getOnRent changes that.
        onRent.setEnabled(false);
        onRent.setVisible(false);
        availabilityLabel = new JLabel("<html>Available for <span style='color: red;'>*</span> </html>");
        unAvailable = new JCheckBox("Unavailable");
        // Not editable and, like its date button, hidden at start, so nothing here lets the user
        // type or see it.
        unAvailableUntilTf = new JTextField(7);
        unAvailableUntilTf.setEditable(false);
        unAvailableUntilBtn = new JButton(new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/date.png"))));
        unAvailableUntilTf.setVisible(false);
        unAvailableUntilBtn.setVisible(false);

        tbBasePanel = UIFactory.createGradientPanel();
        tb3 = new JToolBar();
        tb3.setFloatable(false);

        depositLabel = new JLabel("<html>Deposit<span style='color: red;'>*</span> </html>");
        rentLabel = new JLabel("<html>Rent<span style='color: red;'>*</span> </html>");
        sellingPriceLabel = new JLabel("Selling Price ");
        sellingPriceInWordsLabel = new JLabel(new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/info.png"))));
        rentInWordLabel = new JLabel(new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/info.png"))));
        depositInWordLabel = new JLabel(new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/info.png"))));

        sellingPriceContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        depositContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        rentContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));


        partyNameLabel = new JLabel("<html>Owner's Name<span style='color: red;'>*</span></html> ");
        dateContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));


        dateTf = new JTextField(13);
        dateTf.setEditable(false);
        addressTf = new JTextField(19);
        locationTf = new JTextField(15);
        pinTf = new NumberTextField(10);
        cityTf = new JTextField(16);
        depositTf = new NumberTextField(20);
        rentTf = new NumberTextField(20);
        areaInSqftTf = new NumberTextField(20);
        priceTf = new NumberTextField(20);

        // Fixed preferred sizes override the widths these fields would get from the column counts
        // passed above, so those counts no longer decide their size.
        depositTf.setPreferredSize(new Dimension(152, 32));
        rentTf.setPreferredSize(new Dimension(182, 32));
        areaInSqftTf.setPreferredSize(new Dimension(187, 32));
        priceTf.setPreferredSize(new Dimension(140, 32));
        pinTf.setPreferredSize(new Dimension(220, 32));


        // Show the amount in words as a tooltip when hovering over the info icons
        sellingPriceInWordsLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
                // The field is read each time the pointer enters the icon, so the tooltip follows
                // the latest text; for example "250000" sets the tooltip to
                // convertToIndianWords(250000L). Blank text leaves the previous tooltip in place.
                // Long.parseLong receives the untrimmed text, so anything other than an optional
                // sign and digits within long range throws NumberFormatException out of the
                // listener.
                String currentText = priceTf.getText();
                if (!currentText.trim().isEmpty()) {
                    sellingPriceInWordsLabel.setToolTipText(NumberToWordsConverter.convertToIndianWords(Long.parseLong(currentText)));

                }
            }
        });
        depositInWordLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
                // Same rule as the price icon, applied to the deposit field.
                String currentText = depositTf.getText();
                if (!currentText.trim().isEmpty()) {
                    depositInWordLabel.setToolTipText(NumberToWordsConverter.convertToIndianWords(Long.parseLong(currentText)));

                }
            }
        });
        rentInWordLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(java.awt.event.MouseEvent e) {
                // Same rule as the price icon, applied to the rent field.
                String currentText = rentTf.getText();
                if (!currentText.trim().isEmpty()) {
                    rentInWordLabel.setToolTipText(NumberToWordsConverter.convertToIndianWords(Long.parseLong(currentText)));

                }
            }
        });


        areaConversionBtn = new JButton("C");
        // Not editable, so its text changes only through code, such as code reaching it via the
        // static getter.
        offeredByNameTf = new JTextField(12);
        offeredByNameTf.setEditable(false);

        offeredByContainer = new Container();
        dateBtn = new JButton(new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/date.png"))));
        // Never added to any panel here, so it is not displayed. It only holds a value reachable
        // through getOfferedByNameIdTf.
        offeredByNameIdTf = new JTextField();
        offeredByNameIdTf.setEditable(false);
        contactBtn = new JButton(new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/contacts.png"))));


        furnishingStatusCB = new JComboBox<>();
        offeredByCB = new JComboBox<>();

        furnishingStatusCB.setPreferredSize(new Dimension(180, 35));
        offeredByCB.setPreferredSize(new Dimension(180, 35));


        // Four rows by 36 columns. setLayout wraps it in a scroll pane, so longer text scrolls
        // instead of growing the grid.
        commentsTextArea = new JTextArea(4, 36);


        groupNames = new JComboBox();
        groupNames.setPreferredSize(new Dimension(180, 35));
        addNewGroup = new JButton(new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/add-s.png"))));


        saveBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/save.png"))));
        closeBtn = new JButton("Close", new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/close-s.png"))));
        updateBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/update-s.png"))));

        addDetailsBasePanel = new JPanel();

        addDetailsHeaderToolBar = UIFactory.createGradientToolBar();
        addDetailsHeaderLabel = new JLabel("  Additional Details");
        addDetailsHeaderLabel.setFont(addDetailsHeaderLabel.getFont().deriveFont(18.0f));
        addDetailsHeaderLabel.setForeground(new Color(63, 151, 255, 255));

        additionalDetailsPanel = new JPanel();
        additionalDetailsPanel.setLayout(new BorderLayout(2, 2));
        additionalDetailsFormPanel = new JPanel(new GridBagLayout());
        additionalDetailsGbc = new GridBagConstraints();
        additionalDetailsGbc.insets = new Insets(2, 2, 2, 2);
        additionalDetailsNameTf = new JTextField(20);
        additionalDetailsValueTf = new JTextField(20);
        addAdditionalDetailsButton = UIFactory.createCustomButton("Add", "SUCCESS");
        clearAdditionalDetailsButton = UIFactory.createCustomButton("Clear", "DANGER");
        // The first column holds the record id. Below, it is hidden in the table view but stays in
        // the model, so the model still returns the id for column 0.
        Object[] additionalDtsColumns = {"additionalDetilsId", "Name", "Value"};
        additionalDetailsDefaultTableModel = new DefaultTableModel(additionalDtsColumns, 0);
        // Hovering a cell shows its whole value as text, even when the cell is too narrow to
        // display it.
        additionalDetailsTable = new JTable(additionalDetailsDefaultTableModel) {
            @Override
            public String getToolTipText(java.awt.event.MouseEvent e) {
                Point p = e.getPoint();
                // rowAtPoint and columnAtPoint return -1 when the pointer is outside every cell,
                // such as below the last row. In that case null is returned and no tooltip shows.
                // A null cell value also gives no tooltip.
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);
                    return value != null ? value.toString() : null;
                }
                return null;
            }
        };
        additionalDetailsTable.setRowSelectionAllowed(true);
        // At most one row can be selected at a time.
        additionalDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        additionalDetailsSelectionModel = additionalDetailsTable.getSelectionModel();
        // Hide the id column
        additionalDetailsTable.getColumnModel().getColumn(0).setWidth(0);
        // Setting the width alone is not enough. The minimum and maximum must also be zero, or a
        // resize can widen the column again.
        additionalDetailsTable.getColumnModel().getColumn(0).setMinWidth(0);
        additionalDetailsTable.getColumnModel().getColumn(0).setMaxWidth(0);
        // DefaultTableModel reports Object as the class of every column, so this renderer shared
        // with ProjectDetailsView draws the cells of all three columns.
        additionalDetailsTable.setDefaultRenderer(Object.class, new ProjectDetailsView.CellBorderRenderer());
        JPopupMenu pmAdditionalDetails = new JPopupMenu();
        deleteAdditionalDetailsPopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/delete-s.png"))));
        pmAdditionalDetails.add(deleteAdditionalDetailsPopupMenu);
        // Swing shows the menu on the platform's popup trigger over the table. The menu item gets
        // no listener in this class.
        additionalDetailsTable.setComponentPopupMenu(pmAdditionalDetails);

        // Layout runs before the controller is created, so components are already in place when
        // the controller starts using them.
        setLayout();
        propertyRecordController = new PropertyRecordController(this);


    }

    /**
     * Places every component the constructor built, so it depends on all those fields being set
     * first. The basic tab is a three-column grid, with each label on an even row and its input on
     * the odd row below it.
     */
    private void setLayout() {

        dio.getContentPane().add(basePanel);
        basePanel.setLayout(new BorderLayout(2, 2));
        basePanel.add(tabbedPane);
        tabbedPane.addTab("", new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/basic.png"))), fieldBasePanel, "Basics Information");
        tabbedPane.addTab("", new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/additional.png"))), addDetailsBasePanel, "Additional Details");

        fieldBasePanel.setLayout(new BorderLayout(2, 2));
        fieldBasePanel.add(BorderLayout.NORTH, basicHeadingLabel);
        fieldBasePanel.add(fieldsPanel);
        // Column 0, top to bottom: Source, Property Type, Location, Selling Price, Furnishing
        // Status and Owner's Name.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        fieldsPanel.add(new JLabel("Source"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        fieldsPanel.add(offeredByCB, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        fieldsPanel.add(new JLabel("<html>Property Type<span style='color: red;'>*</span> </html>"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        fieldsPanel.add(groupNames, gbc);
        gbc.gridx = 0;
        gbc.gridy = 4;
        fieldsPanel.add(new JLabel("Location"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 5;
        fieldsPanel.add(locationTf, gbc);
        gbc.gridx = 0;
        gbc.gridy = 6;
        fieldsPanel.add(sellingPriceLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 7;
        fieldsPanel.add(sellingPriceContainer, gbc);
        // The price field and its info icon are added after their container is placed. That order
        // is harmless because layout is computed later.
        sellingPriceContainer.add(priceTf);
        sellingPriceContainer.add(sellingPriceInWordsLabel);
        gbc.gridx = 0;
        gbc.gridy = 8;
        fieldsPanel.add(new JLabel("Furnishing Status"), gbc);
        // From row 9 on, cells keep to their top-left corner if their rows grow, for example from
        // the comments area spanning rows 9 to 11. The anchor is set back to WEST before column 1
        // starts.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 9;
        fieldsPanel.add(furnishingStatusCB, gbc);
        gbc.gridx = 0;
        gbc.gridy = 10;
        fieldsPanel.add(partyNameLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 11;
        fieldsPanel.add(offeredByContainer, gbc);
        offeredByContainer.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        offeredByContainer.add(offeredByNameTf);
        offeredByContainer.add(contactBtn);
        // Column 1, top to bottom: Date, Area, City, Deposit and Comments.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        fieldsPanel.add(new JLabel("<html>Date<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        fieldsPanel.add(dateContainer, gbc);
        dateContainer.add(dateTf);
        dateContainer.add(dateBtn);
        gbc.gridx = 1;
        gbc.gridy = 2;
        fieldsPanel.add(new JLabel("Area"), gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        JPanel areaContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        areaContainer.add(areaInSqftTf);
        areaContainer.add(areaConversionBtn);
        fieldsPanel.add(areaContainer, gbc);
        gbc.gridx = 1;
        gbc.gridy = 4;
        fieldsPanel.add(new JLabel("City"), gbc);
        gbc.gridx = 1;
        gbc.gridy = 5;
        fieldsPanel.add(cityTf, gbc);
        gbc.gridx = 1;
        gbc.gridy = 6;
        fieldsPanel.add(depositLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 7;
        fieldsPanel.add(depositContainer, gbc);
        depositContainer.add(depositTf);
        depositContainer.add(depositInWordLabel);
        gbc.gridx = 1;
        gbc.gridy = 8;
        fieldsPanel.add(new JLabel("Comments"), gbc);
        // The comments area starts at (1, 9) and spans three columns and three rows, so it reaches
        // under column 2. gridwidth and gridheight go back to 1 right after, so later cells take a
        // single cell.
        gbc.gridwidth = 3;
        gbc.gridheight = 3;
        gbc.gridx = 1;
        gbc.gridy = 9;
        fieldsPanel.add(new JScrollPane(commentsTextArea), gbc);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        // Column 2, top to bottom: the availability checkboxes, then Address, PIN and Rent.
        gbc.gridx = 2;
        gbc.gridy = 0;
        fieldsPanel.add(availabilityLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        fieldsPanel.add(availableForContainer, gbc);
        availableForContainer.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        availableForContainer.add(onRent);
        availableForContainer.add(forRent);
        availableForContainer.add(forSell);
        availableForContainer.add(unAvailable);
        availableForContainer.add(unAvailableUntilTf);
        availableForContainer.add(unAvailableUntilBtn);
        // A gridwidth of 2 lets Address, PIN and Rent extend across columns 2 and 3. It is reset
        // to 1 after the Rent row.
        gbc.gridwidth = 2;
        gbc.gridx = 2;
        gbc.gridy = 2;
        fieldsPanel.add(new JLabel("<html>Address<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        fieldsPanel.add(addressTf, gbc);
        gbc.gridx = 2;
        gbc.gridy = 4;
        fieldsPanel.add(new JLabel("PIN"), gbc);
        gbc.gridx = 2;
        gbc.gridy = 5;
        fieldsPanel.add(pinTf, gbc);
        gbc.gridx = 2;
        gbc.gridy = 6;
        fieldsPanel.add(rentLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 7;
        fieldsPanel.add(rentContainer, gbc);
        rentContainer.add(rentTf);
        rentContainer.add(rentInWordLabel);
        gbc.gridwidth = 1;
        // The button bar sits below the tabbed pane, so it stays visible on both tabs.
        // FlowLayout.RIGHT keeps Update, Save and Close at the right edge, in that order.
        basePanel.add(BorderLayout.SOUTH, tbBasePanel);
        tbBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));
        tbBasePanel.add(updateBtn);
        tbBasePanel.add(saveBtn);
        tbBasePanel.add(closeBtn);


        // The Additional Details tab puts its header bar on top and the name/value form above the
        // table. The table's scroll pane fills the remaining space.
        addDetailsBasePanel.setLayout(new BorderLayout(2, 2));
        addDetailsBasePanel.add(BorderLayout.NORTH, addDetailsHeaderToolBar);
        addDetailsHeaderToolBar.add(addDetailsHeaderLabel);
        addDetailsBasePanel.add(additionalDetailsPanel);
        additionalDetailsPanel.add(BorderLayout.NORTH, additionalDetailsFormPanel);
        additionalDetailsGbc.anchor = GridBagConstraints.WEST;
        additionalDetailsGbc.gridx = 0;
        additionalDetailsGbc.gridy = 0;
        // In the form grid, the Name and Value labels sit in row 0. Their fields go in row 1, with
        // Add and Clear to their right in columns 2 and 3.
        additionalDetailsFormPanel.add(new JLabel("<html>Name<span style='color: red;'>*</span></html>"), additionalDetailsGbc);
        additionalDetailsGbc.gridx = 0;
        additionalDetailsGbc.gridy = 1;
        additionalDetailsFormPanel.add(additionalDetailsNameTf, additionalDetailsGbc);
        additionalDetailsGbc.gridx = 1;
        additionalDetailsGbc.gridy = 0;
        additionalDetailsFormPanel.add(new JLabel("<html>Value<span style='color: red;'>*</span></html>"), additionalDetailsGbc);
        additionalDetailsGbc.gridx = 1;
        additionalDetailsGbc.gridy = 1;
        additionalDetailsFormPanel.add(additionalDetailsValueTf, additionalDetailsGbc);
        additionalDetailsGbc.gridx = 2;
        additionalDetailsGbc.gridy = 1;
        additionalDetailsFormPanel.add(addAdditionalDetailsButton, additionalDetailsGbc);
        additionalDetailsGbc.gridx = 3;
        additionalDetailsGbc.gridy = 1;
        additionalDetailsFormPanel.add(clearAdditionalDetailsButton, additionalDetailsGbc);
        additionalDetailsPanel.add(new JScrollPane(additionalDetailsTable));
        // The minimum is set before pack, so the packed dialog is at least 720 by 510 even when
        // its preferred size is smaller. Centering comes last because it depends on the final
        // size.
        dio.setMinimumSize(new Dimension(720, 510));
        dio.pack();
        AppUtility.setDialogLocationInCenter(dio);

    }

    /**
     * Returns the dialog without showing it. Because it is modal, whoever shows it is blocked
     * until it is hidden.
     */
    public JDialog getDio() {
        return dio;
    }

    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getUpdateBtn() {
        return updateBtn;
    }

    public JButton getCloseBtn() {
        return closeBtn;
    }


    public JButton getContactBtn() {
        return contactBtn;
    }


    /**
     * Static, so it returns the combo box of the most recently constructed view.
     */
    public static JComboBox getGroupNames() {
        return groupNames;
    }

    /**
     * Static, so it returns the field of the most recently constructed view.
     */
    public static JTextField getOfferedByNameTf() {
        return offeredByNameTf;
    }

    /**
     * Static, so it returns the field of the most recently constructed view. That field is never
     * shown on screen.
     */
    public static JTextField getOfferedByNameIdTf() {
        return offeredByNameIdTf;
    }


    public JTextField getAddressTf() {
        return addressTf;
    }

    public JTextField getLocationTf() {
        return locationTf;
    }

    public JTextField getCityTf() {
        return cityTf;
    }

    public JTextField getPinTf() {
        return pinTf;
    }

    public JTextField getDepositTf() {
        return depositTf;
    }

    public JTextField getRentTf() {
        return rentTf;
    }


    public JComboBox getOfferedByCB() {
        return offeredByCB;
    }

    public JComboBox getFurnishingStatusCB() {
        return furnishingStatusCB;
    }

    public JTextArea getCommentsTextArea() {
        return commentsTextArea;
    }

    public JTextField getAreaInSqftTf() {
        return areaInSqftTf;
    }

    public JTextField getPriceTf() {
        return priceTf;
    }

    public JCheckBox getForRent() {
        return forRent;
    }

    public JCheckBox getForSell() {
        return forSell;
    }

    /**
     * Starts disabled and hidden, so it stays invisible unless the caller enables and shows it.
     */
    public JCheckBox getOnRent() {
        return onRent;
    }

    public JTextField getDateTf() {
        return dateTf;
    }

    public JButton getDateBtn() {
        return dateBtn;
    }


    public PropertyRecordController getPropertyRecordController() {
        return propertyRecordController;
    }

    public JButton getAddNewGroup() {
        return addNewGroup;
    }

    public JButton getAreaConversionBtn() {
        return areaConversionBtn;
    }

    /**
     * The label text is HTML with a red asterisk, so changing it with setText must keep the HTML
     * if the marker is to stay.
     */
    public JLabel getDepositLabel() {
        return depositLabel;
    }

    public JLabel getRentLabel() {
        return rentLabel;
    }

    public JLabel getSellingPriceLabel() {
        return sellingPriceLabel;
    }

    public JLabel getPartyNameLabel() {
        return partyNameLabel;
    }

    public JButton getAddAdditionalDetailsButton() {
        return addAdditionalDetailsButton;
    }

    public JButton getClearAdditionalDetailsButton() {
        return clearAdditionalDetailsButton;
    }

    public JTable getAdditionalDetailsTable() {
        return additionalDetailsTable;
    }

    /**
     * The model has three columns: id, Name and Value. The id column is hidden in the table but is
     * still read and written here by index 0.
     */
    public DefaultTableModel getAdditionalDetailsDefaultTableModel() {
        return additionalDetailsDefaultTableModel;
    }

    /**
     * No action is attached to this item in this class; listeners have to be added through this
     * getter.
     */
    public JMenuItem getDeleteAdditionalDetailsPopupMenu() {
        return deleteAdditionalDetailsPopupMenu;
    }

    /**
     * Index 0 is the basic fields tab and index 1 the additional details tab.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * Returns zero until setLeaseId has assigned a value.
     */
    public int getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(int leaseId) {
        this.leaseId = leaseId;
    }

    public JTextField getAdditionalDetailsNameTf() {
        return additionalDetailsNameTf;
    }

    public JTextField getAdditionalDetailsValueTf() {
        return additionalDetailsValueTf;
    }

    public JCheckBox getUnAvailable() {
        return unAvailable;
    }

    /**
     * Not editable and hidden at start, together with the button from getUnAvailableUntilBtn.
     */
    public JTextField getUnAvailableUntilTf() {
        return unAvailableUntilTf;
    }

    public JButton getUnAvailableUntilBtn() {
        return unAvailableUntilBtn;
    }

    public JLabel getAvailabilityLabel() {
        return availabilityLabel;
    }
}
