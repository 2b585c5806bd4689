package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.utility.DbUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.contact.ContactView;
import com.talrotia.bhardwaj.view.contact.ManageGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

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
		Ui.now(() -> {
		});
		return App.signedIn(mail);
	}

	static ContactRecordView recordView(ContactView cv) {
		return Ui.field(cv.getContactController(), "contactRecordView");
	}

	static ManageGroup groupView(ContactView cv) {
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
				sb.append(sb.length() == 0 ? "" : ",").append(cv.getTable().getValueAt(r, 1));
			}
		});
		return sb.toString();
	}

	/** Picks the file in the showing file chooser whose dialog title contains the text. */
	static void choose(String title, File file) {
		JDialog d = Ui.dialog(title);
		JFileChooser fc = Ui.waitFor(() -> Ui.find(d.getContentPane(), JFileChooser.class, c -> true), "file chooser");
		Ui.now(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		Ui.waitUntil(() -> !d.isShowing(), "file chooser to close");
	}

	static File png(String name) throws Exception {
		File f = Files.createTempDirectory("img").resolve(name).toFile();
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(5, 5, 0xff0000);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** The number of rows a query on the program's database counts. */
	static int count(String sql) throws Exception {
		try (Connection c = DbUtility.getConnection(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.getInt(1);
		}
	}
}
