/*
 * Drives the contact record dialog: saving the basic details and the five sub-record tabs with
 * add, update, delete and Refresh. It also covers photos, updating the basic details, deleting
 * contacts together with their sub-records, and the validation messages. press, refresh, tab and
 * selectRow each wrap one Ui step. addLinkEventInfo is shared with ContactListTest to give an open
 * contact an email, a birthday today and a budget. The record dialog is one ContactRecordView
 * taken from the controller, so a test keeps reusing the same rv each time it opens the dialog
 * again.
 */
package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;

import java.time.LocalDate;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** New, update and delete contacts, and the five sub-record tabs. */
class ContactRecordTest extends OnContactTab {

	/** Clicks a button that answers with a message dialog and returns the message. */
	static String press(AbstractButton b) {
		Ui.click(b);
		// Ui.ok yields the text of the message the click brought up, which callers compare with
		// the expected result.
		return Ui.ok();
	}

	/** Empties the table, then the Refresh popup item must load its rows again. */
	static void refresh(JTable table, JMenuItem refresh, int rows) {
		// Clearing the model empties only the rows on screen, so the row count after clicking the
		// Refresh item proves that it loaded them again; the cast needs a DefaultTableModel.
		Ui.now(() -> ((javax.swing.table.DefaultTableModel) table.getModel()).setRowCount(0));
		Ui.now(refresh::doClick);
		assertEquals(rows, table.getRowCount(), refresh.getText());
	}

	/**
	 * Tab indexes used here are 1 addresses, 2 numbers, 3 emails and links, 4 events and 5
	 * additional info.
	 */
	static void tab(ContactRecordView rv, int index) {
		Ui.now(() -> rv.getMainTabs().setSelectedIndex(index));
	}

	static void selectRow(JTable table, int row) {
		// A one-row interval replaces any earlier selection.
		Ui.now(() -> table.setRowSelectionInterval(row, row));
	}

	/** Adds an email, a birthday today (from the picker) and a budget to the open contact; returns the date. */
	static String addLinkEventInfo(ContactRecordView rv) {
		tab(rv, 3);
		Ui.now(rv.getAddEmailBtn()::doClick);
		Ui.now(() -> {
			rv.getEmailDioTagAsTf().setText("Work");
			rv.getEmailDioValueTf().setText("ravi@example.com");
		});
		assertEquals("Successfully saved !", press(rv.getEmailDioSaveBtn()));
		tab(rv, 4);
		Ui.now(rv.getAddEventBtn()::doClick);
		Ui.now(() -> rv.getEventDioTagAsTf().setText("Birthday"));
		// The picker is given today's day of the month, so the event is a birthday today, which
		// the statistics pane in ContactListTest looks for.
		Ui.pickDay(rv.getEventDioDateBtn(), LocalDate.now().getDayOfMonth());
		// The date is read as the picker formatted it, before saving, and is returned for the
		// caller's event search.
		String today = rv.getEventDioValueTf().getText();
		assertEquals("Successfully saved !", press(rv.getEventDioSaveBtn()));
		tab(rv, 5);
		Ui.now(rv.getAddAdditionalInfoBtn()::doClick);
		Ui.now(() -> {
			rv.getAddiInfoDioTagAsTf().setText("Budget");
			rv.getAddiInfoDioValueTf().setText("80 lakh");
		});
		assertEquals("Successfully saved !", press(rv.getAddiInfoDioSaveBtn()));
		return today;
	}

