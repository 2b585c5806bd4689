/*
 * Switches the right panel of the settings screen between its "user", "team" and "subscription"
 * cards when the matching button fires.
 */
package com.talrotia.bhardwaj.controller.settings;

import com.talrotia.bhardwaj.view.settings.SettingsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SettingController implements ActionListener {

    private final SettingsView view;

    public SettingController(final SettingsView view) {
        this.view = view;
        view.getSubscriptionDetails().addActionListener(this);
        view.getUserDetails().addActionListener(this);
        view.getManageTeam().addActionListener(this);
    }
    @Override
    public void actionPerformed(final ActionEvent e) {
        final Object obj = e.getSource();
        if(obj == view.getUserDetails()){
            view.getCardLayout().show(view.getRightPanel(), "user");
        }
        if(obj == view.getManageTeam()){
            view.getCardLayout().show(view.getRightPanel(), "team");
        }
        if(obj == view.getSubscriptionDetails()){
            view.getCardLayout().show(view.getRightPanel(), "subscription");
        }
    }
}
