/*
 * Shows a modal dialog holding a text report of an exception: time, exception class, the action
 * that led to it, message, full stack trace and the user signature from UserCache. A button sends
 * that report as a chat message. The constructor builds and shows the dialog itself, so it returns
 * only after the user closes it.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ErrorDialog extends JDialog {

    /**
     * path is recorded in the report under "Button Clicked".
     */
    public ErrorDialog(Exception exception, String path) {
        // Modal dialog
        super(LoginView.frame, "Error Occurred", true); // Owner frame and title
        setDefaultCloseOperation(DISPOSE_ON_CLOSE); // Dispose dialog on close
        setLayout(new BorderLayout());

        // Details of exception
        JTextArea errorDetails = new JTextArea(getExceptionDetails(exception, path));
        errorDetails.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(errorDetails);
        add(scrollPane, BorderLayout.CENTER);

        // Send button
        JButton sendButton = new JButton("Send Report", new ImageIcon(Objects.requireNonNull(this.getClass().getResource("/pictures/whatsApp.png"))));

        sendButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Sends the text currently in the area. The area is not editable, so this is
                    // the report built above. Any failure, whether in encoding, building the URI
                    // or opening the browser, is shown as a message instead of escaping the
                    // listener.
                    String encodedText = AppUtility.getEncodedText(errorDetails.getText());
                    String link = "https://wa.me/10000000000?text=" + encodedText;
                    Desktop.getDesktop().browse(new URI(link));
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(LoginView.frame, ex.getMessage(), "Error message", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(sendButton);
        add(buttonPanel, BorderLayout.SOUTH);

        // Dialog properties
        setSize(400, 300);
        AppUtility.setDialogLocationInCenter(this);
        // Last step, after all content is added. Because the dialog is modal, this blocks until it
        // is closed.
        setVisible(true);
    }

    private String getExceptionDetails(Exception exception, String buttonClicked) {
        StringBuilder details = new StringBuilder();
        details.append("Reporting Time: ").append(getCurrentTime()).append("\n");
        details.append("Class: ").append(exception.getClass().getName()).append("\n");
        details.append("Button Clicked: ").append(buttonClicked).append("\n");
        details.append("Exception Message: ").append(exception.getMessage()).append("\n");
        // A blank line before the trace keeps it apart from the one-line fields above.
        details.append("\nStack Trace:\n").append(getStackTrace(exception));
        details.append("\n\n*Client Details:* ").append(UserCache.getUserSignature());
        return details.toString();
    }

    private String getCurrentTime() {
        // The pattern gives the day, short month name, four-digit year and 24-hour time to the
        // second, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * printStackTrace into a StringWriter captures the same text it would print to the console,
     * including any chain of causes.
     */
    private String getStackTrace(Exception exception) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
        return stringWriter.toString();
    }
}
