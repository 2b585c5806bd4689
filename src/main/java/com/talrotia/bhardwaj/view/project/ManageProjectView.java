/*
 * Builds a modal four-tab dialog for a project's basic details, unit pricing and payment,
 * amenities, and free-form name/value extras, then hands the finished view to
 * ManageProjectViewController. The constructor creates every component in four scoped blocks plus
 * a button block. setLayout places them, reusing one GridBagConstraints per tab. The controller is
 * constructed last, so every component it can reach through the getters already exists. Beyond
 * layout, the class exposes its widgets, table models, popup items and four integer ids through
 * getters and setters, and each of its three tables keeps a zero-width first column that holds a
 * record id.
 */
package com.talrotia.bhardwaj.view.project;

import com.talrotia.bhardwaj.controller.project.ManageProjectViewController;
import com.talrotia.bhardwaj.customcomponent.DecimalTextField;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ManageProjectView {
    /**
     * Modal dialog owned by LoginView.frame; once something calls setVisible(true) on it, that
     * caller blocks until the dialog closes. Nothing in this class shows it.
     */
    private final JDialog dio;
    private final JPanel basePanel;
    private JTabbedPane tabbedPane;


    //basic details UI
    private JPanel basicBasePanel;
    private JPanel basicDetailsPanel;
    private JLabel basicHeadingLabel;
    private JToolBar basicHeaderToolBar;
    private JComboBox projectTypeCb;
    private JComboBox projectStatusCb;
    private JTextArea descriptionTextArea;
    private JScrollPane scrollPane;
    private JTextField projectNameTf;
    private JTextField reraRegistrationNoTf;
    private JTextField locationDetailsTf;
    private NumberTextField totalUnitsTf;
    private NumberTextField numberOfFloorsTf;
    private DecimalTextField totalProjectAreaTf;
    private JTextField launchDateTf;
    private JTextField completionDateTf;
    private JTextField builderNameTf;
    private JTextField architectNameTf;
    private JButton launchDateButton;
    private JButton completionDateButton;
    private JButton builderNameButton;
    private JButton architectNameButton;
    /**
     * One constraints object reused for every cell of the basic tab. gridwidth, gridheight and
     * anchor carry over from one add to the next until reassigned, so the order of assignments in
     * setLayout decides each cell's span.
     */
    private GridBagConstraints basicDetailsGbc;

    //pricing details ui
    private JPanel pricingBasePanel;
    private JPanel pricingDetailsBasePanel;
    private JPanel pricingDetailsPanel;
    private GridBagConstraints pricingDetailsGbc;
    private JComboBox propertyTypeCb;
    private JTextField unitSizeTf;
    private JTextField unitBasePriceTf;
    private JTextField paymentPlanTf;
    private JButton addPricingDetailButton;
    private JButton updatePricingDetailButton;
    private JTextArea pricingAndPaymentComments;
    /**
     * Pricing rows with six columns; column 0 holds a unit id and is squeezed to zero width, so
     * row code can still read it from the model.
     */
    private JTable pricingDetailsTable;
    //popup menu for update and delete recode
    private final JMenuItem updatePopupMenu;
    private final JMenuItem deletePopupMenu;
    private ListSelectionModel pricingSelectionModel;
    /**
     * Model behind the pricing table; despite its generic name it belongs only to that table, not
     * to the amenities or additional-details tables.
     */
    private DefaultTableModel defaultTableModel;
    private JToolBar pricingHeaderToolBar;
    private JLabel pricingHeaderLabel;

    //amenities details ui
    private JPanel amenitiesBasePanel;
    private JPanel amenitiesPanel;
    private JPanel amenitiesFormPanel;
    private GridBagConstraints amenitiesDetailsGbc;
    private JToolBar amenitiesHeaderToolBar;
    private JLabel amenitiesHeaderLabel;
    private JTextField amenitiesTf;
    private JButton addAmenitiesButton;
    private JButton clearAmenitiesButton;
    private JTable amenitiesDetailsTable;
    private ListSelectionModel amenitiesSelectionModel;
    private DefaultTableModel amenitiesDefaultTableModel;
    private JMenuItem deleteAmenitiesPopupMenu;

    //aditional details
    private JPanel addDetailsBasePanel;
    private JPanel additionalDetailsPanel;
    private JPanel additionalDetailsFormPanel;
    private GridBagConstraints additionalDetailsGbc;
    private JToolBar addDetailsHeaderToolBar;
    private JLabel addDetailsHeaderLabel;
    private JTextField additionalDetailsNameTf;
    private JTextField additionalDetailsValueTf;
    private JButton addAdditionalDetailsButton;
    private JButton clearAdditionalDetailsButton;
    private JTable additionalDetailsTable;
    private ListSelectionModel additionalDetailsSelectionModel;
    private DefaultTableModel additionalDetailsDefaultTableModel;
    private JMenuItem deleteAdditionalDetailsPopupMenu;

    //button
    private final JPanel bottomToolBar;
    private final JButton saveBtn;
    private final JButton closeBtn;
    private final JButton updateBtn;

    /**
     * Plain ints that stay 0 until a setter runs. The builder and architect ids go with the
     * read-only name fields, whose text alone cannot identify a contact.
     */
    private int projectId, builderContactId, architectContactId, unitId;
    private ManageProjectViewController controller;

    /**
     * Only constructs and lays out the dialog; it does not show it. Any image resource missing
     * from the classpath makes one of the requireNonNull calls throw NullPointerException and
     * aborts construction.
     */
    public ManageProjectView() {
        dio = new JDialog(LoginView.frame, "", true);
        basePanel = new JPanel();
        basePanel.setLayout(new BorderLayout(2, 2));
        // Tabs sit down the left edge; setLayout gives them empty titles, so each is identified
        // only by its icon and tooltip.
        tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
        //BASIC DETAILS UI
        {
            basicDetailsPanel = new JPanel(new GridBagLayout());
            basicBasePanel = new JPanel();
            basicHeaderToolBar = UIFactory.createGradientToolBar();
            basicHeadingLabel = new JLabel("   Basic Details");
            basicHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18.0f));
            basicHeadingLabel.setForeground(new Color(63, 151, 255, 255));
            basicDetailsGbc = new GridBagConstraints();
            basicDetailsGbc.insets = new Insets(2, 2, 2, 2);
            //adding details
            projectNameTf = new JTextField(16);
            projectTypeCb = new JComboBox<String>();
            // The status choices are fixed here, while projectTypeCb starts empty and nothing in
            // this class adds items to it.
            String[] projectStatus = {"Completed", "In Progress"};
            projectStatusCb = new JComboBox(projectStatus);
            // Preferred sizes make the combo boxes and numeric fields line up in height with the
            // neighbouring text fields in the grid.
            projectTypeCb.setPreferredSize(new Dimension(180, 38));
            projectStatusCb.setPreferredSize(new Dimension(180, 38));
            totalProjectAreaTf = new DecimalTextField(16);
            totalUnitsTf = new NumberTextField(16);
            numberOfFloorsTf = new NumberTextField(16);
            totalProjectAreaTf.setPreferredSize(new Dimension(187, 32));
            totalUnitsTf.setPreferredSize(new Dimension(175, 32));
            numberOfFloorsTf.setPreferredSize(new Dimension(175, 32));

            // Six rows by 32 columns with word wrapping; because lines wrap, the horizontal
            // scrollbar is turned off and the vertical one is always shown.
            descriptionTextArea = new JTextArea(6, 32);
            descriptionTextArea.setLineWrap(true);
            descriptionTextArea.setWrapStyleWord(true);
            scrollPane = new JScrollPane(descriptionTextArea);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            //date ui
            launchDateTf = new JTextField(13);
            completionDateTf = new JTextField(13);
            builderNameTf = new JTextField(13);
            architectNameTf = new JTextField(13);
            // These four fields are read-only, so their text can only be set from code, for
            // example in response to the icon buttons created next.
            launchDateTf.setEditable(false);
            completionDateTf.setEditable(false);
            builderNameTf.setEditable(false);
            architectNameTf.setEditable(false);
            // The two date buttons share one icon, and the two contact buttons share another.
            launchDateButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
            completionDateButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
            builderNameButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact.png"))));
            architectNameButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact.png"))));

            reraRegistrationNoTf = new JTextField(32);
            locationDetailsTf = new JTextField(32);
        }
        //PRICING & PAYMENT UI
        {
            pricingBasePanel = new JPanel();
            pricingHeaderToolBar = UIFactory.createGradientToolBar();
            pricingHeaderLabel = new JLabel("  Unit Pricing & Payment Details");
            pricingHeaderLabel.setFont(pricingHeaderLabel.getFont().deriveFont(18.0f));
            pricingHeaderLabel.setForeground(new Color(63, 151, 255, 255));
            pricingDetailsBasePanel = new JPanel();
            pricingDetailsBasePanel.setLayout(new BorderLayout(2, 2));
            pricingDetailsGbc = new GridBagConstraints();
            pricingDetailsGbc.insets = new Insets(2, 2, 2, 2);
            pricingDetailsPanel = new JPanel(new GridBagLayout());
            // Created with no items, and nothing in this class fills it.
            propertyTypeCb = new JComboBox();
            propertyTypeCb.setPreferredSize(new Dimension(250, 38));
            paymentPlanTf = new JTextField(12);
            // Both pricing size and price fields start with the text "0" rather than empty.
            unitSizeTf = new JTextField("0", 12);
            unitBasePriceTf = new JTextField("0", 14);
            pricingAndPaymentComments = new JTextArea(3, 21);
            addPricingDetailButton = UIFactory.createCustomButton("Add Details", "SUCCESS");
            updatePricingDetailButton = UIFactory.createCustomButton("Update Details", "SUCCESS");
            // Starts hidden; setLayout puts it in the same grid cell as the add button.
            updatePricingDetailButton.setVisible(false);
            //table
            Object[] columns = {"projectUnitId", "Property Type", "Unit Size", "Unit Price", "Payment Plan", "Comments"};
            defaultTableModel = new DefaultTableModel(columns, 0);
            pricingDetailsTable = new JTable(defaultTableModel);
            pricingDetailsTable.setRowSelectionAllowed(true);
            pricingDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            pricingSelectionModel = pricingDetailsTable.getSelectionModel();
            // Hides the id column. setWidth(0) alone is clamped to the default minimum width.
            // setMinWidth(0) must run before setMaxWidth(0), because the maximum is raised to at
            // least the current minimum; only then does the width drop to 0.
            pricingDetailsTable.getColumnModel().getColumn(0).setWidth(0);
            pricingDetailsTable.getColumnModel().getColumn(0).setMinWidth(0);
            pricingDetailsTable.getColumnModel().getColumn(0).setMaxWidth(0);
            // DefaultTableModel reports Object as every column's class, so this one default
            // renderer draws all cells of the table.
            pricingDetailsTable.setDefaultRenderer(Object.class, new ProjectDetailsView.CellBorderRenderer());

            //popup menu
            JPopupMenu pm = new JPopupMenu();
            updatePopupMenu = new JMenuItem("Update Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
            deletePopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
            pm.add(updatePopupMenu);
            pm.add(deletePopupMenu);
            pricingDetailsTable.setComponentPopupMenu(pm);
        }
        //AMENITIES UI
        {
            amenitiesBasePanel = new JPanel();
            amenitiesHeaderToolBar = UIFactory.createGradientToolBar();
            amenitiesHeaderLabel = new JLabel("  Amenities");
            amenitiesHeaderLabel.setFont(amenitiesHeaderLabel.getFont().deriveFont(18.0f));
            amenitiesHeaderLabel.setForeground(new Color(63, 151, 255, 255));
            amenitiesPanel = new JPanel();
            amenitiesFormPanel = new JPanel(new GridBagLayout());
            amenitiesDetailsGbc = new GridBagConstraints();
            amenitiesDetailsGbc.insets = new Insets(2, 2, 2, 2);
            amenitiesTf = new JTextField(38);
            addAmenitiesButton = UIFactory.createCustomButton("Add", "SUCCESS");
            clearAmenitiesButton = UIFactory.createCustomButton("Clear", "DANGER");
            //table configuration
            Object[] amenitiesColumns = {"amenitiesId", "Amenities"};
            amenitiesDefaultTableModel = new DefaultTableModel(amenitiesColumns, 0);
            amenitiesDetailsTable = new JTable(amenitiesDefaultTableModel);
            amenitiesDetailsTable.setRowSelectionAllowed(true);
            amenitiesDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            amenitiesSelectionModel = amenitiesDetailsTable.getSelectionModel();
            // Same zero-width hiding as the pricing id column, and with the same required order of
            // the min and max calls.
            amenitiesDetailsTable.getColumnModel().getColumn(0).setWidth(0);
            amenitiesDetailsTable.getColumnModel().getColumn(0).setMinWidth(0);
            amenitiesDetailsTable.getColumnModel().getColumn(0).setMaxWidth(0);
            amenitiesDetailsTable.setDefaultRenderer(Object.class, new ProjectDetailsView.CellBorderRenderer());
            //popupmenu
            JPopupMenu pmAmenites = new JPopupMenu();
            // The amenities table offers only a delete item, with no update entry.
            deleteAmenitiesPopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
            pmAmenites.add(deleteAmenitiesPopupMenu);
            amenitiesDetailsTable.setComponentPopupMenu(pmAmenites);
        }
        //ADDITIONAL UI
        {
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
            additionalDetailsNameTf = new JTextField(18);
            additionalDetailsValueTf = new JTextField(18);
            addAdditionalDetailsButton = UIFactory.createCustomButton("Add", "SUCCESS");
            clearAdditionalDetailsButton = UIFactory.createCustomButton("Clear", "DANGER");
            //table configuration
            Object[] additionalDtsColumns = {"additionalDetilsId", "Name", "Value"};
            additionalDetailsDefaultTableModel = new DefaultTableModel(additionalDtsColumns, 0);
            additionalDetailsTable = new JTable(additionalDetailsDefaultTableModel);
            additionalDetailsTable.setRowSelectionAllowed(true);
            additionalDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            additionalDetailsSelectionModel = additionalDetailsTable.getSelectionModel();
            // Hides the id column the same way as in the other two tables.
            additionalDetailsTable.getColumnModel().getColumn(0).setWidth(0);
            additionalDetailsTable.getColumnModel().getColumn(0).setMinWidth(0);
            additionalDetailsTable.getColumnModel().getColumn(0).setMaxWidth(0);
            additionalDetailsTable.setDefaultRenderer(Object.class, new ProjectDetailsView.CellBorderRenderer());
            //popupmenu
            JPopupMenu pmAdditionalDetails = new JPopupMenu();
            deleteAdditionalDetailsPopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
            pmAdditionalDetails.add(deleteAdditionalDetailsPopupMenu);
            additionalDetailsTable.setComponentPopupMenu(pmAdditionalDetails);
        }
        //BUTTON
        {
            bottomToolBar = UIFactory.createGradientPanel();
            saveBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
            closeBtn = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
            updateBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
            // Save and Update both start hidden, so only Close is visible until some other code
            // makes one of them visible.
            saveBtn.setVisible(false);
            updateBtn.setVisible(false);
        }

        // setLayout must run before the controller is created, so the controller receives a fully
        // built and sized dialog.
        setLayout();
        controller = new ManageProjectViewController(this);
    }

    /**
     * Assembles all four tabs and the button strip, then sizes and centres the dialog. Each
     * GridBagConstraints object is mutated in place, so moving a block or dropping a reset changes
     * spans further down the same tab.
     */
    private void setLayout() {
        dio.getContentPane().add(basePanel);
        // With no constraint string the tabbed pane goes to the BorderLayout centre. The tabs that
        // follow are added as basic, pricing, amenities, additional, so their indices run 0 to 3.
        basePanel.add(tabbedPane);

        //basic basic tab
        tabbedPane.addTab("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/basic.png"))), basicBasePanel, "Basics Information");
        //tab 2
        tabbedPane.addTab("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/pricing.png"))), pricingBasePanel, "Pricing & Payment Details");
        //tab 3
        tabbedPane.addTab("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/Amenities.png"))), amenitiesBasePanel, "Amenities");
        //tab 4
        tabbedPane.addTab("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/additional.png"))), addDetailsBasePanel, "Additional Details");

        //basic basic details
        basicBasePanel.setLayout(new BorderLayout(2, 2));
        // The string form of add maps "North" to BorderLayout.NORTH; the detail panel added after
        // it with no string takes the centre.
        basicBasePanel.add("North", basicHeaderToolBar);
        // Only the basic tab's header bar is made non-floatable here.
        basicHeaderToolBar.setFloatable(false);
        basicHeaderToolBar.add(basicHeadingLabel);
        basicBasePanel.add(basicDetailsPanel);

        // WEST stays in force for every remaining cell on this tab, since anchor is never
        // reassigned.
        basicDetailsGbc.anchor = GridBagConstraints.WEST;
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 0;
        // The red asterisk in the HTML label marks a field shown as required. The check itself is
        // not done in this class.
        basicDetailsPanel.add(new JLabel("<html>Project Name<span style='color: red;'>*</span></html>"), basicDetailsGbc);
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 1;
        basicDetailsPanel.add(projectNameTf, basicDetailsGbc);
        basicDetailsGbc.gridx = 1;
        basicDetailsGbc.gridy = 0;
        basicDetailsPanel.add(new JLabel("<html>Project Type<span style='color: red;'>*</span></html>"), basicDetailsGbc);
        basicDetailsGbc.gridx = 1;
        basicDetailsGbc.gridy = 1;
        basicDetailsPanel.add(projectTypeCb, basicDetailsGbc);
        // From here gridwidth is 2, so the status label and combo box span columns 2 and 3.
        basicDetailsGbc.gridwidth = 2;
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 0;
        basicDetailsPanel.add(new JLabel("<html>Project Status<span style='color: red;'>*</span></html>"), basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 1;
        basicDetailsPanel.add(projectStatusCb, basicDetailsGbc);
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 2;
        basicDetailsPanel.add(new JLabel("Total Area (Acres) "), basicDetailsGbc);
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 3;
        basicDetailsPanel.add(totalProjectAreaTf, basicDetailsGbc);
        basicDetailsGbc.gridx = 1;
        basicDetailsGbc.gridy = 2;
        basicDetailsPanel.add(new JLabel("Total Units"), basicDetailsGbc);
        basicDetailsGbc.gridx = 1;
        basicDetailsGbc.gridy = 3;
        basicDetailsPanel.add(totalUnitsTf, basicDetailsGbc);
        // gridwidth is still 2, so the floors label and field also span columns 2 to 3.
        basicDetailsGbc.gridwidth = 2;
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 2;
        basicDetailsPanel.add(new JLabel("Number of Floors"), basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 3;
        basicDetailsPanel.add(numberOfFloorsTf, basicDetailsGbc);
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 4;
        basicDetailsPanel.add(new JLabel("Project Description"), basicDetailsGbc);
        // The scroll pane takes gridwidth 2 (carried over) and gridheight 4, so it spans columns 0
        // to 1 and rows 5 to 8.
        basicDetailsGbc.gridheight = 4;
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 5;
        basicDetailsPanel.add(scrollPane, basicDetailsGbc);
        //date ui
        basicDetailsGbc.gridwidth = 1;
        basicDetailsGbc.gridheight = 1;
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 5;
        basicDetailsPanel.add(new JLabel("Launch Date"), basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 6;
        basicDetailsPanel.add(launchDateTf, basicDetailsGbc);
        basicDetailsGbc.gridx = 3;
        basicDetailsGbc.gridy = 6;
        basicDetailsPanel.add(launchDateButton, basicDetailsGbc);
        basicDetailsGbc.gridx = 3;
        basicDetailsGbc.gridy = 8;
        basicDetailsPanel.add(completionDateButton, basicDetailsGbc);
        basicDetailsGbc.gridx = 3;
        basicDetailsGbc.gridy = 10;
        basicDetailsPanel.add(builderNameButton, basicDetailsGbc);
        basicDetailsGbc.gridx = 3;
        basicDetailsGbc.gridy = 12;
        basicDetailsPanel.add(architectNameButton, basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 7;
        basicDetailsPanel.add(new JLabel("Completion Date"), basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 8;
        basicDetailsPanel.add(completionDateTf, basicDetailsGbc);
        // The 32-column location and registration fields span columns 0 to 1 at rows 10 and 12,
        // below the description area.
        basicDetailsGbc.gridwidth = 2;
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 9;
        basicDetailsPanel.add(new JLabel("Location Details"), basicDetailsGbc);
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 10;
        basicDetailsPanel.add(locationDetailsTf, basicDetailsGbc);
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 11;
        basicDetailsPanel.add(new JLabel("RERA Registration Number"), basicDetailsGbc);
        basicDetailsGbc.gridx = 0;
        basicDetailsGbc.gridy = 12;
        basicDetailsPanel.add(reraRegistrationNoTf, basicDetailsGbc);
        // Back to single-column cells for the builder and architect labels and fields in column 2.
        basicDetailsGbc.gridwidth = 1;
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 9;
        basicDetailsPanel.add(new JLabel("Builder Name"), basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 10;
        basicDetailsPanel.add(builderNameTf, basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 11;
        basicDetailsPanel.add(new JLabel("Architect Name"), basicDetailsGbc);
        basicDetailsGbc.gridx = 2;
        basicDetailsGbc.gridy = 12;
        basicDetailsPanel.add(architectNameTf, basicDetailsGbc);

        //tab 2 UI set up
        pricingBasePanel.setLayout(new BorderLayout(2, 2));
        pricingBasePanel.add("North", pricingHeaderToolBar);
        pricingHeaderToolBar.add(pricingHeaderLabel);
        pricingBasePanel.add(pricingDetailsBasePanel);
        pricingDetailsBasePanel.add("North", pricingDetailsPanel);
        pricingDetailsGbc.anchor = GridBagConstraints.WEST;
        pricingDetailsGbc.gridx = 0;
        pricingDetailsGbc.gridy = 0;
        pricingDetailsPanel.add(new JLabel("Property type"), pricingDetailsGbc);
        pricingDetailsGbc.gridx = 0;
        pricingDetailsGbc.gridy = 1;
        pricingDetailsPanel.add(propertyTypeCb, pricingDetailsGbc);
        pricingDetailsGbc.gridx = 1;
        pricingDetailsGbc.gridy = 0;
        pricingDetailsPanel.add(new JLabel("Unit Size (in Sq. Ft)"), pricingDetailsGbc);
        pricingDetailsGbc.gridx = 1;
        pricingDetailsGbc.gridy = 1;
        pricingDetailsPanel.add(unitSizeTf, pricingDetailsGbc);
        pricingDetailsGbc.gridx = 2;
        pricingDetailsGbc.gridy = 0;
        pricingDetailsPanel.add(new JLabel("Unit Base Price (Sq. Ft)"), pricingDetailsGbc);
        // The base-price field alone spans columns 2 to 3; the next line restores single width for
        // the rest of the form.
        pricingDetailsGbc.gridwidth = 2;
        pricingDetailsGbc.gridx = 2;
        pricingDetailsGbc.gridy = 1;
        pricingDetailsPanel.add(unitBasePriceTf, pricingDetailsGbc);
        pricingDetailsGbc.gridwidth = 1;
        pricingDetailsGbc.gridx = 0;
        pricingDetailsGbc.gridy = 2;
        pricingDetailsPanel.add(new JLabel("Comments"), pricingDetailsGbc);
        pricingDetailsGbc.gridx = 0;
        pricingDetailsGbc.gridy = 3;
        pricingDetailsPanel.add(new JScrollPane(pricingAndPaymentComments), pricingDetailsGbc);
        pricingDetailsGbc.gridx = 1;
        pricingDetailsGbc.gridy = 2;
        pricingDetailsPanel.add(new JLabel("Payment Plan"), pricingDetailsGbc);
        // Anchors change per cell from here, and each new value persists until the next
        // assignment.
        pricingDetailsGbc.anchor = GridBagConstraints.NORTHEAST;
        pricingDetailsGbc.gridx = 1;
        pricingDetailsGbc.gridy = 3;
        pricingDetailsPanel.add(paymentPlanTf, pricingDetailsGbc);
        pricingDetailsGbc.anchor = GridBagConstraints.NORTHWEST;
        pricingDetailsGbc.gridx = 2;
        pricingDetailsGbc.gridy = 3;
        // The add and update buttons share cell (2,3). GridBagLayout ignores invisible components,
        // so toggling their visibility swaps which one appears there.
        pricingDetailsPanel.add(addPricingDetailButton, pricingDetailsGbc);
        pricingDetailsGbc.anchor = GridBagConstraints.NORTHWEST;
        pricingDetailsGbc.gridx = 2;
        pricingDetailsGbc.gridy = 3;
        pricingDetailsPanel.add(updatePricingDetailButton, pricingDetailsGbc);
        pricingDetailsBasePanel.add(new JScrollPane(pricingDetailsTable));

        //tab 3 added UI in tab3
        amenitiesBasePanel.setLayout(new BorderLayout(2, 2));
        amenitiesBasePanel.add("North", amenitiesHeaderToolBar);
        amenitiesHeaderToolBar.add(amenitiesHeaderLabel);
        amenitiesBasePanel.add(amenitiesPanel);
        amenitiesPanel.setLayout(new BorderLayout(2, 2));
        amenitiesPanel.add("North", amenitiesFormPanel);
        amenitiesDetailsGbc.anchor = GridBagConstraints.WEST;
        amenitiesDetailsGbc.gridx = 0;
        amenitiesDetailsGbc.gridy = 0;
        amenitiesFormPanel.add(new JLabel("<html>New Amenities<span style='color: red;'>*</span></html>"), amenitiesDetailsGbc);
        amenitiesDetailsGbc.gridx = 0;
        amenitiesDetailsGbc.gridy = 1;
        amenitiesFormPanel.add(amenitiesTf, amenitiesDetailsGbc);
        amenitiesDetailsGbc.gridx = 1;
        amenitiesDetailsGbc.gridy = 1;
        amenitiesFormPanel.add(addAmenitiesButton, amenitiesDetailsGbc);
        amenitiesDetailsGbc.gridx = 2;
        amenitiesDetailsGbc.gridy = 1;
        amenitiesFormPanel.add(clearAmenitiesButton, amenitiesDetailsGbc);
        // The table fills the centre of the inner panel, so extra height goes to the amenities
        // list.
        amenitiesPanel.add(new JScrollPane(amenitiesDetailsTable));

        // tab 4
        addDetailsBasePanel.setLayout(new BorderLayout(2, 2));
        addDetailsBasePanel.add("North", addDetailsHeaderToolBar);
        addDetailsHeaderToolBar.add(addDetailsHeaderLabel);
        addDetailsBasePanel.add(additionalDetailsPanel);
        additionalDetailsPanel.add("North", additionalDetailsFormPanel);
        additionalDetailsGbc.anchor = GridBagConstraints.WEST;
        additionalDetailsGbc.gridx = 0;
        additionalDetailsGbc.gridy = 0;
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

        //basepanel UI
        basePanel.add("South", bottomToolBar);
        // FlowLayout.RIGHT pushes the buttons to the right edge, keeping the add order: Save,
        // Update, Close.
        bottomToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        bottomToolBar.add(saveBtn);
        bottomToolBar.add(updateBtn);
        bottomToolBar.add(closeBtn);

        // The minimum size is set before pack so the packed dialog is never smaller than 660 by
        // 520. Centring is called after pack, once the dialog has its final size.
        dio.setMinimumSize(new Dimension(660, 520));
        dio.pack();
        AppUtility.setDialogLocationInCenter(dio);
    }

    public JDialog getDio() {
        return dio;
    }

    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getCloseBtn() {
        return closeBtn;
    }

    public JButton getUpdateBtn() {
        return updateBtn;
    }

    public JComboBox getProjectTypeCb() {
        return projectTypeCb;
    }

    public JComboBox getProjectStatusCb() {
        return projectStatusCb;
    }

    public JTextField getProjectNameTf() {
        return projectNameTf;
    }

    public JTextField getReraRegistrationNoTf() {
        return reraRegistrationNoTf;
    }

    public JComboBox getPropertyTypeCb() {
        return propertyTypeCb;
    }

    public JTextArea getDescriptionTextArea() {
        return descriptionTextArea;
    }

    public JTextField getLocationDetailsTf() {
        return locationDetailsTf;
    }

    /**
     * Returns the decimal field typed as a plain JTextField, so callers get only JTextField
     * methods without a cast.
     */
    public JTextField getTotalProjectAreaTf() {
        return totalProjectAreaTf;
    }

    public JTextField getTotalUnitsTf() {
        return totalUnitsTf;
    }

    public JTextField getNumberOfFloorsTf() {
        return numberOfFloorsTf;
    }

    public JTextField getCompletionDateTf() {
        return completionDateTf;
    }

    public JTextField getBuilderNameTf() {
        return builderNameTf;
    }

    public JTextField getArchitectNameTf() {
        return architectNameTf;
    }

    public JTextField getUnitSizeTf() {
        return unitSizeTf;
    }

    public JTextField getUnitBasePriceTf() {
        return unitBasePriceTf;
    }

    public JTextField getLaunchDateTf() {
        return launchDateTf;
    }

    public JButton getLaunchDateButton() {
        return launchDateButton;
    }

    public JButton getCompletionDateButton() {
        return completionDateButton;
    }

    public JButton getBuilderNameButton() {
        return builderNameButton;
    }

    public JButton getArchitectNameButton() {
        return architectNameButton;
    }

    /**
     * Returns 0 until setProjectId is called.
     */
    public int getProjectId() {
        return projectId;
    }

    public int getBuilderContactId() {
        return builderContactId;
    }

    public void setBuilderContactId(int builderContactId) {
        this.builderContactId = builderContactId;
    }

    public int getArchitectContactId() {
        return architectContactId;
    }

    public void setArchitectContactId(int architectContactId) {
        this.architectContactId = architectContactId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns the controller built at the end of the constructor; it is never null once
     * construction completes.
     */
    public ManageProjectViewController getController() {
        return controller;
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public JButton getAddPricingDetailButton() {
        return addPricingDetailButton;
    }

    public JTextField getPaymentPlanTf() {
        return paymentPlanTf;
    }

    public JTextArea getPricingAndPaymentComments() {
        return pricingAndPaymentComments;
    }

    /**
     * Returns 0 until setUnitId is called.
     */
    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public JTable getPricingDetailsTable() {
        return pricingDetailsTable;
    }

    /**
     * Returns the pricing table's model; row indices must be converted with the table's
     * convertRowIndexToModel if that table is ever sorted.
     */
    public DefaultTableModel getDefaultTableModel() {
        return defaultTableModel;
    }

    public JMenuItem getUpdatePopupMenu() {
        return updatePopupMenu;
    }

    public JMenuItem getDeletePopupMenu() {
        return deletePopupMenu;
    }

    /**
     * Returns the hidden update button that shares cell (2,3) with the add button.
     */
    public JButton getUpdatePricingDetailButton() {
        return updatePricingDetailButton;
    }

    public JButton getAddAmenitiesButton() {
        return addAmenitiesButton;
    }

    public JTextField getAmenitiesTf() {
        return amenitiesTf;
    }

    public JButton getClearAmenitiesButton() {
        return clearAmenitiesButton;
    }

    public JTable getAmenitiesDetailsTable() {
        return amenitiesDetailsTable;
    }

    public ListSelectionModel getAmenitiesSelectionModel() {
        return amenitiesSelectionModel;
    }

    public DefaultTableModel getAmenitiesDefaultTableModel() {
        return amenitiesDefaultTableModel;
    }

    public JMenuItem getDeleteAmenitiesPopupMenu() {
        return deleteAmenitiesPopupMenu;
    }

    public JButton getAddAdditionalDetailsButton() {
        return addAdditionalDetailsButton;
    }

    public JButton getClearAdditionalDetailsButton() {
        return clearAdditionalDetailsButton;
    }

    public JMenuItem getDeleteAdditionalDetailsPopupMenu() {
        return deleteAdditionalDetailsPopupMenu;
    }

    public JTextField getAdditionalDetailsNameTf() {
        return additionalDetailsNameTf;
    }

    public JTextField getAdditionalDetailsValueTf() {
        return additionalDetailsValueTf;
    }

    public JTable getAdditionalDetailsTable() {
        return additionalDetailsTable;
    }

    public ListSelectionModel getAdditionalDetailsSelectionModel() {
        return additionalDetailsSelectionModel;
    }

    public DefaultTableModel getAdditionalDetailsDefaultTableModel() {
        return additionalDetailsDefaultTableModel;
    }

    //inner class for table cell border renderer and text alignment
    public static class CellBorderRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new border is built on each call and replaces whatever focus or no-focus border
            // the superclass just set.
            Border border = BorderFactory.createLineBorder(new Color(90, 168, 204));
            // DefaultTableCellRenderer returns itself, so comp and this are the same label, and
            // the setBackground and setHorizontalAlignment calls below act on the returned
            // component.
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);
            // The else branch is needed because DefaultTableCellRenderer.setBackground also
            // records the colour as its unselected background. Without the reset, cells drawn
            // after a selected one would keep the blue.
            if(isSelected){
                setBackground(new Color(90, 168, 204));
            } else {
                setBackground(table.getBackground());
            }
            // column is the view index. In a table laid out like the pricing table, index 3 is
            // Unit Price, so prices line up on the right while every other column is left-aligned;
            // a two-column table never reaches case 3.
            switch (column) {
                case 3:
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                default:
                    setHorizontalAlignment(SwingConstants.LEFT);
                    break;

            }
            return comp;
        }
    }
}
