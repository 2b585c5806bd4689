/*
 * Builds a modal "Manage documents" dialog with a document table, a preview area, a chat area with
 * a prompt field, a zoom status bar and a separate modal "Choose document" upload dialog. The
 * constructor creates every component, arranges them in setLayout and then passes the assembled
 * view to ManageDocumentsController. This class registers no listeners of its own, so any reaction
 * to clicks or selection goes through the getters. The primary key and module name given to the
 * constructor are stored before anything else is built. The dialogs are sized and centred here but
 * not made visible.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.controller.common.ManageDocumentsController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.ZoomAction;
import com.talrotia.bhardwaj.view.LoginView;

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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import lombok.Getter;
import lombok.Setter;

public class ManageDocuments {

    private final JDialog documentDio;
    private final JPanel documentBasePanel;
    private final JToolBar documentTopToolBar;
    private final JButton uploadDocuments;
    private final JButton removeDocumentBtn;
    private final JButton saveDocument;
    private final JButton downloadAll;
    private final JButton uploadMultipledocumentsBtn;
    private final DefaultTableModel defaultTableModel;
    private final JTable table;
    private final ListSelectionModel selectionModel;
    private final JSplitPane splitPane;
    private final JSplitPane previewSplitPane;
    private final JPanel previewPanel;
    private final JPanel statusToolBarPanel;
    private final JPanel statusToolBarBasePanel;
    private final JLabel imageName;
    private final JButton zoomInBtn;
    private final JButton zoomOutBtn;
    private final JDialog uploadDio;
    private final JPanel uploadBasePanel;
    private final JPanel uploadPanel;
    private final JPanel uploadToolbarBasePanel;
    private final JButton browseBtn;
    private final JButton saveBtn;
    private final JButton closeDocumentDio;

    /**
     * Set from the constructor arguments before any component exists, so both are already
     * available when the controller is created at the end of the constructor.
     */
    @Getter
    @Setter
    private int primaryKey;

    @Getter
    @Setter
    private String fromModule;

    /**
     * Never assigned in this class, so both stay null until something calls the Lombok setters.
     */
    @Getter
    @Setter
    private String filePath;

    @Getter
    @Setter
    private String fileName;

    private final JPanel chatWithDocumentPanel;
    private final JPanel animatedEditorPanel;
    private final JTextPane responseTextArea;
    private final JToolBar chatBottonToolBar;
    private final JToolBar chatTopToolBar;
    private final JTextField promptTf;
    private final JButton callAiBtn;
    private final JButton copyToClipboard;

    public ManageDocuments(String fromModule, int primaryKey) {
        setPrimaryKey(primaryKey);
        setFromModule(fromModule);

        // Modal and owned by LoginView.frame, so a setVisible(true) call on it blocks the caller
        // until the dialog closes.
        this.documentDio = new JDialog(LoginView.frame, "Manage documents", true);
        this.documentBasePanel = new JPanel();
        this.previewPanel = UIFactory.createGradientPanel();
        this.previewSplitPane = new JSplitPane();
        // Puts the divider 250 pixels from the left edge; the outer split pane below uses the same
        // value.
        this.previewSplitPane.setDividerLocation(250);
        this.previewSplitPane.setOneTouchExpandable(false);
        this.documentTopToolBar = UIFactory.createGradientToolBar();
        this.documentTopToolBar.setFloatable(false);
        // Objects.requireNonNull makes a missing icon resource fail construction at once with a
        // NullPointerException, instead of passing a null URL to ImageIcon.
        this.uploadDocuments = new JButton("Upload", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/upload-s.png"))));
        this.uploadMultipledocumentsBtn = new JButton("Upload multiple files", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/upload-s.png"))));
        this.removeDocumentBtn = new JButton("Delete", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
        this.saveDocument = new JButton("Download", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/download-s.png"))));
        this.downloadAll = new JButton("Download All", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/download-s.png"))));

        // These three start disabled and nothing in this class enables them.
        this.saveDocument.setEnabled(false);
        this.removeDocumentBtn.setEnabled(false);
        this.downloadAll.setEnabled(false);

        this.splitPane = new JSplitPane();
        this.splitPane.setDividerLocation(250);
        this.splitPane.setOneTouchExpandable(false); // Disable the default arrows for the split pane.
        // Column indices 0 to 3 are used by the width settings below; index 3 holds a document id
        // and is hidden further down.
        Object[] columns = {"Sno", "Date", "Name", "documentId"};

        // Starts with zero rows.
        this.defaultTableModel = new DefaultTableModel(columns, 0);
        // Shows the hovered cell's full value as its tooltip, so text cut off in a narrow column
        // can still be read.
        this.table = new JTable(defaultTableModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                // rowAtPoint and columnAtPoint return -1 when the pointer is outside any cell, so
                // this check avoids an out-of-range getValueAt.
                if (colIndex >= 0 && rowIndex >= 0) {
                    Object value = getValueAt(rowIndex, colIndex);
                    return value != null ? value.toString() : null;
                }
                return null;
            }
        };

        this.table.setRowSelectionAllowed(true);
        // At most one row can be selected at a time, so the selection model always points to a
        // single document.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.selectionModel = table.getSelectionModel();
        this.table.getColumnModel().getColumn(0).setPreferredWidth(50);
        this.table.getColumnModel().getColumn(1).setPreferredWidth(150);
        this.table.getColumnModel().getColumn(2).setPreferredWidth(150);
        // With AUTO_RESIZE_ALL_COLUMNS, the preferred widths 50, 150 and 150 set above act as
        // starting proportions rather than fixed sizes.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        //shortcut keys for zoom in zoom out
        InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK), "zoom in");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK), "zoom out");

        // The action names must match the keys put in the input map above; true selects zoom in
        // and false selects zoom out.
        table.getActionMap().put("zoom in", new ZoomAction(true, table));
        table.getActionMap().put("zoom out", new ZoomAction(false, table));

        // hide the documentId column
        this.table.getColumnModel().getColumn(3).setWidth(0);
        this.table.getColumnModel().getColumn(3).setMinWidth(0);
        this.table.getColumnModel().getColumn(3).setMaxWidth(0);
        // DefaultTableModel reports Object for every column, so this renderer draws every cell.
        table.setDefaultRenderer(Object.class, new CellBorderRenderer());
        //disable edit mode of JTable
        table.setDefaultEditor(Object.class, null);
        this.statusToolBarPanel = new JPanel();
        this.statusToolBarBasePanel = new JPanel();
        this.zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
        this.zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));
        // Starts with "." as its text.
        this.imageName = UIFactory.createGradientLabel(".", SwingConstants.CENTER);
        this.imageName.setHorizontalAlignment(SwingConstants.CENTER);
        // A second modal dialog with the same owner, filled by setLayout with the upload panel and
        // its Browse, Save and Close buttons.
        this.uploadDio = new JDialog(LoginView.frame, "Choose document", true);
        this.uploadPanel = new JPanel();
        this.uploadBasePanel = new JPanel();
        this.uploadToolbarBasePanel = new JPanel();
        this.uploadToolbarBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        this.browseBtn = new JButton("Browse", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/browse.png"))));
        this.saveBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save-s.png"))));
        this.closeDocumentDio = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        this.saveBtn.setEnabled(false);
        // The size is set before the dialog is centred, the same order used for documentDio, where
        // the minimum size comes first.
        this.uploadDio.setSize(500, 300);
        AppUtility.setDialogLocationInCenter(this.uploadDio);

        this.chatWithDocumentPanel = new JPanel();
        this.responseTextArea = UIFactory.createGradientTextPane();
        this.responseTextArea.setEditable(false);
        this.chatBottonToolBar = UIFactory.createGradientToolBar();
        // The hint is the field's real text rather than a placeholder, so reading the field
        // returns this string until the user changes it.
        this.promptTf = new JTextField("Ask your query here");
        this.callAiBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/send.png"))));
        this.animatedEditorPanel = new JPanel();
        this.chatTopToolBar = UIFactory.createGradientToolBar();
        this.copyToClipboard = new JButton("Copy to clipboard", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/copy.png"))));
        // Layout runs before the controller is created, so the controller receives fully assembled
        // and nested components.
        setLayout();
        new ManageDocumentsController(this);
    }

    /**
     * Nests the components: the toolbar goes north, the table split pane in the centre and the
     * zoom status bar south. The right side splits again into the preview and the chat panel. It
     * also fills the upload dialog.
     */
    private void setLayout() {
        documentDio.add(documentBasePanel);
        documentBasePanel.setLayout(new BorderLayout());
        documentBasePanel.add(BorderLayout.NORTH, documentTopToolBar);
        documentTopToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        documentTopToolBar.add(uploadDocuments);
        documentTopToolBar.add(uploadMultipledocumentsBtn);
        documentTopToolBar.addSeparator();
        documentTopToolBar.add(removeDocumentBtn);
        documentTopToolBar.addSeparator();
        documentTopToolBar.add(saveDocument);
        documentTopToolBar.add(downloadAll);
        //-----end toolbar

        documentBasePanel.add(splitPane);
        splitPane.setLeftComponent(new JScrollPane(table));
        splitPane.setRightComponent(previewSplitPane);

        // The preview panel sits inside a scroll pane, so content larger than the pane can be
        // scrolled.
        previewSplitPane.setLeftComponent(new JScrollPane(previewPanel));
        previewPanel.setLayout(new BorderLayout());
        previewSplitPane.setRightComponent(chatWithDocumentPanel);
        chatWithDocumentPanel.setLayout(new BorderLayout(2, 2));
        chatWithDocumentPanel.add(BorderLayout.NORTH, chatTopToolBar);
        chatTopToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        chatTopToolBar.add(copyToClipboard);
        chatWithDocumentPanel.add(new JScrollPane(responseTextArea));
        chatWithDocumentPanel.add(BorderLayout.SOUTH, chatBottonToolBar);
        chatBottonToolBar.setLayout(new BorderLayout(2, 2));
        // The animated panel takes the west edge, the prompt field the centre and the send button
        // the east edge.
        chatBottonToolBar.add(BorderLayout.WEST, animatedEditorPanel);
        chatBottonToolBar.add(promptTf);
        chatBottonToolBar.add(BorderLayout.EAST, callAiBtn);

        //-----end chat toolbar
        //-----status Toolbar
        documentBasePanel.add(BorderLayout.SOUTH, statusToolBarBasePanel);
        statusToolBarBasePanel.setLayout(new BorderLayout(3, 3));
        statusToolBarBasePanel.add(BorderLayout.WEST, statusToolBarPanel);
        statusToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        statusToolBarPanel.add(zoomOutBtn);
        statusToolBarPanel.add(zoomInBtn);
        statusToolBarBasePanel.add(imageName);

        //-----end status Toolbar
        //-----upload Dio
        uploadDio.getContentPane().add(uploadBasePanel);
        uploadBasePanel.setLayout(new BorderLayout());
        uploadBasePanel.add(uploadPanel);
        uploadPanel.setLayout(new BorderLayout());

        uploadBasePanel.add(BorderLayout.SOUTH, uploadToolbarBasePanel);
        uploadToolbarBasePanel.add(browseBtn);
        uploadToolbarBasePanel.add(saveBtn);
        uploadToolbarBasePanel.add(closeDocumentDio);

        //-----End upload Dio
        documentDio.setMinimumSize(new Dimension(750, 450));
        AppUtility.setDialogLocationInCenter(documentDio);
    }

    /**
     * Each getter returns the same component instance built in the constructor.
     */
    public JDialog getDocumentDio() {
        return documentDio;
    }

    public JButton getUploadDocuments() {
        return uploadDocuments;
    }

    public JDialog getUploadDio() {
        return uploadDio;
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

    public JButton getZoomInBtn() {
        return zoomInBtn;
    }

    public JButton getZoomOutBtn() {
        return zoomOutBtn;
    }

    public JButton getBrowseBtn() {
        return browseBtn;
    }

    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getRemoveDocumentBtn() {
        return removeDocumentBtn;
    }

    public JButton getCloseDocumentDio() {
        return closeDocumentDio;
    }

    public JPanel getUploadPanel() {
        return uploadPanel;
    }

    public JPanel getPreviewPanel() {
        return previewPanel;
    }

    public JButton getSaveDocument() {
        return saveDocument;
    }

    public JLabel getImageName() {
        return imageName;
    }

    public JButton getDownloadAll() {
        return downloadAll;
    }

    public JButton getUploadMultipledocumentsBtn() {
        return uploadMultipledocumentsBtn;
    }

    public JButton getCallAiBtn() {
        return callAiBtn;
    }

    public JTextPane getResponseTextArea() {
        return responseTextArea;
    }

    public JTextField getPromptTf() {
        return promptTf;
    }

    public JPanel getAnimatedEditorPanel() {
        return animatedEditorPanel;
    }

    public JButton getCopyToClipboard() {
        return copyToClipboard;
    }

    public JSplitPane getPreviewSplitPane() {
        return previewSplitPane;
    }

    public JPanel getChatWithDocumentPanel() {
        return chatWithDocumentPanel;
    }

    // Custom renderer class to add a border to each cell
    private static class CellBorderRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new Border and Color are created on every call; the same RGB value is used as the
            // selection background.
            Border border = BorderFactory.createLineBorder(new Color(90, 168, 204));
            // DefaultTableCellRenderer returns itself, so the setBackground and
            // setHorizontalAlignment calls below change the component that is returned.
            JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setBorder(border);

            // Replaces the selection colour that super chose with the blue used for the border.
            if (isSelected){
                setBackground(new Color(90, 168, 204));
            } else {
                setBackground(table.getBackground());
            }
            // The column index is the view column, so column 0 is the "Sno" column unless the
            // columns are reordered.
            switch (column){
                case 0-> {
                    setHorizontalAlignment(SwingConstants.CENTER);
                }
                default ->{
                    setHorizontalAlignment(SwingConstants.LEFT);
                }
            }
            return comp;
        }
    }
}
