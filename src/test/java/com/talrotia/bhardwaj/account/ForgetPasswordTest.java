/*
 * Drives the forget-password card after a sign-up. Sending an OTP shows the registered address and
 * mails the code. A wrong code is refused, and the mailed code changes the password. The same code
 * is then refused a second time. The last sign-in with "newpass1" shows that the first change
 * stuck and the refused second one left it alone.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.view.ForgetPasswordView;
import com.talrotia.bhardwaj.view.SignInView;

import org.junit.jupiter.api.Test;

class ForgetPasswordTest extends WithMailServer {

	@Test
	void otpToTheRegisteredAddressChangesThePasswordAndKeepsTheLicence() throws Exception {
		App.start();
		App.signUp(mail);
		SignInView signIn = Ui.field(App.view, "signInView");
		ForgetPasswordView forget = Ui.field(App.view, "forgetPasswordView");
		Ui.now(() -> signIn.getForgetPasswordButton().doClick());
		Ui.now(() -> forget.getSendOtpButton().doClick());
		assertTrue(forget.getMessageToUser().getText().contains(App.EMAIL));
		// Waits until the server holds two messages, so the reset code has arrived before lastOtp
		// reads it.
		mail.waitForIncomingEmail(2);
		String otp = App.lastOtp(mail, App.EMAIL);
		Ui.now(() -> {
			forget.getPasswordField().setText("newpass1");
			// Picks a code that surely differs from the mailed one: "4321" if the OTP is "1234",
			// otherwise "1234".
			forget.getEmailOtpField().setText("1234".equals(otp) ? "4321" : "1234");
		});
		Ui.click(forget.getChangePasswordButton());
		assertEquals("The entered email OTP is incorrect..", Ui.ok());
		Ui.now(() -> forget.getEmailOtpField().setText(otp));
		Ui.click(forget.getChangePasswordButton());
		assertEquals("Password changed successfully", Ui.ok());
		Ui.now(() -> {
			// The card is opened afresh and given the already-used OTP, which must no longer be
			// accepted.
			signIn.getForgetPasswordButton().doClick();
			forget.getPasswordField().setText("newpass2");
			forget.getEmailOtpField().setText(otp);
		});
		Ui.click(forget.getChangePasswordButton());
		assertEquals("The entered email OTP is incorrect..", Ui.ok());
		App.signIn("newpass1");
	}
}
