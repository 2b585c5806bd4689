/*
 * Drives the Project Navigator tab through its Swing components, as a user would. It signs in once
 * for the whole class, against one mail server shared by every test. Each test seeds its own
 * uniquely named projects through ManagerProjectServiceImpl and then works the list, the
 * add/update form and the dialogs. Actions run on the event thread through Ui.now and Ui.click,
 * and message and question dialogs are read back with Ui.ok and Ui.answer. The static helpers
 * share the list view and the two contact ids set in signIn, and closeDialogs runs after every
 * test so that no dialog carries over.
 */
package com.talrotia.bhardwaj.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.cache.ArchitectNamesCache;
import com.talrotia.bhardwaj.cache.BuilderNamesCache;
import com.talrotia.bhardwaj.cache.ProjectGroupCache;
import com.talrotia.bhardwaj.controller.common.ManageDocumentsController;
import com.talrotia.bhardwaj.controller.project.ManageProjectViewController;
import com.talrotia.bhardwaj.dao.project.ProjectDocumentDaoImpl;
import com.talrotia.bhardwaj.model.DocumentDetails;
import com.talrotia.bhardwaj.model.project.AmenitiesRecord;
import com.talrotia.bhardwaj.model.project.ProjectAdditionalDetails;
import com.talrotia.bhardwaj.model.project.ProjectRecord;
import com.talrotia.bhardwaj.model.project.UnitPricingAndPaymentDetails;
import com.talrotia.bhardwaj.service.project.ManagerProjectServiceImpl;
import com.talrotia.bhardwaj.view.common.ManageDocuments;
import com.talrotia.bhardwaj.view.project.ManageProjectView;
import com.talrotia.bhardwaj.view.project.ProjectDetailsView;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The Project Navigator tab, signed in once; each test works on projects of its own. */
class ProjectNavigatorTest {

	/**
	 * withPerMethodLifecycle(false) keeps one mail server for the whole class, which the single
	 * sign-in in signIn relies on.
	 */
	@RegisterExtension
	static GreenMailExtension mail = App.mailServer().withPerMethodLifecycle(false);

	/**
	 * The signed-in project list view, set once in signIn; every test and helper reads and drives
	 * this one instance.
	 */
	static ProjectDetailsView list;
	/**
	 * The contact id returned for the "Sharma Builders" contact in the Owners group; most seeds
	 * use it as their builder.
	 */
	static int builder;
	/**
	 * The contact id returned for the "Mehta Architects" contact in the Owners group; it is the
	 * default architect for seed.
	 */
	static int architect;

	@BeforeAll
	static void signIn() throws Exception {
		// Signing in yields the main panel, and only its project details view is kept.
		list = App.signedIn(mail).getProjectDetailsView();
		builder = App.contact("Sharma Builders", "Owners", null);
		architect = App.contact("Mehta Architects", "Owners", null);
	}

