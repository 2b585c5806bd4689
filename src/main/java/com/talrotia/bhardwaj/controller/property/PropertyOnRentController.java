/*
 * Drives a property-rental agreement screen: it reads the agreement, payment, deposit, termination
 * and rent-revision forms into model records, passes them to a PropertyOnRentService, and writes
 * the service's lists back into Swing tables. The constructor registers this object as the action,
 * selection, tab-change and key listener. Every button or menu event then arrives in
 * actionPerformed, which compares the event source against each view component and runs the
 * matching branch. Shared state lives in the view (agreement, payment-tracker, deposit-tracker and
 * contact ids) and in the chart dataset, which loadPaymentDetails refills and the statistics
 * action displays. The Payment Tracker button fills the month and payment-mode combo boxes that
 * creating and binding payments later read, so it has to run first.
 */
package com.talrotia.bhardwaj.controller.property;

import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.ModeOfPayment;
import com.talrotia.bhardwaj.model.property.PaymentTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertyTerminationDetails;
import com.talrotia.bhardwaj.model.property.RentDetails;
import com.talrotia.bhardwaj.service.property.PropertyOnRentService;
import com.talrotia.bhardwaj.service.property.PropertyOnRentServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.CustomDatePicker;
import com.talrotia.bhardwaj.view.common.DisplayBarChart;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.property.PropertyOnRent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * One controller serves one PropertyOnRent view and listens to all of its registered components,
 * so each listener method picks its work by testing which component raised the event.
 */
public class PropertyOnRentController implements ActionListener, ListSelectionListener, ChangeListener, KeyListener {
    private final PropertyOnRent view;
    private final PropertyOnRentService service;
    /**
     * Holds two bar values, received and expected rent, in a single unnamed category.
     * loadChartDataSet clears and refills it on every payment reload, and the same object is
     * handed to DisplayBarChart, so the chart shows whatever the last reload computed.
     */
    private final DefaultCategoryDataset dataset = new DefaultCategoryDataset();

