/*
 * Builds a Swing settings panel that shows a client logo, a read-only client details pane and a
 * software update status area, together with three modal dialogs: one for editing user contact
 * details with an email OTP, one for choosing a logo image, and one for changing the password. The
 * constructor creates every component first and then calls setLayout to put them into containers
 * and size and centre the dialogs. UserDetailsController is created last with this view, after
 * setLayout, so the whole component tree is already assembled when it receives the view. The
 * getters give the controller each component that needs behaviour or data, such as buttons,
 * fields, dialogs and status labels.
 */
package com.talrotia.bhardwaj.view.settings;

import com.talrotia.bhardwaj.controller.settings.UserDetailsController;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The panel holds every component as a field, even those used only while laying out, so the
 * warning about fields that could be locals is switched off for the class.
 */
@SuppressWarnings("FieldCanBeLocal")
public class UserDetailsView extends JPanel {

    private final JToolBar topToolBar;
    private final JPanel topToolBarPanel;
    private final JLabel headingLabel;
    private final JButton updateDetails;
    private final Container baseContainer;
    private final JSplitPane splitPane;
    private final JSplitPane splitPaneImage;
    private final JEditorPane clientDetailsTextArea;
    private final JPanel clientLogo;
    private final JPanel softwareUpdatePanel;
    private final JPanel softwareUpdateBasePanel;
    private final JButton updateNow;
    private final JLabel softwareUpdateStatus;

    private final JDialog userDio;
    private final JPanel userPanel;
    private final JPanel userBasePanel;
    /**
     * One constraints object is reused for every cell of the user grid. GridBagLayout copies the
     * constraints when a component is added, so changing gridx or gridy afterwards does not move
     * components already placed.
     */
    private GridBagConstraints gbc;
    private final JTextField emailTf;
    private final JTextField mobileTf;
    private final JTextArea addressTf;
    private final NumberTextField emailOTPTf;
    private final JButton sendOTP;
    private final JLabel errorLabel;
    private final JPanel userToolBarBasePanel;
    private final JButton updateBtn;

    private final JButton changeLogoBtn;
    private final JButton backupBtn;

    private final JDialog picDio;
    private final JPanel picBasePanel;
    private final JPanel picPanel;
    private final JPanel picToolbarBasePanel;
    private final JButton browseBtn;
    private final JButton removePicBtn;
    private final JButton closePicDio;
    private final JTextField tfPic;

    private final JDialog changePasswordDio;
    private final JPanel changePasswordBasePanel;
    private final JPanel changePasswordPanel;
    /**
     * This is the constraints object for the password grid. It is kept apart from gbc so the two
     * dialogs' grids never share anchor or position state.
     */
    private GridBagConstraints changePassGbc;
    private final JPasswordField oldPasswordField;
    private final JPasswordField newPasswordField;
    private final JPasswordField confirmPasswordField;
    private final JPanel cPassStatusToolBarBasePanel;
    private final JButton changePasswordBtn;
    private final JButton updatePasswordBtn;

    private UserDetailsController userDetailsController;

