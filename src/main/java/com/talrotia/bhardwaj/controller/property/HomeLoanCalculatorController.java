/*
 * Fills a home loan calculator dialog with a repayment breakdown and a pie chart, recomputing on
 * every key release in the loan amount, interest rate or tenure field. The constructor seeds
 * defaults (loan equal to 80% of the property price, 15 years, 9.0%) and computes once.
 * generateResults parses the three fields and derives the monthly EMI with the amortization
 * formula. It then works out the down payment, total paid and interest, and replaces both the HTML
 * results table and the chart. Unparsable input shows an error dialog and leaves earlier results
 * untouched.
 */
package com.talrotia.bhardwaj.controller.property;

import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.property.HomeLoanCalculator;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

public class HomeLoanCalculatorController implements KeyListener {

	private final HomeLoanCalculator view;

	/**
	 * Constructor HomeLoanCalculatorController
	 * 
	 * @param view
	 */
	public HomeLoanCalculatorController(HomeLoanCalculator view) {
		this.view = view;

		// Calculate after 20 % of property price
		var p = view.getPropertyPrice() - (view.getPropertyPrice() * 0.2);
		this.view.getLoanAmount().setText(String.valueOf((int) p));
		this.view.getTenureInYears().setText("15");
		this.view.getIntrestRatePA().setText("9.0");
		this.addActionEvent();
		// The fields are filled before this call, so the first calculation parses the defaults
		// rather than empty text.
		this.generateResults();
	}

	private void addActionEvent() {
		this.view.getLoanAmount().addKeyListener(this);
		this.view.getIntrestRatePA().addKeyListener(this);
		this.view.getTenureInYears().addKeyListener(this);
	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any of the three fields triggers a full recalculation, so clearing a field while typing
		// immediately raises the number-format error dialog.
		if (e.getSource() == this.view.getLoanAmount() || e.getSource() == this.view.getTenureInYears()
				|| e.getSource() == this.view.getIntrestRatePA()) {
			this.generateResults();
		}
	}

	private void generateResults() {
		try {
			// Get the loan amount, interest rate, and loan period from the user input
			double loanAmount = Double.parseDouble(this.view.getLoanAmount().getText());
			double interestRate = Double.parseDouble(this.view.getIntrestRatePA().getText());
			// Tenure must be a whole number; input such as "15.5" fails here.
			int loanPeriodYears = Integer.parseInt(this.view.getTenureInYears().getText());

			// Convert the interest rate from annual percentage to monthly rate
			int paymentsPerYear = 12;
			// Example: 9.0 / 1200 = 0.0075 per month. Over 180 payments on 4,000,000, EMI =
			// 4,000,000 × 0.0075 / (1 − 1.0075^−180) ≈ 30,000 / 0.7394 ≈ 40,570.
			double monthlyInterestRate = interestRate / (paymentsPerYear * 100);

			// Calculate the total number of payments
			int totalPayments = loanPeriodYears * paymentsPerYear;

			// Calculate the monthly payment (EMI)
			double monthlyPayment = (loanAmount * monthlyInterestRate)
					/ (1 - Math.pow((1 + monthlyInterestRate), -totalPayments));

			// count total number of payment.

			int numberOfPayments = Integer.parseInt(this.view.getTenureInYears().getText()) * 12;

			// down payment
			var downPayment = this.view.getPropertyPrice() - (int) loanAmount;
			// total amount paid

			var totalAmountPaid = (monthlyPayment * numberOfPayments) + downPayment;

			// interest component
			var interestComponent = (monthlyPayment * numberOfPayments) - loanAmount;

			StringBuilder details = new StringBuilder();
			StringBuilder headerStyle = new StringBuilder();

			// The result area receives full HTML with embedded CSS, so it must be a component that
			// renders HTML.
			details.append(" <html>\n <head>\n"
					+ "     <meta charset=\"UTF-8\">\n"
					+ "     <title>Contract Details</title>\n"
					+ "    <style>\n"
					+ "        table {\n"
					+ "          width: 100%;\n"
					+ "          max-width: 600px; /* Adjust as needed for your layout */\n"
					+ "          margin: 0 auto;\n"
					+ "          border-collapse: collapse;\n"
					+ "          border-spacing: 0;\n"
					+ "          overflow: auto;\n"
					+ "        }\n"
					+ "\n"
					+ "        th, td {\n"
					+ "            padding: 2px;\n"
					+ "            border: 1px solid #5B7687;\n"
					+ "            word-wrap: break-word;\n"
					+ "        }\n"
					+ "        th {\n"
					+ "        background-color: #115676;\n"
					+ "        color: #fff;\n"
					+ "    }\n"
					+ "</style>\n"
					+ " </head>\n"
					+ " <body>\n");

			// The EMI is rounded to two decimals before formatting, while the other amounts are
			// passed to getFormattedCurrency as raw String.valueOf text.
			details.append("<table> <tr> <th>Loan Component</th><th>Amount</th></tr>")
					.append("<tr><td> Monthly Home Loan EMI </td> <td style='text-align:right'>")
					.append(AppUtility.getFormattedCurrency(String.format("%.2f", monthlyPayment))).append("</td> </tr>")
					.append("<tr><td> Down payment </td> <td style='text-align:right'>")
					.append(AppUtility.getFormattedCurrency(String.valueOf(downPayment))).append("</td></tr>")
					.append("<tr><td> Principal Amount </td> <td style='text-align:right'>")
					.append(AppUtility.getFormattedCurrency(String.valueOf(loanAmount))).append("</td></tr>")
					.append("<tr><td> Interest Amount </td> <td style='text-align:right'>")
					.append(AppUtility.getFormattedCurrency(String.valueOf(interestComponent))).append("</td> </tr>")
					.append("<tr><td> Total Amount Payable </td> <td style='text-align:right'>")
					.append(AppUtility.getFormattedCurrency(String.valueOf(totalAmountPaid))).append("</td> </tr>")
					.append(" </table> </body> </html>");
			this.view.getResultTextArea().setText(details.toString());
			// Resetting the caret scrolls the result area back to the top of the new table.
			this.view.getResultTextArea().setCaretPosition(0);
			DefaultPieDataset dataset = new DefaultPieDataset();
			dataset.clear();
			// The chart compares only total interest with principal; the down payment is not
			// shown.
			dataset.setValue("Interest payable", interestComponent);
			dataset.setValue("Principal", loanAmount);
			JFreeChart chart = ChartFactory.createPieChart("Investment", // chart title
					dataset, // dataset
					true, // include legend
					true, // tooltips
					false // urls
			);
			this.view.getChartPanel().revalidate();
			// The previous chart is removed before the new one is added, otherwise each keystroke
			// would stack another ChartPanel.
			this.view.getChartPanel().removeAll();
			this.view.getChartPanel().repaint();

			this.view.getChartPanel().add(new ChartPanel(chart));

		} catch (NumberFormatException ex) {
			// Parsing happens before any output is changed, so on this error the previous table
			// and chart stay as they were.
			JOptionPane.showMessageDialog(this.view.getDio(), "Please enter valid numbers.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}

	}

}
