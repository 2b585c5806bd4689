/*
 * Shows the details window for one contact, identified by the view's contact id. The constructor
 * creates the services, registers itself on five buttons, and loads everything at once: the photo,
 * an HTML page of the contact's sections, and the property count. While building the HTML,
 * loadContactDetails also builds a plain-text summary into message and fills contactNumbers. The
 * share and send actions in actionPerformed read that shared state, so they only work after
 * loading has succeeded. Any failure during construction ends in one error dialog, not an
 * exception to the caller.
 */
package com.talrotia.bhardwaj.controller.common;

import com.talrotia.bhardwaj.model.contact.ContactAdditionalInfo;
import com.talrotia.bhardwaj.model.contact.ContactAddress;
import com.talrotia.bhardwaj.model.contact.ContactDetails;
import com.talrotia.bhardwaj.model.contact.ContactEvent;
import com.talrotia.bhardwaj.model.contact.ContactLinks;
import com.talrotia.bhardwaj.model.contact.ContactNumber;
import com.talrotia.bhardwaj.service.contact.ContactRecordService;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.service.contact.ContactService;
import com.talrotia.bhardwaj.service.contact.ContactServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyService;
import com.talrotia.bhardwaj.service.property.PropertyServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.view.common.ContactDetailsView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Controller for managing contact details.
 * <p>
 * This class implements {@link ActionListener} to handle interactions with the
 * contact details view. It initializes the view components, loads contact
 * details through the contact services, and handles user actions such as
 * sending messages and sharing contact information.
 */
public class ContactDetailsController implements ActionListener {

    /**
     * Read again for the contact id on every load and action, so the view must have its id set
     * before this controller is built.
     */
    private final ContactDetailsView view;
    private final ContactRecordService service;
    private final ContactService contactService;
    private final PropertyService propertyService;
    /**
     * Numbers in the order the service returns them; the send action always targets the first one.
     */
    private final List<String> contactNumbers = new ArrayList<>();
    /**
     * Plain-text copy of the details, with each heading wrapped in asterisks such as "*Name:*
     * ...", built next to the HTML and used by the share action.
     */
    private String message;

