/*
 * Builds a modal dialog, owned by the login frame, that holds a group-name field, a required-field
 * label, a hidden error icon and save, update and close buttons on one GridBag panel. The
 * constructor creates every component and lays them out, then hands the instance to
 * PropertyCategoryController. The getters expose the parts, and the group id passes between the
 * caller and the controller through its setter.
 */
package com.talrotia.bhardwaj.view.property;

import com.talrotia.bhardwaj.controller.property.PropertyCategoryController;
import com.talrotia.bhardwaj.customcomponent.CustomTextField;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Small modal dialog for entering a property group name, used for both save and update. The
 * caller decides which of the two buttons is visible.
 */
public class PropertyCategory {

    /**
     * Modal, so setVisible(true) on it blocks the calling code until the dialog closes.
     */
    private JDialog dio = new JDialog(LoginView.frame, "", true);
    private final JPanel basePanel = new JPanel(new GridBagLayout());
    private final CustomTextField groupNameField;
    private final JLabel validationError;
    private final JButton saveBtn;
    private final JButton closeBtn;
    private final JButton updateBtn;
    private GridBagConstraints gbc;
    private int propertyGroupId;

    public PropertyCategory() {
        basePanel.setBackground(new Color(248, 246, 245));
        this.gbc = new GridBagConstraints();
        // The same constraints object is reused for every cell, so these 2-pixel insets apply to
        // all of them; GridBagLayout copies the constraints on each add, so later changes do not
        // move cells already placed.
        gbc.insets = new Insets(2, 2, 2, 2);
        this.groupNameField = new CustomTextField(30, 21);
        this.validationError = new JLabel("");
        // If the image is missing under /pictures, requireNonNull throws a NullPointerException
        // here, so construction fails instead of building an icon from a null URL.
        this.validationError.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/error.png"))));
        this.validationError.setVisible(false);
        AppUtility.packWhenShown(this.validationError, this.dio);
        this.saveBtn = new JButton("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        this.closeBtn = new JButton("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        this.updateBtn = new JButton("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        // Both stay hidden until the caller shows one, so a dialog opened without that step offers
        // only the close button.
        this.saveBtn.setVisible(false);
        this.updateBtn.setVisible(false);
        setLayout();
        // The controller comes last, so every component it wires already exists.
        new PropertyCategoryController(this);
    }

    private void setLayout() {
        dio.getContentPane().add(basePanel);
        // Set once here and kept for every add below; rows start at 1, and GridBagLayout gives the
        // empty row 0 no height.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        basePanel.add(validationError, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        basePanel.add(new JLabel("<html>Group Name<span style='color: red;'>*</span></html>"), gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        basePanel.add(groupNameField, gbc);

        // Save and update share one cell; only one of them is shown at a time.
        gbc.gridx = 2;
        gbc.gridy = 2;
        basePanel.add(saveBtn, gbc);
        basePanel.add(updateBtn, gbc);

        gbc.gridx = 3;
        gbc.gridy = 2;
        basePanel.add(closeBtn, gbc);

        // A fixed 360 by 120 size instead of pack; setResizable(true) lets the user change it.
        this.dio.setSize(360, 120);
        AppUtility.setDialogLocationInCenter(dio);
        this.dio.setResizable(true);
    }

    public JButton getSaveBtn() {
        return saveBtn;
    }

    public JButton getCloseBtn() {
        return closeBtn;
    }

    public JButton getUpdateBtn() {
        return updateBtn;
    }

    public JDialog getDio() {
        return dio;
    }

    public JLabel getValidationError() {
        return validationError;
    }

    public JTextField getGroupNameField() {
        return groupNameField;
    }

    public int getPropertyGroupId() {
        return propertyGroupId;
    }

    /**
     * Id of the group being updated; 0 for a new group.
     */
    public void setPropertyGroupId(int propertyGroupId) {
        this.propertyGroupId = propertyGroupId;
    }
}
