/*
 * Builds the Manage Team screen. A toolbar holds add, delete and email-configuration buttons.
 * Below it, a two-row grid shows a team-member table on top, and underneath a conversation table
 * beside a read-only pane. Two modal dialogs are also built and laid out here but not shown: one
 * for adding a member by name, and one for entering an email account with IMAP/SMTP host and port.
 * The constructor creates every component, setLayout assembles them, and a ManageTeamController is
 * then created with this view. No listeners are attached in this class, so all behaviour is wired
 * from outside through the public getters.
 */
package com.talrotia.bhardwaj.view.settings;

import com.talrotia.bhardwaj.controller.settings.ManageTeamController;
import com.talrotia.bhardwaj.customcomponent.CustomAlphaNumericTextField;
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
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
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

public class ManageTeamView extends JPanel{

    private final JToolBar topToolBar = new JToolBar();
    private final JButton addTeamMember;
    private final JButton configureEmail;
    private final JButton deleteMember;
    
    private final JPanel topToolBarPanel;
    private final JLabel headingLabel;

    private final Container baseContainer;

    private final JSplitPane splitPane;
    private final JPanel auditDetailsPanel;

    /**
     * Backs the member table; rows are added and removed through this model rather than through
     * the table.
     */
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final ListSelectionModel selectionModel;

    private final JMenuItem deleteMemberPopupMenu;
    private final JMenuItem refreshPopupMenu;

    /**
     * Backs the lower conversation table; its hidden Response column holds data that is not shown
     * as a column.
     */
    private final DefaultTableModel conversationTableModel;
    private final JTable conversationTable;
    private final ListSelectionModel conversationSelectionModel;
    private final JEditorPane responseDetails;

    /**
     * Fields from here down to closeBtn make up the add-member dialog, which is separate from the
     * main panel.
     */
    private final JDialog dio;         
    private final JPanel basePanel;
    private final JTextField teamMemberNameField;
    private final JButton selectTeamMemberBtn;
    private final JToolBar tb;
    private final JButton saveBtn;
    private final JButton closeBtn;
    
    /**
     * Fields from here down make up the email configuration dialog; their values are read and
     * written only through the getters.
     */
    private final JDialog emailConfigDio;         
    private final JPanel emailConfigBasePanel;
    private final JPanel emailConfigLabelPanel;
    private final JPanel emailConfigPanel;
    private JTextField imapHostTf;
    private JTextField smtpHostTf;
    private NumberTextField imapPort;
    private NumberTextField smtpPort;
    private JTextField email;
    private JPasswordField emailPassword;
    private JToolBar emailConfigToolBar;
    private JButton emailConfigSubmit;
    private JButton emailConfigCancel;
    

