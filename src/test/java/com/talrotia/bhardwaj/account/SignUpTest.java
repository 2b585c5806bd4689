package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.view.SignUpView;
import com.talrotia.bhardwaj.view.InnerPanelView;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SignUpTest {

	@RegisterExtension
	static GreenMailExtension mail = App.mailServer();

	@Test
	void signUpThenSignInOpensTheMainTabs() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		assertTrue(tabs.getMainTabs().getTitleAt(tabs.getMainTabs().getSelectedIndex()).equals("Project Navigator"));
	}

	@Test
	void signUpRefusesAnEmptyFieldABadEmailAndAWrongOtp() throws Exception {
		App.start();
		SignUpView signUp = Ui.field(App.view, "signUpView");
		Ui.click(signUp.getSignUpButton());
		assertEquals("All fields are mandatory. Please fill in all details.", Ui.ok());
		Ui.now(() -> {
			signUp.getUserNameField().setText(App.USER);
			signUp.getAddressTextArea().setText("12 MG Road, Pune");
			signUp.getMobileNoField().setText("9876543210");
			signUp.getPasswordField().setText(App.PASSWORD);
			signUp.getEmailField().setText("asha@example");
			signUp.getEmailOTPField().setText("1234");
		});
		Ui.click(signUp.getSendOTPButton());
		assertEquals("Email is not valid", Ui.ok());
		Ui.click(signUp.getSignUpButton());
		assertEquals("Please enter a valid email address.", Ui.ok());
		Ui.now(() -> signUp.getEmailField().setText(App.EMAIL));
		Ui.click(signUp.getSendOTPButton());
		Ui.answer("Yes");
		Ui.ok();
		String wrong = "1234".equals(App.lastOtp(mail, App.EMAIL)) ? "4321" : "1234";
		Ui.now(() -> signUp.getEmailOTPField().setText(wrong));
		Ui.click(signUp.getSignUpButton());
		assertEquals("The entered email OTP is incorrect..", Ui.ok());
		assertTrue(signUp.getBasePanel().isShowing());
	}

	@Test
	void aLogoChosenAtSignUpIsStoredAndShownInTheHeader() throws Exception {
		Path png = Files.createTempFile("logo", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
		App.start();
		SignUpView signUp = Ui.field(App.view, "signUpView");
		Ui.click(signUp.getSelectLogoButton());
		JDialog choose = Ui.dialog("Choose logo");
		JButton browse = Ui.find(choose.getContentPane(), JButton.class, b -> "Browse".equals(b.getText()));
		Ui.click(browse);
		JFileChooser chooser = Ui.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JFileChooser c = w.isShowing() && w instanceof JDialog d ? Ui.find(d.getContentPane(), JFileChooser.class, f -> true) : null;
				if (c != null) {
					return c;
				}
			}
			return null;
		}, "the file chooser");
		Ui.now(() -> {
			chooser.setSelectedFile(png.toFile());
			chooser.approveSelection();
		});
		JButton select = Ui.find(choose.getContentPane(), JButton.class, b -> "Select".equals(b.getText()));
		Ui.waitUntil(select::isVisible, "the Select button");
		Ui.click(select);
		Ui.waitUntil(() -> !choose.isShowing() && signUp.getDeleteLogoButton().isVisible(), "the chosen logo");
		App.signUp(mail);
		assertEquals(Files.size(png), Long.parseLong(Guard.query("SELECT LENGTH(LOGO) FROM USER_DETAILS")));
		assertEquals(1, App.view.getClientLogo().getComponentCount());
	}
}
