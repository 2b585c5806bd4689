/*
 * Runs a Swing screen that manages a team and answers property requests that team members send by
 * email. It fills a team table and a per-member conversation table from ManageTeamService, and it
 * edits the stored mail account settings. Once an account id is known and at least one team email
 * exists, it polls the inbox every three minutes. Each poll reads unseen mail from known team
 * addresses whose subject contains "Find", parses the subject, searches matching properties,
 * replies and records the request and reply. The email map that loadTeamDetails fills is what the
 * poller uses to accept senders, so team details load before polling starts. Mail hosts and
 * credentials are read live from the view's text fields on every connection.
 */
package com.talrotia.bhardwaj.controller.settings;

import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.model.team.EmailConfig;
import com.talrotia.bhardwaj.model.team.PropertyInfo;
import com.talrotia.bhardwaj.model.team.TeamConversationDetails;
import com.talrotia.bhardwaj.model.team.TeamDetails;
import com.talrotia.bhardwaj.service.enquiry.EnquiryPropertySearchService;
import com.talrotia.bhardwaj.service.enquiry.EnquiryPropertySearchServiceImpl;
import com.talrotia.bhardwaj.service.settings.ManageTeamService;
import com.talrotia.bhardwaj.service.settings.ManageTeamServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ContactDialogView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.settings.ManageTeamView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.FlagTerm;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles the buttons and popup menu items through actionPerformed, and row selection in both
 * tables through valueChanged.
 */
public class ManageTeamController implements ActionListener, ListSelectionListener {

    private final ManageTeamView view;
    private final ManageTeamService service;
    private final EnquiryPropertySearchService enquiryPropertySearchService;
    /**
     * Contact to add as a team member; the add action resets it to 0, and the existence check and
     * save both use it.
     */
    private Integer contactId;
    /**
     * Team table row to reselect after a reload; loadTeamSystemConversation overwrites it with the
     * current selection.
     */
    private int selectedRowIndex = 0;

    /**
     * A value of 0 means no stored mail config was loaded, which keeps member add and delete
     * disabled and polling off; the value is sent back unchanged when the config is saved.
     */
    private int emailConfigId;

    public int getEmailConfigId() {
        return emailConfigId;
    }

    public void setEmailConfigId(final int emailConfigId) {
        this.emailConfigId = emailConfigId;
    }

    public int getSelectedRowIndex() {
        return selectedRowIndex;
    }

    public void setSelectedRowIndex(final int selectedRowIndex) {
        this.selectedRowIndex = selectedRowIndex;
    }

    /**
     * Maps contactId to that member's addresses, split from the ';'-separated emails column;
     * loadTeamDetails rebuilds it, and the getter returns this live map.
     */
    private final Map<Integer, List<String>> teamMemberEmails = new HashMap<>();

    public Map<Integer, List<String>> getTeamMemberEmails() {
        return teamMemberEmails;
    }

    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(final Integer contactId) {
        this.contactId = contactId;
    }

    /**
     * The order matters: listeners are registered first, then loadTeamDetails fills the email map,
     * and only then can checkForRequestFromTeamMembers see whether there is anyone to poll for.
     */
    public ManageTeamController(final ManageTeamView view) {
        this.view = view;
        this.service = new ManageTeamServiceImpl();
        this.enquiryPropertySearchService = new EnquiryPropertySearchServiceImpl();
        addActionEvent();
        view.getSelectionModel().addListSelectionListener(this);
        view.getConversationSelectionModel().addListSelectionListener(this);
        loadTeamDetails();
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getTable());
        AppUtility.tableZoomInZoomOut(true, view.getConversationTable());
        AppUtility.tableZoomInZoomOut(true, view.getConversationTable());

        try {
            // If the fetch returns null or throws, emailConfigId stays 0 and the fields keep
            // whatever the view started with.
            final EmailConfig emailConfig = service.fetchEmailConfigId();
            if (emailConfig != null) {
                setEmailConfigId(emailConfig.emailconfigId());
                view.getEmail().setText(emailConfig.email());
                view.getEmailPassword().setText(emailConfig.password());
                view.getImapHostTf().setText(emailConfig.imapHost());
                view.getImapPort().setText(emailConfig.imapPort());
                view.getSmtpHostTf().setText(emailConfig.smtpHost());
                view.getSmtpPort().setText(emailConfig.smtpPort());
            }
        } catch (Exception ex) {
            new ErrorDialog(ex, "load Email config id ");
        }