	@Test
	void subRecordTabsAddUpdateDeleteRefresh() {
		Contacts.newGroup(cv, "Buyers");
		ContactRecordView rv = Contacts.fillNew(cv, "Buyers", "Ravi Kumar", "4 Hill Road", "9876500001");
		Contacts.save(rv, "No");

		tab(rv, 1); // addresses: the quick address is there, primary
		// The quick address from the basic tab is row 0, flagged Yes in the primary column 6.
		assertEquals("Yes", rv.getAddressTable().getValueAt(0, 6));
		Ui.now(rv.getAddAddressBtn()::doClick);
		Ui.now(() -> {
			rv.getAddressTagAsTf().setText("Office");
			rv.getAddressTf().setText("7 Park Street");
			rv.getCityTf().setText("Mumbai");
		});
		assertEquals("Successfully saved !", press(rv.getSaveAddressBtn()));
		// Row 1 is the new Office address; getUpdateAddressBtn loads it into the form, and
		// getUpdateAddrBtn then stores the edit.
		selectRow(rv.getAddressTable(), 1);
		Ui.now(rv.getUpdateAddressBtn()::doClick);
		assertEquals("7 Park Street", rv.getAddressTf().getText());
		Ui.now(() -> rv.getPinTf().setText("400001"));
		assertEquals("Successfully updated !", press(rv.getUpdateAddrBtn()));
		// Column 5 holds the pin.
		assertEquals("400001", rv.getAddressTable().getValueAt(1, 5));
		refresh(rv.getAddressTable(), rv.getAddrRefPopupMenu(), 2);
		selectRow(rv.getAddressTable(), 1);
		Ui.click(rv.getDeleteAddressBtn());
		assertEquals("Are you sure to delete ?", Ui.answer("Yes"));
		// Deleting an address is checked by waiting for its row to go rather than by reading a
		// message.
		Ui.waitUntil(() -> rv.getAddressTable().getRowCount() == 1, "the address to go");

		tab(rv, 2); // numbers
		// The quick mobile is row 0, with the value in column 2.
		assertEquals("9876500001", rv.getContactTable().getValueAt(0, 2));
		Ui.now(rv.getAddContactBtn()::doClick);
		Ui.now(() -> {
			rv.getContactDioTagAsTf().setText("Office");
			rv.getContactDioValueTf().setText("9876500002");
		});
		assertEquals("Successfully saved !", press(rv.getContactDioSaveBtn()));
		selectRow(rv.getContactTable(), 1);
		Ui.now(rv.getUpdateContactBtn()::doClick);
		Ui.now(() -> rv.getContactDioValueTf().setText("9876500003"));
		assertEquals("Successfully updated !", press(rv.getContactDioUpdateBtn()));
		assertEquals("9876500003", rv.getContactTable().getValueAt(1, 2));
		refresh(rv.getContactTable(), rv.getContactRefPopupMenu(), 2);
		selectRow(rv.getContactTable(), 1);
		Ui.click(rv.getDeleteContactBtn());
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		// Of the two numbers, only the quick mobile is left.
		assertEquals(1, rv.getContactTable().getRowCount());

		tab(rv, 3); // emails and links
		Ui.now(rv.getAddEmailBtn()::doClick);
		Ui.now(() -> {
			rv.getEmailDioUrlType().setSelectedItem("Email");
			rv.getEmailDioTagAsTf().setText("Work");
			rv.getEmailDioValueTf().setText("ravi@example.com");
		});
		assertEquals("Successfully saved !", press(rv.getEmailDioSaveBtn()));
		selectRow(rv.getEmailTable(), 0);
		Ui.now(rv.getUpdateEmailBtn()::doClick);
		assertEquals("Work", rv.getEmailDioTagAsTf().getText());
		Ui.now(() -> {
			rv.getEmailDioUrlType().setSelectedItem("Web URL");
			rv.getEmailDioValueTf().setText("https://ravi.example.com");
		});
		assertEquals("Successfully updated !", press(rv.getEmailDioUpdateBtn()));
		// The update can change the type as well: column 1 now shows Web URL and column 3 the URL.
		assertEquals("Web URL", rv.getEmailTable().getValueAt(0, 1));
		assertEquals("https://ravi.example.com", rv.getEmailTable().getValueAt(0, 3));
		refresh(rv.getEmailTable(), rv.getEmailRefPopupMenu(), 1);
		selectRow(rv.getEmailTable(), 0);
		Ui.click(rv.getDeleteEmailBtn());
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		assertEquals(0, rv.getEmailTable().getRowCount());

		tab(rv, 4); // events, the date from the picker
		Ui.now(rv.getAddEventBtn()::doClick);
		Ui.now(() -> rv.getEventDioTagAsTf().setText("Birthday"));
		Ui.pickDay(rv.getEventDioDateBtn(), LocalDate.now().getDayOfMonth());
		String today = rv.getEventDioValueTf().getText();
		// The picker writes the day without a leading zero, followed by a dash; for example "5-"
		// on the fifth.
		assertTrue(today.startsWith(LocalDate.now().getDayOfMonth() + "-"), today);
		assertEquals("Successfully saved !", press(rv.getEventDioSaveBtn()));
		selectRow(rv.getEventTable(), 0);
		Ui.now(rv.getUpdateEventBtn()::doClick);
		Ui.now(() -> rv.getEventDioTagAsTf().setText("Anniversary"));
		assertEquals("Successfully updated !", press(rv.getEventDioUpdateBtn()));
		assertEquals("Anniversary", rv.getEventTable().getValueAt(0, 1));
		// Changing the tag keeps the picked date.
		assertEquals(today, rv.getEventTable().getValueAt(0, 2));
		refresh(rv.getEventTable(), rv.getEventRefPopupMenu(), 1);
		selectRow(rv.getEventTable(), 0);
		Ui.click(rv.getDeleteEventBtn());
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		assertEquals(0, rv.getEventTable().getRowCount());

		tab(rv, 5); // additional info
		Ui.now(rv.getAddAdditionalInfoBtn()::doClick);
		Ui.now(() -> {
			rv.getAddiInfoDioTagAsTf().setText("Budget");
			rv.getAddiInfoDioValueTf().setText("80 lakh");
		});
		assertEquals("Successfully saved !", press(rv.getAddiInfoDioSaveBtn()));
		selectRow(rv.getAdditionalInfoTable(), 0);
		Ui.now(rv.getUpdateAdditionalInfoBtn()::doClick);
		Ui.now(() -> rv.getAddiInfoDioValueTf().setText("90 lakh"));
		assertEquals("Successfully updated !", press(rv.getAddiInfoDioUpdateBtn()));
		// Column 2 holds the details.
		assertEquals("90 lakh", rv.getAdditionalInfoTable().getValueAt(0, 2));
		refresh(rv.getAdditionalInfoTable(), rv.getAddiRefPopupMenu(), 1);
		selectRow(rv.getAdditionalInfoTable(), 0);
		Ui.click(rv.getDeleteAdditionalInfoBtn());
		Ui.answer("Yes");
		assertEquals("Successfully deleted !", Ui.ok());
		assertEquals(0, rv.getAdditionalInfoTable().getRowCount());
		Contacts.close(rv);
	}

