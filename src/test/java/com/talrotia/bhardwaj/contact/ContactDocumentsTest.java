/*
 * Tests one contact's documents from end to end. A second contact is created so the count can show
 * which contact the document is tied to. A text file is uploaded, and the table and
 * CONTACT_DOCUMENTS row for Ravi Kumar are checked. The file is downloaded again and compared as
 * text. It is then deleted after a confirmation, leaving no table rows and no stored documents.
 */
package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.controller.common.ManageDocumentsController;
import com.talrotia.bhardwaj.view.common.ManageDocuments;
import com.talrotia.bhardwaj.view.contact.ContactView;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** A contact's documents, uploaded, listed, downloaded and deleted. */
class ContactDocumentsTest extends WithMailServer {

	@Test
	void uploadListDownloadDelete() throws Exception {
		ContactView cv = Contacts.open(mail);
		Contacts.newContact(cv, "Owners", "Ravi Kumar", "4 Hill Road", "9876500001");
		Contacts.newContact(cv, "Owners", "Asha Patil", "1 Main Road", "9876500002");
		Contacts.select(cv, "Ravi Kumar");
		Ui.click(cv.getManageDocumentBtn());
		JDialog dio = Ui.dialog("Manage documents for - Ravi Kumar");
		var upload = Ui.button(dio, "Upload");
		// The dialog's view is read from the "view" field of the controller behind Upload.
		ManageDocuments view = Ui.field((ManageDocumentsController) upload.getActionListeners()[0], "view");

		Path dir = Files.createTempDirectory("docs");
		Path deed = Files.writeString(dir.resolve("deed.txt"), "Sale deed of flat 4B");
		Ui.click(upload);
		Ui.waitUntil(() -> view.getUploadDio().isShowing(), "upload dialog");
		Ui.click(view.getBrowseBtn());
		Ui.choose("Open", deed.toFile());
		Ui.click(view.getSaveBtn());
		assertEquals("Successfully saved !", Ui.ok());
		assertEquals(1, view.getTable().getRowCount());
		// Column 2 of the table holds the file name.
		assertEquals("deed.txt", view.getTable().getValueAt(0, 2));
		// Counts only rows tied to Ravi Kumar, so a document saved under Asha Patil would not
		// pass.
		assertEquals(1, Guard.count("select count(*) from CONTACT_DOCUMENTS where FK_CONTACT_ID ="
				+ " (select CONTACT_ID from CONTACTS where NAME = 'Ravi Kumar')"));

		Ui.now(() -> view.getTable().setRowSelectionInterval(0, 0));
		// Selecting the row fills the name label that the download uses.
		assertEquals("deed.txt", view.getImageName().getText());
		Ui.click(view.getSaveDocument());
		Ui.choose("Save", dir.resolve("copy.txt").toFile());
		assertEquals("Successfully downloaded !", Ui.ok());
		assertEquals("Sale deed of flat 4B", Files.readString(dir.resolve("copy.txt")));

		Ui.click(view.getRemoveDocumentBtn());
		// Ui.answer returns the confirmation text after answering Yes.
		assertEquals("Are you sure to delete ?", Ui.answer("Yes"));
		assertEquals("Successfully deleted !", Ui.ok());
		assertEquals(0, view.getTable().getRowCount());
		// Counts every contact's documents, so no row of any contact is left.
		assertEquals(0, Guard.count("select count(*) from CONTACT_DOCUMENTS"));
		Ui.now(dio::dispose);
	}
}
