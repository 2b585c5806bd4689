/*
 * Builds a modal dialog, owned by LoginView.frame, that shows matching properties for one
 * EnquiryRecord. A read-only HTML pane sits on the left of a split pane and a multi-selection
 * property table on the right. A "Show all properties" checkbox is at the top, and zoom and share
 * buttons are at the bottom. The constructor stores the record, creates the components, calls
 * setLayout, and then passes itself to EnquiryPropertySearchController. Listeners for the
 * checkbox, buttons and popup item are not attached here; they are exposed through getters.
 */
package com.talrotia.bhardwaj.view.enquiry;

import com.talrotia.bhardwaj.controller.enquiry.EnquiryPropertySearchController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.utility.ZoomAction;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class EnquiryPropertySearchView {

    // jdialog
    private final JDialog enquiryPropertySearchDioDio;
    private final JPanel enquiryPropertySearchDioPanel;

    // split pane
    private final JSplitPane splitPane;
    private final JEditorPane enquiryCriteriaTextArea;


    // table
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final ListSelectionModel selectionModel;
    private final JMenuItem viewOwnerDetailsPopupMenu;

    /**
     * Not final: the record given to the constructor can be read or replaced later through the
     * accessors, and this class never reads it itself.
     */
    private EnquiryRecord enquiryRecord;

    // status toolbar
    private final JToolBar statusToolBar;
    private final JPanel statusToolBarPanel;
    private final JPanel statusToolBarBasePanel;
    private final JButton zoomInBtn, zoomOutBtn, shareBtn;


    // top toolbar
    private final JToolBar topToolBar;
    private final JCheckBox showAllProperties;

    public EnquiryRecord getEnquiryRecord() {
        return enquiryRecord;
    }

    public void setEnquiryRecord(EnquiryRecord enquiryRecord) {
        this.enquiryRecord = enquiryRecord;
    }

    public EnquiryPropertySearchView(EnquiryRecord enquiryRecord) {
        this.enquiryRecord = enquiryRecord;
        enquiryPropertySearchDioDio = new JDialog(LoginView.frame, "Enquiry", true);
        enquiryPropertySearchDioPanel = new JPanel();

        splitPane = new JSplitPane();
        // The divider starts 200 pixels from the left, so the criteria pane gets that width and
        // the table the rest.
        splitPane.setDividerLocation(200);
        splitPane.setOneTouchExpandable(false);

        enquiryCriteriaTextArea = UIFactory.createGradientEditorPane();
        enquiryCriteriaTextArea.setEditable(false);
        // The content type is text/html, so text set on the criteria pane is parsed as HTML
        // markup.
        enquiryCriteriaTextArea.setContentType("text/html");

        //table
        Object[] columns = {"Sno", "Type", "Address", "Location", "Area Sqft", "Price", "Deposit", "Rent", "ContactId"};
        // Model column indices are 0 Sno to 8 ContactId. Columns 0 and 8 are hidden below, and the
        // renderer right-aligns 5, 6 and 7 (Price, Deposit, Rent).
        defaultTableModel = new DefaultTableModel(columns, 0);
        // The tooltip shows the full text of the hovered cell. It returns null when the pointer is
        // outside any row or column, where the index is -1, or when the cell value is null.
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
        // Several rows, including non-adjacent ones, can be selected at once, so a reader of the
        // selection model must handle more than one index.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectionModel = table.getSelectionModel();

        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(300);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);
        table.getColumnModel().getColumn(4).setPreferredWidth(150);
        table.getColumnModel().getColumn(5).setPreferredWidth(150);
        table.getColumnModel().getColumn(6).setPreferredWidth(150);
        table.getColumnModel().getColumn(7).setPreferredWidth(150);
        table.getColumnModel().getColumn(8).setPreferredWidth(150);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Ctrl+= and Ctrl+- are bound at window level, so zooming works while any component in the
        // dialog has focus; the action names link these keys to the ZoomAction entries below.
        InputMap im = table.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");

        table.getActionMap().put("zoom in", new ZoomAction(true, table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));

        // Hiding Sno and ContactId by zeroing width, minimum and maximum keeps their values in the
        // model for reading by row, while the user can neither see nor widen them.
        table.getColumnModel().getColumn(8).setWidth(0);
        table.getColumnModel().getColumn(8).setMinWidth(0);
        table.getColumnModel().getColumn(8).setMaxWidth(0);

        table.getColumnModel().getColumn(0).setWidth(0);
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);

        table.setDefaultRenderer(Object.class, new CellBorderRenderer());
        // With no Object editor registered, JTable finds no editor for any cell, so the table is
        // read-only in place.
        table.setDefaultEditor(Object.class, null);


        // popup menu
        JPopupMenu pm = new JPopupMenu();
        viewOwnerDetailsPopupMenu = new JMenuItem("View owner details", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view-s.png"))));
        pm.add(viewOwnerDetailsPopupMenu);
        // The popup menu opens on right-click anywhere over the table and holds a single item.
        table.setComponentPopupMenu(pm);

        // toolbar status
        statusToolBar = new JToolBar();
        statusToolBar.setFloatable(false);
        statusToolBarPanel = UIFactory.createGradientPanel();
        statusToolBarBasePanel = new JPanel();
        zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        // The share button has an icon but no text.
        shareBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/whatsApp.png"))));

        topToolBar = new JToolBar();
        topToolBar.setFloatable(false);
        showAllProperties = new JCheckBox("Show all properties");


        setLayout();

        // The controller is created only after setLayout, so it receives a fully assembled dialog;
        // the instance is not kept in a field.
        new EnquiryPropertySearchController(this);

    }

    private void setLayout() {
        enquiryPropertySearchDioDio.add(enquiryPropertySearchDioPanel);
        enquiryPropertySearchDioPanel.setLayout(new BorderLayout());

        enquiryPropertySearchDioPanel.add(BorderLayout.NORTH, topToolBar);
        topToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));

        topToolBar.add(showAllProperties);

        enquiryPropertySearchDioPanel.add(splitPane);
        // Unlike the follow-up list view, the HTML pane is on the left and the table on the right.
        splitPane.setLeftComponent(new JScrollPane(enquiryCriteriaTextArea));
        splitPane.setRightComponent(new JScrollPane(table));

        enquiryPropertySearchDioPanel.add(BorderLayout.SOUTH, statusToolBar);

        // A BorderLayout on the toolbar puts the zoom panel at WEST and the share panel in the
        // centre. The centre panel stretches, and its right-aligned flow pushes the share button
        // to the far right edge.
        statusToolBar.setLayout(new BorderLayout());

        statusToolBar.add(BorderLayout.WEST, statusToolBarPanel);
        statusToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        statusToolBarPanel.add(zoomOutBtn);
        statusToolBarPanel.add(zoomInBtn);

        statusToolBar.add(statusToolBarBasePanel);
        statusToolBarBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        statusToolBarBasePanel.add(shareBtn);
    }

    public JDialog getEnquiryPropertySearchDioDio() {
        return enquiryPropertySearchDioDio;
    }

    public JEditorPane getEnquiryCriteriaTextArea() {
        return enquiryCriteriaTextArea;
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

    public JMenuItem getViewOwnerDetailsPopupMenu() {
        return viewOwnerDetailsPopupMenu;
    }

    public JButton getZoomInBtn() {
        return zoomInBtn;
    }

    public JButton getZoomOutBtn() {
        return zoomOutBtn;
    }

    public JCheckBox getShowAllProperties() {
        return showAllProperties;
    }

    public JButton getShareBtn() {
        return shareBtn;
    }

    /**
     * Draws a line border on every cell and fills selected cells, both in RGB 90,168,204. Each
     * branch resets the background, because DefaultTableCellRenderer.setBackground also stores the
     * colour used for later unselected cells. Column 0 is centred, columns 5 to 7 are
     * right-aligned, and all others are left-aligned.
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

            // column is the view index, so if the user reorders headers, the alignment stays with
            // screen positions rather than following Price, Deposit and Rent. The multi-label case
            // syntax needs Java 14 or later.
            switch (column) {
                case 0:
                    setHorizontalAlignment(JLabel.CENTER);
                    break;
                case 5,6,7:
                    setHorizontalAlignment(JLabel.RIGHT);
                    break;
                default:
                    setHorizontalAlignment(JLabel.LEFT);
                    break;
            }
            return comp;
        }
    }
}
