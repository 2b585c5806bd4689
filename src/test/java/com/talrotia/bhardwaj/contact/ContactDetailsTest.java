/*
 * Builds the contact "Ravi Kumar" with a photo, adds link, event and info rows through
 * ContactRecordTest.addLinkEventInfo, and then opens the contact's details dialog. The test
 * reaches the dialog's controller through the Share button and checks the HTML details (map,
 * WhatsApp and mail links), the plain-text share message and the list of numbers. It then checks
 * the enlarged photo and saving it as a PNG.
 */
package com.talrotia.bhardwaj.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.controller.common.ContactDetailsController;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.view.common.ContactDetailsView;
import com.talrotia.bhardwaj.view.contact.ContactRecordView;
import com.talrotia.bhardwaj.view.contact.ContactView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** The details of a contact, its photo, and the WhatsApp text built from them. */
class ContactDetailsTest extends WithMailServer {

	@Test
	void detailsPhotoAndWhatsAppText() throws Exception {
		ContactView cv = Contacts.open(mail);
		ContactRecordView rv = Contacts.fillNew(cv, "Owners", "Ravi Kumar", "4 Hill Road", "9876500001");
		Ui.click(rv.getBrowseImageBtn());
		// The image chooser gets a PNG made by App.png.
		Ui.choose("Open", App.png("ravi.png"));
		Contacts.save(rv, "No");
		// The returned text is today's date as the details show it, used below for the Birthday
		// event.
		String today = ContactRecordTest.addLinkEventInfo(rv);
		Contacts.close(rv);

		Contacts.select(cv, "Ravi Kumar");
		Ui.click(cv.getViewBtn());
		JDialog dio = Ui.dialog("Details :Ravi Kumar - Owners");
		var share = Ui.button(dio, "Share");
		// The first action listener on Share is the ContactDetailsController, which gives access
		// to its view and message.
		ContactDetailsController controller = (ContactDetailsController) share.getActionListeners()[0];
		ContactDetailsView view = controller.getView();
		// Runs of whitespace become one space, so the checks do not depend on how the HTML is laid
		// out.
		String html = view.getContent().getText().replaceAll("\\s+", " ");
		assertTrue(html.contains("Name: Ravi Kumar"), html);
		// The map query is the home address, two spaces and "Pune ", with every space URL-encoded
		// as %20.
		assertTrue(html.contains("<a href=\"https://www.google.com/maps/search/?api=1&query=4%20Hill%20Road%20%20Pune%20\">"), html);
		assertTrue(html.contains("<a href=\"https://wa.me/9876500001\">9876500001</a>"), html);
		assertTrue(html.contains("Work - Email") && html.contains("<a href=\"mailto:ravi@example.com\">"), html);
		assertTrue(html.contains("Birthday </h3> <p> " + today), html);
		assertTrue(html.contains("Budget </h3> <p> 80 lakh"), html);
		assertEquals("", view.getPropertyCountLabel().getText()); // no property yet
		assertTrue(view.getMessageToolBar().isVisible());

		// Share sends this text to https://wa.me/?phone=&text=..., Send the typed text to the first number
		assertEquals("*Name:* Ravi Kumar\n\n*Address:* \nHome - 4 Hill Road  Pune \n\n*Contacts:* \nMobile - 9876500001"
				+ "\n\n*Links:* \nWork - ravi@example.com\n\n*Events:* \nBirthday - " + today
				+ "\n\n*Additional Info:* \nBudget - 80 lakh", controller.getMessage());
		// Only the mobile number is held for sending.
		assertEquals(List.of("9876500001"), Ui.field(controller, "contactNumbers"));

		Ui.click(view.getShowImage());
		Ui.waitUntil(() -> view.getPicDio().isShowing(), "enlarged photo");
		assertTrue(view.getPicPanel().getComponent(0) instanceof AutoResize);
		File dir = Files.createTempDirectory("photo").toFile();
		Ui.click(view.getSaveImageDio());
		// Saved under the name "ravi" with no extension; the file is then read as ravi.png, so the
		// extension is added on save.
		Ui.choose("Save", new File(dir, "ravi"));
		assertEquals("Image saved successfully!", Ui.ok());
		BufferedImage saved = ImageIO.read(new File(dir, "ravi.png"));
		// The saved image must be 40 pixels wide.
		assertEquals(40, saved.getWidth());
		Ui.now(view.getClosePicDio()::doClick);
		Ui.now(dio::dispose);
	}
}
