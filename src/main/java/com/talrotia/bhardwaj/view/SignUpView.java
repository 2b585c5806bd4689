/*
 * Builds the account registration form: username, address, contact number, password, an email with
 * an OTP field and send button, a logo box with add and delete buttons, and a register button,
 * laid out in a two-column GridBagLayout over a background image. Unlike the other views, this
 * class is not a panel itself, so callers take basePanel through getBasePanel. The constructor
 * creates the components, places them with setLayout and then passes the view to SignUpController,
 * which reaches each field through the getters.
 */
package com.talrotia.bhardwaj.view;

import com.talrotia.bhardwaj.controller.SignUpController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SignUpView {

    private final JPanel basePanel;
    /**
     * Square 100 by 100 box with a black border and BorderLayout; it holds no content when built.
     */
    private final JPanel clientLogo;
    /**
     * Panel from UIFactory that groups the OTP field and send button so both share one grid cell
     * in row 8.
     */
    private final Container emailContainer;
    private final JLabel headingLabel;
    private final JTextField userNameField;
    private final JTextField mobileNoField;
    private final JTextField emailField;
    private final JTextField emailOTPField;
    private final JTextArea addressTextArea;
    private final JPasswordField passwordField;
    private final JButton signUpButton;
    private final JButton selectLogoButton;
    private final JButton deleteLogoButton;
    private final JButton sendOTPButton;
    private GridBagConstraints gbc;
    private LoginView loginView;

    /**
     * Throws IOException when the background image cannot be read, and NullPointerException when
     * the resource is missing.
     */
    public SignUpView(LoginView loginView) throws IOException {
        this.loginView = loginView;
        basePanel = new JPanel() {
            private Image backgroundImage;

            {
                try {
                    backgroundImage = ImageIO.read(Objects.requireNonNull(getClass().getResource("/pictures/login-background.jpg")));
                } catch (IOException e) {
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
        gbc.insets = new Insets(2, 5, 2, 5);
        emailContainer = UIFactory.createGradientPanel();
        // The heading reads the static AppName from LoginView, so the form title follows that
        // value.
        headingLabel = new JLabel(LoginView.AppName + " - account");
        headingLabel.setFont(headingLabel.getFont().deriveFont(18f));
        headingLabel.setForeground(new Color(63, 151, 255, 255));
        clientLogo = new JPanel();
        clientLogo.setPreferredSize(new Dimension(100, 100));
        clientLogo.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        clientLogo.setLayout(new BorderLayout());
        userNameField = new JTextField(15);
        addressTextArea = new JTextArea(4, 15);
        mobileNoField = new JTextField(15);
        passwordField = new JPasswordField(15);
        emailField = new JTextField(15);
        // Four columns wide, against fifteen for the other text fields.
        emailOTPField = new JTextField(4);
        signUpButton = UIFactory.createCustomButton("Register", "primary");
        selectLogoButton = UIFactory.createCustomButton("Add Logo", "primary");
        sendOTPButton = UIFactory.createCustomButton("Send OTP", "success");
        deleteLogoButton = UIFactory.createCustomButton("Delete Logo", "danger");
        // Hidden at first; it shares cell (1, 1) with the add-logo button.
        deleteLogoButton.setVisible(false);
        setLayout();
        new SignUpController(this);
    }

    /**
     * Column 0 holds labels anchored east and column 1 holds fields anchored west, so each label
     * sits against its field. Row 6 receives nothing, so email lands in row 7 right after password
     * in row 5, and GridBagLayout gives the empty row no height.
     */
    private void setLayout() {
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The heading spans both columns; gridwidth is reset to 1 before the next add, so later
        // cells take one column each.
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        basePanel.add(headingLabel, gbc);
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        // The logo box goes in column 0 anchored east, and the add and delete buttons share the
        // cell beside it, anchored to its bottom-left corner.
        basePanel.add(clientLogo, gbc);
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        basePanel.add(selectLogoButton, gbc);
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        basePanel.add(deleteLogoButton, gbc);
        addFormField("<html>Username<span style='color: red;'>*</html>", userNameField, 2);
        gbc.gridx = 0;
        gbc.gridy = 3;
        // BASELINE_TRAILING aligns the Address label to the scroll pane's baseline and the cell's
        // trailing edge, rather than the plain EAST used for the other labels.
        gbc.anchor = GridBagConstraints.BASELINE_TRAILING;
        basePanel.add(new JLabel("<html>Address<span style='color: red;'>*</html>"), gbc);
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.EAST;
        // The text area is wrapped in a scroll pane, so input beyond four rows scrolls instead of
        // growing the form.
        basePanel.add(new JScrollPane(addressTextArea), gbc);
        addFormField("<html>Contact No<span style='color: red;'>*</html>", mobileNoField, 4);
        addFormField("<html>Password<span style='color: red;'>*</html>", passwordField, 5);
        addFormField("<html>Email<span style='color: red;'>*</html>", emailField, 7);
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.EAST;
        basePanel.add(new JLabel("<html>Email OTP<span style='color: red;'>*</html>"), gbc);
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        basePanel.add(emailContainer, gbc);
        // The OTP field and send button are added to emailContainer, not to basePanel, so both sit
        // inside the single cell that emailContainer occupies.
        emailContainer.add(emailOTPField);
        emailContainer.add(sendOTPButton);
        gbc.gridx = 1;
        gbc.gridy = 9;
        gbc.anchor = GridBagConstraints.EAST;
        // The register button sits alone in column 1 of row 9, anchored east under the field
        // column.
        basePanel.add(signUpButton, gbc);
    }

    /**
     * Sets the anchor on each call, so labels and fields added here ignore any anchor left by
     * earlier adds; gridwidth, however, stays at whatever was last set.
     */
    private void addFormField(String label, JComponent field, int row) {
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.EAST;
        basePanel.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        basePanel.add(field, gbc);
    }

    public JTextField getUserNameField() {
        return userNameField;
    }

    public JPasswordField getPasswordField() {
        return passwordField;
    }

    public JTextField getEmailField() {
        return emailField;
    }

    public JTextField getMobileNoField() {
        return mobileNoField;
    }

    public JPanel getBasePanel() {
        return basePanel;
    }

    public JButton getSignUpButton() {
        return signUpButton;
    }

    public JButton getSelectLogoButton() {
        return selectLogoButton;
    }

    public JPanel getClientLogo() {
        return clientLogo;
    }

    public JButton getDeleteLogoButton() {
        return deleteLogoButton;
    }

    public JTextField getEmailOTPField() {
        return emailOTPField;
    }

    public JTextArea getAddressTextArea() {
        return addressTextArea;
    }

    public JButton getSendOTPButton() {
        return sendOTPButton;
    }

    public LoginView getLoginView() {
        return loginView;
    }
}
