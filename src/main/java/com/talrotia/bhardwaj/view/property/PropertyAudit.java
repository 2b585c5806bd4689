/*
 * Builds the modal dialog for one property's status history. The constructor stores the property
 * id and address, sets up a four-column table, an HTML detail pane, share, documents and zoom
 * buttons, and Ctrl key bindings for zoom. It then lays them out and finally creates
 * PropertyAuditController with this object. Lombok's @Getter gives that controller every field.
 * The hidden fourth column keeps each row's status id in the model while only Sno, Date and Status
 * show.
 */
package com.talrotia.bhardwaj.view.property;

import com.talrotia.bhardwaj.controller.property.PropertyAuditController;
import com.talrotia.bhardwaj.factory.UIFactory;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import lombok.Getter;

/**
 * Status history of one property: the table on the left lists each status change (columns 0 Sno,
 * 1 Date, 2 Status, 3 hidden status id), the HTML pane on the right shows the selected entry.
 * The caller sets title, size and location, then shows the dialog.
 */
@Getter
public class PropertyAudit {

    /**
     * LoginView.frame must already exist when this runs. Because the dialog is modal,
     * setVisible(true) blocks the caller until it closes.
     */
    private final JDialog propertyAuditDio = new JDialog(LoginView.frame, "Property Audit", true);
    private final Integer propertyId;
    private final String propertyAddress;
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final ListSelectionModel selectionModel;
    private final JEditorPane propDetailsTextArea;
    private final JButton shareWithOwnerBtn;
    private final JButton manageDocumentBtn;
    private final JButton zoomInBtn;
    private final JButton zoomOutBtn;

    public PropertyAudit(Integer propertyId, String address) {
        // Both are set before the controller is built, since it loads the history at once.
        this.propertyId = propertyId;
        this.propertyAddress = address;

        Object[] columns = {"Sno", "Date", "Status", "statusId"};
        // The model starts with no rows.
        defaultTableModel = new DefaultTableModel(columns, 0);
        table = new JTable(defaultTableModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                // rowAtPoint and columnAtPoint return -1 outside the cells, for example in the
                // empty area below the last row. That gives a null tooltip, so none is shown.
                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);
                    return value != null ? value.toString() : null;
                }
                return null;
            }
        };
        table.setRowSelectionAllowed(true);
        // With single selection, the selection model always refers to at most one row, so only one
        // entry is shown in the detail pane.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Kept as a field so a selection listener can be attached through its getter.
        selectionModel = table.getSelectionModel();
        // DefaultTableModel reports Object as the class of every column, so this renderer draws
        // all four columns.
        table.setDefaultRenderer(Object.class, new CellBorderRenderer());
        table.getColumnModel().getColumn(0).setPreferredWidth(40);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(160);
        // With AUTO_RESIZE_ALL_COLUMNS, any width change is spread over every column. The
        // preferred widths 40, 100 and 160 act as starting proportions, not fixed sizes.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+= and Ctrl+- work whenever any component in this
        // dialog has focus, not only the table.
        InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // VK_EQUALS is the unshifted = key, so the binding fires without Shift.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");
        // The action map keys must match the input map strings exactly, or the key press finds no
        // action.
        table.getActionMap().put("zoom in", new ZoomAction(true, table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));

        // hide the status id column; the id stays in the model for the controller
        table.getColumnModel().getColumn(3).setWidth(0);
        // The minimum must be lowered from the default of 15 first. TableColumn.setMaxWidth keeps
        // the maximum at least the minimum, so setting 0 first would leave the column 15 pixels
        // wide.
        table.getColumnModel().getColumn(3).setMinWidth(0);
        // Pinning both limits at 0 keeps the column hidden when auto resize redistributes width.
        // setWidth(0) alone would be undone.
        table.getColumnModel().getColumn(3).setMaxWidth(0);
        // With no editor registered for Object, the lookup finds none for any column. editCellAt
        // then refuses, so the rows cannot be edited by clicking.
        table.setDefaultEditor(Object.class, null);

        propDetailsTextArea = UIFactory.createGradientEditorPane();
        propDetailsTextArea.setEditable(false);
        // The controller sets HTML into this pane, and the text/html content type makes it render
        // as formatted text rather than raw tags.
        propDetailsTextArea.setContentType("text/html");

        shareWithOwnerBtn = UIFactory.createCustomButton("Share with owner", "SUCCESS");
        shareWithOwnerBtn.setEnabled(false);
        // requireNonNull makes a missing icon resource fail the whole constructor with
        // NullPointerException. The same applies to the two zoom icons below.
        manageDocumentBtn = new JButton("Documents", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/documents-s.png"))));
        manageDocumentBtn.setVisible(false);
        zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));

        setLayout();
        // Created after setLayout, so each component the controller reaches through the getters is
        // already placed in the dialog.
        new PropertyAuditController(this);
    }

    private void setLayout() {
        JPanel basePanel = new JPanel(new BorderLayout());
        propertyAuditDio.getContentPane().add(basePanel);

        JSplitPane splitPane = new JSplitPane();
        // The divider at 300 pixels gives the table the left part, and the detail pane takes the
        // rest.
        splitPane.setDividerLocation(300);
        basePanel.add(splitPane);
        splitPane.setLeftComponent(new JScrollPane(table));

        JPanel detailsPanel = new JPanel(new BorderLayout(2, 2));
        detailsPanel.add(new JScrollPane(propDetailsTextArea));
        JToolBar detailsToolBar = new JToolBar();
        detailsToolBar.setFloatable(false);
        detailsToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        detailsToolBar.add(manageDocumentBtn);
        detailsToolBar.add(shareWithOwnerBtn);
        // This uses the add(String, Component) form. BorderLayout takes that string as the
        // constraint, so it works like add(component, BorderLayout.SOUTH).
        detailsPanel.add(BorderLayout.SOUTH, detailsToolBar);
        splitPane.setRightComponent(detailsPanel);

        JToolBar statusToolBar = UIFactory.createGradientToolBar();
        statusToolBar.setFloatable(false);
        statusToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        statusToolBar.add(zoomOutBtn);
        statusToolBar.add(zoomInBtn);
        basePanel.add(BorderLayout.SOUTH, statusToolBar);
    }

    // Draws every cell with a line border; the serial number is centred.
    private static class CellBorderRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer returns itself, so comp and this are the same label. That
            // is why the setBackground and setHorizontalAlignment calls below change what is
            // drawn.
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(BorderFactory.createLineBorder(new Color(90, 168, 204)));

            if (isSelected) {
                setBackground(new Color(90, 168, 204));
            } else {
                // One renderer instance paints every cell, so the unselected branch must reset the
                // background. Otherwise the selection colour would leak into the cells painted
                // next.
                setBackground(table.getBackground());
            }

            if (column == 0) {
                setHorizontalAlignment(SwingConstants.CENTER);
            } else {
                // This reset is needed for the same reason. Without it, the centring set for
                // column 0 would stick to every later column.
                setHorizontalAlignment(SwingConstants.LEFT);
            }
            return comp;
        }
    }
}
