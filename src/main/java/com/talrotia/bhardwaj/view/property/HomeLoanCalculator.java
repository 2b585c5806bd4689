package com.talrotia.bhardwaj.view.property;

import com.talrotia.bhardwaj.controller.property.HomeLoanCalculatorController;
import com.talrotia.bhardwaj.customcomponent.DecimalTextField;
import com.talrotia.bhardwaj.customcomponent.NumberTextField;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import lombok.Getter;

/**
 * Home loan calculator for the selected property's price: loan amount, interest rate and tenure
 * on top, the repayment summary (HTML) and a pie chart of principal and interest below.
 */
@Getter
public class HomeLoanCalculator {

    /**
     * Modal, with LoginView.frame as owner; the frame must already exist.
     */
    private final JDialog dio = new JDialog(LoginView.frame, "Home Loan Calculator", true);
    /**
     * The property price the loan is worked out from, parsed from the caller's text.
     */
    private final int propertyPrice;
    private final NumberTextField loanAmount;
    private final DecimalTextField intrestRatePA;
    private final NumberTextField tenureInYears;
    private final JEditorPane resultTextArea;
    private final JPanel chartPanel;

    public HomeLoanCalculator(String price) {
        // Throws NumberFormatException for text that is not a whole number, such as "4500000.50",
        // or for text above Integer.MAX_VALUE (2147483647).
        this.propertyPrice = Integer.parseInt(price);
        // Columns set only the preferred width: 12 for the amount, 5 for the rate, 3 for the
        // tenure.
        loanAmount = new NumberTextField(12);
        intrestRatePA = new DecimalTextField(5);
        tenureInYears = new NumberTextField(3);
        resultTextArea = UIFactory.createGradientEditorPane();
        resultTextArea.setEditable(false);
        resultTextArea.setContentType("text/html");
        chartPanel = new JPanel(new BorderLayout());
        setLayout();
        // The controller fills the fields and draws the first result, so it comes last.
        new HomeLoanCalculatorController(this);
    }

    /**
     * Builds the dialog but does not show it.
     */
    private void setLayout() {
        JPanel basePanel = new JPanel(new BorderLayout());
        dio.getContentPane().add(basePanel);

        JToolBar topToolBar = UIFactory.createGradientToolBar();
        topToolBar.setFloatable(false);
        topToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        topToolBar.add(new JLabel("Loan Amount"));
        topToolBar.add(loanAmount);
        topToolBar.add(new JLabel("Interest Rate (% p.a.)"));
        topToolBar.add(intrestRatePA);
        topToolBar.add(new JLabel("Tenure (in years)"));
        topToolBar.add(tenureInYears);
        basePanel.add(BorderLayout.NORTH, topToolBar);

        // Summary on the left and chart on the right; the divider starts 380 pixels from the left.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(resultTextArea), chartPanel);
        splitPane.setDividerLocation(380);
        basePanel.add(splitPane);

        dio.setMinimumSize(new Dimension(800, 450));
        // Centred after the minimum size is set.
        AppUtility.setDialogLocationInCenter(dio);
    }
}
