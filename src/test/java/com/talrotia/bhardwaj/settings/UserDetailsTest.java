package com.talrotia.bhardwaj.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.model.UserDetails;
import com.talrotia.bhardwaj.service.settings.UserDetailsServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.settings.UserDetailsView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Settings, User Details: the details, their update, the password, the logo and the backup. */
class UserDetailsTest extends WithMailServer {

	/** Update details and Change password end in System.exit: keep the test JVM alive. */
	@BeforeAll
	static void trapExit() {
		// Every test in this class runs with exit trapped; allowExit lifts the trap after the last
		// one.
		Guard.trapExit();
	}

	@AfterAll
	static void allowExit() {
		Guard.allowExit();
	}

	/**
	 * Only selects the Settings tab and returns its User Details view; the caller opens any
	 * dialog.
	 */
	private static UserDetailsView openUserDetails(InnerPanelView tabs) {
		Ui.now(() -> tabs.getMainTabs().setSelectedComponent(tabs.getSettingsView()));
		return tabs.getSettingsView().getUserDetailsView();
	}

	@Test
	void showsDetailsAndTheUpdateStatus() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		GreenMailUtil.sendTextEmail("product@vendor.example", "updates@vendor.example", "Latest version",
				LoginView.version, mail.getSmtp().getServerSetup());
		UserDetailsView view = openUserDetails(tabs);
		String details = view.getClientDetailsTextArea().getText();
		// "Client id : " is checked only as a label because its value is generated.
		for (String part : new String[] { "Member since :" + AppUtility.getCurrentDateInString(), "Name : Asha Realty",
				"Address : 12 MG Road, Pune", "Mobile No : 9876543210", "Email : asha@example.com", "Client id : " }) {
			assertTrue(details.contains(part), details);
		}
		Ui.waitUntil(() -> "Your software is up to date".equals(view.getSoftwareUpdateStatus().getText()), "up to date");

