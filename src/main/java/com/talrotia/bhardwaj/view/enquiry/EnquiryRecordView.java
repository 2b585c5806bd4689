package com.talrotia.bhardwaj.view.enquiry;

import com.talrotia.bhardwaj.controller.enquiry.EnquiryRecordController;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.NumberToWordsConverter;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Modal form for creating or editing one enquiry. The constructor builds every component before
 * handing `this` to EnquiryRecordController, so the controller can rely on all getters returning
 * built components.
 */
public class EnquiryRecordView {
    // A dialog window for displaying enquiry records.
    public JDialog dio = new JDialog(LoginView.frame, "New Record", true);
    // A tabbed pane for showing different detail panels.
    private final JTabbedPane detailsTp = new JTabbedPane();
    // The base panel for the dialog layout.
    private final JPanel basePanel = new JPanel();
    // A panel for holding various fields.
    private final JPanel fieldBasePanel = new JPanel(new GridBagLayout());
    // Constraints for layout management using GridBagLayout.
    private GridBagConstraints gbc = new GridBagConstraints();
    // Radio button for selecting rental properties.
    private final JRadioButton forRent;
    // Radio button for selecting purchase properties.
    private final JRadioButton forPurchase;
    // Container for holding the radio buttons.
    private final Container lookingForContainer;
    // Button next to the name field for choosing the contact.
    private final JButton contactBtn;
    // Text fields for the date, the contact name and the locations.
    private final JTextField dateTf, nameTf, locationTf;
    // Text fields for the source and additional info.
    private final JTextField sourceTf, additionalInfoTf;
    // Number fields for the minimum and maximum budget and area.
    private final NumberTextField budgetFromTf, budgetToTf, sizeFromTf, sizeToTf;
    // Info icons that show the number fields' values in words.
    private final JLabel budgetFromLabel, budgetToLabel, sizeFromLabel, sizeToLabel;
    // Button to trigger date selection.
    private final JButton dateBtn;
    // Panel to hold comments on the enquiry.
    private final JPanel commentsBasePanel;
    // Text area for entering comments about the enquiry.
    private final JTextArea commentsTextArea;
    // Combo box for selecting the property type.
    private final JComboBox groupNames;
    // Vertical tool bars.
    private final JToolBar tb, tb1;
    // Gradient panel holding the action buttons at the bottom.
    private final JPanel tb2BasePanel;
    // Buttons for saving, closing, and updating the enquiry.
    private final JButton saveBtn, closeBtn, updateBtn;
    // Checkbox for closing the enquiry.
    private final JCheckBox closeEnquiry;
    // ID for the selected contact associated with the enquiry.
    private int selectedContactId;
    // ID for the enquiry record.
    private int enquiryId;
    // Controller for managing the enquiry record logic.
    private EnquiryRecordController enquiryRecordController;

    /**
     * Returns the ID of the enquiry record.
     */
    public int getEnquiryId() {
        return enquiryId; // Return the stored enquiry ID.
    }

    /**
     * Sets the ID for the enquiry record.
     */
    public void setEnquiryId(int enquiryId) {
        this.enquiryId = enquiryId; // Assign the provided enquiry ID.
    }

    /**
     * Returns the ID of the selected contact.
     */
    public int getSelectedContactId() {
        return selectedContactId; // Return the stored selected contact ID.
    }

    /**
     * Sets the ID for the selected contact.
     */
    public void setSelectedContactId(int selectedContactId) {
        this.selectedContactId = selectedContactId; // Assign the provided contact ID.
    }