    public ManageTeamView(){
        topToolBar.setFloatable(false);
        // Each icon is loaded from the classpath, and Objects.requireNonNull turns a missing image
        // into a NullPointerException, so the whole view fails to construct instead of showing a
        // button without an icon.
        addTeamMember = new JButton("Add team member",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new.png"))));
        configureEmail = new JButton("Configure Email",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/configuration.png"))));
        deleteMember = new JButton("Delete Member",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete.png"))));
        topToolBarPanel = new JPanel();
        headingLabel = new JLabel("Manage Team");
        headingLabel.setFont(headingLabel.getFont().deriveFont(16F));
        headingLabel.setForeground(new Color(63,151,255,255));

        baseContainer = new JPanel();

        // Seven columns; the last one, teamMemberId, stays in the model next to each row's visible
        // data and is hidden further down by forcing its width to zero.
        defaultTableModel = new DefaultTableModel(new Object[][]{},new Object[]{"Sno","Name","Full Address","Mobile","Email","Comments",
            "teamMemberId"});
        table = new JTable(defaultTableModel);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel = table.getSelectionModel();
        // One renderer instance serves every Object-class cell of this table, so it must fully
        // reset its state on each call.
        table.setDefaultRenderer(Object.class, new ManageTeamView.CellBorderRenderer());
        // Only indexes 0 to 5 get preferred widths; index 6 is the hidden id column handled below.
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(450);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(350);
        table.getColumnModel().getColumn(5).setPreferredWidth(250);

        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+= and Ctrl+- fire while any component in the window
        // has focus, not only the table; the names "zoom in" and "zoom out" must match the action
        // map keys registered next.
        InputMap im = table.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,KeyEvent.CTRL_DOWN_MASK),"zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,KeyEvent.CTRL_DOWN_MASK),"zoom out");

        table.getActionMap().put("zoom in",new ZoomAction(true,table));
        table.getActionMap().put("zoom out",new ZoomAction(false,table));

        // Min and max are both set to zero, so neither layout nor a user dragging the header edge
        // can widen the id column again.
        table.getColumnModel().getColumn(6).setWidth(0);
        table.getColumnModel().getColumn(6).setMinWidth(0);
        table.getColumnModel().getColumn(6).setMaxWidth(0);

        // DefaultTableModel reports Object.class for every column, so a null editor here leaves no
        // cell editable by clicking.
        table.setDefaultEditor(Object.class, null);

        JPopupMenu pm = new JPopupMenu();
        deleteMemberPopupMenu = new JMenuItem("Delete Record",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        refreshPopupMenu = new JMenuItem("Refresh",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));

        pm.add(deleteMemberPopupMenu);
        pm.add(refreshPopupMenu);
        // Attached directly to the table, so Swing opens the menu on the platform popup trigger
        // without extra mouse handling.
        table.setComponentPopupMenu(pm);

        // The true flag enables continuous layout, so both sides repaint while the divider is
        // dragged.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true);
        splitPane.setDividerLocation(400);
        splitPane.setOneTouchExpandable(false);

        auditDetailsPanel = new JPanel();
        auditDetailsPanel.setBackground(Color.lightGray);

        conversationTableModel = new DefaultTableModel(new Object[][]{},new Object[]{"Sno","Date","Request","Response"});
        conversationTable = new JTable(conversationTableModel);
        conversationTable.setRowSelectionAllowed(true);
        conversationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        conversationSelectionModel = conversationTable.getSelectionModel();
        conversationTable.setDefaultRenderer(Object.class, new ManageTeamView.CellBorderRenderer());
        conversationTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        conversationTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        conversationTable.getColumnModel().getColumn(2).setPreferredWidth(450);

        // Registers the zoom actions under the same names; keystrokes for these names are entered
        // only in the member table's input map above.
        conversationTable.getActionMap().put("zoom in",new ZoomAction(true,conversationTable));
        conversationTable.getActionMap().put("zoom out",new ZoomAction(false,conversationTable));

        conversationTable.setDefaultEditor(Object.class, null);

        // The Response column is hidden the same way as the member id: zero width with matching
        // min and max.
        conversationTable.getColumnModel().getColumn(3).setWidth(0);
        conversationTable.getColumnModel().getColumn(3).setMinWidth(0);
        conversationTable.getColumnModel().getColumn(3).setMaxWidth(0);

        responseDetails = UIFactory.createGradientEditorPane();
        responseDetails.setEditable(false);

        // Modal and owned by LoginView.frame, so calling setVisible(true) on it blocks the caller
        // until the dialog closes.
        dio = new JDialog(LoginView.frame,"New team member",true);
        basePanel = new JPanel();
        teamMemberNameField = new CustomAlphaNumericTextField(25);
        teamMemberNameField.setHorizontalAlignment(JTextField.CENTER);
        // The name field cannot be typed into, so its text can change only through code.
        teamMemberNameField.setEditable(false);
        tb = new JToolBar();
        tb.setFloatable(false);
        selectTeamMemberBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact-s.png"))));
        saveBtn = new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        closeBtn = new JButton("Cancel",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        // Save starts disabled; nothing in this class enables it.
        saveBtn.setEnabled(false);
        
        emailConfigDio = new JDialog(LoginView.frame,"Email Config",true);
        emailConfigBasePanel = new JPanel();
        emailConfigLabelPanel = new JPanel();
        emailConfigPanel = new JPanel();
        imapHostTf = new JTextField();
        imapPort = new NumberTextField(4);
        smtpHostTf = new JTextField();
        smtpPort = new NumberTextField(4);
        email = new JTextField();
        emailPassword = new JPasswordField();
        emailConfigToolBar = new JToolBar();
        emailConfigToolBar.setFloatable(false);
        emailConfigSubmit = new JButton("Save",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        emailConfigCancel = new JButton("Close",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));

        // Assembly is deferred until every final field is assigned, because setLayout places them
        // all and then hands this view to the controller.
        setLayout();
    }
    /**
     * This no-argument overload is distinct from Container.setLayout(LayoutManager), which the
     * first line below calls on this panel.
     */
    private void setLayout(){
        setLayout(new BorderLayout());
        add("North",topToolBar);
        topToolBar.setLayout(new BorderLayout(2,2));
        topToolBar.add("West",headingLabel);
        topToolBar.add(topToolBarPanel);
        topToolBarPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
        topToolBarPanel.add(addTeamMember);
        topToolBarPanel.add(deleteMember);
        topToolBarPanel.add(configureEmail);
        
        add(baseContainer);
        // A 2x1 GridLayout gives the member table and the split pane equal heights, for example
        // 300 pixels each in a 604-pixel-tall container with the 2-pixel gap.
        baseContainer.setLayout(new GridLayout(2,1,2,2));
        baseContainer.add(new JScrollPane(table));
        baseContainer.add(splitPane);
        splitPane.setLeftComponent(auditDetailsPanel);
        auditDetailsPanel.setLayout(new BorderLayout());
        auditDetailsPanel.add(new JScrollPane(conversationTable));
        splitPane.setRightComponent(new JScrollPane(responseDetails));
        
        dio.getContentPane().add(basePanel);
        basePanel.setLayout(new BorderLayout());
        basePanel.add("West",new JLabel("Name"));
        basePanel.add(teamMemberNameField);
        basePanel.add("East",selectTeamMemberBtn);
        basePanel.add("South",tb);
        tb.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
        tb.add(saveBtn);
        tb.add(closeBtn);

        // Window.pack respects the minimum size, so after packing the dialog is at least 250 by
        // 120 even if its contents prefer less.
        dio.setMinimumSize(new Dimension(250,120));
        dio.pack();
        // Centres the dialog before it is shown, using the size packed just above.
        AppUtility.setDialogLocationInCenter(dio);
        
        emailConfigDio.getContentPane().add(emailConfigBasePanel);
        AppUtility.addBorderToPanel("Details", emailConfigBasePanel);
        emailConfigBasePanel.setLayout(new BorderLayout(2,2));
        emailConfigBasePanel.add("West",emailConfigLabelPanel);
        // The label grid and the field grid both have six rows, added in the same order, so the
        // label in row i lines up with the field in row i; reordering one list without the other
        // mislabels the fields.
        emailConfigLabelPanel.setLayout(new GridLayout(6,1,2,2));
        emailConfigLabelPanel.add(new JLabel("Email",SwingConstants.RIGHT));
        emailConfigLabelPanel.add(new JLabel("Password",SwingConstants.RIGHT));
        emailConfigLabelPanel.add(new JLabel("IMAP Host",SwingConstants.RIGHT));
        emailConfigLabelPanel.add(new JLabel("IMAP Port",SwingConstants.RIGHT));
        emailConfigLabelPanel.add(new JLabel("SMTP Host",SwingConstants.RIGHT));
        emailConfigLabelPanel.add(new JLabel("SMTP Port",SwingConstants.RIGHT));
        emailConfigBasePanel.add(emailConfigPanel);
        emailConfigPanel.setLayout(new GridLayout(6,1,2,2));
        emailConfigPanel.add(email);
        emailConfigPanel.add(emailPassword);
        emailConfigPanel.add(imapHostTf);
        emailConfigPanel.add(imapPort);
        emailConfigPanel.add(smtpHostTf);
        emailConfigPanel.add(smtpPort);
        emailConfigBasePanel.add("South",emailConfigToolBar);
        emailConfigToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
        emailConfigToolBar.add(emailConfigSubmit);
        emailConfigToolBar.add(emailConfigCancel);
        
        // Setting a minimum size on a window also enlarges its current size, so this dialog
        // becomes at least 350 by 250 before it is centred.
        emailConfigDio.setMinimumSize(new Dimension(350,250));
        AppUtility.setDialogLocationInCenter(emailConfigDio); 

        // Created last, once every component exists and is placed; no reference is kept here, so
        // the view is what passes the controller its widgets.
        new ManageTeamController(this);
    }

    public JButton getAddTeamMember(){
        return addTeamMember;
    }

    public DefaultTableModel getDefaultTableModel(){
        return defaultTableModel;
    }

    public JTable getTable() {
        return table;
    }

    public JDialog getDio(){
        return dio;
    }

    public JTextField getTeamMemberNameField(){
        return teamMemberNameField;
    }

    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getCloseBtn(){
        return closeBtn;
    }

    public JButton getSelectTeamMemberBtn(){
        return selectTeamMemberBtn;
    }

    public DefaultTableModel getConversationTableModel(){
        return conversationTableModel;
    }

    public JTable getConversationTable(){
        return conversationTable;
    }

    public JEditorPane getResponseDetails(){
        return responseDetails;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public ListSelectionModel getConversationSelectionModel(){
        return conversationSelectionModel;
    }
    
    public JButton getConfigureEmail(){
        return configureEmail;
    }
    
    public JButton getDeleteMember(){
        return deleteMember;
    }
    
    public JDialog getEmailConfigDio(){
        return emailConfigDio;
    }
    
    public JTextField getImapHostTf() {
        return imapHostTf;
    }

    public JTextField getSmtpHostTf() {
        return smtpHostTf;
    }

    public NumberTextField getImapPort() {
        return imapPort;
    }

    public NumberTextField getSmtpPort() {
        return smtpPort;
    }

    public JTextField getEmail() {
        return email;
    }

    public JPasswordField getEmailPassword() {
        return emailPassword;
    }

    public JButton getEmailConfigSubmit() {
        return emailConfigSubmit;
    }

    public JButton getEmailConfigCancel() {
        return emailConfigCancel;
    }
    
    public JMenuItem getDeleteMemberPopupMenu(){
        return deleteMemberPopupMenu;
    }

    public JMenuItem getRefreshPopupMenu(){
        return refreshPopupMenu;
    }
    /**
     * Draws a blue line border around every cell, fills selected cells with the same blue, and
     * centres only column 0 (Sno).
     */
    private static class CellBorderRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Border border = BorderFactory.createLineBorder(new Color(90,168,204));
            // DefaultTableCellRenderer returns itself from this call, so comp and this are the
            // same object and the setBackground calls below apply to the returned component.
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);

           if (isSelected) {
                setBackground(new Color(90,168,204));
            } else {
                // The unselected branch must reset the background, because the shared renderer
                // would otherwise keep the blue from the last selected cell it drew.
                setBackground(table.getBackground());
            }

            // Alignment is set on every call for the same reason: after a column 0 cell, a column
            // 1 cell would otherwise stay centred.
            switch (column) {
                case 0 -> setHorizontalAlignment(JLabel.CENTER);
                default -> setHorizontalAlignment(JLabel.LEFT);
            }
            return comp;
        }
    }
}