    /**
     * Order matters: listeners are attached before the date fields are prefilled and before the
     * tab listener is added. The two pairs of zoom-in calls give the payment and deposit tables
     * two zoom-in steps each, the same call the zoom-in buttons make.
     */
    public PropertyOnRentController(PropertyOnRent view) {
        this.view = view;
        this.service = new PropertyOnRentServiceImpl();
        addToolTips();
        addActionEvent();
        addKeyEvents();

        this.view.getSelectionModel().addListSelectionListener(this);
        this.view.getSelectionDepositModel().addListSelectionListener(this);
        // Termination and payment dates default to today's date so those dialogs open with a
        // usable value even before a date is picked.
        view.getTerminationDateTf().setText(AppUtility.getCurrentDateInString());
        view.getPaymentDateTf().setText(AppUtility.getCurrentDateInString());

        view.getMainTabs().addChangeListener(this);

        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getDepositTable());
        AppUtility.tableZoomInZoomOut(true, view.getDepositTable());
    }

    /**
     * Only the tenure field gets a key listener; keyReleased uses it to recompute the tenure end
     * date while the user types.
     */
    private void addKeyEvents() {
        view.getTenureInMonthsTf().addKeyListener(this);
    }

    /**
     * Each component registered here sends its events to actionPerformed. A new button therefore
     * needs both a registration here and a matching source-comparison branch there, or its clicks
     * are ignored.
     */
    private void addActionEvent() {
        view.getRenewalBtn().addActionListener(this);
        view.getPaymentTrackerBtn().addActionListener(this);
        view.getTerminateBtn().addActionListener(this);
        view.getSaveBtn().addActionListener(this);
        view.getUpdateBtn().addActionListener(this);
        view.getCloseBtn().addActionListener(this);
        view.getDateBtn().addActionListener(this);
        view.getOwnerContactBtn().addActionListener(this);
        view.getTenantContactBtn().addActionListener(this);
        view.getSelf().addActionListener(this);
        view.getOthers().addActionListener(this);
        view.getRentedByContactBtn().addActionListener(this);
        view.getCreatePaymentBtn().addActionListener(this);
        view.getUpdatePaymentBtn().addActionListener(this);
        view.getDeletePaymentBtn().addActionListener(this);
        view.getSavePaymentTbBtn().addActionListener(this);
        view.getUpdatePaymentTbBtn().addActionListener(this);
        view.getCancelPaymentTbBtn().addActionListener(this);
        view.getTerminationSave().addActionListener(this);
        view.getTerminationCancel().addActionListener(this);
        view.getPaymentDateBtn().addActionListener(this);
        view.getTerminationDateBtn().addActionListener(this);
        view.getZoomInBtn().addActionListener(this);
        view.getZoomOutBtn().addActionListener(this);
        view.getAddPopupMenu().addActionListener(this);
        view.getUpdatePopupMenu().addActionListener(this);
        view.getDeletePopupMenu().addActionListener(this);
        view.getRefPopupMenu().addActionListener(this);
        view.getStatisticsPaymentBtn().addActionListener(this);
        view.getStatisticPopupMenu().addActionListener(this);
        view.getCreateDepositBtn().addActionListener(this);
        view.getUpdateDepositBtn().addActionListener(this);
        view.getDeleteDepositBtn().addActionListener(this);
        view.getDepositDateBtn().addActionListener(this);
        view.getSaveDepositTbBtn().addActionListener(this);
        view.getUpdateDepositTbBtn().addActionListener(this);
        view.getCancelDepositTbBtn().addActionListener(this);
        view.getAddDepositPopupMenu().addActionListener(this);
        view.getUpdateDepositPopupMenu().addActionListener(this);
        view.getDeleteDepositPopupMenu().addActionListener(this);
        view.getDepositZoomInBtn().addActionListener(this);
        view.getDepositZoomOutBtn().addActionListener(this);
        view.getDepositRefundDateBtn().addActionListener(this);
        view.getRentConditionsBtn().addActionListener(this);
        view.getCalculate().addActionListener(this);
        view.getRentChangeZoomIn().addActionListener(this);
        view.getRentChangeZoomOut().addActionListener(this);
        view.getCloseRentBtn().addActionListener(this);
    }

    /**
     * Sets hover text only and has no effect on behaviour.
     */
    private void addToolTips() {
        view.getDateTf().setToolTipText("Agreement date");
        view.getTenantTf().setToolTipText("Choose tenant from right side button");
        view.getTenureInMonthsTf().setToolTipText("Tenure in months");

        view.getTenantContactBtn().setToolTipText("Select tenant");
        view.getDateBtn().setToolTipText("Select agreement date");

        view.getRentedByContactBtn().setToolTipText("Select agent involved in deal");
        view.getBrokerageTf().setToolTipText("Brokerage is one month rent");

        view.getSelf().setToolTipText("Rented by self");
        view.getOthers().setToolTipText("Rented by other");
        view.getSaveBtn().setToolTipText("Save details");
        view.getUpdateBtn().setToolTipText("Update details");
        view.getCloseBtn().setToolTipText("Close");

        view.getTerminateBtn().setToolTipText("Terminate contract");
        view.getNewPropertyStatusCb().setToolTipText("Select new property status after termination");
        view.getTerminationSave().setToolTipText("Terminate contract");
        view.getTerminationCancel().setToolTipText("Close");

        view.getRenewalBtn().setToolTipText("Renewal contract");
        view.getPaymentTrackerBtn().setToolTipText("Manage payments details");
        view.getCreatePaymentBtn().setToolTipText("Add new payment details");
        view.getUpdatePaymentBtn().setToolTipText("Update selected record");
        view.getDeletePaymentBtn().setToolTipText("Delete selected record");

        view.getPaymentDateBtn().setToolTipText("Choose payment received date");
        view.getSavePaymentTbBtn().setToolTipText("Save record");
        view.getUpdatePaymentTbBtn().setToolTipText("Update record");
        view.getCancelPaymentTbBtn().setToolTipText("Close");
        view.getStatisticsPaymentBtn().setToolTipText("Display statistics");

        view.getRentConditionsBtn().setToolTipText("Rent conditions");
    }

    /**
     * Builds the agreement record straight from the form. Deposit, rent, brokerage and tenure go
     * through Integer.parseInt, so empty or non-numeric text throws NumberFormatException.
     * isValidForm checks only deposit and tenure beforehand; the Save and Update branches catch
     * any throw and show it in an ErrorDialog.
     */
    private PropertyOnRentDetails bindFormFields() {
        // rentedBy is 0 for rented by self and 1 for rented through another contact. The agent
        // contact id stays 0 unless Others is selected, so a stale agent id is not sent for a
        // self-rented property.
        int rentedBy = 0;
        int rentedByContactId = 0;
        if (view.getOthers().isSelected()) {
            rentedBy = 1;
            rentedByContactId = view.getRentedByContactId();
        }
        if (view.getOthers().isSelected()) {
            rentedByContactId = view.getRentedByContactId();
            rentedBy = 1;
        }

        // Each rent-revision row becomes one RentDetails. Column 1 and column 2 hold the cycle
        // start and end month text, column 3 holds the rent as a String that is parsed to int, and
        // column 4 holds an Integer. The Calculate branch adds rows with exactly these types, so
        // changing that code changes these casts. The revision interval text is copied into every
        // row.
        List<RentDetails> rentDetailList = new ArrayList<>();
        int rowCount = view.getRentChangeModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            RentDetails rentDetails = new RentDetails(
                    (String) view.getRentChangeModel().getValueAt(i, 1),
                    (String) view.getRentChangeModel().getValueAt(i, 2),
                    Integer.parseInt((String) view.getRentChangeModel().getValueAt(i, 3)),
                    view.getRentChangeInMonthsTf().getText(),
                    (Integer) view.getRentChangeModel().getValueAt(i, 4)
            );
            rentDetailList.add(rentDetails);
        }

        // The five nulls fill fields this form does not supply; the end date comes from the label
        // that calculateTenureEndDate or the renewal branch keeps up to date.
        return new PropertyOnRentDetails(
                view.getDateTf().getText(),
                view.getOwnerContactId(),
                view.getTenantContactId(),
                rentedByContactId,
                view.getOwnerTf().getText(),
                view.getTenantTf().getText(),
                view.getRentedByTf().getText(),
                Integer.parseInt(getView().getDepositTf().getText()),
                Integer.parseInt(getView().getRentTf().getText()),
                Integer.parseInt(view.getBrokerageTf().getText()),
                Integer.parseInt(getView().getTenureInMonthsTf().getText()),
                rentedBy,
                view.getTenureEndDateLabel().getText(),
                view.getPropOnRentId(),
                view.getPropertyId(),
                null,
                null,
                null,
                null,
                null,
                rentDetailList
        );
    }

    /**
     * Every check runs even after an earlier one has failed, so one call can pop up several
     * dialogs. Owner, tenant and owner-equals-tenant form an else-if chain, so at most one of
     * those three is reported. A non-numeric deposit or tenure makes the result false, but this
     * method shows no dialog for it.
     */
    private boolean isValidForm() {
        boolean isValid = true;

        if (view.getOthers().isSelected() && view.getRentedByContactId() == 0) {
            JOptionPane.showMessageDialog(view.getDio(), "Rented by is mandatory");
            isValid = false;
        }
        if (view.getOwnerContactId() == 0) {
            JOptionPane.showMessageDialog(view.getDio(), "Owner is mandatory");
            isValid = false;
        } else if (view.getTenantContactId() == 0) {
            JOptionPane.showMessageDialog(view.getDio(), "Tenant is mandatory");
            isValid = false;
        } else if (view.getOwnerContactId() == view.getTenantContactId()) {
            JOptionPane.showMessageDialog(view.getDio(), "Owner and Tenant cannot be same");
            isValid = false;
        }

        if (view.getDepositTf().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Deposit is mandatory");
            isValid = false;
        } else if (!AppUtility.isValidNumber(view.getDepositTf().getText())) {
            isValid = false;
        }

        if (view.getTenureInMonthsTf().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Tenure in months is mandatory");
            isValid = false;
        } else if (!AppUtility.isValidNumber(view.getTenureInMonthsTf().getText())) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * The id is stored in the view first because bindPaymentDetails later reads it back. A
     * positive id copies the selected table row into the dialog for editing. Zero prepares a fresh
     * entry dated the first of the chosen month, with the monthly rent as the amount.
     */
    private void populateManagePaymentForm(int paymentTrackerId) {
        view.setPaymentTrackerId(paymentTrackerId);
        if (paymentTrackerId > 0) {
            // The column indices read here must match the layout written by loadPaymentDetails: 1
            // date, 2 month-year, 3 mode, 4 reference, 5 formatted amount, 6 comments.
            int row = view.getTable().getSelectedRow();
            String paymentDate = (String) view.getTable().getValueAt(row, 1);
            String selectedMonthYear = (String) view.getTable().getValueAt(row, 2);
            String modeOfPayment = (String) view.getTable().getValueAt(row, 3);
            String paymentReference = (String) view.getTable().getValueAt(row, 4);
            String strAmountInCurrency = (String) view.getTable().getValueAt(row, 5);
            String comments = (String) view.getTable().getValueAt(row, 6);

            view.getPaymentDateTf().setText(paymentDate);
            view.getPaymentMonthsAndYearCb().setSelectedItem(selectedMonthYear);
            view.getModeOfPaymentCb().setSelectedItem(modeOfPayment);
            view.getAmountReferenceTf().setText(paymentReference);
            // The table shows amounts as formatted currency, so the symbol and commas are stripped
            // to give back the plain number that bindPaymentDetails parses.
            view.getAmountTf().setText(AppUtility.removeCurrencyAndCommas(strAmountInCurrency));
            view.getComments().setText(String.valueOf(comments));

        } else {
            // Suggests the month after the one in the table's first displayed row. For example, if
            // that row says "MARCH 2024", the combo is set to "MARCH 2024" and then moved one
            // index on to "APRIL 2024". If March is the last item, the selection stays on it. With
            // an empty table, the combo keeps its current selection.
            int rowCount = view.getTable().getRowCount();
            if (rowCount > 0) {
                String monthYear = (String) view.getTable().getValueAt(0, 2);
                view.getPaymentMonthsAndYearCb().setSelectedItem(monthYear);
                int index = view.getPaymentMonthsAndYearCb().getSelectedIndex();
                if (index < view.getPaymentMonthsAndYearCb().getItemCount() - 1) {
                    view.getPaymentMonthsAndYearCb().setSelectedIndex(index + 1);
                } else {
                    view.getPaymentMonthsAndYearCb().setSelectedIndex(index);
                }
            }

            // Combo items have the form "MONTH YEAR", so "APRIL 2024" splits into "APRIL" and
            // "2024". requireNonNull throws if nothing is selected; the Create branch returns
            // early when the combo has no selection.
            String selectedMonth = Objects.requireNonNull(view.getPaymentMonthsAndYearCb().getSelectedItem()).toString().split(" ")[0];
            String selectedYear = view.getPaymentMonthsAndYearCb().getSelectedItem().toString().split(" ")[1];

            // The upper-case names match Month.toString(), which the Payment Tracker branch uses
            // to build the combo items, so indexOf yields a zero-based Calendar month. For
            // example, "APRIL" gives 3.
            List<String> MONTHS = Arrays.asList("JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, MONTHS.indexOf(selectedMonth));
            calendar.set(Calendar.YEAR, Integer.parseInt(selectedYear));
            // Produces a date such as "1-Apr-2024". The abbreviation comes from SimpleDateFormat
            // in the default locale, so parsing it back depends on that same locale.
            String strDate = "1-" + new SimpleDateFormat("MMM").format(calendar.getTime()) + "-" + calendar.get(Calendar.YEAR);

            view.getPaymentDateTf().setText(strDate);
            view.getAmountReferenceTf().setText("");
            view.getComments().setText("");
            // A new payment defaults to the agreement's monthly rent text, which the user can
            // overwrite before saving.
            view.getAmountTf().setText(view.getRentTf().getText());
        }
    }

    /**
     * Works like the payment form but on the deposit table, whose columns are 1 date, 2 mode, 3
     * reference, 4 formatted amount and 5 comments. A new deposit defaults to the agreement date
     * and the agreement's deposit amount.
     */
    private void populateManageDepositForm(int depositId) {
        view.setDepositTrackerId(depositId);
        if (depositId > 0) {
            int row = view.getDepositTable().getSelectedRow();
            String paymentDate = (String) view.getDepositTable().getValueAt(row, 1);
            String modeOfPayment = (String) view.getDepositTable().getValueAt(row, 2);
            String paymentReference = (String) view.getDepositTable().getValueAt(row, 3);
            String strAmountInCurrency = (String) view.getDepositTable().getValueAt(row, 4);
            String comments = (String) view.getDepositTable().getValueAt(row, 5);

            view.getDepositDateTf().setText(paymentDate);
            view.getModeOfDepositCb().setSelectedItem(modeOfPayment);
            view.getDepositAmountReferenceTf().setText(paymentReference);
            view.getDepositAmountTf().setText(AppUtility.removeCurrencyAndCommas(strAmountInCurrency));
            view.getDepositComments().setText(String.valueOf(comments));

        } else {
            view.getDepositDateTf().setText(view.getDateTf().getText());
            view.getDepositAmountReferenceTf().setText("");
            view.getDepositComments().setText("");
            view.getDepositAmountTf().setText(view.getDepositTf().getText());
        }
    }

    /**
     * Builds a payment record from the dialog, reusing the tracker id that
     * populateManagePaymentForm stored: 0 for a new entry, or the row's id for an edit. The amount
     * goes through parseInt, so non-numeric text throws; the callers only check that it is not
     * empty. The last argument parses the payment date into a LocalDate.
     */
    private PaymentTrackerDetails bindPaymentDetails() {
        String monthYear = (String) view.getPaymentMonthsAndYearCb().getSelectedItem();

        String modeOfPayment = (String) view.getModeOfPaymentCb().getSelectedItem();
        int modeOfPaymentId = 0;
        // The combo shows toString() of each enum constant, and this loop matches on name(). If no
        // constant matches, the id stays 0, the first constant's ordinal. loadPaymentDetails turns
        // the stored id back into a name with ModeOfPayment.paymentCode.
        for (ModeOfPayment payment : ModeOfPayment.values()) {
            if (payment.name().equals(modeOfPayment)) {
                modeOfPaymentId = payment.ordinal();
            }
        }

        return new PaymentTrackerDetails(
                view.getPaymentDateTf().getText(),
                monthYear,
                modeOfPaymentId,
                view.getAmountReferenceTf().getText(),
                Integer.parseInt(view.getAmountTf().getText()),
                view.getPaymentTrackerId(),
                view.getPropOnRentId(),
                null,
                null,
                view.getComments().getText(),
                AppUtility.convertStringToDate(view.getPaymentDateTf().getText())
        );
    }

    /**
     * Uses the same mode-to-ordinal match as the payment binding. The fixed party "Tenant" is the
     * same value loadDepositDetails passes to the service when it lists deposits for the table.
     */
    private DepositTrackerDetails bindDepositDetails() {
        String modeOfPayment = (String) view.getModeOfDepositCb().getSelectedItem();

        int modeOfPaymentId = 0;
        for (ModeOfPayment payment : ModeOfPayment.values()) {
            if (payment.name().equals(modeOfPayment)) {
                modeOfPaymentId = payment.ordinal();
            }
        }

        return new DepositTrackerDetails(
                view.getDepositDateTf().getText(),
                modeOfPaymentId,
                view.getDepositAmountReferenceTf().getText(),
                Integer.parseInt(view.getDepositAmountTf().getText()),
                view.getDepositTrackerId(),
                view.getPropOnRentId(),
                view.getDepositComments().getText(),
                null,
                "Tenant"
        );
    }

    /**
     * Expected amount is monthly rent times tenure. For example, 15000 × 11 = 165000, and this is
     * set beside the received sum. The product is computed in int, and a non-numeric rent or
     * tenure throws NumberFormatException into loadPaymentDetails's catch.
     */
    private void loadChartDataSet(int amountReceived) {
        dataset.clear();

        int expectedAmount = Integer.parseInt(view.getRentTf().getText())
                * Integer.parseInt(view.getTenureInMonthsTf().getText());

        dataset.addValue(amountReceived, "Received amount", "");
        dataset.addValue(expectedAmount, "Expected amount", "");
    }

    /**
     * Reloads the payment table for the current agreement, enables statistics only when at least
     * one payment exists, and recomputes the chart from the summed amounts. Any failure, including
     * one from loadChartDataSet, is shown through ErrorDialog.
     */
    private void loadPaymentDetails() {
        try {
            List<PaymentTrackerDetails> details = service.loadPaymentDetails(view.getPropOnRentId());
            view.getStatisticsPaymentBtn().setEnabled(!details.isEmpty());
            view.getStatisticPopupMenu().setEnabled(!details.isEmpty());
            // Clearing the model first keeps repeated reloads, after save, update, delete or
            // refresh, from stacking duplicate rows.
            view.getDefaultTableModel().setRowCount(0);

            // The lambda cannot change a plain local int, so the running total is kept in an
            // AtomicInteger.
            AtomicInteger receivedAmount = new AtomicInteger();
            IntStream.range(0, details.size()).forEach(index -> {
                // A blank eight-column row is added first and then filled cell by cell. Column 0
                // is a 1-based serial number, and column 7 holds the tracker id as an Integer,
                // which the update and delete branches read back with an int cast.
                view.getDefaultTableModel().addRow(new Object[]{"", "", "", "", "", "", "", ""});

                int amount = details.get(index).amount();
                view.getTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getTable().setValueAt(details.get(index).paymentDate(), index, 1);
                view.getTable().setValueAt(details.get(index).monthYear(), index, 2);
                view.getTable().setValueAt(ModeOfPayment.paymentCode(details.get(index).modeOfPayment()).name(), index, 3);
                view.getTable().setValueAt(details.get(index).paymentReference(), index, 4);
                view.getTable().setValueAt(AppUtility.getFormattedCurrency(String.valueOf(amount)), index, 5);
                view.getTable().setValueAt(details.get(index).comments(), index, 6);
                view.getTable().setValueAt(details.get(index).paymentTrackerId(), index, 7);
                receivedAmount.set(receivedAmount.get() + amount);
                view.getTable().setAutoCreateRowSorter(true);
            });
            AppUtility.tableZoomInZoomOut(true, view.getTable());
            AppUtility.tableZoomInZoomOut(false, view.getTable());
            loadChartDataSet(receivedAmount.get());
        } catch (Exception e) {
            new ErrorDialog(e, "Load payment details");
        }
    }

    /**
     * Same reload pattern as for payments, on the deposit table. The service is asked only for
     * "Tenant" deposits, and the depositTrackerId goes in column 6 for the update and delete
     * branches.
     */
    private void loadDepositDetails() {
        try {
            List<DepositTrackerDetails> details = service.loadDepositDetails(view.getPropOnRentId(), "Tenant");
            view.getDefaultDepositTableModel().setRowCount(0);

            IntStream.range(0, details.size()).forEach(index -> {
                view.getDefaultDepositTableModel().addRow(new Object[]{"", "", "", "", "", "", "", ""});

                int amount = details.get(index).amount();
                view.getDepositTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getDepositTable().setValueAt(details.get(index).paymentDate(), index, 1);
                view.getDepositTable().setValueAt(ModeOfPayment.paymentCode(details.get(index).modeOfPayment()).name(), index, 2);
                view.getDepositTable().setValueAt(details.get(index).paymentReference(), index, 3);
                view.getDepositTable().setValueAt(AppUtility.getFormattedCurrency(String.valueOf(amount)), index, 4);
                view.getDepositTable().setValueAt(details.get(index).comments(), index, 5);
                view.getDepositTable().setValueAt(details.get(index).depositTrackerId(), index, 6);
                view.getDepositTable().setAutoCreateRowSorter(true);
            });
            AppUtility.tableZoomInZoomOut(true, view.getDepositTable());
            AppUtility.tableZoomInZoomOut(false, view.getDepositTable());
        } catch (Exception e) {
            new ErrorDialog(e, "load deposit details");
        }
    }

    /**
     * Packs the termination together with the refund as a DepositTrackerDetails with id 0, empty
     * comments and party "Owner". The refund amount is parsed with parseInt, and
     * isValidTerminationForm only checks that it is not empty.
     */
    private PropertyTerminationDetails bindTerminationForm() {
        String modeOfPayment = (String) view.getDepositRefundMode().getSelectedItem();
        int modeOfPaymentId = 0;
        for (ModeOfPayment payment : ModeOfPayment.values()) {
            if (payment.name().equals(modeOfPayment)) {
                modeOfPaymentId = payment.ordinal();
            }
        }

        return new PropertyTerminationDetails(
                view.getTerminationReasonTextArea().getText(),
                view.getPropOnRentId(),
                view.getPropertyId(),
                (String) view.getNewPropertyStatusCb().getSelectedItem(),
                view.getTerminationDateTf().getText(),
                new DepositTrackerDetails(
                        view.getDepositRefundDate().getText(),
                        modeOfPaymentId,
                        view.getDepositRefundReference().getText(),
                        Integer.parseInt(view.getDepositRefundAmount().getText()),
                        0,
                        view.getPropOnRentId(),
                        "",
                        null,
                        "Owner")
        );
    }

    /**
     * Stops at the first missing value, so at most one error dialog appears. Focus moves to the
     * reason box when the reason is missing.
     */
    private boolean isValidTerminationForm() {
        if (view.getDepositRefundAmount().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Refund amount is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (view.getTerminationReasonTextArea().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getDio(), "Reason is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getTerminationReasonTextArea().requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Splits the agreement into equal month ranges labelled like "March-2024". Example: start
     * "15-Mar-2024" becomes "1-Mar-2024"; with tenure 12 the end is 28-Feb-2025 and totalMonths =
     * 12×1 + (1−2) + 1 = 12. With 2 cycles each cycle spans 6 months, giving March-2024 to
     * August-2024 and September-2024 to February-2025. Tenure is read from the view, not passed
     * in.
     */
    private List<String[]> divideDateRange(String startDateStr, int numberOfCycles) throws ParseException {
        List<String[]> cycleMonths = new ArrayList<>();
        SimpleDateFormat sdfInput = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("MMMM-yyyy");

        // Move the day, one or two digits, to the first of the month: "15-Mar-2024" and
        // "7-Mar-2024" both become "1-Mar-2024".
        startDateStr = startDateStr.replaceFirst("\\d{1,2}", "1");
        LocalDate endDate = AppUtility.convertStringToDate(startDateStr).plusMonths(Long.parseLong(view.getTenureInMonthsTf().getText())).minusDays(1);
        // The end date is turned back into text and reparsed with the "dd-MMM-yyyy" pattern.
        // AppUtility's format must therefore be parseable by sdfInput, or a ParseException reaches
        // the Calculate branch.
        String endDateStr = AppUtility.convertDatetoString(endDate);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(sdfInput.parse(startDateStr));

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(sdfInput.parse(endDateStr));

        long totalMonths = (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12L +
                (endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH)) + 1;
        // Rounding up keeps every month covered when the total does not divide evenly. The clamp
        // below stops the last cycle from running past the end month.
        int monthsPerCycle = (int) Math.ceil((double) totalMonths / numberOfCycles);

        for (int i = 0; i < numberOfCycles; i++) {
            String cycleStart = sdfOutput.format(startCalendar.getTime());
            // Moving forward by one less than the cycle length lands on the cycle's last month.
            // The later add of one month then starts the next cycle.
            startCalendar.add(Calendar.MONTH, monthsPerCycle - 1);
            if (startCalendar.after(endCalendar)) {
                startCalendar.setTime(endCalendar.getTime());
            }
            String cycleEnd = sdfOutput.format(startCalendar.getTime());
            cycleMonths.add(new String[]{cycleStart, cycleEnd});
            startCalendar.add(Calendar.MONTH, 1);
        }

        return cycleMonths;
    }

    /**
     * A run of independent if blocks keyed on the event source. The Create-payment branch can
     * return early, which ends the whole method.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        if (obj == view.getCloseRentBtn()) {
            view.getRentConditionDialog().setVisible(false);
        }

        if (obj == view.getRentChangeZoomIn()) {
            AppUtility.tableZoomInZoomOut(true, view.getRentChangeTable());
        }

        if (obj == view.getRentChangeZoomOut()) {
            AppUtility.tableZoomInZoomOut(false, view.getRentChangeTable());
        }

        // Accepts a revision interval that is shorter than the tenure and divides it evenly. For
        // example, tenure 12 with interval 6 gives 2 cycles, while an interval of 5 (12 % 5 = 2)
        // or 12 is rejected with a dialog. Existing rows are replaced by the new cycles.
        if (obj == view.getCalculate()) {
            int rentRevisedInMonths = Integer.parseInt(view.getRentChangeInMonthsTf().getText());
            int tenureInMonths = Integer.parseInt(view.getTenureInMonthsTf().getText());
            if (rentRevisedInMonths >= tenureInMonths) {
                JOptionPane.showMessageDialog(view.getRentConditionDialog(), "Rent revised in months " +
                        "must be less than agreement tenure in months", "Error Message", JOptionPane.ERROR_MESSAGE);
            } else if (tenureInMonths % rentRevisedInMonths != 0) {
                JOptionPane.showMessageDialog(view.getRentConditionDialog(), "No of rent revision must be equal durations ", "Error Message", JOptionPane.ERROR_MESSAGE);
            } else {
                int numberOfCycles = tenureInMonths / rentRevisedInMonths;
                view.getRentChangeModel().setRowCount(0);
                String startDate = view.getDateTf().getText();
                try {
                    List<String[]> cycleDates = divideDateRange(startDate, numberOfCycles);
                    int count = 1;
                    for (String[] dates : cycleDates) {
                        // Each row gets the serial count, the cycle start and end text, the
                        // current rent text as a String and an Integer 0. bindFormFields casts the
                        // columns back using exactly these types.
                        view.getRentChangeModel().addRow(new Object[]{count, dates[0], dates[1], view.getRentTf().getText(), 0});
                        count++;
                    }
                } catch (ParseException ex) {
                    JOptionPane.showMessageDialog(view.getRentConditionDialog(), ex.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        if (obj == view.getRentConditionsBtn()) {
            view.getRentConditionDialog().setVisible(true);
        }

        if (obj == view.getDepositRefundDateBtn()) {
            // Opens a date picker that receives this controller and the key "depositRefundDate",
            // centered on screen before it is shown; the other picker branches follow the same
            // pattern with their own keys.
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "depositRefundDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        if (obj == view.getDepositZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getDepositTable());
        }

        if (obj == view.getDepositZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getDepositTable());
        }

        // The same dialog serves both adding and editing. Showing Save and hiding Update marks it
        // as an add, and populateManageDepositForm(0) resets the stored id.
        if (obj == view.getCreateDepositBtn() || obj == view.getAddDepositPopupMenu()) {
            view.getSaveDepositTbBtn().setVisible(true);
            view.getUpdateDepositTbBtn().setVisible(false);
            populateManageDepositForm(0);
            view.getManageDepositDio().setVisible(true);
        }

        if (obj == view.getUpdateDepositBtn() || obj == view.getUpdateDepositPopupMenu()) {
            int row = view.getDepositTable().getSelectedRow();
            if (row >= 0) {
                // Column 6 holds the deposit tracker id that loadDepositDetails wrote as an
                // Integer.
                int depositId = (int) view.getDepositTable().getValueAt(row, 6);
                try {
                    view.getSaveDepositTbBtn().setVisible(false);
                    view.getUpdateDepositTbBtn().setVisible(true);
                    populateManageDepositForm(depositId);
                    view.getManageDepositDio().setVisible(true);
                    loadDepositDetails();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "updateDepositBtn");
                }
            } else {
                JOptionPane.showMessageDialog(view.getPaymentTrackerDio(), "Select any record to delete");
            }
        }

        // Sends the record with the deposit id that populateManageDepositForm stored when the row
        // was opened for editing.
        if (obj == view.getUpdateDepositTbBtn()) {
            if (view.getDepositAmountTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Amount is mandatory", "Warning Message", JOptionPane.WARNING_MESSAGE);
            } else {
                try {
                    service.updateDepositDetails(bindDepositDetails());
                    JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Updated successfully");
                    loadDepositDetails();
                    view.getManageDepositDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "updateDepositTbBtn");
                }
            }
        }

        // Deletion needs a selected row and an explicit YES. NO, CANCEL or closing the confirm
        // dialog leaves the record untouched, and with no row selected nothing happens.
        if (obj == view.getDeleteDepositBtn() || obj == view.getDeleteDepositPopupMenu()) {
            int row = view.getDepositTable().getSelectedRow();
            if (row >= 0) {
                int depositTrackerId = (int) view.getDepositTable().getValueAt(row, 6);
                int choose = JOptionPane.showConfirmDialog(view.getPaymentTrackerDio(), "Are you sure to delete ?", "Delete record", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == JOptionPane.YES_OPTION) {
                    try {
                        service.deleteDepositDetails(depositTrackerId);
                        JOptionPane.showMessageDialog(view.getPaymentTrackerDio(), "Deleted successfully");
                        loadDepositDetails();
                    } catch (Exception ex) {
                        new ErrorDialog(ex, "deleteDepositBtn");
                    }
                }
            }
        }

        if (obj == view.getSaveDepositTbBtn()) {
            if (view.getDepositAmountTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Amount is mandatory", "Warning Message", JOptionPane.WARNING_MESSAGE);
                view.getDepositAmountTf().requestFocus();
            } else {
                try {
                    // The id is set to 0 before binding so the record goes out as new, even if the
                    // dialog was last used to edit an existing deposit.
                    view.setDepositTrackerId(0);
                    service.saveDepositDetails(bindDepositDetails());
                    JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Saved successfully");
                    loadDepositDetails();
                    view.getManageDepositDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "saveDepositTbBtn");
                }
            }
        }

        if (obj == view.getCancelDepositTbBtn()) {
            view.getManageDepositDio().setVisible(false);
        }

        if (obj == view.getDepositDateBtn()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "depositDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        // The chart shows the dataset from the most recent loadPaymentDetails, so it reflects the
        // last reload rather than querying again.
        if (obj == view.getStatisticsPaymentBtn() || obj == view.getStatisticPopupMenu()) {
            new DisplayBarChart(dataset, "Comparison of received and expected amount", this, 600, 400);
        }

        if (obj == view.getZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getTable());
        }

        if (obj == view.getZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getTable());
        }

        if (obj == view.getTerminationDateBtn()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "terminationDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        if (obj == view.getPaymentDateBtn()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "paymentDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        // Because && short-circuits, isValidTerminationForm, and any dialog it shows, runs only
        // when this button raised the event. The Save and Update branches below use isValidForm
        // the same way.
        if (obj == view.getTerminationSave() && isValidTerminationForm()) {
            int selection = JOptionPane.showConfirmDialog(view.getTerminationDialog(),
                    "Are you sure to terminate ", "Termination Record", JOptionPane.YES_NO_OPTION);
            if (selection == JOptionPane.YES_OPTION) {
                try {
                    service.terminateRecord(bindTerminationForm());
                    JOptionPane.showMessageDialog(view.getTerminationDialog(), "Terminated successfully");
                    view.getTerminationDialog().setVisible(false);

                    // After a successful termination, both the termination dialog and the main
                    // agreement dialog are hidden.
                    view.getDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "terminationSave");
                }
            }
        }

        if (obj == view.getTerminationCancel()) {
            view.getTerminationDialog().setVisible(false);
        }

        // Switches the form into new-agreement mode. Renewal, terminate, payment tracker and
        // update are hidden and Save is shown, the tenant stays fixed, and the money and tenure
        // fields become editable.
        if (obj == view.getRenewalBtn()) {
            view.getRenewalBtn().setVisible(false);
            view.getTerminateBtn().setVisible(false);
            view.getPaymentTrackerBtn().setVisible(false);
            view.getUpdateBtn().setVisible(false);
            view.getSaveBtn().setVisible(true);
            view.getTenantContactBtn().setEnabled(false);
            view.getDepositTf().setEditable(true);
            view.getRentTf().setEditable(true);
            view.getBrokerageTf().setEditable(true);
            view.getTenureInMonthsTf().setEditable(true);
            // The renewed lease starts without the previous lease's rent revisions.
            view.getRentChangeInMonthsTf().setText("");
            view.getRentChangeModel().setRowCount(0);

            // The renewal starts the day after the old end. For example, an old end of
            // "28-Feb-2025" gives a start of "1-Mar-2025". The new end is then 1-Mar-2025 plus 11
            // months minus one day, which is 31-Jan-2026.
            LocalDate startDate = AppUtility.convertStringToDate(view.getTenureEndDateLabel().getText()).plusDays(1);
            view.getDateTf().setText(AppUtility.convertDatetoString(startDate));
            view.getDateBtn().setEnabled(true);

            String agreementStartDate = view.getDateTf().getText().trim();
            // This uses a fixed 11 months, not the tenure field. Typing into the tenure field
            // afterwards recomputes the end through keyReleased.
            LocalDate date = AppUtility.convertStringToDate(agreementStartDate).plusMonths(11).minusDays(1);
            view.getTenureEndDateLabel().setText(AppUtility.convertDatetoString(date));
        }

        // Sends the record with the payment tracker id that populateManagePaymentForm stored for
        // the selected row.
        if (obj == view.getUpdatePaymentTbBtn()) {
            if (view.getAmountTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Amount is mandatory", "Error Message", JOptionPane.ERROR_MESSAGE);
            } else {
                try {
                    service.updatePaymentDetails(bindPaymentDetails());
                    JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Updated successfully");
                    loadPaymentDetails();
                    view.getManagePaymentDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "updatePaymentTbBtn");
                }
            }
        }

        if (obj == view.getSavePaymentTbBtn()) {
            if (view.getAmountTf().getText().isEmpty()) {
                JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Amount is mandatory", "Warning Message", JOptionPane.WARNING_MESSAGE);
                view.getAmountTf().requestFocus();
            } else {
                try {
                    // The tracker id here comes from populateManagePaymentForm(0), which the
                    // Create branch calls, so the record is sent as a new payment.
                    service.savePaymentDetails(bindPaymentDetails());
                    JOptionPane.showMessageDialog(view.getManagePaymentDio(), "Saved successfully");
                    loadPaymentDetails();
                    view.getManagePaymentDio().setVisible(false);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "savePaymentTbBtn");
                }
            }
        }

        if (obj == view.getCancelPaymentTbBtn()) {
            view.getManagePaymentDio().setVisible(false);
        }

        // The refresh menu item simply reloads the payment table and chart.
        if (obj == view.getRefPopupMenu()) {
            loadPaymentDetails();
        }

        if (obj == view.getDeletePaymentBtn() || obj == view.getDeletePopupMenu()) {
            int row = view.getTable().getSelectedRow();
            if (row >= 0) {
                // Column 7 holds the payment tracker id written by loadPaymentDetails.
                int paymentTrackerId = (int) view.getTable().getValueAt(row, 7);
                int choose = JOptionPane.showConfirmDialog(view.getPaymentTrackerDio(), "Are you sure to delete ?", "Delete record", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == JOptionPane.YES_OPTION) {
                    try {
                        service.deletePaymentDetails(paymentTrackerId);
                        JOptionPane.showMessageDialog(view.getPaymentTrackerDio(), "Deleted successfully");
                        loadPaymentDetails();
                    } catch (Exception ex) {
                        new ErrorDialog(ex, "deletePaymentBtn");
                    }
                }
            } else {
                JOptionPane.showMessageDialog(view.getPaymentTrackerDio(), "Select any record to delete");
            }
        }

        if (obj == view.getUpdatePaymentBtn() || obj == view.getUpdatePopupMenu()) {
            int row = view.getTable().getSelectedRow();
            if (row >= 0) {
                int paymentTrackerId = (int) view.getTable().getValueAt(row, 7);
                try {
                    view.getSavePaymentTbBtn().setVisible(false);
                    view.getUpdatePaymentTbBtn().setVisible(true);
                    populateManagePaymentForm(paymentTrackerId);
                    view.getManagePaymentDio().setVisible(true);
                    loadPaymentDetails();
                } catch (Exception ex) {
                    new ErrorDialog(ex, "updatePaymentBtn");
                }
            } else {
                JOptionPane.showMessageDialog(view.getPaymentTrackerDio(), "Select any record to delete");
            }
        }

        if (obj == view.getCreatePaymentBtn() || obj == view.getAddPopupMenu()) {
            // The combo is empty until the Payment Tracker branch fills it. It also stays empty
            // when the agreement starts after the current month, because that branch's loop then
            // adds nothing.
            if (view.getPaymentMonthsAndYearCb().getSelectedItem() == null) {
                JOptionPane.showMessageDialog(view.getPaymentTrackerDio(), "No payment month available");
                return;
            }
            view.getSavePaymentTbBtn().setVisible(true);
            view.getUpdatePaymentTbBtn().setVisible(false);
            // Filling the form as a new entry resets the stored tracker id to 0 and proposes the
            // month after the first listed payment.
            populateManagePaymentForm(0);
            view.getManagePaymentDio().setVisible(true);
            loadPaymentDetails();
        }

        // Sets the title and the party label, switches to tab 1 and shows the tracker dialog. It
        // then builds the month list, the payment modes and the table.
        if (obj == view.getPaymentTrackerBtn()) {
            view.getPaymentTrackerDio().setTitle("Payment Tracker :" + view.getDateTf().getText()
                    + " to " + view.getTenureEndDateLabel().getText());

            view.getPartyDetailsLabel().setText("Owner : " + view.getOwnerTf().getText()
                + " , Tenant : " + view.getTenantTf().getText() + "  ");
            view.getMainTabs().setSelectedIndex(1);

            view.getPaymentTrackerDio().setVisible(true);

            // Lists every month from the agreement's start month through the current month
            // inclusive. For example, a start of 15-Nov-2024 in February 2025 gives NOVEMBER 2024,
            // DECEMBER 2024, JANUARY 2025 and FEBRUARY 2025, in the "MONTH YEAR" form that
            // populateManagePaymentForm splits.
            LocalDate startDate = AppUtility.convertStringToDate(view.getDateTf().getText());
            YearMonth startYearMonth = YearMonth.from(startDate);
            YearMonth endYearMonth = YearMonth.from(LocalDate.now());

            view.getPaymentMonthsAndYearCb().removeAllItems();
            while (startYearMonth.isBefore(endYearMonth) || startYearMonth.equals(endYearMonth)) {
                view.getPaymentMonthsAndYearCb().addItem(startYearMonth.getMonth().toString() + " " + startYearMonth.getYear());
                startYearMonth = startYearMonth.plusMonths(1);
            }

            view.getModeOfPaymentCb().removeAllItems();
            view.getModeOfDepositCb().removeAllItems();
            // Both mode combos are filled from the enum in declaration order using toString(); the
            // binding methods match the chosen text against name() to get the ordinal.
            for (ModeOfPayment payment: ModeOfPayment.values()) {
                view.getModeOfPaymentCb().addItem(payment.toString());
                view.getModeOfDepositCb().addItem(payment.toString());
            }
            loadPaymentDetails();
        }

        if (obj == view.getTerminateBtn()) {
            // The refund-mode combo is cleared before refilling so that opening the dialog again
            // does not duplicate its entries.
            view.getDepositRefundMode().removeAllItems();
            for (ModeOfPayment payment: ModeOfPayment.values()) {
                view.getDepositRefundMode().addItem(payment.toString());
            }
            view.getTerminationDateTf().setText(AppUtility.getCurrentDateInString());
            view.getDepositRefundDate().setText(AppUtility.getCurrentDateInString());
            view.getDepositRefundReference().setText("");
            // The refund amount defaults to the agreement's deposit, and both dates default to
            // today.
            view.getDepositRefundAmount().setText(view.getDepositTf().getText());
            view.getTerminationReasonTextArea().setText("");
            view.getTerminationDialog().setVisible(true);
        }

        // Choosing self hides the agent controls and clears the agent id to 0, which is what
        // bindFormFields and isValidForm check.
        if (obj == view.getSelf()) {
            view.getRentedByContactBtn().setVisible(false);
            view.getRentedByTf().setVisible(false);
            view.getRentedByTf().setText("");
            view.setRentedByContactId(0);
        }

        if (obj == view.getOthers()) {
            view.getRentedByContactBtn().setVisible(true);
            view.getRentedByTf().setVisible(true);
        }

        if (obj == view.getRentedByContactBtn()) {
            // The contact picker gets this controller, the key "rentedBy" and a prompt; the owner
            // and tenant pickers below use the keys "owner" and "Tenant".
            ContactDialogView contactDio = new ContactDialogView(this, "rentedBy", "Select an agent name");
            AppUtility.setDialogLocationInCenter(contactDio.getDio());
            contactDio.getDio().setVisible(true);
        }

        // On success the main dialog closes. On failure the exception is shown and the dialog
        // stays open with its data.
        if (obj == view.getUpdateBtn() && isValidForm()) {
            try {
                service.updateOnRentDetails(bindFormFields());
                JOptionPane.showMessageDialog(view.getDio(), "Updated successfully");
                view.getDio().setVisible(false);
            } catch (Exception ex) {
                new ErrorDialog(ex, "updateBtn");
            }
        }

        if (obj == view.getSaveBtn() && isValidForm()) {
            try {
                service.saveOnRentDetails(bindFormFields());
                JOptionPane.showMessageDialog(view.getDio(), "Saved successfully");
                view.getDio().setVisible(false);
            } catch (Exception ex) {
                new ErrorDialog(ex, "saveBtn");
            }
        }

        if (obj == view.getOwnerContactBtn()) {
            ContactDialogView contactDio = new ContactDialogView(this, "owner", "Select a owner name");
            AppUtility.setDialogLocationInCenter(contactDio.getDio());
            contactDio.getDio().setVisible(true);
        }

        if (obj == view.getTenantContactBtn()) {
            ContactDialogView contactDio = new ContactDialogView(this, "Tenant", "Select a tenant name");
            AppUtility.setDialogLocationInCenter(contactDio.getDio());
            contactDio.getDio().setVisible(true);
        }

        if (obj == view.getDateBtn()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "startDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        if (obj == view.getCloseBtn()) {
            view.getDio().setVisible(false);
        }
    }

    /**
     * Recomputes the end date as start plus tenure minus one day. For example, "1-Mar-2024" with
     * 12 months gives 28-Feb-2025. Nothing changes while the tenure is not a valid number or the
     * start date is empty, and parse failures are shown in an ErrorDialog.
     */
    public void calculateTenureEndDate() {
        String months = view.getTenureInMonthsTf().getText();
        if (AppUtility.isValidNumber(months) && !view.getDateTf().getText().isEmpty()) {
            try {
                String agreementStartDate = view.getDateTf().getText().trim();
                LocalDate date = AppUtility.convertStringToDate(agreementStartDate).plusMonths(Long.parseLong(months)).minusDays(1);
                view.getTenureEndDateLabel().setText(AppUtility.convertDatetoString(date));
            } catch (Exception ex) {
                new ErrorDialog(ex, "calculateTenureEndDate");
            }
        }
    }

    public PropertyOnRent getView() {
        return view;
    }

    /**
     * Both tables' selection models report here. The update and delete controls for a table are
     * enabled only while one of its rows is selected, and are disabled again when the selection
     * clears.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == view.getSelectionModel()) {
            if (view.getTable().getSelectedRow() >= 0) {
                view.getUpdatePaymentBtn().setEnabled(true);
                view.getDeletePaymentBtn().setEnabled(true);
                view.getDeletePopupMenu().setEnabled(true);
                view.getUpdatePopupMenu().setEnabled(true);
            } else {
                view.getUpdatePaymentBtn().setEnabled(false);
                view.getDeletePaymentBtn().setEnabled(false);
                view.getDeletePopupMenu().setEnabled(false);
                view.getUpdatePopupMenu().setEnabled(false);
            }
        }
        if (e.getSource() == view.getSelectionDepositModel()) {
            if (view.getDepositTable().getSelectedRow() >= 0) {
                view.getUpdateDepositBtn().setEnabled(true);
                view.getDeleteDepositBtn().setEnabled(true);
            } else {
                view.getUpdateDepositBtn().setEnabled(false);
                view.getDeleteDepositBtn().setEnabled(false);
            }
        }
    }

    /**
     * Deposits are loaded only when the tab titled "Deposit Details" becomes selected. The check
     * depends on that exact title text.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        Object obj = e.getSource();
        if (obj == view.getMainTabs()) {
            String strTitle = view.getMainTabs().getTitleAt(view.getMainTabs().getSelectedIndex());
            if ("Deposit Details".equals(strTitle)) {
                loadDepositDetails();
            }
        }
    }

    /**
     * keyTyped and keyPressed do nothing; KeyListener requires all three methods.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        
    }

    @Override
    public void keyPressed(KeyEvent e) {
        
    }

    /**
     * Key release is used because by then the text field already contains the typed character, so
     * the tenure text read by calculateTenureEndDate is current.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        Object obj = e.getSource();
        if (obj == getView().getTenureInMonthsTf()) {
            calculateTenureEndDate();
        }
    }
}