    /**
     * Constructor for the EnquiryRecordView class.
     * Initializes all UI components and sets layout.
     */
    public EnquiryRecordView() {
        // Initialize insets for margin spacing between components.
        gbc.insets = new Insets(2, 2, 2, 2);
        // Initialize radio buttons and group them.
        lookingForContainer = new Container();
        forRent = new JRadioButton("Rent", true);
        forPurchase = new JRadioButton("Purchase");
        // Grouping makes Rent and Purchase mutually exclusive. Rent starts selected, so the form
        // opens with one option already chosen.
        ButtonGroup bg = new ButtonGroup();
        bg.add(forPurchase);
        bg.add(forRent);
        // Initialize toolbars and the button panel.
        tb = new JToolBar();
        tb.setFloatable(false);
        tb.setOrientation(SwingUtilities.VERTICAL); // Set toolbar orientation.
        tb1 = new JToolBar();
        tb1.setFloatable(false);
        tb1.setOrientation(SwingUtilities.VERTICAL); // Set toolbar orientation.
        tb2BasePanel = UIFactory.createGradientPanel();
        // Initialize text fields and info icons.
        dateTf = new JTextField(16);
        // Date and name cannot be typed in. Their text is set through code, next to the date and
        // contact buttons placed beside them.
        dateTf.setEditable(false);
        nameTf = new JTextField(16);
        nameTf.setEditable(false);
        locationTf = new JTextField(40);
        budgetFromTf = new NumberTextField(16);
        budgetToTf = new NumberTextField(16);
        sizeFromTf = new NumberTextField(16);
        sizeToTf = new NumberTextField(16);

        // Set preferred sizes for text fields.
        budgetFromTf.setPreferredSize(new Dimension(185, 35));
        budgetToTf.setPreferredSize(new Dimension(185, 35));
        sizeFromTf.setPreferredSize(new Dimension(185, 35));
        sizeToTf.setPreferredSize(new Dimension(185, 35));

        // requireNonNull makes a missing image resource fail here with a NullPointerException
        // while the view is built, not later when the label is shown. Each label gets its own
        // ImageIcon instance.
        budgetFromLabel = new JLabel(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/info.png"))));
        budgetToLabel = new JLabel(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/info.png"))));
        sizeFromLabel = new JLabel(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/info.png"))));
        sizeToLabel = new JLabel(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/info.png"))));
        // Set tooltip for budgetFromLabel
        budgetFromLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // The tooltip is built on each hover, so it shows the field's value at that moment
                // rather than when the dialog opened. When the field is blank the tooltip is left
                // unchanged, so a word form from an earlier hover can still appear.
                String currentText = budgetFromTf.getText();
                if (!currentText.trim().isEmpty())
                    budgetFromLabel.setToolTipText(NumberToWordsConverter.convertToIndianWords(Long.parseLong(currentText)));
            }
        });

        // Set tooltip for budgetToLabel
        budgetToLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // Same rule as the min budget icon: the text is recomputed on hover and kept
                // unchanged when the field is blank.
                String currentText = budgetToTf.getText();
                if (!currentText.trim().isEmpty())
                    budgetToLabel.setToolTipText(NumberToWordsConverter.convertToIndianWords(Long.parseLong(currentText)));
            }
        });

        // Set tooltip for sizeFromLabel
        sizeFromLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // Same hover rule, applied to the minimum area value.
                String currentText = sizeFromTf.getText();
                if (!currentText.trim().isEmpty()) {
                    sizeFromLabel.setToolTipText(NumberToWordsConverter.convertToIndianWords(Long.parseLong(currentText)));
                }
            }
        });

        // Set tooltip for sizeToLabel
        sizeToLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // Same hover rule, applied to the maximum area value.
                String currentText = sizeToTf.getText();
                if (!currentText.trim().isEmpty()) {
                    sizeToLabel.setToolTipText(NumberToWordsConverter.convertToIndianWords(Long.parseLong(currentText)));
                }
            }
        });


        sourceTf = new JTextField(40);
        additionalInfoTf = new JTextField(40);
        // Initialize date and contact buttons with icons.
        dateBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        contactBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact-s.png"))));
        commentsBasePanel = new JPanel();
        commentsTextArea = new JTextArea(3, 40);
        groupNames = new JComboBox<>();
        // Sized close to the number fields so the right-hand column lines up.
        groupNames.setPreferredSize(new Dimension(190, 35)); // Set preferred size for combo box.
        saveBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        closeBtn = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        updateBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        // Initially, the "Close Enquiry" checkbox is hidden since we are adding a new enquiry.
        // When editing an old enquiry, it can be displayed if needed.
        closeEnquiry = new JCheckBox("Close Enquiry");
        // The checkbox is added to the button panel but starts hidden. Only code that calls
        // setVisible(true) through getCloseEnquiry shows it.
        closeEnquiry.setVisible(false); // Hide the checkbox for new enquiry clients.
        // setLayout reads every component field, so it must run only after all of them are
        // assigned above.
        setLayout();
        // The controller is created last on purpose: every final field has been assigned and laid
        // out by now. Moving this line earlier would expose null components to the controller.
        enquiryRecordController = new EnquiryRecordController(this);
    }

    /**
     * Sets up the layout for the enquiry record view using GridBagLayout.
     * This method arranges UI components in the dialog and configures their
     * positions and sizes.
     */
    private void setLayout() {
        // Add the base panel to the dialog's content pane.
        dio.getContentPane().add(basePanel);
        // Set layout for the base panel.
        basePanel.setLayout(new BorderLayout(2, 2));
        // Added without a constraint, so BorderLayout places the field panel in CENTER, taking the
        // space the South button panel leaves.
        basePanel.add(fieldBasePanel);
        // Layout Start

        // Set alignment to the left for components.
        gbc.anchor = GridBagConstraints.WEST;
        // Add "Looking for" label at the top.
        gbc.gridx = 0;
        gbc.gridy = 0;
        fieldBasePanel.add(new JLabel("Looking for"), gbc);
        // Add container with radio buttons for selecting rental or purchase.
        gbc.gridx = 0;
        gbc.gridy = 1;
        fieldBasePanel.add(lookingForContainer, gbc);
        // FlowLayout with a 2-pixel gap matches the insets used in the grid.
        lookingForContainer.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        lookingForContainer.add(forRent);
        lookingForContainer.add(forPurchase);
        // Add date label and its corresponding text field.
        gbc.gridx = 0;
        gbc.gridy = 2;
        fieldBasePanel.add(new JLabel("<html>Date<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        fieldBasePanel.add(dateTf, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        fieldBasePanel.add(dateBtn, gbc);
        // Add min budget info icon.
        gbc.gridx = 1;
        gbc.gridy = 5; // Row for "Min Budget"
        fieldBasePanel.add(budgetFromLabel, gbc);
        // Add min size (area) info icon.
        gbc.gridx = 1;
        gbc.gridy = 7; // Row for "Min Area in Sqft"
        fieldBasePanel.add(sizeFromLabel, gbc);
        // Add minimum budget label and text field.
        gbc.gridx = 0;
        gbc.gridy = 4;
        fieldBasePanel.add(new JLabel("Min Budget"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 5;
        fieldBasePanel.add(budgetFromTf, gbc);
        // Add minimum area label and text field.
        gbc.gridx = 0;
        gbc.gridy = 6;
        fieldBasePanel.add(new JLabel("Min Area in Sqft"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 7;
        fieldBasePanel.add(sizeFromTf, gbc);
        // Add property type label and group names combo box.
        gbc.gridx = 2;
        gbc.gridy = 0;
        fieldBasePanel.add(new JLabel("<html>Property Type<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        fieldBasePanel.add(groupNames, gbc);
        // Add name label and text field.
        gbc.gridx = 2;
        gbc.gridy = 2;
        fieldBasePanel.add(new JLabel("<html>Name<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        fieldBasePanel.add(nameTf, gbc);
        // Add contact button.
        gbc.gridx = 3;
        gbc.gridy = 3;
        fieldBasePanel.add(contactBtn, gbc);
        // Add max budget info icon.
        gbc.gridx = 3;
        gbc.gridy = 5; // Row for "Max Budget"
        fieldBasePanel.add(budgetToLabel, gbc);
        // Add max size (area) info icon.
        gbc.gridx = 3;
        gbc.gridy = 7; // Row for "Max Area in Sqft"
        fieldBasePanel.add(sizeToLabel, gbc);
        // Add maximum budget label and text field.
        gbc.gridx = 2;
        gbc.gridy = 4;
        fieldBasePanel.add(new JLabel("Max Budget"), gbc);
        gbc.gridx = 2;
        gbc.gridy = 5;
        fieldBasePanel.add(budgetToTf, gbc);
        // Add maximum area label and text field.
        gbc.gridx = 2;
        gbc.gridy = 6;
        fieldBasePanel.add(new JLabel("Max Area in Sqft"), gbc);
        gbc.gridx = 2;
        gbc.gridy = 7;
        fieldBasePanel.add(sizeToTf, gbc);

        // Add location label and text field.
        gbc.gridwidth = 4;
        gbc.gridx = 0;
        gbc.gridy = 8;
        fieldBasePanel.add(new JLabel("Locations"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 9;
        fieldBasePanel.add(locationTf, gbc);
        // Add source label and text field.
        gbc.gridx = 0;
        gbc.gridy = 10;
        fieldBasePanel.add(new JLabel("Source"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 11;
        fieldBasePanel.add(sourceTf, gbc);
        // Add additional info label and text field.
        gbc.gridx = 0;
        gbc.gridy = 12;
        fieldBasePanel.add(new JLabel("Additional Info"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 13;
        fieldBasePanel.add(additionalInfoTf, gbc);
        // Add comments label and scroll pane for text area.
        gbc.gridx = 0;
        gbc.gridy = 14;
        fieldBasePanel.add(new JLabel("Comments"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 15;
        fieldBasePanel.add(new JScrollPane(commentsTextArea), gbc);
        // End of Layout

        //Adding the button panel at the bottom of the dialog.
        basePanel.add("South", tb2BasePanel);
        //setting the layout of the button panel.
        tb2BasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        //Add the checkbox and all the buttons to the panel
        tb2BasePanel.add(closeEnquiry);
        // Add order sets left-to-right order in the right-aligned FlowLayout: checkbox, Update,
        // Save, Close.
        tb2BasePanel.add(updateBtn);
        tb2BasePanel.add(saveBtn);
        tb2BasePanel.add(closeBtn);
        //setting the minimum size of the dialog
        dio.setMinimumSize(new Dimension(530, 610));
        dio.pack();
        AppUtility.setDialogLocationInCenter(dio);
    }

    // Getters for accessing private UI components of the dialog.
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

    public JComboBox getGroupNames() {
        return groupNames;
    }

    public JTextField getLocationTf() {
        return locationTf;
    }

    public JTextArea getCommentsTextArea() {
        return commentsTextArea;
    }

    public JRadioButton getForRent() {
        return forRent;
    }

    public JRadioButton getForPurchase() {
        return forPurchase;
    }

    public JTextField getDateTf() {
        return dateTf;
    }

    public JButton getDateBtn() {
        return dateBtn;
    }

    public JTextField getBudgetFromTf() {
        return budgetFromTf;
    }

    public JTextField getBudgetToTf() {
        return budgetToTf;
    }

    public JTextField getSizeFromTf() {
        return sizeFromTf;
    }

    public JTextField getSizeToTf() {
        return sizeToTf;
    }

    public JTextField getSourceTf() {
        return sourceTf;
    }

    public JTextField getNameTf() {
        return nameTf;
    }

    public JCheckBox getCloseEnquiry() {
        return closeEnquiry;
    }

    public EnquiryRecordController getEnquiryRecordController() {
        return enquiryRecordController;
    }

    public JLabel getSizeFromLabel() {
        return sizeFromLabel;
    }

    public JLabel getSizeToLabel() {
        return sizeToLabel;
    }

    public JLabel getBudgetFromLabel() {
        return budgetFromLabel;
    }

    public JLabel getBudgetToLabel() {
        return budgetToLabel;
    }

    public JTextField getAdditionalInfoTf() {
        return additionalInfoTf;
    }
}