    /**
     * Gets the message associated with this controller.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the message for this controller.
     *
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Constructs a new {@code ContactDetailsController} with the specified view.
     *
     * @param view the view to be controlled
     */
    public ContactDetailsController(ContactDetailsView view) {
        // The services are created here rather than passed in, so each controller has its own
        // instances.
        this.view = view;
        this.service = new ContactRecordServiceImpl();
        this.contactService = new ContactServiceImpl();
        this.propertyService = new PropertyServiceImpl();
        // All five buttons share this listener, and actionPerformed tells them apart by event
        // source.
        view.getSendButton().addActionListener(this);
        view.getShowImage().addActionListener(this);
        view.getClosePicDio().addActionListener(this);
        view.getShareItOnWhatsApp().addActionListener(this);
        view.getSaveImageDio().addActionListener(this);
        // Only ACTIVATED events, which are clicks, open the page; hover enter and exit events fall
        // through and are ignored.
        view.getContent().addHyperlinkListener(linkEvent -> {
            if (linkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                AppUtility.openWebPage(linkEvent.getURL().toString());
            }
        });
        // Loading runs in the constructor. If loadContactDetails throws,
        // fetchPropertyCountByContactId is skipped and only the message dialog appears.
        try {
            loadContactDetails();
            fetchPropertyCountByContactId();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(view.getDio(), e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Fetches the count of properties associated with the given contact ID.
     *
     * @throws Exception if an error occurs during the fetching process
     */
    private void fetchPropertyCountByContactId() throws Exception {
        // The label wording follows the count: 1 gives "1 Property", 3 gives "3 Properties", and 0
        // or any negative value clears the label.
        int propertyCount = propertyService.fetchPropertyCountByContactId(view.getContactId());
        if (propertyCount == 1) {
            view.getPropertyCountLabel().setText(propertyCount + " Property");
        } else if (propertyCount > 1) {
            view.getPropertyCountLabel().setText(propertyCount + " Properties");
        } else {
            view.getPropertyCountLabel().setText("");
        }
    }

    /**
     * Loads the contact details through the contact services and updates the
     * view with the retrieved information.
     *
     * @throws Exception if an error occurs during the loading process
     */
    private void loadContactDetails() throws Exception {
        // There are three outcomes. With no stream, the placeholder is shown and the show-image
        // button's visibility is left unchanged. With a stream that ImageIO cannot decode, which
        // returns null, the placeholder is shown and the button is hidden. With a decoded image,
        // both panels get the photo.
        InputStream inputStream = contactService.getImage(view.getContactId());
        if (inputStream != null) {
            BufferedImage image = ImageIO.read(inputStream);
            if (image != null) {
                // The two panels get separate AutoResize instances because a Swing component has
                // only one parent, and adding the same one to the second panel would take it out
                // of the first.
                AutoResize imagePanelImg = new AutoResize(image);
                view.getImagePanel().removeAll();
                view.getImagePanel().add(imagePanelImg);
                view.getImagePanel().revalidate();
                view.getImagePanel().repaint();
                AutoResize picPanelImg = new AutoResize(image);
                view.getPicPanel().removeAll();
                view.getPicPanel().add(picPanelImg);
                view.getPicPanel().revalidate();
                view.getPicPanel().repaint();
                view.getShowImage().setVisible(true);
            } else {
                view.getImagePanel().removeAll();
                view.getImagePanel().add(new JLabel(
                        new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png")))));
                view.getImagePanel().revalidate();
                view.getImagePanel().repaint();
                view.getShowImage().setVisible(false);
            }
        } else {
            view.getImagePanel().removeAll();
            view.getImagePanel().add(new JLabel(
                    new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/photo-l.png")))));
            view.getImagePanel().revalidate();
            view.getImagePanel().repaint();
        }
        // Six separate service calls, each keyed by the same contact id, are combined through the
        // builder into one ContactDetails.
        ContactDetails contactDetails = new ContactDetails.Builder()
                .contactRecord(service.fetchContactBasicDetails(view.getContactId()))
                .contactAddress(service.loadContactAddress(view.getContactId()))
                .contactNumber(service.loadContacts(view.getContactId()))
                .contactLinks(service.loadLinks(view.getContactId()))
                .contactEvents(service.loadEvents(view.getContactId()))
                .contactAdditionalInfo(service.loadAdditionalInfo(view.getContactId())).build();
        StringBuilder messageBuilder = new StringBuilder();
        view.getDio().setTitle(
                "Details :" + contactDetails.contactRecord().name() + " - " + contactDetails.contactRecord().groupName());
        StringBuilder details = new StringBuilder();
        // A fixed head with inline CSS styles the container, the headings and the bordered section
        // boxes. Every section div below uses the "address" class.
        details.append("<!DOCTYPE html>\n")
                .append("<html>\n")
                .append("<head>\n")
                .append("    <title>User Details</title>\n")
                .append("    <style>\n")
                .append("        body {\n")
                .append("            font-family: Arial, sans-serif;\n")
                .append("            margin: 0;\n")
                .append("            padding: 0;\n")
                .append("        }\n\n")
                .append("        .container {\n")
                .append("            max-width: 800px;\n")
                .append("            margin: 0 auto;\n")
                .append("            background-color: #fff;\n")
                .append("            padding: 10px;\n")
                .append("            border-radius: 10px;\n")
                .append("            box-shadow: 0px 0px 10px rgba(0, 0, 0, 0.2);\n")
                .append("        }\n\n")
                .append("        h1 {\n")
                .append("            font-size: 18px;\n")
                .append("            margin-top: 0;\n")
                .append("        }\n\n")
                .append("        h2 {\n")
                .append("            font-size: 16px;\n")
                .append("            margin-top: 20px;\n")
                .append("        }\n\n")
                .append("        h3 {\n")
                .append("            font-size: 14px;\n")
                .append("            margin-top: 15px;\n")
                .append("        }\n\n")
                .append("        p {\n")
                .append("            font-size: 12px;\n")
                .append("            margin: 5px 0;\n")
                .append("        }\n\n")
                .append("        ul {\n")
                .append("            list-style-type: none;\n")
                .append("            padding: 0;\n")
                .append("        }\n\n")
                .append("        .address, .contact, .event {\n")
                .append("            border: 1px solid #ccc;\n")
                .append("            padding: 5px;\n")
                .append("            margin-bottom: 10px;\n")
                .append("            border-radius: 5px;\n")
                .append("            background-color: #eee8e3;\n\n")
                .append("        }\n\n")
                .append("    </style>\n")
                .append("</head>\n")
                .append("<body>\n")
                .append("    <div class=\"container\">\n\n");
        // The name is the only section always written; the message text also starts with it.
        details.append("<h2> Name: ")
                .append(contactDetails.contactRecord().name())
                .append("</h2>");
        messageBuilder.append("*Name:* ").append(contactDetails.contactRecord().name());
        // Each section is written to both the HTML and the message only when its list is
        // non-empty, so empty sections leave no heading in either.
        if (!contactDetails.contactAddress().isEmpty()) {
            details.append(" <h3>Addresses</h3>");
            messageBuilder.append("\n\n*Address:* ");
            for (ContactAddress contactAddress : contactDetails.contactAddress()) {
                // The parts are joined with single spaces. For example, address "12 Oak Rd", area
                // "East", city "Springfield" and pin "100001" give "12 Oak Rd East Springfield
                // 100001".
                String address = contactAddress.address() + " "
                        + contactAddress.area() + " " + contactAddress.city()
                        + " " + contactAddress.pin();
                details.append("<div class='address'> <h3>");
                details.append(contactAddress.addressTagAs());
                details.append("</h3> <p>");
                // The map search link carries the URL-encoded address as its query, while the link
                // text shows it unencoded.
                details.append("<a href='https://www.google.com/maps/search/?api=1&query=")
                        .append(AppUtility.getEncodedText(address)).append("'>")
                        .append(address).append("</a>");
                details.append("</p> </div>");
                messageBuilder.append("\n").append(contactAddress.addressTagAs()).append(" - ")
                        .append(address);
            }
        }

        if (!contactDetails.contactNumber().isEmpty()) {
            // The message toolbar is shown only when at least one number exists and hidden
            // otherwise.
            view.getMessageToolBar().setVisible(true);
            details.append(" <h3>Contacts</h3>");
            messageBuilder.append("\n\n*Contacts:* ");
            // The list is cleared before refilling, so a repeated load does not duplicate numbers.
            contactNumbers.clear();
            for (ContactNumber contactNumber : contactDetails.contactNumber()) {
                details.append("<div class='address'> <h3>");
                details.append(contactNumber.contactTagAs());
                details.append("</h3> <p>");
                // The number is put into the wa.me link exactly as stored, with no encoding or
                // cleanup.
                details.append("<a href='https://wa.me/").append(contactNumber.contactValue())
                        .append("'>").append(contactNumber.contactValue()).append("</a>");
                contactNumbers.add(contactNumber.contactValue());
                details.append("</p> </div>");
                messageBuilder.append("\n").append(contactNumber.contactTagAs()).append(" - ")
                        .append(contactNumber.contactValue());
            }
        } else {
            view.getMessageToolBar().setVisible(false);
        }
        if (!contactDetails.contactLinks().isEmpty()) {
            details.append(" <h3>Links</h3>");
            messageBuilder.append("\n\n*Links:* ");
            for (ContactLinks contactLinks : contactDetails.contactLinks()) {
                details.append("<div class='address'> <h3>");
                details.append(contactLinks.tagAs()).append(" - ").append(contactLinks.linkType());
                details.append("</h3> <p>");
                // The match is an exact, case-sensitive "Email", which gives a mailto link. Any
                // other type uses the stored value directly as the href.
                if ("Email".equals(contactLinks.linkType())) {
                    details.append("<a href='mailto:").append(contactLinks.value()).append("'>")
                            .append(contactLinks.value()).append("</a>");
                } else {
                    details.append("<a href='").append(contactLinks.value()).append("'>")
                            .append(contactLinks.value()).append("</a>");
                }
                details.append("</p> </div>");
                messageBuilder.append("\n").append(contactLinks.tagAs()).append(" - ")
                        .append(contactLinks.value());
            }
        }
        if (!contactDetails.contactEvents().isEmpty()) {
            details.append(" <h3>Events</h3>");
            messageBuilder.append("\n\n*Events:* ");
            for (ContactEvent contactEvent : contactDetails.contactEvents()) {
                details.append("<div class='address'> <h3>");
                details.append(contactEvent.eventTagAs());
                details.append("</h3> <p>");
                // The date is appended through its string form, with no formatting applied here.
                details.append(contactEvent.date());
                details.append("</p> </div>");
                messageBuilder.append("\n").append(contactEvent.eventTagAs()).append(" - ")
                        .append(contactEvent.date());
            }
        }
        if (!contactDetails.contactAdditionalInfo().isEmpty()) {
            details.append(" <h3>Additional Info</h3>");
            messageBuilder.append("\n\n*Additional Info:* ");
            for (ContactAdditionalInfo contactAdditionalInfo : contactDetails.contactAdditionalInfo()) {
                details.append("<div class='address'> <h3>");
                details.append(contactAdditionalInfo.tagAs());
                details.append("</h3> <p>");
                details.append(contactAdditionalInfo.value());
                details.append("</p> </div>");
                messageBuilder.append("\n").append(contactAdditionalInfo.tagAs()).append(" - ")
                        .append(contactAdditionalInfo.value());
            }
        }
        // The caret is reset after replacing the text so the view opens at the top of the page
        // instead of wherever setText left it.
        view.getContent().setText(details.toString());
        setMessage(messageBuilder.toString());
        view.getContent().setCaretPosition(0);
    }

    /**
     * The checks are independent ifs on the event source; each event's source matches at most one
     * button.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getSaveImageDio()) {
            JFileChooser fileChooser = new JFileChooser();
            int result = fileChooser.showSaveDialog(view.getPicDio());
            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                String fileName = selectedFile.getName();
                // ".png" is always appended to the typed name, and the file is rebuilt in the
                // chooser's current directory. For example, typing "photo" saves "photo.png".
                fileName = fileName + ".png";
                selectedFile = new File(fileChooser.getCurrentDirectory(), fileName);
                try {
                    // The image is fetched from the service again rather than reused from loading.
                    // When no stream comes back, nothing is written and no confirmation appears.
                    InputStream inputStream = contactService.getImage(view.getContactId());
                    if (inputStream != null) {
                        BufferedImage image = ImageIO.read(inputStream);
                        // The image is always written as PNG, whatever format the stored image
                        // had.
                        ImageIO.write(image, "png", selectedFile);
                        JOptionPane.showMessageDialog(view.getPicDio(), "Image saved successfully!");
                    }
                } catch (Exception ex) {
                    // Any failure while reading or writing is passed to ErrorDialog along with a
                    // context label.
                    new ErrorDialog(ex, "save image");
                }
            }
        }
        if (obj == view.getShareItOnWhatsApp()) {
            // Connectivity is checked before the browser is opened; without it only an error
            // dialog is shown.
            if (AppUtility.isInternetConnected()) {
                String message = getMessage();
                try {
                    String encodedText = AppUtility.getEncodedText(message);
                    // The message built during loading is URL-encoded into the text parameter, and
                    // the phone parameter is left empty.
                    String link = "https://wa.me/?phone=&text=" + encodedText;
                    Desktop.getDesktop().browse(new URI(link));
                } catch (Exception ex) {
                    new ErrorDialog(ex, "Contact sharing on whatsApp");
                }
            } else {
                JOptionPane.showMessageDialog(view.getDio(), "Please check your internet connection.", "Error message", JOptionPane.ERROR_MESSAGE);
            }
        }
        // The close and show buttons only toggle the picture dialog's visibility.
        if (obj == view.getClosePicDio()) {
            view.getPicDio().setVisible(false);
        }
        if (obj == view.getShowImage()) {
            view.getPicDio().setVisible(true);
        }
        if (obj == view.getSendButton()) {
            try {
                if (!view.getMessageTextArea().getText().isEmpty()) {
                    String encodedText = AppUtility.getEncodedText(view.getMessageTextArea().getText());
                    String link = "https://wa.me/" + contactNumbers.get(0) + "?text=" + encodedText;
                    Desktop.getDesktop().browse(new URI(link));
                }
            } catch (IOException | URISyntaxException ex) {
                // Only IO and URI syntax failures from opening the link are reported here, with
                // this context label.
                new ErrorDialog(ex, "While taking backup");
            }
        }
    }

    /**
     * Gets the view associated with this controller.
     *
     * @return the contact details view
     */
    public ContactDetailsView getView() {
        return view;
    }

}
