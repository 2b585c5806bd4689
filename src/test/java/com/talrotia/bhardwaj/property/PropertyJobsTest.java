/*
 * Runs Property Management jobs in a fixed order, each building on the data left by earlier ones.
 * signUpWithContacts signs in, adds two owners and a tenant through Contact Management on tab 3,
 * then switches to tab 1 and keeps the property view and its controller's record form. Test 1
 * saves four properties; later tests rent two of them, filter, search, update, add details, manage
 * documents and delete, so changing one test changes what the later ones expect. The record form
 * view rv is one instance that both the New and the Update dialogs fill. Results are checked in
 * the table, in message dialogs via Ui.ok and Ui.answer, and directly in the database through
 * Guard.count.
 */
package com.talrotia.bhardwaj.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.property.PropertyCategory;
import com.talrotia.bhardwaj.view.property.PropertyOnRent;
import com.talrotia.bhardwaj.view.property.PropertyRecordView;
import com.talrotia.bhardwaj.view.property.PropertyView;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/** Property Management jobs, run in order on one signed-in user with contacts from Contact Management. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PropertyJobsTest {

	/**
	 * One mail server serves every test in the class, because the user signs in only once.
	 */
	@RegisterExtension
	static GreenMailExtension mail = App.mailServer().withPerMethodLifecycle(false);

	/**
	 * The signed-in main panel, whose main tabs switch between contacts and properties.
	 */
	static InnerPanelView tabs;
	/**
	 * The property list view that all tests drive; set once from the main panel.
	 */
	static PropertyView pv;
	/**
	 * The controller's "propertyRecord" form, read once. newProperty and openUpdate both fill this
	 * same object.
	 */
	static PropertyRecordView rv;

	@BeforeAll
	static void signUpWithContacts() throws Exception {
		tabs = App.signedIn(mail);
		// Tab 3 holds Contact Management, where the contacts are added, and tab 1 holds the
		// properties.
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(3));
		addContact("Owners", "Ravi Kumar", "9812345678");
		addContact("Owners", "Meena Shah", "9898989898");
		addContact("Tenants", "Arjun Rao", "9876501234");
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(1));
		pv = tabs.getPropertyView();
		// The record form is reached through the controller's private field, as no getter exposes
		// it.
		rv = Ui.field(pv.getPropertyController(), "propertyRecord");
	}

	/** New contact through Contact Management's New button, as a user adds one. */
	static void addContact(String group, String name, String phone) {
		ContactRecordView crv = Ui.field(tabs.getContactView().getContactController(), "contactRecordView");
		Ui.click(tabs.getContactView().getNewI());
		Ui.dialog("New Record");
		Ui.now(() -> {
			crv.getGroupNames().setSelectedItem(group);
			crv.getNameField().setText(name);
			crv.getPhoneNoField().setText(phone);
		});
		Ui.click(crv.getSaveBtn());
		// Saving a contact asks a question, which is answered Yes.
		Ui.answer("Yes");
	}

	/** Fills the New record form; forRent/forSell as ticked by the user (both false: unavailable). */
	static String newProperty(String group, boolean direct, String contact, String address, String deposit, String rent,
			String price, boolean forRent, boolean forSell) {
		Ui.click(pv.getNewBtn());
		JDialog d = Ui.dialog("New record");
		Ui.now(() -> {
			// DIRECT makes the contact the owner, and IN_DIRECT makes it an agent.
			rv.getOfferedByCB().setSelectedItem(direct ? "DIRECT" : "IN_DIRECT");
			PropertyRecordView.getGroupNames().setSelectedItem(group);
			rv.getAddressTf().setText(address);
			rv.getCityTf().setText("Pune");
			rv.getAreaInSqftTf().setText("650");
			rv.getFurnishingStatusCB().setSelectedItem("SEMI_FURNISHED");
			rv.getDepositTf().setText(deposit);
			rv.getRentTf().setText(rent);
			rv.getPriceTf().setText(price);
			rv.getCommentsTextArea().setText("near metro " + address);
			// A new form starts with For rent ticked and For sell unticked. So Sell is clicked to
			// add sale, and Rent is clicked to drop renting.
			if (forSell) {
				rv.getForSell().doClick();
			}
			if (!forRent) {
				rv.getForRent().doClick();
			}
		});
		// Both owners and agents are picked from the Owners group.
		Ui.pickContact(rv.getContactBtn(), "Select a contact", "Owners", contact);
		// Day 1 of the shown month is picked, and the text is waited for because it is filled
		// after the chooser closes.
		Ui.pickDay(rv.getDateBtn(), 1);
		Ui.waitUntil(() -> rv.getDateTf().getText().startsWith("1-"), "the date");
		// With neither box ticked, the form also needs an unavailable-until date, here day 28.
		if (!forRent && !forSell) {
			Ui.pickDay(rv.getUnAvailableUntilBtn(), 28);
		}
		Ui.click(rv.getSaveBtn());
		// The save message is returned rather than asserted, and the form is closed either way
		// before returning.
		String message = Ui.ok();
		Ui.click(rv.getCloseBtn());
		Ui.waitUntil(() -> !d.isShowing(), "the record form to close");
		return message;
	}

	static int rowOf(String address) {
		JTable t = pv.getTable();
		for (int r = 0; r < t.getRowCount(); r++) {
			// Column 3 may hold more after the address, so matching is by prefix. -1 means no row
			// matched.
			if (String.valueOf(t.getValueAt(r, 3)).startsWith(address)) {
				return r;
			}
		}
		return -1;
	}

	static void select(String address) {
		Ui.now(() -> {
			int r = rowOf(address);
			pv.getTable().setRowSelectionInterval(r, r);
		});
	}

	/**
	 * The event is queued with Ui.later, and the empty Ui.now that follows acts as a barrier.
	 * Whatever the key listener does is then done before the caller reads the result.
	 */
	static void keyReleased(JTextField tf) {
		Ui.later(() -> tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1')));
		Ui.now(() -> { });
	}

	@Test
	@Order(1)
	void newPropertiesForRentSaleBothAndUnavailable() {
		// The four saves cover rent only, sale only, both, and neither (unavailable).
		assertEquals("Successfully saved !", newProperty("1BHK", true, "Ravi Kumar", "Flat 4 Lotus Court", "50000", "15000", "", true, false));
		assertEquals("Successfully saved !", newProperty("Shops", false, "Meena Shah", "Shop 9 MG Road", "", "", "2500000", false, true));
		assertEquals("Successfully saved !", newProperty("2BHK", true, "Meena Shah", "Flat 12 Palm View", "80000", "25000", "6000000", true, true));
		assertEquals("Successfully saved !", newProperty("3BHK", true, "Ravi Kumar", "Villa 7 Hill Road", "", "", "", false, false));
		Ui.now(() -> {
			// unavailable properties are listed only under their own filter
			assertEquals(3, pv.getTable().getRowCount());
			assertEquals("FOR RENT", pv.getTable().getValueAt(rowOf("Flat 4 Lotus Court"), 4));
			assertEquals("FOR SELL", pv.getTable().getValueAt(rowOf("Shop 9 MG Road"), 4));
			assertEquals("FOR RENT AND SELL", pv.getTable().getValueAt(rowOf("Flat 12 Palm View"), 4));
			// The shop's 2500000 price is shown with the rupee sign and Indian digit grouping, as
			// ₹25,00,000.
			assertEquals("\u20B925,00,000", pv.getTable().getValueAt(rowOf("Shop 9 MG Road"), 6));
			// Every property was dated day 1 of the current month, so row 0 shows that date in
			// d-MMM-yyyy form.
			assertEquals(LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("d-MMM-yyyy")), pv.getTable().getValueAt(0, 1));
		});
	}

	@Test
	@Order(2)
	void newRecordFormErrorsAndAreaConversion() {
		Ui.click(pv.getNewBtn());
		JDialog d = Ui.dialog("New record");
		// The area conversion button must be showing on the form, not merely exist.
		assertTrue(rv.getAreaConversionBtn().isShowing(), "area conversion button placed on the form");
		// Each save fails at the next missing field, in this order: owner, agent, address,
		// deposit, rent, price, unavailable-until.
		Ui.click(rv.getSaveBtn());
		assertEquals("Owner's name is mandatory", Ui.ok());
		// Switching to IN_DIRECT changes the missing contact's role from owner to agent.
		Ui.now(() -> rv.getOfferedByCB().setSelectedItem("IN_DIRECT"));
		Ui.click(rv.getSaveBtn());
		assertEquals("Agent's name is mandatory", Ui.ok());
		Ui.pickContact(rv.getContactBtn(), "Select a contact", "Owners", "Ravi Kumar");
		Ui.click(rv.getSaveBtn());
		assertEquals("Address is mandatory", Ui.ok());
		Ui.now(() -> rv.getAddressTf().setText("Plot 3"));
		Ui.click(rv.getSaveBtn());
		assertEquals("Deposit is mandatory", Ui.ok());
		Ui.now(() -> rv.getDepositTf().setText("1000"));
		Ui.click(rv.getSaveBtn());
		assertEquals("Rent is mandatory", Ui.ok());
		Ui.now(() -> {
			// Ticking Sell and unticking Rent leaves sale only, so price is the next check.
			rv.getForSell().doClick();
			rv.getForRent().doClick();
		});
		Ui.click(rv.getSaveBtn());
		assertEquals("Price is mandatory", Ui.ok());
		// Unticking Sell leaves neither box ticked, which needs the unavailable-until date.
		Ui.now(() -> rv.getForSell().doClick());
		Ui.click(rv.getSaveBtn());
		assertEquals("Unavailable until is mandatory", Ui.ok());
		Ui.now(() -> rv.getAreaInSqftTf().setText("100"));
		Ui.click(rv.getAreaConversionBtn());
		String conversion = Ui.ok();
		// 100 sq ft is converted to 100 × 0.092903 = 9.2903 sq m and 100 × 144 = 14400.00 sq in.
		assertTrue(conversion.contains("9.2903 sqm") && conversion.contains("14400.00 sqin"), conversion);
		Ui.click(rv.getCloseBtn());
		Ui.waitUntil(() -> !d.isShowing(), "the record form to close");
	}

	static void rent(String address, String tenure) {
		// The rent form is the controller's "managePropertyView" field, filled for the selected
		// property.
		PropertyOnRent rent = Ui.field(pv.getPropertyController(), "managePropertyView");
		select(address);
		Ui.click(pv.getPropertyOnRentBtn());
		Ui.dialog("Rent agreement details for");
		Ui.now(() -> rent.getTenureInMonthsTf().setText(tenure));
		// The tenure is typed and then a key release is sent, so the form reacts as to typing.
		keyReleased(rent.getTenureInMonthsTf());
		Ui.pickContact(rent.getTenantContactBtn(), "Select a tenant name", "Tenants", "Arjun Rao");
		Ui.click(rent.getSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		Ui.waitUntil(() -> !rent.getDio().isShowing(), "the rent form to close");
	}

	static Color background(String address) {
		JTable t = pv.getTable();
		int r = rowOf(address);
		// prepareRenderer returns the component that would paint the column-3 cell, so its
		// background is the row colour shown.
		return t.prepareRenderer(t.getCellRenderer(r, 3), r, 3).getBackground();
	}

	@Test
	@Order(3)
	void listShowsCountsRenewalDueAndColouredRows() {
		// A 1-month tenure leaves Flat 4 pending for renewal, while an 11-month tenure does not,
		// hence "Pending for renewal: 1".
		rent("Flat 4 Lotus Court", "1");
		rent("Flat 12 Palm View", "11");
		// The shop is selected so that neither rented row is selected and the rows show their
		// status colours.
		select("Shop 9 MG Road");
		Ui.now(() -> {
			String counts = pv.getStatisticsLabel().getText();
			// ON RENT counts the two rented flats, FOR SELL counts the shop and NOT FOR RENT OR
			// SELL counts the villa.
			assertTrue(counts.contains("ON RENT: 2") && counts.contains("FOR SELL: 1") && counts.contains("NOT FOR RENT OR SELL: 1"), counts);
			assertEquals("Pending for renewal: 1", pv.getPendingForRenewalLabel().getText());
			assertTrue(pv.getPendingForRenewal().isVisible());
			assertEquals("Result 1 - 3 of 3", pv.getPageLabel().getText());
			assertFalse(pv.getNextButton().isEnabled() || pv.getPrevButton().isEnabled());
			// The row pending renewal is painted RGB 248,215,218, and the other rented row RGB
			// 212,237,218.
			assertEquals(new Color(248, 215, 218), background("Flat 4 Lotus Court"));
			assertEquals(new Color(212, 237, 218), background("Flat 12 Palm View"));
		});
		select("Flat 4 Lotus Court");
		// Once Flat 4 is selected, the shop, which is not rented, uses the table's plain
		// background.
		Ui.now(() -> assertEquals(pv.getTable().getBackground(), background("Shop 9 MG Road")));
	}

	/** The addresses the table lists, sorted. */
	static List<String> listed() {
		List<String> l = new ArrayList<>();
		Ui.now(() -> {
			for (int r = 0; r < pv.getTable().getRowCount(); r++) {
				// Only the text before the first double space is kept, and the list is sorted so
				// that table order does not matter.
				l.add(String.valueOf(pv.getTable().getValueAt(r, 3)).split("  ")[0]);
			}
		});
		l.sort(null);
		return l;
	}

	@Test
	@Order(4)
	void filtersByGroupStatusAvailabilityOfferedByAndFurnishing() {
		Ui.now(() -> pv.getGroupList().setSelectedItem("Shops"));
		assertEquals(List.of("Shop 9 MG Road"), listed());
		Ui.now(() -> pv.getGroupList().setSelectedItem("All Records"));
		// With the sell box toggled, only the two rented flats are listed.
		Ui.now(() -> pv.getSellCB().doClick());
		assertEquals(List.of("Flat 12 Palm View", "Flat 4 Lotus Court"), listed());
		Ui.now(() -> {
			pv.getSellCB().doClick();
			pv.getOnRentCB().doClick();
		});
		// With the sell box toggled back and the on-rent box toggled, only the shop is listed.
		assertEquals(List.of("Shop 9 MG Road"), listed());
		Ui.now(() -> pv.getPendingForRenewal().doClick());
		// Pending renewal lists only Flat 4, the 1-month tenure. Toggling it off brings back all
		// three.
		assertEquals(List.of("Flat 4 Lotus Court"), listed());
		Ui.now(() -> pv.getPendingForRenewal().doClick());
		assertEquals(3, listed().size());

		Ui.now(() -> pv.getNotForRentAndSell().doClick());
		assertEquals(List.of("Villa 7 Hill Road"), listed());
		// The villa is unavailable until the 28th. For example, on the 10th, days = 18: none are
		// already available, none within 17 days, and the villa within 18. From the 28th on, days
		// <= 0 and the villa counts as already available.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().withDayOfMonth(28));
		Ui.now(() -> pv.getAlreadyAvailableCheckBox().doClick());
		assertEquals(days <= 0 ? List.of("Villa 7 Hill Road") : List.of(), listed());
		Ui.now(() -> {
			pv.getAvailableWithinCheckBox().doClick();
			// Ticking available-within unticks already-available, so the two boxes are never
			// ticked together.
			assertFalse(pv.getAlreadyAvailableCheckBox().isSelected());
		});
		if (days > 0) {
			Ui.now(() -> pv.getAvailableWithinTextField().setText(String.valueOf(days - 1)));
			keyReleased(pv.getAvailableWithinTextField());
			assertEquals(List.of(), listed());
		}
		// Math.max keeps the value at 0 when the 28th is today or past.
		Ui.now(() -> pv.getAvailableWithinTextField().setText(String.valueOf(Math.max(days, 0))));
		keyReleased(pv.getAvailableWithinTextField());
		assertEquals(List.of("Villa 7 Hill Road"), listed());
		Ui.now(() -> pv.getNotForRentAndSell().doClick());

		Ui.now(() -> pv.getOfferedTypeFilterCb().setSelectedItem("IN_DIRECT"));
		// The shop is the only IN_DIRECT property.
		assertEquals(List.of("Shop 9 MG Road"), listed());
		Ui.now(() -> {
			pv.getOfferedTypeFilterCb().setSelectedItem("All Records");
			pv.getFurnishingStatusFilterCb().setSelectedItem("FURNISHED");
		});
		// Every property was saved SEMI_FURNISHED, so FURNISHED lists nothing.
		assertEquals(List.of(), listed());
		Ui.now(() -> pv.getFurnishingStatusFilterCb().setSelectedItem("All Records"));
		assertEquals(3, listed().size());
	}

	static void searchBy(String option, JTextField from, String fromText, JTextField to, String toText) {
		Ui.now(() -> {
			pv.getSearchCb().setSelectedItem(option);
			from.setText(fromText);
			// Searches with one input pass a null second field.
			if (to != null) {
				to.setText(toText);
			}
		});
		Ui.click(pv.getSearchBtn());
	}

	@Test
	@Order(5)
	void searchesAndTheirErrors() {
		searchBy("Address", pv.getAddressTf(), "Palm", null, null);
		assertEquals(List.of("Flat 12 Palm View"), listed());
		// A deposit of 40000 to 60000 matches Flat 4's 50000 and not Palm View's 80000.
		searchBy("Deposit", pv.getDepositFromTf(), "40000", pv.getDepositTo(), "60000");
		assertEquals(List.of("Flat 4 Lotus Court"), listed());
		// A rent of 20000 to 30000 matches Palm View's 25000 and not Flat 4's 15000.
		searchBy("Rent", pv.getRentFromTf(), "20000", pv.getRentTo(), "30000");
		assertEquals(List.of("Flat 12 Palm View"), listed());
		// A price of 2000000 to 3000000 matches the shop's 2500000 and not Palm View's 6000000.
		searchBy("Price", pv.getPriceFrom(), "2000000", pv.getPriceTo(), "3000000");
		assertEquals(List.of("Shop 9 MG Road"), listed());
		// Comments were saved as "near metro " + address, so "metro Shop" matches only the shop.
		searchBy("Comments", pv.getCommentsTf(), "metro Shop", null, null);
		assertEquals(List.of("Shop 9 MG Road"), listed());

		// The text "price from" gives the mandatory message, "4000a" gives the number message, and
		// from > to is rejected.
		searchBy("Price", pv.getPriceFrom(), "price from", pv.getPriceTo(), "3000000");
		assertEquals("Price from and to are mandatory", Ui.ok());
		searchBy("Deposit", pv.getDepositFromTf(), "4000a", pv.getDepositTo(), "60000");
		assertEquals("Deposit from and to must be numbers", Ui.ok());
		searchBy("Rent", pv.getRentFromTf(), "30000", pv.getRentTo(), "20000");
		assertEquals("Rent from must be smaller then rent to", Ui.ok());

		// Searching by contact without picking one is rejected. Meena Shah offers both Palm View
		// and the shop.
		Ui.now(() -> pv.getSearchCb().setSelectedItem("Offered by"));
		Ui.click(pv.getSearchBtn());
		assertEquals("Please select contact for search", Ui.ok());
		Ui.pickContact(pv.getChooseContactSearchBtn(), "Select a contact", "Owners", "Meena Shah");
		Ui.click(pv.getSearchBtn());
		assertEquals(List.of("Flat 12 Palm View", "Shop 9 MG Road"), listed());
		// Arjun Rao rents both flats, so the tenant search lists the two.
		Ui.now(() -> pv.getSearchCb().setSelectedItem("Tenant"));
		Ui.pickContact(pv.getChooseContactSearchBtn(), "Select a contact", "Tenants", "Arjun Rao");
		Ui.click(pv.getSearchBtn());
		assertEquals(List.of("Flat 12 Palm View", "Flat 4 Lotus Court"), listed());
		// Choosing "Select" again clears the search and shows all three.
		Ui.now(() -> pv.getSearchCb().setSelectedItem("Select"));
		assertEquals(3, listed().size());
	}

	static String openContactDetails(AbstractButton popup) {
		Ui.click(popup);
		// The dialog is matched by the start of its title. The full title, which carries the
		// contact's name, is returned and the dialog is disposed.
		JDialog about = Ui.dialog("Details :");
		String[] text = new String[1];
		Ui.now(() -> {
			text[0] = about.getTitle();
			about.dispose();
		});
		return text[0];
	}

	@Test
	@Order(6)
	void selectedRowShowsDetailsLinksButtonsAndContactPopups() throws Exception {
		// Flat 4 is direct and rented, so the details show WhatsApp links for owner and tenant.
		// Rent, update and delete are enabled, sell-of-asset is not, and only the owner and tenant
		// popups show.
		select("Flat 4 Lotus Court");
		JEditorPane details = pv.getNotificationEditorPanel();
		Ui.now(() -> {
			String html = details.getText();
			assertTrue(html.contains("Ravi Kumar") && html.contains("https://wa.me/9812345678") && html.contains("Arjun Rao")
					&& html.contains("https://wa.me/9876501234"), html);
			assertTrue(pv.getPropertyOnRentBtn().isEnabled() && pv.getUpdRBtn().isEnabled() && pv.getDelBtn().isEnabled());
			assertFalse(pv.getSellOfAssetBtn().isEnabled());
			assertTrue(pv.getOwnerDetailsPopupMenu().isVisible() && pv.getTenantDetailsPopupMenu().isVisible());
			assertFalse(pv.getAgentDetailsPopupMenu().isVisible());
		});
		URL link = new URL("https://wa.me/9812345678");
		// A link activation is fired on the event queue, and the message that follows is dismissed
		// unchecked.
		Ui.later(() -> details.fireHyperlinkUpdate(new HyperlinkEvent(details, HyperlinkEvent.EventType.ACTIVATED, link)));
		Ui.ok();
		assertTrue(openContactDetails(pv.getOwnerDetailsPopupMenu()).contains("Ravi Kumar"));
		assertTrue(openContactDetails(pv.getTenantDetailsPopupMenu()).contains("Arjun Rao"));

		// The shop is offered by an agent and is for sale only. So sell-of-asset and the agent
		// popup are enabled, while the rent button and the owner popup are not.
		select("Shop 9 MG Road");
		Ui.now(() -> {
			assertTrue(pv.getSellOfAssetBtn().isEnabled() && pv.getAgentDetailsPopupMenu().isVisible());
			assertFalse(pv.getPropertyOnRentBtn().isEnabled() || pv.getOwnerDetailsPopupMenu().isVisible());
		});
		assertTrue(openContactDetails(pv.getAgentDetailsPopupMenu()).contains("Meena Shah"));
	}

	static int propertyId(String address) {
		int[] id = new int[1];
		// Column 10 holds the property id as an Integer. The one-element array carries it out of
		// the lambda.
		Ui.now(() -> id[0] = (Integer) pv.getTable().getValueAt(rowOf(address), 10));
		return id[0];
	}

	static JDialog openUpdate(String address) {
		select(address);
		Ui.click(pv.getUpdRBtn());
		// The update dialog's title is "Update - " + address.
		return Ui.dialog("Update - " + address);
	}

	static void close(JDialog d) {
		Ui.click(rv.getCloseBtn());
		Ui.waitUntil(() -> !d.isShowing(), "the record form to close");
	}

	@Test
	@Order(7)
	void updateAddsAStatusRowAndNeedsASelection() throws Exception {
		int id = propertyId("Shop 9 MG Road");
		JDialog d = openUpdate("Shop 9 MG Road");
		Ui.now(() -> {
			// Ticking Rent on the sale-only shop, with a deposit and rent, makes it for rent and
			// sell.
			rv.getForRent().doClick();
			rv.getDepositTf().setText("30000");
			rv.getRentTf().setText("9000");
		});
		Ui.click(rv.getUpdateBtn());
		assertEquals("Updated successfully", Ui.ok());
		Ui.waitUntil(() -> !d.isShowing(), "the record form to close");
		Ui.now(() -> assertEquals("FOR RENT AND SELL", pv.getTable().getValueAt(rowOf("Shop 9 MG Road"), 4)));
		// The update adds a second PROPERTY_STATUS row for the shop instead of changing the first.
		assertEquals(2, Guard.count("select count(*) from PROPERTY_STATUS where FK_PROPERTY_ID = ?", id));

		Ui.now(() -> pv.getTable().clearSelection());
		// With no row selected, the update popup reports a message instead of opening the form.
		Ui.click(pv.getUpdatePopupMenu());
		assertEquals("Please select record for update", Ui.ok());
	}

	@Test
	@Order(8)
	void newRecordAfterEditingAnOnRentOneIsNotSavedOnRent() throws Exception {
		int id = propertyId("Flat 4 Lotus Court");
		JDialog d = openUpdate("Flat 4 Lotus Court");
		// Only the comments change, so the status stays ON RENT and column 9 shows the new
		// comments.
		Ui.now(() -> rv.getCommentsTextArea().setText("lift, metro"));
		Ui.click(rv.getUpdateBtn());
		assertEquals("Updated successfully", Ui.ok());
		Ui.waitUntil(() -> !d.isShowing(), "the record form to close");
		Ui.now(() -> {
			assertEquals("ON RENT", pv.getTable().getValueAt(rowOf("Flat 4 Lotus Court"), 4));
			assertEquals("lift, metro", pv.getTable().getValueAt(rowOf("Flat 4 Lotus Court"), 9));
		});
		// The comment-only update leaves the flat's PROPERTY_STATUS row count at 2.
		assertEquals(2, Guard.count("select count(*) from PROPERTY_STATUS where FK_PROPERTY_ID = ?", id));
		// The same form is then used for a new unavailable property. It must not inherit the
		// on-rent state just loaded, so it shows only under the not-for-rent-or-sell filter.
		assertEquals("Successfully saved !", newProperty("1BHK", true, "Ravi Kumar", "Plot 5 River Side", "", "", "", false, false));
		assertFalse(listed().contains("Plot 5 River Side"));
		Ui.now(() -> pv.getNotForRentAndSell().doClick());
		assertEquals(List.of("Plot 5 River Side", "Villa 7 Hill Road"), listed());
		Ui.now(() -> pv.getNotForRentAndSell().doClick());
	}

	@Test
	@Order(9)
	void additionalDetailsAddListDelete() {
		JDialog d = openUpdate("Flat 12 Palm View");
		// Tab 1 of the record form holds the additional details. An empty add is rejected.
		Ui.now(() -> rv.getTabbedPane().setSelectedIndex(1));
		Ui.click(rv.getAddAdditionalDetailsButton());
		assertEquals("Name and value both are mandatory", Ui.ok());
		Ui.now(() -> {
			rv.getAdditionalDetailsNameTf().setText("Parking");
			rv.getAdditionalDetailsValueTf().setText("2 covered");
		});
		Ui.click(rv.getAddAdditionalDetailsButton());
		assertEquals("Successfully saved !", Ui.ok());
		Ui.now(() -> {
			assertEquals(1, rv.getAdditionalDetailsTable().getRowCount());
			assertEquals("2 covered", rv.getAdditionalDetailsTable().getValueAt(0, 2));
		});
		close(d);
		// The "Additional Info" search finds the property by the detail's value "covered".
		searchBy("Additional Info", pv.getAdditionalInfoTf(), "covered", null, null);
		assertEquals(List.of("Flat 12 Palm View"), listed());
		Ui.now(() -> pv.getSearchCb().setSelectedItem("Select"));
		select("Flat 12 Palm View");
		Ui.now(() -> assertTrue(pv.getNotificationEditorPanel().getText().contains("Parking")));

		JDialog again = openUpdate("Flat 12 Palm View");
		Ui.now(() -> {
			rv.getTabbedPane().setSelectedIndex(1);
			rv.getAdditionalDetailsTable().setRowSelectionInterval(0, 0);
		});
		Ui.click(rv.getDeleteAdditionalDetailsPopupMenu());
		// The delete question names the detail being removed.
		assertTrue(Ui.answer("Yes").contains("Parking"));
		assertEquals("Successfully deleted !", Ui.ok());
		Ui.now(() -> assertEquals(0, rv.getAdditionalDetailsTable().getRowCount()));
		close(again);
	}

	static List<String> groups() {
		List<String> l = new ArrayList<>();
		Ui.now(() -> {
			for (int i = 0; i < pv.getGroupList().getItemCount(); i++) {
				l.add((String) pv.getGroupList().getItemAt(i));
			}
		});
		return l;
	}

	@Test
	@Order(10)
	void groupsNewRenameDeleteAndTheirErrors() {
		PropertyCategory pc = Ui.field(pv.getPropertyController(), "propertyCategory");
		// Blank and duplicate names only set the validation label's tooltip, so doClick inside
		// Ui.now is enough for them.
		Ui.click(pv.getNewGBtn());
		JDialog d = Ui.dialog("New Group");
		Ui.now(() -> {
			pc.getGroupNameField().setText("  ");
			pc.getSaveBtn().doClick();
			assertTrue(pc.getValidationError().isVisible());
			assertEquals("Group name is mandatory", pc.getValidationError().getToolTipText());
			pc.getGroupNameField().setText("2BHK");
			pc.getSaveBtn().doClick();
			assertEquals("Already exists !", pc.getValidationError().getToolTipText());
			pc.getGroupNameField().setText("Penthouse");
		});
		// The valid save is clicked through Ui.click, because a message dialog follows.
		Ui.click(pc.getSaveBtn());
		assertEquals("Successfully saved !", Ui.ok());
		Ui.waitUntil(() -> !d.isShowing(), "the group dialog to close");
		assertTrue(groups().contains("Penthouse"));

		Ui.now(() -> pv.getGroupList().setSelectedItem("Penthouse"));
		Ui.click(pv.getUpdGBtn());
		Ui.dialog("Update Group");
		Ui.now(() -> {
			assertEquals("Penthouse", pc.getGroupNameField().getText());
			// Renaming to an existing group, "Shops", is refused in the same label.
			pc.getGroupNameField().setText("Shops");
			pc.getUpdateBtn().doClick();
			assertEquals("Already exists !", pc.getValidationError().getToolTipText());
			pc.getGroupNameField().setText("Penthouses");
		});
		Ui.click(pc.getUpdateBtn());
		assertEquals("Successfully updated !", Ui.ok());
		Ui.waitUntil(() -> !pc.getDio().isShowing(), "the group dialog to close");
		assertTrue(groups().contains("Penthouses") && !groups().contains("Penthouse"));

		Ui.now(() -> pv.getGroupList().setSelectedItem("Penthouses"));
		Ui.click(pv.getDelGBtn());
		Ui.answer("Yes");
		assertEquals("Deleted successfully", Ui.ok());
		assertFalse(groups().contains("Penthouses"));
	}

	static void upload(JDialog docs, File file) {
		// An upload goes through Upload, the "Choose document" dialog, Browse and the file
		// chooser, and is then saved.
		Ui.click(Ui.button(docs, "Upload"));
		JDialog choose = Ui.dialog("Choose document");
		Ui.click(Ui.button(choose, "Browse"));
		Ui.choose(file);
		Ui.click(Ui.button(choose, "Save"));
		assertEquals("Successfully saved !", Ui.ok());
	}

	@Test
	@Order(11)
	void documentsUploadListDownloadDelete(@TempDir Path dir) throws Exception {
		Path lease = Files.writeString(dir.resolve("lease.txt"), "lease of flat 4");
		Path deed = Files.writeString(dir.resolve("deed.txt"), "sale deed");
		select("Flat 4 Lotus Court");
		Ui.click(pv.getManageDocumentBtn());
		JDialog docs = Ui.dialog("Manage documents for - Flat 4 Lotus Court");
		upload(docs, lease.toFile());
		upload(docs, deed.toFile());
		JTable table = Ui.find(docs.getContentPane(), JTable.class, t -> true);
		Ui.now(() -> {
			assertEquals(2, table.getRowCount());
			table.setRowSelectionInterval(0, 0);
		});
		// Column 2 holds the stored file name, which is resolved in the temporary directory to
		// compare with the downloaded copy.
		String name = (String) table.getValueAt(0, 2);
		Ui.click(Ui.button(docs, "Download"));
		Ui.choose(dir.resolve("copy.txt").toFile());
		assertEquals("Successfully downloaded !", Ui.ok());
		assertEquals(Files.readString(dir.resolve(name)), Files.readString(dir.resolve("copy.txt")));
		Ui.click(Ui.button(docs, "Delete"));
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		Ui.now(() -> {
			// One of the two documents is left for Flat 4, which the delete test counts later.
			assertEquals(1, table.getRowCount());
			docs.dispose();
		});
	}

	@Test
	@Order(12)
	void pieChartOfPropertiesByStatus() {
		Ui.click(pv.getShowPieChartBtn());
		JDialog d = Ui.dialog("Display pie chart");
		Ui.now(() -> {
			@SuppressWarnings("rawtypes")
			PieDataset data = ((PiePlot<?>) Ui.find(d.getContentPane(), ChartPanel.class, c -> true).getChart().getPlot()).getDataset();
			// ON RENT covers both rented flats, FOR RENT AND SELL covers the updated shop, and NOT
			// FOR RENT OR SELL covers the villa and Plot 5.
			assertEquals(2, data.getValue("ON RENT").intValue());
			assertEquals(1, data.getValue("FOR RENT AND SELL").intValue());
			assertEquals(2, data.getValue("NOT FOR RENT OR SELL").intValue());
			d.dispose();
		});
	}

	@Test
	@Order(13)
	void homeLoanCalculatorFromThePrice() {
		select("Flat 12 Palm View");
		Ui.click(pv.getHomeLoanCalculator());
		JDialog d = Ui.dialog("Home Loan Calculator");
		List<JTextField> fields = new ArrayList<>();
		Ui.now(() -> {
			// The predicate always returns false once add has succeeded, so the search passes
			// every text field and collects them in order.
			Ui.find(d.getContentPane(), JTextField.class, f -> !fields.add(f));
			// The first field shows 4800000 as the loan, which leaves 12,00,000 of Palm View's
			// 60,00,000 price.
			assertEquals("4800000", fields.get(0).getText());
			String result = Ui.find(d.getContentPane(), JEditorPane.class, p -> true).getText().replace("&#8377;", "\u20B9");
			// 180 instalments of 48,684.80 come to about 87,63,263, the loan plus 39,63,263.29 of
			// interest; adding 12,00,000 gives 99,63,263.29.
			for (String amount : List.of("\u20B948,684.80", "\u20B912,00,000", "\u20B948,00,000", "\u20B939,63,263.29", "\u20B999,63,263.29")) {
				assertTrue(result.contains(amount), amount + " in " + result);
			}
			assertTrue(Ui.find(d.getContentPane(), ChartPanel.class, c -> true) != null);
			// Emptying the second field makes the key listener report invalid numbers.
			fields.get(1).setText("");
		});
		keyReleased(fields.get(1));
		assertEquals("Please enter valid numbers.", Ui.ok());
		Ui.now(() -> fields.get(1).setText("9.0"));
		Ui.now(() -> fields.get(2).setText("20"));
		keyReleased(fields.get(2));
		Ui.now(() -> {
			// With a 9% yearly rate over 20 years (240 monthly instalments), the EMI on 48,00,000
			// is 43,186.85.
			assertTrue(Ui.find(d.getContentPane(), JEditorPane.class, p -> true).getText().contains("43,186.85"));
			ChartPanel chart = Ui.find(d.getContentPane(), ChartPanel.class, c -> true);
			assertTrue(chart.isShowing() && chart.getWidth() > 0);
			d.dispose();
		});
	}

	@Test
	@Order(14)
	void calculatorReportsTheUnsupportedOperatingSystem() {
		// Guard.errorReports collects the error reports produced by the click. On Linux the first
		// one names the unsupported system.
		List<String> reports = Guard.errorReports(Ui.click(pv.getCalculator()));
		assertTrue(reports.get(0).contains("Unsupported operating system: linux"), reports::toString);
	}

	@Test
	@Order(15)
	void zoomTheTable() {
		Ui.now(() -> {
			// One zoom in adds 1 to the font size, and two zoom outs end 1 below the start.
			float size = pv.getTable().getFont().getSize2D();
			pv.getZoomInBtn().doClick();
			assertEquals(size + 1, pv.getTable().getFont().getSize2D());
			pv.getZoomOutBtn().doClick();
			pv.getZoomOutBtn().doClick();
			assertEquals(size - 1, pv.getTable().getFont().getSize2D());
		});
	}

	@Test
	@Order(16)
	void deleteSeveralPropertiesWithTheirRows() throws Exception {
		int flat = propertyId("Flat 4 Lotus Court");
		int shop = propertyId("Shop 9 MG Road");
		String rents = "select count(*) from PROPERTY_ON_RENT where FK_PROPERTY_STATUS_ID in (select PROPERTY_STATUS_ID from PROPERTY_STATUS where FK_PROPERTY_ID = ?)";
		// Flat 4 has one rent row from the rent test and one document left by the documents test.
		assertEquals(1, Guard.count(rents, flat));
		assertEquals(1, Guard.count("select count(*) from PROPERTY_DOCUMENTS where FK_PROPERTY_ID = ?", flat));
		Ui.now(() -> {
			pv.getTable().setRowSelectionInterval(rowOf("Flat 4 Lotus Court"), rowOf("Flat 4 Lotus Court"));
			pv.getTable().addRowSelectionInterval(rowOf("Shop 9 MG Road"), rowOf("Shop 9 MG Road"));
		});
		Ui.click(pv.getDelBtn());
		String question = Ui.answer("Yes");
		// The question holds both addresses joined by " and ", in either order.
		assertTrue(question.matches("(?s).*\"(Flat 4 Lotus Court|Shop 9 MG Road) .* and (Flat 4 Lotus Court|Shop 9 MG Road) .*"), question);
		assertEquals("Deleted successfully", Ui.ok());
		// Only Palm View is listed, because the remaining unavailable properties stay hidden.
		assertEquals(List.of("Flat 12 Palm View"), listed());
		for (int id : new int[] { flat, shop }) {
			assertEquals(0, Guard.count("select count(*) from PROPERTY_STATUS where FK_PROPERTY_ID = ?", id));
			assertEquals(0, Guard.count("select count(*) from PROPERTY_DOCUMENTS where FK_PROPERTY_ID = ?", id));
		}
		// No PROPERTY_ON_RENT row may point at a status row that no longer exists.
		String orphans = "select count(*) from PROPERTY_ON_RENT where FK_PROPERTY_STATUS_ID not in (select PROPERTY_STATUS_ID from PROPERTY_STATUS)";
		assertEquals(0, Guard.count(orphans));
	}

	@Test
	@Order(17)
	void pagesOfFiftyRows() throws Exception {
		int owner = new ContactServiceImpl().fetchContactId("Owners", "Ravi Kumar");
		PropertyRecordServiceImpl records = new PropertyRecordServiceImpl();
		// 50 Offices properties are saved directly through the service, so with Palm View 51 are
		// listed and the second page holds one row.
		for (int i = 1; i <= 50; i++) {
			records.saveLeaseRecord(new PropertyRecord.Builder().date(AppUtility.getCurrentDateInString()).address("Unit " + i).location("")
					.city("Pune").pin("").deposit(1000).rent(100).price(0).areaInSqFt(0).offeredByType(0).furnishingStatus(0).comments("")
					.fkGroupId(PropertyGroupCache.getGroupIdByName("Offices")).fkContactId(owner).localDate(LocalDate.now())
					.propertyStatus(0).unAvailableUntil("").build());
		}
		Ui.click(pv.getRefBtn());
		// The refreshed table is waited on until the page label shows the first page of 51.
		Ui.waitUntil(() -> pv.getPageLabel().getText().equals("Result 1 - 50 of 51"), "the first page");
		Ui.now(() -> {
			assertEquals(50, pv.getTable().getRowCount());
			assertTrue(pv.getNextButton().isEnabled() && !pv.getPrevButton().isEnabled());
			pv.getNextButton().doClick();
		});
		assertEquals(List.of("Flat 12 Palm View"), listed());
		Ui.now(() -> {
			assertEquals("Result 51 - 51 of 51", pv.getPageLabel().getText());
			assertTrue(!pv.getNextButton().isEnabled() && pv.getPrevButton().isEnabled());
			pv.getPrevButton().doClick();
			assertEquals(50, pv.getTable().getRowCount());
			pv.getGroupList().setSelectedItem("Offices");
		});
		// deleting a group deletes its properties
		Ui.click(pv.getDelGBtn());
		Ui.answer("Yes");
		assertEquals("Deleted successfully", Ui.ok());
		Ui.click(pv.getRefBtn());
		Ui.waitUntil(() -> pv.getTable().getRowCount() == 1, "the group's properties to go");
		assertEquals(List.of("Flat 12 Palm View"), listed());
	}
}