    public UserDetailsView() {
        topToolBar = UIFactory.createGradientToolBar();
        topToolBar.setFloatable(false);
        // Each icon goes through Objects.requireNonNull, so a missing image resource throws
        // NullPointerException here and the whole view fails to build, instead of giving a button
        // with no icon.
        updateDetails = new JButton("Update User Details", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update.png"))));
        changePasswordBtn = new JButton("Change Password", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/passwordChange.png"))));
        topToolBarPanel = UIFactory.createGradientPanel();

        headingLabel = new JLabel("User Details");
        headingLabel.setFont(headingLabel.getFont().deriveFont(16.0f));
        headingLabel.setForeground(new Color(63, 151, 255, 255));

        baseContainer = new JPanel();
        clientLogo = UIFactory.createGradientPanel();
        clientLogo.setLayout(new BorderLayout());

        softwareUpdatePanel = UIFactory.createGradientPanel();
        softwareUpdateBasePanel = new JPanel();
        updateNow = new JButton("Update now", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/download.png"))));
        // The update button starts hidden. Only the status label shows in the update area until
        // something makes the button visible through getUpdateNow.
        updateNow.setVisible(false);
        softwareUpdateStatus = new JLabel("");
        softwareUpdateStatus.setHorizontalAlignment(JLabel.CENTER);

        softwareUpdateStatus.setFont(softwareUpdateStatus.getFont().deriveFont(16.0f));
        softwareUpdateStatus.setForeground(new Color(63, 151, 255, 255));
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        // Both split panes are set to a pixel divider position. The horizontal split gives the
        // logo column 200 pixels, and in that column the vertical split gives the logo 150 pixels
        // above an empty gradient panel.
        splitPane.setDividerLocation(200);
        splitPane.setOneTouchExpandable(false);
        splitPaneImage = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        splitPaneImage.setDividerLocation(150);
        splitPaneImage.setOneTouchExpandable(false);
        clientDetailsTextArea = UIFactory.createGradientEditorPane();
        clientDetailsTextArea.setEditable(false);

        // The three dialogs are modal and owned by the static LoginView.frame, so that frame must
        // be set before this view is built. While a dialog is visible, input to its owner is
        // blocked.
        userDio = new JDialog(LoginView.frame, "Update user details", true);
        userPanel = new JPanel(new GridBagLayout());
        userPanel.setBackground(new Color(248, 246, 245));
        userBasePanel = new JPanel();
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        // The address is a 4-row, 28-column text area and is later wrapped in a scroll pane. The
        // mobile and email fields also use 28 columns, so the grid column lines up with them.
        addressTf = new JTextArea(4, 28);
        emailTf = new JTextField(28);
        emailOTPTf = new NumberTextField(4);
        mobileTf = new JTextField(28);
        userToolBarBasePanel = UIFactory.createGradientPanel();
        updateBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        changeLogoBtn = new JButton("Manage Logo", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/manage.png"))));
        sendOTP = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/otp.png"))));
        backupBtn = new JButton("Backup", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/backup.png"))));
        errorLabel = new JLabel("");
        errorLabel.setForeground(Color.red);

        picDio = new JDialog(LoginView.frame, "Choose image", true);
        picPanel = new JPanel();
        picBasePanel = new JPanel();
        picToolbarBasePanel = UIFactory.createGradientPanel();
        browseBtn = new JButton("Browse and Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/browse.png"))));
        removePicBtn = new JButton("Remove", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/remove.png"))));
        closePicDio = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        tfPic = new JTextField();
        tfPic.setEditable(false);

        // The minimum size is set here, before the content is added. The dialog is packed to its
        // content and centred at the end of its layout, in setLayout.
        userDio.setMinimumSize(new Dimension(400, 390));

        changePasswordDio = new JDialog(LoginView.frame, "Change password", true);
        changePasswordDio.setResizable(true);
        changePasswordBasePanel = new JPanel();
        changePasswordPanel = new JPanel(new GridBagLayout());
        changePassGbc = new GridBagConstraints();
        changePassGbc.insets = new Insets(2, 2, 2, 2);
        oldPasswordField = new JPasswordField(28);
        newPasswordField = new JPasswordField(28);
        confirmPasswordField = new JPasswordField(28);
        cPassStatusToolBarBasePanel = UIFactory.createGradientPanel();
        updatePasswordBtn = new JButton("Update", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        // The layout must run after every field above is assigned, because setLayout adds them to
        // containers and packs the dialogs. The controller comes after it so it works with a
        // finished view.
        setLayout();
        userDetailsController = new UserDetailsController(this);
    }

    /**
     * This takes no arguments, so it does not override Container.setLayout(LayoutManager). Its
     * first statement calls that inherited method to give the panel a BorderLayout.
     */
    private void setLayout() {
        setLayout(new BorderLayout());
        add("North", topToolBar);

        topToolBar.setLayout(new BorderLayout(2, 2));
        topToolBar.add("West", headingLabel);
        // Added with no constraint, the button panel takes the toolbar's CENTER slot. Its
        // right-aligned FlowLayout pushes the four buttons to the right edge, with the heading on
        // the left.
        topToolBar.add(topToolBarPanel);
        topToolBarPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        topToolBarPanel.add(backupBtn);
        topToolBarPanel.add(changeLogoBtn);
        topToolBarPanel.add(updateDetails);
        topToolBarPanel.add(changePasswordBtn);

        add(baseContainer);
        baseContainer.setLayout(new BorderLayout());
        baseContainer.add(softwareUpdateBasePanel);
        // With a GridLayout of two rows and one column, the split pane and the update status panel
        // each get exactly half the height of the content area, whatever their preferred sizes.
        softwareUpdateBasePanel.setLayout(new GridLayout(2, 1, 2, 2));
        softwareUpdateBasePanel.add(splitPane);
        splitPane.setLeftComponent(splitPaneImage);
        splitPaneImage.setLeftComponent(clientLogo);
        splitPaneImage.setRightComponent(UIFactory.createGradientPanel());
        splitPane.setRightComponent(clientDetailsTextArea);

        softwareUpdateBasePanel.add(softwareUpdatePanel);
        softwareUpdatePanel.add(softwareUpdateStatus);
        softwareUpdatePanel.add(updateNow);

        userDio.add(userBasePanel);
        userBasePanel.setLayout(new BorderLayout(2, 2));
        userBasePanel.add("North", errorLabel);
        userBasePanel.add(userPanel);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // A Swing component can have only one parent, so adding errorLabel to the grid takes it
        // out of the North slot of userBasePanel that it was given just above. It ends up at row 0
        // of the form.
        userPanel.add(errorLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        userPanel.add(new JLabel("<html>Mobile<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        userPanel.add(mobileTf, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        userPanel.add(new JLabel("<html>Address<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 4;
        userPanel.add(new JScrollPane(addressTf), gbc);
        gbc.gridx = 0;
        gbc.gridy = 5;
        userPanel.add(new JLabel("<html>Email<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 6;
        userPanel.add(emailTf, gbc);
        gbc.gridx = 1;
        gbc.gridy = 6;
        // The OTP button sits in column 1 of the email row, beside the email field. All other rows
        // use column 0 only, so the grid has two columns just for this row.
        userPanel.add(sendOTP, gbc);
        gbc.gridx = 0;
        gbc.gridy = 7;
        userPanel.add(new JLabel("<html>Email OTP<span style='color: red;'>*</span></html>"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 8;
        userPanel.add(emailOTPTf, gbc);
        userBasePanel.add("South", userToolBarBasePanel);
        userToolBarBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        userToolBarBasePanel.add(updateBtn);
        // Packing sizes the dialog to its preferred content size, and the minimum set in the
        // constructor stops it from shrinking below 400 by 390. It is centred once, here, so its
        // position is fixed at the time the view is built.
        userDio.pack();
        AppUtility.setDialogLocationInCenter(userDio);

        picDio.getContentPane().add(picBasePanel);
        picBasePanel.setLayout(new BorderLayout());
        // The read-only path field sits at the top and picPanel fills the centre, with its own
        // BorderLayout so a single component added there stretches to fill the space.
        picBasePanel.add("North", tfPic);
        picBasePanel.add(picPanel);
        picPanel.setLayout(new BorderLayout());
        picBasePanel.add("South", picToolbarBasePanel);
        picToolbarBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));
        picToolbarBasePanel.add(browseBtn);
        picToolbarBasePanel.add(removePicBtn);
        picToolbarBasePanel.add(closePicDio);
        // Unlike the other two dialogs, the picture dialog is not packed. It gets a fixed size of
        // 500 by 300 before centring, so its size does not depend on whatever picPanel holds.
        picDio.setSize(500, 300);
        AppUtility.setDialogLocationInCenter(picDio);

        changePasswordDio.add(changePasswordBasePanel);
        changePasswordBasePanel.setLayout(new BorderLayout(2, 2));
        changePasswordBasePanel.add(changePasswordPanel);
        changePassGbc.anchor = GridBagConstraints.WEST;
        changePassGbc.gridx = 0;
        changePassGbc.gridy = 0;
        changePasswordPanel.add(new JLabel("<html>Old Password<span style='color: red;'>*</span> </html> "), changePassGbc);
        changePassGbc.gridx = 0;
        changePassGbc.gridy = 1;
        changePasswordPanel.add(oldPasswordField, changePassGbc);
        changePassGbc.gridx = 0;
        changePassGbc.gridy = 2;
        changePasswordPanel.add(new JLabel("<html>New Password<span style='color: red;'>*</span> </html> "), changePassGbc);
        changePassGbc.gridx = 0;
        changePassGbc.gridy = 3;
        changePasswordPanel.add(newPasswordField, changePassGbc);
        changePassGbc.gridx = 0;
        changePassGbc.gridy = 4;
        changePasswordPanel.add(new JLabel("<html>Confirm Password<span style='color: red;'>*</span> </html> "), changePassGbc);
        changePassGbc.gridx = 0;
        changePassGbc.gridy = 5;
        changePasswordPanel.add(confirmPasswordField, changePassGbc);
        changePasswordBasePanel.add("South", cPassStatusToolBarBasePanel);
        cPassStatusToolBarBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        cPassStatusToolBarBasePanel.add(updatePasswordBtn);
        // The minimum size is set before pack, so the packed size is at least 350 by 280 even if
        // the three password rows need less. The dialog stays resizable from that size upward.
        changePasswordDio.setMinimumSize(new Dimension(350, 280));
        changePasswordDio.pack();
        AppUtility.setDialogLocationInCenter(changePasswordDio);
    }

    public JEditorPane getClientDetailsTextArea() {
        return clientDetailsTextArea;
    }

    /**
     * The logo panel uses a BorderLayout and sits in the top half of the vertical split, so one
     * component added to its centre fills the logo area.
     */
    public JPanel getClientLogo() {
        return clientLogo;
    }

    public JButton getUpdateDetails() {
        return updateDetails;
    }

    public JDialog getUserDio() {
        return userDio;
    }

    public JTextField getEmailTf() {
        return emailTf;
    }

    /**
     * The declared return type is JTextField, but the object is the NumberTextField built in the
     * constructor. Callers see only the JTextField API unless they cast.
     */
    public JTextField getEmailOTPTf() {
        return emailOTPTf;
    }

    public JTextField getMobileTf() {
        return mobileTf;
    }

    public JTextArea getAddressTf() {
        return addressTf;
    }

    public JLabel getErrorLabel() {
        return errorLabel;
    }

    public JButton getUpdateBtn() {
        return updateBtn;
    }

    public JButton getChangeLogoBtn() {
        return changeLogoBtn;
    }

    public JDialog getPicDio() {
        return picDio;
    }

    public JButton getBrowseBtn() {
        return browseBtn;
    }

    public JButton getRemovePicBtn() {
        return removePicBtn;
    }

    public JButton getClosePicDio() {
        return closePicDio;
    }

    public JTextField getTfPic() {
        return tfPic;
    }

    /**
     * This is the centre area of the picture dialog. It starts empty, and since the dialog is not
     * packed, anything put here is fitted into the fixed 500 by 300 window.
     */
    public JPanel getPicPanel() {
        return picPanel;
    }

    public JButton getSendOTP() {
        return sendOTP;
    }

    public JButton getUpdateNow() {
        return updateNow;
    }

    public JLabel getSoftwareUpdateStatus() {
        return softwareUpdateStatus;
    }

    public JDialog getChangePasswordDio() {
        return changePasswordDio;
    }

    /**
     * The password getters return JPasswordField, so the text is read as a char array through
     * getPassword rather than as a String.
     */
    public JPasswordField getOldPasswordField() {
        return oldPasswordField;
    }

    public JPasswordField getNewPasswordField() {
        return newPasswordField;
    }

    public JPasswordField getConfirmPasswordField() {
        return confirmPasswordField;
    }

    public JButton getChangePasswordBtn() {
        return changePasswordBtn;
    }

    public JButton getUpdatePasswordBtn() {
        return updatePasswordBtn;
    }

    /**
     * This returns the controller built at the end of the constructor. It is never null once
     * construction has finished, because the field is only assigned there.
     */
    public UserDetailsController getUserDetailsController() {
        return userDetailsController;
    }

    public JButton getBackupBtn() {
        return backupBtn;
    }
}
