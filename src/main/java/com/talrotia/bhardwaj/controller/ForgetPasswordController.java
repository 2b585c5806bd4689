package com.talrotia.bhardwaj.controller;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.LoginService;
import com.talrotia.bhardwaj.service.LoginServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.EmailUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.ForgetPasswordView;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * @Description: forget password controller
 */
public class ForgetPasswordController implements ActionListener{

	private ForgetPasswordView view;
	private final LoginView                loginView;
	private final LoginService             loginService;
	/**
	 * Holds the last OTP that was sent. It stays null until one is sent and is reset to null after
	 * a successful change.
	 */
	private String emailOTP;
	
	public ForgetPasswordController(ForgetPasswordView forgetPasswordView) {
		this.view = forgetPasswordView;
		this.loginView = this.view.getLoginView();
		this.loginService = new LoginServiceImpl();
		
		forgetPasswordView.getChangePasswordButton().addActionListener(this);
		forgetPasswordView.getSignInButton().addActionListener(this);
		forgetPasswordView.getSendOtpButton().addActionListener(this);
	}


	/**
	 * Handles the change password functionality and display a success message if
	 * the operation succeeds; otherwise, show an error message.
	 */
	private void handleChangePassword() {
		String password = new String(view.getPasswordField().getPassword()).trim();
		String emailOtp = view.getEmailOtpField().getText().trim();

		// Validate that the password and email OTP fields are not empty.
		if (password.isEmpty() || emailOtp.isEmpty()) {
			JOptionPane.showMessageDialog(view.getBasePanel(), "All fields are mandatory. Please fill in all details.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The OTP is generated with 4 digits, so anything else cannot match and is rejected early.
		if(!emailOtp.matches("\\d{4}")) {
		    JOptionPane.showMessageDialog(view.getBasePanel(), "Email OTP must be a 4-digit numeric value.", "Error", JOptionPane.ERROR_MESSAGE);
		    view.getEmailOtpField().requestFocus();		    
		    return;
		}

		// If no OTP has been sent yet, the stored value is null and this comparison always fails.
		if(!emailOtp.equals(getEmailOTP())) {
			JOptionPane.showMessageDialog(view.getBasePanel(), "The entered email OTP is incorrect..", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			//Retrieve the password from the password field.
			String newPassword = String.valueOf(view.getPasswordField().getPassword());

			// Call the loginService to change the password in database.
			loginService.changePassword(newPassword);
			// Clearing the OTP after a successful change stops the same code from being used
			// again.
			setEmailOTP(null);

			// The database is renewed with the new password only when the cached validity is
			// positive.
			if (UserCache.getValidity() > 0)
				loginService.renewDatabase(UserCache.getValidity(), newPassword);

			//Display a success message to the user.
			JOptionPane.showMessageDialog(view.getBasePanel(), "Password changed successfully");

			loginView.getLoginCardLayout().show(loginView.getLoginBasePanel(), "signIn");
		} catch (ServiceException e) {
			// Display an error dialog if an exception occurs during the password change.
			new ErrorDialog(e, "Error in change Password");
		}
	}

	private void handleSendEmailOTP() {
		StringBuilder message = new StringBuilder();

		// The length must stay in step with the four-digit check in handleChangePassword.
		char[] generatedOTP = AppUtility.generateOTP(4);

		message.append("<p>Your  OTP to reset your " + LoginView.AppName + " account </p>");
		message.append("<h2>");
		message.append(generatedOTP);
		message.append("</h2>");

		message.append("<p>Sincerely, </p> <p>Team " + LoginView.AppName 
				+" </p> <p> Mob: <a href='https://wa.me/5550100100'>5550100100 </a> </p>");
		message.append("<p> Email <a href='mailto:support@vendor.example'>support@vendor.example </a></p>");
		message.append("<p> Website <a href='https://www.vendor.example'>vendor.example </a></p>");
		message.append("<p><h6> This is a system generated mail. Please don't reply. </h6> </p>");

		EmailUtility.sendEmailToClient(UserCache.getRegisteredEmailId(), "Your " + LoginView.AppName + " One Time Password ", message.toString());

		// The OTP is stored only after the send call returns, so a send that throws leaves the
		// previous value unchanged.
		setEmailOTP(String.valueOf(generatedOTP));

		String userMessage = String.format("<html>OTP has been sent to your registered email<br><b>%s</b></html>", UserCache.getRegisteredEmailId());

		view.getMessageToUser().setText(userMessage);
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// These checks are separate ifs rather than else-ifs, but each event has a single source,
		// so only one branch runs.
		if (e.getSource() == view.getSendOtpButton()) {
			if (AppUtility.isInternetConnected()) {
				handleSendEmailOTP();
			}else				
				JOptionPane.showMessageDialog(view.getBasePanel(), "Please check internet connection", "Error", JOptionPane.ERROR_MESSAGE);
		}

		// Show the sign-in card when the sign-in button is clicked.
		if (e.getSource() == view.getSignInButton()) {
			loginView.getLoginCardLayout().show(loginView.getLoginBasePanel(), "signIn");
		}

		// Handle the change password action when the "Change Password" button is clicked.
		if (e.getSource() == view.getChangePasswordButton()) {
			handleChangePassword();
		}
	} 

	
	/**
	 * @return the email OTP
	 */
	public String getEmailOTP() {
	    return emailOTP;
	}

	/**
	 * @param emailOTP the email OTP to set
	 */
	public void setEmailOTP(String emailOTP) {
	    this.emailOTP = emailOTP;
	}
}
