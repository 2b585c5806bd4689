/*
 * Drives the login screen's shell. At construction it loads the cached user and, if that works,
 * shows their status and logo and starts a background task; if loading fails it switches to the
 * sign-up card. It routes the renewal, privacy-policy and exit buttons, and handles the window
 * close. The Exit button and the window close share one path: confirm, optionally back up, then
 * dispose the static frame and end the JVM. The renewal button hands the stored login password to
 * RenewalViewController through its static field before showing the renewal card.
 */
package com.talrotia.bhardwaj.controller;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.legal.PrivacyPolicyView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class LoginController implements ActionListener {
    private final LoginView view;

    public LoginController(LoginView view)  {
        this.view = view;
        // Adding action listeners to interactive UI elements
        view.getPrivacyPolicyButton().addActionListener(this);
        view.getExitButton().addActionListener(this);
        view.getRenewalButton().addActionListener(this);
        // showClientDetails and the background thread run only when the user details load; a
        // ServiceException skips both and shows the "signUp" card instead.
        try {
            UserCache.loadUserDetails();
            showClientDetails();
            // Start the background task
            Thread thread = new Thread(new BackgroundTask());
            thread.start();
        } catch (ServiceException e) {
            view.getLoginCardLayout().show(view.getLoginBasePanel(), "signUp");
        }
        // Closing the window goes through the same confirm-then-backup prompts as the Exit button;
        // answering No to the first prompt leaves the frame open.
        LoginView.frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                int result = JOptionPane.showConfirmDialog(LoginView.frame,
                        "Are you sure you want to exit?", "Confirm Exit",
                        JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    int isBackup = JOptionPane.showConfirmDialog(LoginView.frame,
                            "Would you like to take a backup?", "Confirm Exit",
                            JOptionPane.YES_NO_OPTION);
                    if (isBackup==JOptionPane.YES_OPTION) {
                        try {
                            AppUtility.createBackup();
                            JOptionPane.showMessageDialog(LoginView.frame,
                                    "Backup created successfully");
                        } catch (IOException ex) {
                            new ErrorDialog(ex,ex.getMessage());
                        }
                    }
                    // Reached whether the backup was skipped, succeeded or failed, so a backup
                    // error is reported but does not stop the exit.
                    LoginView.frame.dispose();
                    System.exit(0);
                }
            }
        });
    }

    public LoginView getView() {
        return view;
    }

    /**
     * This method sets up the UI elements using user details
     * and updates the client logo.
     */
    public void showClientDetails() {
        try {
            // Seven or fewer days left shows the status in red, so validity 7 is red and 8 is
            // blue; zero and negative values also take the red branch.
            if (UserCache.getValidity() <= 7) {
                view.getUserDetailsLabel().setForeground(new Color(227, 3, 39));
            } else {

                view.getUserDetailsLabel().setForeground(new Color(63, 151, 255));
            }
            view.getUserDetailsLabel().setText(UserCache.getUserStatusDetails());
            InputStream inputStream = UserCache.getInputStreamLogoImage();
            // The logo panel is emptied in every case and refilled only when the stream exists and
            // ImageIO can decode it; read returns null for an unrecognised format, hence the inner
            // check.
            if (inputStream != null) {
                BufferedImage image = ImageIO.read(inputStream);
                if (image != null) {
                    AutoResize responsiveImg = new AutoResize(image);
                    view.getClientLogo().removeAll();
                    view.getClientLogo().add(responsiveImg);
                    // revalidate and repaint are needed after changing a panel's children so Swing
                    // lays it out and redraws it.
                    view.getClientLogo().revalidate();
                    view.getClientLogo().repaint();
                }else {
                    view.getClientLogo().removeAll();
                    view.getClientLogo().revalidate();
                    view.getClientLogo().repaint();
                }
            } else {
                view.getClientLogo().removeAll();
                view.getClientLogo().revalidate();
                view.getClientLogo().repaint();
            }
        } catch (IOException e) {
            new ErrorDialog(e,"showClientDetails");
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getRenewalButton()) {
            // The static field is how RenewalViewController receives the password it later passes
            // to renewDatabase; LoginView.password is set by SignInController after a successful
            // sign-in.
            RenewalViewController.userPassword=new String(LoginView.password);
            view.getCardLayout().show(view.getDetailBasePanel(), "login");
            view.getLoginCardLayout().show(view.getLoginBasePanel(), "renewalAccount");
        }
        if (obj == view.getPrivacyPolicyButton()) {
            if (AppUtility.isInternetConnected()) {
                new PrivacyPolicyView();
            }else {
                JOptionPane.showMessageDialog(LoginView.frame,"Please check your internet connection", "Error message", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (obj == view.getExitButton()) {
            int choice = JOptionPane.showConfirmDialog(LoginView.frame, "Are you sure you want to exit ?", "", JOptionPane.YES_NO_OPTION);
            if (choice == JOptionPane.YES_OPTION) {
                // While the background process flag is set, the Exit button only shows a notice
                // and the application keeps running.
                if (LoginView.isBackgroundProcessActive) {
                    JOptionPane.showMessageDialog(LoginView.frame, """
                            We're currently downloading and updating the software to enhance your experience.
                            This process may take up to 2 minutes.
                            Once the update is complete, Application will restart. then enjoy the latest features and improvements.
                            We appreciate your patience and thank you for choosing Real estate solution.
                            """, "In progress", JOptionPane.INFORMATION_MESSAGE);
                }else {
                    int isBackup = JOptionPane.showConfirmDialog(LoginView.frame,
                            "Would you like to take a backup?", "Confirm Exit",
                            JOptionPane.YES_NO_OPTION);
                    if (isBackup==JOptionPane.YES_OPTION) {
                        try {
                            AppUtility.createBackup();
                            JOptionPane.showMessageDialog(LoginView.frame,
                                    "Backup created successfully");
                        } catch (IOException ex) {
                            new ErrorDialog(ex,ex.getMessage());
                        }
                    }
                    LoginView.frame.dispose();
                    System.exit(0);
                }
            }
        }
    }
}
