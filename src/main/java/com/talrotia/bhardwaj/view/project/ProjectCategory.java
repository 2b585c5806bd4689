/*
 * Builds a small modal dialog for a project type name: one required text field, a hidden error
 * label, and icon-only save, update and close buttons. Apart from layout the class holds no logic.
 * It passes itself to ProjectCategoryController once the components are in place, exposes the
 * controls through getters, and keeps projectTypeId as a plain value another class can set and
 * read.
 */
package com.talrotia.bhardwaj.view.project;

import com.talrotia.bhardwaj.controller.project.ProjectCategoryController;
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

public class ProjectCategory {
    
    /**
     * Modal (third argument true) with an empty title, so showing it blocks the calling code until
     * the dialog closes.
     */
    private JDialog dio = new JDialog(LoginView.frame, "", true);
    private final JPanel basePanel = new JPanel(new GridBagLayout());
    private final CustomTextField groupNameField;
    private final JLabel validationError;
    private final JButton saveBtn;
    private final JButton closeBtn;
    private final JButton updateBtn;
    private GridBagConstraints gbc;
    private int projectTypeId;

    public ProjectCategory() 
    {
        basePanel.setBackground(new Color(248,246,245));
        this.gbc = new GridBagConstraints();        
        gbc.insets = new Insets(2, 2, 2, 2);
        this.groupNameField = new CustomTextField(30,21);
        this.validationError = new JLabel("");
        // Every icon lookup goes through requireNonNull, so a missing image resource makes
        // construction fail with a NullPointerException rather than giving a blank control.
        this.validationError.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/error.png"))));
        // Starts hidden; it sits in column 0 of the first row, to the left of the Project Type
        // caption.
        this.validationError.setVisible(false);
        AppUtility.packWhenShown(this.validationError, this.dio);
        this.saveBtn = new JButton("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        this.closeBtn = new JButton("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        this.updateBtn = new JButton("",new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/update-s.png"))));
        // Both start hidden and are placed in the same grid cell next to the text field, so
        // whichever one is made visible fills that slot.
        this.saveBtn.setVisible(false);
        this.updateBtn.setVisible(false);
        setLayout();
        // Created last so the controller receives fully built and laid-out components; the
        // instance is not kept in a field here.
        new ProjectCategoryController(this);
    }
    
    private void setLayout() {
        dio.getContentPane().add(basePanel);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        basePanel.add(validationError,gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        basePanel.add(new JLabel("<html>Project Type<span style='color: red;'>*</span></html>"),gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 2;
        basePanel.add(groupNameField, gbc);
        
        gbc.gridx = 2;
        gbc.gridy = 2;
        basePanel.add(saveBtn, gbc);
        
        // Same cell (2,2) as saveBtn; GridBagLayout lays out only visible components, so the two
        // do not collide while one of them is hidden.
        gbc.gridx = 2;
        gbc.gridy = 2;
        basePanel.add(updateBtn, gbc);
        
        gbc.gridx = 3;
        gbc.gridy = 2;
        basePanel.add(closeBtn, gbc);
        
        // Starting size is fixed at 360 by 120 before centring, but the user may still resize the
        // dialog.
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

    public int getProjectTypeId() {
        return projectTypeId;
    }

    /**
     * Holds 0 until set and stores any value given, with no check.
     */
    public void setProjectTypeId(int projectTypeId) {
        this.projectTypeId = projectTypeId;
    }
}
