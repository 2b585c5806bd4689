package com.talrotia.bhardwaj.utility;

import java.io.IOException;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

/**
 * Access to the product's own IMAP mailbox (see the res.mail.* settings).
 */
public class ReadEmailUtility {

    private ReadEmailUtility() {
    }

    /**
     * Returns a session whose default store connects to the product mailbox with
     * {@code store.connect()}.
     */
    public static Session getSession() {
        // Settings are read on each call, so a session sees the values as they are at that moment.
        final String user = AppUtility.getSetting("res.mail.user");
        final String password = AppUtility.getSetting("res.mail.password");
        Properties props = new Properties();
        props.setProperty("mail.store.protocol", "imap");
        props.setProperty("mail.imap.host", AppUtility.getSetting("res.mail.imap.host"));
        props.setProperty("mail.imap.port", AppUtility.getSetting("res.mail.imap.port"));
        props.setProperty("mail.imap.user", user);
        // A new session each call, not the shared default one, so changed settings take effect on
        // the next call.
        return Session.getInstance(props, new javax.mail.Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /**
     * Returns the plain text of a message or part. In a multipart/alternative the plain text part
     * is preferred; other multiparts join the text of their parts, attachments left out. HTML loses
     * its tags.
     */
    public static String getTextFromMessage(Part part) throws MessagingException, IOException {
        if (part.isMimeType("text/plain")) {
            return part.getContent().toString();
        }
        if (part.isMimeType("text/html")) {
            // Only the tags are removed; character entities such as &amp; stay as they are.
            return part.getContent().toString().replaceAll("<[^>]*>", "");
        }
        StringBuilder text = new StringBuilder();
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            boolean alternative = part.isMimeType("multipart/alternative");
            for (int i = 0; i < multipart.getCount(); i++) {
                Part bodyPart = multipart.getBodyPart(i);
                // Inline parts usually have no disposition; getDisposition then returns null,
                // which never equals ATTACHMENT, so they are kept.
                if (Part.ATTACHMENT.equalsIgnoreCase(bodyPart.getDisposition())) {
                    continue;
                }
                if (alternative) {
                    // The first usable part is kept as a fallback and replaced only by a
                    // text/plain part. The loop stops at the first text/plain part.
                    if (bodyPart.isMimeType("text/plain") || text.length() == 0) {
                        text.setLength(0);
                        text.append(getTextFromMessage(bodyPart));
                    }
                    if (bodyPart.isMimeType("text/plain")) {
                        break;
                    }
                } else {
                    // Nested multiparts are read by recursion, and their text is joined with no
                    // separator.
                    text.append(getTextFromMessage(bodyPart));
                }
            }
        }
        // Other types, such as images, give an empty string.
        return text.toString();
    }
}
