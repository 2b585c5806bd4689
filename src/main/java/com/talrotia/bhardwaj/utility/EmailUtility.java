package com.talrotia.bhardwaj.utility;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail through the SMTP server of the product's own mail account (see the res.mail.*
 * settings). A failed send is thrown as a RuntimeException.
 */
public class EmailUtility {

    private EmailUtility() {
    }

    /**
     * Sends an HTML mail to a client.
     */
    public static void sendEmailToClient(String to, String subject, String body) {
        send(to, subject, body, "text/html; charset=utf-8");
    }

    /**
     * Sends a plain text mail to the product's own address.
     */
    public static void sendEmailToRES(String subject, String body) {
        send(AppUtility.getSetting("res.mail.product.address"), subject, body, "text/plain; charset=utf-8");
    }

    private static void send(String to, String subject, String body, String contentType) {
        // Settings are read on every send, so a changed system property takes effect on the next
        // mail.
        final String user = AppUtility.getSetting("res.mail.user");
        final String password = AppUtility.getSetting("res.mail.password");
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.host", AppUtility.getSetting("res.mail.smtp.host"));
        props.put("mail.smtp.port", AppUtility.getSetting("res.mail.smtp.port"));
        // Each call builds a new Session. The authenticator supplies the account credentials when
        // the server asks for them.
        Session session = Session.getInstance(props, new javax.mail.Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        try {
            Message message = new MimeMessage(session);
            // The account user name is the sender, so res.mail.user must parse as an address, or
            // an AddressException is thrown.
            message.setFrom(new InternetAddress(user));
            // parse accepts a comma-separated list, so to may name several recipients.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            message.setContent(body, contentType);
            Transport.send(message);
        } catch (MessagingException e) {
            // Unchecked, so callers need no throws clause. The MessagingException is kept as the
            // cause.
            throw new RuntimeException(e);
        }
    }
}
