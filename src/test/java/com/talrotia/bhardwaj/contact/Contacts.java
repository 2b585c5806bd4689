package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.contact.ContactView;
import com.talrotia.bhardwaj.view.contact.ManageGroup;

/** Steps of the Contact Management tab shared by the contact tests. */
final class Contacts {

	private Contacts() {
	}

	/** A new user, signed in, on the Contact Management tab. */
	static ContactView open(GreenMailExtension mail) throws Exception {
		InnerPanelView tabs = signedIn(mail);
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(tabs.getMainTabs().indexOfTab("Contact Management")));
		return tabs.getContactView();
	}

	/** Signs in on a new database once the last test's clicks have run to their end on the old one. */
	static InnerPanelView signedIn(GreenMailExtension mail) throws Exception {
		// An empty task waits behind the last test's queued UI events before the new database is
		// signed in.
		Ui.now(() -> {
		});
		return App.signedIn(mail);
	}

	static ContactRecordView recordView(ContactView cv) {
		// Reads the controller's field by this name. A different field name breaks every test that
		// opens the record dialog.
		return Ui.field(cv.getContactController(), "contactRecordView");
	}

	static ManageGroup groupView(ContactView cv) {
		// Reads the controller's field by this name, as recordView does.
		return Ui.field(cv.getContactController(), "manageGroupView");
	}

	static void newGroup(ContactView cv, String name) {
		ManageGroup mg = groupView(cv);
		Ui.click(cv.getNewG());
		Ui.waitUntil(() -> mg.getDio().isShowing(), "group dialog");
		Ui.now(() -> mg.getGroupNameField().setText(name));
		Ui.click(mg.getSaveBtn());
		assertEquals("Successfully saved !", Ui.ok());
		Ui.waitUntil(() -> !mg.getDio().isShowing(), "group dialog to close");
	}

	static void deleteGroup(ContactView cv, String name) {
		Ui.now(() -> cv.getGroupList().setSelectedItem(name));
		Ui.click(cv.getDelG());
		assertEquals("Are you sure to delete group " + name, Ui.answer("Yes"));
		assertEquals(name + " group deleted successfully", Ui.ok());
	}

	/** Opens New Record and fills group, name, quick address and mobile. */
	static ContactRecordView fillNew(ContactView cv, String group, String name, String address, String mobile) {
		ContactRecordView rv = recordView(cv);
		// Every contact gets city Pune, which the address column assertions rely on.
		Ui.click(cv.getNewI());
		Ui.waitUntil(() -> rv.getDio().isShowing(), "record dialog");
		Ui.now(() -> {
			rv.getGroupNames().setSelectedItem(group);
			rv.getNameField().setText(name);
			rv.getAddressField().setText(address);
			rv.getCityField().setText("Pune");
			rv.getPhoneNoField().setText(mobile);
		});
		return rv;
	}

	/** Saves; "Yes" closes the dialog, "No" keeps it open with the sub-record tabs. */
	static void save(ContactRecordView rv, String answer) {
		Ui.click(rv.getSaveBtn());
		// The answer text picks the button in the question dialog.
		assertTrue(Ui.answer(answer).contains("basic details have been successfully saved"));
		if ("Yes".equals(answer)) {
			Ui.waitUntil(() -> !rv.getDio().isShowing(), "record dialog to close");
		}
	}

	static void newContact(ContactView cv, String group, String name, String address, String mobile) {
		save(fillNew(cv, group, name, address, mobile), "Yes");
	}

	static void close(ContactRecordView rv) {
		Ui.now(() -> rv.getCancelBtn().doClick());
		Ui.waitUntil(() -> !rv.getDio().isShowing(), "record dialog to close");
	}

	/** Selects the table row of the contact. */
	static void select(ContactView cv, String... names) {
		Ui.now(() -> {
			// Clearing first leaves only the named rows selected. A name on several rows selects
			// them all, and a name not listed selects nothing.
			cv.getTable().clearSelection();
			for (String name : names) {
				for (int r = 0; r < cv.getTable().getRowCount(); r++) {
					if (name.equals(cv.getTable().getValueAt(r, 1))) {
						cv.getTable().addRowSelectionInterval(r, r);
					}
				}
			}
		});
	}

	/** The names the table shows, in order. */
	static String names(ContactView cv) {
		StringBuilder sb = new StringBuilder();
		Ui.now(() -> {
			for (int r = 0; r < cv.getTable().getRowCount(); r++) {
				// Column 1 holds the name. Names are joined by commas without spaces, and an empty
				// table gives "".
				sb.append(sb.length() == 0 ? "" : ",").append(cv.getTable().getValueAt(r, 1));
			}
		});
		return sb.toString();
	}
}
