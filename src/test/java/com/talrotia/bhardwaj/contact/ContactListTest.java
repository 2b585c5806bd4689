/*
 * Builds one list of 102 contacts and checks paging by 100, the group filter, search in each
 * category and the HTML statistics pane. Ravi goes into Owners with a comment, an email, a
 * birthday today and a budget; Meena goes into Tenants; 100 visitors are imported. search and the
 * paging checks read the table through Contacts.names, which joins the names of the rows currently
 * shown. zoomTheTables needs no contacts and compares only font sizes, on the main table and on
 * the five tables of the record view.
 */
package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** List, filter, search and page contacts, the statistics pane, and zoom. */
class ContactListTest extends OnContactTab {

	/** Types the text in the search field with the category chosen; returns the names listed. */
	String search(String by, String text) {
		// The search is started by dispatching a KEY_RELEASED event to the field, after the
		// category and the text are set, so that it sees both.
		Ui.now(() -> {
			cv.getSearchCb().setSelectedItem(by);
			cv.getSearchTf().setText(text);
			cv.getSearchTf().dispatchEvent(new KeyEvent(cv.getSearchTf(), KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		});
		return Contacts.names(cv);
	}

	@Test
	void listFilterSearchPageAndStatistics() throws Exception {
		ContactRecordView rv = Contacts.fillNew(cv, "Owners", "Ravi Kumar", "4 Hill Road", "9876500001");
		Ui.now(() -> rv.getComment().setText("Wants a 2BHK"));
		Contacts.save(rv, "No");
		String today = ContactRecordTest.addLinkEventInfo(rv);
		Contacts.close(rv);
		Contacts.newContact(cv, "Tenants", "Meena Rao", "8 Ring Road", "9876500003");
		Path file = Files.createTempFile("visitors", ".csv");
		// The names run from Visitor 001 to Visitor 100 and are zero-padded so that name order
		// matches number order; the lines are joined without a trailing newline.
		Files.writeString(file, "Name,Address,Area,City,Pin,Mobile\n" + IntStream.rangeClosed(1, 100)
				.mapToObj(i -> String.format("Visitor %03d,,,,,", i)).collect(Collectors.joining("\n")));
		ContactImportTest.importFile(cv, "Visitors", file.toFile());
		Ui.waitUntil(() -> "100 records Imported successfully!".equals(cv.getImportInfoLabel().getText()), "import");
		Ui.now(cv.getImportCancelBtn()::doClick);

		// paging: 100 a page
		Ui.now(cv.getRefBtn()::doClick);
		// There are 102 contacts: Meena, Ravi, then the visitors in name order. Page one holds 100
		// rows and page two only Visitor 099 and Visitor 100.
		assertEquals(100, cv.getTable().getRowCount());
		assertEquals("Result 1 - 100 of 102", cv.getPageLabel().getText());
		assertFalse(cv.getPrevButton().isEnabled());
		Ui.now(cv.getNextButton()::doClick);
		assertEquals("Visitor 099,Visitor 100", Contacts.names(cv));
		assertEquals("Result 101 - 102 of 102", cv.getPageLabel().getText());
		assertFalse(cv.getNextButton().isEnabled());
		Ui.now(cv.getPrevButton()::doClick);
		assertEquals("Meena Rao", cv.getTable().getValueAt(0, 1));

		// filter by group
		Ui.now(() -> cv.getGroupList().setSelectedItem("Tenants"));
		assertEquals("Meena Rao", Contacts.names(cv));
		assertEquals("Group Name : Tenants", cv.getShowGroupNameLabel().getText());
		Ui.now(() -> cv.getGroupList().setSelectedItem("All Records"));

		// search by each category, and one that finds nothing
		assertEquals("Ravi Kumar", search("NAME", "ravi"));
		assertEquals("Ravi Kumar", search("COMMENTS", "2BHK"));
		assertEquals("Meena Rao", search("ADDRESS", "Ring"));
		assertEquals("Meena Rao", search("CONTACT NO", "500003"));
		assertEquals("Ravi Kumar", search("EMAIL/LINKS", "ravi@"));
		// The event search uses the date text the picker wrote, as returned by addLinkEventInfo.
		assertEquals("Ravi Kumar", search("EVENTS", today));
		assertEquals("Ravi Kumar", search("ADDITIONAL INFO", "lakh"));
		assertEquals("", search("ADDRESS", "Nowhere"));
		assertEquals("", search("EMAIL/LINKS", "nobody@"));
		// An empty search lists the first page of 100 names, and the 2 on the next page make up
		// the 102.
		assertEquals(102, search("NAME", "").split(",").length + 2);

		// the statistics pane: counts per group and today's events
		String stats = cv.getNotificationPanel().getText().replaceAll("\\s+", " ");
		// The counts per group appear in the order Owners, Tenants, Visitors: 1, 1 and 100.
		assertTrue(stats.matches(".*Owners </td> <td> 1 .*Tenants </td> <td> 1 .*Visitors </td> <td> 100 .*"), stats);
		// Ravi's birthday today produces a line that links his mobile, 9876500001, to a wa.me
		// chat.
		assertTrue(stats.contains("Today is Ravi Kumar's Birthday message on <a href=\"https://wa.me/9876500001\">"), stats);
	}

	static float size(JTable table) {
		// getSize2D gives the point size as a float, so the one-point steps below compare exactly.
		return table.getFont().getSize2D();
	}

	@Test
	void zoomTheTables() {
		JTable table = cv.getTable();
		float size = size(table);
		Ui.now(cv.getZoomInBtn()::doClick);
		// One zoom-in adds 1 point, and two zoom-outs then land 1 below the start, so each click
		// moves the size by exactly one point.
		assertEquals(size + 1, size(table));
		Ui.now(cv.getZoomOutBtn()::doClick);
		Ui.now(cv.getZoomOutBtn()::doClick);
		assertEquals(size - 1, size(table));

		// Taken from the controller without opening the record dialog.
		ContactRecordView rv = Contacts.recordView(cv);
		JTable[] tables = { rv.getAddressTable(), rv.getContactTable(), rv.getEmailTable(), rv.getEventTable(),
				rv.getAdditionalInfoTable() };
		javax.swing.AbstractButton[][] buttons = { { rv.getAddrZoomInBtn(), rv.getAddrZoomOutBtn() },
				{ rv.getContactZoomInBtn(), rv.getContactZoomOutBtn() }, { rv.getEmailZoomInBtn(), rv.getEmailZoomOutBtn() },
				{ rv.getEventZoomInBtn(), rv.getEventZoomOutBtn() }, { rv.getAddiZoomInBtn(), rv.getAddiZoomOutBtn() } };
		// tables[i] and buttons[i] must belong to the same tab, so both arrays keep the same
		// order, and each pair must bring the size back to where it started.
		for (int i = 0; i < tables.length; i++) {
			float before = size(tables[i]);
			Ui.now(buttons[i][0]::doClick);
			assertEquals(before + 1, size(tables[i]));
			Ui.now(buttons[i][1]::doClick);
			assertEquals(before, size(tables[i]));
		}
	}
}
