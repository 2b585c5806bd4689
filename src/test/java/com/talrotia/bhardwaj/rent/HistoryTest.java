/*
 * Drives one property through a lease and a sale, then checks the Property Audit dialog that
 * reports on them. Lease fills and saves the lease through the rent dialog. The payment, deposit,
 * termination and sale records go straight into the services, keyed by the lease id read back from
 * the reopened dialog. The audit table, its HTML detail pane, the owner preview text and the
 * document upload are then checked in turn, with every Swing read wrapped in Ui.now.
 */
package com.talrotia.bhardwaj.rent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.PaymentTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertySellDetails;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.model.property.PropertyTerminationDetails;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyOnRentServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertySellDetailsServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.property.PropertyOnRent;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class HistoryTest extends WithMailServer {

	@Test
	void historyShowsTheLeaseAndTheSale() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_RENT_AND_SELL);
		// This first openRent only brings up the empty rent dialog so that fillAndSave has one to
		// fill; its return value is not needed.
		lease.openRent();
		LocalDate start = LocalDate.now().minusMonths(2).withDayOfMonth(7);
		lease.fillAndSave(start, 11, 0, 0);
		// Reopening after the save shows the stored lease, whose id ties the payment, deposit and
		// termination records below to it.
		PropertyOnRent rent = lease.openRent();
		int leaseId = rent.getPropOnRentId();
		Ui.now(() -> rent.getCloseBtn().doClick());
		PropertyOnRentServiceImpl rents = new PropertyOnRentServiceImpl();
		String day = AppUtility.convertDatetoString(start);
		rents.savePaymentDetails(new PaymentTrackerDetails(day, "JANUARY 2026", 4, "UPI-4411", 15000, 0, leaseId, null, null, "first month", start));
		// The last argument is "Tenant" here, while the refund inside the termination uses
		// "Owner", the tag RentTest loads refunds by, so the two deposits stay apart.
		rents.saveDepositDetails(new DepositTrackerDetails(day, 0, "", 60000, 0, leaseId, "full deposit", null, "Tenant"));
		// The termination moves the property to FOR_RENT_AND_SELL and carries a 55000 refund with
		// reference NEFT-881, the same shape the termination dialog saves in RentTest.
		rents.terminateRecord(new PropertyTerminationDetails("Tenant moved to Mumbai", leaseId, rent.getPropertyId(), "FOR_RENT_AND_SELL",
				AppUtility.getCurrentDateInString(), new DepositTrackerDetails(AppUtility.getCurrentDateInString(), 2, "NEFT-881", 55000, 0,
						leaseId, "", null, "Owner")));
		ContactServiceImpl contacts = new ContactServiceImpl();
		// Buyer and owner ids are looked up by contact group and name, matching the contacts
		// Lease.start created; the sale price is 4400000.
		new PropertySellDetailsServiceImpl().saveRecord(new PropertySellDetails(AppUtility.getCurrentDateInString(),
				contacts.fetchContactId("Visitors", "Arjun Mehta"), contacts.fetchContactId("Owners", "Ravi Kumar"), 0, 0,
				4400000, 44000, rent.getPropertyId(), PropertyStatus.FOR_RENT.ordinal()));

		JDialog audit = lease.open(lease.list.getPropertyHistoryBtn(), "Property Audit");
		// The audit dialog holds one table and one editor pane, so a predicate that accepts
		// anything finds each of them.
		JTable table = Ui.find(audit.getContentPane(), JTable.class, t -> true);
		JEditorPane details = Ui.find(audit.getContentPane(), JEditorPane.class, p -> true);
		var share = Ui.button(audit, "Share with owner");
		var documents = Ui.button(audit, "Documents");
		Ui.now(() -> {
			// Rows are checked by position: row 0 is the current FOR RENT status, row 1 is the
			// sale and row 3 is the lease.
			assertEquals(5, table.getRowCount());
			assertEquals("FOR RENT", table.getValueAt(0, 2));
			assertEquals("SOLD", table.getValueAt(1, 2));
			assertEquals("ON RENT", table.getValueAt(3, 2));
			// Before any row is picked, the pane shows the text for row 0; stripping the tags and
			// collapsing whitespace leaves only the plain sentence to compare.
			assertEquals("Property was available for rent", details.getText().replaceAll("(?s)<[^>]*>|\\s+", " ").trim());
			assertFalse(documents.isVisible());
			table.setRowSelectionInterval(3, 3);
			String html = details.getText();
			// Selecting the lease row fills the pane within the same Ui.now. The owner's number
			// appears as a wa.me link, next to the tenant, the agent, the payment, the deposit and
			// the termination details.
			assertTrue(html.contains("Meena Shah") && html.contains("https://wa.me/919800000001") && html.contains("Kiran Agent") && html.contains("UPI-4411")
					&& html.contains("full deposit")
					&& html.contains("Tenant moved to Mumbai") && html.contains("NEFT-881"), html);
			assertTrue(share.isEnabled());
			assertTrue(documents.isVisible());
		});
		// Share opens a modal Preview dialog, so it is pressed through Ui.click and the dialog is
		// then found with Ui.dialog.
		Ui.click(share);
		JDialog preview = Ui.dialog("Preview");
		JTextArea message = Ui.find(preview.getContentPane(), JTextArea.class, t -> true);
		Ui.now(() -> {
			String text = message.getText();
			assertTrue(text.startsWith("Dear Ravi Kumar,"), text);
			// Amounts use Indian digit grouping with the rupee sign, and each payment line shows
			// its mode, its reference and its amount.
			assertTrue(text.contains("*Tenant Name:* Meena Shah") && text.contains("*Deposit:* ₹60,000")
					&& text.contains("*Amount Details* : UPI - UPI-4411 - ₹15,000")
					&& text.contains("*Amount Details* : BANK_TRANSFER - NEFT-881 - ₹55,000"), text);
		});
		// Under Xvfb no browser opens: openWebPage says so once the wa.me link is built from the text.
		Ui.click(Ui.button(preview, "Share on whatsApp"));
		assertTrue(Ui.ok().contains("BROWSE"));
		Ui.now(preview::dispose);

		Ui.now(() -> {
			table.setRowSelectionInterval(1, 1);
			String html = details.getText();
			// On the sale row the price 4400000 shows as 44,00,000 with the buyer's name, and
			// sharing with the owner is turned off.
			assertTrue(html.contains("Arjun Mehta") && html.contains("44,00,000"), html);
			assertFalse(share.isEnabled());
		});
		Ui.click(documents);
		JDialog docs = Ui.dialog("Manage documents as on");
		File saleDeed = Files.writeString(Files.createTempFile("sale-deed", ".txt"), "Sale deed of Flat 4").toFile();
		Ui.click(Ui.button(docs, "Upload multiple files"));
		Ui.choose(saleDeed);
		// This dismisses the message shown after the upload; its text is not checked.
		Ui.ok();
		Ui.now(() -> {
			JTable files = Ui.find(docs.getContentPane(), JTable.class, t -> true);
			// The one uploaded file gives exactly one row in the documents table.
			assertEquals(1, files.getRowCount());
			docs.dispose();
			audit.dispose();
		});
	}
}
