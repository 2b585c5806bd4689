package com.talrotia.bhardwaj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.SignInView;
import com.talrotia.bhardwaj.view.SignUpView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import jakarta.mail.internet.MimeMessage;

/** Starts the program on a database file of its own, and signs up and in through the real screens. */
public final class App {

	/**
	 * Fixed account that signUp registers and signIn uses.
	 */
	public static final String USER = "Asha Realty";
	public static final String EMAIL = "asha@example.com";
	public static final String PASSWORD = "secret1";

	public static LoginView view;

	private App() {
	}

	/** The product mailbox of application.properties, on the loopback ports the settings name. */
	public static GreenMailExtension mailServer() {
		// A port offset lets parallel runs use separate ports. For example, offset 100 gives SMTP
		// 3125 and IMAP 3243.
		int offset = Integer.getInteger("test.port.offset", 0);
		ServerSetup[] setups = { ServerSetupTest.SMTP.port(3025 + offset), ServerSetupTest.IMAP.port(3143 + offset) };
		// Set before the program reads its mail settings. The internet check is pointed at the
		// same local SMTP port.
		System.setProperty("res.mail.smtp.port", String.valueOf(3025 + offset));
		System.setProperty("res.internet.check.port", String.valueOf(3025 + offset));
		System.setProperty("res.mail.imap.port", String.valueOf(3143 + offset));
		// A trust store passed to the JVM is kept. Only without one is GreenMail's certificate
		// trusted.
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			trustMailServer();
		}
		return new GreenMailExtension(setups).withConfiguration(GreenMailConfiguration.aConfig()
				.withUser("product@vendor.example", "product@vendor.example", "productpass"));
	}

	/**
	 * Trusts GreenMail's own certificate (greenmail.p12 in its jar) the way stubs/mail-server.sh does for a try:
	 * a trust store holding it, passed as javax.net.ssl.trustStore.
	 */
	private static void trustMailServer() {
		try {
			KeyStore greenMail = KeyStore.getInstance("PKCS12");
			try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
				greenMail.load(in, "changeit".toCharArray());
			}
			KeyStore trustStore = KeyStore.getInstance("PKCS12");
			// A KeyStore must be loaded before use; load(null, null) makes it empty.
			trustStore.load(null, null);
			// The new store holds only GreenMail's certificate, as a trusted entry.
			trustStore.setCertificateEntry("greenmail", greenMail.getCertificate("greenmail"));
			// The JSSE property takes a path, so the store is written to a file.
			Path file = Files.createTempFile("truststore", ".p12");
			try (OutputStream out = Files.newOutputStream(file)) {
				trustStore.store(out, "changeit".toCharArray());
			}
			// The default SSLContext reads these properties once, so this must happen before the
			// first TLS connection in the JVM.
			System.setProperty("javax.net.ssl.trustStore", file.toString());
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Builds the login window on a new database file, as Main does. */
	public static LoginView start() throws IOException {
		// A new directory per start, so no test sees another's data.
		Path dir = Files.createTempDirectory("res");
		// Set before LoginView is built, so the program opens this file.
		System.setProperty("res.db.file", dir.resolve("test.db").toString());
		return open();
	}

	/** Builds the login window again on the current database file, as a restart does. */
	public static LoginView open() {
		Ui.now(() -> {
			// The previous window is disposed, so only one login frame is ever showing.
			if (LoginView.frame != null) {
				LoginView.frame.dispose();
			}
			try {
				view = new LoginView();
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so they are wrapped.
				throw new IllegalStateException(e);
			}
			LoginView.frame.setVisible(true);
		});
		// Set inside now, which waits, so view is assigned by the time it is returned.
		return view;
	}

	/** Sends the OTP, reads it from the mailbox and registers. */
	public static void signUp(GreenMailExtension mail) throws Exception {
		SignUpView signUp = Ui.field(view, "signUpView");
		Ui.now(() -> {
			signUp.getUserNameField().setText(USER);
			signUp.getAddressTextArea().setText("12 MG Road, Pune");
			signUp.getMobileNoField().setText("9876543210");
			signUp.getPasswordField().setText(PASSWORD);
			signUp.getEmailField().setText(EMAIL);
		});
		// Clicked without waiting, since the confirmation and message dialogs it opens are modal.
		Ui.click(signUp.getSendOTPButton());
		Ui.answer("Yes");
		Ui.ok();
		String otp = lastOtp(mail, EMAIL);
		Ui.now(() -> signUp.getEmailOTPField().setText(otp));
		Ui.click(signUp.getSignUpButton());
		assertEquals("Login created successfully", Ui.ok());
	}

	/** The 4-digit code of the newest mail to the address. */
	public static String lastOtp(GreenMailExtension mail, String to) throws Exception {
		// Waits for at least one received mail in total. The newest one to the address is read.
		mail.waitForIncomingEmail(1);
		MimeMessage[] inbox = mail.getReceivedMessagesForDomain(to);
		// The code is taken from the first <h2> holding exactly four digits.
		Matcher m = Pattern.compile("<h2>(\\d{4})</h2>").matcher(String.valueOf(inbox[inbox.length - 1].getContent()));
		if (!m.find()) {
			throw new AssertionError("no OTP in the mail");
		}
		return m.group(1);
	}

	/** Signs in with the password and waits for the main tabs. */
	public static InnerPanelView signIn(String password) {
		SignInView signIn = Ui.field(view, "signInView");
		Ui.now(() -> {
			signIn.getUserNameField().setText(USER);
			signIn.getPasswordField().setText(password);
		});
		Ui.click(signIn.getSignInButton());
		// Signing in ends when the main tabs show, not when the click returns.
		return Ui.waitFor(() -> Ui.find(LoginView.getInnerPanel(), InnerPanelView.class, InnerPanelView::isShowing),
				"the main tabs");
	}

	/** A contact with a primary mobile number (none when null), saved the way ContactRecordController saves one. */
	public static int contact(String name, String group, String mobile) throws Exception {
		// Saved through the service, without the contact screens.
		ContactRecordServiceImpl service = new ContactRecordServiceImpl();
		int id = service.save(new ContactRecord.Builder().name(name).comments("").imagePath("")
				.groupId(ContactGroupCache.getGroupIdByName(group)).build());
		if (mobile != null) {
			service.saveContact(new ContactNumber.Builder().contactTagAs("Mobile").contactValue(mobile).isPrimary(true)
					.contactId(id).build());
		}
		return id;
	}

	/** A 40x30 PNG image of the name, in a new temporary directory. */
	public static File png(String name) throws IOException {
		// Its own directory, so the same name can be used by several tests.
		File f = Files.createTempDirectory("img").resolve(name).toFile();
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// One red pixel, so the image is not a single colour.
		img.setRGB(5, 5, 0xff0000);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** A new user, signed up and signed in, on the main tabs. */
	public static InnerPanelView signedIn(GreenMailExtension mail) throws Exception {
		start();
		signUp(mail);
		return signIn(PASSWORD);
	}
}
