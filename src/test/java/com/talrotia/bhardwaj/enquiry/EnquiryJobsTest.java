/*
 * Drives the Enquiry Management tab of a signed-in application through its Swing components, one
 * ordered test after another, against contacts and properties created once before any test runs.
 * The instance is per class and the tests run by @Order, so state carries forward: the enquiries,
 * follow-ups and closures made by earlier tests are exactly what later tests list, filter, close,
 * re-open and delete. The view and form fields are set once in setup and reused by every test.
 * newEnquiry fills the form the same way each time, and controllerOf reaches the controller behind
 * a dialog's button so a test can work with that dialog's view.
 */
package com.talrotia.bhardwaj.enquiry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.controller.common.PreviewAndShareController;
import com.talrotia.bhardwaj.controller.enquiry.EnquiryFollowUpController;
import com.talrotia.bhardwaj.controller.enquiry.EnquiryPropertySearchController;
import com.talrotia.bhardwaj.model.property.PropertyAdditionalDetails;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.service.enquiry.EnquiryFollowUpServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyCategoryServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.common.PreviewAndShareView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryFollowUpView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryPropertySearchView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryRecordView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryView;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The Enquiry Management jobs, in the order a user meets them, on one signed-in office. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EnquiryJobsTest {

	/**
	 * One mail server for the whole class, since the per-method lifecycle is turned off; it
	 * matches the per-class test instance and is handed to App.signedIn during setup.
	 */
	@RegisterExtension
	static GreenMailExtension mail = App.mailServer().withPerMethodLifecycle(false);

	/**
	 * Set in setup and shared by all tests; its tables keep the rows added, closed or deleted by
	 * earlier tests.
	 */
	EnquiryView view;
	/**
	 * Taken from the controller's enquiryRecordView field. The New and Update dialogs both show
	 * this one form object, so tests read and set its fields after either dialog opens.
	 */
	EnquiryRecordView form;

	@BeforeAll
	void signInWithClients() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		// The returned id is not kept because tests pick Ravi by name and group.
		App.contact("Ravi Kumar", "Visitors", "9811111111");
		int meena = App.contact("Meena Shah", "Owners", "9822222222");
		// This flat fits every bound of Ravi's first enquiry: rent 20000 lies in 15000–25000, area
		// 900 in 800–1000, location Kothrud, and it has parking.
		int flat = property("14 Lake View, Kothrud", "Kothrud", "2BHK", PropertyStatus.FOR_RENT, 0, 20000, 900, meena);
		new PropertyRecordServiceImpl().addAdditionalDetails(new PropertyAdditionalDetails(0, "Parking", "Covered parking", flat));
		int small = property("21 Green Park, Kothrud", "Kothrud", "1BHK", PropertyStatus.FOR_RENT_AND_SELL, 4000000, 18000, 850, meena);
		new PropertyRecordServiceImpl().addAdditionalDetails(new PropertyAdditionalDetails(0, "Lift", "Lift", small));
		// Rent 60000 is above Ravi's 25000 maximum and Baner is not in his locations.
		property("7 Hill Road, Baner", "Baner", "2BHK", PropertyStatus.FOR_RENT, 0, 60000, 950, meena);
		// For sale at 9,000,000, under the 10,000,000 maximum of Meena's purchase enquiry; Order 5
		// expects it shown as ₹90,00,000.
		property("3 Park Street, Kothrud", "Kothrud", "3BHK", PropertyStatus.FOR_SELL, 9000000, 0, 1400, meena);
		view = tabs.getEnquiryView();
		form = Ui.field(view.getEnquiryController(), "enquiryRecordView");
		// Selects the tab by its title rather than by position, so the enquiry components are on
		// screen before the first test clicks them.
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(tabs.getMainTabs().indexOfTab("Enquiry Management")));
	}

	/**
	 * Saves one property and returns the value from saveLeaseRecord, which setup passes on as the
	 * property id for additional details. The deposit is three months' rent (20000 gives 60000; a
	 * sale-only rent of 0 gives 0). The group id is looked up by name in PropertyGroupCache, so a
	 * new group must be in the cache first, as Order 11 arranges.
	 */
	static int property(String address, String location, String group, PropertyStatus status, int price, int rent,
			int area, int owner) throws Exception {
		return new PropertyRecordServiceImpl().saveLeaseRecord(new PropertyRecord.Builder()
				.date(AppUtility.getCurrentDateInString()).address(address).location(location).city("Pune")
				.pin("411038").price(price).rent(rent).deposit(rent * 3).areaInSqFt(area).offeredByType(0)
				.furnishingStatus(0).propertyStatus((int) status.propertyCode).comments("")
				.fkGroupId(PropertyGroupCache.getGroupIdByName(group)).fkContactId(owner).build());
	}

	/** Fills and saves the New Enquiry form. */
	void newEnquiry(String clientGroup, String client, String group, boolean rent, String budgetTo, String source) {
		// Sets only client, group, rent or purchase, maximum budget and source; minimum budget and
		// both sizes stay empty, which Order 8 later sees as MIN and MAX.
		Ui.click(view.getNewI());
		Ui.dialog("New Enquiry");
		Ui.pickContact(form.getContactBtn(), "Select a client name", clientGroup, client);
		Ui.now(() -> {
			form.getGroupNames().setSelectedItem(group);
			(rent ? form.getForRent() : form.getForPurchase()).setSelected(true);
			form.getBudgetToTf().setText(budgetTo);
			form.getSourceTf().setText(source);
		});
		Ui.click(form.getSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		// Waiting for the dialog to close keeps the caller's next click from landing while the
		// form is still open.
		Ui.waitUntil(() -> !form.getDio().isShowing(), "the form to close");
	}

	/** The controller of the modal dialog that holds the button with the text. */
	static <T> T controllerOf(JDialog dialog, String buttonText, Class<T> type) {
		// The button is found by its exact text within the dialog's content pane, so the text must
		// be unique there.
		AbstractButton button = Ui.waitFor(() -> Ui.find(dialog.getContentPane(), AbstractButton.class,
				b -> buttonText.equals(b.getText())), buttonText);
		// Returns the first action listener of the requested type; orElseThrow makes the test fail
		// at once if the button has no such listener.
		return type.cast(Arrays.stream(button.getActionListeners()).filter(type::isInstance).findFirst().orElseThrow());
	}

	/**
	 * Hides the dialog without pressing its own close button.
	 */
	static void close(JDialog dialog) {
		Ui.now(() -> dialog.setVisible(false));
	}

	@Test
	@Order(1)
	void newEnquiryIsListed() {
		Ui.click(view.getNewI());
		Ui.dialog("New Enquiry");
		// A new enquiry starts dated today, in the same format AppUtility uses elsewhere.
		assertEquals(AppUtility.getCurrentDateInString(), form.getDateTf().getText());
		// Picks the 1st, or the 2nd when today is the 1st, so the date always differs from today;
		// Order 4 and Order 7 count on Ravi's enquiry not being dated today.
		int day = LocalDate.now().getDayOfMonth() == 1 ? 2 : 1;
		Ui.pickDay(form.getDateBtn(), day);
		// The test expects the day unpadded and first, e.g. "1-" for the 1st.
		assertTrue(form.getDateTf().getText().startsWith(day + "-"));
		Ui.pickContact(form.getContactBtn(), "Select a client name", "Visitors", "Ravi Kumar");
		Ui.now(() -> {
			form.getGroupNames().setSelectedItem("2BHK");
			form.getForRent().setSelected(true);
			form.getBudgetFromTf().setText("15000");
			form.getBudgetToTf().setText("25000");
			form.getSizeFromTf().setText("800");
			form.getSizeToTf().setText("1000");
			form.getLocationTf().setText("Kothrud, Aundh");
			form.getSourceTf().setText("Walk-in");
			form.getAdditionalInfoTf().setText("lift, parking");
			form.getCommentsTextArea().setText("Needs by March");
			// A MOUSE_ENTERED on the label is what brings its tooltip up to date with the typed
			// maximum, 25000 in words.
			form.getBudgetToLabel().dispatchEvent(new MouseEvent(form.getBudgetToLabel(), MouseEvent.MOUSE_ENTERED,
					System.currentTimeMillis(), 0, 1, 1, 0, false));
		});
		assertEquals("Twenty Five Thousand", form.getBudgetToLabel().getToolTipText());
		Ui.click(form.getSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		// Columns checked: 2 client, 3 group with purpose, 4 budget in rupees with Indian
		// grouping, 5 size range, 8 additional info.
		Ui.waitUntil(() -> view.getTable().getRowCount() == 1, "the new enquiry in the list");
		assertEquals("Ravi Kumar", view.getTable().getValueAt(0, 2));
		assertEquals("2BHK for RENT", view.getTable().getValueAt(0, 3));
		assertEquals("₹15,000 to ₹25,000", view.getTable().getValueAt(0, 4));
		assertEquals("800 to 1000", view.getTable().getValueAt(0, 5));
		assertEquals("lift, parking", view.getTable().getValueAt(0, 8));
	}

	@Test
	@Order(2)
	void newEnquiryNeedsClientAndGroup() {
		Ui.click(view.getNewI());
		Ui.dialog("New Enquiry");
		// An empty form fails on the client name first.
		Ui.click(form.getSaveBtn());
		assertEquals("Name is mandatory", Ui.ok());
		// Clearing the group selection makes the group check fail once the name is given.
		Ui.now(() -> form.getGroupNames().setSelectedIndex(-1));
		Ui.pickContact(form.getContactBtn(), "Select a client name", "Visitors", "Ravi Kumar");
		Ui.click(form.getSaveBtn());
		// One save reports two messages in turn: group, then property type.
		assertEquals("Group is mandatory", Ui.ok());
		assertEquals("Property type is mandatory", Ui.ok());
		Ui.click(form.getCloseBtn());
		Ui.waitUntil(() -> !form.getDio().isShowing(), "the form to close");
		// Nothing was saved, so the list still holds only Ravi.
		assertEquals(List.of("Ravi Kumar"), Ui.column(view.getTable(), 2));
	}

	@Test
	@Order(3)
	void followUpsOfAnEnquiry() {
		// Meena's 3BHK purchase enquiry with only a maximum budget is reused by the SOURCE search,
		// the purchase property search, the update and the delete tests.
		newEnquiry("Owners", "Meena Shah", "3BHK", false, "10000000", "Referral");
		Ui.selectRow(view.getTable(), 2, "Meena Shah");
		Ui.click(view.getFollowUpBtn());
		JDialog dialog = Ui.dialog("Enquiry follow up :Meena Shah");
		// The follow-up view is reached through the controller behind the dialog's New button.
		EnquiryFollowUpView followUps = controllerOf(dialog, "New", EnquiryFollowUpController.class).getView();
		// Deleting the only follow-up leaves no row selected, so the edit button turns off.
		Ui.click(followUps.getCreateBtn());
		Ui.dialog("Follow up details");
		// Saved with the dialog's defaults, only to have a row to delete.
		Ui.click(followUps.getEnquiryDioSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		Ui.waitUntil(() -> followUps.getTable().getRowCount() == 1, "one follow-up");
		Ui.click(followUps.getDeleteBtn());
		assertEquals("Warning : Are you sure to delete ?", Ui.answer("Yes"));
		assertEquals("deleted successfully", Ui.ok());
		Ui.waitUntil(() -> !followUps.getUpdateBtn().isEnabled(), "the edit button to turn off");
		for (String comment : List.of("Call back today", "Send brochure")) {
			Ui.click(followUps.getCreateBtn());
			Ui.dialog("Follow up details");
			// Picking today's day makes both follow-ups dated today, which Order 4 counts.
			Ui.pickDay(followUps.getEnquiryDioFollowUpDateBtn(), LocalDate.now().getDayOfMonth());
			Ui.now(() -> followUps.getEnquiryComments().setText(comment));
			Ui.click(followUps.getEnquiryDioSaveBtn());
			assertEquals("Saved successfully", Ui.ok());
		}
		Ui.waitUntil(() -> followUps.getTable().getRowCount() == 2, "two follow-ups");
		String today = AppUtility.getCurrentDateInString();
		// The test expects row 0 to hold the follow-up saved last, so the update below edits "Send
		// brochure".
		assertEquals(today, followUps.getTable().getValueAt(0, 2));
		assertTrue(followUps.getEnquiryDetailsTextArea().getText().contains("Send brochure"));
		assertTrue(followUps.getEnquiryDetailsTextArea().getText().contains(today));

		Ui.click(followUps.getUpdateBtn());
		Ui.dialog("Follow up details");
		assertEquals("Send brochure", followUps.getEnquiryComments().getText());
		Ui.now(() -> followUps.getEnquiryComments().setText("Brochure sent"));
		Ui.click(followUps.getEnquiryDioUpdateBtn());
		assertEquals("Updated successfully", Ui.ok());
		Ui.waitUntil(() -> "Brochure sent".equals(followUps.getTable().getValueAt(0, 3)), "the updated follow-up");

		// Deletes the selected first row, leaving "Call back today", which Order 9 finds on the
		// closed enquiry.
		Ui.click(followUps.getDeleteBtn());
		assertEquals("Warning : Are you sure to delete ?", Ui.answer("Yes"));
		assertEquals("deleted successfully", Ui.ok());
		Ui.waitUntil(() -> followUps.getTable().getRowCount() == 1, "one follow-up left");
		assertEquals("Call back today", followUps.getTable().getValueAt(0, 3));
		close(dialog);
	}

	@Test
	@Order(4)
	void listFilterAndSearch() {
		Ui.click(view.getRefBtn());
		Ui.waitUntil(() -> view.getNotificationPanel().getText().contains("OPEN"), "today's follow-up statistics");
		// Tags are removed and whitespace collapsed so the HTML statistics can be matched as plain
		// text.
		String stats = view.getNotificationPanel().getText().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		// One open enquiry is dated today (Meena's; Ravi's was moved to another day) and one
		// follow-up for today is OPEN.
		assertTrue(stats.contains("Open enquiries Date Count ") && stats.contains(AppUtility.getCurrentDateInString() + " 1 ")
				&& stats.contains("Today's FollowUp statistics Status Count OPEN 1"), stats);
		assertEquals(List.of("Meena Shah", "Ravi Kumar"), Ui.column(view.getTable(), 2));
		// Group filter: only Meena's enquiry is 3BHK.
		Ui.now(() -> view.getActiveEnquiryGroupNames().setSelectedItem("3BHK"));
		assertEquals(List.of("Meena Shah"), Ui.column(view.getTable(), 2));
		Ui.now(() -> view.getActiveEnquiryGroupNames().setSelectedItem("All Records"));
		// Purpose filter: only Ravi's enquiry is for rent.
		Ui.now(() -> view.getEnquiryFor().setSelectedItem("RENT"));
		assertEquals(List.of("Ravi Kumar"), Ui.column(view.getTable(), 2));
		Ui.now(() -> view.getEnquiryFor().setSelectedItem("All Records"));
		// Only Meena's enquiry has a follow-up dated today.
		Ui.click(view.getTodayFollowUpBtn()).join();
		assertEquals(List.of("Meena Shah"), Ui.column(view.getTable(), 2));
		Ui.click(view.getAllEnquiryBtn()).join();
		// Each row gives the search field, the typed text and the client expected in the result.
		String[][] searches = { { "NAME", "ravi", "Ravi Kumar" }, { "BUDGET", "30000", "Ravi Kumar" },
				{ "Area in Sqft", "900", "Meena Shah" }, { "LOCATION", "aundh", "Ravi Kumar" },
				{ "SOURCE", "Referral", "Meena Shah" }, { "COMMENTS", "march", "Ravi Kumar" } };
		// The filter runs on a KEY_RELEASED in the search box, so setting the text alone is not
		// enough.
		for (String[] s : searches) {
			Ui.now(() -> {
				view.getSearchCb().setSelectedItem(s[0]);
				view.getSearchTf().setText(s[1]);
				view.getSearchTf().dispatchEvent(new KeyEvent(view.getSearchTf(), KeyEvent.KEY_RELEASED,
						System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
			});
			// Budget and area bounds are compared as the given SQL binds them (text), so only the match is asserted.
			assertTrue(s[0].equals("BUDGET") || s[0].startsWith("Area") ? Ui.column(view.getTable(), 2).contains(s[2])
					: Ui.column(view.getTable(), 2).equals(List.of(s[2])), s[0]);
		}
		// An empty search shows both enquiries again on a single page.
		Ui.now(() -> {
			view.getSearchTf().setText("");
			view.getSearchTf().dispatchEvent(new KeyEvent(view.getSearchTf(), KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		});
		assertEquals(2, view.getTable().getRowCount());
		assertEquals("Result 1 - 2 of 2", view.getPageLabel().getText());
	}

	@Test
	@Order(5)
	void searchPropertiesAndShare() {
		Ui.selectRow(view.getTable(), 2, "Ravi Kumar");
		Ui.click(view.getSearchPropertiesBtn());
		JDialog dialog = Ui.dialog("Property search for Ravi Kumar");
		EnquiryPropertySearchView search = controllerOf(dialog, "Show all properties",
				EnquiryPropertySearchController.class).getView();
		// Only the Kothrud 2BHK flat meets all of Ravi's bounds.
		Ui.waitUntil(() -> search.getTable().getRowCount() == 1, "the matching property");
		assertEquals("14 Lake View, Kothrud", search.getTable().getValueAt(0, 2));
		assertEquals("Share with Ravi Kumar", search.getShareBtn().getText());
		// Show all properties adds the 1BHK, giving two rows.
		Ui.click(search.getShowAllProperties()).join();
		assertEquals(2, search.getTable().getRowCount());
		assertEquals("1BHK", search.getTable().getValueAt(1, 1));
		// With no row selected, sharing is refused with a warning.
		Ui.now(() -> search.getTable().clearSelection());
		Ui.click(search.getShareBtn());
		assertEquals("Please select at least one row.", Ui.ok());
		Ui.now(() -> search.getTable().setRowSelectionInterval(0, 0));
		Ui.click(search.getShareBtn());
		JDialog preview = Ui.dialog("Preview");
		// The first text area in the preview holds the message to send.
		JTextArea message = Ui.find(preview.getContentPane(), JTextArea.class, t -> true);
		assertTrue(message.getText().startsWith("Dear Ravi Kumar"), message.getText());
		assertTrue(message.getText().contains("*Rent :* ₹20,000"), message.getText());
		AbstractButton send = Ui.find(preview.getContentPane(), AbstractButton.class,
				b -> "Share on whatsApp".equals(b.getText()));
		// Its first action listener is taken as the share controller, whose view field carries
		// Ravi's number.
		PreviewAndShareController share = (PreviewAndShareController) send.getActionListeners()[0];
		assertEquals("9811111111", ((PreviewAndShareView) Ui.field(share, "view")).getContactNo());
		Ui.click(send);
		// Under Xvfb no browser opens: openWebPage reports that instead of the program's error report.
		assertTrue(Ui.ok().contains("BROWSE"));
		close(preview);
		close(dialog);

		// A purchase enquiry with only a maximum budget matches on price, in its own group.
		Ui.selectRow(view.getTable(), 2, "Meena Shah");
		Ui.click(view.getSearchPropertiesBtn());
		JDialog purchase = Ui.dialog("Property search for Meena Shah");
		EnquiryPropertySearchView forSale = controllerOf(purchase, "Show all properties",
				EnquiryPropertySearchController.class).getView();
		// Only the 3BHK for sale lies under the 10,000,000 maximum, with the price in column 5.
		assertEquals(1, forSale.getTable().getRowCount());
		assertEquals("3 Park Street, Kothrud", forSale.getTable().getValueAt(0, 2));
		assertEquals("₹90,00,000", forSale.getTable().getValueAt(0, 5));
		// Show all adds one more property, giving two rows.
		Ui.click(forSale.getShowAllProperties()).join();
		assertEquals(2, forSale.getTable().getRowCount());
		close(purchase);
	}

	@Test
	@Order(6)
	void clientAndOwnerDetails() {
		Ui.selectRow(view.getTable(), 2, "Ravi Kumar");
		// The contact details shown contain a wa.me link built from Ravi's number.
		Ui.click(view.getViewContactPopupMenu());
		JDialog about = Ui.dialog("Details :Ravi Kumar - Visitors");
		JEditorPane content = Ui.find(about.getContentPane(), JEditorPane.class, p -> true);
		assertTrue(content.getText().contains("https://wa.me/9811111111"), content.getText());
		close(about);
		Ui.click(view.getSearchPropertiesBtn());
		JDialog dialog = Ui.dialog("Property search for Ravi Kumar");
		EnquiryPropertySearchView search = controllerOf(dialog, "Show all properties",
				EnquiryPropertySearchController.class).getView();
		// Row 0 is a property owned by Meena, so her details open next.
		Ui.now(() -> search.getTable().setRowSelectionInterval(0, 0));
		Ui.click(search.getViewOwnerDetailsPopupMenu());
		JDialog owner = Ui.dialog("Details :Meena Shah - Owners");
		// The owner dialog is parented to the property search dialog, not the main window.
		assertTrue(owner.getOwner() == dialog);
		close(owner);
		close(dialog);
	}

	@Test
	@Order(7)
	void pieChartAndZoom() {
		Ui.click(view.getShowPieChartBtn());
		JDialog chart = Ui.dialog("Display pie chart");
		// The dataset is keyed by date text; two keys exist because Ravi's enquiry is dated away
		// from today.
		PiePlot<String> plot = (PiePlot<String>) Ui.find(chart.getContentPane(), ChartPanel.class, c -> true).getChart().getPlot();
		assertEquals(2, plot.getDataset().getItemCount());
		assertEquals(1, plot.getDataset().getValue(AppUtility.getCurrentDateInString()).intValue());
		close(chart);
		// Each zoom click changes the font by one point: one in and two out nets −1.
		float size = view.getTable().getFont().getSize2D();
		Ui.click(view.getZoomInBtn()).join();
		assertEquals(size + 1, view.getTable().getFont().getSize2D());
		Ui.click(view.getZoomOutBtn()).join();
		Ui.click(view.getZoomOutBtn()).join();
		assertEquals(size - 1, view.getTable().getFont().getSize2D());
		// The closed table has its own zoom, measured from its own font size.
		float closedSize = view.getClosedEnquiryTable().getFont().getSize2D();
		Ui.click(view.getClosedEnquiryZoomInBtn()).join();
		assertEquals(closedSize + 1, view.getClosedEnquiryTable().getFont().getSize2D());
	}

	@Test
	@Order(8)
	void updateAndCloseAnEnquiry() {
		Ui.selectRow(view.getTable(), 2, "Meena Shah");
		Ui.click(view.getUpdR());
		Ui.dialog("Update Enquiry -Meena Shah");
		assertEquals("3BHK", form.getGroupNames().getSelectedItem());
		assertTrue(form.getForPurchase().isSelected() && form.getCloseEnquiry().isVisible());
		// Empty bounds load back as MIN and MAX, while the saved maximum budget shows as typed.
		assertEquals("MIN 10000000 MIN MAX", form.getBudgetFromTf().getText() + " " + form.getBudgetToTf().getText()
				+ " " + form.getSizeFromTf().getText() + " " + form.getSizeToTf().getText());
		Ui.now(() -> {
			form.getLocationTf().setText("Kothrud");
			// The close checkbox, asserted visible above on the update form, moves the enquiry to
			// the closed list when updated.
			form.getCloseEnquiry().setSelected(true);
		});
		Ui.click(form.getUpdateBtn());
		assertEquals("Updated successfully", Ui.ok());
		Ui.waitUntil(() -> view.getClosedEnquiryTable().getRowCount() == 1, "the closed enquiry");
		assertEquals(List.of("Ravi Kumar"), Ui.column(view.getTable(), 2));
		assertEquals("Meena Shah", view.getClosedEnquiryTable().getValueAt(0, 2));
		assertEquals("Kothrud", view.getClosedEnquiryTable().getValueAt(0, 6));
		// With only a maximum, the budget reads "Maximum" with 10,000,000 in Indian grouping.
		assertEquals("Maximum ₹1,00,00,000", view.getClosedEnquiryTable().getValueAt(0, 4));
	}

	@Test
	@Order(9)
	void closedEnquiriesReviewAndReOpen() {
		// Meena's enquiry is for purchase, so the RENT filter empties the closed list.
		Ui.now(() -> view.getClosedEnquiryFor().setSelectedItem("RENT"));
		assertEquals(0, view.getClosedEnquiryTable().getRowCount());
		Ui.now(() -> view.getClosedEnquiryFor().setSelectedItem("All Records"));
		Ui.now(() -> view.getClosedEnquiryGroupNames().setSelectedItem("3BHK"));
		Ui.now(() -> {
			// Lower-case "meena" still finds Meena Shah, and the filter again runs on
			// KEY_RELEASED.
			view.getClosedEnquirySearchTf().setText("meena");
			view.getClosedEnquirySearchTf().dispatchEvent(new KeyEvent(view.getClosedEnquirySearchTf(),
					KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		});
		assertEquals(List.of("Meena Shah"), Ui.column(view.getClosedEnquiryTable(), 2));
		assertEquals("Result 1 - 1 of 1", view.getClosedPageLabel().getText());

		Ui.click(view.getClosedEnquiryViewBtn());
		// A closed enquiry's follow-ups open under a "Closed: " title, with its top toolbar
		// hidden, as asserted below.
		JDialog dialog = Ui.dialog("Closed: Enquiry follow up :Meena Shah");
		EnquiryFollowUpView followUps = controllerOf(dialog, "New", EnquiryFollowUpController.class).getView();
		assertEquals(1, followUps.getTable().getRowCount());
		assertEquals("Call back today", followUps.getTable().getValueAt(0, 3));
		assertTrue(!followUps.getEnquiryTopToolBar().isVisible());
		close(dialog);

		// Re-opening asks for confirmation and returns the enquiry to the active list.
		Ui.click(view.getCloseEnquiryReOpenBtn());
		assertEquals("Are you sure to re-open enquiry for Meena Shah ?", Ui.answer("Yes"));
		assertEquals("Enquiry re-open for Meena Shah successfully", Ui.ok());
		Ui.waitUntil(() -> view.getClosedEnquiryTable().getRowCount() == 0, "the closed list to empty");
		assertEquals(List.of("Meena Shah", "Ravi Kumar"), Ui.column(view.getTable(), 2));
	}

	@Test
	@Order(10)
	void deleteAnEnquiryWithItsFollowUps() throws Exception {
		Ui.selectRow(view.getTable(), 2, "Meena Shah");
		// The enquiry id in column 10 is kept so that, after deletion, the service can confirm its
		// follow-ups went too.
		int id = (int) view.getTable().getValueAt(Ui.column(view.getTable(), 2).indexOf("Meena Shah"), 10);
		Ui.click(view.getDel());
		assertEquals("Are you sure to delete ?", Ui.answer("Yes"));
		assertEquals("Enquiry by Meena Shah deleted successfully", Ui.ok());
		Ui.waitUntil(() -> view.getTable().getRowCount() == 1, "one enquiry left");
		assertEquals(List.of("Ravi Kumar"), Ui.column(view.getTable(), 2));
		assertTrue(new EnquiryFollowUpServiceImpl().loadFollowUpDetails(id).isEmpty());
	}

	@Test
	@Order(11)
	void groupNameHoldingForIsKept() throws Exception {
		// The cache is reloaded so property() can resolve the new group's id by name.
		new PropertyCategoryServiceImpl().saveCategory("Comfort Homes");
		PropertyGroupCache.loadPropertyGroup();
		property("9 River Side, Aundh", "Aundh", "Comfort Homes", PropertyStatus.FOR_RENT, 0, 15000, 700,
				App.contact("Asha Rao", "Owners", "9833333333"));
		newEnquiry("Visitors", "Ravi Kumar", "Comfort Homes", true, "25000", "Walk-in");
		// The row is chosen by its group text in column 3, since Ravi now has two enquiries.
		Ui.selectRow(view.getTable(), 3, "Comfort Homes for RENT");
		Ui.click(view.getUpdR());
		Ui.dialog("Update Enquiry -Ravi Kumar");
		// A group name with a space is kept when the form loads for update.
		assertEquals("Comfort Homes", form.getGroupNames().getSelectedItem());
		assertTrue(form.getForRent().isSelected());
		Ui.click(form.getCloseBtn());
		Ui.waitUntil(() -> !form.getDio().isShowing(), "the form to close");
		Ui.click(view.getSearchPropertiesBtn());
		JDialog dialog = Ui.dialog("Property search for Ravi Kumar");
		EnquiryPropertySearchView search = controllerOf(dialog, "Show all properties",
				EnquiryPropertySearchController.class).getView();
		// The Aundh property, at 15000 within the 25000 maximum, is the only one in the new group.
		Ui.waitUntil(() -> search.getTable().getRowCount() == 1, "the property of the group");
		assertEquals("9 River Side, Aundh", search.getTable().getValueAt(0, 2));
		close(dialog);
	}
}
