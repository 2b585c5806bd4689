/*
 * Shows the properties that match one enquiry in a table, and lets the user share selected rows
 * with the enquiring client or open an owner's contact details. The constructor renders the
 * enquiry as HTML and fills the table through loadPropertyDetails. It then registers this
 * controller on the popup item, the zoom buttons, the show-all toggle and the share button, so
 * actionPerformed dispatches on the event source. The table is the shared state:
 * loadPropertyDetails writes the cells of each row, and the share message and owner lookup read
 * them back by column index.
 */
package com.talrotia.bhardwaj.controller.enquiry;

import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.service.contact.ContactRecordService;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.service.enquiry.EnquiryPropertySearchService;
import com.talrotia.bhardwaj.service.enquiry.EnquiryPropertySearchServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ContactDetailsView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.PreviewAndShareView;
import com.talrotia.bhardwaj.view.enquiry.EnquiryPropertySearchView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;

public class EnquiryPropertySearchController implements ActionListener {

  private final EnquiryPropertySearchView view;
  private final EnquiryPropertySearchService service;
  private final ContactRecordService contactRecordService;

  /**
   * The services are created before anything is loaded, because loadPropertyDetails and
   * fetchContactNumber both need them. A load failure is shown in an ErrorDialog instead of
   * aborting construction, so the listeners below are still registered.
   */
  public EnquiryPropertySearchController(EnquiryPropertySearchView view) {
    this.view = view;
    this.service = new EnquiryPropertySearchServiceImpl();
    this.contactRecordService = new ContactRecordServiceImpl();
    loadEnquiryCriteria();
    try {
      loadPropertyDetails();
      AppUtility.tableZoomInZoomOut(true, view.getTable());
      AppUtility.tableZoomInZoomOut(true, view.getTable());
    } catch (Exception e) {
      new ErrorDialog(e, "loadPropertyDetails as per criteria");
    }

    // A link in the criteria pane opens a web page only when it is clicked (ACTIVATED), not on
    // hover enter or exit events.
    view.getEnquiryCriteriaTextArea().addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        AppUtility.openWebPage(e.getURL().toString());
      }
    });

    view.getViewOwnerDetailsPopupMenu().addActionListener(this);
    view.getZoomInBtn().addActionListener(this);
    view.getZoomOutBtn().addActionListener(this);
    view.getShowAllProperties().addActionListener(this);
    view.getShareBtn().addActionListener(this);
  }

  /**
   * Queries the service with the enquiry and the show-all toggle state, then rebuilds the table.
   * It runs at construction and again each time the toggle fires. Exceptions from the service or
   * the contact lookup reach the caller's ErrorDialog.
   */
  private void loadPropertyDetails() throws Exception {
    List<PropertyRecord> details =
        service.loadPropertiesForEnquiry(
            view.getEnquiryRecord(), view.getShowAllProperties().isSelected());
    // The && short-circuits, so the contact lookup runs only when at least one property came back.
    // Sharing is offered only when there are rows and the client has a primary number.
    if (!details.isEmpty() && fetchContactNumber() != null) {
      String clientName = view.getEnquiryRecord().contactName();
      view.getShareBtn().setText("Share with " + clientName);
      view.getShareBtn().setVisible(true);
    } else {
      view.getShareBtn().setVisible(false);
    }
    // Emptying the rows first stops a reload from appending to the previous result, and keeps each
    // row index equal to its list index.
    view.getDefaultTableModel().setRowCount(0);
    IntStream.range(0, details.size())
        .forEach(
            index -> {
              // The location cell joins location, city and pin with single spaces, e.g. "Main Rd",
              // "Springfield", "12345" gives "Main Rd Springfield 12345". The StringBuilder itself
              // is stored as the cell value.
              StringBuilder location = new StringBuilder();
              location.append(details.get(index).location());
              location.append(" ");
              location.append(details.get(index).city());
              location.append(" ");
              location.append(details.get(index).pin());
              // A blank row is added to the model first, so the setValueAt calls below have a row
              // to write into.
              view.getDefaultTableModel().addRow(new Object[] {"", "", "", "", "", "", "", ""});
              // Column 0 is a 1-based serial number, e.g. list index 0 shows "1".
              view.getTable().setValueAt(String.valueOf(index + 1), index, 0);
              view.getTable()
                  .setValueAt(PropertyGroupCache.getGroupName(details.get(index).fkGroupId()),
                      index, 1);
              view.getTable().setValueAt(details.get(index).address(), index, 2);
              view.getTable().setValueAt(location, index, 3);
              view.getTable().setValueAt(details.get(index).areaInSqFt(), index, 4);
              view.getTable()
                  .setValueAt(
                      AppUtility.getFormattedCurrency(String.valueOf(details.get(index).price())),
                      index, 5);
              view.getTable()
                  .setValueAt(
                      AppUtility.getFormattedCurrency(String.valueOf(details.get(index).deposit())),
                      index, 6);
              view.getTable()
                  .setValueAt(
                      AppUtility.getFormattedCurrency(String.valueOf(details.get(index).rent())),
                      index, 7);
              // Column 8 keeps the owner's contact id, and the owner-details action casts it back
              // to Integer.
              view.getTable().setValueAt(details.get(index).fkContactId(), index, 8);
              view.getTable().setAutoCreateRowSorter(true);
            });
    AppUtility.tableZoomInZoomOut(true, view.getTable());
    AppUtility.tableZoomInZoomOut(false, view.getTable());
  }

  /**
   * Replaces the pane's content with an HTML page that has inline styles, a "Requirement" heading
   * and the sentence from getRequirementDetails.
   */
  private void loadEnquiryCriteria() {
    view.getEnquiryCriteriaTextArea().setText("");
    StringBuilder details = new StringBuilder();
    details.append(
        """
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
    details.append(" <h2>Requirement:</h2>");
    details.append("<p id='details'>").append(getRequirementDetails()).append("</p>");
    details.append("</div>\n" + "</body>\n" + "</html>\n");
    view.getEnquiryCriteriaTextArea().setText(details.toString());
  }

  /**
   * Builds one sentence, adding each optional clause only when its text is non-empty.
   * areaDescription, location and budgetDescription have isEmpty called on them directly, so they
   * must not be null, while additionalInfo may be null. Example: contact "Client", lookingFor
   * "RENT", area "500-800", an empty location and budget "20000" give "Client is looking RENT of
   * 500-800 Sq. ft. budget would be 20000".
   */
  private String getRequirementDetails() {
    StringBuilder requirement = new StringBuilder();
    EnquiryRecord enquiryRecord = view.getEnquiryRecord();

    requirement.append(enquiryRecord.contactName());
    requirement.append(" is looking ");
    requirement.append(enquiryRecord.lookingFor());
    if (!enquiryRecord.areaDescription().isEmpty()) {
      requirement.append(" of ");
      requirement.append(enquiryRecord.areaDescription());
      requirement.append(" Sq. ft.");
    }
    if (!enquiryRecord.location().isEmpty()) {
      requirement.append(" in ");
      requirement.append(enquiryRecord.location());
    }
    if (!enquiryRecord.budgetDescription().isEmpty()) {
      requirement.append(" budget would be ");
      requirement.append(enquiryRecord.budgetDescription());
    }
    if (enquiryRecord.additionalInfo() != null && !"".equals(enquiryRecord.additionalInfo())) {
      requirement.append(" and specifically search for  ").append(enquiryRecord.additionalInfo());
    }
    return requirement.toString();
  }

  public EnquiryPropertySearchView getView() {
    return view;
  }

  /**
   * Builds the client message from the selected rows, reading each row's type (column 1), location
   * (3) and area (4). It adds deposit (6) and rent (7) when lookingFor contains "RENT", otherwise
   * price (5). The text ends with a closing paragraph and the UserCache signature.
   */
  private String generatePropertiesDetailMessage() {
    int[] selectedRows = view.getTable().getSelectedRows();
    StringBuilder details = new StringBuilder();
    details.append("Dear ").append(view.getEnquiryRecord().contactName());
    details.append("\n\n");
    details.append(
        "We've carefully curated a selection of properties that align with your specified preferences. "
            + "Below are brief details of the shortlisted options:");
    // getSelectedRows and getValueAt both use view indices, so the rows stay consistent after the
    // user sorts the table.
    for (int row : selectedRows) {
      details.append("\n\n");
      details.append("*Property Type :* ").append(view.getTable().getValueAt(row, 1));
      details.append("\n");
      details.append("*Location :* ").append(view.getTable().getValueAt(row, 3));
      details.append("\n");
      details.append("*Area in Sq.ft. :* ").append(view.getTable().getValueAt(row, 4));
      if (view.getEnquiryRecord().lookingFor().contains("RENT")) {
        details.append("\n");
        details.append("*Deposit :* ").append(view.getTable().getValueAt(row, 6));
        details.append("\n");
        details.append("*Rent :* ").append(view.getTable().getValueAt(row, 7));
      } else {
        details.append("\n");
        details.append("*Price :*").append(view.getTable().getValueAt(row, 5));
      }
    }
    details.append("\n\n");
    details.append(
        """
                          If you have any specific questions or would like more detailed information about any of these properties, \
                          please feel free to reach out. We are here to assist you in making an informed decision.

                          Looking forward to hearing from you soon.
                          """);
    details.append(UserCache.getUserSignature());
    return details.toString();
  }

  /**
   * The record returned by the service is dereferenced without a check, so it must not be null.
   * The result is null when the contact has no primary number.
   */
  private String fetchContactNumber() throws Exception {
    ContactRecord contactRecord =
        contactRecordService.fetchContactBasicDetails(view.getEnquiryRecord().contactId());
    if (contactRecord.primaryNumber() != null) {
      return contactRecord.primaryNumber().contactValue();
    }
    return null;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    // Each source is tested with its own if rather than an else-if. The sources are distinct
    // components, so at most one branch matches per event.
    if (obj == view.getShareBtn()) {
      int[] selectedRows = view.getTable().getSelectedRows();

      // Check if at least one row is selected
      if (selectedRows.length > 0) {
        try {
          String message = generatePropertiesDetailMessage();
          String contactNo = fetchContactNumber();
          new PreviewAndShareView(message, contactNo);
        } catch (Exception ex) {
          new ErrorDialog(ex, "Share properties with client");
        }
      } else {
        JOptionPane.showMessageDialog(view.getEnquiryPropertySearchDioDio(),
            "Please select at least one row.", "Selection Required", JOptionPane.INFORMATION_MESSAGE);
      }
    }
    // Toggling show-all reloads the table with the new state, which also decides again whether the
    // share button is shown.
    if (obj == view.getShowAllProperties()) {
      try {
        loadPropertyDetails();
      } catch (Exception ex) {
        new ErrorDialog(ex, "getShowAllProperties");
      }
    }
    if (obj == view.getZoomInBtn()) {
      AppUtility.tableZoomInZoomOut(true, view.getTable());
    }
    if (obj == view.getZoomOutBtn()) {
      AppUtility.tableZoomInZoomOut(false, view.getTable());
    }
    if (obj == view.getViewOwnerDetailsPopupMenu()) {

      // getSelectedRow returns -1 when nothing is selected, which leads to the message branch
      // instead of the cast.
      int row = view.getTable().getSelectedRow();
      if (row >= 0) {
        int selectedContactId = (Integer) view.getTable().getValueAt(row, 8);
        new ContactDetailsView(selectedContactId, this);
      } else {
        JOptionPane.showMessageDialog(LoginView.frame, "Select any record to delete");
      }
    }
  }
}
