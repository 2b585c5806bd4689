/*
 * Each test creates a fresh property through Lease.start, opens the rent dialog from the property
 * list and drives it as a user would. It checks the dialog's fields, its messages and what the
 * list or the services hold afterwards. The cases are a new lease with its rent revision schedule,
 * the order of validation messages, editing that picks up this month's revised rent, renewal of an
 * ended lease, termination with a deposit refund, and the payment and deposit trackers with their
 * chart. Modal messages are answered one at a time with Ui.ok or Ui.answer, so the expected
 * strings follow the order in which the code raises them.
 */
package com.talrotia.bhardwaj.rent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertyOfferedBy;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.service.property.PropertyOnRentServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.property.PropertyOnRent;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.Test;

class RentTest extends WithMailServer {

	/**
	 * Matches the text of the revision table's from and to columns: a full English month name, a
	 * dash and a four-digit year.
	 */
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM-yyyy", Locale.ENGLISH);
	/** A one-digit day, as the date picker writes it, eight months back: the third 4-month revision covers today. */
	private static final LocalDate START = LocalDate.now().minusMonths(8).withDayOfMonth(7);

	@Test
	void rentAPropertyListedForRent() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_RENT);
		PropertyOnRent rent = lease.openRent();
		Ui.now(() -> {
			// The defaults come from the property record: deposit 60000, rent 15000, tenure 11,
			// today's date and the owner contact. For a DIRECT property the brokerage equals one
			// month's rent, 15000, while an IN_DIRECT one gives 7500.
			assertEquals("60000", rent.getDepositTf().getText());
			assertEquals("15000", rent.getRentTf().getText());
			assertEquals("15000", rent.getBrokerageTf().getText());
			assertEquals("11", rent.getTenureInMonthsTf().getText());
			assertEquals(AppUtility.getCurrentDateInString(), rent.getDateTf().getText());
			assertEquals("Ravi Kumar", rent.getOwnerTf().getText());
			// With Others chosen the rented-by contact becomes required, so one save below reports
			// it before the missing tenant.
			rent.getOthers().doClick();
		});
		Ui.click(rent.getSaveBtn());
		// One save raises both messages in turn, and each Ui.ok dismisses one of them.
		assertEquals("Rented by is mandatory", Ui.ok());
		assertEquals("Tenant is mandatory", Ui.ok());
		// A 12-month tenure with revisions every 4 months, where the last revision is set to
		// 16500.
		lease.fillAndSave(START, 12, 4, 16500);
		Ui.now(() -> {
			assertEquals(AppUtility.convertDatetoString(START), rent.getDateTf().getText());
			// The end date is start plus the tenure minus one day, so a lease starting on the 7th
			// ends on the 6th twelve months later.
			assertEquals(AppUtility.convertDatetoString(START.plusMonths(12).minusDays(1)), rent.getTenureEndDateLabel().getText());
			assertEquals("Meena Shah", rent.getTenantTf().getText());
			assertEquals("Kiran Agent", rent.getRentedByTf().getText());
			// 12 / 4 gives 3 revision rows, each spanning 4 inclusive months: row 0 covers START
			// to START+3 and row 2 covers START+8 to START+11.
			assertEquals(3, rent.getRentChangeModel().getRowCount());
			assertEquals(START.format(MONTH), rent.getRentChangeModel().getValueAt(0, 1));
			assertEquals(START.plusMonths(3).format(MONTH), rent.getRentChangeModel().getValueAt(0, 2));
			assertEquals(START.plusMonths(8).format(MONTH), rent.getRentChangeModel().getValueAt(2, 1));
			assertEquals(START.plusMonths(11).format(MONTH), rent.getRentChangeModel().getValueAt(2, 2));
		});
	}

	@Test
	void saveRefusesAnIncompleteLease() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_RENT, PropertyOfferedBy.IN_DIRECT);
		PropertyOnRent rent = lease.openRent();
		Ui.now(() -> {
			// An IN_DIRECT property is recorded against the agent, so the owner field starts empty
			// and Others is disabled.
			assertEquals("", rent.getOwnerTf().getText());
			assertEquals("7500", rent.getBrokerageTf().getText());
			assertFalse(rent.getOthers().isEnabled());
		});
		Ui.click(rent.getSaveBtn());
		// Checks run one save at a time in this order: owner, tenant, owner equal to tenant, then
		// deposit and tenure together.
		assertEquals("Owner is mandatory", Ui.ok());
		Ui.pickContact(rent.getOwnerContactBtn(), "Select a", "Owners", "Ravi Kumar");
		Ui.click(rent.getSaveBtn());
		assertEquals("Tenant is mandatory", Ui.ok());
		Ui.pickContact(rent.getTenantContactBtn(), "Select a", "Owners", "Ravi Kumar");
		Ui.click(rent.getSaveBtn());
		assertEquals("Owner and Tenant cannot be same", Ui.ok());
		Ui.pickContact(rent.getTenantContactBtn(), "Select a", "Tenants", "Meena Shah");
		Ui.now(() -> {
			rent.getDepositTf().setText("");
			rent.getTenureInMonthsTf().setText("");
		});
		Ui.click(rent.getSaveBtn());
		assertEquals("Deposit is mandatory", Ui.ok());
		assertEquals("Tenure in months is mandatory", Ui.ok());

		Ui.now(() -> rent.getTenureInMonthsTf().setText("11"));
		Ui.click(rent.getRentConditionsBtn());
		JDialog conditions = Ui.dialog("Changes in rent");
		Ui.now(() -> rent.getRentChangeInMonthsTf().setText("11"));
		Ui.click(rent.getCalculate());
		// A revision period equal to the 11-month tenure is refused; it must be strictly smaller.
		assertEquals("Rent revised in months must be less than agreement tenure in months", Ui.ok());
		Ui.now(() -> rent.getRentChangeInMonthsTf().setText("4"));
		Ui.click(rent.getCalculate());
		// 11 months do not split into equal 4-month blocks (11 / 4 leaves 3), so this period is
		// refused as well.
		assertEquals("No of rent revision must be equal durations ", Ui.ok());
		Ui.now(() -> {
			// Neither refused calculation leaves any rows in the schedule.
			assertEquals(0, rent.getRentChangeModel().getRowCount());
			rent.getCloseRentBtn().doClick();
			assertFalse(conditions.isShowing());
			rent.getCloseBtn().doClick();
		});
	}

	@Test
	void editALeaseTakesTheRevisedRentOfThisMonth() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_RENT);
		lease.openRent();
		// START is 8 months back, so the third revision row begins this month, and that row
		// carries the 16500 set here.
		lease.fillAndSave(START, 12, 4, 16500);
		PropertyOnRent rent = lease.rent();
		Ui.now(() -> lease.list.getTable().setRowSelectionInterval(0, 0));
		Ui.click(lease.list.getPropertyOnRentBtn());
		// Reopening the lease finds that this month's rent differs from the stored 15000. It asks
		// to move to 16500 and then tells the user to press Update, and only after that does the
		// dialog show.
		assertEquals("Warning : The rent is being updated to 16500 Would you like to confirm the change?", Ui.answer("Yes"));
		assertEquals("Please click the Update button to apply the changes.", Ui.ok());
		Ui.dialog("Rent agreement details");
		Ui.now(() -> {
			assertEquals("16500", rent.getRentTf().getText());
			assertTrue(rent.getUpdateBtn().isVisible());
			// The deposit is changed as well, to show that Update stores more than the revised
			// rent.
			rent.getDepositTf().setText("65000");
		});
		Ui.click(rent.getUpdateBtn());
		assertEquals("Updated successfully", Ui.ok());
		// The list refreshes after the update rather than at once, so the test waits for column 8
		// to show the new rent with grouping and the rupee sign.
		Ui.waitUntil(() -> "₹16,500".equals(lease.list.getTable().getValueAt(0, 8)), "the new rent in the list");

		lease.open(lease.list.getPropertyOnRentBtn(), "Rent agreement details");
		Ui.now(() -> {
			assertEquals("65000", rent.getDepositTf().getText());
			assertEquals("16500", rent.getRentTf().getText());
			// The update keeps the three-row revision schedule.
			assertEquals(3, rent.getRentChangeModel().getRowCount());
			rent.getCloseBtn().doClick();
		});
	}

	@Test
	void renewALeaseThatHasEnded() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_RENT);
		LocalDate start = LocalDate.now().minusMonths(12).withDayOfMonth(7);
		lease.openRent();
		lease.fillAndSave(start, 12, 4, 16500);
		PropertyOnRent rent = lease.openRent();
		// Renewal starts exactly one tenure after the first start, on the same day of the month.
		LocalDate renewal = start.plusMonths(12);
		Ui.now(() -> {
			assertTrue(rent.getRenewalBtn().isVisible());
			rent.getRenewalBtn().doClick();
			assertEquals(0, rent.getRentChangeModel().getRowCount());
			assertEquals(AppUtility.convertDatetoString(renewal), rent.getDateTf().getText());
			// The renewed lease opens with no revisions and runs 11 months, so it ends the day
			// before renewal plus 11 months. The tenant stays locked to the current one.
			assertEquals(AppUtility.convertDatetoString(renewal.plusMonths(11).minusDays(1)), rent.getTenureEndDateLabel().getText());
			assertFalse(rent.getTenantContactBtn().isEnabled());
			rent.getRentTf().setText("16000");
		});
		Ui.click(rent.getSaveBtn());
		assertEquals("Saved successfully", Ui.ok());
		Ui.waitUntil(() -> !rent.getDio().isShowing(), "the rent dialog to close");

		lease.openRent();
		Ui.now(() -> {
			assertEquals(AppUtility.convertDatetoString(renewal), rent.getDateTf().getText());
			assertEquals("16000", rent.getRentTf().getText());
			assertEquals(0, rent.getRentChangeModel().getRowCount());
			assertEquals("Meena Shah", rent.getTenantTf().getText());
			// Once the renewal is saved, the renew button is hidden for the new lease.
			assertFalse(rent.getRenewalBtn().isVisible());
			rent.getCloseBtn().doClick();
		});
	}

	@Test
	void terminateALeaseRefundsTheDeposit() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_RENT);
		lease.openRent();
		lease.fillAndSave(START, 12, 0, 0);
		PropertyOnRent rent = lease.openRent();
		int leaseId = rent.getPropOnRentId();
		Ui.click(rent.getTerminateBtn());
		JDialog termination = Ui.dialog("Termination Details");
		Ui.now(() -> {
			// The refund amount starts at the lease deposit of 60000.
			assertEquals("60000", rent.getDepositRefundAmount().getText());
			rent.getDepositRefundAmount().setText("");
		});
		Ui.click(rent.getTerminationSave());
		// The refund amount is checked first; with an amount set, the reason is checked next.
		assertEquals("Refund amount is mandatory", Ui.ok());
		Ui.now(() -> rent.getDepositRefundAmount().setText("55000"));
		Ui.click(rent.getTerminationSave());
		assertEquals("Reason is mandatory", Ui.ok());
		Ui.now(() -> {
			rent.getTerminationReasonTextArea().setText("Tenant moved to Mumbai");
			rent.getDepositRefundMode().setSelectedItem("BANK_TRANSFER");
			rent.getDepositRefundReference().setText("NEFT-881");
			rent.getNewPropertyStatusCb().setSelectedItem("FOR_RENT_AND_SELL");
		});
		// The refund date is picked with a one-digit day, and the stored value below writes it
		// unpadded with a short month name.
		Ui.pickDate(rent.getDepositRefundDateBtn(), "March", 2026, 5);
		Ui.click(rent.getTerminationSave());
		assertEquals("Are you sure to terminate ", Ui.answer("Yes"));
		assertEquals("Terminated successfully", Ui.ok());
		// A confirmed termination closes both the termination dialog and the rent dialog.
		Ui.waitUntil(() -> !termination.isShowing() && !rent.getDio().isShowing(), "both dialogs to close");
		// The list shows the new status chosen in the termination, written with spaces instead of
		// underscores.
		Ui.waitUntil(() -> "FOR RENT AND SELL".equals(lease.list.getTable().getValueAt(0, 4)), "the new status");
		// Refunds are stored as deposit rows tagged "Owner", so loading by that tag returns only
		// the refund.
		List<DepositTrackerDetails> refunds = new PropertyOnRentServiceImpl().loadDepositDetails(leaseId, "Owner");
		assertEquals(1, refunds.size());
		assertEquals(55000, refunds.get(0).amount());
		assertEquals("NEFT-881", refunds.get(0).paymentReference());
		assertEquals("5-Mar-2026", refunds.get(0).paymentDate());

		// a second lease of the same property starts its termination with an empty reference
		lease.openRent();
		lease.fillAndSave(LocalDate.now().withDayOfMonth(1), 11, 0, 0);
		lease.openRent();
		Ui.click(rent.getTerminateBtn());
		Ui.dialog("Termination Details");
		Ui.now(() -> {
			// The earlier NEFT-881 reference does not carry into this termination form.
			assertEquals("", rent.getDepositRefundReference().getText());
			rent.getTerminationCancel().doClick();
			rent.getCloseBtn().doClick();
		});
	}

	@Test
	void paymentsAndDepositsOfALease() throws Exception {
		Lease lease = Lease.start(mail, PropertyStatus.FOR_RENT);
		lease.openRent();
		lease.fillAndSave(LocalDate.now().minusMonths(2).withDayOfMonth(7), 11, 0, 0);
		PropertyOnRent rent = lease.openRent();
		Ui.now(() -> {
			rent.getPaymentTrackerBtn().doClick();
			// A lease that started two months ago offers three payment months: the start month,
			// the next one and the current one.
			assertEquals(3, rent.getPaymentMonthsAndYearCb().getItemCount());
			rent.getCreatePaymentBtn().doClick();
			// The amount is cleared so that the first save shows the mandatory check.
			rent.getAmountTf().setText("");
		});
		Ui.click(rent.getSavePaymentTbBtn());
		assertEquals("Amount is mandatory", Ui.ok());
		Ui.now(() -> {
			rent.getAmountTf().setText("15000");
			rent.getModeOfPaymentCb().setSelectedItem("UPI");
			rent.getAmountReferenceTf().setText("UPI-4411");
		});
		Ui.click(rent.getSavePaymentTbBtn());
		assertEquals("Saved successfully", Ui.ok());
		Ui.now(() -> {
			assertEquals(1, rent.getTable().getRowCount());
			// Column 3 holds the payment mode and column 5 the formatted amount.
			assertEquals("UPI", rent.getTable().getValueAt(0, 3));
			rent.getTable().setRowSelectionInterval(0, 0);
			rent.getUpdatePaymentBtn().doClick();
			assertEquals("15000", rent.getAmountTf().getText());
			rent.getAmountTf().setText("14500");
		});
		Ui.click(rent.getUpdatePaymentTbBtn());
		assertEquals("Updated successfully", Ui.ok());
		Ui.now(() -> assertEquals("₹14,500", rent.getTable().getValueAt(0, 5)));

		Ui.click(rent.getStatisticsPaymentBtn());
		JDialog chart = Ui.dialog("Displaying bar chart");
		Ui.now(() -> {
			CategoryDataset data = Ui.find(chart.getContentPane(), ChartPanel.class, p -> true).getChart().getCategoryPlot().getDataset();
			// Received is the single updated payment of 14500. Expected is the 11-month tenure
			// times the 15000 rent, which is 165000.
			assertEquals(14500, data.getValue("Received amount", "").intValue());
			assertEquals(165000, data.getValue("Expected amount", "").intValue());
			chart.dispose();
		});

		Ui.now(() -> {
			int height = rent.getTable().getRowHeight();
			rent.getZoomInBtn().doClick();
			// Zooming in raises the row height, and zooming out once brings it back to the
			// starting height.
			assertTrue(rent.getTable().getRowHeight() > height);
			rent.getZoomOutBtn().doClick();
			assertEquals(height, rent.getTable().getRowHeight());
			rent.getTable().setRowSelectionInterval(0, 0);
		});
		// Delete acts on the selected row and asks for confirmation before it reports success.
		Ui.click(rent.getDeletePaymentBtn());
		assertEquals("Are you sure to delete ?", Ui.answer("Yes"));
		assertEquals("Deleted successfully", Ui.ok());
		Ui.now(() -> assertEquals(0, rent.getTable().getRowCount()));

		Ui.now(() -> {
			rent.getMainTabs().setSelectedIndex(0);
			rent.getCreateDepositBtn().doClick();
			// Tab 0 holds the deposits, and a new deposit is prefilled with the lease deposit of
			// 60000.
			assertEquals("60000", rent.getDepositAmountTf().getText());
			rent.getDepositAmountTf().setText("");
		});
		Ui.click(rent.getSaveDepositTbBtn());
		assertEquals("Amount is mandatory", Ui.ok());
		Ui.now(() -> rent.getDepositAmountTf().setText("50000"));
		Ui.click(rent.getSaveDepositTbBtn());
		assertEquals("Saved successfully", Ui.ok());
		Ui.now(() -> {
			assertEquals(1, rent.getDepositTable().getRowCount());
			rent.getDepositTable().setRowSelectionInterval(0, 0);
			rent.getUpdateDepositBtn().doClick();
			rent.getDepositAmountTf().setText("60000");
		});
		Ui.click(rent.getUpdateDepositTbBtn());
		assertEquals("Updated successfully", Ui.ok());
		Ui.now(() -> {
			// In the deposit table the formatted amount is in column 4.
			assertEquals("₹60,000", rent.getDepositTable().getValueAt(0, 4));
			rent.getDepositTable().setRowSelectionInterval(0, 0);
		});
		Ui.click(rent.getDeleteDepositBtn());
		assertEquals("Are you sure to delete ?", Ui.answer("Yes"));
		assertEquals("Deleted successfully", Ui.ok());
		Ui.now(() -> {
			assertEquals(0, rent.getDepositTable().getRowCount());
			// The tracker dialog is disposed directly, and then the rent dialog is closed with its
			// own button.
			rent.getPaymentTrackerDio().dispose();
			rent.getCloseBtn().doClick();
		});
	}
}
