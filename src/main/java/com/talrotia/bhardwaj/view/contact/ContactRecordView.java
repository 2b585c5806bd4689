/*
 * Builds the contact-record window as a modal dialog. A left-edge tab pane holds the contact's
 * basic details in its first tab. Each of the other five tabs pairs a non-editable table with
 * Add/Update/Delete buttons, a right-click menu, zoom buttons and a small modeless dialog for
 * entering one row. The constructor creates every component, arranges them in setLayout, and then
 * hands the finished view to ContactRecordController. This class attaches no listeners to buttons
 * or menu items; other code reaches them only through the getters. Tabs 1 to 5 start disabled, as
 * do every Update and Delete control and the image Delete button, so at first only the basic tab
 * can be used.
 */
package com.talrotia.bhardwaj.view.contact;

import com.talrotia.bhardwaj.controller.contact.ContactRecordController;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.ZoomAction;
import com.talrotia.bhardwaj.view.LoginView;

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
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ContactRecordView
{
    /**
     * Top-level modal window owned by LoginView.frame; showing it blocks the calling code until it
     * closes. It is set at its declaration, so it already exists when the constructor body runs,
     * and the five child dialogs use it as their owner through getDio().
     */
    private final JDialog dio=new JDialog(LoginView.frame,"",true);
    /**
     * Content pane of dio. The tab pane goes in its centre and the Save/Update/Close strip in its
     * south edge, so those three buttons stay visible whichever tab is selected.
     */
    private final JPanel basePanel;
    /**
     * Grid for the first tab. Columns 1 and 2 hold the label and field pairs, while the image
     * block and the comments area span both columns.
     */
    private final JPanel baseBasicPanel;
    private JLabel basicHeadingLabel;
    private JLabel contactsHeadingLabel;
    private JLabel addressHeadingLabel;
    private JLabel emailHeadingLabel;
    private JLabel eventHeadingLabel;
    private JLabel additionalHeadingLabel;
    /**
     * One constraints object is reused for every cell of the basic tab. GridBagLayout copies the
     * constraints on each add, so later changes never move a component already placed. Any field
     * left set, such as gridwidth or anchor, does carry over to the next add.
     */
    private GridBagConstraints basicGbc;
    /**
     * Tabs sit on the left edge. setLayout adds them in a fixed order: 0 basic, 1 addresses, 2
     * numbers, 3 emails and links, 4 events, 5 additional information. The tab-disabling step at
     * the end of setLayout depends on that order.
     */
    private final JTabbedPane mainTabs=new JTabbedPane(JTabbedPane.LEFT);
    private final JToolBar basicPanelTopTb;
    /**
     * Raw-typed combo that is created empty; its items are supplied from outside through
     * getGroupNames.
     */
    private final JComboBox groupNames;
    private final JButton addNewGroup;
    /**
     * Shows a placeholder picture when built; other code changes it through getImagePreview.
     */
    private final JLabel imagePreview;
    private final Container imageContainer;
    private GridBagConstraints imageGbc;
    private final JButton browseImageBtn;
    private final JButton removeImageBtn;
    private final JTextArea comment;
    private final JTextField nameField;
    private final JTextField cityField;
    private final JTextField addressField; 
    private final JTextField areaField;
    private final NumberTextField pinField;
    private final NumberTextField phoneNoField;
    private final JPanel toolBarPanel;
    private final JButton saveBtn;
    private final JButton updateBtn;
    private final JButton cancelBtn;
    private final JPanel addressPanel;
    private final JPanel addressToolBarBasePanel;
    private final JToolBar addressToolBar;
    private final JButton addAddressBtn;
    private final JButton updateAddressBtn;
    private final JButton deleteAddressBtn;
    /**
     * Modeless child of dio used to enter one address row. It carries both a Save and an Update
     * button, and this class does not decide which of them applies.
     */
    private final JDialog addressDio;
    private final JPanel addressBasePanel;
    private final JPanel addrPanel;
    private GridBagConstraints addressGbc;
    private final JTextField addressTagAsTf;
    private final JTextField addressTf;
    private final JTextField areaTf;
    private final JTextField cityTf;
    private final NumberTextField pinTf;
    /**
     * Checkbox in the address dialog. Its value has a matching Primary column in the address
     * table, which stays hidden from view.
     */
    private final JCheckBox isPrimary;
    private final JPanel addrToolBar;
    private final JButton saveAddressBtn;
    private final JButton updateAddrBtn;
    private final JButton closeAddressBtn;
    /**
     * Holds the address rows in the column order Sno, Save As, Address, Area, City, Pin, Primary,
     * addressId. The last two columns are hidden in the table but kept in the model, so a row's id
     * can be read from column 7.
     */
    private final DefaultTableModel addressDefaultTableModel;
    private final JTable addressTable;
    /**
     * Kept so that selection listeners can be attached through getAddressSelectionModel;
     * addressTable allows only one selected row at a time.
     */
    private final ListSelectionModel addressSelectionModel;
    private final JPanel addrStatusToolBar;
    private final JButton addrZoomInBtn;
    private final JButton addrZoomOutBtn;
    /**
     * Right-click menu items for the address table. The Update and Delete entries start disabled,
     * like the matching toolbar buttons.
     */
    private final JMenuItem addrAddPopupMenu;
    private final JMenuItem addrUpdatePopupMenu;
    private final JMenuItem addrDeletePopupMenu;
    private final JMenuItem addrRefPopupMenu;
    
    private final JPanel contactPanel;
    private final JPanel contactToolBarBasePanel;
    private final JToolBar contactToolBar;
    private final JButton addContactBtn;
    private final JButton updateContactBtn;
    private final JButton deleteContactBtn;
    /**
     * Number rows in the column order Sno, Save As, Contact No, Primary, id; columns 3 and 4 are
     * hidden from view but remain in the model.
     */
    private final DefaultTableModel contactDefaultTableModel;
    private final JTable contactTable;
    private final ListSelectionModel contactSelectionModel;
    private final JDialog contactDio;
    private final JPanel contactDioBasePanel;
    private final JPanel contactDioPanel;
    private GridBagConstraints contactGbc;
    private final JTextField contactDioTagAsTf;
    /**
     * Number-only field for the contact number, given an explicit preferred size of 230 by 35
     * pixels.
     */
    private final NumberTextField contactDioValueTf;
    private final JCheckBox isContactDioPrimary;
    private final JPanel contactDioToolBar;
    private final JButton contactDioSaveBtn;
    private final JButton contactDioUpdateBtn;
    private final JButton contactDioCloseBtn;
    private final JPanel contactStatusToolBar;
    private final JButton contactZoomInBtn;
    private final JButton contactZoomOutBtn;
    private final JMenuItem contactAddPopupMenu;
    private final JMenuItem contactUpdatePopupMenu;
    private final JMenuItem contactDeletePopupMenu;
    private final JMenuItem contactRefPopupMenu;
    
    private final JPanel emailPanel;
    private final JPanel emailToolBar;
    private final JPanel emailToolBarBasePanel;
    private final JButton addEmailBtn;
    private final JButton updateEmailBtn;
    private final JButton deleteEmailBtn;
    /**
     * Email and link rows in the column order Sno, Type, Save As, Email/Link, emailId; only column
     * 4 (the id) is hidden.
     */
    private final DefaultTableModel emailDefaultTableModel;
    private final JTable emailTable;
    private final ListSelectionModel emailSelectionModel;
    private final JDialog emailDio;
    private final JPanel emailDioBasePanel;
    private final JPanel emailDioPanel;
    private GridBagConstraints emailGbc;
    private final JTextField emailDioTagAsTf;
    private final JTextField emailDioValueTf;
    /**
     * Type chooser for the email dialog, holding three fixed strings.
     */
    private final JComboBox emailDioUrlType;
    private final JToolBar emailDioToolBar;
    private final JButton emailDioSaveBtn;
    private final JButton emailDioUpdateBtn;
    private final JButton emailDioCloseBtn;
    private final JPanel emailStatusToolBar;
    private final JButton emailZoomInBtn;
    private final JButton emailZoomOutBtn;
    private final JMenuItem emailAddPopupMenu;
    private final JMenuItem emailUpdatePopupMenu;
    private final JMenuItem emailDeletePopupMenu;
    private final JMenuItem emailRefPopupMenu;
    
    private final JPanel eventPanel;
    private final JPanel eventToolBar;
    private final JPanel eventToolBarBasePanel;
    private final JButton addEventBtn;
    private final JButton updateEventBtn;
    private final JButton deleteEventBtn;
    /**
     * Event rows in the column order Sno, Event Name, Event Date, eventId; column 3 is hidden.
     */
    private final DefaultTableModel eventDefaultTableModel;
    private final JTable eventTable;
    private final ListSelectionModel eventSelectionModel;
    private final JDialog eventDio;
    private final JPanel eventDioBasePanel;
    private final JPanel eventDioPanel;
    private GridBagConstraints eventGbc;
    private final JTextField eventDioTagAsTf;
    /**
     * Read-only date field in the event dialog. Its text can only be set through code, not typed
     * by the user.
     */
    private final JTextField eventDioValueTf;
    /**
     * Icon button placed beside the date field in the event dialog; this class gives it no action.
     */
    private final JButton eventDioDateBtn;
    private final JPanel eventDioToolBar;
    private final JButton eventDioSaveBtn;
    private final JButton eventDioUpdateBtn;
    private final JButton eventDioCloseBtn;
    private final JPanel eventStatusToolBar;
    private final JButton eventZoomInBtn;
    private final JButton eventZoomOutBtn;
    private final JMenuItem eventAddPopupMenu;
    private final JMenuItem eventUpdatePopupMenu;
    private final JMenuItem eventDeletePopupMenu;
    private final JMenuItem eventRefPopupMenu;
    
    private final JPanel additionalInfoPanel;
    private final JPanel additionalInfoToolBar;
    private final JPanel additionalInfoBaseToolBar;
    private final JButton addAdditionalInfoBtn;
    private final JButton updateAdditionalInfoBtn;
    private final JButton deleteAdditionalInfoBtn;
    /**
     * Additional-information rows in the column order Sno, Save As, Details, id; column 3 is
     * hidden.
     */
    private DefaultTableModel additionalInfoDefaultTableModel;
    private JTable additionalInfoTable;
    private ListSelectionModel additionalInfoSelectionModel;
    private final JDialog addiInfoDio;
    private final JPanel addiInfoDioBasePanel;
    private final JPanel addiInfoDioPanel;
    private GridBagConstraints addiGbc;
    private final JTextField addiInfoDioTagAsTf;
    /**
     * Multi-line area of 3 rows by 25 columns used for the details text, so its value may contain
     * line breaks.
     */
    private final JTextArea addiInfoDioValueTf;
    private final JToolBar addiInfoDioToolBar;
    private final JButton addiInfoDioSaveBtn;
    private final JButton addiInfoDioUpdateBtn;
    private final JButton addiInfoDioCloseBtn;
    private final JPanel addiStatusToolBar;
    private final JButton addiZoomInBtn;
    private final JButton addiZoomOutBtn;
    private final JMenuItem addiAddPopupMenu;
    private final JMenuItem addiUpdatePopupMenu;
    private final JMenuItem addiDeletePopupMenu;
    private final JMenuItem addiRefPopupMenu;
    
    /**
     * Id holders that other code sets and reads. This class never reads them itself, and each one
     * stays 0 until its setter is called.
     */
    private int contactId;
    private int addressId;
    private int numberId;
    
    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getNumberId() {
        return numberId;
    }

    public void setNumberId(int numberId) {
        this.numberId = numberId;
    }
    
     public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }
    
    /**
     * Creates every component section by section (basic tab, addresses, numbers, emails, events,
     * additional information), lays them out, and then passes this view to a new
     * ContactRecordController. The controller is created last, so every final field is already
     * assigned when it receives the view; the controller object itself is not kept here. If any
     * image resource wrapped in Objects.requireNonNull is missing, construction fails with a
     * NullPointerException.
     */
    public ContactRecordView()
    {
        basePanel=new JPanel();
        baseBasicPanel=new JPanel(new GridBagLayout());
        
        // Every section heading gets size 18 and the same blue. The five later labels derive their
        // font from basicHeadingLabel, so its font has to be set first.
        basicHeadingLabel=new JLabel("Basic Details");
        basicHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18f));
        basicHeadingLabel.setForeground(new Color(63, 151, 255, 255));
        
        contactsHeadingLabel=new JLabel("Contacts Details ");
        contactsHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18f));
        contactsHeadingLabel.setForeground(new Color(63, 151, 255, 255));
        
        addressHeadingLabel=new JLabel("Address Details ");
        addressHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18f));
        addressHeadingLabel.setForeground(new Color(63, 151, 255, 255));
        
        emailHeadingLabel=new JLabel("Email Details ");
        emailHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18f));
        emailHeadingLabel.setForeground(new Color(63, 151, 255, 255));
        
        eventHeadingLabel=new JLabel("Event Details ");
        eventHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18f));
        eventHeadingLabel.setForeground(new Color(63, 151, 255, 255));
        
        additionalHeadingLabel=new JLabel("Additional Details ");
        additionalHeadingLabel.setFont(basicHeadingLabel.getFont().deriveFont(18f));
        additionalHeadingLabel.setForeground(new Color(63, 151, 255, 255));
        
        // Two-pixel insets on every side give a 4-pixel gap between neighbouring cells of the
        // basic grid.
        basicGbc=new GridBagConstraints();
        basicGbc.insets=new Insets(2,2,2,2);
        
        basicPanelTopTb=UIFactory.createGradientToolBar();
        basicPanelTopTb.setFloatable(false); 
        
        groupNames=new JComboBox();
        groupNames.setPreferredSize(new Dimension(220, 36));
        
        // Icon-only button that sits to the right of the group combo.
        addNewGroup=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/add-s.png"))));
        
        imageContainer=new JPanel(new GridBagLayout());
        imageGbc=new GridBagConstraints();
        imageGbc.insets=new Insets(2,2,2,2);
        
        // The placeholder photo is centred within the label's bounds.
        imagePreview=new JLabel(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png"))),JLabel.CENTER);
        browseImageBtn=new JButton("Browse",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/browse.png"))));
        removeImageBtn=new JButton("Delete",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/remove.png"))));
        // The image Delete button starts disabled; other code can enable it through
        // getRemoveImageBtn.
        removeImageBtn.setEnabled(false);
        
        // The column counts set each text field's preferred width. pinField and phoneNoField are
        // instead given an explicit preferred size of 252 by 33 pixels, which replaces the width
        // their column count would give.
        nameField=new JTextField(24);
        addressField=new JTextField(24);
        areaField=new JTextField(22);
        cityField=new JTextField(24);
        pinField=new NumberTextField(16);
        phoneNoField=new NumberTextField(16);
        pinField.setPreferredSize(new Dimension(252, 33));
        phoneNoField.setPreferredSize(new Dimension(252, 33));
        // Comment area of 5 rows by 47 columns; setLayout wraps it in a scroll pane, so longer
        // text scrolls instead of growing the grid.
        comment=new JTextArea(5,47);
        
        contactPanel=new JPanel();
        emailPanel=new JPanel();
        eventPanel=new JPanel();
        
        // Bottom strip that holds the main Save, Update and Close buttons; setLayout gives it a
        // right-aligned flow.
        toolBarPanel=UIFactory.createGradientPanel();
        saveBtn=new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        updateBtn=new JButton("Update",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        cancelBtn=new JButton("Close",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        
        addressPanel=new JPanel();
        addressToolBarBasePanel=new JPanel();
        addressToolBar=UIFactory.createGradientToolBar();
        addressToolBar.setFloatable(false);
        addAddressBtn=new JButton("Add",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/add-s.png"))));
        updateAddressBtn=new JButton("Update",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deleteAddressBtn=new JButton("Delete",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        // Update and Delete start disabled because no address row is selected yet; Add stays
        // enabled.
        updateAddressBtn.setEnabled(false);
        deleteAddressBtn.setEnabled(false);
        
        // JDialog(Dialog, String) creates a modeless dialog owned by dio. It stays with dio and is
        // hidden and disposed along with it, while dio itself remains usable.
        addressDio=new JDialog(getDio(), "Address");
        addressBasePanel=new JPanel();
        addrPanel=new JPanel(new GridBagLayout());
        addressGbc=new GridBagConstraints();
        addressGbc.insets=new Insets(2,2,2,2);
        // Name and address fields are 36 columns wide, so they match the combined width of the
        // Area, City and PIN fields laid out under them.
        addressTagAsTf=new JTextField(36);
        addressTf=new JTextField(36);
        areaTf=new JTextField(16);
        cityTf=new JTextField(12);
        pinTf=new NumberTextField(25);
        isPrimary=new JCheckBox("Primary");
        addrToolBar=UIFactory.createGradientPanel();
        saveAddressBtn=new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        closeAddressBtn=new JButton("Close",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        updateAddrBtn= new JButton("Update",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png")))); 
        
        // Eight columns; Primary (6) and addressId (7) are hidden further down by setting their
        // widths to zero.
        Object addressColumns[]={"Sno","Save As"," Address","Area","City","Pin","Primary","addressId"};
        addressDefaultTableModel=new DefaultTableModel(addressColumns, 0);
        addressTable=new JTable(addressDefaultTableModel){
            //Implement table cell tool tips.
            @Override
            public String getToolTipText(MouseEvent e) {
                // Uses the text of the cell under the pointer as the tooltip, so text cut off in a
                // narrow column can still be read. rowAtPoint and columnAtPoint return -1 over
                // empty space below the last row or beyond the last column, and returning null
                // there shows no tooltip; a null cell value shows none either. Example: with the
                // pointer over row 2, column 3, the tooltip is getValueAt(2, 3).toString().
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if(colIndex>=0 && rowIndex>=0){
                Object value=getValueAt(rowIndex, colIndex);
                return value!=null ?value.toString() :null;
               }
                return null;
            }
        };
        // Single selection means a listener only ever sees one selected row, which Update and
        // Delete act on.
        addressTable.setRowSelectionAllowed(true);
        addressTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addressSelectionModel=addressTable.getSelectionModel();
        // DefaultTableModel reports Object.class for every column, so this one renderer draws
        // every cell of the table.
        addressTable.setDefaultRenderer(Object.class,new CellBorderRenderer());
        // These are starting widths only. AUTO_RESIZE_ALL_COLUMNS then spreads the difference to
        // the viewport width across the resizable columns, and the hidden columns stay at 0.
        addressTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        addressTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        addressTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        addressTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        addressTable.getColumnModel().getColumn(4).setPreferredWidth(100);
        addressTable.getColumnModel().getColumn(5).setPreferredWidth(100);
        addressTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+= and Ctrl+- fire while any component in the table's
        // window has focus, not only the table. Each of the five tables binds the same two
        // keystrokes to a ZoomAction built for itself.
        InputMap im = addressTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,InputEvent.CTRL_DOWN_MASK),"zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,InputEvent.CTRL_DOWN_MASK),"zoom out");
        // The names put in the ActionMap must match the InputMap strings exactly; a mismatched
        // name leaves the keystroke doing nothing, with no error.
        addressTable.getActionMap().put("zoom in",new ZoomAction(true,addressTable)); 
        addressTable.getActionMap().put("zoom out",new ZoomAction(false,addressTable));
        // Icon-only zoom buttons placed below the table; this class attaches no action to them.
        addrStatusToolBar=UIFactory.createGradientPanel();
        addrZoomInBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        addrZoomOutBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        // Hides Primary and addressId from view while keeping them in the model. setWidth(0) alone
        // would be clamped up to the default minimum width of 15. The later setMaxWidth(0) forces
        // the width down to 0 and also stops the user from dragging the column open.
        addressTable.getColumnModel().getColumn(6).setWidth(0);
        addressTable.getColumnModel().getColumn(6).setMinWidth(0);
        addressTable.getColumnModel().getColumn(6).setMaxWidth(0);
        addressTable.getColumnModel().getColumn(7).setWidth(0);
        addressTable.getColumnModel().getColumn(7).setMinWidth(0);
        addressTable.getColumnModel().getColumn(7).setMaxWidth(0);
        // No editor exists for Object.class after this, so editCellAt finds none and a
        // double-click or typing never starts editing a cell.
        addressTable.setDefaultEditor(Object.class, null); //make cells not editable
        // setComponentPopupMenu makes the table open this menu on the platform's popup trigger
        // without a mouse listener here. A separator splits Refresh from the record actions.
        JPopupMenu addrPm=new JPopupMenu();
        addrAddPopupMenu=new JMenuItem("New Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        addrUpdatePopupMenu=new JMenuItem("Update Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        addrDeletePopupMenu=new JMenuItem("Delete Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        addrRefPopupMenu=new JMenuItem("Refresh",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
        addrPm.add(addrAddPopupMenu);
        addrPm.add(addrUpdatePopupMenu);
        addrPm.add(addrDeletePopupMenu);
        addrPm.addSeparator();
        addrPm.add(addrRefPopupMenu);
        addrUpdatePopupMenu.setEnabled(false);
        addrDeletePopupMenu.setEnabled(false);
        addressTable.setComponentPopupMenu(addrPm);
        
        // BorderLayout places the button toolbar on the west side and the section heading on the
        // east side of the same strip.
        contactToolBarBasePanel=new JPanel(new BorderLayout(2, 2));
        contactToolBar=UIFactory.createGradientToolBar();
        contactToolBar.setFloatable(false);
        addContactBtn=new JButton("Add",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/add-s.png"))));
        updateContactBtn=new JButton("Update",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deleteContactBtn=new JButton("Delete",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        updateContactBtn.setEnabled(false);
        deleteContactBtn.setEnabled(false);
        
        // Primary (3) and the number id (4) are hidden further down in the same way as the address
        // columns.
        Object contactColumns[]={"Sno","Save As"," Contact No","Primary","contacNumbertId"};
        contactDefaultTableModel=new DefaultTableModel(contactColumns, 0);
        contactTable=new JTable(contactDefaultTableModel){
            //Implement table cell tool tips.
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if(colIndex>=0 && rowIndex>=0){
                Object value=getValueAt(rowIndex, colIndex);
                return value!=null ?value.toString() :null;
               }
                return null;
            }
        };
        contactTable.setRowSelectionAllowed(true);
        contactTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        contactSelectionModel=contactTable.getSelectionModel();
        contactTable.setDefaultRenderer(Object.class,new CellBorderRenderer());
        contactTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        contactTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        contactTable.getColumnModel().getColumn(2).setPreferredWidth(300);
        contactTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        InputMap contactIm = contactTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        contactIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,InputEvent.CTRL_DOWN_MASK),"zoom in");
        contactIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,InputEvent.CTRL_DOWN_MASK),"zoom out");
        contactTable.getActionMap().put("zoom in",new ZoomAction(true,contactTable)); 
        contactTable.getActionMap().put("zoom out",new ZoomAction(false,contactTable));
        // The width, minimum and maximum are set to zero in that order; the final setMaxWidth(0)
        // is what brings the width from 15 to 0.
        contactTable.getColumnModel().getColumn(3).setWidth(0);
        contactTable.getColumnModel().getColumn(3).setMinWidth(0);
        contactTable.getColumnModel().getColumn(3).setMaxWidth(0);
        contactTable.getColumnModel().getColumn(4).setWidth(0);
        contactTable.getColumnModel().getColumn(4).setMinWidth(0);
        contactTable.getColumnModel().getColumn(4).setMaxWidth(0);
        contactTable.setDefaultEditor(Object.class, null); //make cells not editable
        contactStatusToolBar=UIFactory.createGradientPanel();
        
        // A modeless child of dio, like the address dialog; it is packed and centred once in
        // setLayout.
        contactDio=new JDialog(getDio(), "New contact");
        contactDioBasePanel=new JPanel();
        contactDioPanel=new JPanel(new GridBagLayout());
        contactGbc=new GridBagConstraints();
        contactGbc.insets=new Insets(2,2,2,2);
        contactDioTagAsTf=new JTextField(20);
        // The explicit preferred size fixes the field at 230 by 35 pixels in the dialog's grid.
        contactDioValueTf=new NumberTextField(50);
        contactDioValueTf.setPreferredSize(new Dimension(230, 35));
        isContactDioPrimary=new JCheckBox("Primary");
        
        contactDioToolBar=UIFactory.createGradientPanel();
        contactDioSaveBtn=new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        contactDioCloseBtn=new JButton("Close",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        contactDioUpdateBtn=new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        
        // Zoom buttons for the numbers tab; the keyboard shortcuts bound above already work
        // without them.
        contactZoomInBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        contactZoomOutBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        
        // The numbers table's right-click menu, built the same way as the address menu, with
        // Update and Delete disabled at first.
        JPopupMenu contactPm=new JPopupMenu();
        contactAddPopupMenu=new JMenuItem("New Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        contactUpdatePopupMenu=new JMenuItem("Update Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        contactDeletePopupMenu=new JMenuItem("Delete Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        contactRefPopupMenu=new JMenuItem("Refresh",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
        contactPm.add(contactAddPopupMenu);
        contactPm.add(contactUpdatePopupMenu);
        contactPm.add(contactDeletePopupMenu);
        contactPm.addSeparator();
        contactPm.add(contactRefPopupMenu);
        contactUpdatePopupMenu.setEnabled(false);
        contactDeletePopupMenu.setEnabled(false);
        contactTable.setComponentPopupMenu(contactPm);
        
        // Here the button strip is a gradient panel rather than a JToolBar, so no setFloatable
        // call is needed.
        emailToolBarBasePanel=new JPanel(new BorderLayout(2, 2)); 
        emailToolBar=UIFactory.createGradientPanel();        
        addEmailBtn=new JButton("Add",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/add-s.png"))));
        updateEmailBtn=new JButton("Update",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deleteEmailBtn=new JButton("Delete",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        updateEmailBtn.setEnabled(false);
        deleteEmailBtn.setEnabled(false);
        
        // Only emailId (4) is hidden; the Type column shows which of the three dialog types a row
        // was saved as.
        Object emailColumns[]={"Sno","Type","Save As","Email/Link","emailId"};
        emailDefaultTableModel=new DefaultTableModel(emailColumns, 0);
        emailTable=new JTable(emailDefaultTableModel){
            //Implement table cell tool tips.
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if(colIndex>=0 && rowIndex>=0){
                Object value=getValueAt(rowIndex, colIndex);
                return value!=null ?value.toString() :null;
               }
                return null;
            }
        };
        emailTable.setRowSelectionAllowed(true);
        emailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        emailSelectionModel=emailTable.getSelectionModel();
        emailTable.setDefaultRenderer(Object.class,new CellBorderRenderer());
        emailTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        emailTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        emailTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        emailTable.getColumnModel().getColumn(3).setPreferredWidth(300);
        emailTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        InputMap emailIm = emailTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        emailIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,InputEvent.CTRL_DOWN_MASK),"zoom in");
        emailIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,InputEvent.CTRL_DOWN_MASK),"zoom out");
        emailTable.getActionMap().put("zoom in",new ZoomAction(true,emailTable)); 
        emailTable.getActionMap().put("zoom out",new ZoomAction(false,emailTable));
        emailTable.getColumnModel().getColumn(4).setWidth(0);
        emailTable.getColumnModel().getColumn(4).setMinWidth(0);
        emailTable.getColumnModel().getColumn(4).setMaxWidth(0);
        // With the Object.class editor removed, no cell of the email table can be edited in place.
        emailTable.setDefaultEditor(Object.class, null); //make cells not editable

        // A modeless child of dio used to enter one email or link.
        emailDio=new JDialog(getDio(),"New Email / Link");
        emailDioBasePanel=new JPanel();
        emailDioPanel=new JPanel(new GridBagLayout());
        emailGbc=new GridBagConstraints();
        emailGbc.insets=new Insets(2,2,2,2);
        emailDioTagAsTf=new JTextField(26);
        emailDioValueTf=new JTextField(26);
        // JComboBox built from an array selects the first item, so a new entry defaults to Email
        // unless the user or other code changes it.
        String[] emailDioUrlTypeVal={"Email","Social Link","Web URL"};
        emailDioUrlType=new JComboBox(emailDioUrlTypeVal);
        emailDioUrlType.setPreferredSize(new Dimension(220, 35));
        // setFloatable(false) stops the user from dragging the button bar out of the dialog.
        emailDioToolBar=UIFactory.createGradientToolBar();
        emailDioToolBar.setFloatable(false);
        emailDioSaveBtn=new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        emailDioCloseBtn=new JButton("Close",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        emailDioUpdateBtn=new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        
        // Bottom strip of the email tab, holding its two zoom buttons.
        emailStatusToolBar=UIFactory.createGradientPanel();
        emailZoomInBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        emailZoomOutBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        
        // The email table's right-click menu; Update and Delete start disabled.
        JPopupMenu emailPm=new JPopupMenu();
        emailAddPopupMenu=new JMenuItem("New Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        emailUpdatePopupMenu=new JMenuItem("Update Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        emailDeletePopupMenu=new JMenuItem("Delete Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        emailRefPopupMenu=new JMenuItem("Refresh",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
        emailPm.add(emailAddPopupMenu);
        emailPm.add(emailUpdatePopupMenu);
        emailPm.add(emailDeletePopupMenu);
        emailPm.addSeparator();
        emailPm.add(emailRefPopupMenu);
        emailUpdatePopupMenu.setEnabled(false);
        emailDeletePopupMenu.setEnabled(false);
        emailTable.setComponentPopupMenu(emailPm);
        
        
        // The event section is built like the email section: a gradient panel for the buttons and
        // the heading on the east side.
        eventToolBarBasePanel=new JPanel(new BorderLayout(2, 2)); 
        eventToolBar=UIFactory.createGradientPanel();        
        addEventBtn=new JButton("Add",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/add-s.png"))));
        updateEventBtn=new JButton("Update",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deleteEventBtn=new JButton("Delete",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        updateEventBtn.setEnabled(false);
        deleteEventBtn.setEnabled(false);
        
        // Four columns, of which only eventId (3) is hidden.
        Object eventColumns[]={"Sno","Event Name"," Event Date","eventId"};
        eventDefaultTableModel=new DefaultTableModel(eventColumns, 0);
        eventTable=new JTable(eventDefaultTableModel){
            //Implement table cell tool tips.
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if(colIndex>=0 && rowIndex>=0){
                Object value=getValueAt(rowIndex, colIndex);
                return value!=null ?value.toString() :null;
               }
                return null;
            }
        };
        eventTable.setRowSelectionAllowed(true);
        eventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        eventSelectionModel=eventTable.getSelectionModel();
        eventTable.setDefaultRenderer(Object.class,new CellBorderRenderer());
        eventTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        eventTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        eventTable.getColumnModel().getColumn(2).setPreferredWidth(300);
        eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        InputMap eventIm = eventTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        eventIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,InputEvent.CTRL_DOWN_MASK),"zoom in");
        eventIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,InputEvent.CTRL_DOWN_MASK),"zoom out");
        eventTable.getActionMap().put("zoom in",new ZoomAction(true,eventTable));
        eventTable.getActionMap().put("zoom out",new ZoomAction(false,eventTable));
        // Hides eventId by bringing its width, minimum and maximum to zero.
        eventTable.getColumnModel().getColumn(3).setWidth(0);
        eventTable.getColumnModel().getColumn(3).setMinWidth(0);
        eventTable.getColumnModel().getColumn(3).setMaxWidth(0);
        eventTable.setDefaultEditor(Object.class, null); //make cells not editable
        
        // A modeless child of dio used to enter one event.
        eventDio=new JDialog(getDio(),"New event");
        eventDioBasePanel=new JPanel();
        eventDioPanel=new JPanel(new GridBagLayout());
        eventGbc=new GridBagConstraints();
        eventGbc.insets=new Insets(2,2,2,2);
        eventDioTagAsTf=new JTextField(20);
        eventDioValueTf=new JTextField(20);
        // The user cannot type a date here; the text can still be set through getEventDioValueTf.
        eventDioValueTf.setEditable(false);
        // Icon-only button placed next to the read-only date field; this class gives it no action.
        eventDioDateBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        eventDioToolBar=UIFactory.createGradientPanel();
        eventDioSaveBtn=new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        eventDioCloseBtn=new JButton("Close",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        eventDioUpdateBtn=new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        
        // Bottom strip of the events tab for its zoom buttons.
        eventStatusToolBar=UIFactory.createGradientPanel();
        
        eventZoomInBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        eventZoomOutBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        
        // The event table's right-click menu; Update and Delete start disabled.
        JPopupMenu eventPm=new JPopupMenu();
        eventAddPopupMenu=new JMenuItem("New Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        eventUpdatePopupMenu=new JMenuItem("Update Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        eventDeletePopupMenu=new JMenuItem("Delete Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        eventRefPopupMenu=new JMenuItem("Refresh",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
        eventPm.add(eventAddPopupMenu);
        eventPm.add(eventUpdatePopupMenu);
        eventPm.add(eventDeletePopupMenu);
        eventPm.addSeparator();
        eventPm.add(eventRefPopupMenu);
        eventUpdatePopupMenu.setEnabled(false);
        eventDeletePopupMenu.setEnabled(false);
        eventTable.setComponentPopupMenu(eventPm);
        
        // The additional-information section follows the same pattern as the others: a strip with
        // the buttons on the west and the heading on the east.
        additionalInfoPanel=new JPanel();
        additionalInfoToolBar=UIFactory.createGradientPanel();
        additionalInfoBaseToolBar=new JPanel(new BorderLayout(2, 2));
        addAdditionalInfoBtn=new JButton("Add",new ImageIcon(getClass().getResource("/pictures/add-s.png")));
        updateAdditionalInfoBtn=new JButton("Update",new ImageIcon(getClass().getResource("/pictures/update-s.png")));
        deleteAdditionalInfoBtn=new JButton("Delete",new ImageIcon(getClass().getResource("/pictures/delete-s.png")));
        // Update and Delete for additional information start disabled, like those in every other
        // list section.
        updateAdditionalInfoBtn.setEnabled(false);
        deleteAdditionalInfoBtn.setEnabled(false);
        
        // Four columns; additionalInfoId (3) is hidden below.
        Object additionalInfoColumns[]={"Sno","Save As"," Details","additionalInfoId"};
        additionalInfoDefaultTableModel=new DefaultTableModel(additionalInfoColumns, 0);
        additionalInfoTable=new JTable(additionalInfoDefaultTableModel){
            //Implement table cell tool tips.
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if(colIndex>=0 && rowIndex>=0){
                Object value=getValueAt(rowIndex, colIndex);
                return value!=null ?value.toString() :null;
               }
                return null;
            }
        };
        additionalInfoTable.setRowSelectionAllowed(true);
        additionalInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        additionalInfoSelectionModel=additionalInfoTable.getSelectionModel();
        additionalInfoTable.setDefaultRenderer(Object.class,new CellBorderRenderer());
        additionalInfoTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        additionalInfoTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        additionalInfoTable.getColumnModel().getColumn(2).setPreferredWidth(300);
        additionalInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        InputMap additionalInfoIm = additionalInfoTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        additionalInfoIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,InputEvent.CTRL_DOWN_MASK),"zoom in");
        additionalInfoIm.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,InputEvent.CTRL_DOWN_MASK),"zoom out");
        additionalInfoTable.getActionMap().put("zoom in",new ZoomAction(true,additionalInfoTable));
        additionalInfoTable.getActionMap().put("zoom out",new ZoomAction(false,additionalInfoTable));
        // Hides the id column while keeping it readable from the model.
        additionalInfoTable.getColumnModel().getColumn(3).setWidth(0);
        additionalInfoTable.getColumnModel().getColumn(3).setMinWidth(0);
        additionalInfoTable.getColumnModel().getColumn(3).setMaxWidth(0);
        additionalInfoTable.setDefaultEditor(Object.class, null); //make cells not editable
        
        // A modeless child of dio used to enter one additional-information entry.
        addiInfoDio=new JDialog(getDio(),"New Additional Information");
        addiInfoDioBasePanel=new JPanel();
        addiInfoDioPanel=new JPanel(new GridBagLayout());
        addiGbc=new GridBagConstraints();
        addiGbc.insets=new Insets(2,2,2,2);
        addiInfoDioTagAsTf=new JTextField(25);
        // A text area rather than a single-line field, so the details can span lines.
        addiInfoDioValueTf=new JTextArea(3,25);
        addiInfoDioToolBar=UIFactory.createGradientToolBar();
        addiInfoDioToolBar.setFloatable(false);
        addiInfoDioSaveBtn=new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        // Labelled Cancel, unlike the Close buttons of the other dialogs.
        addiInfoDioCloseBtn=new JButton("Cancel",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        addiInfoDioUpdateBtn=new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        
        // Bottom strip of the additional tab for its zoom buttons.
        addiStatusToolBar=UIFactory.createGradientPanel();
        addiZoomInBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        addiZoomOutBtn=new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        // The additional table's right-click menu; Update and Delete start disabled.
        JPopupMenu addiPm=new JPopupMenu();
        addiAddPopupMenu=new JMenuItem("New Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        addiUpdatePopupMenu=new JMenuItem("Update Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        addiDeletePopupMenu=new JMenuItem("Delete Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        addiRefPopupMenu=new JMenuItem("Refresh",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
        addiPm.add(addiAddPopupMenu);
        addiPm.add(addiUpdatePopupMenu);
        addiPm.add(addiDeletePopupMenu);
        addiPm.addSeparator();
        addiPm.add(addiRefPopupMenu);
        addiUpdatePopupMenu.setEnabled(false);
        addiDeletePopupMenu.setEnabled(false);
        additionalInfoTable.setComponentPopupMenu(addiPm);
        
        // Layout has to come after every component above exists, because setLayout adds them to
        // containers and packs the dialogs.
        setLayout();
        // Runs only after construction and layout are complete, so the controller receives a view
        // whose getters all return built components.
        new ContactRecordController(this);
    }
    
    //Table cell Renderer(add border in table cell).
    private static class CellBorderRenderer extends DefaultTableCellRenderer
    {
        /**
         * One renderer instance per table draws every cell, so each call sets every property it
         * changes: the border, the background for both selected and unselected rows, and the
         * alignment for column 0 and for all others. Otherwise a value set for one cell would
         * carry over to the next. super returns this renderer itself, so the setBackground and
         * setHorizontalAlignment calls act on the component that is returned. Example: selecting
         * row 3 paints its cells in the border blue, with Sno centred.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // A new border and colour are created on each call, and every cell gets a one-pixel
            // line border in this colour.
            Border border=BorderFactory.createLineBorder(new Color(90, 168, 204));
            JComponent comp=(JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);
            // The selected background overrides the one super has just chosen; unselected cells
            // are reset to the table's own background.
            if(isSelected){ 
                setBackground(new Color(90, 168, 204)); 
           }else{
                setBackground(table.getBackground());
            }
            switch(column)
            {
                case 0:
                {setHorizontalAlignment(CENTER); break;}
                default:
                {setHorizontalAlignment(LEFT); break;}
            }
            return comp;
        }

    }
    
    /**
     * Builds the container tree for dio and the five child dialogs, then sizes and centres each
     * window. The indentation follows the nesting. Every window gets a minimum size before pack,
     * and a window's minimum size bounds its size, so pack never shrinks it below that. Centring
     * comes after pack, so each window already has its final size when it is positioned.
     */
    private void setLayout()
    {          
        dio.add(basePanel);
      
        basePanel.setLayout(new BorderLayout(2,2));
        
            // Added with no constraint, so BorderLayout puts the tabs in the centre, where they
            // take all space not used by the south strip.
            basePanel.add(mainTabs);
                // Tabs have empty titles and are recognised by icon and tooltip; this one becomes
                // index 0.
                mainTabs.addTab("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/basic.png"))),baseBasicPanel,"Basic details");
                mainTabs.setSelectedIndex(0);
 
                basicGbc.anchor=GridBagConstraints.WEST;
                
                    // imagePreview spans two rows in column 0, so Browse and Delete placed in row
                    // 1 line up with its lower half. The SOUTHWEST anchor then stays set for every
                    // later cell of this grid, including the group label in row 0.
                    imageGbc.anchor=GridBagConstraints.WEST;
                    imageGbc.gridheight=2;
                    imageGbc.gridx=0;
                    imageGbc.gridy=0;
                    imageContainer.add(imagePreview,imageGbc); 

                    imageGbc.gridheight=1;
                    imageGbc.anchor=GridBagConstraints.SOUTHWEST;
                    imageGbc.gridx=1;
                    imageGbc.gridy=1;
                    imageContainer.add(browseImageBtn,imageGbc); 

                    imageGbc.gridx=2;
                    imageGbc.gridy=1;
                    imageContainer.add(removeImageBtn,imageGbc);

                // The group label sits above the combo in column 3, and the add-group button sits
                // to the combo's right in column 4.
                imageGbc.gridx=3;
                imageGbc.gridy=0;
                imageContainer.add(new JLabel("<html>Contact Group<span style='color: red;'>*</span></html>"),imageGbc);
                
                imageGbc.gridx=3;
                imageGbc.gridy=1;
                imageContainer.add(groupNames,imageGbc);
                
                imageGbc.gridx=4;
                imageGbc.gridy=1;
                imageContainer.add(addNewGroup,imageGbc);
                
         
                // Column 0 of this grid is never used. GridBagLayout gives an empty column zero
                // width, so column 1 is in effect the left edge.
                basicGbc.gridx=1;
                basicGbc.gridy=0;
                baseBasicPanel.add(basicHeadingLabel,basicGbc);   
                
                // The image block spans both field columns.
                basicGbc.gridwidth=2;
                basicGbc.gridx=1;
                basicGbc.gridy=1;
                baseBasicPanel.add(imageContainer,basicGbc);
           
                // gridwidth is reset to 1 here; without it, every field below would also span both
                // columns.
                basicGbc.gridwidth=1;
                basicGbc.gridx=1;
                basicGbc.gridy=2;
                baseBasicPanel.add(new JLabel("<html>Name<span style='color: red;'>*</span></html>"),basicGbc);
                
                basicGbc.gridx=1;
                basicGbc.gridy=3;
                baseBasicPanel.add(nameField,basicGbc);

                basicGbc.gridx=1;
                basicGbc.gridy=4;
                baseBasicPanel.add(new JLabel("Address"),basicGbc);
                
                basicGbc.gridx=1;
                basicGbc.gridy=5;
                baseBasicPanel.add(addressField,basicGbc);

                basicGbc.gridx=1;
                basicGbc.gridy=6;
                baseBasicPanel.add(new JLabel("City"),basicGbc);
                
                basicGbc.gridx=1;
                basicGbc.gridy=7;
                baseBasicPanel.add(cityField,basicGbc);
          

                // The right-hand column mirrors the left: number, area and PIN sit beside name,
                // address and city in rows 2 to 7.
                basicGbc.gridx=2;
                basicGbc.gridy=2;
                baseBasicPanel.add(new JLabel("Primary number"),basicGbc);
                
                basicGbc.gridx=2;
                basicGbc.gridy=3;
                baseBasicPanel.add(phoneNoField,basicGbc);

                basicGbc.gridx=2;
                basicGbc.gridy=4;
                baseBasicPanel.add(new JLabel("Area"),basicGbc);
                
                basicGbc.gridx=2;
                basicGbc.gridy=5;
                baseBasicPanel.add(areaField,basicGbc);

                basicGbc.gridx=2;
                basicGbc.gridy=6;
                baseBasicPanel.add(new JLabel("PIN"),basicGbc);
                
                basicGbc.gridx=2;
                basicGbc.gridy=7;
                baseBasicPanel.add(pinField,basicGbc);
                             
                // gridwidth stays 2 for both the Comments label and its scroll pane in the next
                // row.
                basicGbc.gridwidth=2;
                basicGbc.gridx=1;
                basicGbc.gridy=8;
                baseBasicPanel.add(new JLabel("Comments"),basicGbc);
                
                basicGbc.gridx=1;
                basicGbc.gridy=9;
                baseBasicPanel.add(new JScrollPane(comment),basicGbc);
                
                    // Placing the strip in basePanel rather than inside a tab keeps Save, Update
                    // and Close visible on every tab.
                    basePanel.add(BorderLayout.SOUTH,toolBarPanel);
                    toolBarPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
                    toolBarPanel.add(saveBtn);
                    toolBarPanel.add(updateBtn);
                    toolBarPanel.add(cancelBtn);

                // This tab becomes index 1 and holds the address list.
                mainTabs.addTab("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/address.png"))),addressPanel,"Manage contact address");
                addressPanel.setLayout(new BorderLayout(2,2));
                // The north strip holds the buttons on the west side and the heading on the east
                // side of the same toolbar.
                addressPanel.add(BorderLayout.NORTH,addressToolBar);
                    addressToolBar.setLayout(new BorderLayout(2,2));
                    addressToolBar.add(BorderLayout.WEST,addressToolBarBasePanel);
                        addressToolBarBasePanel.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                        addressToolBarBasePanel.add(addAddressBtn);
                        addressToolBarBasePanel.add(updateAddressBtn);
                        addressToolBarBasePanel.add(deleteAddressBtn);
                  
                    addressToolBar.add(BorderLayout.EAST,addressHeadingLabel);
                        
                // Placing the table in a JScrollPane also shows its column header; it takes the
                // centre of the panel.
                addressPanel.add(new JScrollPane(addressTable));
                addressPanel.add(BorderLayout.SOUTH,addrStatusToolBar);
                    addrStatusToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                    addrStatusToolBar.add(addrZoomInBtn);
                    addrStatusToolBar.add(addrZoomOutBtn);
           
                // BorderLayout(5, 15) leaves a 15-pixel vertical gap between the form and the
                // button strip.
                addressDio.add(addressBasePanel);
                addressBasePanel.setLayout(new BorderLayout(5,15));
                addressBasePanel.add(addrPanel);
                    addressGbc.anchor=GridBagConstraints.WEST;
                    // The address name and address rows span the three columns used below by Area,
                    // City and PIN, so the wide text fields stretch over all three.
                    addressGbc.gridwidth=3;
                    addressGbc.gridx=0;
                    addressGbc.gridy=0;
                    addrPanel.add(new JLabel("<html>Address Name<span style='color: red;'>*</span></html>"),addressGbc);
                    
                    addressGbc.gridx=0;
                    addressGbc.gridy=1;
                    addrPanel.add(addressTagAsTf,addressGbc);
                    
                    addressGbc.gridx=0;
                    addressGbc.gridy=2;
                    addrPanel.add(new JLabel("<html>Address<span style='color: red;'>*</span></html>"),addressGbc);
                    
                    addressGbc.gridx=0;
                    addressGbc.gridy=3;
                    addrPanel.add(addressTf,addressGbc);
          
                    // Back to one column for the Area, City and PIN trio. Row 4 is left empty, and
                    // an empty GridBagLayout row takes no height.
                    addressGbc.gridwidth=1;
                    addressGbc.gridx=0;
                    addressGbc.gridy=5;
                    addrPanel.add(new JLabel("Area"),addressGbc);
                    
                    addressGbc.gridx=0;
                    addressGbc.gridy=6;
                    addrPanel.add(areaTf,addressGbc);
                    
                    addressGbc.gridx=1;
                    addressGbc.gridy=5;
                    addrPanel.add(new JLabel("City"),addressGbc);
                    
                    addressGbc.gridx=1;
                    addressGbc.gridy=6;
                    addrPanel.add(cityTf,addressGbc);
                    
                    addressGbc.gridx=2;
                    addressGbc.gridy=5;
                    addrPanel.add(new JLabel("PIN"),addressGbc);
                    
                    addressGbc.gridx=2;
                    addressGbc.gridy=6;
                    addrPanel.add(pinTf,addressGbc);
                    
                    // The Primary checkbox sits alone under the trio, in the first column.
                    addressGbc.gridx=0;
                    addressGbc.gridy=7;
                    addrPanel.add(isPrimary,addressGbc);

                // The button strip uses a right-aligned flow with the default 5-pixel gaps.
                addressBasePanel.add(BorderLayout.SOUTH, addrToolBar);
                addrToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
                    addrToolBar.add(saveAddressBtn);
                    addrToolBar.add(updateAddrBtn);
                    addrToolBar.add(closeAddressBtn);
                
                // The address dialog is at least 450 by 270 pixels; pack can enlarge it but not
                // shrink it below that.
                addressDio.setMinimumSize(new Dimension(450, 270));
                addressDio.pack();
                AppUtility.setDialogLocationInCenter(addressDio);

                // This tab becomes index 2 and holds the contact numbers.
                mainTabs.addTab("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact-number.png"))),contactPanel,"Manage contact numbers");
                contactPanel.setLayout(new BorderLayout(2,2));
                    // Buttons go on the west side and the heading on the east side of the strip.
                    contactPanel.add(BorderLayout.NORTH,contactToolBarBasePanel); 
                        contactToolBarBasePanel.add(BorderLayout.WEST,contactToolBar); 
                        contactToolBarBasePanel.add(BorderLayout.EAST,contactsHeadingLabel); 
                
                            contactToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                            contactToolBar.add(addContactBtn);
                            contactToolBar.add(updateContactBtn);
                            contactToolBar.add(deleteContactBtn);
 
                    contactPanel.add(new JScrollPane(contactTable));
                    contactPanel.add(BorderLayout.SOUTH,contactStatusToolBar);
                            contactStatusToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                            contactStatusToolBar.add(contactZoomInBtn);
                            contactStatusToolBar.add(contactZoomOutBtn);
                    
                    // A single-column form of Save As, Contact No and the Primary checkbox, with
                    // the button strip in the south.
                    contactDio.add(contactDioBasePanel);
                    contactDioBasePanel.setLayout(new BorderLayout(2,2));
                    contactDioBasePanel.add(contactDioPanel);
                        contactGbc.anchor=GridBagConstraints.WEST;
                        contactGbc.gridx=0;
                        contactGbc.gridy=0;
                        contactDioPanel.add(new JLabel("<html>Save As<span style='color: red;'>*</span></html>"),contactGbc);
                        contactGbc.gridx=0;
                        contactGbc.gridy=1;
                        contactDioPanel.add(contactDioTagAsTf,contactGbc);
                        contactGbc.gridx=0;
                        contactGbc.gridy=2;
                        contactDioPanel.add(new JLabel("<html>Contact No<span style='color: red;'>*</span></html>"),contactGbc);
                        contactGbc.gridx=0;
                        contactGbc.gridy=3;
                        contactDioPanel.add(contactDioValueTf,contactGbc); 
                        contactGbc.gridx=0;
                        contactGbc.gridy=4;
                        contactDioPanel.add(isContactDioPrimary,contactGbc);
        
                    contactDioBasePanel.add(BorderLayout.SOUTH, contactDioToolBar);
                    contactDioToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
                        contactDioToolBar.add(contactDioSaveBtn);
                        contactDioToolBar.add(contactDioUpdateBtn);
                        contactDioToolBar.add(contactDioCloseBtn);
                    // The numbers dialog is at least 280 by 210 pixels.
                    contactDio.setMinimumSize(new Dimension(280, 210));
                    contactDio.pack();
                    AppUtility.setDialogLocationInCenter(contactDio);
                            
                // This tab becomes index 3 and holds emails and links.
                mainTabs.addTab("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/email.png"))),emailPanel,"Manage contact emails and links");
                emailPanel.setLayout(new BorderLayout(2,2));
                    emailPanel.add(BorderLayout.NORTH,emailToolBarBasePanel);
                        emailToolBarBasePanel.add(BorderLayout.WEST,emailToolBar); 
                        emailToolBarBasePanel.add(BorderLayout.EAST,emailHeadingLabel);
                        emailToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                        emailToolBar.add(addEmailBtn);
                        emailToolBar.add(updateEmailBtn);
                        emailToolBar.add(deleteEmailBtn);
                    
                    emailPanel.add(new JScrollPane(emailTable));
                    emailPanel.add(BorderLayout.SOUTH,emailStatusToolBar);
                            emailStatusToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                            emailStatusToolBar.add(emailZoomInBtn);
                            emailStatusToolBar.add(emailZoomOutBtn);
                    
                    // A single-column form: the type chooser first, then Save As and Value.
                    emailDio.add(emailDioBasePanel);
                    emailDioBasePanel.setLayout(new BorderLayout(2,2));
                    emailDioBasePanel.add(emailDioPanel);
                        emailGbc.anchor=GridBagConstraints.WEST;
                        emailGbc.gridx=0;
                        emailGbc.gridy=0;
                        emailDioPanel.add(new JLabel("Type"),emailGbc);
                        emailGbc.gridx=0;
                        emailGbc.gridy=1;
                        emailDioPanel.add(emailDioUrlType,emailGbc); 
                        emailGbc.gridx=0;
                        emailGbc.gridy=2;
                        emailDioPanel.add(new JLabel("<html>Save As<span style='color: red;'>*</span></html>"),emailGbc);
                        emailGbc.gridx=0;
                        emailGbc.gridy=3;
                        emailDioPanel.add(emailDioTagAsTf,emailGbc);
                        emailGbc.gridx=0;
                        emailGbc.gridy=4;
                        emailDioPanel.add(new JLabel("<html>Value<span style='color: red;'>*</span></html>"),emailGbc);
                        emailGbc.gridx=0;
                        emailGbc.gridy=5;
                        emailDioPanel.add(emailDioValueTf,emailGbc);
                        
                        
                    // Save, Update and Close are right-aligned along the bottom of the email
                    // dialog.
                    emailDioBasePanel.add(BorderLayout.SOUTH, emailDioToolBar);
                    emailDioToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
                        emailDioToolBar.add(emailDioSaveBtn);
                        emailDioToolBar.add(emailDioUpdateBtn);
                        emailDioToolBar.add(emailDioCloseBtn);
                    // The email dialog is at least 350 by 270 pixels.
                    emailDio.setMinimumSize(new Dimension(350, 270));
                    emailDio.pack();
                    AppUtility.setDialogLocationInCenter(emailDio);
                  
                            
                // This tab becomes index 4 and holds events.
                mainTabs.addTab("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/events.png"))),eventPanel,"Manage contact events");
                eventPanel.setLayout(new BorderLayout(2,2));
                    eventPanel.add(BorderLayout.NORTH,eventToolBarBasePanel);
                        eventToolBarBasePanel.add(BorderLayout.WEST, eventToolBar); 
                        eventToolBarBasePanel.add(BorderLayout.EAST,eventHeadingLabel);
                        eventToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                        eventToolBar.add(addEventBtn);
                        eventToolBar.add(updateEventBtn);
                        eventToolBar.add(deleteEventBtn);
                      
                    eventPanel.add(new JScrollPane(eventTable));
                    eventPanel.add(BorderLayout.SOUTH,eventStatusToolBar);
                            eventStatusToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                            eventStatusToolBar.add(eventZoomInBtn);
                            eventStatusToolBar.add(eventZoomOutBtn);
                    
                    // Single-column form; the date field and its button share row 3 in columns 0
                    // and 1.
                    eventDio.add(eventDioBasePanel);
                    eventDioBasePanel.setLayout(new BorderLayout(2,2));
                    eventDioBasePanel.add(eventDioPanel);
                        eventGbc.anchor=GridBagConstraints.WEST;
                        eventGbc.gridx=0;
                        eventGbc.gridy=0;
                        eventDioPanel.add(new JLabel("<html>Event Name<span style='color: red;'>*</span></html>"),eventGbc);
                        eventGbc.gridx=0;
                        eventGbc.gridy=1;
                        eventDioPanel.add(eventDioTagAsTf,eventGbc);
                        eventGbc.gridx=0;
                        eventGbc.gridy=2;
                        eventDioPanel.add(new JLabel("<html>Event Date<span style='color: red;'>*</span></html>"),eventGbc);
                        eventGbc.gridx=0;
                        eventGbc.gridy=3;
                        eventDioPanel.add(eventDioValueTf,eventGbc);
                        eventGbc.gridx=1;
                        eventGbc.gridy=3;
                        eventDioPanel.add(eventDioDateBtn,eventGbc);
                        
                    // Save, Update and Close are right-aligned along the bottom of the event
                    // dialog.
                    eventDioBasePanel.add(BorderLayout.SOUTH, eventDioToolBar);
                    eventDioToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
                        eventDioToolBar.add(eventDioSaveBtn);
                        eventDioToolBar.add(eventDioUpdateBtn);
                        eventDioToolBar.add(eventDioCloseBtn);
                    // The event dialog is at least 300 by 220 pixels.
                    eventDio.setMinimumSize(new Dimension(300, 220));
                    eventDio.pack();
                    AppUtility.setDialogLocationInCenter(eventDio);
                          
                // This tab becomes index 5, the last one, and holds additional information.
                mainTabs.addTab("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/additional.png"))),additionalInfoPanel,"Manage contact additional information");
                additionalInfoPanel.setLayout(new BorderLayout(2,2));
                    additionalInfoPanel.add(BorderLayout.NORTH, additionalInfoBaseToolBar);
                        additionalInfoBaseToolBar.add(BorderLayout.WEST,additionalInfoToolBar);
                        additionalInfoBaseToolBar.add(BorderLayout.EAST, additionalHeadingLabel);
                        
                        additionalInfoToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                        additionalInfoToolBar.add(addAdditionalInfoBtn);
                        additionalInfoToolBar.add(updateAdditionalInfoBtn);
                        additionalInfoToolBar.add(deleteAdditionalInfoBtn);
                    additionalInfoPanel.add(new JScrollPane(additionalInfoTable));
                    additionalInfoPanel.add(BorderLayout.SOUTH,addiStatusToolBar);
                            addiStatusToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
                            addiStatusToolBar.add(addiZoomInBtn);
                            addiStatusToolBar.add(addiZoomOutBtn);
                    
                    // Single-column form with Save As and the multi-line details area.
                    addiInfoDio.add(addiInfoDioBasePanel);
                    addiInfoDioBasePanel.setLayout(new BorderLayout(2,2));
                    addiInfoDioBasePanel.add(addiInfoDioPanel);
                        addiGbc.anchor=GridBagConstraints.WEST;
                        addiGbc.gridx=0;
                        addiGbc.gridy=0;
                        addiInfoDioPanel.add(new JLabel("<html>Save As<span style='color: red;'>*</span></html> "),addiGbc);
                        addiGbc.gridx=0;
                        addiGbc.gridy=1;
                        addiInfoDioPanel.add(addiInfoDioTagAsTf,addiGbc);
                        addiGbc.gridx=0;
                        addiGbc.gridy=2;
                        addiInfoDioPanel.add(new JLabel("<html>Details<span style='color: red;'>*</span></html> "),addiGbc);
                        addiGbc.gridx=0;
                        addiGbc.gridy=3;
                        addiInfoDioPanel.add(addiInfoDioValueTf,addiGbc);
                        
                    // Save, Update and Cancel are right-aligned along the bottom of this dialog.
                    addiInfoDioBasePanel.add(BorderLayout.SOUTH, addiInfoDioToolBar);
                    addiInfoDioToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
                        addiInfoDioToolBar.add(addiInfoDioSaveBtn);
                        addiInfoDioToolBar.add(addiInfoDioUpdateBtn);
                        addiInfoDioToolBar.add(addiInfoDioCloseBtn);
                    // The additional-information dialog is at least 320 by 270 pixels.
                    addiInfoDio.setMinimumSize(new Dimension(320, 270));
                    addiInfoDio.pack();
                    AppUtility.setDialogLocationInCenter(addiInfoDio);
                    
                    // rangeClosed(1, 5) yields 1, 2, 3, 4 and 5, disabling every tab except the
                    // basic one at index 0. The bounds assume exactly the six tabs added above, so
                    // adding or reordering tabs means changing them; setEnabledAt throws
                    // IndexOutOfBoundsException for an index past the last tab.
                    IntStream.rangeClosed(1,5).forEachOrdered(i -> mainTabs.setEnabledAt(i, false));
        // The main window is sized last, after all six tabs have content, so pack sees their
        // preferred sizes; its minimum is 650 by 510 pixels.
        dio.setMinimumSize(new Dimension(650, 510));
        dio.pack();
        AppUtility.setDialogLocationInCenter(dio);
    }
    
    /**
     * The combo starts empty; callers fill it and read the chosen group.
     */
    public JComboBox getGroupNames(){
        return groupNames;
    }
    
    /**
     * Also used during construction as the owner of the five child dialogs; it is valid as soon as
     * the object exists because dio is set at its declaration.
     */
    public JDialog getDio(){
        return dio;
    }

    /**
     * The button is labelled Close.
     */
    public JButton getCancelBtn() {
        return cancelBtn;
    }

    public JButton getBrowseImageBtn() {
        return browseImageBtn;
    }

    /**
     * Starts disabled.
     */
    public JButton getRemoveImageBtn() {
        return removeImageBtn;
    }

    public JLabel getImagePreview() {
        return imagePreview;
    }

    public JButton getAddNewGroup() {
        return addNewGroup;
    }

    /**
     * Save and Update are both shown in the bottom strip at once; this class does not decide which
     * one applies.
     */
    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getUpdateBtn() {
        return updateBtn;
    }

    /**
     * Tab indices: 0 basic, 1 addresses, 2 numbers, 3 emails and links, 4 events, 5 additional.
     * Only 0 is enabled when built.
     */
    public JTabbedPane getMainTabs() {
        return mainTabs;
    }

    public JTextField getNameField() {
        return nameField;
    }

    public JTextArea getComment() {
        return comment;
    }

    /**
     * The Add buttons are enabled from the start, unlike Update and Delete.
     */
    public JButton getAddAddressBtn() {
        return addAddressBtn;
    }

    public JButton getAddContactBtn() {
        return addContactBtn;
    }

    public JButton getAddEmailBtn() {
        return addEmailBtn;
    }

    public JButton getAddEventBtn() {
        return addEventBtn;
    }

    public JButton getAddAdditionalInfoBtn() {
        return addAdditionalInfoBtn;
    }

    /**
     * Each Delete button starts disabled.
     */
    public JButton getDeleteAddressBtn() {
        return deleteAddressBtn;
    }

    public JButton getDeleteContactBtn() {
        return deleteContactBtn;
    }

    public JButton getDeleteEmailBtn() {
        return deleteEmailBtn;
    }

    public JButton getDeleteEventBtn() {
        return deleteEventBtn;
    }

    public JButton getDeleteAdditionalInfoBtn() {
        return deleteAdditionalInfoBtn;
    }

    /**
     * Each Update button starts disabled.
     */
    public JButton getUpdateAddressBtn() {
        return updateAddressBtn;
    }

    public JButton getUpdateContactBtn() {
        return updateContactBtn;
    }

    public JButton getUpdateEmailBtn() {
        return updateEmailBtn;
    }

    public JButton getUpdateEventBtn() {
        return updateEventBtn;
    }

    public JButton getUpdateAdditionalInfoBtn() {
        return updateAdditionalInfoBtn;
    }

    /**
     * Modeless and already packed and centred; showing and hiding it is left to the caller.
     */
    public JDialog getAddressDio() {
        return addressDio;
    }

    public JButton getSaveAddressBtn() {
        return saveAddressBtn;
    }

    public JButton getUpdateAddrBtn() {
        return updateAddrBtn;
    }

    public JButton getCloseAddressBtn() {
        return closeAddressBtn;
    }

    public JTextField getAddressTf() {
        return addressTf;
    }

    public JTextField getAreaTf() {
        return areaTf;
    }

    public JTextField getCityTf() {
        return cityTf;
    }

    /**
     * Declared as JTextField; the field is a NumberTextField, which therefore must extend
     * JTextField for this to compile.
     */
    public JTextField getPinTf() {
        return pinTf;
    }

    /**
     * Columns 6 (Primary) and 7 (addressId) are hidden in the table but present here. No row
     * sorter is set, so the row index from the table's selection is also the model's row index.
     */
    public DefaultTableModel getAddressDefaultTableModel() {
        return addressDefaultTableModel;
    }

    public JTable getAddressTable() {
        return addressTable;
    }

    public JTextField getAddressTagAsTf() {
        return addressTagAsTf;
    }

    public JCheckBox getIsPrimary() {
        return isPrimary;
    }

    /**
     * Single-selection model of the address table; at most one index is selected at a time.
     */
    public ListSelectionModel getAddressSelectionModel() {
        return addressSelectionModel;
    }

    public JDialog getContactDio() {
        return contactDio;
    }

    public JTextField getContactDioTagAsTf() {
        return contactDioTagAsTf;
    }

    /**
     * The returned field accepts contact numbers in the numbers dialog.
     */
    public NumberTextField getContactDioValueTf() {
        return contactDioValueTf;
    }

    public JCheckBox getIsContactDioPrimary() {
        return isContactDioPrimary;
    }

    public JButton getContactDioSaveBtn() {
        return contactDioSaveBtn;
    }

    public JButton getContactDioUpdateBtn() {
        return contactDioUpdateBtn;
    }

    public JButton getContactDioCloseBtn() {
        return contactDioCloseBtn;
    }

    public ListSelectionModel getContactSelectionModel() {
        return contactSelectionModel;
    }

    /**
     * Column 3 holds the Primary value and column 4 the number id; both are hidden in the table.
     */
    public DefaultTableModel getContactDefaultTableModel() {
        return contactDefaultTableModel;
    }

    public JTable getContactTable() {
        return contactTable;
    }

    /**
     * Column 1 holds the type and column 4 the id; only column 4 is hidden.
     */
    public DefaultTableModel getEmailDefaultTableModel() {
        return emailDefaultTableModel;
    }

    public JTable getEmailTable() {
        return emailTable;
    }

    public ListSelectionModel getEmailSelectionModel() {
        return emailSelectionModel;
    }

    public JDialog getEmailDio() {
        return emailDio;
    }

    public JTextField getEmailDioTagAsTf() {
        return emailDioTagAsTf;
    }

    public JTextField getEmailDioValueTf() {
        return emailDioValueTf;
    }

    public JButton getEmailDioSaveBtn() {
        return emailDioSaveBtn;
    }

    public JButton getEmailDioUpdateBtn() {
        return emailDioUpdateBtn;
    }

    public JButton getEmailDioCloseBtn() {
        return emailDioCloseBtn;
    }


    /**
     * Raw JComboBox whose getSelectedItem returns one of its three fixed strings, Email by
     * default.
     */
    public JComboBox getEmailDioUrlType() {
        return emailDioUrlType;
    }

    /**
     * Column 3 holds eventId and is hidden in the table.
     */
    public DefaultTableModel getEventDefaultTableModel() {
        return eventDefaultTableModel;
    }

    public JTable getEventTable() {
        return eventTable;
    }

    public ListSelectionModel getEventSelectionModel() {
        return eventSelectionModel;
    }

    public JDialog getEventDio() {
        return eventDio;
    }

    public JTextField getEventDioTagAsTf() {
        return eventDioTagAsTf;
    }

    /**
     * Not editable by the user; only code can set its text.
     */
    public JTextField getEventDioValueTf() {
        return eventDioValueTf;
    }

    public JButton getEventDioSaveBtn() {
        return eventDioSaveBtn;
    }

    public JButton getEventDioUpdateBtn() {
        return eventDioUpdateBtn;
    }

    public JButton getEventDioCloseBtn() {
        return eventDioCloseBtn;
    }

    /**
     * Column 3 holds the id and is hidden in the table.
     */
    public DefaultTableModel getAdditionalInfoDefaultTableModel() {
        return additionalInfoDefaultTableModel;
    }

    public JTable getAdditionalInfoTable() {
        return additionalInfoTable;
    }

    public ListSelectionModel getAdditionalInfoSelectionModel() {
        return additionalInfoSelectionModel;
    }

    public JDialog getAddiInfoDio() {
        return addiInfoDio;
    }

    public JTextField getAddiInfoDioTagAsTf() {
        return addiInfoDioTagAsTf;
    }

    /**
     * A JTextArea whose text may contain line breaks.
     */
    public JTextArea getAddiInfoDioValueTf() {
        return addiInfoDioValueTf;
    }

    public JButton getAddiInfoDioSaveBtn() {
        return addiInfoDioSaveBtn;
    }

    public JButton getAddiInfoDioUpdateBtn() {
        return addiInfoDioUpdateBtn;
    }

    /**
     * The button is labelled Cancel.
     */
    public JButton getAddiInfoDioCloseBtn() {
        return addiInfoDioCloseBtn;
    }

    /**
     * Sits beside the read-only date field; this class attaches no action to it.
     */
    public JButton getEventDioDateBtn() {
        return eventDioDateBtn;
    }

    /**
     * These getters expose the basic tab's address, area and city fields.
     */
    public JTextField getAddressField() {
        return addressField;
    }

    public JTextField getAreaField() {
        return areaField;
    }

    public JTextField getCityField() {
        return cityField;
    }

    /**
     * Returned as JTextField although the field is a NumberTextField.
     */
    public JTextField getPinField() {
        return pinField;
    }

    /**
     * Returned as JTextField although the field is a NumberTextField with an explicit preferred
     * size.
     */
    public JTextField getPhoneNoField() {
        return phoneNoField;
    }

    /**
     * This class attaches no action to the zoom buttons; the Ctrl+= and Ctrl+- bindings on each
     * table are already set.
     */
    public JButton getAddrZoomInBtn() {
        return addrZoomInBtn;
    }

    public JButton getAddrZoomOutBtn() {
        return addrZoomOutBtn;
    }

    public JButton getContactZoomInBtn() {
        return contactZoomInBtn;
    }

    public JButton getContactZoomOutBtn() {
        return contactZoomOutBtn;
    }

    public JButton getEmailZoomInBtn() {
        return emailZoomInBtn;
    }

    public JButton getEmailZoomOutBtn() {
        return emailZoomOutBtn;
    }

    public JButton getEventZoomInBtn() {
        return eventZoomInBtn;
    }

    public JButton getEventZoomOutBtn() {
        return eventZoomOutBtn;
    }

    public JButton getAddiZoomInBtn() {
        return addiZoomInBtn;
    }

    public JButton getAddiZoomOutBtn() {
        return addiZoomOutBtn;
    }

    /**
     * The popup items for each section follow; the Update and Delete items of each menu start
     * disabled.
     */
    public JMenuItem getAddrAddPopupMenu() {
        return addrAddPopupMenu;
    }

    public JMenuItem getAddrUpdatePopupMenu() {
        return addrUpdatePopupMenu;
    }

    public JMenuItem getAddrDeletePopupMenu() {
        return addrDeletePopupMenu;
    }

    public JMenuItem getAddrRefPopupMenu() {
        return addrRefPopupMenu;
    }

    public JMenuItem getContactAddPopupMenu() {
        return contactAddPopupMenu;
    }

    public JMenuItem getContactUpdatePopupMenu() {
        return contactUpdatePopupMenu;
    }

    public JMenuItem getContactDeletePopupMenu() {
        return contactDeletePopupMenu;
    }

    public JMenuItem getContactRefPopupMenu() {
        return contactRefPopupMenu;
    }

    public JMenuItem getEmailAddPopupMenu() {
        return emailAddPopupMenu;
    }

    public JMenuItem getEmailUpdatePopupMenu() {
        return emailUpdatePopupMenu;
    }

    public JMenuItem getEmailDeletePopupMenu() {
        return emailDeletePopupMenu;
    }

    public JMenuItem getEmailRefPopupMenu() {
        return emailRefPopupMenu;
    }

    public JMenuItem getEventAddPopupMenu() {
        return eventAddPopupMenu;
    }

    public JMenuItem getEventUpdatePopupMenu() {
        return eventUpdatePopupMenu;
    }

    public JMenuItem getEventDeletePopupMenu() {
        return eventDeletePopupMenu;
    }

    public JMenuItem getEventRefPopupMenu() {
        return eventRefPopupMenu;
    }

    public JMenuItem getAddiAddPopupMenu() {
        return addiAddPopupMenu;
    }

    public JMenuItem getAddiUpdatePopupMenu() {
        return addiUpdatePopupMenu;
    }

    public JMenuItem getAddiDeletePopupMenu() {
        return addiDeletePopupMenu;
    }

    /**
     * The Refresh item sits after the separator in the additional-information menu.
     */
    public JMenuItem getAddiRefPopupMenu() {
        return addiRefPopupMenu;
    }

     
}
