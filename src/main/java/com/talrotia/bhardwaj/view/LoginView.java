/*
 * Creates the one application frame and keeps shared state in static fields. Other classes read
 * these fields, such as the frame that owns dialogs, the version that UserCache compares with the
 * database, and the inner card panel. Two CardLayouts are nested: cardLayout switches
 * detailBasePanel between "login" and "inner", while loginCardLayout switches loginBasePanel among
 * the four forms. The constructor sets up the frame and header, tries to load the user details,
 * builds every card in setLayout, and creates LoginController last.
 */
package com.talrotia.bhardwaj.view;

import com.talrotia.bhardwaj.controller.LoginController;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.UserCache;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * Main window. The "login" card shows the quote animation beside the sign-in, sign-up, forget
 * password and renewal cards; the "inner" card receives the InnerPanelView after sign-in.
 */
public class LoginView {

    /**
     * Dialogs elsewhere are built with this frame as owner, so a LoginView must be constructed
     * before them. Each construction replaces the frame.
     */
    public static JFrame frame;
    /**
     * UserCache compares this with the database's stored version part by part as integers. Raising
     * it runs the migration steps newer than the stored version and writes this value into the
     * database. It must stay a dotted string of numbers.
     */
    public static final String version = "4.5";
    public static final String AppName = "Real Estate Solutions";
    public static String password;
    /**
     * volatile, so a write from one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean isBackgroundProcessActive;
    public static JPanel clientLogo;
    /**
     * Static so getInnerPanel can hand it out without a LoginView reference, but every constructor
     * call replaces it.
     */
    private static JPanel innerPanel;

    private final JPanel headerPanel;
    private final JToolBar headerToolBar;
    private final JLabel userDetailsLabel;
    private final JButton renewalButton;
    private final JButton privacyPolicyButton;
    private final JButton exitButton;
    private final CardLayout cardLayout;
    private final JPanel detailBasePanel;
    private final JPanel loginPanel;
    private final TextAnimation3D textAnimation;
    private final CardLayout loginCardLayout;
    private final JPanel loginBasePanel;
    private final LoginController controller;
    private SignInView signInView;
    private SignUpView signUpView;
    private ForgetPasswordView forgetPasswordView;
    private RenewalView renewalView;

    public LoginView() throws Exception {
        frame = new JFrame(AppName + " " + version);
        // Closing goes through the confirm dialog that LoginController adds to the frame.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // 1280 by 800 is the restored size, centred on screen by the next line. The frame then
        // opens maximised.
        frame.setSize(1280, 800);
        frame.setLocationRelativeTo(null);
        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

        headerPanel = UIFactory.createGradientPanel();
        headerToolBar = UIFactory.createGradientToolBar();
        headerToolBar.setFloatable(false);
        clientLogo = new JPanel(new BorderLayout());
        clientLogo.setOpaque(false);
        // The 60 by 60 preferred size keeps the header's left slot the same width whether or not a
        // logo is in it.
        clientLogo.setPreferredSize(new Dimension(60, 60));
        userDetailsLabel = new JLabel("");
        userDetailsLabel.setForeground(new Color(63, 151, 255));
        renewalButton = UIFactory.createCustomButton("Renew subscription", "success");
        // Shown by SignInController once the user is signed in.
        renewalButton.setVisible(false);
        privacyPolicyButton = UIFactory.createCustomButton("Privacy Policy", "primary");
        exitButton = UIFactory.createCustomButton("Exit", "danger");

        cardLayout = new CardLayout();
        detailBasePanel = new JPanel(cardLayout);
        loginPanel = new JPanel(new BorderLayout());
        textAnimation = new TextAnimation3D();
        loginCardLayout = new CardLayout();
        loginBasePanel = new JPanel(loginCardLayout);
        // This starts empty. The existing comment on getInnerPanel says what is placed here after
        // sign-in.
        innerPanel = new JPanel(new BorderLayout());

        // SignInController reads the admin name from the cache while it is built. On a new
        // database this fails; LoginController then loads again and shows the sign-up card.
        try {
            UserCache.loadUserDetails();
        } catch (ServiceException ignored) {
        }
        // Built after the load attempt, so the views created in setLayout see whatever details the
        // cache now holds.
        setLayout();
        controller = new LoginController(this);
    }

    /**
     * Header (logo, user status, buttons) on top; below it the "login" and "inner" cards. The
     * sign-in card is added first, so it shows unless LoginController switches to sign-up.
     */
    private void setLayout() throws Exception {
        // The frame's content pane holds only the header and the card panel, so every screen
        // appears below the header.
        frame.setLayout(new BorderLayout());
        frame.add(headerPanel, BorderLayout.NORTH);
        frame.add(detailBasePanel, BorderLayout.CENTER);

        // 5 pixels of horizontal gap and 2 of vertical gap separate the logo, the status label and
        // the toolbar.
        headerPanel.setLayout(new BorderLayout(5, 2));
        headerPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        headerPanel.add(clientLogo, BorderLayout.WEST);
        headerPanel.add(userDetailsLabel, BorderLayout.CENTER);
        headerPanel.add(headerToolBar, BorderLayout.EAST);
        headerToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        headerToolBar.add(renewalButton);
        headerToolBar.add(privacyPolicyButton);
        headerToolBar.add(exitButton);

        signInView = new SignInView(this);
        signUpView = new SignUpView(this);
        forgetPasswordView = new ForgetPasswordView(this);
        renewalView = new RenewalView(this);
        // These names are the keys passed to loginCardLayout.show. CardLayout ignores a name it
        // does not know, so a misspelt name at a show call leaves the current card in place.
        loginBasePanel.add(signInView.getBasePanel(), "signIn");
        loginBasePanel.add(signUpView.getBasePanel(), "signUp");
        loginBasePanel.add(forgetPasswordView.getBasePanel(), "forgetPassword");
        loginBasePanel.add(renewalView.getBasePanel(), "renewalAccount");
        // BorderLayout honours only the preferred width on EAST, so the forms get 480 pixels and
        // the animation in CENTER takes the rest.
        loginBasePanel.setPreferredSize(new Dimension(480, 600));

        loginPanel.add(textAnimation, BorderLayout.CENTER);
        loginPanel.add(loginBasePanel, BorderLayout.EAST);
        // "login" is added first, so it is the card detailBasePanel shows at start.
        detailBasePanel.add(loginPanel, "login");
        detailBasePanel.add(innerPanel, "inner");
    }

    /** The "inner" card; SignInController adds the InnerPanelView here after sign-in. */
    public static JPanel getInnerPanel() {
        // Static, so it returns whichever panel the latest constructor created, and null before
        // any LoginView exists.
        return innerPanel;
    }

    public CardLayout getLoginCardLayout() {
        return loginCardLayout;
    }

    public JPanel getLoginBasePanel() {
        return loginBasePanel;
    }

    public CardLayout getCardLayout() {
        return cardLayout;
    }

    public JPanel getDetailBasePanel() {
        return detailBasePanel;
    }

    public JButton getRenewalButton() {
        return renewalButton;
    }

    public JButton getPrivacyPolicyButton() {
        return privacyPolicyButton;
    }

    public JButton getExitButton() {
        return exitButton;
    }

    public JLabel getUserDetailsLabel() {
        return userDetailsLabel;
    }

    public JPanel getClientLogo() {
        return clientLogo;
    }

    public LoginController getController() {
        return controller;
    }
}
