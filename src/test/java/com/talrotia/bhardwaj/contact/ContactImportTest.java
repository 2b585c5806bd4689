/*
 * Checks the CSV import of the Contact Management tab from start to finish. Each test writes CSV
 * text into its own temporary directory through csv and feeds the file to the Import dialog
 * through importFile. It then reads the message dialogs, the result label, the contact table and
 * database counts. importFile opens the dialog itself with the Import button, picks the group and
 * only then chooses the file, and the import's messages follow that choice.
 */
package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.view.contact.ContactView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The CSV import of contacts into a group. */
class ContactImportTest extends OnContactTab {

	/**
	 * Set again before every test by newDirectory, so the CSV files of one test never meet those
	 * of another.
	 */
	Path dir;

	@BeforeEach
	void newDirectory() throws Exception {
		dir = Files.createTempDirectory("csv");
	}

	/** Imports the lines as a CSV file into the group through the Import dialog. */
	static void importFile(ContactView cv, String group, File file) {
		Ui.click(cv.getImportBtn());
		Ui.waitUntil(() -> cv.getImportDio().isShowing(), "import dialog");
		// The group has to be chosen before the file, because choosing the file is the last step
		// and the callers read the import's messages right after it.
		Ui.now(() -> cv.getImportGroupCb().setSelectedItem(group));
		Ui.click(cv.getImportRecordBtn());
		Ui.choose("Select contact file", file);
	}

	/**
	 * Files.writeString creates or overwrites the named file in dir and returns its path, which is
	 * handed back as a File for the chooser.
	 */
	File csv(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toFile();
	}

	@Test
	void templateThenImportSkippingDuplicates() throws Exception {
		Contacts.newContact(cv, "Owners", "Asha Patil", "1 Main Road", "9876500001");
		Ui.click(cv.getImportBtn());
		Ui.waitUntil(() -> cv.getImportDio().isShowing(), "import dialog");
		Ui.click(cv.getDownloadTemplate());
		// Saving as "template" produces template.csv, so the dialog adds the extension; the saved
		// file holds only the header line the import expects.
		Ui.choose("Save import contacts template", dir.resolve("template").toFile());
		assertEquals("Download template successfully!", Ui.ok());
		String template = Files.readString(dir.resolve("template.csv"));
		assertEquals("Name,Address,Area,City,Pin,Mobile", template.trim());

		// Asha is already stored, Ravi appears twice, one line is blank and Meena has only a name.
		// The blank line is skipped and both duplicates are named, so the 2 imported contacts are
		// the first Ravi line and Meena.
		File file = csv("owners.csv", template + """
				Asha Patil,2 New Road,,Pune,,9876500009
				Ravi Kumar,4 Hill Road,Kothrud,Pune,411038,9876500002

				Meena Rao,,,,,
				Ravi Kumar,5 Other Road,,Pune,,9876500003
				""");
		importFile(cv, "Owners", file);
		assertEquals("Duplicate names found: Asha Patil, Ravi Kumar", Ui.ok());
		Ui.waitUntil(() -> "2 records Imported successfully!".equals(cv.getImportInfoLabel().getText()), "import result");
		Ui.now(() -> cv.getGroupList().setSelectedItem("Owners"));
		assertEquals("Asha Patil,Meena Rao,Ravi Kumar", Contacts.names(cv));
		// Ravi's address parts are joined with single spaces and Meena's missing mobile stays
		// empty, while Asha keeps her stored 1 Main Road rather than the CSV's 2 New Road.
		assertEquals("4 Hill Road Kothrud Pune 411038", cv.getTable().getValueAt(2, 2));
		assertEquals("9876500002", cv.getTable().getValueAt(2, 3));
		assertEquals("", cv.getTable().getValueAt(1, 3));
		assertEquals("1 Main Road", cv.getTable().getValueAt(0, 7));

		importFile(cv, "Owners", file); // every name is there now
		// All four named lines are duplicates now, with Ravi listed twice, and because nothing is
		// left to add the count stays at 3.
		assertEquals("Duplicate names found: Asha Patil, Ravi Kumar, Meena Rao, Ravi Kumar", Ui.ok());
		assertEquals("No unique record found !", Ui.ok());
		assertEquals(3, Guard.count("select count(*) from CONTACTS"));
	}

	@Test
	void importErrors() throws Exception {
		// None of the three bad files adds a row, not even the data line under the wrong header,
		// as the final count of 0 shows.
		importFile(cv, "Owners", csv("empty.csv", ""));
		assertEquals("The CSV file is empty.", Ui.ok());
		importFile(cv, "Owners", csv("short.csv", "Name,Mobile\nRavi Kumar,9876500002\n"));
		assertEquals("Invalid template.", Ui.ok());
		importFile(cv, "Owners", csv("wrong.csv", "Name,Address,Area,Town,Pin,Mobile\nRavi Kumar,,,,,\n"));
		assertEquals("Invalid header: Town. Expected: City", Ui.ok());
		assertEquals(0, Guard.count("select count(*) from CONTACTS"));
	}

	@Test
	void nameTypedWithASpaceIsStillADuplicate() throws Exception {
		Contacts.newContact(cv, "Owners", "Asha Patil ", "", ""); // typed with a trailing space
		importFile(cv, "Owners", csv("owners.csv", """
				Name,Address,Area,City,Pin,Mobile
				Asha Patil ,2 New Road,,Pune,,9876500009
				Ravi Kumar,4 Hill Road,Kothrud,Pune,411038,9876500002
				"""));
		// Both the stored name and the CSV name end in a space, and the message shows the name
		// without it; only Ravi is added, which makes 2 contacts.
		assertEquals("Duplicate names found: Asha Patil", Ui.ok());
		Ui.waitUntil(() -> "1 records Imported successfully!".equals(cv.getImportInfoLabel().getText()), "import result");
		assertEquals(2, Guard.count("select count(*) from CONTACTS"));
	}
}
