/*
 * Drives the user settings screen: it wires the buttons of UserDetailsView to one ActionListener,
 * fills the view from the details service, and carries out the chosen action. Contact details
 * change only after an emailed OTP matches the value stored by generateOTPAndSendEmail. The client
 * id kept by loadUserDetails goes into the rebuilt record, so loadUserDetails should run before an
 * update. Successful password and detail changes end the process so the user logs in again. Logo
 * changes go through the service and are then reloaded into the panels, including the login
 * screen's static panel.
 */
package com.talrotia.bhardwaj.controller.settings;

import com.talrotia.bhardwaj.model.UserDetails;
import com.talrotia.bhardwaj.service.LoginService;
import com.talrotia.bhardwaj.service.LoginServiceImpl;
import com.talrotia.bhardwaj.service.settings.UserDetailsService;
import com.talrotia.bhardwaj.service.settings.UserDetailsServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.utility.EmailUtility;
import com.talrotia.bhardwaj.utility.ReadEmailUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.settings.UserDetailsView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class UserDetailsController implements ActionListener {

	// Dependencies required for this controller are declared here
	private final UserDetailsView view;
	private final UserDetailsService service;
	private final LoginService loginService;
	/**
	 * Folder of the last approved logo choice, reused as the chooser's starting folder on later
	 * browses by this instance; null until then.
	 */
	private String lastOpenedDirectory;
	/**
	 * Last OTP sent, compared with the user's entry in the update handler.
	 */
	int generatedOtp;
	/**
	 * Set only through setGeneratedOtp; until then generatedOtp is 0, and this flag stops an
	 * entered "0000" from matching that default.
	 */
	private boolean otpGenerated;
	/**
	 * Filled by loadUserDetails and copied into the record built by the update handler; null until
	 * details are loaded.
	 */
	String clientId;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getGeneratedOtp() {
		return generatedOtp;
	}

	public void setGeneratedOtp(int generatedOtp) {
		this.generatedOtp = generatedOtp;
		this.otpGenerated = true;
	}

	public UserDetailsController(UserDetailsView view) {
		this.view = view;
		this.service = new UserDetailsServiceImpl();
		this.loginService = new LoginServiceImpl();
		// Registration comes after the fields are set, since each event reaches actionPerformed,
		// which uses the services.
		addActionEvent();
	}

	private void addActionEvent() {
		view.getUpdateDetails().addActionListener(this);
		view.getChangeLogoBtn().addActionListener(this);
		view.getClosePicDio().addActionListener(this);
		view.getBrowseBtn().addActionListener(this);
		view.getRemovePicBtn().addActionListener(this);
		view.getSendOTP().addActionListener(this);
		view.getUpdateBtn().addActionListener(this);
		view.getUpdateNow().addActionListener(this);
		view.getChangePasswordBtn().addActionListener(this);
		view.getUpdatePasswordBtn().addActionListener(this);
		view.getBackupBtn().addActionListener(this);
	}

	/**
	 * Builds a text summary for the details area and redraws the logo. Mobile and email print
	 * empty when null, while other null fields would print as "null" through StringBuilder. Any
	 * exception, including an unreadable image stream, is shown in an ErrorDialog instead of being
	 * thrown.
	 */
	public void loadUserDetails() {
		try {
			UserDetails userDetails = service.loadUserDetails();
			StringBuilder details = new StringBuilder();
			details.append("\n");
			details.append("Member since :");
			details.append(userDetails.createdOn());

			details.append("\n\n");
			details.append("Name : ");
			details.append(userDetails.userName());

			details.append("\n");
			details.append("Address : ");
			details.append(userDetails.address());

			details.append("\n");
			details.append("Mobile No : ");
			details.append(userDetails.mobileNo() == null ? "" : userDetails.mobileNo());

			details.append("\n");
			details.append("Email : ");
			details.append(userDetails.email() == null ? "" : userDetails.email());

			details.append("\n\n");
			details.append("Client id : ");
			details.append(userDetails.clientId());
			details.append("\n");
			// Keeps the client id for the update handler, which copies it into the new record.
			setClientId(userDetails.clientId());
			view.getClientDetailsTextArea().setText(details.toString());
			InputStream inputStream = userDetails.logo();
			// With no stored logo stream, the panels keep whatever they showed before.
			if (inputStream != null) {
				// ImageIO.read returns null when no installed reader understands the data; the
				// else branch then clears both logo panels.
				BufferedImage image = ImageIO.read(inputStream);

				if (image != null) {
					// Set image to the client logo panel
					AutoResize responsiveImg = new AutoResize(image);
					view.getClientLogo().removeAll();
					view.getClientLogo().add(responsiveImg);
					view.getClientLogo().revalidate();
					view.getClientLogo().repaint();

					// Set image to the LoginView's clientLogo panel
					AutoResize responsiveImg1 = new AutoResize(image);
					// LoginView.clientLogo is static, so the login screen shows the new logo too;
					// it is revalidated after the if/else so both branches are covered.
					LoginView.clientLogo.removeAll();
					LoginView.clientLogo.add(responsiveImg1);

					// Update UI components
					view.getTfPic().setText("-");
					AutoResize responsiveImg2 = new AutoResize(image);
					view.getPicPanel().removeAll();
					view.getPicPanel().add(responsiveImg2);
					view.getPicPanel().revalidate();
					view.getPicPanel().repaint();
				} else {
					view.getClientLogo().removeAll();
					view.getClientLogo().revalidate();
					view.getClientLogo().repaint();

					LoginView.clientLogo.removeAll();
				}
				// Revalidate and repaint the LoginView's logo to ensure changes are reflected
				LoginView.clientLogo.revalidate();
				LoginView.clientLogo.repaint();
			}

		} catch (Exception e) {
			new ErrorDialog(e, "Load user details");
		}
	}

	/**
	 * Prefills the edit dialog with the stored address, mobile and email, and clears a leftover
	 * error message; exceptions go to the caller, which shows them.
	 */
	private void loadUserData() throws Exception {
		UserDetails userDetails = service.loadUserDetails();
		view.getAddressTf().setText(userDetails.address());
		view.getMobileTf().setText(userDetails.mobileNo());
		view.getEmailTf().setText(userDetails.email());
		view.getErrorLabel().setText("");

	}

	/**
	 * Scans every message in INBOX; a message counts only if its subject is exactly "Latest
	 * version" and its first sender contains the update address, and its trimmed body is taken as
	 * the version. Each matching message overwrites the status, so the last one in folder order
	 * decides. Example: body " 2.1 " becomes "2.1", and with LoginView.version "2.0" the update
	 * button is shown.
	 */
	public void checkForUpdate() {
		try {
			Session session = ReadEmailUtility.getSession();
			Store store = session.getStore();

			// Connect to the mail server
			store.connect();

			// Open the mailbox
			Folder inbox = store.getFolder("INBOX");
			// Read-only access leaves message flags unchanged; close(false) below expunges
			// nothing.
			inbox.open(Folder.READ_ONLY);

			// Fetch all messages from the mailbox
			Message[] messages = inbox.getMessages();

			// Loop through each message
			for (Message message : messages) {
				// Get the sender's email address
				String messageFrom = String.valueOf(message.getFrom()[0]);
				// Get the message subject
				String subject = message.getSubject();

				// Check if the message is from the update sender and the subject is
				// "Latest version"
				if ("Latest version".equals(subject) && messageFrom.contains("updates@vendor.example")) {
					// Read the latest version from the message body and trim any leading/trailing
					// whitespace
					String latestVersion = ReadEmailUtility.getTextFromMessage(message).trim();
					if (latestVersion.equals(LoginView.version)) {
						view.getSoftwareUpdateStatus().setText("Your software is up to date");
					} else {
						// Set the text of the updateNow button
						view.getUpdateNow().setText("Click to unlock the power of the latest version " + latestVersion
								+ " The process will take a few minutes");
						view.getUpdateNow().setVisible(true);
						view.getSoftwareUpdateStatus().setText("");
					}
				}
			}

			// Close the folder
			inbox.close(false);

			// Close the store
			store.close();
		} catch (Exception ex) {
			new ErrorDialog(ex, "Check for update");
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each handler below is a separate if on the source identity, so an event runs the handler
		// of the button that fired it.
		Object obj = e.getSource();

		if (obj == view.getBackupBtn()) {
			try {
				// The success message appears only when createBackup returns normally; an
				// IOException is shown instead.
				AppUtility.createBackup();
				JOptionPane.showMessageDialog(LoginView.frame, "Backup created successfully");
			} catch (IOException ex) {
				new ErrorDialog(ex, "While taking backup");
			}
		}

		if (obj == view.getUpdatePasswordBtn()) {
			String oldPassword = new String(view.getOldPasswordField().getPassword());
			String newPassword = new String(view.getNewPasswordField().getPassword());
			String confirmPass = new String(view.getConfirmPasswordField().getPassword());
			boolean isValid = true;
			// The old password is checked against LoginView.password kept from login before the
			// service is called; the checks stop at the first failure so only one dialog appears.
			if (oldPassword.isBlank() || !oldPassword.equals(LoginView.password)) {
				JOptionPane.showMessageDialog(view.getChangePasswordDio(), "Old password does not match ",
						"ErrorMessage", JOptionPane.ERROR_MESSAGE);
				isValid = false;
			} else if (newPassword.isBlank() || confirmPass.isBlank() || !newPassword.equals(confirmPass)) {
				JOptionPane.showMessageDialog(view.getChangePasswordDio(),
						"New password and confirm Password does not match ", "ErrorMessage",
						JOptionPane.ERROR_MESSAGE);
				isValid = false;
			}
			if (isValid) {
				try {
					service.changePassword(oldPassword, newPassword);
					// renewDatabase receives the cached validity cast to int and the new password;
					// both calls must succeed before the exit, otherwise the error dialog is shown
					// and the application keeps running.
					long diff = UserCache.getValidity();
					loginService.renewDatabase((int) diff, newPassword);
					JOptionPane.showMessageDialog(view.getChangePasswordDio(),
							"Password changed successfully \n To continue using the software, Please log in again as it will be closing.");
					System.exit(0);
				} catch (Exception ex) {
					new ErrorDialog(ex, "Change password");
				}
			}

		}

		if (obj == view.getChangePasswordBtn()) {
			view.getChangePasswordDio().setVisible(true);
		}

		if (obj == view.getUpdateNow()) {
			JOptionPane.showMessageDialog(LoginView.frame,
					"We're currently downloading and updating the software to enhance your experience.\n"
							+ "This process may take up to 2 minutes.\n"
							+ "Once the update is complete, Application will restart. then enjoy the latest features and improvements.\n"
							+ "We appreciate your patience and thank you for choosing Real estate solution.\n");
			// The dialog above is modal, so scheduling starts only after it is closed; the
			// download then runs two seconds later off the event thread.
			ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
			executorService.schedule(() -> {
				try {
					AppUtility.downloadAndReplaceJar();
				} catch (IOException ex) {
					new ErrorDialog(ex, "download And Replace ");
				}
			}, 2, TimeUnit.SECONDS);
			// shutdown refuses new tasks, but under ScheduledThreadPoolExecutor's default policy
			// the already scheduled download still runs, after which the thread ends.
			executorService.shutdown();
		}

		if (obj == view.getUpdateBtn()) {
			// Validation runs in stages that may each overwrite the error label, so the last
			// failing stage's message is shown. Example: a blank address with mobile "12ab" ends
			// with "Mobile is not valid" from the next stage, not "Address is mandatory".
			boolean isValid = true;
			if (view.getAddressTf().getText().isBlank()) {
				view.getErrorLabel().setText("Address is mandatory");
				isValid = false;
			} else if (view.getMobileTf().getText().isBlank()) {
				view.getErrorLabel().setText("Mobile is mandatory");
				isValid = false;
			} else if (!AppUtility.isValidatePhoneNo(view.getMobileTf().getText())) {
				view.getErrorLabel().setText("Mobile is not valid");
				isValid = false;
			} else if (view.getEmailTf().getText().isBlank()) {
				view.getErrorLabel().setText("Email is mandatory");
				isValid = false;
			} else if (view.getEmailOTPTf().getText().isBlank()) {
				view.getErrorLabel().setText("Email OTP is mandatory");
				isValid = false;
			} else {
				view.getErrorLabel().setText("");
			}

			// Re-checks the mobile number outside the chain, so an invalid non-blank number is
			// reported even when an earlier field failed first.
			if (!view.getMobileTf().getText().isBlank() && !AppUtility.isValidatePhoneNo(view.getMobileTf().getText())) {
				view.getErrorLabel().setText("Mobile is not valid");
				isValid = false;
			}

			// OTP checks run only for a non-blank entry; a blank one has already failed in the
			// chain above.
			if (!view.getEmailOTPTf().getText().isBlank()) {
				if (AppUtility.isInternetConnected()) {
					if (AppUtility.isValidNumber(view.getEmailOTPTf().getText())) {
						// A code is accepted only if an OTP was sent during this controller's
						// lifetime and the entry equals it as a number, so "0427" matches a stored
						// 427.
						if (!otpGenerated || getGeneratedOtp() != Integer.parseInt(view.getEmailOTPTf().getText())) {
							view.getErrorLabel().setText("Entered OTP is not valid");
							isValid = false;
						}
					} else {
						view.getErrorLabel().setText("Email OTP must be 4 digit number");
						isValid = false;
					}
				} else {
					view.getErrorLabel().setText("Please check your internet connection.");
					isValid = false;
				}
			}

			if (isValid) {
				// The record carries only the edited fields plus the client id taken from
				// loadUserDetails.
				UserDetails userDetails = new UserDetails.Builder().address(view.getAddressTf().getText())
						.email(view.getEmailTf().getText()).mobileNo(view.getMobileTf().getText())
						.clientId(getClientId()).build();
				try {
					// The notification email goes out before the local update, so a failing send
					// leaves the stored details unchanged.
					sendUserDetails(userDetails);
					service.updateUserDetails(userDetails);
					JOptionPane.showMessageDialog(LoginView.frame,
							"the update is done ! \nTo continue using the software, Please log in again as it will be closing.");
					System.exit(0);
				} catch (Exception ex) {
					new ErrorDialog(ex, "update user details");
				}
			}
		}

		// The address is confirmed first; choosing Yes (0) sends a fresh OTP that replaces any
		// earlier one. Any failure, mail errors included, is shown as a connection message in the
		// error label.
		if (obj == view.getSendOTP()) {
			try {
				if (!view.getEmailTf().getText().isBlank()) {
					if (AppUtility.isValidEmail(view.getEmailTf().getText())) {
						String message = "<html>Please confirm your email is <b>" + view.getEmailTf().getText()
								+ "</b> to receive the OTP.</html>";
						int choose = JOptionPane.showConfirmDialog(LoginView.frame, message, "Send OTP",
								JOptionPane.YES_NO_CANCEL_OPTION);
						if (choose == 0) {
							generateOTPAndSendEmail();
							JOptionPane.showMessageDialog(view.getUserDio(),
									"An OTP has been sent. \n Please also check your junk or span folder if you don't see it in your inbox.");
							view.getEmailOTPTf().requestFocus();
							view.getErrorLabel().setText("");
						}

					} else {
						view.getErrorLabel().setText("Email is not valid");
					}

				} else {
					view.getErrorLabel().setText("Email is mandatory");
				}
			} catch (Exception ex) {
				view.getErrorLabel().setText("unable to send OTP please check your connection");
			}
		}

		// "-" goes both into the path field and to changeLogo as the no-logo value;
		// loadUserDetails then refreshes the panels from the service.
		if (obj == view.getRemovePicBtn()) {
			view.getTfPic().setText("-");
			view.getPicPanel().removeAll();
			view.getPicPanel().revalidate();
			view.getPicPanel().repaint();

			try {
				service.changeLogo("-");
				loadUserDetails();
			} catch (Exception ex) {
				new ErrorDialog(ex, "Remove logo");
			}
		}

		if (obj == view.getBrowseBtn()) {
			JFileChooser chooser = new JFileChooser();
			if (lastOpenedDirectory != null && !lastOpenedDirectory.isEmpty()) {
				chooser.setCurrentDirectory(new java.io.File(lastOpenedDirectory));
			}
			FileNameExtensionFilter filter = new FileNameExtensionFilter("JPG & GIF Images", "jpg", "jpeg", "gif",
					"png");
			chooser.setFileFilter(filter);

			int returnVal = chooser.showOpenDialog(view.getBrowseBtn());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// Remembered even when the chosen file turns out not to be an image.
				lastOpenedDirectory = chooser.getSelectedFile().getParent();
				try {
					String path = chooser.getSelectedFile().getPath();
					BufferedImage image = ImageIO.read(new File(path));
					// Files ImageIO cannot decode give null and are ignored without a message; the
					// stored logo changes only for readable images.
					if (image != null) {
						// Set image to the view's picPanel
						AutoResize responsiveImg = new AutoResize(image);
						view.getTfPic().setText(path);
						view.getPicPanel().removeAll();
						view.getPicPanel().add(responsiveImg);
						view.getPicPanel().revalidate();
						view.getPicPanel().repaint();

						// Update the logo and load user details
						service.changeLogo(path);
						loadUserDetails();
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(view.getPicPanel(),
							"Error while Choose file choosePicBtn" + e1.getMessage(), "Error Message",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		if (obj == view.getChangeLogoBtn()) {
			view.getPicDio().setVisible(true);
		}

		if (obj == view.getClosePicDio()) {
			view.getPicDio().setVisible(false);
		}

		if (obj == view.getUpdateDetails()) {
			try {
				loadUserData();
				view.getUserDio().setVisible(true);
			} catch (Exception ex) {
				new ErrorDialog(ex, "Load user details");
			}
		}
	}

	/**
	 * Creates a four-character OTP, stores it through setGeneratedOtp and emails it as HTML to the
	 * address in the email field. The code is stored before sending, so it stays the expected code
	 * even if the send throws.
	 */
	private void generateOTPAndSendEmail() throws Exception {
		StringBuilder message = new StringBuilder();
		char[] generatedOTP = AppUtility.generateOTP(4);
		// Parsing drops leading zeros: the characters "0427" are stored as 427.
		setGeneratedOtp(Integer.parseInt(String.valueOf(generatedOTP)));
		message.append("<p>" + "Your " + " OTP to verify your email for Real Estate Solutions. " + "</p>");
		message.append("<h2>");
		// StringBuilder.append(char[]) appends the characters themselves, so the code appears as
		// digits in the heading.
		message.append(generatedOTP);
		message.append("</h2>");
		message.append(
				"<p>Sincerely, </p> <p>Team Real Estate Solution </p> <p> Mob: <a href='https://wa.me/5550100000'>5550100000 </a> </p>");
		message.append(
				"<p> Email <a href='mailto:support@vendor.example'>support@vendor.example </a></p>");
		message.append("<p> Website <a href='https://www.vendor.example'>vendor.example </a></p>");
		message.append(
				"<p> <h3 style='color:#E75A3C'> Real estate solution for real estate people. </h3> </p>");
		message.append("<p><h6>" + " This is a system generated mail. Please don't reply. " + "</h6> </p>");
		EmailUtility.sendEmailToClient(view.getEmailTf().getText(),
				"Your Real Estate Solution One Time Password " , message.toString());
	}

	/**
	 * Serializes the record with Jackson, re-reads it as a tree, removes the listed fields and
	 * mails what remains.
	 */
	private void sendUserDetails(UserDetails entity) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
		// The round trip through a string gives a mutable tree; a serialized object reads back as
		// an ObjectNode, which the casts below rely on.
		JsonNode jsonNode = objectMapper.readTree(objectMapper.writeValueAsString(entity));
		// Strip fields that are not part of the update notification
		if (jsonNode.has("password")) {
			((ObjectNode) jsonNode).remove("password");
		}
		if (jsonNode.has("createdOn")) {
			((ObjectNode) jsonNode).remove("createdOn");
		}
		if (jsonNode.has("logoPath")) {
			((ObjectNode) jsonNode).remove("logoPath");
		}
		if (jsonNode.has("logo")) {
			((ObjectNode) jsonNode).remove("logo");
		}
		if (jsonNode.has("userName")) {
			((ObjectNode) jsonNode).remove("userName");
		}
		if (jsonNode.has("effectiveTill")) {
			((ObjectNode) jsonNode).remove("effectiveTill");
		}
		if (jsonNode.has("productName")) {
			((ObjectNode) jsonNode).remove("productName");
		}
		if (jsonNode.has("softwareVersion")) {
			((ObjectNode) jsonNode).remove("softwareVersion");
		}
		// The subject carries the client id; the body is the pruned JSON, indented because
		// INDENT_OUTPUT is enabled.
		EmailUtility.sendEmailToRES(
				"user details has been updated " + entity.clientId(), objectMapper.writeValueAsString(jsonNode));

	}

}
