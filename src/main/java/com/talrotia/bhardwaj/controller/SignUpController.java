/*
 * Runs the sign-up screen: it registers itself on the view's four buttons and routes each click to
 * one handler. The send-OTP path emails a 4-digit code and records both the code and the confirmed
 * email in fields. The sign-up path later checks the form against those two fields before building
 * a UserDetails and handing it to the login service. On success it reloads the user cache and
 * switches the login view back to its sign-in card.
 */
package com.talrotia.bhardwaj.controller;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.UserDetails;
import com.talrotia.bhardwaj.service.LoginService;
import com.talrotia.bhardwaj.service.LoginServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.EmailUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.SignUpView;
import com.talrotia.bhardwaj.view.common.ChooseImage;
import com.talrotia.bhardwaj.view.common.ErrorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.LocalDate;

import javax.swing.JOptionPane;

public class SignUpController implements ActionListener {

	private final SignUpView view;
	private String logoPath;
	/**
	 * Set when an OTP is generated and read back in handleSignUp. It stays null until the first
	 * OTP is sent, so any sign-up before then fails the OTP match.
	 */
	private String generatedOtp;
	/**
	 * Holds the email the last OTP was confirmed for, so sign-up can reject an OTP that was sent
	 * to a different address.
	 */
	private String enteredEmailId;
	private LoginService service;

	/**
	 * Every listener is attached here, so all four buttons share this one actionPerformed.
	 */
	public SignUpController(SignUpView view) {
		super();
		this.view = view;
		this.service= new LoginServiceImpl();
		view.getSignUpButton().addActionListener(this);
		view.getSelectLogoButton().addActionListener(this);
		view.getDeleteLogoButton().addActionListener(this);
		view.getSendOTPButton().addActionListener(this);
	}

