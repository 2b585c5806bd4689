/*
 * Runs the dialog that creates or renames a contact group. The Save and Update buttons and the
 * Enter key in the name field all lead to saveGroupName or updateGroupName. Each trims the name,
 * calls the service, reloads ContactGroupCache and closes the dialog on success. An empty name or
 * a BusinessException is shown on the validation error label, with the message as its tooltip, and
 * the dialog stays open. A ServiceException opens an error dialog. Key releases keep the label in
 * step with the field while the user types.
 */
package com.talrotia.bhardwaj.controller.contact;

import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.contact.ManageGroupService;
import com.talrotia.bhardwaj.service.contact.ManageGroupServiceImpl;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.contact.ManageGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

public class ManageGroupController implements ActionListener, KeyListener {
    private final ManageGroup view;
    private final ManageGroupService service;
    /**
     * Tooltip text used by every empty-name check, so all three checks show the same message.
     */
    private static final String GROUP_MANDATORY = "Group name is mandatory";

    public ManageGroupController(ManageGroup view) {
        this.view = view;
        service = new ManageGroupServiceImpl();
        this.view.getSaveBtn().setToolTipText("save");
        this.view.getUpdateBtn().setToolTipText("update");
        this.view.getCloseBtn().setToolTipText("cancel");
        addActionEvent();
        addKeyEvent();
    }

    private void addActionEvent() {
        view.getCloseBtn().addActionListener(this);
        view.getSaveBtn().addActionListener(this);
        view.getUpdateBtn().addActionListener(this);

    }

    private void addKeyEvent() {
        view.getGroupNameField().addKeyListener(this);


    }

    /**
     * The name is trimmed first, so a name of only spaces such as "   " counts as empty and shows
     * the mandatory message.
     */
    private void saveGroupName() {
        try {
            var groupName = view.getGroupNameField().getText().trim();
            if (!groupName.isEmpty()) {
                service.saveContactGroup(groupName);
                // The cache is reloaded only after the service call returns, so a failed save
                // leaves the cache untouched.
                ContactGroupCache.loadContactGroups();
                JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                // Hiding and then disposing the dialog ends it for good, so a new dialog is needed
                // for another edit.
                view.getDio().setVisible(false);
                view.getDio().dispose();
            } else {
                view.getValidationError().setVisible(true);
                view.getValidationError().setToolTipText(GROUP_MANDATORY);
            }

        } catch (ServiceException ex) {
            new ErrorDialog(ex, "Save contact group");
        } catch (BusinessException e) {
            view.getValidationError().setVisible(true);
            view.getValidationError().setToolTipText(e.getMessage());
        }
    }

    private void updateGroupName() {
        try {
            var groupName = view.getGroupNameField().getText().trim();
            if (!groupName.isEmpty()) {
                // The group being renamed is the one whose id the view holds; only its name is
                // sent from the field.
                service.updateGroup(groupName, view.getContactGroupId());
                ContactGroupCache.loadContactGroups();
                JOptionPane.showMessageDialog(view.getDio(), "Successfully updated !", "Success", JOptionPane.INFORMATION_MESSAGE);
                view.getDio().setVisible(false);
                view.getDio().dispose();

            } else {
                view.getValidationError().setVisible(true);
                view.getValidationError().setToolTipText(GROUP_MANDATORY);
            }

        } catch (ServiceException ex) {
            new ErrorDialog(ex, "Update contact group");
        } catch (BusinessException e) {

            view.getValidationError().setVisible(true);
            view.getValidationError().setToolTipText(e.getMessage());
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getSaveBtn()) {
            saveGroupName();
        }
        if (obj == view.getUpdateBtn()) {
            updateGroupName();
        }

        if (obj == view.getCloseBtn()) {
            view.getDio().setVisible(false);
            view.getDio().dispose();
        }


    }

    /**
     * KeyListener requires this method; typed keys need no handling, because Enter is caught in
     * keyPressed and validation in keyReleased.
     */
    @Override
    public void keyTyped(KeyEvent e) {

    }


    @Override
    public void keyPressed(KeyEvent e) {
        Object obj = e.getSource();
        if (obj == view.getGroupNameField() && e.getKeyCode() == KeyEvent.VK_ENTER) {
            // The dialog title decides what Enter does. Only the exact title "New group" saves a
            // new group, and any other title renames the group with the view's id.
            if ("New group".equals(view.getDio().getTitle())) {
                saveGroupName();
            } else {
                updateGroupName();
            }
        }


    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == view.getGroupNameField()) {
            //noinspection DataFlowIssue
            if (view.getGroupNameField().getText().trim().isEmpty()) {
                view.getValidationError().setVisible(true);
                view.getValidationError().setToolTipText(GROUP_MANDATORY);
            } else {
                view.getValidationError().setVisible(false);
            }
        }

    }
}
