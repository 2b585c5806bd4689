/*
 * Walks a signed-in user through renewal. Choosing 3 months and then 1 month updates the amount
 * and next-date labels. Pay shows a QR code and mails a JSON request carrying a transaction id to
 * the product address. When the countdown ends, an approval from an unrelated sender leaves the
 * user on the Validate button. An approval from the billing address makes Validate report success
 * inside Guard.exits and sets the cached validity to the days up to the new date.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.RenewalView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.CompletableFuture;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

class RenewalTest extends WithMailServer {

	/**
	 * The address renewal requests are mailed to, and the recipient of the approval mails sent
	 * below.
	 */
	private static final String PRODUCT = "product@vendor.example";

	@Test
	void payMailsTheRequestAndOnlyTheBillingApprovalRenews() throws Exception {
		App.signedIn(mail);
		Ui.now(() -> App.view.getRenewalButton().doClick());
		RenewalView renewal = Ui.field(App.view, "renewalView");
		Ui.waitUntil(() -> renewal.getBasePanel().isShowing(), "the renewal card");
		assertFalse(renewal.getValidatePayButton().isVisible());

		Ui.now(() -> renewal.getNoOfMonths().setSelectedItem(3));
		// Three months at 825 each is 2475, and 123 is taken off, giving 2352.
		assertEquals("Amount : 2475 - 123 = \u20B92,352", renewal.getTotalAmountLabel().getText());
		// One month (fewer days of keys to write) is what is paid for here.
		Ui.now(() -> renewal.getNoOfMonths().setSelectedItem(1));
		assertEquals("Amount : \u20B9825", renewal.getTotalAmountLabel().getText());
		// Days are added before the month, and the app's label must agree. From 25 January in a
		// non-leap year that gives 3 March; the other order would give 6 March.
		LocalDate next = LocalDate.now().plusDays(9).plusMonths(1);
		assertEquals("Next effective date : " + AppUtility.convertDatetoString(next), renewal.getNextEffectiveDateLabel().getText());

		Ui.now(() -> renewal.getPayButton().doClick());
		assertNotNull(renewal.getQrCodeLabel().getIcon());
		mail.waitForIncomingEmail(2);
		MimeMessage[] inbox = mail.getReceivedMessagesForDomain(PRODUCT);
		// The newest message to the product address is taken as the renewal request just sent by
		// Pay.
		MimeMessage request = inbox[inbox.length - 1];
		assertEquals("Request for renewal by " + App.EMAIL, request.getSubject());
		String tx = new ObjectMapper().readTree(GreenMailUtil.getBody(request)).get("transactionId").asText();

		// An approval from any other sender does not count; the countdown ends with the transaction id.
		GreenMailUtil.sendTextEmail(PRODUCT, "someone@example.com", "Approved " + tx, "ok", mail.getSmtp().getServerSetup());
		Ui.now(() -> {
			// Setting the countdown to 0:01 makes it run out almost at once instead of after the
			// full wait.
			renewal.setMinutes(0);
			renewal.setSeconds(1);
		});
		assertTrue(Ui.ok().contains("Transaction id " + tx));
		// When the countdown ends, Validate takes the place of Pay.
		assertTrue(renewal.getValidatePayButton().isVisible());
		assertFalse(renewal.getPayButton().isVisible());

		GreenMailUtil.sendTextEmail(PRODUCT, "billing@vendor.example", "Approved " + tx, "ok", mail.getSmtp().getServerSetup());
		Guard.exits(() -> {
			CompletableFuture<Void> click = Ui.click(renewal.getValidatePayButton());
			assertTrue(Ui.ok().startsWith("Success!"));
			Guard.assertExited(click);
		});
		// The validity cached after renewal is the count of days from today to the expected next
		// date.
		assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), next), UserCache.getValidity());
		// Lets tasks started by the renewal finish before the test ends.
		Guard.awaitBackgroundTasks();
	}
}
