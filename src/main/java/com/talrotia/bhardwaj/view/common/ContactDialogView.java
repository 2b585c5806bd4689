/*
 * Builds a modal contact picker whose owner window depends on the calling controller's type. A
 * grid holds Group and Contacts combo boxes with a Select button, and a bottom toolbar holds Add
 * and Close. The caller and a field name are stored so ContactDialogController knows where a
 * chosen contact belongs. The controller is created after layout; this class neither shows nor
 * centers the dialog.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.controller.common.ContactDialogController;
import com.talrotia.bhardwaj.controller.enquiry.EnquiryRecordController;
import com.talrotia.bhardwaj.controller.project.ManageProjectViewController;
import com.talrotia.bhardwaj.controller.property.PropertyController;
import com.talrotia.bhardwaj.controller.property.PropertyForSellController;
import com.talrotia.bhardwaj.controller.property.PropertyOnRentController;
import com.talrotia.bhardwaj.controller.property.PropertyRecordController;
import com.talrotia.bhardwaj.controller.settings.ManageTeamController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContactDialogView {
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it directly.
     */
    JDialog dio;
    private final JPanel basePanel;
    private final JPanel viewBasePanel;
    /**
     * Raw JComboBox types, so items come back as Object and callers must cast.
     */
    private final JComboBox contactGroupCb;
    private final JComboBox contactCb;
    private final JPanel toolBar;
    private final JButton newRecordBtn;
    private final JButton selectBtn;
    private final JButton cancelBtn;
    private final Object object;
    private final String fieldName;
    private GridBagConstraints gbc;

    public ContactDialogView(Object object, String fieldName, String title) {
        this.fieldName = fieldName;
        // The first matching type decides the owner; PropertyController uses the login frame, and
        // a caller of any other type leaves dio null although setLayout uses it.
        if (object instanceof PropertyRecordController) {
            dio = new JDialog(((PropertyRecordController) object).getView().getDio(), title, true);
        } else if (object instanceof PropertyOnRentController) {
            dio = new JDialog(((PropertyOnRentController) object).getView().getDio(), title, true);
        } else if (object instanceof PropertyForSellController) {
            dio = new JDialog(((PropertyForSellController) object).getView().getDio(), title, true);
        } else if (object instanceof PropertyController) {
            dio = new JDialog(LoginView.frame, title, true);
        } else if (object instanceof EnquiryRecordController) {
            dio = new JDialog(((EnquiryRecordController) object).getView().getDio(), title, true);
        } else if (object instanceof ManageTeamController) {
            dio = new JDialog(((ManageTeamController) object).getView().getDio(), title, true);
        } else if (object instanceof ManageProjectViewController) {
            dio = new JDialog(((ManageProjectViewController) object).getView().getDio(), title, true);
        }
        this.object = object;
        basePanel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every add; GridBagLayout copies the constraints on
        // each add, so changing gbc afterwards does not move components already placed.
        gbc = new GridBagConstraints();
        // The 2-pixel insets apply to every cell in the grid.
        gbc.insets = new Insets(2, 2, 2, 2);
        viewBasePanel = new JPanel();
        contactGroupCb = new JComboBox();
        contactCb = new JComboBox();
        // Fixed preferred sizes make the group box 150 and the contact box 250 pixels wide, both
        // 35 high.
        contactGroupCb.setPreferredSize(new Dimension(150, 35));
        contactCb.setPreferredSize(new Dimension(250, 35));
        toolBar = UIFactory.createGradientPanel();
        newRecordBtn = new JButton("Add", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-s.png"))));
        selectBtn = UIFactory.createCustomButton("Select", "SUCCESS");
        cancelBtn = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        setLayout();
        new ContactDialogController(this);
    }

    private void setLayout() {
        dio.add(viewBasePanel);
        viewBasePanel.setLayout(new BorderLayout());
        viewBasePanel.add(basePanel);
        // Set once, so every cell is left-aligned within its column.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Column 0 holds the Group label in row 0 and its combo box in row 1.
        basePanel.add(new JLabel("Group"), gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        basePanel.add(contactGroupCb, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        basePanel.add(new JLabel("Contacts"), gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        basePanel.add(contactCb, gbc);

        // Row 1 puts Select on the same line as the two combo boxes, to their right.
        gbc.gridx = 2;
        gbc.gridy = 1;
        basePanel.add(selectBtn, gbc);

        viewBasePanel.add(BorderLayout.SOUTH, toolBar);
        toolBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
        toolBar.add(newRecordBtn);
        toolBar.add(cancelBtn);
        // Select starts disabled and nothing in this class enables it.
        selectBtn.setEnabled(false);
        // A fixed size of 510 by 160 fits one grid row of controls above the toolbar.
        dio.setSize(510, 160);
    }

    public JDialog getDio() {
        return dio;
    }

    public JComboBox getContactGroupCb() {
        return contactGroupCb;
    }

    public JComboBox getContactCb() {
        return contactCb;
    }

    public JButton getNewRecordBtn() {
        return newRecordBtn;
    }

    public JButton getSelectBtn() {
        return selectBtn;
    }

    public JButton getCancelBtn() {
        return cancelBtn;
    }

    public Object getObject() {
        return object;
    }

    public String getFieldName() {
        return fieldName;
    }
}