        // With no config id, add and delete are disabled and no polling starts; saving a config
        // later enables add and starts polling.
        if (getEmailConfigId() == 0) {
            view.getAddTeamMember().setEnabled(false);
            view.getDeleteMember().setEnabled(false);
        } else {
            view.getAddTeamMember().setEnabled(true);
            view.getDeleteMember().setEnabled(true);
            checkForRequestFromTeamMembers();
        }

    }

    /**
     * Static, so every controller instance shares one poller; each new start shuts down the
     * previous executor, which cancels its future periodic runs.
     */
    private static ScheduledExecutorService scheduler;

    /**
     * Does nothing while no team member has an email, because validateEmail could never accept a
     * sender.
     */
    private void checkForRequestFromTeamMembers() {
        if (!getTeamMemberEmails().isEmpty()) {
            if (scheduler != null) {
                scheduler.shutdown();
            }
            scheduler = Executors.newScheduledThreadPool(1);
            final Runnable task = this::checkEnquiryByTeamMember;
            // The first check runs at once, then every three minutes on the scheduler's single
            // thread; checkEnquiryByTeamMember catches its own exceptions.
            scheduler.scheduleAtFixedRate(task, 0, 3, TimeUnit.MINUTES);
        }
    }


    /**
     * Builds a new IMAP-over-SSL session on each call; the authenticator reads the address and
     * password fields when the store connects, so edited values apply on the next poll.
     */
    private Session getEmailSession() throws Exception {
        Session session = null;
        try {
            Properties props = new Properties();
            props.setProperty("mail.imap.host", view.getImapHostTf().getText());
            props.setProperty("mail.imap.port", view.getImapPort().getText());
            props.setProperty("mail.imap.ssl.enable", "true");
            props.setProperty("mail.store.protocol", "imap");
            session = Session.getInstance(props, new javax.mail.Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(view.getEmail().getText(),
                            new String(view.getEmailPassword().getPassword()));
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return session;

    }

    /**
     * Sends a plain-text UTF-8 mail over SMTP with auth and STARTTLS from the configured address;
     * InternetAddress.parse accepts a comma-separated list in messageTo, and a MessagingException
     * is rethrown unchecked, ending the caller's current poll.
     */
    private void sendEmail(final String subject, final String content, final String messageTo) throws Exception {

        final Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", view.getSmtpHostTf().getText());
        props.put("mail.smtp.port", view.getSmtpPort().getText());

        Session session = Session.getInstance(props,
                new javax.mail.Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(view.getEmail().getText(),
                                new String(view.getEmailPassword().getPassword()));
                    }
                });
        try {
            Message message = new MimeMessage(session);
            message.setFrom(new InternetAddress(view.getEmail().getText()));
            message.setRecipients(Message.RecipientType.TO,
                    InternetAddress.parse(messageTo));
            message.setSubject(subject);
            message.setContent(content, "text/plain; charset=utf-8");
            Transport.send(message);
        } catch (MessagingException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * One poll. It is skipped entirely when AppUtility reports no internet connection, and it
     * opens the inbox READ_WRITE because handled messages get flagged SEEN.
     */
    private void checkEnquiryByTeamMember() {
        if (AppUtility.isInternetConnected()) {
            Store store = null;
            Folder inbox = null;
            try {
                final Session session = getEmailSession();
                store = session.getStore();
                store.connect();
                inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_WRITE);

                // Only unseen messages are searched, so a handled message is skipped on later
                // polls; messages that don't qualify are not flagged here.
                final Message[] messages = inbox.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));

                for (Message message : messages) {
                    String subject = message.getSubject();
                    // The sender string can look like "Name <address>", so it is passed through
                    // extractEmail before it is matched or used as a reply address.
                    final String messageFrom = String.valueOf(message.getFrom()[0]);
                    // The match is case-sensitive: "find" is ignored, and so is mail from any
                    // address not in teamMemberEmails.
                    if (subject != null && subject.contains("Find") && validateEmail(messageFrom)) {
                        final PropertyInfo propertyInfo = extractInformation(subject);
                        // The request is logged before any reply, and the returned audit id is
                        // what the response is later written against.
                        int teamAuditId = service.saveTeamRequest(subject, extractEmail(messageFrom));
                        // A null lookingFor means the subject did not match the "Find X for Y in
                        // Z" pattern.
                        if (propertyInfo.getLookingFor() != null) {
                            final EnquiryRecord enquiryRecord = new EnquiryRecord.Builder()
                                    .lookingFor(propertyInfo.getPropertyType() + " for " + propertyInfo.getLookingFor())
                                    .location(propertyInfo.getLocation()).build();
                            final List<PropertyRecord> propertyRecordList = enquiryPropertySearchService.loadPropertiesForEnquiry(enquiryRecord, false);
                            // This text is sent when the search returns an empty list.
                            String propertyDetails = "No record found !";
                            if (!propertyRecordList.isEmpty()) {
                                propertyDetails = generatePropertiesDetailMessage(propertyRecordList);
                            }
                            sendEmail("RE:" + subject, propertyDetails, extractEmail(messageFrom));
                            service.updateTeamResponse(propertyDetails, teamAuditId);
                            // SEEN is set only after the reply is sent and the response is
                            // recorded; if sending throws, the message stays unseen and the rest
                            // of this batch is skipped until the next poll.
                            message.setFlag(Flags.Flag.SEEN, true);
                        } else {
                            final String sendCorrectSyntex = "Please send the subject eg. Find <Property category> for<rent/purchase> in <location>";
                            sendEmail("RE:" + subject, sendCorrectSyntex, extractEmail(messageFrom));
                            service.updateTeamResponse(sendCorrectSyntex, teamAuditId);
                            message.setFlag(Flags.Flag.SEEN, true);

                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure ends this poll; the next scheduled run starts from the unseen
                // messages again.
                new ErrorDialog(ex, "reading email");
            } finally {
                // Closes the folder without expunging, then closes the store; errors while closing
                // are ignored so that one failure doesn't stop the other close.
                try {
                    if (inbox != null && inbox.isOpen()) {
                        inbox.close(false);
                    }
                } catch (MessagingException ignored) {
                }
                try {
                    if (store != null) {
                        store.close();
                    }
                } catch (MessagingException ignored) {
                }
            }
        }
    }

    /**
     * Builds the reply body: an intro line, then one block per property separated by a blank line,
     * then the user's signature. The property type is looked up from the record's group id in
     * PropertyGroupCache.
     */
    private String generatePropertiesDetailMessage(final List<PropertyRecord> propertyRecordList) {
        final StringBuilder details = new StringBuilder();
        details.append("We've carefully curated a selection of properties that align with your specified preferences. Below are brief details of the shortlisted options:");

        for (final PropertyRecord propertyRecord : propertyRecordList) {
            details.append("\n\n");
            details.append("Property Type : ").append(PropertyGroupCache.getGroupName(propertyRecord.fkGroupId()));
            details.append("\n");
            details.append("Address : ").append(propertyRecord.address());
            details.append("\n");
            details.append("Area in Sq.ft. :").append(propertyRecord.areaInSqFt());
            details.append("\n");
            details.append("Deposit :").append(propertyRecord.deposit());
            details.append("\n");
            details.append("Rent :").append(propertyRecord.rent());
            details.append("\n");
            details.append("Price :").append(propertyRecord.price());
            details.append("\n");
            details.append("Owner contact Number :").append(propertyRecord.ownerContactNumbers());
        }
        details.append("\n\n");
        details.append(UserCache.getUserSignature());
        return details.toString();

    }

    /**
     * Because find() is used, text before "Find" such as "RE: " is allowed. The type and purpose
     * must each be a single word (\w+), and the location takes the rest of the subject. "Find 2BHK
     * flat for rent in X" does not match, since two words come before "for", so an empty
     * PropertyInfo comes back.
     */
    private static PropertyInfo extractInformation(final String input) {
        final Pattern pattern = Pattern.compile("Find\\s+(\\w+)\\s+for\\s+(\\w+)\\s+in\\s+(.+)");
        final Matcher matcher = pattern.matcher(input);

        final PropertyInfo propertyInfo = new PropertyInfo();
        if (matcher.find()) {
            propertyInfo.setPropertyType(matcher.group(1));
            propertyInfo.setLookingFor(matcher.group(2));
            propertyInfo.setLocation(matcher.group(3));

        }
        return propertyInfo;
    }

    /**
     * Exact, case-sensitive List.contains against every member's list; the first hit returns true,
     * and an empty map always gives false.
     */
    private boolean validateEmail(final String fromString) {
        String extractedEmail = extractEmail(fromString);
        for (List<String> emails : getTeamMemberEmails().values()) {
            if (emails.contains(extractedEmail)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "Name <addr>" returns addr; a string without both brackets is returned unchanged.
     */
    private String extractEmail(final String fromString) {
        int startIndex = fromString.indexOf("<");
        int endIndex = fromString.indexOf(">");

        if (startIndex != -1 && endIndex != -1) {
            return fromString.substring(startIndex + 1, endIndex);
        } else {
            return fromString;
        }
    }

    /**
     * All of these sources are routed to actionPerformed, which tells them apart by reference.
     */
    private void addActionEvent() {
        view.getAddTeamMember().addActionListener(this);
        view.getSelectTeamMemberBtn().addActionListener(this);
        view.getSaveBtn().addActionListener(this);
        view.getCloseBtn().addActionListener(this);
        view.getDeleteMember().addActionListener(this);
        view.getConfigureEmail().addActionListener(this);
        view.getEmailConfigSubmit().addActionListener(this);
        view.getEmailConfigCancel().addActionListener(this);
        view.getDeleteMemberPopupMenu().addActionListener(this);
        view.getRefreshPopupMenu().addActionListener(this);
    }

    /**
     * Rebuilds the team table and the email map from the service. Column 6 holds the contactId
     * that delete and conversation loading read back. Afterwards it reselects the remembered row,
     * or row 0 if that index is now out of range, and loads that member's conversations.
     */
    private void loadTeamDetails() {
        try {
            List<TeamDetails> teamDetails = service.loadTeamDetails();
            view.getDefaultTableModel().setRowCount(0);
            // The assert only runs with -ea enabled; otherwise a null list fails at size() and
            // lands in the catch below.
            assert teamDetails != null;
            List<TeamDetails> finalTeamDetails = teamDetails;

            getTeamMemberEmails().clear();
            IntStream.range(0, teamDetails.size()).forEach(index -> {

                // Adds a row of 13 blank cells; only the first seven are filled below.
                view.getDefaultTableModel().addRow(new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""});
                view.getTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getTable().setValueAt(finalTeamDetails.get(index).name(), index, 1);
                view.getTable().setValueAt(finalTeamDetails.get(index).address(), index, 2);
                view.getTable().setValueAt(finalTeamDetails.get(index).phoneNo(), index, 3);
                view.getTable().setValueAt(finalTeamDetails.get(index).emails(), index, 4);
                view.getTable().setValueAt(finalTeamDetails.get(index).comments(), index, 5);
                view.getTable().setValueAt(finalTeamDetails.get(index).contactId(), index, 6);
                if (finalTeamDetails.get(index).emails() != null) {
                    // Addresses are split on ';' without trimming, so "a;b" gives two entries and
                    // "a; b" keeps a leading space on the second.
                    List<String> emails = Arrays.stream(finalTeamDetails.get(index).emails().split(";")).toList();
                    getTeamMemberEmails().put(finalTeamDetails.get(index).contactId(), emails);
                }
                view.getTable().setAutoCreateRowSorter(true);
            });

            // A remembered row past the end, for example after a delete, falls through to
            // selecting row 0; an empty table selects nothing.
            if (getSelectedRowIndex() != -1 && getSelectedRowIndex() < view.getTable().getRowCount()) {
                view.getTable().setRowSelectionInterval(getSelectedRowIndex(), getSelectedRowIndex());
                loadTeamSystemConversation();
            } else if (view.getTable().getRowCount() > 0) {
                view.getTable().setRowSelectionInterval(0, 0);
                loadTeamSystemConversation();
            }

        } catch (Exception e) {
            new ErrorDialog(e, "Load team details");
        }
    }

    /**
     * Checks the fields in order and stops at the first problem, showing a message and focusing
     * that field; only the email's format is validated, the other fields just must be non-empty.
     */
    private boolean isEmailConfigValid() {
        if (view.getEmail().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getEmailConfigDio(), "Email is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getEmail().requestFocus();
            return false;
        }
        if (!view.getEmail().getText().isEmpty() && !AppUtility.isValidEmail(view.getEmail().getText())) {
            JOptionPane.showMessageDialog(view.getEmailConfigDio(), "Email is not valid", "Error", JOptionPane.ERROR_MESSAGE);
            view.getEmail().requestFocus();
            return false;
        }
        if (view.getEmailPassword().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getEmailConfigDio(), "Email password is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getEmailPassword().requestFocus();
            return false;
        }
        if (view.getImapHostTf().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getEmailConfigDio(), "IMAP Host is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getImapHostTf().requestFocus();
            return false;
        }
        if (view.getImapPort().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getEmailConfigDio(), "IMAP Port is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getImapPort().requestFocus();
            return false;
        }
        if (view.getSmtpHostTf().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getEmailConfigDio(), "SMTP Host is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getSmtpHostTf().requestFocus();
            return false;
        }
        if (view.getSmtpPort().getText().isEmpty()) {
            JOptionPane.showMessageDialog(view.getEmailConfigDio(), "SMTP Port is mandatory", "Error", JOptionPane.ERROR_MESSAGE);
            view.getSmtpPort().requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns true only if both the SMTP transport and the IMAP store connect with the current
     * field values; each connection is closed straight away, and any MessagingException gives
     * false.
     */
    private boolean authenticateEmail() {

        Properties properties = new Properties();
        properties.setProperty("mail.smtp.host", view.getSmtpHostTf().getText());
        properties.setProperty("mail.smtp.port", view.getSmtpPort().getText());
        properties.setProperty("mail.tls.auth", "true");
        properties.setProperty("mail.smtp.starttls.enable", "true");
        properties.setProperty("mail.imap.host", view.getImapHostTf().getText());
        properties.setProperty("mail.imap.port", view.getImapPort().getText());
        properties.setProperty("mail.imap.auth", "true");
        properties.setProperty("mail.imap.ssl.enable", "true");
        // A fresh session each time, so corrected settings are picked up
        Session session = Session.getInstance(properties, new javax.mail.Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                String password = new String(view.getEmailPassword().getPassword());
                return new PasswordAuthentication(
                        view.getEmail().getText(), password);
            }
        });
        try {
            Transport smtpTransport = session.getTransport("smtp");
            smtpTransport.connect();
            smtpTransport.close();
            Store imapStore = session.getStore("imap");
            imapStore.connect();
            imapStore.close();
            return true;
        } catch (MessagingException e) {
            return false;
        }

    }

    /**
     * Each branch below is a separate if that compares the event source by reference, so exactly
     * one matches each source.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        final Object obj = e.getSource();
        if (obj == view.getRefreshPopupMenu()) {
            loadTeamSystemConversation();
        }
        // Because of the &&, an invalid form never tries to connect, and isEmailConfigValid has
        // already shown its own message.
        if (obj == view.getEmailConfigSubmit() && isEmailConfigValid()) {
            if (authenticateEmail()) {
                try {
                    service.saveEmailConfig(new EmailConfig(getEmailConfigId(),
                            view.getEmail().getText(),
                            new String(view.getEmailPassword().getPassword()),
                            view.getImapHostTf().getText(),
                            view.getImapPort().getText(),
                            view.getSmtpHostTf().getText(),
                            view.getSmtpPort().getText()));
                    JOptionPane.showMessageDialog(view.getEmailConfigDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    view.getEmailConfigDio().dispose();
                    // Enables adding members and starts polling with the saved settings; the
                    // delete button is left as it was.
                    view.getAddTeamMember().setEnabled(true);
                    checkForRequestFromTeamMembers();
                } catch (final Exception ex) {
                    new ErrorDialog(ex, "Save email config");
                }
            } else {
                JOptionPane.showMessageDialog(view.getEmailConfigDio(), "Authentication failed", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (obj == view.getEmailConfigCancel()) {
            view.getEmailConfigDio().dispose();

        }
        if (obj == view.getConfigureEmail()) {
            view.getEmailConfigDio().setVisible(true);
        }
        // Both the delete button and the popup item go through here, and both need a selected row;
        // the name and contactId come from columns 1 and 6 of that row.
        if ((obj == view.getDeleteMember() || obj == view.getDeleteMemberPopupMenu()) && view.getTable().getSelectedRow() >= 0) {
            final int selectedContactId;
            final int row = view.getTable().getSelectedRow();
            final String selectedName = (String) view.getTable().getValueAt(row, 1);
            selectedContactId = (int) view.getTable().getValueAt(row, 6);

            final int choose = JOptionPane.showConfirmDialog(LoginView.frame, "Are you sure to delete " + selectedName + " ?",
                    "Delete record", JOptionPane.YES_NO_CANCEL_OPTION);
            // Only Yes deletes; No, Cancel or closing the dialog leave the record alone.
            if (choose == JOptionPane.YES_OPTION) {
                try {
                    service.deleteTeamMemberRecord(selectedContactId);
                    JOptionPane.showMessageDialog(LoginView.frame, selectedName + "Successfully deleted !");
                    loadTeamDetails();
                } catch (final Exception ex) {
                    new ErrorDialog(ex, "Delete team member");
                }
            }
        }
        if (obj == view.getSelectTeamMemberBtn()) {
            try {
                // This controller is passed to the contact picker dialog, which is centred before
                // it is shown.
                final ContactDialogView contactDialogView = new ContactDialogView(this, "selectedName", "Select a contact");
                AppUtility.setDialogLocationInCenter(contactDialogView.getDio());
                contactDialogView.getDio().setVisible(true);
            } catch (final Exception ex) {
                new ErrorDialog(ex, "While select team member");
            }
        }
        // Save starts disabled and contactId is reset to 0, so a contact chosen earlier isn't
        // carried into the new add.
        if (obj == view.getAddTeamMember()) {
            view.getSaveBtn().setEnabled(false);
            view.getTeamMemberNameField().setText("");
            setContactId(0);
            view.getDio().setVisible(true);
        }
        if (obj == view.getCloseBtn()) {
            view.getDio().dispose();
        }
        if (obj == view.getSaveBtn()) {
            try {
                // Duplicates are checked by contactId; a new member is saved, then the table and
                // email map are reloaded, and polling starts if it had nothing to poll before.
                if (service.isTeamMemberExists(getContactId())) {
                    JOptionPane.showMessageDialog(view.getDio(), "Already exists !", "Warning", JOptionPane.WARNING_MESSAGE);
                } else {
                    service.save(getContactId());
                    JOptionPane.showMessageDialog(view.getDio(), "Successfully saved !", "Success", JOptionPane.INFORMATION_MESSAGE);
                    view.getDio().dispose();
                    loadTeamDetails();
                    checkForRequestFromTeamMembers();
                }
                // The table is reloaded after either branch.
                loadTeamDetails();
            } catch (Exception ex) {
                new ErrorDialog(ex, "Add team member");
            }
        }
    }

    public ManageTeamView getView() {
        return view;
    }

    /**
     * Reads the selected row's contactId from column 6, so it needs a selection; with none,
     * getSelectedRow returns -1 and the read throws into the catch. Columns are filled as index,
     * request time, request and response.
     */
    private void loadTeamSystemConversation() {
        try {
            int contactId = (int) view.getTable().getValueAt(view.getTable().getSelectedRow(), 6);
            setSelectedRowIndex(view.getTable().getSelectedRow());
            List<TeamConversationDetails> teamConversationDetails = service.loadTeamConversationDetails(contactId);
            view.getConversationTableModel().setRowCount(0);
            IntStream.range(0, teamConversationDetails.size()).forEach(index -> {
                view.getConversationTableModel().addRow(new Object[]{"", "", "", ""});
                view.getConversationTable().setValueAt(String.valueOf(index + 1), index, 0);
                view.getConversationTable().setValueAt(teamConversationDetails.get(index).requestDateTime(), index, 1);
                view.getConversationTable().setValueAt(teamConversationDetails.get(index).request(), index, 2);
                view.getConversationTable().setValueAt(teamConversationDetails.get(index).response(), index, 3);
                view.getConversationTable().setAutoCreateRowSorter(true);
            });
            // Selecting the first conversation fires valueChanged, which puts its response text in
            // the details area.
            if (view.getConversationTable().getRowCount() > 0)
                view.getConversationTable().setRowSelectionInterval(0, 0);

        } catch (Exception e) {
            new ErrorDialog(e, "Load team details");
        }
    }

    /**
     * Both table selection models feed this method.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The response text always follows column 3 of the selected conversation row, and it is
        // cleared when no row is selected.
        if (view.getConversationTable().getSelectedRow() >= 0) {
            view.getResponseDetails().setText((String) view.getConversationTable().getValueAt(
                    view.getConversationTable().getSelectedRow(), 3));
        } else {
            view.getResponseDetails().setText("");
        }
        // Only a change on the team table reloads the conversation table; events from the
        // conversation table only update the text.
        if (e.getSource() == view.getSelectionModel() && view.getTable().getSelectedRow() >= 0) {
            loadTeamSystemConversation();
        }
    }
}