	@Test
	void newContactWithPhotoAndItsErrors() throws Exception {
		for (String group : new String[] { "Owners", "Tenants", "Visitors" }) { // the default groups
			Contacts.deleteGroup(cv, group);
		}
		ContactRecordView rv = Contacts.recordView(cv);
		Ui.click(cv.getNewI());
		Ui.waitUntil(() -> rv.getDio().isShowing(), "record dialog");
		Ui.click(rv.getSaveBtn()); // no group left, no name
		// With every group gone, one save shows three messages in a row, because an empty name
		// fails both the mandatory check and the validity check.
		assertEquals("Group is mandatory", Ui.ok());
		assertEquals("Name is mandatory", Ui.ok());
		assertEquals("Please enter valid name", Ui.ok());
		Contacts.close(rv);

		Contacts.newGroup(cv, "Buyers");
		Contacts.fillNew(cv, "Buyers", "R2-D2", "", "");
		// A name with digits and a hyphen is refused while the dialog stays open, so the same rv
		// then takes a new name.
		assertEquals("Please enter valid name", press(rv.getSaveBtn()));
		Ui.now(() -> rv.getNameField().setText("Ravi Kumar"));
		Ui.click(rv.getBrowseImageBtn());
		Ui.choose("Open", App.png("ravi.png"));
		// Choosing an image enables Remove.
		assertTrue(rv.getRemoveImageBtn().isEnabled());
		Contacts.save(rv, "Yes");
		assertEquals("Ravi Kumar", Contacts.names(cv));
		// length(IMAGE) > 0 counts the contacts stored with a photo.
		assertEquals(1, Guard.count("select count(*) from CONTACTS where length(IMAGE) > 0"));
		Contacts.select(cv, "Ravi Kumar");
		// With a photo, the image label holds an AutoResize component; without one it holds a
		// plain JLabel, as checked at the end of this test.
		assertTrue(cv.getImageLabel().getComponent(0) instanceof com.talrotia.bhardwaj.utility.AutoResize);
		Contacts.fillNew(cv, "Buyers", "Kiran Joshi", "", "");
		Ui.click(rv.getBrowseImageBtn());
		Ui.choose("Open", App.png("kiran.png"));
		Contacts.close(rv); // photo chosen, then Close without saving
		Contacts.newContact(cv, "Buyers", "Meena Rao", "", ""); // no photo chosen
		// The count is still 1: Kiran's photo, chosen and then closed without saving, was not
		// carried over to Meena's new record.
		assertEquals(1, Guard.count("select count(*) from CONTACTS where length(IMAGE) > 0"));
		Contacts.fillNew(cv, "Buyers", "Meena Rao", "", "");
		// A second Meena in the same group is refused.
		assertEquals("Already exists !", press(rv.getSaveBtn()));
		Contacts.close(rv);

		Contacts.fillNew(cv, "Buyers", "Asha Patil", "", "");
		Ui.click(rv.getBrowseImageBtn());
		Ui.choose("Open", App.png("asha.png"));
		Ui.click(rv.getRemoveImageBtn());
		// Removing asks first; after Yes, the Remove button is disabled again and Asha is saved
		// without a photo.
		assertEquals("Warning : Are you sure to delete photo ", Ui.answer("Yes"));
		assertTrue(!rv.getRemoveImageBtn().isEnabled());
		Contacts.save(rv, "Yes");
		assertEquals(1, Guard.count("select count(*) from CONTACTS where length(IMAGE) > 0"));
		Contacts.select(cv, "Asha Patil");
		assertTrue(cv.getImageLabel().getComponent(0) instanceof javax.swing.JLabel);
	}

