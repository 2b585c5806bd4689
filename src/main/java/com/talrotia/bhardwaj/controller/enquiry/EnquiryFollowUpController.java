/*
 * Drives the follow-up list of one enquiry. The view holds a table of follow-ups, an HTML pane for
 * the selected row, and one dialog that both adds and edits a follow-up.
 * loadEnquiryFollowUpDetails fetches the follow-ups for the view's enquiry id, refills the table
 * and selects the first row. Each selection change then renders that row into the pane and turns
 * the edit and delete controls on or off. Every handler reads the table columns by position: 0 is
 * the serial number, 1 the date, 2 the follow-up date, 3 the comments and 4 the follow-up id.
 */
package com.talrotia.bhardwaj.controller.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryFollowUp;
import com.talrotia.bhardwaj.service.enquiry.EnquiryFollowUpService;
import com.talrotia.bhardwaj.service.enquiry.EnquiryFollowUpServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.CustomDatePicker;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.enquiry.EnquiryFollowUpView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EnquiryFollowUpController implements ListSelectionListener, ActionListener {
    private final EnquiryFollowUpView view;
    private final EnquiryFollowUpService service;

    public EnquiryFollowUpController(EnquiryFollowUpView view) {
        this.view = view;
        this.service = new EnquiryFollowUpServiceImpl();
        // The data is loaded before the selection listener is added, so the first-row selection
        // made while loading does not reach valueChanged.
        loadEnquiryFollowUpDetails();
        this.view.getSelectionModel().addListSelectionListener(this);
        this.view.getCreateBtn().addActionListener(this);
        this.view.getUpdateBtn().addActionListener(this);
        this.view.getDeleteBtn().addActionListener(this);
        this.view.getEnquiryDioSaveBtn().addActionListener(this);
        this.view.getEnquiryDioUpdateBtn().addActionListener(this);
        this.view.getEnquiryDioCloseBtn().addActionListener(this);
        this.view.getEnquiryDioDateBtn().addActionListener(this);
        this.view.getEnquiryDioFollowUpDateBtn().addActionListener(this);
        this.view.getZoomInBtn().addActionListener(this);
        this.view.getZoomOutBtn().addActionListener(this);
        this.view.getAddPopupMenu().addActionListener(this);
        this.view.getUpdatePopupMenu().addActionListener(this);
        this.view.getDeletePopupMenu().addActionListener(this);
        this.view.getEnquiryDioClearFolloupDateBtn().addActionListener(this);
        // Called by hand after the listeners are added. With rows, it renders the selected first
        // row; with none, it switches the edit and delete controls off.
        loadDetailsOnRowSelection();
        this.view.getEnquiryDetailsTextArea().addHyperlinkListener(e -> {
            // Only activated links, that is clicks rather than hovering, open the link's URL in
            // the browser.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                AppUtility.openWebPage(e.getURL().toString());
            }
        });

        // Applies two zoom-in steps as the table's starting size, after the ones made during
        // loading.
        AppUtility.tableZoomInZoomOut(true, this.view.getTable());
        AppUtility.tableZoomInZoomOut(true, this.view.getTable());

    }

    /**
     * Public, and called again after every save, update and delete, so the table always shows what
     * the service returns after a change.
     */
    public void loadEnquiryFollowUpDetails() {
        try {
            var details = service.loadFollowUpDetails(view.getEnquiryId());
            // The old rows are dropped first, so a reload replaces the rows instead of adding them
            // a second time.
            view.getDefaultTableModel().setRowCount(0);
            // Each row is added as five empty strings and then filled cell by cell. Row i gets the
            // serial i + 1, so the third follow-up shows "3".
            IntStream.range(0, details.size()).forEach(i -> {
                view.getDefaultTableModel().addRow(new Object[]{"", "", "", "", ""});
                view.getTable().setValueAt(String.valueOf(i + 1), i, 0);
                view.getTable().setValueAt(details.get(i).date(), i, 1);
                view.getTable().setValueAt(details.get(i).followUpDate(), i, 2);
                view.getTable().setValueAt(details.get(i).comments(), i, 3);
                // The id in column 4 is what update and delete read back later, with an (int)
                // cast.
                view.getTable().setValueAt(details.get(i).followUpId(), i, 4);
                // Lets the user sort the rows by clicking the column headers.
                view.getTable().setAutoCreateRowSorter(true);

            });

            AppUtility.tableZoomInZoomOut(true, this.view.getTable());
            AppUtility.tableZoomInZoomOut(false, this.view.getTable());

            // With an empty result no row is selected; clearing the rows has turned the edit and
            // delete controls off.
            if (view.getTable().getRowCount() > 0) {
                // Once the listener is registered, this selection also fires valueChanged; the
                // direct call below also renders the row during construction, before that listener
                // exists.
                view.getTable().setRowSelectionInterval(0, 0);
                loadDetailsOnRowSelection();
            }


        } catch (Exception e) {
            new ErrorDialog(e, "loadEnquiryFollowUpDetails");
        }
    }

    public EnquiryFollowUpView getView() {
        return view;
    }

    /**
     * Builds the pane's HTML from columns 2 and 3 of the selected row. A heading and paragraph are
     * added only for a value that is not empty, so with both empty the pane shows just the empty
     * styled div. The casts expect those cells to hold Strings, as loadEnquiryFollowUpDetails puts
     * them.
     */
    private void loadDetailsOnRowSelection() {
        if (view.getTable().getSelectedRow() >= 0) {
            // The table button and the popup item for each action are switched together, so both
            // ways to edit or delete always agree.
            view.getUpdateBtn().setEnabled(true);
            view.getDeleteBtn().setEnabled(true);
            view.getUpdatePopupMenu().setEnabled(true);
            view.getDeletePopupMenu().setEnabled(true);

            var followUpDate = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 2);
            var comments = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 3);
            // The pane is cleared before the new document is set.
            view.getEnquiryDetailsTextArea().setText("");
            var details = new StringBuilder();

            details.append("""
                    <html lang="en">
                    <head>
                        <style>
                            body {
                                font-family: 'Segoe UI', Tahoma, Geneva, Verdana, sans-serif;
                                margin: 5px;
                                color: #333;
                            }

                            #details {
                                margin-top: 2px;
                                padding: 2px;
                                border-radius: 4px;
                                box-shadow: 0 0 10px rgba(0, 0, 0, 0.1);
                                background-color: #fff;
                            }

                            h1, h2 {
                                color: #2c3e50;
                            }

                        </style>
                    </head>
                    <body>
                        <div id="details">

                    """);
            if (!followUpDate.isEmpty()) {
                details.append(" <h2>Follow-up Date:</h2>");
                details.append("<p id='details'>").append(followUpDate).append("</p>");
            }


            if (!comments.isEmpty()) {
                details.append(" <h2>Comments:</h2>");
                details.append("<p id='details'>").append(comments).append("</p>");
            }


            details.append("""
                    </div>
                    </body>
                    </html>
                    """);
            // The finished document replaces the pane content in a single call.
            view.getEnquiryDetailsTextArea().setText(details.toString());

        } else {
            view.getUpdateBtn().setEnabled(false);
            view.getDeleteBtn().setEnabled(false);
            view.getUpdatePopupMenu().setEnabled(false);
            view.getDeletePopupMenu().setEnabled(false);
        }
    }


    @Override
    public void valueChanged(ListSelectionEvent e) {
        // A deselection, where no row is selected, turns the edit and delete controls off, and the
        // pane keeps the last details shown.
        if (e.getSource() == view.getSelectionModel()) {
            loadDetailsOnRowSelection();
        }


    }

    /**
     * A single handler serves every button and popup item. Each branch tests the event source by
     * identity, so only the branch for the pressed control acts.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getEnquiryDioClearFolloupDateBtn()) {
            view.getEnquiryFollowUpDateTf().setText("");
            // Once the follow-up date is cleared there is nothing left to clear, so the button is
            // hidden until a date is present again.
            view.getEnquiryDioClearFolloupDateBtn().setVisible(false);
        }
        if (obj == view.getZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, this.view.getTable());
        }

        if (obj == view.getZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, this.view.getTable());
        }

        if (obj == view.getEnquiryDioUpdateBtn()) {
            var row = view.getTable().getSelectedRow();
            // Uses the row still selected in the table from when the dialog was opened. The id
            // comes from column 4, while the three text values come from the dialog fields.
            var followUpId = (int) view.getTable().getValueAt(row, 4);
            try {
                service.updateEnquiryFollowUp(new EnquiryFollowUp(
                        view.getEnquiryDateTf().getText(),
                        view.getEnquiryFollowUpDateTf().getText(),
                        view.getEnquiryComments().getText(),
                        view.getEnquiryId(),
                        followUpId
                ));
                JOptionPane.showMessageDialog(view.getEnquiryDio(), "Updated successfully");
                // The dialog is hidden, not disposed, because the same dialog is reused for later
                // adds and edits.
                view.getEnquiryDio().setVisible(false);
                loadEnquiryFollowUpDetails();

            } catch (Exception ex) {
                new ErrorDialog(ex, "EnquiryDioUpdateBtn");

            }


        }

        if (obj == view.getDeleteBtn() || obj == view.getDeletePopupMenu()) {
            var row = view.getTable().getSelectedRow();
            if (row >= 0) {
                var followUpId = (int) view.getTable().getValueAt(row, 4);
                // Only Yes deletes; No, Cancel or closing the confirmation leaves the record in
                // place.
                var choose = JOptionPane.showConfirmDialog(view.getEnquiryAuditDio(), "Warning : Are you sure to delete ?", "Delete record", JOptionPane.YES_NO_CANCEL_OPTION);
                if (choose == JOptionPane.YES_OPTION) {
                    try {
                        service.deleteEnquiryFollowUp(followUpId);
                        JOptionPane.showMessageDialog(LoginView.frame, "deleted successfully");
                        loadEnquiryFollowUpDetails();
                    } catch (Exception ex) {

                        new ErrorDialog(ex, "Delete enquiry follow-up");
                    }
                }
            } else {
                // Without a selected row nothing is deleted, and the user is asked to pick one.
                JOptionPane.showMessageDialog(LoginView.frame, "Select any record to delete");
            }

        }

        if (obj == view.getEnquiryDioCloseBtn()) {
            view.getEnquiryDio().setVisible(false);
        }

        if (obj == view.getEnquiryDioSaveBtn()) {
            try {

                // A new follow-up is sent with id 0, since it has no row or id in the table yet.
                service.saveEnquiryFollowUp(new EnquiryFollowUp(
                                view.getEnquiryDateTf().getText(),
                                view.getEnquiryFollowUpDateTf().getText(),
                                view.getEnquiryComments().getText(),
                                view.getEnquiryId(),
                                0
                        )
                );
                JOptionPane.showMessageDialog(view.getEnquiryDio(), "Saved successfully");
                view.getEnquiryDio().setVisible(false);
                loadEnquiryFollowUpDetails();

            } catch (Exception ex) {
                new ErrorDialog(ex, "getEnquiryDioSaveBtn");

            }


        }

        if (obj == view.getEnquiryDioFollowUpDateBtn()) {
            // The picker receives this controller and a key naming the field it is for,
            // "followUpDate" here and "date" below.
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "followUpDate");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        if (obj == view.getEnquiryDioDateBtn()) {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, "date");
            AppUtility.setDialogLocationInCenter(customDatePicker.getDio());
            customDatePicker.getDio().setVisible(true);
        }

        if (obj == view.getUpdateBtn() || obj == view.getUpdatePopupMenu()) {


            // Update mode shows only the Update button. The fields are filled from columns 1 to 3
            // of the selected row, and the clear button appears only when there is a follow-up
            // date to clear.
            view.getEnquiryDioUpdateBtn().setVisible(true);
            view.getEnquiryDioSaveBtn().setVisible(false);

            var row = view.getTable().getSelectedRow();
            view.getEnquiryDateTf().setText((String) view.getTable().getValueAt(row, 1));
            view.getEnquiryFollowUpDateTf().setText((String) view.getTable().getValueAt(row, 2));
            view.getEnquiryComments().setText((String) view.getTable().getValueAt(row, 3));
            view.getEnquiryDioClearFolloupDateBtn().setVisible(!view.getEnquiryFollowUpDateTf().getText().isEmpty());
            // The dialog is packed before it is centred, so the centring uses its final size.
            view.getEnquiryDio().pack();
            AppUtility.setDialogLocationInCenter(view.getEnquiryDio());
            view.getEnquiryDio().setVisible(true);

        }
        // Create mode shows only the Save button. The date field starts with today's date and the
        // other fields start empty, so nothing is left over from an earlier edit.
        if (obj == view.getCreateBtn() || obj == view.getAddPopupMenu()) {
            view.getEnquiryDioUpdateBtn().setVisible(false);
            view.getEnquiryDioSaveBtn().setVisible(true);
            view.getEnquiryDateTf().setText(AppUtility.getCurrentDateInString());
            view.getEnquiryFollowUpDateTf().setText("");
            view.getEnquiryComments().setText("");
            view.getEnquiryDio().pack();
            AppUtility.setDialogLocationInCenter(view.getEnquiryDio());
            view.getEnquiryDio().setVisible(true);
        }
    }
}