	/** A failed test leaves no dialog open for the next one. */
	@AfterEach
	void closeDialogs() {
		// Only JDialog instances that are showing are disposed, so the signed-in main window stays
		// open for the next test.
		Ui.now(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).forEach(Window::dispose));
	}

	@Test
	void listPageAndSearchProjects() throws Exception {
		// Orchid Heights gets a builder and an architect of its own, so the builder and architect
		// searches below can tell it apart from Orchid Lane.
		seed("Orchid Heights", "Industrial", "Completed", "Warehouses", App.contact("Kapoor Developers", "Owners", null), App.contact("Rao Designs", "Owners", null));
		seed("Orchid Lane", "Land", "In Progress", "Offices", builder, architect);
		// No other test seeds "Industrial" or "Warehouses", so each of these searches returns
		// exactly the one name.
		assertEquals(List.of("Orchid Heights"), search("Project Type", "Industrial"));
		assertEquals(List.of("Orchid Heights"), search("Property Type", "Warehouses"));
		// Other tests also seed "Completed" projects, so this search is only checked for
		// containing Heights and not Lane, not for an exact list.
		List<Object> completed = search("Project Status", "Completed");
		assertTrue(completed.contains("Orchid Heights") && !completed.contains("Orchid Lane"));
		// The lower-case "orchid" still finds both projects, so name matching ignores case here.
		assertEquals(List.of("Orchid Heights", "Orchid Lane"), search("Project Name", "orchid"));
		// Seeded locations are name + " Road, Pune", so "Lane Road" occurs only in "Orchid Lane
		// Road, Pune".
		assertEquals(List.of("Orchid Lane"), search("Location", "Lane Road"));
		// RERA numbers are "RERA-" + name, and "RERA-Orchid H" is a substring of Heights' number
		// only.
		assertEquals(List.of("Orchid Heights"), search("RERA Registration No", "RERA-Orchid H"));
		assertEquals(List.of("Orchid Heights"), search("Builder Name", "Kapoor Developers"));
		assertEquals(List.of("Orchid Heights"), search("Architect Name", "Rao Designs"));

		for (int i = 1; i <= 100; i++) { // names after every other test's, so those stay on page 1
			// %03d gives "Zone 001" to "Zone 100". Each project is saved with empty dates,
			// location and RERA number, and has no units, amenities or contacts.
			new ManagerProjectServiceImpl().saveProjectDetails(new ProjectRecord.Builder().projectName(String.format("Zone %03d", i))
					.fkProjectType(ProjectGroupCache.getGroupIdByName("Land")).projectStatus("In Progress").description("")
					.launchDate("").completionDate("").locationDetails("").reraRegistrationNumber("").build());
		}
		// "Select" clears the filters. With more than 100 projects in the table, the first page is
		// full at 100 rows.
		assertEquals(100, search("Select", null).size());
		int total = list.getTotalRecords();
		// The label reads "Result first - last of total", and the previous button is disabled on
		// page 1.
		assertEquals("Result 1 - 100 of " + total, list.getPageLabel().getText());
		assertFalse(list.getPrevButton().isEnabled());
		Ui.now(() -> list.getNextButton().doClick());
		// Page 2 holds rows 101 to total, so the last project sits at index total - 101. For
		// example, with total = 130, page 2 has 30 rows and "Zone 100" is at index 29.
		assertEquals("Zone 100", list.getTable().getValueAt(total - 101, 1));
		assertEquals("Result 101 - " + total + " of " + total, list.getPageLabel().getText());
		// Page 2 is the last page, so next is disabled, and going back restores a full page of 100
		// rows.
		assertFalse(list.getNextButton().isEnabled());
		Ui.now(() -> list.getPrevButton().doClick());
		assertEquals(100, list.getTable().getRowCount());
	}

	@Test
	void selectingAProjectShowsItsDetails() throws Exception {
		// The seed adds the unit (Shops, 950, 20:80, Corner flats), the Clubhouse amenity and the
		// Parking detail that the HTML is checked for below.
		seed("Blue Ridge", "Commercial", "Completed", "Shops", builder, architect);
		select("Blue Ridge");
		// All runs of whitespace become one space, so the HTML fragments match however the pane
		// breaks lines or indents cells.
		String html = list.getProjectDetailsEditorPane().getText().replaceAll("\\s+", " ");
		for (String part : new String[] {"Developed by <strong>Sharma Builders </strong>and Architect by <strong>Mehta Architects",
				"Commercial", "Completed", "3-Jan-2025", "Blue Ridge Road, Pune", "RERA-Blue Ridge", "<td> Shops </td> <td> 950 </td>",
				"20:80", "Corner flats", "Clubhouse", "<td> Parking </td> <td> Two levels </td>"}) {
			assertTrue(html.contains(part), part + " in " + html);
		}
		// seed saves an empty completion date, and the details leave that row out.
		assertFalse(html.contains("Completion date"));
	}

	@Test
	void addProjectWithPickedDateAndContacts() {
		ManageProjectView form = openAdd();
		// The form is saved while still empty, so the first check reached is the missing name.
		Ui.click(form.getSaveBtn());
		assertEquals("Project name is mandatory", Ui.ok());
		Ui.now(() -> {
			form.getProjectNameTf().setText("Green Park");
			// Index -1 clears the type combo, so the next save stops at the type check.
			form.getProjectTypeCb().setSelectedIndex(-1);
		});
		Ui.click(form.getSaveBtn());
		assertEquals("Project type is mandatory", Ui.ok());
		Ui.now(() -> {
			form.getProjectTypeCb().setSelectedItem("Residential");
			form.getLocationDetailsTf().setText("Baner, Pune");
			form.getTotalUnitsTf().setText("120");
		});
		// Day 15 is picked in the date chooser, and the field text then begins "15-", in the same
		// d-MMM-yyyy form as "3-Jan-2025".
		Ui.pickDay(form.getLaunchDateButton(), 15);
		assertTrue(form.getLaunchDateTf().getText().startsWith("15-"));
		// The contacts are chosen through the chooser dialogs from the Owners group. The form must
		// then hold the very ids that signIn created.
		Ui.pickContact(form.getBuilderNameButton(), "Select a builder name", "Owners", "Sharma Builders");
		Ui.pickContact(form.getArchitectNameButton(), "Select an architect name", "Owners", "Mehta Architects");
		assertEquals(builder, form.getBuilderContactId());
		assertEquals(architect, form.getArchitectContactId());
		Ui.click(form.getSaveBtn());
		assertEquals("Successfully saved !", Ui.ok());
		// A successful save gives the form a positive project id and enables tab 1, which stays
		// unusable until the project exists.
		assertTrue(form.getProjectId() > 0 && form.getTabbedPane().isEnabledAt(1));
		close(form);
		select("Green Park");
		// The list is refreshed by select, so the newly saved project's details show its
		// architect.
		assertTrue(list.getProjectDetailsEditorPane().getText().contains("Mehta Architects"));

		// A second add with the same name is refused. That form is left open, and closeDialogs
		// disposes it.
		ManageProjectView again = openAdd();
		Ui.now(() -> again.getProjectNameTf().setText("Green Park"));
		Ui.click(again.getSaveBtn());
		assertEquals("Already exists !", Ui.ok());
	}

	@Test
	void updateAProject() throws Exception {
		seed("Palm Court", "Residential", "In Progress", "3BHK", builder, architect);
		ManageProjectView form = openUpdate("Palm Court", 0);
		// In update mode the form is pre-filled, including the builder's name resolved from the
		// contact id.
		assertEquals("Sharma Builders", form.getBuilderNameTf().getText());
		Ui.now(() -> {
			form.getProjectStatusCb().setSelectedItem("Completed");
			form.getCompletionDateTf().setText("30-Jun-2026");
			form.getProjectTypeCb().setSelectedItem("Commercial");
		});
		Ui.click(form.getUpdateBtn());
		assertEquals("Successfully updated !", Ui.ok());
		// After a successful update the form closes itself; the table is read only once the dialog
		// is gone.
		Ui.waitUntil(() -> !form.getDio().isShowing(), "the form to close");
		int r = row(list.getTable(), "Palm Court");
		// Columns 3, 4 and 6 hold the project type, the status and the completion date.
		assertEquals(List.of("Commercial", "Completed", "30-Jun-2026"),
				List.of(list.getTable().getValueAt(r, 3), list.getTable().getValueAt(r, 4), list.getTable().getValueAt(r, 6)));
	}

	@Test
	void unitPricingAddUpdateDelete() throws Exception {
		// Lake Shore already has a 2BHK unit, yet adding 2BHK to Lake View succeeds, so the
		// duplicate check is made within one project.
		seed("Lake Shore", "Residential", "In Progress", "2BHK", builder, architect); // another project's type does not count
		seed("Lake View", "Residential", "In Progress", "1BHK", builder, architect);
		ManageProjectView form = openUpdate("Lake View", 1);
		JTable units = form.getPricingDetailsTable();
		Ui.now(() -> {
			form.getPropertyTypeCb().setSelectedItem("2BHK");
			form.getUnitSizeTf().setText("1100");
			form.getUnitBasePriceTf().setText("9000000");
		});
		Ui.click(form.getAddPricingDetailButton());
		assertEquals("Successfully saved !", Ui.ok());
		// The same property type is chosen again for the same project, which the form must reject.
		Ui.now(() -> form.getPropertyTypeCb().setSelectedItem("2BHK"));
		Ui.click(form.getAddPricingDetailButton());
		assertEquals("Already exists !", Ui.ok());

		// The row is chosen by its column-1 value. The Update popup then asks a question, and
		// answering Yes loads that unit into the fields, as the 1100 size shows.
		Ui.selectRow(units, 1, "2BHK");
		Ui.click(form.getUpdatePopupMenu());
		Ui.answer("Yes");
		assertEquals("1100", form.getUnitSizeTf().getText());
		Ui.now(() -> form.getUnitBasePriceTf().setText("9500000"));
		Ui.click(form.getUpdatePricingDetailButton());
		assertEquals("Successfully updated !", Ui.ok());
		// Column 3 holds the base price as an Integer, so it is compared against 9500000 and not
		// against a string.
		assertEquals(9500000, units.getValueAt(row(units, "2BHK"), 3));

		Ui.selectRow(units, 1, "1BHK");
		Ui.click(form.getDeletePopupMenu());
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		// Deleting the seeded 1BHK unit leaves only the 2BHK unit added here.
		assertEquals(List.of("2BHK"), Ui.column(units, 1));
	}

	@Test
	void amenitiesAddDelete() throws Exception {
		seed("Hill Crest", "Residential", "In Progress", "1BHK", builder, architect);
		ManageProjectView form = openUpdate("Hill Crest", 2);
		Ui.click(form.getAddAmenitiesButton());
		// Adding with an empty field is rejected before anything is saved.
		assertEquals("Amenities is mandatory", Ui.ok());
		Ui.now(() -> form.getAmenitiesTf().setText("Swimming pool"));
		Ui.click(form.getAddAmenitiesButton());
		assertEquals("Successfully saved !", Ui.ok());
		// The list holds the seeded Clubhouse followed by the new amenity.
		assertEquals(List.of("Clubhouse", "Swimming pool"), Ui.column(form.getAmenitiesDetailsTable(), 1));
		Ui.selectRow(form.getAmenitiesDetailsTable(), 1, "Clubhouse");
		Ui.click(form.getDeleteAmenitiesPopupMenu());
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		assertEquals(List.of("Swimming pool"), Ui.column(form.getAmenitiesDetailsTable(), 1));
	}

	@Test
	void additionalDetailsAddDelete() throws Exception {
		seed("River Side", "Residential", "In Progress", "1BHK", builder, architect);
		ManageProjectView form = openUpdate("River Side", 3);
		JTable details = form.getAdditionalDetailsTable();
		// Name and value are each tried alone, the name first and then the value, and both
		// attempts are rejected.
		Ui.now(() -> form.getAdditionalDetailsNameTf().setText("Water"));
		Ui.click(form.getAddAdditionalDetailsButton());
		assertEquals("Name and value both are mandatory", Ui.ok());
		Ui.now(() -> {
			form.getAdditionalDetailsNameTf().setText("");
			form.getAdditionalDetailsValueTf().setText("24 hours");
		});
		Ui.click(form.getAddAdditionalDetailsButton());
		assertEquals("Name and value both are mandatory", Ui.ok());
		Ui.now(() -> form.getAdditionalDetailsNameTf().setText("Water"));
		Ui.click(form.getAddAdditionalDetailsButton());
		assertEquals("Successfully saved !", Ui.ok());
		// Column 2 holds the value of the detail named in column 1.
		assertEquals("24 hours", details.getValueAt(row(details, "Water"), 2));
		Ui.selectRow(details, 1, "Parking");
		Ui.click(form.getDeleteAdditionalDetailsPopupMenu());
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		assertEquals(List.of("Water"), Ui.column(details, 1));
	}

	@Test
	void deleteOneOrSeveralProjectsWithTheirRows() throws Exception {
		// Three projects are seeded, and only Old Fort also gets a document below, so the
		// multi-row delete must remove document rows too.
		int[] ids = {seed("Old Mill", "Land", "Completed", "Shops", builder, architect),
				seed("Old Fort", "Land", "Completed", "Shops", builder, architect),
				seed("Old Town", "Land", "Completed", "Shops", builder, architect)};
		Path plan = Files.writeString(Files.createTempFile("plan", ".txt"), "site plan");
		// The document row is saved directly through the DAO, pointing at the temporary file and
		// keyed by Old Fort's id.
		new ProjectDocumentDaoImpl().save(new DocumentDetails.Builder().fileName("plan.txt").filePath(plan.toString())
				.primaryKey(ids[1]).build());
		select("Old Mill");
		Ui.click(list.getDeleteProjectButton());
		// The confirmation quotes the name with a trailing space inside the quotes.
		assertTrue(Ui.answer("Yes").contains("\"Old Mill \""));
		assertEquals("Successfully deleted !", Ui.ok());
		assertFalse(Ui.column(list.getTable(), 1).contains("Old Mill"));

		// Old Fort and Old Town are selected together by adding a second selection interval.
		Ui.now(() -> {
			list.getTable().setRowSelectionInterval(row(list.getTable(), "Old Fort"), row(list.getTable(), "Old Fort"));
			list.getTable().addRowSelectionInterval(row(list.getTable(), "Old Town"), row(list.getTable(), "Old Town"));
		});
		// With more than one row selected, the update button is disabled.
		assertFalse(list.getUpdateProjectButton().isEnabled());
		Ui.click(list.getDeleteProjectDetailsPopupMenu());
		// For two projects, the question joins their names with " and ".
		assertTrue(Ui.answer("Yes").contains("\"Old Fort and Old Town \""));
		assertEquals("Successfully deleted !", Ui.ok());
		assertFalse(Ui.column(list.getTable(), 1).contains("Old Fort") || Ui.column(list.getTable(), 1).contains("Old Town"));
		ManagerProjectServiceImpl service = new ManagerProjectServiceImpl();
		// Every id is checked, including Old Mill, which was deleted on its own: no units,
		// amenities, additional details or documents may remain.
		for (int id : ids) {
			assertTrue(service.loadAllUnitDetailsByProjectId(id).isEmpty() && service.loadAllAmenities(id).isEmpty()
					&& service.loadAllAdditionalDetails(id).isEmpty() && new ProjectDocumentDaoImpl().loadDocuments(id).isEmpty());
		}
	}

	@Test
	void projectTypesNewRenameDelete() {
		Ui.click(list.getAddProjectTypeButton());
		JDialog dialog = Ui.dialog("New Project Type");
		// The dialog's first text field is the name field. The error label is the one whose text
		// starts empty.
		JTextField name = Ui.find(dialog.getContentPane(), JTextField.class, t -> true);
		JLabel error = Ui.find(dialog.getContentPane(), JLabel.class, l -> "".equals(l.getText()));
		Ui.now(() -> {
			// A name of only spaces counts as empty. The error shows as a visible label whose
			// message is in its tooltip, not its text.
			name.setText("   ");
			tip(dialog, "Save").doClick();
		});
		assertTrue(error.isVisible());
		assertEquals("Project type is mandatory", error.getToolTipText());
		Ui.now(() -> {
			// An existing type name fails in the same label, so no message dialog appears and
			// doClick can run inside Ui.now.
			name.setText("Commercial");
			tip(dialog, "Save").doClick();
		});
		assertEquals("Already exists !", error.getToolTipText());
		Ui.now(() -> name.setText("Villa"));
		// Ui.click is used where a message dialog follows and is then read by Ui.ok.
		Ui.click(tip(dialog, "Save"));
		assertEquals("Successfully saved !", Ui.ok());
		Ui.waitUntil(() -> !dialog.isShowing(), "the type dialog to close");

		Ui.now(() -> list.getProjectTypeList().setSelectedItem("Villa"));
		Ui.click(list.getUpdateProjectTypeButton());
		// The update dialog opens pre-filled with the type selected in the list's combo.
		JDialog rename = Ui.dialog("Update Project Type");
		JTextField renamed = Ui.find(rename.getContentPane(), JTextField.class, t -> true);
		assertEquals("Villa", renamed.getText());
		Ui.now(() -> renamed.setText("Villas"));
		Ui.click(tip(rename, "Update"));
		assertEquals("Successfully updated !", Ui.ok());
		Ui.waitUntil(() -> !rename.isShowing(), "the type dialog to close");
		assertTrue(items(list.getProjectTypeList()).contains("Villas") && !items(list.getProjectTypeList()).contains("Villa"));

		Ui.now(() -> list.getProjectTypeList().setSelectedItem("Villas"));
		Ui.click(list.getDeleteProjectTypeButton());
		// The delete question quotes the type name with no trailing space, unlike the project
		// delete question.
		assertTrue(Ui.answer("Yes").contains("\"Villas\""));
		assertEquals("Successfully deleted !", Ui.ok());
		assertFalse(items(list.getProjectTypeList()).contains("Villas"));
	}

	@Test
	void shareAProjectEndsInAWhatsAppLink() throws Exception {
		seed("Sun Valley", "Residential", "In Progress", "2BHK", builder, architect);
		select("Sun Valley");
		// Sharing works on the selected project and opens a Preview dialog whose text area holds
		// the message.
		Ui.click(list.getShareProjectDetails());
		JDialog preview = Ui.dialog("Preview");
		String text = Ui.find(preview.getContentPane(), JTextArea.class, t -> true).getText();
		assertTrue(text.contains("Sun Valley Developed by Sharma Builders and Architect by Mehta Architects"));
		// The message ends with a signature: the signed-in user's name wrapped in asterisks, an
		// address, a mobile number and the App.EMAIL address.
		assertTrue(text.endsWith("Regards,\n*" + App.USER + "*\n12 MG Road, Pune\nMob: 9876543210\nEmail: " + App.EMAIL));
		Ui.click(Ui.button(preview, "Share on whatsApp"));
		// Under Xvfb no browser opens: openWebPage says so, instead of the program's error report.
		assertTrue(Ui.ok().contains("BROWSE"));
	}

	@Test
	void projectDocumentsUploadListDownloadDelete() throws Exception {
		seed("Rose Garden", "Residential", "In Progress", "1BHK", builder, architect);
		select("Rose Garden");
		Ui.click(list.getManageDocumentBtn());
		JDialog dialog = Ui.dialog("Manage documents for - Rose Garden");
		// The documents dialog's controller is found through its button listeners, and its view is
		// read from the controller's "view" field.
		ManageDocuments docs = Ui.field(listener(dialog, ManageDocumentsController.class), "view");
		Path brochure = Files.writeString(Files.createTempFile("brochure", ".txt"), "Rose Garden brochure");
		Ui.click(docs.getUploadDocuments());
		// The upload dialog is waited for before Browse is pressed, so the click reaches a showing
		// dialog.
		Ui.waitUntil(() -> docs.getUploadDio().isShowing(), "the upload dialog");
		Ui.click(docs.getBrowseBtn());
		Ui.choose(brochure.toFile());
		// Save is enabled only once a file has been chosen.
		Ui.waitUntil(() -> docs.getSaveBtn().isEnabled(), "the chosen file");
		Ui.click(docs.getSaveBtn());
		assertEquals("Successfully saved !", Ui.ok());
		// Column 2 lists the stored file name, which equals the temporary file's name.
		assertEquals(List.of(brochure.getFileName().toString()), Ui.column(docs.getTable(), 2));

		// Download works on the selected row, so row 0 is selected first. The copy goes into a
		// fresh temporary directory.
		Ui.now(() -> docs.getTable().setRowSelectionInterval(0, 0));
		Path copy = Files.createTempDirectory("down").resolve("copy.txt");
		Ui.click(docs.getSaveDocument());
		Ui.choose(copy.toFile());
		assertEquals("Successfully downloaded !", Ui.ok());
		assertEquals("Rose Garden brochure", Files.readString(copy));

		Ui.click(docs.getRemoveDocumentBtn());
		Ui.answer("Yes");
		// The message after removal is dismissed unchecked; the empty table shows the result.
		Ui.ok();
		assertEquals(0, docs.getTable().getRowCount());
	}

	@Test
	void zoomTheTable() {
		// One zoom in raises the font size by 1. Two zoom outs then leave it 1 below where it
		// started.
		float size = list.getTable().getFont().getSize2D();
		Ui.now(() -> list.getZoomInBtn().doClick());
		assertEquals(size + 1, list.getTable().getFont().getSize2D());
		Ui.now(() -> {
			list.getZoomOutBtn().doClick();
			list.getZoomOutBtn().doClick();
		});
		assertEquals(size - 1, list.getTable().getFont().getSize2D());
	}

	/** A project saved as the form saves it, with a unit, an amenity and a detail; returns its id. */
	static int seed(String name, String type, String status, String unitType, int builder, int architect) throws Exception {
		// The project is saved as the add form saves one, then given one unit, one amenity and one
		// detail, all keyed by the id returned here.
		ManagerProjectServiceImpl service = new ManagerProjectServiceImpl();
		// The launch date "3-Jan-2025" and the empty completion date are what the detail test
		// expects to find and to miss.
		int id = service.saveProjectDetails(new ProjectRecord.Builder().projectName(name)
				.fkProjectType(ProjectGroupCache.getGroupIdByName(type)).projectStatus(status).totalArea(2.5f).totalUnits(40)
				.numberOfFloors(7).description("Quiet lanes").launchDate("3-Jan-2025").completionDate("")
				.locationDetails(name + " Road, Pune").fkBuilderContactId(builder).fkArchitectContactId(architect)
				.reraRegistrationNumber("RERA-" + name).build());
		service.addUnitDetails(new UnitPricingAndPaymentDetails.Builder().propertyType(unitType).unitSize(950)
				.unitBasePrice(7500000).paymentPlan("20:80").comments("Corner flats").fkProjectId(id).build());
		// Id 0 is passed for the new amenity and the new detail, with the project id as the last
		// argument.
		service.addAmenities(new AmenitiesRecord(0, "Clubhouse", id));
		service.addAdditionalDetails(new ProjectAdditionalDetails(0, "Parking", "Two levels", id));
		// as a save through the form does
		BuilderNamesCache.loadBuilderName();
		// The architect names cache is reloaded along with the builder names cache, so the name
		// filters and the details can show contacts first used by this seed.
		ArchitectNamesCache.loadArchitectName();
		return id;
	}

	/** Chooses the search type and its value as a user does; text is typed into the search field. */
	static List<Object> search(String by, Object value) {
		Ui.now(() -> {
			// The chosen search type decides which input is visible: the text field or one of the
			// filter combos.
			list.getSearchBy().setSelectedItem(by);
			if (list.getSearchDataTf().isVisible()) {
				// The text is set first, and then a KEY_RELEASED event is dispatched, because the
				// search field filters on key release, not on text change.
				list.getSearchDataTf().setText((String) value);
				list.getSearchDataTf().dispatchEvent(new KeyEvent(list.getSearchDataTf(), KeyEvent.KEY_RELEASED,
						System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x'));
			}
			// Only the visible combos get the value, so one call serves every search type.
			for (JComboBox<?> c : List.of(list.getProjectTypeList(), list.getPropertyTypeFilter(), list.getProjectStatusFilter(),
					list.getBuilderNameFilter(), list.getArchitectNameFilter())) {
				if (c.isVisible()) {
					c.setSelectedItem(value);
				}
			}
		});
		// The names in column 1 of the current page are returned after the filter has run.
		return Ui.column(list.getTable(), 1);
	}

	/** Reloads the list and selects the project's row. */
	static void select(String name) {
		// Refreshing reloads the list, so projects saved through the service after the list was
		// loaded appear.
		Ui.now(() -> list.getRefreshButton().doClick());
		Ui.selectRow(list.getTable(), 1, name);
	}

	static ManageProjectView openAdd() {
		Ui.click(list.getAddProjectButton());
		// The form view is taken from the add dialog's controller, found through its button
		// listeners.
		return listener(Ui.dialog("Add project"), ManageProjectViewController.class).getView();
	}

	/** Opens the project's form in update mode on the given tab. */
	static ManageProjectView openUpdate(String name, int tab) {
		select(name);
		Ui.click(list.getUpdateProjectButton());
		// The update dialog's title is "Update project -" directly followed by the name, with no
		// space after the dash.
		ManageProjectView form = listener(Ui.dialog("Update project -" + name), ManageProjectViewController.class).getView();
		// In the tests, tab 1 holds unit pricing, tab 2 amenities and tab 3 additional details.
		Ui.now(() -> form.getTabbedPane().setSelectedIndex(tab));
		return form;
	}

	static void close(ManageProjectView form) {
		Ui.click(form.getCloseBtn());
		// The helper returns only once the dialog has stopped showing, so the next step does not
		// race the close.
		Ui.waitUntil(() -> !form.getDio().isShowing(), "the form to close");
	}

	/** The controller listening on the dialog's buttons. */
	static <T extends ActionListener> T listener(JDialog dialog, Class<T> type) {
		// The first button that has a listener of the requested type is chosen. Its listener is
		// then picked again, so orElseThrow cannot come up empty.
		AbstractButton b = Ui.find(dialog.getContentPane(), AbstractButton.class,
				x -> Arrays.stream(x.getActionListeners()).anyMatch(type::isInstance));
		return type.cast(Arrays.stream(b.getActionListeners()).filter(type::isInstance).findFirst().orElseThrow());
	}

	static AbstractButton tip(JDialog dialog, String toolTip) {
		// The button is matched by its tooltip text, not by a label.
		return Ui.find(dialog.getContentPane(), AbstractButton.class, b -> toolTip.equals(b.getToolTipText()));
	}

	/** The row whose column 1 holds the value. */
	static int row(JTable table, Object value) {
		// Matching uses indexOf, so the value must equal the cell value, type included. A missing
		// value gives -1.
		return Ui.column(table, 1).indexOf(value);
	}

	static List<Object> items(JComboBox<?> combo) {
		// The combo's items are copied in model order, from index 0 to getItemCount() - 1.
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			items.add(combo.getItemAt(i));
		}
		return items;
	}
}