	@Test
	void updateContactBasics() {
		Contacts.newGroup(cv, "Buyers");
		Contacts.newGroup(cv, "Sellers");
		Contacts.newContact(cv, "Buyers", "Ravi Kumar", "4 Hill Road", "9876500001");
		Ui.now(() -> cv.getTable().clearSelection());
		// With no row selected, the update item only answers with a message.
		Ui.click(cv.getUpdatePopupMenu());
		assertEquals("Select any record for update", Ui.ok());

		Contacts.select(cv, "Ravi Kumar");
		ContactRecordView rv = Contacts.recordView(cv);
		Ui.click(cv.getUpdR());
		Ui.waitUntil(() -> rv.getDio().isShowing(), "record dialog");
		assertEquals("4 Hill Road", rv.getAddressField().getText());
		assertEquals("9876500001", rv.getPhoneNoField().getText());
		Ui.now(() -> {
			rv.getGroupNames().setSelectedItem("Sellers");
			rv.getNameField().setText("Ravi K Sharma");
			rv.getAddressField().setText("9 Lake View");
			rv.getPhoneNoField().setText("9876500009");
			rv.getComment().setText("Wants a 2BHK");
		});
		Ui.click(rv.getUpdateBtn());
		// The message keeps its two double spaces, so contains must match them exactly.
		assertTrue(Ui.ok().contains("Ravi K Sharma  basic details have been successfully updated in  Sellers"));
		Ui.waitUntil(() -> !rv.getDio().isShowing(), "record dialog to close");
		assertEquals("Ravi K Sharma", cv.getTable().getValueAt(0, 1));
		// The address column joins the parts with spaces, and empty parts leave runs of spaces,
		// hence the + in the pattern; Pune is the city that fillNew set.
		assertTrue(((String) cv.getTable().getValueAt(0, 2)).matches("9 Lake View +Pune +"));
		assertEquals("9876500009", cv.getTable().getValueAt(0, 3));
		assertEquals("Wants a 2BHK", cv.getTable().getValueAt(0, 4));
		// Column 6 shows the new group, Sellers.
		assertEquals("Sellers", cv.getTable().getValueAt(0, 6));
	}

	@Test
	void deleteContactsTakesTheirSubRecords() throws Exception {
		Contacts.newGroup(cv, "Buyers");
		Contacts.newContact(cv, "Buyers", "Asha Patil", "1 Main Road", "9876500001");
		Contacts.newContact(cv, "Buyers", "Ravi Kumar", "4 Hill Road", "9876500002");
		ContactRecordView rv = Contacts.fillNew(cv, "Buyers", "Meena Rao", "8 Ring Road", "9876500003");
		Contacts.save(rv, "No");
		tab(rv, 5);
		Ui.now(rv.getAddAdditionalInfoBtn()::doClick);
		Ui.now(() -> {
			rv.getAddiInfoDioTagAsTf().setText("Budget");
			rv.getAddiInfoDioValueTf().setText("80 lakh");
		});
		assertEquals("Successfully saved !", press(rv.getAddiInfoDioSaveBtn()));
		Contacts.close(rv);
		// There is one number row per contact, all from the quick mobiles.
		assertEquals(3, Guard.count("select count(*) from CONTACT_NUMBERS"));

		Contacts.select(cv, "Meena Rao", "Ravi Kumar");
		Ui.click(cv.getDel());
		// The warning names both selected contacts before the delete goes ahead.
		assertTrue(Ui.answer("Yes").startsWith("Warning : if you delete Meena Rao and Ravi Kumar , all related records"));
		assertTrue(Ui.ok().startsWith("Meena Rao and Ravi Kumar "));
		assertEquals("Asha Patil", Contacts.names(cv));
		// Only Asha's number and address remain, and Meena's budget was removed along with her.
		assertEquals(1, Guard.count("select count(*) from CONTACT_NUMBERS"));
		assertEquals(1, Guard.count("select count(*) from CONTACT_ADDRESS"));
		assertEquals(0, Guard.count("select count(*) from CONTACT_ADDITIONAL_INFO"));
	}