	// Grouped field validations
	private boolean validateFields() {
		String contactNo = view.getMobileNoField().getText().trim();
		String email = view.getEmailField().getText().trim();
		String emailOtp = view.getEmailOTPField().getText().trim();

		if (!contactNo.matches("\\d+")) {
			JOptionPane.showMessageDialog(view.getBasePanel(), "Contact number must be numeric.", "Error",
					JOptionPane.ERROR_MESSAGE);
			view.getMobileNoField().requestFocus();
			return false;
		}

		if (!email.matches("^[\\w.%+-]+@[\\w.-]+\\.[a-zA-Z]{2,6}$")) {
			JOptionPane.showMessageDialog(view.getBasePanel(), "Please enter a valid email address.", "Error",
					JOptionPane.ERROR_MESSAGE);
			view.getEmailField().requestFocus();
			return false;
		}

		if (!emailOtp.matches("\\d{4}")) {
			JOptionPane.showMessageDialog(view.getBasePanel(), "Email OTP must be a 4-digit numeric value.", "Error",
					JOptionPane.ERROR_MESSAGE);
			view.getEmailOTPField().requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Runs the empty-field check first, then validateFields, so format errors only appear once
	 * every field has text.
	 */
	private void handleSignUp() {
		String userName = view.getUserNameField().getText().trim();
		String address = view.getAddressTextArea().getText().trim();
		String contactNo = view.getMobileNoField().getText().trim();
		String password = new String(view.getPasswordField().getPassword()).trim();
		String email = view.getEmailField().getText().trim();
		String emailOtp = view.getEmailOTPField().getText().trim();

		if (userName.isEmpty() || address.isEmpty() || contactNo.isEmpty() || password.isEmpty() || email.isEmpty()
				|| emailOtp.isEmpty()) {
			JOptionPane.showMessageDialog(view.getBasePanel(),
					"All fields are mandatory. Please fill in all details.", "Error", JOptionPane.ERROR_MESSAGE);
		} else if (validateFields()) {

			// Both values must match what handleGenerateAndSendOTPOnEmail stored. If the email was
			// edited after sending, the form is rejected even when the code is correct.
			if (email.equals(getEnteredEmailId()) && emailOtp.equals(getGeneratedOtp())) {
				// A missing logo is saved as an empty string. The effectiveTill date is today plus
				// nine days, converted to a string by AppUtility.
				UserDetails userDetails = new UserDetails.Builder().userName(userName).address(address)
						.password(password).email(email)
						.logoPath((getLogoPath() == null) ? "" : getLogoPath())
						.mobileNo(contactNo).clientId(AppUtility.generateTransactionId())
						.effectiveTill(AppUtility.convertDatetoString(LocalDate.now().plusDays(9))).build();

				try {
					service.createUserWithDatabase(userDetails);
					JOptionPane.showMessageDialog(view.getBasePanel(), "Login created successfully", "Success",
							JOptionPane.INFORMATION_MESSAGE);
					// Refreshes cached user data before the sign-in card is shown, so
					// showClientDetails works on the newly created user.
					UserCache.loadUserDetails();
					view.getLoginView().getLoginCardLayout().show(view.getLoginView().getLoginBasePanel(), "signIn");
					view.getLoginView().getController().showClientDetails();
				} catch (ServiceException ex) {
					new ErrorDialog(ex,"User creation");
				}
			} else {
				JOptionPane.showMessageDialog(view.getBasePanel(), "The entered email OTP is incorrect..", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Clears the logo preview and resets the path to an empty string, not null; sign-up treats
	 * both as no logo. It then swaps which logo button is visible.
	 */
	private void handleDeleteLogo() {
		view.getClientLogo().removeAll();
		view.getClientLogo().repaint();
		view.getClientLogo().revalidate();
		setLogoPath("");
		view.getDeleteLogoButton().setVisible(false);
		view.getSelectLogoButton().setVisible(true);
	}

	private void handleGenerateAndSendOTPOnEmail() {
		try {
			String email = view.getEmailField().getText().trim();
			if (email.isBlank()) {
				showErrorMessage("Email is mandatory");
				view.getEmailField().requestFocus();
				return;
			} else if (!AppUtility.isValidEmail(email)) {
				showErrorMessage("Email is not valid");
				view.getEmailField().requestFocus();
				return;
			}

			// The address is shown in bold so the user can confirm it before the code is sent.
			String message = String.format("<html>Please confirm your email is <b>%s</b> to receive the OTP.</html>",
					email);

			int choice = JOptionPane.showConfirmDialog(view.getBasePanel(), message, "Send OTP",
					JOptionPane.YES_NO_CANCEL_OPTION);

			if (choice == JOptionPane.YES_OPTION) {
				generateOTPAndSendEmail();
				JOptionPane.showMessageDialog(view.getBasePanel(),
						"An OTP has been sent.\nPlease also check your junk or spam folder if you don't see it in your inbox.",
						"OTP Sent", JOptionPane.INFORMATION_MESSAGE);
				view.getEmailOTPField().requestFocus();
				// Recorded only after a successful send and a YES answer. If sending throws, the
				// email is not stored, but generatedOtp may already hold the new code.
				setEnteredEmailId(email);
			}

		} catch (Exception ex) {
			showErrorMessage("Unable to send OTP. Please check your connection.");
		}
	}

	private void generateOTPAndSendEmail() {
		StringBuilder message = new StringBuilder();
		char[] generatedOTP = AppUtility.generateOTP(4);
		// The code is stored before the email is sent, which is why a failed send can still leave
		// a new OTP in place.
		setGeneratedOtp(String.valueOf(generatedOTP));
		message.append("<p>Your  OTP to verify your email for Real Estate Solutions </p>");
		message.append("<h2>");
		message.append(generatedOTP);
		message.append("</h2>");
		message.append("<p>Sincerely, </p> <p>Team Real Estate Solutions </p> <p> Mob: <a href='https://wa.me/5550100100'>5550100100 </a> </p>");
		message.append("<p> Email <a href='mailto:support@acmesoft.example'>support@acmesoft.example </a></p>");
		message.append("<p> Website <a href='https://www.acmesoft.example'>acmesoft.example </a></p>");
		message.append("<p><h6> This is a system generated mail. Please don't reply. </h6> </p>");
		EmailUtility.sendEmailToClient(view.getEmailField().getText(), "Your Real Estate Solutions One Time Password ",
				message.toString());
	}

	private void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(view.getBasePanel(), message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == view.getSignUpButton()) {
			handleSignUp();
		}
		if (e.getSource() == view.getSelectLogoButton()) {
			// The logo chooser is given this controller; the logo buttons and logoPath are
			// otherwise only changed through handleDeleteLogo and setLogoPath.
			new ChooseImage(this, "Choose logo");
		}
		if (e.getSource() == view.getDeleteLogoButton()) {
			handleDeleteLogo();
		}
		if (e.getSource() == view.getSendOTPButton()) {
			handleGenerateAndSendOTPOnEmail();
		}
	}

	public SignUpView getView() {
		return view;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getGeneratedOtp() {
		return generatedOtp;
	}

	public void setGeneratedOtp(String generatedOtp) {
		this.generatedOtp = generatedOtp;
	}

	public String getEnteredEmailId() {
		return enteredEmailId;
	}

	public void setEnteredEmailId(String enteredEmailId) {
		this.enteredEmailId = enteredEmailId;
	}
}
