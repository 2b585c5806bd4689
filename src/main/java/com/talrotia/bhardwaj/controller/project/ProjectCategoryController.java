/*
 * Wires the project-type editor dialog to its controls. The close, save and update buttons and the
 * name field all report to this one controller, which tells them apart by event source. Save and
 * update both validate the trimmed name, call the category service, reload ProjectGroupCache,
 * confirm, and then close the dialog. A blank name or a BusinessException shows the validation
 * marker with the reason as its tooltip. A ServiceException opens an ErrorDialog, and in both
 * failure cases the editor stays open.
 */
package com.talrotia.bhardwaj.controller.project;

import com.talrotia.bhardwaj.cache.ProjectGroupCache;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.project.ProjectCategoryService;
import com.talrotia.bhardwaj.service.project.ProjectCategoryServiceImpl;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.project.ProjectCategory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

/**
 * Handle project category editor events
 * 
 *
 */
public class ProjectCategoryController implements ActionListener, KeyListener {

	/** The ProjectCategory view. */
	private final ProjectCategory view;

	/** The service layer for ProjectCategoryController. */
	private final ProjectCategoryService service;

	/**
	 * Tooltip for the validation marker when the name is blank; shared by save, update and the
	 * key-release check.
	 */
	private static final String PROJECT_TYPE_MANDATORY = "Project type is mandatory";

	/**
	 * Constructor for ProjectCategoryController
	 * 
	 * @param view
	 */
	public ProjectCategoryController(ProjectCategory view) {
		this.view = view;
		this.service = new ProjectCategoryServiceImpl();
		// Listeners are registered on the view's own components, so the view must have built its
		// field and buttons before this constructor runs.
		this.view.getGroupNameField().addKeyListener(this);
		this.addActionEvent();
		this.addToolTips();
	}

	private void addActionEvent() {
		this.view.getCloseBtn().addActionListener(this);
		this.view.getSaveBtn().addActionListener(this);
		this.view.getUpdateBtn().addActionListener(this);

	}

	private void addToolTips() {
		this.view.getSaveBtn().setToolTipText("Save");
		this.view.getUpdateBtn().setToolTipText("Update");
		this.view.getCloseBtn().setToolTipText("Close");
	}

	/**
	 * Save entered category name
	 */
	private void saveGroupName() {
		// Trimming means input of only spaces counts as blank, and a saved name never has leading
		// or trailing spaces.
		var groupName = this.view.getGroupNameField().getText().trim();
		if (groupName.isBlank()) {
			this.view.getValidationError().setVisible(true);
			this.view.getValidationError().setToolTipText(ProjectCategoryController.PROJECT_TYPE_MANDATORY);
		} else
			try {
			this.service.saveCategory(groupName);
			// The cache is reloaded only after the save returns without an exception, so the
			// cached list reflects the stored types.
			ProjectGroupCache.loadProjectType();
			JOptionPane.showMessageDialog(this.view.getDio(), "Successfully saved !", "Success",
					JOptionPane.INFORMATION_MESSAGE);
			// The dialog closes only on success; on either exception the user keeps the typed name
			// and can correct it.
			this.view.getDio().setVisible(false);
			this.view.getDio().dispose();
		} catch (ServiceException ex) {
			// Service failures go to a separate error dialog rather than the inline marker.
			new ErrorDialog(ex, "Create new project type");
		} catch (BusinessException e) {
			// Business-rule failures reuse the inline marker, with the exception message as the
			// tooltip explaining the rejection.
			this.view.getValidationError().setVisible(true);
			this.view.getValidationError().setToolTipText(e.getMessage());
		}
	}

	
	/**
	 * Update the category name from UI
	 */
	private void updateGroupName() {

		var groupName = this.view.getGroupNameField().getText().trim();
		if (groupName.isBlank()) {
			this.view.getValidationError().setVisible(true);
			this.view.getValidationError().setToolTipText(ProjectCategoryController.PROJECT_TYPE_MANDATORY);
		} else
			try {
			// The view's project type id selects which existing record gets the new name.
			this.service.updateCategory(groupName, this.view.getProjectTypeId());
			ProjectGroupCache.loadProjectType();
			JOptionPane.showMessageDialog(this.view.getDio(), "Successfully updated !", "Success",
					JOptionPane.INFORMATION_MESSAGE);
			this.view.getDio().setVisible(false);
			this.view.getDio().dispose();
		} catch (ServiceException ex) {
			new ErrorDialog(ex, "Updating existing project type");
		} catch (BusinessException e) {
			this.view.getValidationError().setVisible(true);
			this.view.getValidationError().setToolTipText(e.getMessage());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		var obj = e.getSource();

		// The checks are separate ifs, but each button is a distinct source, so at most one branch
		// runs per event.
		if (obj == this.view.getCloseBtn()) {
			this.view.getDio().setVisible(false);
			this.view.getDio().dispose();
		}
		if (obj == this.view.getSaveBtn()) {
			this.saveGroupName();
		}

		if (obj == this.view.getUpdateBtn()) {
			this.updateGroupName();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// do nothing
	}

	@Override
	public void keyPressed(KeyEvent e) {
		var obj = e.getSource();
		if (obj == this.view.getGroupNameField() && e.getKeyCode() == KeyEvent.VK_ENTER) {
			// The mode comes from the dialog title: exactly "New Project Type" saves, and any
			// other title updates.
			if ("New Project Type".equals(this.view.getDio().getTitle())) {
				this.saveGroupName();
			} else {
				this.updateGroupName();
			}

		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getSource() == this.view.getGroupNameField()) {
			// This checks the untrimmed text, so typing only spaces hides the marker, while save
			// and update still reject the name as blank.
			if (this.view.getGroupNameField().getText().isEmpty()) {
				this.view.getValidationError().setVisible(true);
				this.view.getValidationError().setToolTipText(ProjectCategoryController.PROJECT_TYPE_MANDATORY);
			} else {
				this.view.getValidationError().setVisible(false);
			}
		}
	}
}
