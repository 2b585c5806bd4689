/*
 * Builds a modal dialog with one required group-name field, a validation label, and save, update
 * and close buttons. The save and update buttons share one grid cell and both start hidden, so
 * whichever one is made visible appears in that cell. The constructor builds the widgets, lays
 * them out, and creates a ManageGroupController with this object last, keeping no reference to it.
 * contactGroupId holds a group id set from outside; it is 0 until setContactGroupId is called.
 */
package com.talrotia.bhardwaj.view.contact;

import com.talrotia.bhardwaj.controller.contact.ManageGroupController;
import com.talrotia.bhardwaj.customcomponent.CustomTextField;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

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

public class ManageGroup {

	/**
	 * The third argument makes the dialog modal, so setVisible(true) blocks the caller until it
	 * closes. The public field and getDio() return the same dialog.
	 */
	public JDialog dio = new JDialog(LoginView.frame, "New Group", true);
	private final JPanel basePanel = new JPanel(new GridBagLayout());
	private final CustomTextField groupNameField;
	private final JLabel validationError;

	private final JButton saveBtn;
	private final JButton closeBtn;

	private final JButton updateBtn;

	/**
	 * A single constraints object is reused. Each add sets gridx and gridy first, while the insets
	 * and the WEST anchor carry over to every cell.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();

	private int contactGroupId;

	public ManageGroup() {

		gbc.insets = new Insets(2, 2, 2, 2);

		groupNameField = new CustomTextField(30, 21);

		validationError = new JLabel("");
		validationError.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/error.png"))));
		// The error label starts hidden, with only its icon set; any message text is supplied
		// later.
		validationError.setVisible(false);
		AppUtility.packWhenShown(validationError, dio);

		saveBtn = new JButton("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
		closeBtn = new JButton("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
		updateBtn = new JButton("", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));

		saveBtn.setVisible(false);
		updateBtn.setVisible(false);

		setLayout();

		new ManageGroupController(this);
	}

	private void setLayout() {
		dio.getContentPane().add(basePanel);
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

		gbc.gridx = 2;
		gbc.gridy = 2;
		basePanel.add(saveBtn, gbc);

		// This is the same cell as saveBtn, so at most one of the two should be visible at a time.
		gbc.gridx = 2;
		gbc.gridy = 2;
		basePanel.add(updateBtn, gbc);

		gbc.gridx = 3;
		gbc.gridy = 2;
		basePanel.add(closeBtn, gbc);

		// The size is set before centring, so the centring works from the final 360 by 120
		// dimensions.
		dio.setSize(360, 120);
		AppUtility.setDialogLocationInCenter(dio);
		dio.setResizable(true);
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

	public int getContactGroupId() {
		return contactGroupId;
	}

	public void setContactGroupId(int contactGroupId) {
		this.contactGroupId = contactGroupId;
	}
}
