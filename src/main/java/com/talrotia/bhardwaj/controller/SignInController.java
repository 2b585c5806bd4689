package com.talrotia.bhardwaj.controller;

import com.talrotia.bhardwaj.cache.ArchitectNamesCache;
import com.talrotia.bhardwaj.cache.BuilderNamesCache;
import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.cache.ProjectGroupCache;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.LoginService;
import com.talrotia.bhardwaj.service.LoginServiceImpl;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.SignInView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

/**
 * The SignInController class handles the user sign-in functionality, including
 * user authentication, account renewal prompts, and initialization of the main inner panel.
 * It interacts with the SignInView, LoginView, and LoginService to manage the sign-in process.
 */
public class SignInController implements ActionListener, KeyListener {
    private final SignInView view;
    private final LoginView loginView;
    private final LoginService loginService;
    /**
     * Taken from UserCache at construction. It is shown in place of the username field when the
     * admin box is ticked.
     */
    private String userName;

    public SignInController(SignInView view) {
        this.view = view;
        this.loginView = view.getLoginView();
        this.loginService = new LoginServiceImpl();
        setUserName(UserCache.getUserName());
        this.view.getUserNameLabel().setText(UserCache.getUserName());
        view.getIsAdmin().addActionListener(this);
        view.getSignInButton().addActionListener(this);
        view.getForgetPasswordButton().addActionListener(this);
        view.getPasswordField().addKeyListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == view.getIsAdmin()) {
            handleIsAdmin();
        }
        if (e.getSource() == view.getSignInButton()) {
            handleSignIn();
        }
        if (e.getSource() == view.getForgetPasswordButton()) {
            handleForgetPassword();
        }
    }

    /**
     * Handles the functionality for the "Forget Password" button.
     * Displays the "Forget Password" panel in the LoginView.
     */
    private void handleForgetPassword() {
        loginView.getLoginCardLayout().show(loginView.getLoginBasePanel(), "forgetPassword");
    }

    /**
     * Handles the functionality for the sign-in button.
     * Validates user input, authenticates the user, and navigates to appropriate views.
     */
    private void handleSignIn() {
        // In admin mode the username field is hidden, so only the password is required. Only the
        // password is passed to validateUser. The typed username is only checked for being
        // non-blank.
        if (view.getIsAdmin().isSelected()) {
            if (view.getPasswordField().getPassword().length == 0) {
                showErrorMessage("Password is mandatory");
                view.getPasswordField().requestFocus();
                return;
            }
        } else {
            if (view.getUserNameField().getText().isBlank()) {
                showErrorMessage("Username is mandatory");
                view.getUserNameField().requestFocus();
                return;
            }
            if (view.getPasswordField().getPassword().length == 0) {
                showErrorMessage("Password is mandatory");
                view.getPasswordField().requestFocus();
                return;
            }
        }
        try {
            if (loginService.validateUser(new String(view.getPasswordField().getPassword()))) {
                // Check if renewal is needed
                if (UserCache.getValidity() <= 5L && UserCache.getValidity() > 0L) {
                    int choice = JOptionPane.showConfirmDialog(LoginView.frame,
                            "We've noticed that your account is set to expire in " + UserCache.getValidity() + " days. \n\n" +
                                    " To ensure uninterrupted access, we invite you to take immediate action and renew your subscription." +
                                    " This will not only prevent any disruption but also guarantee continued access to our services.", "", JOptionPane.YES_NO_OPTION);
                    if (choice == JOptionPane.YES_OPTION) {
                        // The renewal screen needs the password to call renewDatabase.
                        RenewalViewController.userPassword=new String(view.getPasswordField().getPassword());
                        view.getLoginView().getLoginCardLayout().show(view.getLoginView().getLoginBasePanel(), "renewalAccount");
                    } else {
                        executeInnerPanel();
                    }
                } else if (UserCache.getValidity() <= 0L) {
                    RenewalViewController.userPassword=new String(view.getPasswordField().getPassword());
                    view.getLoginView().getLoginCardLayout().show(view.getLoginView().getLoginBasePanel(), "renewalAccount");
                } else {
                    executeInnerPanel();
                }

            } else {
                showErrorMessage("Wrong password");
            }

        } catch (ServiceException e) {
            new ErrorDialog(e, "Validate user");
        } catch (Exception e) {
            new ErrorDialog(e, "Validate user and load initial project details");
        }
    }

    /**
     * Initializes and executes the inner panel after successful authentication.
     * Loads the caches, creates and displays the inner panel, and adjusts the visibility of the renewal button.
     *
     * @throws Exception If loading the caches or building the inner panel fails.
     */
    private void executeInnerPanel() throws Exception {
        // If any cache load throws, the inner panel is not created and handleSignIn shows the
        // error dialog.
        PropertyGroupCache.loadPropertyGroup();
        ProjectGroupCache.loadProjectType();
        ContactGroupCache.loadContactGroups();
        BuilderNamesCache.loadBuilderName();
        ArchitectNamesCache.loadArchitectName();
        // LoginController's renewal button copies this value. This method is also where that
        // button is made visible.
        LoginView.password = new String(view.getPasswordField().getPassword());
        InnerPanelView innerPanelView = new InnerPanelView();
        LoginView.getInnerPanel().add(innerPanelView);
        view.getLoginView().getRenewalButton().setVisible(true);
        view.getLoginView().getCardLayout().show(view.getLoginView().getDetailBasePanel(), "inner");
    }

    private void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(view.getBasePanel(), message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    private void handleIsAdmin() {
        // Toggle the text and visibility of the userNameLabel based on the isAdmin checkbox
        view.getUserNameLabel().setText(view.getIsAdmin().isSelected() ? getUserName() : "Username");
        view.getUserNameField().setVisible(!view.getIsAdmin().isSelected());
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void keyTyped(KeyEvent e) {
// Not used, but required by the KeyListener interface
    }

    /**
     * Handles the key pressed event for the password entry field.
     * Initiates the sign-in process when the Enter key is pressed.
     *
     * @param e The KeyEvent triggering this method.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        Object obj = e.getSource();
        if (obj == view.getPasswordField()) {
            // Enter in the password field follows the same validation path as the sign-in button.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                handleSignIn();
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
// Not used, but required by the KeyListener interface
    }
}
