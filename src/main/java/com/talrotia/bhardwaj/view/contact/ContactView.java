/*
 * Builds the contacts screen. A horizontal split puts an image panel above an HTML notification
 * pane on the left. On the right, a toolbar of record, group, document, import and search controls
 * sits above a read-only contact table, with a status bar below for zoom and paging. The
 * constructor creates every widget, lays them out through setLayout(), and only then creates a
 * ContactController with this view, so the controller sees fully built components through the
 * getters. Paging state and the import dialog are held here, but nothing in this class changes the
 * page or opens the dialog; callers do that through the getters and setters.
 */
package com.talrotia.bhardwaj.view.contact;

import com.talrotia.bhardwaj.controller.contact.ContactController;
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
import java.awt.event.MouseEvent;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Apart from tooltips, zoom key bindings and cell rendering, the panel adds no behaviour of its
 * own and exposes its widgets so outside code can attach actions.
 */
public class ContactView extends JPanel {

	/**
	 * The outer split holds the stacked image and notification pair on the left and the table area
	 * on the right.
	 */
	private final JSplitPane splitPane;
	private final JSplitPane splitPaneLeftPanel;
	private final JPanel imageLabel;
	private final JMenuItem manaDocumentPopupMenu;
	private final JPanel rightPanel;
	private final JToolBar topToolBar;
	private final JButton newI;
	private final JButton newG;
	private final JButton updR;
	private final JButton updG;
	private final JButton del;
	private final JButton delG;
	private final JButton refBtn;
	private final JButton viewBtn;
	private final JButton showPieChartBtn;
	private final JButton manageDocumentBtn;
	private final JButton importBtn;
	private final JTextField searchTf;
	/**
	 * The option order here fixes the selected index that callers read from this combo.
	 */
	private final JComboBox searchCb;

	/**
	 * The model has 13 columns; the view shows only columns 1 to 4, and the other nine stay in the
	 * model to carry numbers and ids for each row.
	 */
	private final DefaultTableModel defaultTableModel;
	private final JTable table;
	private JComboBox groupList;
	private final JMenuItem updatePopupMenu;
	private final JMenuItem deletePopupMenu;
	private final JMenuItem viewPopupMenu;
	private final JMenuItem newRPopupMenu;
	private final JMenuItem refPopupMenu;
	private final JMenuItem showChartPopupMenu;
	private final JMenuItem importPopupMenu;
	private final ListSelectionModel selectionModel;
	private final JEditorPane notificationPanel;
	private final JToolBar statusToolBar;
	private final JPanel statusToolBarPanel;
	private final JButton zoomInBtn;
	private final JButton zoomOutBtn;

	// Pagination
	private final int PAGE_SIZE = 100;
	/**
	 * Pages count from 1; nothing here checks the value against totalRecords.
	 */
	private int currentPage = 1;
	private int totalRecords = 0;
	private final JButton prevButton;
	private final JButton nextButton;
	private final JLabel pageLabel;

	private final JLabel showGroupNameLabel;
	private final ContactController contactController;
	private JDialog importDio;
	private final JPanel importBasePanel;
	private final JPanel importViewBasePanel;
	private final JPanel importTBBasePanel;
	private final JComboBox importGroupCb;
	private final JLabel importInfoLabel;
	private final JButton downloadTemplate;
	private final JButton importRecordBtn;
	private final JButton importCancelBtn;

