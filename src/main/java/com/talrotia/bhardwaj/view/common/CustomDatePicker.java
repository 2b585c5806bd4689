/*
 * Shows a modal month calendar for picking a day, then writes the chosen date back into a text
 * field of the controller view that opened it. The constructor uses the controller's type and
 * fieldName to pick the owner dialog and the target field. It starts the calendar at the month and
 * year already in that field. buildCalendar redraws the day grid from currentCalendar, and the
 * month and year combos change that shared calendar and redraw it. Each day button formats its
 * date and passes it to setDateValue, which writes the date and disposes the dialog.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.controller.contact.ContactRecordController;
import com.talrotia.bhardwaj.controller.enquiry.EnquiryFollowUpController;
import com.talrotia.bhardwaj.controller.enquiry.EnquiryRecordController;
import com.talrotia.bhardwaj.controller.project.ManageProjectViewController;
import com.talrotia.bhardwaj.controller.property.PropertyForSellController;
import com.talrotia.bhardwaj.controller.property.PropertyOnRentController;
import com.talrotia.bhardwaj.controller.property.PropertyRecordController;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomDatePicker {

    /**
     * Created in the constructor with the opener's dialog as its owner. It is sized there but not
     * shown, so callers show it through getDio.
     */
    JDialog dio;
    private final JPanel calendarPanel;
    private final JPanel controlPanel;
    /**
     * Shared by the combos, the grid and the day buttons. buildCalendar pins it to day 1, so only
     * its month and year matter.
     */
    private final Calendar currentCalendar;
    private JComboBox<String> monthComboBox;
    private JComboBox<String> yearComboBox;
    /**
     * Together with fieldName, this picks the target text field in both the constructor and
     * setDateValue, so the branches in the two methods must stay in step.
     */
    private final Object object;
    private final String fieldName;

    //List of Months
    List<String> MONTHS = Arrays.asList(
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    );

    /**
     * Restores month and year from text in the day-Mon-year form that the day buttons write. For
     * "7-Mar-2024" the split gives ["7", "Mar", "2024"], so MONTH becomes indexOf("Mar") = 2 and
     * YEAR becomes 2024; the day part is ignored. An empty field leaves the calendar at today's
     * month. The month part must be spelled exactly like one of the MONTHS entries.
     */
    private void setMonthAndYearInCurrentCalender(String existingDate) {
        if (!existingDate.isEmpty()) {
            currentCalendar.set(Calendar.MONTH, MONTHS.indexOf(existingDate.split("-")[1]));
            currentCalendar.set(Calendar.YEAR, Integer.parseInt(existingDate.split("-")[2]));
        }
    }

    /**
     * object must be one of the controller types tested below, because dio is assigned only inside
     * those branches and is used right after them. Each branch takes the owner dialog and reads
     * the existing date from the field chosen by fieldName.
     */
    public CustomDatePicker(Object object, String fieldName) {
        this.fieldName = fieldName;
        currentCalendar = Calendar.getInstance();
        // Any fieldName not listed here falls to the final else, which uses the plain date field.
        // In setDateValue that branch also recalculates the tenure end date.
        if (object instanceof PropertyOnRentController) {
            if ("paymentDate".equals(fieldName)) {
                dio = new JDialog(((PropertyOnRentController) object).getView().getPaymentTrackerDio(), "Choose Date", true);
                String existingDate = ((PropertyOnRentController) object).getView().getPaymentDateTf().getText();
                setMonthAndYearInCurrentCalender(existingDate);
            } else if ("terminationDate".equals(fieldName)) {
                dio = new JDialog(((PropertyOnRentController) object).getView().getTerminationDialog(), "Choose Date", true);
                String existingDate = ((PropertyOnRentController) object).getView().getTerminationDateTf().getText();
                setMonthAndYearInCurrentCalender(existingDate);
            } else if ("depositDate".equals(fieldName)) {
                dio = new JDialog(((PropertyOnRentController) object).getView().getDio(), "Choose Date", true);
                String existingDate = ((PropertyOnRentController) object).getView().getDepositDateTf().getText();
                setMonthAndYearInCurrentCalender(existingDate);
            } else if ("depositRefundDate".equals(fieldName)) {
                dio = new JDialog(((PropertyOnRentController) object).getView().getDio(), "Choose Date", true);
                String existingDate = ((PropertyOnRentController) object).getView().getDepositRefundDate().getText();
                setMonthAndYearInCurrentCalender(existingDate);
            } else {
                dio = new JDialog(((PropertyOnRentController) object).getView().getDio(), "Choose Date", true);
                String existingDate = ((PropertyOnRentController) object).getView().getDateTf().getText();
                setMonthAndYearInCurrentCalender(existingDate);
            }
        } else if (object instanceof PropertyForSellController) {
            dio = new JDialog(((PropertyForSellController) object).getView().getDio(), "Choose Date", true);

            String existingDate = ((PropertyForSellController) object).getView().getDateTf().getText();
            setMonthAndYearInCurrentCalender(existingDate);
        } else if (object instanceof ContactRecordController) {
            dio = new JDialog(((ContactRecordController) object).getView().getDio(), "Choose Date", true);
            String existingDate = ((ContactRecordController) object).getView().getEventDioValueTf().getText();
            setMonthAndYearInCurrentCalender(existingDate);
        } else if (object instanceof PropertyRecordController) {
            dio = new JDialog(((PropertyRecordController) object).getView().getDio(), "Choose Date", true);

            // Only these two field names read an existing date. Any other name leaves the calendar
            // at the current month, and setDateValue then writes nothing but still closes the
            // dialog.
            if ("unavailableUntil".equals(fieldName)) {
                String existingDate = ((PropertyRecordController) object).getView().getUnAvailableUntilTf().getText();
                setMonthAndYearInCurrentCalender(existingDate);
            } else if ("dateTf".equals(fieldName)) {
                String existingDate = ((PropertyRecordController) object).getView().getDateTf().getText();
                setMonthAndYearInCurrentCalender(existingDate);
            }

        } else if (object instanceof EnquiryRecordController) {
            dio = new JDialog(((EnquiryRecordController) object).getView().getDio(), "Choose Date", true);
            String existingDate = ((EnquiryRecordController) object).getView().getDateTf().getText();
            setMonthAndYearInCurrentCalender(existingDate);
        } else if (object instanceof EnquiryFollowUpController) {
            dio = new JDialog(((EnquiryFollowUpController) object).getView().getEnquiryDio(), "Choose Date", true);
            String existingDate = null;
            // Any fieldName other than "date" targets the follow-up date field, both here and in
            // setDateValue.
            if ("date".equals(fieldName)) {
                existingDate = ((EnquiryFollowUpController) object).getView().getEnquiryDateTf().getText();
            } else {
                existingDate = ((EnquiryFollowUpController) object).getView().getEnquiryFollowUpDateTf().getText();
            }
            setMonthAndYearInCurrentCalender(existingDate);

        } else if (object instanceof ManageProjectViewController) {
            dio = new JDialog(((ManageProjectViewController) object).getView().getDio(), "Choose Date", true);
            String existingDate = null;
            // Any fieldName other than "launchDate" targets the completion date field, both here
            // and in setDateValue.
            if ("launchDate".equals(fieldName)) {
                existingDate = ((ManageProjectViewController) object).getView().getLaunchDateTf().getText();
            } else {
                existingDate = ((ManageProjectViewController) object).getView().getCompletionDateTf().getText();
            }
            setMonthAndYearInCurrentCalender(existingDate);
        }

        this.object = object;
        calendarPanel = new JPanel(new BorderLayout());
        dio.add(calendarPanel, BorderLayout.CENTER);
        controlPanel = new JPanel();
        dio.add(controlPanel, BorderLayout.NORTH);

        // buildControlPanel reads the month and year restored above to preselect its combos.
        // buildCalendar itself needs only calendarPanel.
        buildCalendar(currentCalendar);
        buildControlPanel();
        dio.setSize(400, 300);
    }

    private void buildControlPanel() {
        monthComboBox = new JComboBox<>(new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"});
        // Set before the listener is attached, so this preselection doesn't trigger a rebuild
        // while yearComboBox is still null.
        monthComboBox.setSelectedIndex(currentCalendar.get(Calendar.MONTH));
        monthComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both combo handlers set the month and the year from the combos and then rebuild,
                // so whichever combo changes, the grid matches what both combos show.
                currentCalendar.set(Calendar.MONTH, monthComboBox.getSelectedIndex());
                //Default value is previous selected year. In case here we are changing the year then default year should be changed.
                currentCalendar.set(Calendar.YEAR, Integer.parseInt((String) yearComboBox.getSelectedItem()));
                buildCalendar(currentCalendar);
            }
        });

        // Create and populate year combo box
        yearComboBox = new JComboBox<>();
        Calendar calendar = Calendar.getInstance();
        // With current year Y the list runs from Y-90 to Y+15, which is 106 entries. They are
        // stored as strings, which is why the handlers parse the selected item back to an int.
        int currentYear = calendar.get(Calendar.YEAR);

        //Default year will be current -90 years to current + 15 year
        for (int year = currentYear - 90; year <= currentYear + 15; year++) {
            yearComboBox.addItem(String.valueOf(year));
        }
        //Based on current date set the year in combo box.
        int existingYear = currentCalendar.get(Calendar.YEAR);
        // Like the month combo, this is selected before its listener is added, so no rebuild fires
        // here.
        yearComboBox.setSelectedItem(String.valueOf(existingYear));

        yearComboBox.addActionListener(e -> {
            // Update currentCalendar with selected date
            currentCalendar.set(Calendar.MONTH, monthComboBox.getSelectedIndex());
            currentCalendar.set(Calendar.YEAR,Integer.parseInt((String) yearComboBox.getSelectedItem()));
            // Rebuild the calendar with the new date
            buildCalendar(currentCalendar);
        });

        // The combos go into the panel at the dialog's top, month first and then year.
        controlPanel.add(monthComboBox);
        controlPanel.add(yearComboBox);
    }

    /**
     * Rebuilds the month label and the day grid for the month and year of calendar. calendar is
     * the shared currentCalendar and is changed in place.
     */
    private void buildCalendar(Calendar calendar) {
        // Pinning the date to day 1 makes DAY_OF_WEEK below give the weekday on which the month
        // starts.
        calendar.set(Calendar.DAY_OF_MONTH, 1); // Set to the first day of the month
        // The old grid is removed first so that repeated month or year changes don't stack grids.
        calendarPanel.removeAll(); // Clear existing buttons
        calendarPanel.revalidate();
        calendarPanel.repaint();

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        String monthYear = sdf.format(calendar.getTime());

        JLabel monthLabel = new JLabel(monthYear, JLabel.CENTER);
        // Zero rows lets GridLayout add rows as needed: 7 header labels plus 42 cells make 7 rows
        // of 7.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 7));

        // Add day headers
        String[] daysOfWeek = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        for (String day : daysOfWeek) {
            buttonPanel.add(new JLabel(day, JLabel.CENTER));
        }

        // Calculate the first day of the month and total days in the month
        int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        int totalDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Fill the calendar with buttons
        int day = 1;
        // Cells are numbered 1 to 42 to line up with DAY_OF_WEEK, where Sunday is 1 and Saturday
        // is 7, matching the headers. If the 1st is a Wednesday (4), cells 1 to 3 stay blank, day
        // 1 lands in cell 4, and a 31-day month ends in cell 34. The latest case is a 31-day month
        // starting on Saturday, which ends in cell 37, so 42 cells always suffice.
        for (int i = 1; i <= 42; i++) { // Adjusting for 6 weeks
            JButton dayButton = new JButton("");
            // Cells before the first weekday or after the last day stay as blank buttons with no
            // listener.
            if (i >= firstDayOfMonth && day <= totalDaysInMonth) {
                dayButton.setText(Integer.toString(day));
                // Copies the counter, which keeps changing, so each button's listener keeps its
                // own day.
                int selectedDay = day;
                dayButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Month and year are read from the shared calendar at click time. Every
                        // month or year change rebuilds the grid, so they match the month shown.
                        // Day 7 of March 2024 gives "7-Mar-2024", with no zero padding, which is
                        // the form setMonthAndYearInCurrentCalender parses back.
                        String strDate = selectedDay + "-" + new SimpleDateFormat("MMM").format(calendar.getTime())
                                + "-" + calendar.get(Calendar.YEAR);
                        setDateValue(strDate);
                    }
                });
                day++;
            }
            buttonPanel.add(dayButton);
        }

        calendarPanel.add(monthLabel, BorderLayout.NORTH);
        calendarPanel.add(buttonPanel, BorderLayout.CENTER);
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Callers show the dialog through this. It is modal, so setVisible(true) blocks until a day is
     * picked or the dialog is closed.
     */
    public JDialog getDio() {
        return dio;
    }

    /**
     * Writes dateValue into the same field the constructor read, chosen by the same type and
     * fieldName tests, then hides and disposes the dialog. If object matches no branch, the dialog
     * stays open.
     */
    private void setDateValue(String dateValue) {
        if (getObject() instanceof PropertyOnRentController) {
            PropertyOnRentController controller = (PropertyOnRentController) getObject();
            if ("paymentDate".equals(getFieldName())) {
                controller.getView().getPaymentDateTf().setText(dateValue);
                this.getDio().setVisible(false);
                this.getDio().dispose();
            } else if ("terminationDate".equals(getFieldName())) {
                controller.getView().getTerminationDateTf().setText(dateValue);
                this.getDio().setVisible(false);
                this.getDio().dispose();
            } else if ("depositRefundDate".equals(getFieldName())) {
                controller.getView().getDepositRefundDate().setText(dateValue);
                this.getDio().setVisible(false);
                this.getDio().dispose();
            } else if ("depositDate".equals(getFieldName())) {
                controller.getView().getDepositDateTf().setText(dateValue);
                this.getDio().setVisible(false);
                this.getDio().dispose();
            } else {
                controller.getView().getDateTf().setText(dateValue);
                this.getDio().setVisible(false);
                this.getDio().dispose();
                //When we set the start date we need to set the end date as well

                controller.calculateTenureEndDate();
            }
        } else if (getObject() instanceof PropertyForSellController) {
            PropertyForSellController controller = (PropertyForSellController) getObject();
            controller.getView().getDateTf().setText(dateValue);
            this.getDio().setVisible(false);
            this.getDio().dispose();
        } else if (getObject() instanceof ContactRecordController) {
            ContactRecordController controller = (ContactRecordController) getObject();
            controller.getView().getEventDioValueTf().setText(dateValue);
            this.getDio().setVisible(false);
            this.getDio().dispose();
        } else if (getObject() instanceof PropertyRecordController) {
            PropertyRecordController controller = (PropertyRecordController) getObject();
            if ("unavailableUntil".equals(fieldName)) {
                controller.getView().getUnAvailableUntilTf().setText(dateValue);
            } else if ("dateTf".equals(fieldName)) {
                controller.getView().getDateTf().setText(dateValue);
            }
            this.getDio().setVisible(false);
            this.getDio().dispose();
        } else if (getObject() instanceof EnquiryRecordController) {
            EnquiryRecordController controller = (EnquiryRecordController) getObject();
            controller.getView().getDateTf().setText(dateValue);
            this.getDio().setVisible(false);
            this.getDio().dispose();
        } else if (getObject() instanceof EnquiryFollowUpController) {
            EnquiryFollowUpController controller = (EnquiryFollowUpController) getObject();
            if ("date".equals(fieldName)) {
                controller.getView().getEnquiryDateTf().setText(dateValue);
            } else {
                controller.getView().getEnquiryFollowUpDateTf().setText(dateValue);
                // Choosing a follow-up date also reveals the button for clearing it.
                controller.getView().getEnquiryDioClearFolloupDateBtn().setVisible(true);
            }
            this.getDio().setVisible(false);
            this.getDio().dispose();
        } else if (getObject() instanceof ManageProjectViewController) {
            ManageProjectViewController controller = (ManageProjectViewController) getObject();
            if ("launchDate".equals(fieldName)) {
                controller.getView().getLaunchDateTf().setText(dateValue);
            } else {
                controller.getView().getCompletionDateTf().setText(dateValue);
            }
            this.getDio().setVisible(false);
            this.getDio().dispose();
        }
    }
}
