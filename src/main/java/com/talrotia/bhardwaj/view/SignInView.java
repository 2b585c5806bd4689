/*
 * Builds the sign-in panel: a heading, an Admin check box, username and password fields and two
 * buttons, stacked in one GridBagLayout column over a background image. The constructor creates
 * the parts and calls setLayout, which places them and then passes the view to SignInController.
 * As a result, the controller is built only after every component is in basePanel. Admin starts
 * checked while the username field starts hidden.
 */
package com.talrotia.bhardwaj.view;

import com.talrotia.bhardwaj.controller.SignInController;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SignInView extends JPanel {

    private final JPanel basePanel;
    private final JLabel headingLabel;
    private final JCheckBox isAdmin;
    private final JLabel userNameLabel;
    private final JTextField userNameField;
    private final JPasswordField passwordField;
    private final JButton signInButton;
    private final JButton forgetPasswordButton;
    private GridBagConstraints gbc;
    private LoginView loginView;

    /**
     * Throws IOException when the background image cannot be read, because the anonymous panel's
     * initializer rethrows it; a missing resource fails instead with NullPointerException from
     * requireNonNull.
     */
    public SignInView(LoginView loginView) throws IOException {
        this.loginView = loginView;
        basePanel = new JPanel() {
            private Image backgroundImage;

            {
                try {
                    backgroundImage = ImageIO.read(Objects.requireNonNull(getClass().getResource("/pictures/login-background.jpg")));
                } catch (IOException e) {
                    // Only the message is passed on, so the new exception carries neither the
                    // original cause nor its stack trace.
                    throw new IOException(e.getMessage());
                }
            }

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (backgroundImage != null) {
                    g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        AppUtility.addBorderToPanel("", basePanel);
        basePanel.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        // Vertical insets are 2 pixels here against 5 at the sides, so the stacked rows sit closer
        // together than in the renewal form.
        gbc.insets = new Insets(2, 5, 2, 5);
        headingLabel = new JLabel("Sign In ");
        headingLabel.setFont(headingLabel.getFont().deriveFont(18f));
        headingLabel.setForeground(new Color(63, 151, 255, 255));
        // Starts checked, while the username field below starts hidden; the username label itself
        // stays visible.
        isAdmin = new JCheckBox("Admin", true);
        userNameLabel = new JLabel("<html>Username<span style='color: red;'>*</html>");
        userNameField = new JTextField(20);
        passwordField = new JPasswordField(20);
        userNameField.setVisible(false);
        signInButton = UIFactory.createCustomButton("Sign in", "success");
        forgetPasswordButton = UIFactory.createCustomButton("Forget Password ?", "primary");
        setLayout();
    }

    /**
     * Every component goes into column 0, rows 1 to 8. Anchor CENTER applies only to the heading
     * and WEST to everything after it, since gbc keeps its last setting. The controller is created
     * last, once every component is in place.
     */
    private void setLayout() {
        gbc.anchor = GridBagConstraints.CENTER;
        addFormField(headingLabel, 1);
        gbc.anchor = GridBagConstraints.WEST;
        addFormField(isAdmin, 2);
        addFormField(userNameLabel, 3);
        addFormField(userNameField, 4);
        addFormField(new JLabel("<html>Password<span style='color: red;'>*</html>"), 5);
        addFormField(passwordField, 6);
        addFormField(signInButton, 7);
        addFormField(forgetPasswordButton, 8);
        new SignInController(this);
    }

    /**
     * Sets only the cell position; anchor and insets come from the shared gbc.
     */
    private void addFormField(JComponent component, int row) {
        gbc.gridx = 0;
        gbc.gridy = row;
        basePanel.add(component, gbc);
    }

    public JPanel getBasePanel() {
        return basePanel;
    }

    public JTextField getUserNameField() {
        return userNameField;
    }

    public JPasswordField getPasswordField() {
        return passwordField;
    }

    public JButton getSignInButton() {
        return signInButton;
    }

    public JButton getForgetPasswordButton() {
        return forgetPasswordButton;
    }

    public JCheckBox getIsAdmin() {
        return isAdmin;
    }

    public JLabel getUserNameLabel() {
        return userNameLabel;
    }

    public LoginView getLoginView() {
        return loginView;
    }
}