	public ContactView() {
		// The true argument turns on continuous layout, so the panes redraw while the divider is
		// dragged; the divider starts 200 pixels from the left.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		splitPane.setDividerLocation(200);
		splitPane.setOneTouchExpandable(true);

		splitPaneLeftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
		splitPaneLeftPanel.setDividerLocation(170);
		splitPaneLeftPanel.setOneTouchExpandable(true);

		rightPanel = new JPanel();
		imageLabel = new JPanel();

		topToolBar = UIFactory.createGradientToolBar();
		topToolBar.setFloatable(false);

		// Objects.requireNonNull makes construction fail at once with a NullPointerException if an
		// icon resource is absent from the classpath.
		newI = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new.png"))));
		newG = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/newg.png"))));
		updR = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));
		// updG loads the same update.png as updR, so the two buttons look alike and differ only in
		// their place on the toolbar.
		updG = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));
		del = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete.png"))));
		delG = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/deleteg.png"))));
		refBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/refresh.png"))));
		viewBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view.png"))));
		showPieChartBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/chart.png"))));
		manageDocumentBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/documents.png"))));
		importBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/import.png"))));
		searchTf = new JTextField();
		// The prompt is the field's real text, not a hint, so getText() returns it until something
		// replaces it.
		searchTf.setText("Click here to search contacts");
		searchTf.setHorizontalAlignment(JTextField.CENTER);
		String[] searchBy = { "NAME", "ADDRESS", "CONTACT NO", "EMAIL/LINKS", "EVENTS", "ADDITIONAL INFO", "COMMENTS" };
		searchCb = new JComboBox<>(searchBy);

		// Rows must be added in exactly this column order, because the hiding and width steps
		// below address columns by index.
		final Object[] columns = new Object[] { "Sno", "Name", "Full Address", "Mobile", "Comments", "contactId", "groupName", "Address", "Area", "City", "Pin", "addressId", "numberId" };
		defaultTableModel = new DefaultTableModel(columns, 0);
		// The anonymous subclass shows a cell's full value as its tooltip. Over empty space below
		// the last row, rowAtPoint gives -1, so the method returns null and no tooltip appears.
		table = new JTable(defaultTableModel) {
			@Override
			public String getToolTipText(final MouseEvent e) {
				final Point p = e.getPoint();
				final int rowIndex = rowAtPoint(p);
				final int colIndex = columnAtPoint(p);
				if (colIndex >= 0 && rowIndex >= 0) {
					final Object value = getValueAt(rowIndex, colIndex);
					return value != null ? value.toString() : null;
				}
				return null;
			}
		};

		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Cached so callers can watch row selection through getSelectionModel() without going
		// through the table.
		selectionModel = table.getSelectionModel();

		// RENDER TABLE
		table.setDefaultRenderer(Object.class, new CellBorderRenderer());
		// Under AUTO_RESIZE_ALL_COLUMNS these widths act as starting proportions (100:450:150:300)
		// that are scaled to fit the viewport.
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.getColumnModel().getColumn(2).setPreferredWidth(450);
		table.getColumnModel().getColumn(3).setPreferredWidth(150);
		table.getColumnModel().getColumn(4).setPreferredWidth(300);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// With WHEN_IN_FOCUSED_WINDOW the zoom keys work anywhere in the window, not only while
		// the table has focus.
		InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Key Zoom-in
		im.put(KeyStroke.getKeyStroke('=', InputEvent.CTRL_DOWN_MASK), "zoom in");
		im.put(KeyStroke.getKeyStroke('-', InputEvent.CTRL_DOWN_MASK), "zoom out");

		// Create Key Actions
		table.getActionMap().put("zoom in", new ZoomAction(true, table));
		table.getActionMap().put("zoom out", new ZoomAction(false, table));

		// HIDE ID COLUMN
		IntStream.range(5, 13).forEach(i -> {
			table.getColumnModel().getColumn(i).setWidth(0);
			table.getColumnModel().getColumn(i).setMinWidth(0);
			table.getColumnModel().getColumn(i).setMaxWidth(0);
		});
		// The serial-number column is hidden the same way, which leaves only columns 1 to 4
		// visible.
		table.getColumnModel().getColumn(0).setWidth(0);
		table.getColumnModel().getColumn(0).setMinWidth(0);
		table.getColumnModel().getColumn(0).setMaxWidth(0);
		// With no default editor, double-clicking cannot edit a cell; rows change only through the
		// model.
		table.setDefaultEditor(Object.class, null);

		// Popup menu
		JPopupMenu pm = new JPopupMenu();
		updatePopupMenu = new JMenuItem("Update Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
		deletePopupMenu = new JMenuItem("Delete Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/delete-s.png"))));
		manaDocumentPopupMenu = new JMenuItem("Manage Documents", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/upload-s.png"))));
		viewPopupMenu = new JMenuItem("View Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/view-s.png"))));
		newRPopupMenu = new JMenuItem("New Record", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
		refPopupMenu = new JMenuItem("Refresh", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/ref-s.png"))));
		showChartPopupMenu = new JMenuItem("Pie Chart", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/chart-s.png"))));
		importPopupMenu = new JMenuItem("Import Contacts", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/import-s.png"))));

		pm.add(newRPopupMenu);
		pm.add(updatePopupMenu);
		pm.add(deletePopupMenu);
		pm.addSeparator();
		pm.add(manaDocumentPopupMenu);
		pm.add(importPopupMenu);
		pm.addSeparator();
		pm.add(viewPopupMenu);
		pm.add(showChartPopupMenu);
		pm.addSeparator();
		pm.add(refPopupMenu);
		table.setComponentPopupMenu(pm);

		// The fixed preferred size keeps the toolbar's layout from stretching the group filter.
		groupList = new JComboBox<>();
		groupList.setPreferredSize(new Dimension(120, 22));

		// Notification Panel
		notificationPanel = UIFactory.createGradientEditorPane();
		notificationPanel.setEditable(false);
		// The HTML content type makes any text set on the pane render as markup.
		notificationPanel.setContentType("text/html");
		notificationPanel.setLayout(new BoxLayout(notificationPanel, BoxLayout.PAGE_AXIS));

		// Zoom in zoom out buttons
		statusToolBar = new JToolBar();
		statusToolBar.setFloatable(false);
		statusToolBarPanel = UIFactory.createGradientPanel();
		zoomInBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-in.png"))));
		zoomOutBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/zoom-out.png"))));

		// Pagination
		prevButton = new JButton("Previous");
		nextButton = new JButton("Next");
		pageLabel = new JLabel("");

		showGroupNameLabel = UIFactory.createGradientLabel("", JLabel.CENTER);
		showGroupNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		showGroupNameLabel.setFont(showGroupNameLabel.getFont().deriveFont(18.0f));
		showGroupNameLabel.setForeground(new Color(63, 151, 255, 255));

		// Import dialog
		importDio = new JDialog(LoginView.frame, "Import Contacts");
		importBasePanel = UIFactory.createGradientPanel();
		AppUtility.addBorderToPanel("Details", importBasePanel);
		importViewBasePanel = new JPanel();
		importGroupCb = new JComboBox<>();
		importInfoLabel = new JLabel("");
		importTBBasePanel = UIFactory.createGradientPanel();
		downloadTemplate = new JButton("Download Template", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/download-s.png"))));
		importRecordBtn = new JButton("Import", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/import-s.png"))));
		importCancelBtn = new JButton("Cancel", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));

		// The layout step runs before the controller is created, so the controller finds every
		// component already attached.
		setLayout();

		contactController = new ContactController(this);
	}

	/**
	 * This no-argument method overloads Container.setLayout(LayoutManager); the call on the next
	 * line goes to the inherited version.
	 */
	private void setLayout() {
		setLayout(new BorderLayout());
		// add() with no constraint places the split in BorderLayout.CENTER and fills the panel.
		add(splitPane);
		splitPane.setLeftComponent(splitPaneLeftPanel);
		// On a vertical split, the "left" component is the top one, so the image panel sits above
		// the notification pane.
		splitPaneLeftPanel.setLeftComponent(imageLabel);
		imageLabel.setLayout(new BorderLayout());
		splitPaneLeftPanel.setRightComponent(new JScrollPane(notificationPanel));

		splitPane.setRightComponent(rightPanel);
		rightPanel.setLayout(new BorderLayout());

		// This uses the add(String, Component) form, with the position given first.
		rightPanel.add(BorderLayout.NORTH, topToolBar);
		topToolBar.add(newI);
		topToolBar.add(updR);
		topToolBar.add(del);
		topToolBar.addSeparator();
		topToolBar.add(newG);
		topToolBar.add(updG);
		topToolBar.add(delG);
		topToolBar.addSeparator();
		topToolBar.add(manageDocumentBtn);
		topToolBar.add(viewBtn);
		topToolBar.add(showPieChartBtn);
		topToolBar.addSeparator();
		topToolBar.add(importBtn);
		topToolBar.add(refBtn);
		// The search field, search column and group filter close the toolbar, after the refresh
		// button.
		topToolBar.add(searchTf);
		topToolBar.add(searchCb);
		topToolBar.add(groupList);
		// Added with no constraint, the table's scroll pane takes CENTER, which keeps the column
		// header visible and gives the table all spare space.
		rightPanel.add(new JScrollPane(table));
		rightPanel.add(BorderLayout.SOUTH, statusToolBar);
		// The status bar has a BorderLayout: the zoom and paging controls go WEST and the
		// group-name label takes the rest.
		statusToolBar.setLayout(new BorderLayout());
		statusToolBar.add(BorderLayout.WEST, statusToolBarPanel);
		statusToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		statusToolBarPanel.add(zoomOutBtn);
		statusToolBarPanel.add(zoomInBtn);
		statusToolBarPanel.add(prevButton);
		statusToolBarPanel.add(pageLabel);
		statusToolBarPanel.add(nextButton);
		statusToolBar.add(showGroupNameLabel);

		// Files import
		importDio.add(importViewBasePanel);
		importViewBasePanel.setLayout(new BorderLayout());
		importViewBasePanel.add(importBasePanel);
		importBasePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		importBasePanel.add(new JLabel("Group"));
		importBasePanel.add(importGroupCb);
		importBasePanel.add(importInfoLabel);
		importViewBasePanel.add(BorderLayout.SOUTH, importTBBasePanel);
		importTBBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		importTBBasePanel.add(downloadTemplate);
		importTBBasePanel.add(importRecordBtn);
		importTBBasePanel.add(importCancelBtn);
		importDio.setSize(500, 150);
	}

	public JButton getNewI() {
		return newI;
	}

	public JButton getNewG() {
		return newG;
	}

	public JButton getUpdR() {
		return updR;
	}

	public JButton getUpdG() {
		return updG;
	}

	public JButton getDel() {
		return del;
	}

	public JButton getDelG() {
		return delG;
	}

	public JComboBox getGroupList() {
		return groupList;
	}

	public DefaultTableModel getDefaultTableModel() {
		return defaultTableModel;
	}

	public JTable getTable() {
		return table;
	}

	public JMenuItem getDeletePopupMenu() {
		return deletePopupMenu;
	}

	public JMenuItem getUpdatePopupMenu() {
		return updatePopupMenu;
	}

	public ListSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public JPanel getImageLabel() {
		return imageLabel;
	}

	public JEditorPane getNotificationPanel() {
		return notificationPanel;
	}

	public JComboBox getSearchCb() {
		return searchCb;
	}

	public JTextField getSearchTf() {
		return searchTf;
	}

	public JButton getRefBtn() {
		return refBtn;
	}

	public JButton getZoomInBtn() {
		return zoomInBtn;
	}

	public JButton getZoomOutBtn() {
		return zoomOutBtn;
	}

	public JLabel getShowGroupNameLabel() {
		return showGroupNameLabel;
	}

	public JButton getViewBtn() {
		return viewBtn;
	}

	public JMenuItem getViewPopupMenu() {
		return viewPopupMenu;
	}

	public JMenuItem getNewRPopupMenu() {
		return newRPopupMenu;
	}

	public JMenuItem getRefPopupMenu() {
		return refPopupMenu;
	}

	public JButton getShowPieChartBtn() {
		return showPieChartBtn;
	}

	public JMenuItem getShowChartPopupMenu() {
		return showChartPopupMenu;
	}

	public ContactController getContactController() {
		return contactController;
	}

	public JMenuItem getManaDocumentPopupMenu() {
		return manaDocumentPopupMenu;
	}

	public JButton getManageDocumentBtn() {
		return manageDocumentBtn;
	}

	public JButton getImportBtn() {
		return importBtn;
	}

	public JMenuItem getImportPopupMenu() {
		return importPopupMenu;
	}

	public JDialog getImportDio() {
		return importDio;
	}

	public JButton getDownloadTemplate() {
		return downloadTemplate;
	}

	public JButton getImportRecordBtn() {
		return importRecordBtn;
	}

	public JButton getImportCancelBtn() {
		return importCancelBtn;
	}

	public JComboBox getImportGroupCb() {
		return importGroupCb;
	}

	public JLabel getImportInfoLabel() {
		return importInfoLabel;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The value is stored as given, with no check against the page count.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPAGE_SIZE() {
		return PAGE_SIZE;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	/**
	 * The count is stored as given; any page label or button state derived from it is updated by
	 * callers.
	 */
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public JButton getPrevButton() {
		return prevButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public JLabel getPageLabel() {
		return pageLabel;
	}

	// INNER CLASS To define table cell and border appearance in table cell
	private static class CellBorderRenderer extends DefaultTableCellRenderer {

		/**
		 * The same renderer instance draws every cell. Each call must therefore reset the
		 * background and alignment, or values from the previous cell would carry over.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// The border is a line border in the same blue that marks selected rows.
			final Border border = BorderFactory.createLineBorder(new Color(90, 168, 204));
			// DefaultTableCellRenderer returns itself from super, so comp is this renderer and the
			// setBackground calls below act on the returned component.
			final JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			comp.setBorder(border);

			// SET BACK GROUND COLOR WHEN ROW SELECTED OR NOT SELECTED
			if (isSelected) {
				// This runs after super, so it replaces the selection colour that super just
				// applied.
				setBackground(new Color(90, 168, 204));
			} else {
				setBackground(table.getBackground());
			}

			// Column 0 is centred and all other columns are left-aligned; the alignment is set on
			// every call because the renderer is shared.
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
