/*
 * Builds the forget password form, whose base panel LoginView adds as its "forgetPassword" card.
 * The constructor creates every component, and setLayout then stacks them in a single GridBag
 * column. ForgetPasswordController is created last with this view and reaches the fields and
 * buttons through the getters. The LoginView reference is kept only so getLoginView can hand it
 * on.
 */
package com.talrotia.bhardwaj.view;

import com.talrotia.bhardwaj.controller.ForgetPasswordController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ForgetPasswordView extends JPanel {

    private final JPanel basePanel;
    private final JPanel otpContainer;
    private final JLabel headingLabel;
    private final JLabel messageToUser;
    private final JTextField emailOtpField;
    private final JPasswordField passwordField;
    private final JButton sendOtpButton;
    private final JButton changePasswordButton;
    private final JButton signInButton;
    private GridBagConstraints gbc;
    private LoginView loginView;

    public ForgetPasswordView(LoginView loginView) throws IOException {
        this.loginView = loginView;
        basePanel = new JPanel() {
            private Image backgroundImage;

            {
                try {
                    // requireNonNull throws NullPointerException, not IOException, when the image
                    // resource is missing from the classpath.
                    backgroundImage = ImageIO.read(Objects.requireNonNull(getClass().getResource("/pictures/login-background.jpg")));
                } catch (IOException e) {
                    // Only the message is carried over. The exception leaves the anonymous panel's
                    // initializer and then the ForgetPasswordView constructor, which is why that
                    // constructor declares IOException.
                    throw new IOException(e.getMessage());
                }
            }

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // ImageIO.read returns null when no reader handles the file, and the panel then
                // paints only its default background.
                if (backgroundImage != null) {
                    // The image is stretched to the panel's current size on every repaint, so its
                    // aspect ratio is not kept.
                    g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        AppUtility.addBorderToPanel("", basePanel);
        basePanel.setLayout(new GridBagLayout());
        // One GridBagConstraints is shared by every addFormField call. The anchor set in setLayout
        // carries over to each later row until it is changed again.
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        headingLabel = new JLabel("Forget Password");
        headingLabel.setFont(headingLabel.getFont().deriveFont(18f));
        headingLabel.setForeground(new Color(63, 151, 255, 255));
        // The controller writes here the address the OTP was sent to.
        messageToUser = new JLabel("<html>An OTP will be sent to your registered email</html>");
        otpContainer = UIFactory.createGradientPanel();
        // The 4 columns only size the field. They do not limit how many characters can be typed.
        emailOtpField = new JTextField(4);
        passwordField = new JPasswordField(20);
        sendOtpButton = UIFactory.createCustomButton("Send OTP", "success");
        changePasswordButton = UIFactory.createCustomButton("Change Password", "success");
        signInButton = UIFactory.createCustomButton("Back to Sign in", "primary");
        setLayout();
    }

    /**
     * One column, rows 1 to 8, as in SignInView; the OTP field and its send button share a
     * container so they fit in one cell.
     */
    private void setLayout() {
        gbc.anchor = GridBagConstraints.CENTER;
        addFormField(headingLabel, 1);
        // Every row from the message down stays left-aligned, because gbc is not reset between
        // rows.
        gbc.anchor = GridBagConstraints.WEST;
        addFormField(messageToUser, 2);
        addFormField(new JLabel("<html>Email OTP<span style='color: red;'>*</html>"), 3);
        otpContainer.add(emailOtpField);
        otpContainer.add(sendOtpButton);
        addFormField(otpContainer, 4);
        addFormField(new JLabel("<html>New Password<span style='color: red;'>*</html>"), 5);
        addFormField(passwordField, 6);
        addFormField(changePasswordButton, 7);
        addFormField(signInButton, 8);
        // Created after all rows are added, so every component the controller reaches through the
        // getters already exists and is on the panel.
        new ForgetPasswordController(this);
    }

    private void addFormField(JComponent component, int row) {
        // gridx is always 0, so the form is one column. GridBagLayout copies the constraints when
        // a component is added, so changing gbc afterwards does not move earlier rows.
        gbc.gridx = 0;
        gbc.gridy = row;
        basePanel.add(component, gbc);
    }

    public JPanel getBasePanel() {
        return basePanel;
    }

    public JLabel getMessageToUser() {
        return messageToUser;
    }

    public JTextField getEmailOtpField() {
        return emailOtpField;
    }

    public JPasswordField getPasswordField() {
        return passwordField;
    }

    public JButton getSendOtpButton() {
        return sendOtpButton;
    }

    public JButton getChangePasswordButton() {
        return changePasswordButton;
    }

    public JButton getSignInButton() {
        return signInButton;
    }

    public LoginView getLoginView() {
        return loginView;
    }
}
