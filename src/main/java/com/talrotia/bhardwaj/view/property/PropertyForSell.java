/*
 * Builds a modal sale-entry dialog with three parts: a gradient toolbar at the top holding the
 * Direct/Indirect choice of who closed the deal, a two-column GridBag form in the centre, and save
 * and close buttons at the bottom. The constructor creates every component and places them through
 * setLayout and addCell, then passes the instance to PropertyForSellController. Lombok generates
 * the getters for the fields and buttons, and the getters and setters for the property id and the
 * three contact ids.
 */
package com.talrotia.bhardwaj.view.property;

import com.talrotia.bhardwaj.controller.property.PropertyForSellController;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import lombok.Getter;
import lombok.Setter;

/**
 * Modal dialog recording the sale of a property: agreement date, seller, buyer, amount, brokerage,
 * the property's status after the sale and who closed the deal.
 */
public class PropertyForSell {

    /**
     * Modal, so the caller reloads its list only after the dialog closes.
     */
    @Getter
    private final JDialog dio = new JDialog(LoginView.frame, "Manage property - SELL", true);
    private final JToolBar topToolBar;
    private final JPanel basePanel = new JPanel();
    private final JPanel componentBasePanel = new JPanel(new GridBagLayout());
    private final JPanel tbBasePanel;
    @Getter
    private final JRadioButton self, others;
    @Getter
    private final JTextField sellByTf, dateTf, sellerTf, buyerTf;
    @Getter
    private final NumberTextField amountTf, brokerageTf;
    @Getter
    private final JComboBox<String> statusCb;
    @Getter
    private final JButton saleByContactBtn, dateBtn, sellerContactBtn, buyerContactBtn, saveBtn, closeBtn;
    /**
     * Contact ids are 0 while no contact is chosen.
     */
    @Getter
    @Setter
    private int propertyId, buyerContactId, sellerContactId, saleByContactId;
    /**
     * Shared by every addCell call, so the insets and anchor set once apply to all cells;
     * GridBagLayout copies the constraints on add, so later changes to gridx and gridy leave
     * placed cells alone.
     */
    private final GridBagConstraints gbc = new GridBagConstraints();

    public PropertyForSell() {
        gbc.insets = new Insets(2, 2, 2, 2);
        topToolBar = UIFactory.createGradientToolBar();
        // setFloatable(false) stops the user from dragging the toolbar out of the dialog.
        topToolBar.setFloatable(false);
        self = new JRadioButton("Direct", true);
        others = new JRadioButton("Indirect");
        // Both buttons are in one group, so only one of Direct and Indirect is selected at a time,
        // and Direct starts selected.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(self);
        btnGroup.add(others);

        // Date and contact fields are filled through the date and contact pickers only.
        dateTf = new JTextField(20);
        sellerTf = new JTextField(20);
        buyerTf = new JTextField(20);
        sellByTf = new JTextField(10);
        dateTf.setEditable(false);
        sellerTf.setEditable(false);
        buyerTf.setEditable(false);
        sellByTf.setEditable(false);
        // The agent field and its button belong with "Indirect"; "Direct" is selected at start.
        sellByTf.setVisible(false);

        // Twelve columns, but the 230 by 32 preferred size below decides the laid-out width,
        // matching the status combo.
        amountTf = new NumberTextField(12);
        brokerageTf = new NumberTextField(12);
        amountTf.setPreferredSize(new Dimension(230, 32));
        brokerageTf.setPreferredSize(new Dimension(230, 32));
        // Created empty; nothing in this class adds its items.
        statusCb = new JComboBox<>();
        statusCb.setPreferredSize(new Dimension(230, 32));

        dateBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/date.png"))));
        sellerContactBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact.png"))));
        buyerContactBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact.png"))));
        saleByContactBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/contact.png"))));
        saleByContactBtn.setVisible(false);

        tbBasePanel = UIFactory.createGradientPanel();
        saveBtn = new JButton("Save", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        closeBtn = new JButton("Close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));

        setLayout();
        new PropertyForSellController(this);
    }

    /**
     * Places one component at column x, row y of the form grid with the shared constraints; for
     * example, addCell(amountTf, 0, 5) puts the amount field under its label on row 4.
     */
    private void addCell(Component component, int x, int y) {
        gbc.gridx = x;
        gbc.gridy = y;
        componentBasePanel.add(component, gbc);
    }

    private void setLayout() {
        dio.getContentPane().add(basePanel);
        basePanel.setLayout(new BorderLayout());

        basePanel.add(BorderLayout.NORTH, topToolBar);
        // Right-aligned, so the radio buttons sit at the right edge; FlowLayout skips invisible
        // components, so the hidden agent field and button take no space until shown.
        topToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        topToolBar.add(new JLabel("Deal closed by :"));
        topToolBar.add(self);
        topToolBar.add(others);
        topToolBar.add(sellByTf);
        topToolBar.add(saleByContactBtn);

        // Added without a region, so BorderLayout puts the form in the centre.
        basePanel.add(componentBasePanel);
        gbc.anchor = GridBagConstraints.WEST;
        // The form is two column pairs: columns 0 and 1 hold date, seller and amount, and columns
        // 2 and 3 hold status, buyer and brokerage. Each label sits on an even row with its field
        // on the odd row under it, and a picker button sits beside each field that has one.
        addCell(new JLabel("<html>Agreement Date<span style='color: red;'>*</span></html>"), 0, 0);
        addCell(dateTf, 0, 1);
        addCell(dateBtn, 1, 1);
        addCell(new JLabel("<html>Seller<span style='color: red;'>*</span></html>"), 0, 2);
        addCell(sellerTf, 0, 3);
        addCell(sellerContactBtn, 1, 3);
        addCell(new JLabel("<html>Amount<span style='color: red;'>*</span></html>"), 0, 4);
        addCell(amountTf, 0, 5);
        addCell(new JLabel("Property status after sell"), 2, 0);
        addCell(statusCb, 2, 1);
        addCell(new JLabel("<html>Buyer<span style='color: red;'>*</span></html>"), 2, 2);
        addCell(buyerTf, 2, 3);
        addCell(buyerContactBtn, 3, 3);
        addCell(new JLabel("Brokerage"), 2, 4);
        addCell(brokerageTf, 2, 5);

        basePanel.add(BorderLayout.SOUTH, tbBasePanel);
        tbBasePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));
        tbBasePanel.add(saveBtn);
        tbBasePanel.add(closeBtn);

        // The pack call below cannot make the dialog smaller than 560 by 300, because a Window
        // enlarges any size set under its minimum.
        dio.setMinimumSize(new Dimension(560, 300));
        // Sized to the fields; at the minimum size alone the GridBag shrinks them to slivers.
        dio.pack();
        AppUtility.setDialogLocationInCenter(dio);
    }
}
