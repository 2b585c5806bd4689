/*
 * Runs a dialog that creates or renames a property group: the constructor attaches this controller
 * to the name field and the Save, Update and Close buttons, and each event is routed back here by
 * comparing its source. Save and Update both trim and check the name, call the service, reload
 * PropertyGroupCache, confirm, then hide and dispose the dialog. Pressing Enter picks save or
 * update from the dialog title. A service failure opens an ErrorDialog, while a business-rule
 * failure shows its message on the validation marker instead.
 */
package com.talrotia.bhardwaj.controller.property;

import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.exceptions.BusinessException;
import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.service.property.PropertyCategoryService;
import com.talrotia.bhardwaj.service.property.PropertyCategoryServiceImpl;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.property.PropertyCategory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

/**
 * One instance serves both key and action events, so every handler first checks which component
 * fired.
 */
public class PropertyCategoryController implements ActionListener, KeyListener {
    private final PropertyCategory view;
    private final PropertyCategoryService service;

    /**
     * The view must already have built its components, since every getter is used here at
     * construction time.
     */
    public PropertyCategoryController(PropertyCategory view) {
        this.view = view;
        this.service = new PropertyCategoryServiceImpl();
        this.view.getGroupNameField().addKeyListener(this);
        addActionEvent();
        addToolTips();
    }

    private void addActionEvent() {
        view.getCloseBtn().addActionListener(this);
        view.getSaveBtn().addActionListener(this);
        view.getUpdateBtn().addActionListener(this);
    }

    private void addToolTips() {
        view.getSaveBtn().setToolTipText("Save");
        view.getUpdateBtn().setToolTipText("Update");
        view.getCloseBtn().setToolTipText("Close");
    }

    /**
     * A name of only spaces trims to "" and is rejected as blank before the service is called.
     */
    private void saveGroupName() {
        String groupName = view.getGroupNameField().getText().trim();
        if (groupName.isBlank()) {
            view.getValidationError().setVisible(true);
            view.getValidationError().setToolTipText(GROUP_NAME_MANDATORY);
        } else {
            try {
                service.saveCategory(groupName);
                // Reloaded only after a successful save, so the shared group cache matches the
                // stored groups before the dialog closes.
                PropertyGroupCache.loadPropertyGroup();
                JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                view.getDio().setVisible(false);
                view.getDio().dispose();
            } catch (ServiceException e) {
                new ErrorDialog(e, "Create new property group");
            } catch (BusinessException e) {
                view.getValidationError().setVisible(true);
                view.getValidationError().setToolTipText(e.getMessage());
            }
        }
    }

    /**
     * Same flow as saveGroupName, but passes the group id held by the view so the existing group
     * is renamed.
     */
    private void updateGroupName() {
        String groupName = view.getGroupNameField().getText().trim();
        if (groupName.isBlank()) {
            view.getValidationError().setVisible(true);
            view.getValidationError().setToolTipText(GROUP_NAME_MANDATORY);
        } else {
            try {
                service.updateCategory(groupName, view.getPropertyGroupId());
                PropertyGroupCache.loadPropertyGroup();
                JOptionPane.showMessageDialog(view.getDio(), "Successfully updated !", "Success", JOptionPane.INFORMATION_MESSAGE);
                view.getDio().setVisible(false);
                view.getDio().dispose();
            } catch (ServiceException e) {
                new ErrorDialog(e, "Updating existing property group");
            } catch (BusinessException e) {
                view.getValidationError().setVisible(true);
                view.getValidationError().setToolTipText(e.getMessage());
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getCloseBtn()) {
            view.getDio().setVisible(false);
            view.getDio().dispose();
        }
        if (obj == view.getSaveBtn()) {
            saveGroupName();
        }
        if (obj == view.getUpdateBtn()) {
            updateGroupName();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Enter chooses its action from the dialog title: exactly "New Group" saves, and any other
     * title updates.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        Object obj = e.getSource();
        if (obj == view.getGroupNameField() && e.getKeyCode() == KeyEvent.VK_ENTER) {
            if ("New Group".equals(view.getDio().getTitle()))
                saveGroupName();
            else
                updateGroupName();
        }
    }

    /**
     * Tests the untrimmed text, so a field holding only spaces hides the marker here, while the
     * blank check in save and update still rejects it.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getSource() == view.getGroupNameField()) {
            if (view.getGroupNameField().getText().isEmpty()) {
                view.getValidationError().setVisible(true);
                view.getValidationError().setToolTipText(GROUP_NAME_MANDATORY);
            } else {
                view.getValidationError().setVisible(false);
            }
        }
    }

    /**
     * Static, so it is usable in the methods above although it is declared last.
     */
    private static final String GROUP_NAME_MANDATORY = "Group name is mandatory";
}
