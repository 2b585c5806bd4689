/*
 * Opens the privacy policy twice. First, a "Privacy Policy" mail sent to the product address fills
 * the dialog's text area with its body. Second, the internet-check port is pointed at a port with
 * no listener, and the same button only reports a missing connection. The port property is put
 * back afterwards.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;

import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class PrivacyPolicyTest extends WithMailServer {

	@Test
	void showsThePolicyMailOrAsksForTheConnection() throws Exception {
		App.start();
		// GreenMailUtil.sendTextEmail takes the recipient first, so this mail goes to the product
		// address from the legal one.
		GreenMailUtil.sendTextEmail("product@vendor.example", "legal@vendor.example", "Privacy Policy",
				"Your data stays on your computer.", mail.getSmtp().getServerSetup());
		Ui.click(App.view.getPrivacyPolicyButton());
		JDialog dialog = Ui.dialog("Privacy Policy");
		JTextArea text = Ui.find(dialog.getContentPane(), JTextArea.class, t -> true);
		// Polled rather than read once, since the text can arrive after the dialog is already
		// showing.
		Ui.waitUntil(() -> text.getText().contains("Your data stays on your computer."), "the policy text");
		Ui.now(dialog::dispose);

		String port = System.getProperty("res.internet.check.port");
		// Port 0 lets the system pick a free port; the socket is closed at once, so nothing
		// listens there when the check runs.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("res.internet.check.port", String.valueOf(free.getLocalPort()));
		}
		try {
			Ui.click(App.view.getPrivacyPolicyButton());
			assertEquals("Please check your internet connection", Ui.ok());
		} finally {
			// Restored in finally, so the original port is back even when the assertion fails.
			System.setProperty("res.internet.check.port", port);
		}
	}
}
