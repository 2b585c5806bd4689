/*
 * Signs in over a fresh sign-up with different passwords and key tables. An empty password and a
 * wrong one are refused. With only a few key rows left, a warning of expiry in 3 days comes up
 * before the main tabs. With none left, sign-in leads to the renewal card. A password changed
 * through the service, with no new keys written, yields only reports that the subscription is not
 * valid.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.service.LoginServiceImpl;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.RenewalView;
import com.talrotia.bhardwaj.view.SignInView;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class SignInTest extends WithMailServer {

	/**
	 * Fills the user name and password, then clicks Sign in. It returns the click's future, so a
	 * caller can hand it to Guard.errorReports.
	 */
	private static CompletableFuture<Void> signIn(String password) {
		SignInView signIn = Ui.field(App.view, "signInView");
		Ui.now(() -> {
			signIn.getUserNameField().setText(App.USER);
			signIn.getPasswordField().setText(password);
		});
		return Ui.click(signIn.getSignInButton());
	}

	/** Keys are only taken away here (days passing), never written: the validity shrinks. */
	@Test
	void signInRefusesWrongPasswordsAndOffersRenewalNearTheEnd() throws Exception {
		App.start();
		App.signUp(mail);
		signIn("");
		assertEquals("Password is mandatory", Ui.ok());
		signIn("wrong1");
		assertEquals("Wrong password", Ui.ok());

		// Deletes every key row whose id is more than three above the smallest, so only ids MIN to
		// MIN+3 can stay.
		Guard.sql("DELETE FROM KEY_DETAILS WHERE KEY_ID > (SELECT MIN(KEY_ID) + 3 FROM KEY_DETAILS)");
		// Reopened so that sign-in reads the trimmed key table.
		App.open();
		signIn(App.PASSWORD);
		// Answering No to the expiry prompt lets sign-in go on to the main tabs.
		assertTrue(Ui.answer("No").contains("expire in 3 days"));
		Ui.waitFor(() -> Ui.find(LoginView.getInnerPanel(), InnerPanelView.class, InnerPanelView::isShowing), "the main tabs");

		Guard.sql("DELETE FROM KEY_DETAILS");
		App.open();
		signIn(App.PASSWORD);
		RenewalView renewal = Ui.field(App.view, "renewalView");
		Ui.waitUntil(() -> renewal.getBasePanel().isShowing(), "the renewal card");
	}

	/** Licence check: after a password change with no new keys, today's key does not match the password. */
	@Test
	void keysThatDoNotMatchThePasswordLoadNoList() throws Exception {
		App.start();
		App.signUp(mail);
		// Changes the password directly through LoginServiceImpl, so the stored keys were made for
		// the old password.
		new LoginServiceImpl().changePassword("other1");
		List<String> reports = Guard.errorReports(signIn("other1"));
		// The message supplier prints the collected reports if any of them lacks the expected
		// text.
		assertTrue(reports.stream().allMatch(r -> r.contains("Your subscription is not valid")), reports::toString);
	}
}
