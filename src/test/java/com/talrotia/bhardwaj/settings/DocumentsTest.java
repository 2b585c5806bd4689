/*
 * Seeds a property, its two contacts and a sale straight through the service classes. It then
 * walks the UI from the property list to the property's history and the documents of its SOLD row.
 * There it uploads one file alone and two together, previews a text file and an image, and chats
 * about each through AiStandIn. Finally it downloads one document, then all of them, and deletes
 * one. Every step acts on the rows and files left by the step before, so the order is fixed.
 */
package com.talrotia.bhardwaj.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.property.PropertySellDetails;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertySellDetailsServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Documents of a property transaction (propertyAudit), with the chat through the AI server. */
class DocumentsTest extends WithMailServer {

	@AfterEach
	void stopAi() {
		AiStandIn.stop();
	}

	@Test
	void documentsOfASaleUploadPreviewChatDownloadDelete() throws Exception {
		AiStandIn.start();
		InnerPanelView tabs = App.signedIn(mail);
		int seller = App.contact("Seller", "Owners", null);
		int buyer = App.contact("Buyer", "Owners", null);
		String today = AppUtility.getCurrentDateInString();
		// saveLeaseRecord returns the new property's id, which the sale record below takes as its
		// property key.
		int property = new PropertyRecordServiceImpl().saveLeaseRecord(new PropertyRecord.Builder().date(today)
				.address("7 Lake View").location("Baner").city("Pune").pin("411045").price(5000000).areaInSqFt(900)
				.offeredByType(0).furnishingStatus(0).propertyStatus(1).comments("")
				.fkGroupId(PropertyGroupCache.getGroupIdByName("2BHK")).fkContactId(seller).build());
		// The sale record ties buyer, seller and property together; the history below is expected
		// to show it as the SOLD row.
		new PropertySellDetailsServiceImpl().saveRecord(
				new PropertySellDetails(today, buyer, seller, 0, seller, 5000000, 0, property, 1));

		// Property tab, the property's history, its SOLD row, Documents.
		JTable properties = tabs.getPropertyView().getTable();
		Ui.now(() -> tabs.getMainTabs().setSelectedComponent(tabs.getPropertyView()));
		// The test waits for at least one row before selecting row 0.
		Ui.waitUntil(() -> properties.getRowCount() > 0, "the property list");
		Ui.now(() -> properties.setRowSelectionInterval(0, 0));
		Ui.click(tabs.getPropertyView().getPropertyHistoryBtn());
		JDialog audit = Ui.dialog("Property Audit :");
		JTable history = Ui.find(audit.getContentPane(), JTable.class, t -> true);
		// Ui.selectRow picks the history row whose column 2 reads SOLD.
		Ui.selectRow(history, 2, "SOLD");
		Ui.click(Ui.button(audit, "Documents"));
		JDialog docs = Ui.dialog("Manage documents as on - ");
		JTable table = Ui.find(docs.getContentPane(), JTable.class, t -> true);

		Path dir = Files.createTempDirectory("docs");
		File deed = Files.writeString(dir.resolve("deed.txt"), "Sale deed for 7 Lake View").toFile();
		File receipt = Files.writeString(dir.resolve("receipt.txt"), "Paid in full").toFile();
		File photo = dir.resolve("photo.png").toFile();
		// A 30 by 20 PNG gives an image document beside the two text files, so both the text and
		// the image preview are exercised.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", photo);

		Ui.click(Ui.button(docs, "Upload"));
		JDialog upload = Ui.dialog("Choose document");
		Ui.click(Ui.button(upload, "Browse"));
		Ui.choose(deed);
		// Save is usable only once a file has been chosen, so the test waits for it to become
		// enabled.
		Ui.waitUntil(() -> Ui.button(upload, "Save").isEnabled(), "Save to be enabled");
		Ui.click(Ui.button(upload, "Save"));
		assertEquals("Successfully saved !", Ui.ok());
		Ui.click(Ui.button(docs, "Upload multiple files"));
		Ui.choose(receipt, photo);
		assertEquals("Successfully saved !", Ui.ok());
		assertEquals(3, table.getRowCount());
		// The names are compared as a set, so the order of the rows is not relied on.
		assertEquals(java.util.Set.of("deed.txt", "receipt.txt", "photo.png"), java.util.Set.of(table.getValueAt(0, 2),
				table.getValueAt(1, 2), table.getValueAt(2, 2)));

		// Preview and chat: a text document is sent as text, an image as an attachment.
		JTextPane chat = Ui.find(docs.getContentPane(), JTextPane.class, t -> true);
		Ui.selectRow(table, 2, "deed.txt");
		assertEquals("Sale deed for 7 Lake View",
				Ui.find(docs.getContentPane(), JTextArea.class, t -> true).getText());
		ask(docs, chat, "Who signed", "AI: You sent 11 words");
		Ui.selectRow(table, 2, "photo.png");
		// && binds tighter than ||, so this matches a label with an icon and either null or empty
		// text, which is the image preview.
		assertTrue(Ui.find(docs.getContentPane(), JLabel.class, l -> l.getIcon() != null && l.getText() == null
				|| l.getIcon() != null && l.getText().isEmpty()) != null);
		// The expected answer counts one attached image rather than words.
		ask(docs, chat, "What is shown", "1 image(s) attached");

		// Download one, download all, delete.
		Ui.selectRow(table, 2, "deed.txt");
		Ui.click(Ui.button(docs, "Download"));
		File copy = dir.resolve("copy.txt").toFile();
		Ui.choose(copy);
		assertEquals("Successfully downloaded !", Ui.ok());
		assertEquals("Sale deed for 7 Lake View", Files.readString(copy.toPath()));
		// Download All writes into a new empty folder and reports a count of 3, one for each
		// uploaded file.
		Path all = Files.createDirectory(dir.resolve("all"));
		Ui.click(Ui.button(docs, "Download All"));
		Ui.choose(all.toFile());
		assertEquals("3 documents downloaded to " + all, Ui.ok());
		assertTrue(Files.exists(all.resolve("photo.png")) && Files.exists(all.resolve("receipt.txt")));
		// Delete acts on the selected deed.txt row and needs a Yes to the confirmation, leaving 2
		// rows.
		Ui.click(Ui.button(docs, "Delete"));
		assertEquals("Are you sure to delete ?", Ui.answer("Yes"));
		assertEquals("Successfully deleted !", Ui.ok());
		assertEquals(2, table.getRowCount());
		Ui.now(docs::dispose);
		Ui.now(audit::dispose);
	}

	/**
	 * Fills the first text field found and clicks the button whose icon is send.png, then waits
	 * for the answer. Unlike the assistant test, it does not check the echoed question.
	 */
	private static void ask(JDialog docs, JTextPane chat, String question, String answer) {
		Container pane = docs.getContentPane();
		Ui.now(() -> {
			Ui.find(pane, JTextField.class, t -> true).setText(question);
			Ui.find(pane, AbstractButton.class, b -> b.getIcon() != null && b.getIcon().toString().endsWith("send.png")).doClick();
		});
		Ui.waitUntil(() -> chat.getText().contains(answer), "the answer: " + answer);
	}
}
