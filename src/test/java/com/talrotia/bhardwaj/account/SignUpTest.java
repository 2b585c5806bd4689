/*
 * Covers sign-up. A full sign-up and sign-in lands on the Project Navigator tab. An empty form, an
 * address the app rejects, and a wrong OTP each give their own message and keep the sign-up card
 * showing. A logo picked through the chooser dialog is stored in USER_DETAILS at its file size and
 * placed in the header.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.view.SignUpView;
import com.talrotia.bhardwaj.view.InnerPanelView;

import java.io.File;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class SignUpTest extends WithMailServer {

	@Test
	void signUpThenSignInOpensTheMainTabs() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		assertTrue(tabs.getMainTabs().getTitleAt(tabs.getMainTabs().getSelectedIndex()).equals("Project Navigator"));
	}

	@Test
	void signUpRefusesAnEmptyFieldABadEmailAndAWrongOtp() throws Exception {
		App.start();
		SignUpView signUp = Ui.field(App.view, "signUpView");
		// Clicked with every field empty.
		Ui.click(signUp.getSignUpButton());
		assertEquals("All fields are mandatory. Please fill in all details.", Ui.ok());
		Ui.now(() -> {
			signUp.getUserNameField().setText(App.USER);
			signUp.getAddressTextArea().setText("12 MG Road, Pune");
			signUp.getMobileNoField().setText("9876543210");
			signUp.getPasswordField().setText(App.PASSWORD);
			// "asha@example" is refused twice, with different wording: by Send OTP as not valid,
			// and by Sign up as asking for a valid address.
			signUp.getEmailField().setText("asha@example");
			signUp.getEmailOTPField().setText("1234");
		});
		Ui.click(signUp.getSendOTPButton());
		assertEquals("Email is not valid", Ui.ok());
		Ui.click(signUp.getSignUpButton());
		assertEquals("Please enter a valid email address.", Ui.ok());
		Ui.now(() -> signUp.getEmailField().setText(App.EMAIL));
		Ui.click(signUp.getSendOTPButton());
		// With a good address, Send OTP asks for confirmation and then reports; both dialogs are
		// closed here.
		Ui.answer("Yes");
		Ui.ok();
		// Uses "4321" if the mailed code is "1234", otherwise "1234", so the entered code is
		// always wrong.
		String wrong = "1234".equals(App.lastOtp(mail, App.EMAIL)) ? "4321" : "1234";
		Ui.now(() -> signUp.getEmailOTPField().setText(wrong));
		Ui.click(signUp.getSignUpButton());
		assertEquals("The entered email OTP is incorrect..", Ui.ok());
		assertTrue(signUp.getBasePanel().isShowing());
	}

	@Test
	void aLogoChosenAtSignUpIsStoredAndShownInTheHeader() throws Exception {
		File png = App.png("logo.png");
		App.start();
		SignUpView signUp = Ui.field(App.view, "signUpView");
		Ui.click(signUp.getSelectLogoButton());
		JDialog choose = Ui.dialog("Choose logo");
		var browse = Ui.button(choose, "Browse");
		Ui.click(browse);
		Ui.choose(png);
		var select = Ui.button(choose, "Select");
		// Select appears only after a file has been chosen, so the test waits for it before
		// clicking.
		Ui.waitUntil(select::isVisible, "the Select button");
		Ui.click(select);
		Ui.waitUntil(() -> !choose.isShowing() && signUp.getDeleteLogoButton().isVisible(), "the chosen logo");
		App.signUp(mail);
		// The stored LOGO blob must be exactly as long as the PNG file.
		assertEquals(png.length(), Long.parseLong(Guard.query("SELECT LENGTH(LOGO) FROM USER_DETAILS")));
		// After sign-up the header holds one component, the logo.
		assertEquals(1, App.view.getClientLogo().getComponentCount());
	}
}
