/*
 * Builds the signed-in screen: a right-aligned toolbar with two AI buttons above a tab pane
 * holding the five module views. The constructor creates each view, setLayout places them, and
 * InnerPanelController is then given this object and works through the getters. The order of the
 * addTab calls fixes the tab indexes: 0 project, 1 property, 2 enquiry, 3 contact, 4 settings.
 */
package com.talrotia.bhardwaj.view;

import com.talrotia.bhardwaj.controller.InnerPanelController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.view.contact.ContactView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryView;
import com.talrotia.bhardwaj.view.project.ProjectDetailsView;
import com.talrotia.bhardwaj.view.property.PropertyView;
import com.talrotia.bhardwaj.view.settings.SettingsView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * Signed-in screen: one tab per module. InnerPanelController switches on the tab titles, so they
 * must stay exactly as written here.
 */
public class InnerPanelView extends JPanel {

    private final JTabbedPane mainTabs;
    private final JToolBar aiToolBar;
    private final JButton generateContentBtn;
    private final JButton downloadOllamaBtn;
    private final ProjectDetailsView projectDetailsView;
    private final PropertyView propertyView;
    private final EnquiryView enquiryView;
    private final ContactView contactView;
    private final SettingsView settingsView;

    public InnerPanelView() {
        mainTabs = new JTabbedPane();
        aiToolBar = UIFactory.createGradientToolBar();
        // Not floatable, so the toolbar cannot be dragged out of the panel.
        aiToolBar.setFloatable(false);
        generateContentBtn = UIFactory.createCustomButton("AI Assistant", "info");
        downloadOllamaBtn = UIFactory.createCustomButton("Download AI", "primary");
        // The project tab is selected first; its controller loads its data while it is built.
        projectDetailsView = new ProjectDetailsView();
        propertyView = new PropertyView();
        enquiryView = new EnquiryView();
        contactView = new ContactView();
        // All five views are created up front, so every tab's constructor runs when this screen is
        // built, not when its tab is first opened.
        settingsView = new SettingsView();
        setLayout();
        // Created last so the change listener sees all five tabs.
        new InnerPanelController(this);
    }

    private void setLayout() {
        // This calls JPanel's setLayout(LayoutManager), not the private no-argument method of the
        // same name. The two are overloads.
        this.setLayout(new BorderLayout());
        add(aiToolBar, BorderLayout.NORTH);
        add(mainTabs, BorderLayout.CENTER);
        // Right-aligned, with 2 pixel gaps, so the buttons sit at the right edge of the window.
        aiToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        aiToolBar.add(generateContentBtn);
        aiToolBar.add(downloadOllamaBtn);
        // JTabbedPane selects the first tab added, which is why the project view is the one shown
        // first.
        mainTabs.addTab("Project Navigator", projectDetailsView);
        mainTabs.addTab("Property Management", propertyView);
        mainTabs.addTab("Enquiry Management", enquiryView);
        mainTabs.addTab("Contact Management", contactView);
        mainTabs.addTab("Settings", settingsView);
    }

    public JTabbedPane getMainTabs() {
        return mainTabs;
    }

    public JButton getGenerateContentBtn() {
        return generateContentBtn;
    }

    public JButton getDownloadOllamaBtn() {
        return downloadOllamaBtn;
    }

    public ProjectDetailsView getProjectDetailsView() {
        return projectDetailsView;
    }

    public PropertyView getPropertyView() {
        return propertyView;
    }

    public EnquiryView getEnquiryView() {
        return enquiryView;
    }

    public ContactView getContactView() {
        return contactView;
    }

    public SettingsView getSettingsView() {
        return settingsView;
    }
}