		// A version other than the running one, so the offer names 9.9.
		GreenMailUtil.sendTextEmail("product@vendor.example", "updates@vendor.example", "Latest version", "9.9",
				mail.getSmtp().getServerSetup());
		// Leaving Settings and opening it again makes the view read the newer mail.
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(0));
		openUserDetails(tabs);
		Ui.waitUntil(() -> view.getUpdateNow().isVisible(), "the update offer");
		assertTrue(view.getUpdateNow().getText().contains("latest version 9.9"));
	}

	@Test
	void updateDetailsWithTheOtpOfTheNewEmail() throws Exception {
		UserDetailsView view = openUserDetails(App.signedIn(mail));
		Ui.click(view.getUpdateDetails());
		Ui.dialog("Update user details");
		assertEquals("12 MG Road, Pune", view.getAddressTf().getText());
		// Each call leaves one field wrong, and the label shows the first failing check. Order:
		// address, mobile, email, OTP.
		assertEquals("Address is mandatory", update(view, "", "9876543210", "asha@example.com", ""));
		assertEquals("Mobile is mandatory", update(view, "5 FC Road, Pune", "", "asha@example.com", ""));
		// A 5-digit mobile number is rejected as not valid.
		assertEquals("Mobile is not valid", update(view, "5 FC Road, Pune", "98765", "asha@example.com", ""));
		assertEquals("Email is mandatory", update(view, "5 FC Road, Pune", "9123456780", "", ""));
		// A changed email cannot be saved without its OTP.
		assertEquals("Email OTP is mandatory", update(view, "5 FC Road, Pune", "9123456780", "office@asha.example", ""));
		// Before any OTP is sent, neither "1234" nor "0000" is taken as valid.
		assertEquals("Entered OTP is not valid", update(view, "5 FC Road, Pune", "9123456780", "office@asha.example", "1234"));
		assertEquals("Entered OTP is not valid", update(view, "5 FC Road, Pune", "9123456780", "office@asha.example", "0000"));
		Ui.now(() -> {
			// Send OTP checks the address first; "office@" fails and nothing is sent.
			view.getEmailTf().setText("office@");
			view.getSendOTP().doClick();
		});
		assertEquals("Email is not valid", view.getErrorLabel().getText());

		Ui.now(() -> view.getEmailTf().setText("office@asha.example"));
		Ui.click(view.getSendOTP());
		// Yes confirms the sending; the next message, that it was sent, is dismissed.
		Ui.answer("Yes");
		Ui.ok();
		// The OTP is read back from the last mail sent to the new address.
		String otp = App.lastOtp(mail, "office@asha.example");
		Ui.now(() -> view.getEmailOTPTf().setText(otp));
		Ui.click(view.getUpdateBtn());
		assertTrue(Ui.ok().startsWith("the update is done !"));
		UserDetails saved = new UserDetailsServiceImpl().loadUserDetails();
		assertEquals("5 FC Road, Pune", saved.address());
		assertEquals("9123456780", saved.mobileNo());
		assertEquals("office@asha.example", saved.email());
		MimeMessage[] product = mail.getReceivedMessagesForDomain("product@vendor.example");
		// The last message sent to the vendor address is the notice of the update.
		MimeMessage notice = product[product.length - 1];
		assertEquals("user details has been updated " + saved.clientId(), notice.getSubject());
		assertTrue(GreenMailUtil.getBody(notice).contains("office@asha.example"));
	}

	/**
	 * Fields are set and Update clicked in one task, so the label read after it reflects that
	 * click.
	 */
	private static String update(UserDetailsView view, String address, String mobile, String email, String otp) {
		Ui.now(() -> {
			view.getAddressTf().setText(address);
			view.getMobileTf().setText(mobile);
			view.getEmailTf().setText(email);
			view.getEmailOTPTf().setText(otp);
			view.getUpdateBtn().doClick();
		});
		return view.getErrorLabel().getText();
	}

	@Test
	void changePasswordRewritesTheKeys() throws Exception {
		UserDetailsView view = openUserDetails(App.signedIn(mail));
		Ui.click(view.getChangePasswordBtn());
		Ui.dialog("Change password");
		Ui.now(() -> {
			view.getOldPasswordField().setText("wrong");
			view.getNewPasswordField().setText("newpass2");
			view.getConfirmPasswordField().setText("newpass2");
		});
		Ui.click(view.getUpdatePasswordBtn());
		// The expected messages end with a space, as the dialog shows them.
		assertEquals("Old password does not match ", Ui.ok());
		Ui.now(() -> {
			view.getOldPasswordField().setText(App.PASSWORD);
			view.getConfirmPasswordField().setText("newpass3");
		});
		Ui.click(view.getUpdatePasswordBtn());
		assertEquals("New password and confirm Password does not match ", Ui.ok());
		Ui.now(() -> view.getConfirmPasswordField().setText("newpass2"));
		Ui.click(view.getUpdatePasswordBtn());
		assertTrue(Ui.ok().startsWith("Password changed successfully"));

		// The restarted program accepts the new password, and validateUser then runs on what it
		// saved.
		App.open();
		App.signIn("newpass2");
		AppUtility.validateUser();
	}

	@Test
	void manageLogoFollowsInTheHeader() throws Exception {
		UserDetailsView view = openUserDetails(App.signedIn(mail));
		File png = App.png("logo.png");
		Ui.click(view.getChangeLogoBtn());
		Ui.dialog("Choose image");
		Ui.click(view.getBrowseBtn());
		Ui.choose(png);
		// The header logo in LoginView.clientLogo is filled after the choice is taken; the wait
		// covers that delay.
		Ui.waitUntil(() -> LoginView.clientLogo.getComponentCount() == 1, "the logo in the header");
		assertEquals(1, view.getPicPanel().getComponentCount());
		assertEquals(1, view.getClientLogo().getComponentCount());

		// Removing the picture empties the dialog panel, the view's logo and the header logo
		// together.
		Ui.now(() -> view.getRemovePicBtn().doClick());
		assertEquals(0, view.getPicPanel().getComponentCount());
		assertEquals(0, view.getClientLogo().getComponentCount());
		assertEquals(0, LoginView.clientLogo.getComponentCount());
		Ui.now(() -> view.getClosePicDio().doClick());
	}

	@Test
	void backupCopiesTheDatabase() throws Exception {
		UserDetailsView view = openUserDetails(App.signedIn(mail));
		Ui.click(view.getBackupBtn());
		assertEquals("Backup created successfully", Ui.ok());
		// The backup lands in a "backup" folder beside the database file, and its name ends in
		// "_test.db".
		Path db = Path.of(AppUtility.getSetting("res.db.file"));
		try (var files = Files.list(db.getParent().resolve("backup"))) {
			assertTrue(files.anyMatch(f -> f.getFileName().toString().endsWith("_test.db")));
		}
	}
}
