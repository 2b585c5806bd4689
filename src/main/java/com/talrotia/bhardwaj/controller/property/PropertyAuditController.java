/*
 * Drives a Swing screen that shows a property's status history and the details behind each entry.
 * On construction it fetches the history for the view's property id and fills a four-column table
 * with serial number, date, status and status id. It then selects the first row and renders it.
 * Selecting a row dispatches on the status text: simple statuses get a one-line sentence, while ON
 * RENT and SOLD fetch records from the services and build an HTML page for the details pane. For
 * ON RENT it also builds a plain-text summary and stores it with the owner's number, and the share
 * button later hands both to the preview-and-share view.
 */
package com.talrotia.bhardwaj.controller.property;

import com.talrotia.bhardwaj.model.property.DepositTrackerDetails;
import com.talrotia.bhardwaj.model.property.ModeOfPayment;
import com.talrotia.bhardwaj.model.property.PaymentTrackerDetails;
import com.talrotia.bhardwaj.model.property.PropertyAuditStatus;
import com.talrotia.bhardwaj.model.property.PropertyOnRentDetails;
import com.talrotia.bhardwaj.model.property.PropertySoldDetails;
import com.talrotia.bhardwaj.model.property.RentDetails;
import com.talrotia.bhardwaj.service.property.PropertyAuditService;
import com.talrotia.bhardwaj.service.property.PropertyAuditServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyOnRentService;
import com.talrotia.bhardwaj.service.property.PropertyOnRentServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.ManageDocuments;
import com.talrotia.bhardwaj.view.common.PreviewAndShareView;
import com.talrotia.bhardwaj.view.property.PropertyAudit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to the view's table selection model and to its share, zoom and document buttons, so one
 * instance serves one PropertyAudit view.
 */
public class PropertyAuditController implements ListSelectionListener, ActionListener {
    private final PropertyAudit view;
    private final PropertyAuditService service;
    private final PropertyOnRentService propertyOnRentService;
    /**
     * Plain-text rent summary built by showPropertyOnRentDetails; a later non-rent selection
     * leaves it in place, but the share button is disabled for such rows.
     */
    private String message;
    /**
     * Holds the owner's number from the last rent record that had one; when a record's number is
     * null the field keeps the earlier value and the share button is disabled instead.
     */
    private String ownerMobileNo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public void setOwnerMobileNo(String ownerMobileNo) {
        this.ownerMobileNo = ownerMobileNo;
    }

