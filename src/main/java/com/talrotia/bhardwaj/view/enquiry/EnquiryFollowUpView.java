/*
 * Builds a modal dialog, owned by LoginView.frame, that lists the follow-ups of one enquiry id. It
 * has a New/Update/Delete toolbar, a split pane with a single-selection table on the left and a
 * read-only HTML pane on the right, and zoom buttons at the bottom. A second modal dialog, owned
 * by the first, holds the two date fields, a comments area and Save/Update/Cancel buttons for one
 * follow-up. The constructor creates every component, calls setLayout to assemble both dialogs,
 * and only then passes itself to EnquiryFollowUpController. No button listeners are attached here;
 * the components are exposed through getters, and neither dialog is made visible in this class.
 */
package com.talrotia.bhardwaj.view.enquiry;

import com.talrotia.bhardwaj.controller.enquiry.EnquiryFollowUpController;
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
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class EnquiryFollowUpView {

    /**
     * Outer modal dialog owned by LoginView.frame; it is also the owner of enquiryDio, so the edit
     * dialog blocks this list while it is open.
     */
    private final JDialog enquiryAuditDio;
    private final JPanel enquiryAuditPanel;

    // top menu
    private final JToolBar enquiryTopToolBar;
    private final JButton createBtn, updateBtn, deleteBtn;

    // table
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final ListSelectionModel selectionModel;


    // split pane
    private final JSplitPane splitPane;
    private final JEditorPane enquiryDetailsTextArea;

    // enquiry on jdialog
    private final JDialog enquiryDio;
    private final Container enquiryDioBasePanel;
    private final Container enquiryDioPanel;
    /**
     * One constraints object is reused for every cell of the edit form; setLayout changes gridx
     * and gridy before each add, and anchor and insets carry over to every later component.
     */
    private GridBagConstraints gbc;
    private final JTextField enquiryDateTf;
    private final JTextField enquiryFollowUpDateTf;
    private final JTextArea enquiryComments;
    private final JButton enquiryDioDateBtn;
    private final JButton enquiryDioFollowUpDateBtn;

    //enquiry on jdialog bottom toolbar
    private final JPanel enquiryDioToolBarBasePanel;
    private final JButton enquiryDioSaveBtn, enquiryDioUpdateBtn, enquiryDioCloseBtn, enquiryDioClearFolloupDateBtn;

    // status toolbar
    private final JPanel statusToolBarPanel;
    private final JButton zoomInBtn, zoomOutBtn;

    // popup menu
    private final JMenuItem addPopupMenu, updatePopupMenu, deletePopupMenu;


    /**
     * Held only so that callers can read or replace it; nothing in this class uses the value
     * itself.
     */
    private int enquiryId;

    public int getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(int enquiryId) {
        this.enquiryId = enquiryId;
    }

    public EnquiryFollowUpView(int enquiryId) {
        this.enquiryId = enquiryId;

        enquiryAuditDio = new JDialog(LoginView.frame, "Enquiry", true);
        enquiryAuditPanel = new JPanel();
        enquiryTopToolBar = UIFactory.createGradientToolBar();
        enquiryTopToolBar.setFloatable(false);

        // requireNonNull makes the constructor fail with a NullPointerException when an image
        // resource is missing from the classpath; the same pattern guards every icon below.
        createBtn = new JButton("New", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        updateBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deleteBtn = new JButton("Delete", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));

        splitPane = new JSplitPane();
        // Puts the divider 250 pixels from the left edge, which gives the table that much width
        // before the details pane starts.
        splitPane.setDividerLocation(250);
        splitPane.setOneTouchExpandable(false);

        // table initialization
        Object[] columns = {"Sno", "Date", "followUpDate", "Comments", "enquiryFollowUpId"};
        // Model column indices are 0 Sno, 1 Date, 2 followUpDate, 3 Comments, 4 enquiryFollowUpId;
        // the width, hiding and renderer code below refers to these numbers. The model starts with
        // zero rows.
        defaultTableModel = new DefaultTableModel(columns, 0);
        // The tooltip shows the full text of the hovered cell, which helps when a narrow column
        // truncates it. Off any row or column, rowAtPoint or columnAtPoint gives -1 and null is
        // returned, so no tooltip appears; a null cell value also gives no tooltip.
        table = new JTable(defaultTableModel) {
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
        table.setRowSelectionAllowed(true);
        // Only one row can be selected at a time, so the selection model exposed through
        // getSelectionModel never reports more than one index.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel = table.getSelectionModel();

        // These are preferred widths only; under AUTO_RESIZE_ALL_COLUMNS the visible columns are
        // scaled to fill the viewport, keeping roughly a 50:150 ratio between Sno and Date.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+= and Ctrl+- work while any component in the dialog
        // has focus, not only the table. The action names must match the keys registered in the
        // action map below.
        InputMap im = table.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");

        table.getActionMap().put("zoom in", new ZoomAction(true, table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));

        // Columns 2, 3 and 4 are hidden by forcing width, minimum and maximum to zero. Their
        // values stay in the model, so follow-up date, comments and the record id remain readable
        // by row. The zero maximum also stops a user from dragging them open.
        table.getColumnModel().getColumn(2).setWidth(0);
        table.getColumnModel().getColumn(2).setMinWidth(0);
        table.getColumnModel().getColumn(2).setMaxWidth(0);

        table.getColumnModel().getColumn(3).setWidth(0);
        table.getColumnModel().getColumn(3).setMinWidth(0);
        table.getColumnModel().getColumn(3).setMaxWidth(0);

        table.getColumnModel().getColumn(4).setWidth(0);
        table.getColumnModel().getColumn(4).setMinWidth(0);
        table.getColumnModel().getColumn(4).setMaxWidth(0);

        // Model columns default to Object.class, so this renderer is applied to every cell in the
        // table.
        table.setDefaultRenderer(Object.class, new CellBorderRenderer());
        // Removing the Object editor leaves JTable with no editor for any cell, so double-clicking
        // a row never starts in-place editing.
        table.setDefaultEditor(Object.class, null);


        enquiryDetailsTextArea = UIFactory.createGradientEditorPane();
        enquiryDetailsTextArea.setEditable(false);
        // The content type is text/html, so any text set on this pane is parsed as HTML markup.
        enquiryDetailsTextArea.setContentType("text/html");

        enquiryDio = new JDialog(enquiryAuditDio, "Follow up details", true);
        enquiryDioBasePanel = new JPanel();
        enquiryDioPanel = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);

        enquiryDateTf = new JTextField(26);
        // Both date fields reject typing; each has a date button placed beside it in setLayout.
        enquiryDateTf.setEditable(false);
        enquiryFollowUpDateTf = new JTextField(26);
        enquiryFollowUpDateTf.setEditable(false);
        // Five rows by 26 columns, wrapping at word boundaries so long comments stay inside the
        // scroll pane width.
        enquiryComments = new JTextArea(5, 26);
        enquiryComments.setLineWrap(true);
        enquiryComments.setWrapStyleWord(true);

        enquiryDioDateBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        enquiryDioFollowUpDateBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));

        enquiryDioToolBarBasePanel = new JPanel();
        enquiryDioSaveBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save-s.png"))));
        enquiryDioCloseBtn = new JButton("Cancel", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        enquiryDioUpdateBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));

        enquiryDioClearFolloupDateBtn = new JButton("Clear follow-up date", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/clear-s.png"))));
        // Starts hidden and is then registered with AppUtility.packWhenShown together with
        // enquiryDio.
        enquiryDioClearFolloupDateBtn.setVisible(false);
        AppUtility.packWhenShown(enquiryDioClearFolloupDateBtn, enquiryDio);

        statusToolBarPanel = UIFactory.createGradientPanel();
        zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));

        // popup menu
        JPopupMenu pm = new JPopupMenu();
        addPopupMenu = new JMenuItem("New Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        updatePopupMenu = new JMenuItem("Update Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        deletePopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        pm.add(addPopupMenu);
        pm.add(updatePopupMenu);
        pm.add(deletePopupMenu);
        // Update and Delete start disabled while New stays enabled; nothing in this class enables
        // them again.
        updatePopupMenu.setEnabled(false);
        deletePopupMenu.setEnabled(false);
        table.setComponentPopupMenu(pm);

        // Layout has to run before the controller is created, so the controller receives dialogs
        // that are already assembled.
        setLayout();

        //invoking controller
        new EnquiryFollowUpController(this);
    }

    private void setLayout() {

        enquiryAuditDio.add(enquiryAuditPanel);
        enquiryAuditPanel.setLayout(new BorderLayout());


        // adding toolbar
        enquiryAuditPanel.add(BorderLayout.NORTH, enquiryTopToolBar);
        enquiryTopToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        enquiryTopToolBar.add(createBtn);
        enquiryTopToolBar.add(updateBtn);
        enquiryTopToolBar.add(deleteBtn);

        // adding split pane
        enquiryAuditPanel.add(splitPane);
        splitPane.setLeftComponent(new JScrollPane(table));
        splitPane.setRightComponent(new JScrollPane(enquiryDetailsTextArea));

        // adding status toolbar panel to enquiryAuditPanel
        enquiryAuditPanel.add(BorderLayout.SOUTH, statusToolBarPanel);
        statusToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        statusToolBarPanel.add(zoomOutBtn);
        statusToolBarPanel.add(zoomInBtn);

        // adding base panel to enquiryDio
        enquiryDio.add(enquiryDioBasePanel);
        enquiryDioBasePanel.setLayout(new BorderLayout());

        // adding enquiry panel to base panel of enquiryDio
        enquiryDioBasePanel.add(enquiryDioPanel);

        // The edit form is a two-column grid. Column 0 holds each label in rows 0, 2 and 4 with
        // its field in the row below, and column 1 holds the date buttons in rows 1 and 3. For
        // example, Follow up Date sits at (0,2), its field at (0,3) and its button at (1,3).
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        enquiryDioPanel.add(new JLabel("Date"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        enquiryDioPanel.add(enquiryDateTf, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        enquiryDioPanel.add(enquiryDioDateBtn, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        enquiryDioPanel.add(new JLabel("Follow up Date"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        enquiryDioPanel.add(enquiryFollowUpDateTf, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        enquiryDioPanel.add(enquiryDioFollowUpDateBtn, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        enquiryDioPanel.add(new JLabel("Comments"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 5;
        enquiryDioPanel.add(new JScrollPane(enquiryComments), gbc);

        // adding bottom toolbar panel to base panel of enquiryDio
        enquiryDioBasePanel.add(BorderLayout.SOUTH, enquiryDioToolBarBasePanel);
        // Right-aligned flow; buttons appear left to right in add order: Clear follow-up date,
        // Save, Update, Cancel.
        enquiryDioToolBarBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));
        enquiryDioToolBarBasePanel.add(enquiryDioClearFolloupDateBtn);
        enquiryDioToolBarBasePanel.add(enquiryDioSaveBtn);
        enquiryDioToolBarBasePanel.add(enquiryDioUpdateBtn);
        enquiryDioToolBarBasePanel.add(enquiryDioCloseBtn);


        // Only a minimum size of 400 by 350 is set here; no pack or setSize is called in this
        // class.
        enquiryDio.setMinimumSize(new Dimension(400, 350));

        AppUtility.setDialogLocationInCenter(enquiryDio);
    }

    public JDialog getEnquiryDio() {
        return enquiryDio;
    }

    public JTextField getEnquiryDateTf() {
        return enquiryDateTf;
    }

    public JTextField getEnquiryFollowUpDateTf() {
        return enquiryFollowUpDateTf;
    }

    public JTextArea getEnquiryComments() {
        return enquiryComments;
    }

    public JButton getEnquiryDioDateBtn() {
        return enquiryDioDateBtn;
    }

    public JButton getEnquiryDioFollowUpDateBtn() {
        return enquiryDioFollowUpDateBtn;
    }

    public JButton getEnquiryDioSaveBtn() {
        return enquiryDioSaveBtn;
    }

    public JButton getEnquiryDioUpdateBtn() {
        return enquiryDioUpdateBtn;
    }

    public JButton getEnquiryDioCloseBtn() {
        return enquiryDioCloseBtn;
    }

    public JDialog getEnquiryAuditDio() {
        return enquiryAuditDio;
    }

    public DefaultTableModel getDefaultTableModel() {
        return defaultTableModel;
    }

    public JTable getTable() {
        return table;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public JEditorPane getEnquiryDetailsTextArea() {
        return enquiryDetailsTextArea;
    }

    public JButton getCreateBtn() {
        return createBtn;
    }

    public JButton getUpdateBtn() {
        return updateBtn;
    }

    public JButton getDeleteBtn() {
        return deleteBtn;
    }

    public JToolBar getEnquiryTopToolBar() {
        return enquiryTopToolBar;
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

    public JButton getEnquiryDioClearFolloupDateBtn() {
        return enquiryDioClearFolloupDateBtn;
    }

    /**
     * Gives every cell a line border and a selection fill, both in RGB 90,168,204. Both branches
     * call setBackground because DefaultTableCellRenderer.setBackground also stores the colour it
     * reuses for unselected cells. Without the else branch, unselected cells rendered after a
     * selected one would keep the selection colour. A new Border and Color are allocated on every
     * call.
     */
    private static class CellBorderRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Border border = BorderFactory.createLineBorder(new Color(90, 168, 204));
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);

            if (isSelected) {
                setBackground(new Color(90, 168, 204));
            } else {
                setBackground(table.getBackground());
            }

            // column is the view index. If the user drags headers to reorder columns, centring
            // follows whatever column is first on screen, not the Sno model column.
            switch (column) {
                case 0:
                    setHorizontalAlignment(JLabel.CENTER);
                    break;
                default:
                    setHorizontalAlignment(JLabel.LEFT);
                    break;
            }
            return comp;
        }
    }
}