	@Test
	void subRecordErrors() {
		Contacts.newGroup(cv, "Buyers");
		ContactRecordView rv = Contacts.fillNew(cv, "Buyers", "Ravi Kumar", "", "");
		Contacts.save(rv, "No");
		tab(rv, 1);
		Ui.now(rv.getAddAddressBtn()::doClick);
		// Each sub-record dialog checks its tag before its value, and checks the value's format
		// last.
		assertEquals("Address name is mandatory", press(rv.getSaveAddressBtn()));
		Ui.now(() -> rv.getAddressTagAsTf().setText("Office"));
		assertEquals("Address is mandatory", press(rv.getSaveAddressBtn()));

		tab(rv, 2);
		Ui.now(rv.getAddContactBtn()::doClick);
		assertEquals("Save as is mandatory", press(rv.getContactDioSaveBtn()));
		Ui.now(() -> rv.getContactDioTagAsTf().setText("Office"));
		assertEquals("Contact No is mandatory", press(rv.getContactDioSaveBtn()));
		Ui.now(() -> rv.getContactDioValueTf().setText("12345"));
		// A five-digit number is refused as not valid.
		assertEquals("Please enter valid contact no", press(rv.getContactDioSaveBtn()));

		tab(rv, 3);
		Ui.now(rv.getAddEmailBtn()::doClick);
		assertEquals("Save as is mandatory", press(rv.getEmailDioSaveBtn()));
		Ui.now(() -> rv.getEmailDioTagAsTf().setText("Work"));
		assertEquals("Value is mandatory", press(rv.getEmailDioSaveBtn()));
		Ui.now(() -> rv.getEmailDioValueTf().setText("ravi.example.com"));
		// Under the type the dialog starts with, ravi.example.com is refused; under Web URL, a
		// value containing spaces is refused too.
		assertEquals("Please enter valid value", press(rv.getEmailDioSaveBtn()));
		Ui.now(() -> {
			rv.getEmailDioUrlType().setSelectedItem("Web URL");
			rv.getEmailDioValueTf().setText("ht tp://bad url");
		});
		assertEquals("Please enter valid value", press(rv.getEmailDioSaveBtn()));

		tab(rv, 4);
		Ui.now(rv.getAddEventBtn()::doClick);
		assertEquals("Event name is mandatory", press(rv.getEventDioSaveBtn()));
		Ui.now(() -> rv.getEventDioTagAsTf().setText("Birthday"));
		assertEquals("Date is mandatory", press(rv.getEventDioSaveBtn()));

		tab(rv, 5);
		Ui.now(rv.getAddAdditionalInfoBtn()::doClick);
		assertEquals("Save as is mandatory", press(rv.getAddiInfoDioSaveBtn()));
		Ui.now(() -> rv.getAddiInfoDioTagAsTf().setText("Budget"));
		assertEquals("Details is mandatory", press(rv.getAddiInfoDioSaveBtn()));
		// only the quick address (city Pune) of the basic tab
		assertEquals("1 0 0 0 0", rv.getAddressTable().getRowCount() + " " + rv.getContactTable().getRowCount() + " "
				+ rv.getEmailTable().getRowCount() + " " + rv.getEventTable().getRowCount() + " "
				+ rv.getAdditionalInfoTable().getRowCount());
		// None of the refused saves added a row: the 1 address is the quick one, and no number row
		// exists because the mobile was left empty.
		Contacts.close(rv);
	}
}
