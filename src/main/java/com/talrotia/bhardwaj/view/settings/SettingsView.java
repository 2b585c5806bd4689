/*
 * Builds the settings screen as a split pane, with option buttons on the left and a CardLayout
 * panel on the right holding user, team and subscription cards keyed by name. Constructing it also
 * constructs a ManageTeamView, which creates its own controller. A SettingController is then
 * created with this view, and switching cards is left to whoever uses getCardLayout and
 * getRightPanel.
 */
package com.talrotia.bhardwaj.view.settings;

import com.talrotia.bhardwaj.controller.settings.SettingController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SettingsView extends JPanel{
    private final JSplitPane splitPane;
    private final JPanel leftPanel;
    private final JButton userDetails;
    private final JButton subscriptionDetails;
    private final JButton manageTeam;
    
    private final JPanel rightPanel;
    private final JPanel subscriptionPanel;
    /**
     * Shared with callers through getCardLayout; it only works when paired with rightPanel, the
     * container it was installed on.
     */
    private final CardLayout cardLayout;
    private final UserDetailsView userDetailsView;
    
    private final ManageTeamView manageTeamView;

    public SettingsView(){
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true);
        splitPane.setDividerLocation(200);
        splitPane.setOneTouchExpandable(false);
        
        leftPanel = UIFactory.createGradientPanel();
        AppUtility.addBorderToPanel("Options",leftPanel);
        userDetails = new JButton("User Details",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/user.png"))));
        subscriptionDetails = new JButton("Subscription Details",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/subscription.png"))));
        manageTeam = new JButton("Manage Team",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contacts.png"))));
        // Equal 180-by-50 preferred sizes keep the buttons the same width, since the left panel's
        // FlowLayout honours preferred sizes.
        userDetails.setPreferredSize(new Dimension(180,50));
        manageTeam.setPreferredSize(new Dimension(180,50));
        subscriptionDetails.setPreferredSize(new Dimension(180, 50));
        
        rightPanel = new JPanel();
        subscriptionPanel = new JPanel();
        cardLayout = new CardLayout();
        userDetailsView = new UserDetailsView();
        // Building ManageTeamView runs its own layout and creates a ManageTeamController, so by
        // the time SettingController is created both screens are already wired.
        manageTeamView = new ManageTeamView();
        
        setLayout();
        
        // Created after setLayout, so every button and card is in place when the controller
        // receives this view.
        new SettingController(this);
    }
    /**
     * Only the User Details and Manage Team buttons are placed in the options panel. subscriptionDetails is created
     * and exposed through its getter but never added.
     */
    private void setLayout(){
        this.setLayout(new BorderLayout());
        add(splitPane);
        splitPane.setLeftComponent(leftPanel);
        leftPanel.setLayout(new FlowLayout(FlowLayout.LEADING,2,2));
        leftPanel.add(userDetails);
        leftPanel.add(manageTeam);
        
        splitPane.setRightComponent(rightPanel);
        rightPanel.setLayout(cardLayout);
        // The strings "user", "team" and "subscription" are the keys CardLayout.show needs; "user"
        // is added first, so CardLayout shows it initially.
        rightPanel.add("user",userDetailsView);
        rightPanel.add("team",manageTeamView);
        rightPanel.add("subscription",subscriptionPanel);
    }

    public JButton getUserDetails() {
        return userDetails;
    }

    public JButton getManageTeam() {
        return manageTeam;
    }

    public JButton getSubscriptionDetails() {
        return subscriptionDetails;
    }

    /**
     * Callers pick a card with getCardLayout().show(getRightPanel(), name), using one of the names
     * added in setLayout.
     */
    public CardLayout getCardLayout() {
        return cardLayout;
    }

    public JPanel getRightPanel() {
        return rightPanel;
    }

    public UserDetailsView getUserDetailsView() {
        return userDetailsView;
    }    
}