    /**
     * Services are created before loadPropertyStatusHistory because it calls them. The history is
     * loaded before the selection listener is added, so the initial selection of row 0 does not
     * reach valueChanged; loadPropertyStatusHistory renders that row by calling
     * loadDetailsOnRowSelection itself.
     */
    public PropertyAuditController(PropertyAudit view) {
        this.view = view;
        this.service = new PropertyAuditServiceImpl();
        this.propertyOnRentService = new PropertyOnRentServiceImpl();
        loadPropertyStatusHistory();
        this.view.getSelectionModel().addListSelectionListener(this);
        this.view.getShareWithOwnerBtn().addActionListener(this);
        this.view.getZoomInBtn().addActionListener(this);
        this.view.getZoomOutBtn().addActionListener(this);
        this.view.getManageDocumentBtn().addActionListener(this);
        // Zoom is applied twice in a row, so the table opens two zoom-in steps larger than its
        // default.
        AppUtility.tableZoomInZoomOut(true, this.view.getTable());
        AppUtility.tableZoomInZoomOut(true, this.view.getTable());
        // Only ACTIVATED events, which are clicks, open a link; hover enter and exit events fall
        // through. The links clicked here are the map and wa.me anchors built into the details
        // HTML.
        this.view.getPropDetailsTextArea().addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                AppUtility.openWebPage(e.getURL().toString());
            }
        });
    }

    /**
     * Rebuilds the table from the service's history list. Column 0 gets a one-based serial, column
     * 1 the text before the first space of the record's date so any time part is dropped, column 2
     * the status text that loadDetailsOnRowSelection switches on, and column 3 the status id. The
     * status id stays a boxed Integer because later code casts the cell back to Integer and int.
     */
    public void loadPropertyStatusHistory() {
        try {
            List<PropertyAuditStatus> details = service.getPropertyStatusHistory(view.getPropertyId());
            // Clearing the rows first keeps a repeated load from appending to the old history.
            view.getDefaultTableModel().setRowCount(0);
            IntStream.range(0, details.size()).forEach(index -> {
                // An empty row is added first and then filled cell by cell through the table at
                // the same index.
                view.getDefaultTableModel().addRow(new Object[]{"", "", "", ""});
                view.getTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getTable().setValueAt(details.get(index).date().split(" ")[0], index, 1);
                view.getTable().setValueAt(details.get(index).status(), index, 2);
                view.getTable().setValueAt(details.get(index).statusId(), index, 3);
                // Lets clicks on the column headers sort the rows; readers below use the table's
                // view row indexes, so they stay consistent with what is shown.
                view.getTable().setAutoCreateRowSorter(true);
            });
            // With an empty history nothing is selected, and the details pane and buttons keep
            // whatever they showed before.
            if (view.getTable().getRowCount() > 0) {
                view.getTable().setRowSelectionInterval(0, 0);
                loadDetailsOnRowSelection();
            }
        } catch (Exception e) {
            // Any failure, from the service or from reading a record, is reported in an error
            // dialog, and the table may be left partly filled.
            new ErrorDialog(e, "loadPropertyStatusHistory");
        }
    }

    /**
     * Builds two outputs side by side: HTML for the details pane and a plain-text message with
     * asterisk-wrapped labels for sharing. Sections follow a fixed order: header and address,
     * parties, an optional rented-by table, contract terms, the agreed rent schedule, termination
     * and deposit refunds, tenant deposits and rent payments. Each optional section appears only
     * when its data is present. The message ends with the user's signature and is stored through
     * setMessage only after every section is built.
     */
    private void showPropertyOnRentDetails(Integer statusId) {
        try {
            PropertyOnRentDetails details = service.getPropertyOnRentDetails(statusId);
            int row = view.getTable().getSelectedRow();
            // Column 1 already holds only the date part from loading, so the split below gives the
            // same text and the message uses it whole.
            String transactionDate = (String) view.getTable().getValueAt(row, 1);
            StringBuilder rentDetails = new StringBuilder();
            StringBuilder rentDetailsForMessage = new StringBuilder();
            // The document button is shown here because loadDetailsOnRowSelection hides it before
            // dispatching.
            view.getManageDocumentBtn().setVisible(true);
            rentDetails.append("""
                    <html>
                    <head>
                        <meta charset="UTF-8">
                        <title>Contract Details</title>
                        <style>
                             body {
                                  font-family: Arial, sans-serif;
                                  margin: 5px;
                              }
                              h1, h2 {
                                  color: #333;
                              }
                              table {
                                width: 100%;
                                max-width: 600px; /* Adjust as needed for your layout */
                                margin: 0 auto;
                                border-collapse: collapse;
                                border-spacing: 0;
                                overflow: auto;
                            }
                            th, td {
                                padding: 10px;
                                border: 1px solid #5B7687;
                                word-wrap: break-word;
                            }
                            th {
                                background-color: #115676;
                                color: #fff;
                            }
                        </style>
                    </head>
                    <body>
                    """);
            rentDetails.append("<h2>Property on rent details as on:").append(transactionDate.split(" ")[0]).append(" </h2>");
            rentDetailsForMessage.append("Dear ").append(details.ownerName()).append(",");
            rentDetailsForMessage.append("\n\nPlease verify the agreement details as on  ").append(transactionDate).append(" are as follows:");
            // The address is encoded into a maps search query for the link target, while the
            // visible link text is the raw address.
            rentDetails.append("<h2>Address:</h2> <a href='https://www.google.com/maps/search/?api=1&query=").append(AppUtility.getEncodedText(view.getPropertyAddress())).append("'>").append(view.getPropertyAddress()).append("</a>");
            rentDetailsForMessage.append("\n\n*Address:* ").append(view.getPropertyAddress());
            rentDetailsForMessage.append("\n\n*Tenant Name:* ").append(details.tenantName());
            // Empty-string defaults keep a null number from being appended as the text "null" in
            // the wa.me links and cells below.
            String ownerContactNumber = "";
            String tenantContactNumber = "";
            // The share button is enabled only when the owner has a number, and that number is
            // stored for actionPerformed to pass on.
            if (details.ownerContactNumber() != null) {
                ownerContactNumber = details.ownerContactNumber();
                view.getShareWithOwnerBtn().setEnabled(true);
                setOwnerMobileNo(ownerContactNumber);
            } else
                view.getShareWithOwnerBtn().setEnabled(false);
            // The tenant's number is added to the shared message only when present; the HTML table
            // always gets a cell, empty if there is none.
            if (details.tenantContactNumber() != null) {
                tenantContactNumber = details.tenantContactNumber();
                rentDetailsForMessage.append("\n*Tenant Contact No:* ").append(details.tenantContactNumber());
            }
            rentDetails.append("<h2>Party Details :</h2> <table><tr><th>Party Type</th><th>Name</th><th>Phone Number</th></tr><tr><td>Owner</td><td>")
                    .append(details.ownerName()).append("</td>")
                    .append("<td>").append("<a href='https://wa.me/").append(ownerContactNumber).append("'>").append(ownerContactNumber).append("</a>").append("</td>").append("</tr>")
                    .append("<tr>").append("<td>Tenant</td>").append("<td>").append(details.tenantName()).append("</td>")
                    .append("<td>").append("<a href='https://wa.me/").append(tenantContactNumber).append("'>").append(tenantContactNumber).append("</a>").append("</td>").append("</tr>")
                    .append("</table>");
            // A rented-by contact id of zero skips this section entirely; otherwise a null number
            // still yields an empty cell.
            if (details.rentedByContactId() != 0) {
                String rentedByContactNumber = "";
                if (details.rentedByContactNumber() != null) {
                    rentedByContactNumber = details.rentedByContactNumber();
                }
                rentDetails.append("<h2>Rented By : </h2> <table><tr><th>Name</th><th>Phone Number</th></tr><tr><td>")
                        .append(details.rentedByName()).append("</td>")
                        .append("<td>").append("<a href='https://wa.me/").append(rentedByContactNumber).append("'>").append(rentedByContactNumber).append("</a>").append("</td>").append("</tr>")
                        .append("</table>");
            }
            rentDetailsForMessage.append("\n\n*Contract Details :* ");
            rentDetailsForMessage.append("\n*Start Date:* ").append(details.startDate());
            // Amounts are turned into strings and passed through getFormattedCurrency for both the
            // message and the HTML row.
            rentDetailsForMessage.append("\n*Deposit:* ").append(AppUtility.getFormattedCurrency(String.valueOf(details.deposit())));
            rentDetailsForMessage.append("\n*Rent:* ").append(AppUtility.getFormattedCurrency(String.valueOf(details.rent())));
            rentDetailsForMessage.append("\n*Tenure:* ").append(details.tenureIntMonths()).append(" Months");
            rentDetailsForMessage.append("\n*End Date:* ").append(details.endDate());
            rentDetails.append("""
                    <h2>Contract Details :</h2>
                        <table>
                            <tr>
                                <th>Start Date</th>
                                <th>Deposit</th>
                                <th>Rent</th>
                                <th>Tenure</th>
                                <th>End Date</th>
                            </tr>

                    """);
            rentDetails.append("<tr> <td>").append(details.startDate()).append("</td>").
                    append(" <td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(details.deposit()))).append("</td>")
                    .append(" <td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(details.rent()))).append("</td>")
                    .append(" <td>").append(details.tenureIntMonths()).append(" Months").append("</td>")
                    .append(" <td>").append(details.endDate()).append("</td>")
                    .append(" </tr>");
            rentDetails.append("</table>");
            List<RentDetails> rentDetailsList = details.rentDetails();
            // The agreed rent schedule is added only when the list is non-empty. The HTML formats
            // each amount as currency, while the message appends the raw rentAmount value.
            if (!rentDetailsList.isEmpty()) {
                rentDetailsForMessage.append("\n\n*Rent details as per agreement :* ");
                rentDetails.append("""
                        <h2>Rent details as per agreement :</h2>
                            <table>
                                <tr>
                                    <th>Start Month</th>
                                    <th>End Month</th>
                                    <th>Rent</th>

                                </tr>

                        """);
                for (RentDetails rentDetails1 : rentDetailsList) {
                    rentDetailsForMessage.append("\n*Start Month:* ").append(rentDetails1.startMonth());
                    rentDetailsForMessage.append("\n*End Month:* ").append(rentDetails1.endMonth());
                    rentDetailsForMessage.append("\n*Rent:* ").append(rentDetails1.rentAmount());
                    rentDetails.append("<tr> <td>").append(rentDetails1.startMonth()).append("</td>").
                            append(" <td>").append(rentDetails1.endMonth()).append("</td>").
                            append(" <td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(rentDetails1.rentAmount()))).append("</td>")
                            .append(" </tr>");
                }
                rentDetails.append("</table>");
            }
            // A non-null termination reason adds the termination table and then the refunds paid
            // to the owner party.
            if (details.terminationReason() != null) {
                rentDetails.append("<h2>Termination Details :</h2><table><tr><th>Reason</th><th>Date</th></tr><tr><td>")
                        .append(details.terminationReason()).append("</td>")
                        .append("<td>").append(details.terminationDate()).append("</td>").append("</tr>")
                        .append("</table>");
                List<DepositTrackerDetails> depositTrackerDetails = propertyOnRentService.loadDepositDetails(details.propertyOnRentId(), "Owner");
                // This message heading is added even when no refund rows follow.
                rentDetailsForMessage.append("\n\n*Deposit Refund Details :* ");
                if (!depositTrackerDetails.isEmpty()) {
                    rentDetails.append("""
                             <h2>Deposit Refund Details :</h2>
                                <table>
                                    <tr>
                                        <th>Paid On</th>
                                        <th> Mode</th>
                                         <th>Reference</th>
                                        <th>Amount</th>
                                    </tr>
                            """);
                    for (DepositTrackerDetails paymentDetails : depositTrackerDetails) {
                        rentDetails.append("<tr> <td>").append(paymentDetails.paymentDate()).append("</td>")
                                .append(" <td>").append(ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name()).append("</td>")
                                .append(" <td>").append(paymentDetails.paymentReference()).append("</td>")
                                .append(" <td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount()))).append("</td>")
                                .append(" </tr>");
                        rentDetailsForMessage.append("\n*Paid On:* " + paymentDetails.paymentDate());
                        // CASH entries leave the reference out of the message, while other modes
                        // include it between the mode name and the formatted amount.
                        if ("CASH".equals(ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name()))
                            rentDetailsForMessage.append("\n*Amount Details* : " + ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name() + " - " + AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount())));
                        else
                            rentDetailsForMessage.append("\n*Amount Details* : " + ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name() + " - " + paymentDetails.paymentReference() + " - " + AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount())));
                    }
                    rentDetails.append("</table>");
                }
            }
            // Tenant deposits are loaded whether or not the contract was terminated, and the
            // message heading is always added.
            List<DepositTrackerDetails> depositTrackerDetails = propertyOnRentService.loadDepositDetails(details.propertyOnRentId(), "Tenant");
            rentDetailsForMessage.append("\n\n*Deposit Details :* ");
            if (!depositTrackerDetails.isEmpty()) {
                rentDetails.append("""
                         <h2>Deposit Details :</h2>
                            <table>
                                <tr>
                                    <th>Received On</th>
                                    <th> Mode</th>
                                     <th>Reference</th>
                                    <th>Amount</th>
                                    <th>Comments</th>
                                </tr>
                        """);
                for (DepositTrackerDetails paymentDetails : depositTrackerDetails) {
                    rentDetails.append("<tr> <td>").append(paymentDetails.paymentDate()).append("</td>")
                            .append(" <td>").append(ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name()).append("</td>")
                            .append(" <td>").append(paymentDetails.paymentReference()).append("</td>")
                            .append(" <td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount()))).append("</td>")
                            .append(" <td>").append(paymentDetails.comments()).append("</td>")
                            .append(" </tr>");
                    rentDetailsForMessage.append("\n*Received On:* " + paymentDetails.paymentDate());
                    if ("CASH".equals(ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name()))
                        rentDetailsForMessage.append("\n*Amount Details* : " + ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name() + " - " + AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount())));
                    else
                        rentDetailsForMessage.append("\n*Amount Details* : " + ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name() + " - " + paymentDetails.paymentReference() + " - " + AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount())));
                }
                rentDetails.append("</table>");
            }
            // Rent payments are listed per month-year; each message entry starts with a blank line
            // so the entries read as separate blocks.
            List<PaymentTrackerDetails> paymentTrackerDetails = propertyOnRentService.loadPaymentDetails(details.propertyOnRentId());
            rentDetailsForMessage.append("\n\n*Rent Details :* ");
            if (!paymentTrackerDetails.isEmpty()) {
                rentDetails.append("""
                         <h2>Rent Details :</h2>
                            <table>
                                <tr>
                                    <th>Received On</th>
                                    <th>Month-Year</th>
                                    <th> Mode</th>
                                     <th>Reference</th>
                                    <th>Amount</th>
                                    <th>Comments</th>
                                </tr>
                        """);
                for (PaymentTrackerDetails paymentDetails : paymentTrackerDetails) {
                    rentDetails.append("<tr> <td>").append(paymentDetails.paymentDate()).append("</td>")
                            .append(" <td>").append(paymentDetails.monthYear()).append("</td>")
                            .append(" <td>").append(ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name()).append("</td>")
                            .append(" <td>").append(paymentDetails.paymentReference()).append("</td>")
                            .append(" <td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount()))).append("</td>")
                            .append(" <td>").append(paymentDetails.comments()).append("</td>")
                            .append(" </tr>");
                    rentDetailsForMessage.append("\n\n*Month-Year:* " + paymentDetails.monthYear());
                    rentDetailsForMessage.append("\n*Received On:* " + paymentDetails.paymentDate());
                    if ("CASH".equals(ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name()))
                        rentDetailsForMessage.append("\n*Amount Details* : " + ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name() + " - " + AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount())));
                    else
                        rentDetailsForMessage.append("\n*Amount Details* : " + ModeOfPayment.paymentCode(paymentDetails.modeOfPayment()).name() + " - " + paymentDetails.paymentReference() + " - " + AppUtility.getFormattedCurrency(String.valueOf(paymentDetails.amount())));
                }
                rentDetails.append("</table>");
            }
            rentDetails.append("</body> </html>");
            // The message is complete only here, so an exception earlier leaves the previous
            // message in place. The owner number may already have been updated at that point.
            rentDetailsForMessage.append(UserCache.getUserSignature());
            setMessage(rentDetailsForMessage.toString());
            view.getPropDetailsTextArea().setText(rentDetails.toString());
            // Moving the caret to 0 scrolls the pane back to the top of the new page.
            view.getPropDetailsTextArea().setCaretPosition(0);
        } catch (Exception ex) {
            new ErrorDialog(ex, "Show Property on rent details");
        }
    }

    /**
     * Renders a sale as HTML only: header, address, transaction date and amount, buyer and seller,
     * and an optional sold-by table. It builds no share message, so the share button stays
     * disabled from loadDetailsOnRowSelection and message and ownerMobileNo keep their earlier
     * values.
     */
    private void showPropertySoldDetails(Integer statusId) {
        try {
            PropertySoldDetails details = service.getPropertySellDetails(statusId);
            int row = view.getTable().getSelectedRow();
            String transactionDate = (String) view.getTable().getValueAt(row, 1);
            view.getManageDocumentBtn().setVisible(true);
            StringBuilder tranDetails = new StringBuilder();
            tranDetails.append("""
                       <html>
                       <head>
                           <meta charset="UTF-8">
                           <title>Contract Details</title>
                           <style>
                                body {
                                         font-family: Arial, sans-serif;
                                         margin: 5px;
                                     }
                                     h1, h2 {
                                         color: #333;
                                     }
                                     table {
                                       width: 100%;
                                       max-width: 600px; /* Adjust as needed for your layout */
                                       margin: 0 auto;
                                       border-collapse: collapse;
                                       border-spacing: 0;
                                       overflow: auto;
                                   }
                                   th, td {
                                       padding: 10px;
                                       border: 1px solid #5B7687;
                                       word-wrap: break-word;
                                   }
                                   th {
                                       background-color: #115676;
                                       color: #fff;
                                   }
                           </style>
                       </head>
                       <body>
                    """);
            tranDetails.append("<h2>Property transaction details as on:").append(transactionDate.split(" ")[0]).append(" </h2>");
            tranDetails.append("<h2>Address:</h2> <a href='https://www.google.com/maps/search/?api=1&query=").append(AppUtility.getEncodedText(view.getPropertyAddress())).append("'>").append(view.getPropertyAddress()).append("</a>");
            tranDetails.append("<h2> Transaction details</h2>");
            tranDetails.append("<h2>Party Details :</h2> <table><tr><th>Transaction Date</th><th>Amount</th></tr><tr><td>")
                    .append(details.contractDate()).append("</td>")
                    .append("<td style='text-align:right'>").append(AppUtility.getFormattedCurrency(String.valueOf(details.amount()))).append("</td>").append("</tr>")
                    .append("</table>");
            String buyerContactNumber = "";
            String sellerContactNumber = "";
            // Null buyer or seller numbers become empty strings so the wa.me links and cells stay
            // blank instead of showing "null".
            if (details.buyerContact() != null)
                buyerContactNumber = details.buyerContact();
            if (details.sellerContact() != null)
                sellerContactNumber = details.sellerContact();
            tranDetails.append("<h2>Party Details :</h2> <table><tr><th>Party Type</th><th>Name</th><th>Phone Number</th></tr><tr><td>Buyer</td><td>")
                    .append(details.buyerName()).append("</td>")
                    .append("<td>").append("<a href='https://wa.me/").append(buyerContactNumber).append("'>").append(buyerContactNumber).append("</a>").append("</td>").append("</tr>")
                    .append("<tr>").append("<td>Seller</td>").append("<td>").append(details.sellerName()).append("</td>")
                    .append("<td>").append("<a href='https://wa.me/").append(sellerContactNumber).append("'>").append(sellerContactNumber).append("</a>").append("</td>").append("</tr>")
                    .append("</table>");
            // Only a sellBy value of 1 adds the sold-by table; any other value skips it.
            if (details.sellBy() == 1) {
                String sellByContactNumber = "";
                if (details.sellByContact() != null)
                    sellByContactNumber = details.sellByContact();
                tranDetails.append("<h2>Sold by details : </h2> <table><tr><th>Name</th><th>Phone Number</th></tr><tr><td>")
                        .append(details.sellByName()).append("</td>").append("<td>")
                        .append("<a href='https://wa.me/").append(sellByContactNumber).append("'>").append(sellByContactNumber).append("</a>").append("</td>").append("</tr>")
                        .append("</table>");
            }
            view.getPropDetailsTextArea().setText(tranDetails.toString());
        } catch (Exception ex) {
            new ErrorDialog(ex, "Show property sell transaction details");
        }
    }

    /**
     * Needs a selected row, since it reads the status from column 2 and the status id from column
     * 3 of that row. It first clears the pane, disables sharing and hides the document button, so
     * only the rent renderer re-enables sharing and only the rent and sold renderers show
     * documents. A status matching no case leaves the pane empty.
     */
    private void loadDetailsOnRowSelection() {
        String status = (String) view.getTable().getValueAt(view.getTable().getSelectedRow(), 2);
        Integer statusId = (Integer) view.getTable().getValueAt(view.getTable().getSelectedRow(), 3);
        view.getPropDetailsTextArea().setText("");
        view.getShareWithOwnerBtn().setEnabled(false);
        view.getManageDocumentBtn().setVisible(false);
        switch (status) {
            case "FOR SELL" -> view.getPropDetailsTextArea().setText("Property was available for sell");
            case "FOR RENT" -> view.getPropDetailsTextArea().setText("Property was available for rent");
            case "NOT FOR RENT OR SELL" ->
                    view.getPropDetailsTextArea().setText("Property was not available for rent or sell");
            case "FOR RENT AND SELL" ->
                    view.getPropDetailsTextArea().setText("Property was  available for rent and sell");
            case "ON RENT" -> showPropertyOnRentDetails(statusId);
            case "SOLD" -> showPropertySoldDetails(statusId);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events from any other source are ignored. A negative selected row, which occurs when the
        // selection is cleared as rows are removed, is skipped because loadDetailsOnRowSelection
        // needs a real row.
        if (e.getSource() == view.getSelectionModel()) {
            if (view.getTable().getSelectedRow() >= 0) {
                loadDetailsOnRowSelection();
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // Opens document management keyed by "propertyAudit" and the selected row's status id,
        // with the row's date in the dialog title. The button is visible only after an ON RENT or
        // SOLD row is rendered, so a row is selected when it is clicked.
        if (obj == view.getManageDocumentBtn()) {
            int row = view.getTable().getSelectedRow();
            String selectedDate = (String) view.getTable().getValueAt(row, 1);
            int selectedStatusId = (int) view.getTable().getValueAt(row, 3);
            ManageDocuments manageDocuments = new ManageDocuments("propertyAudit", selectedStatusId);
            manageDocuments.getDocumentDio().setTitle("Manage documents as on - " + selectedDate);
            manageDocuments.getDocumentDio().setVisible(true);
        }
        // Sends the summary and owner number stored by the last rent rendering; the button is
        // enabled only when that rendering found an owner number.
        if (obj == view.getShareWithOwnerBtn()) {
            String contactNo = getOwnerMobileNo();
            new PreviewAndShareView(getMessage(), contactNo);
        }
        // Zoom in and zoom out use the same utility, with true for a larger table and false for a
        // smaller one.
        if (obj == view.getZoomInBtn()) {
            AppUtility.tableZoomInZoomOut(true, view.getTable());
        }
        if (obj == view.getZoomOutBtn()) {
            AppUtility.tableZoomInZoomOut(false, view.getTable());
        }
    }
}
