/*
 * Shows a read-only dialog whose privacy policy text is fetched from a mail inbox. The constructor
 * builds a wrapped, non-editable text area inside a scroll pane. It then schedules a one-shot task
 * two seconds later on a separate thread. That task reads the INBOX through the session from
 * ReadEmailUtility, copies the body of the matching message into the text area, and only then
 * makes the dialog visible.
 */
package com.talrotia.bhardwaj.view.legal;

import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.ReadEmailUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PrivacyPolicyView {
    
    private final JDialog dio = new JDialog(LoginView.frame, "Privacy Policy");
    private final Container panel = new JPanel();
    private final JTextArea content = new JTextArea();
    private final JScrollPane sp;
    
    public PrivacyPolicyView()
    {
        content.setColumns(30);
        content.setLineWrap(true);
        content.setWrapStyleWord(true);
        content.setEditable(false);
        // These two ints are passed straight to JScrollPane as its vertical and horizontal scroll
        // bar policies.
        int VERTICAL_SCROLLBAR_POLICY = 20;
        int HORIZONTAL_SCROLLBAR_POLICY = 30;
        sp = new JScrollPane(content,VERTICAL_SCROLLBAR_POLICY,HORIZONTAL_SCROLLBAR_POLICY);
        dio.setSize(400,500);
        AppUtility.setDialogLocationInCenter(dio);
        setLayout();
        // A single-thread scheduler used once. Calling shutdown right after scheduling still lets
        // the delayed task run, because by default a shut-down executor keeps delayed tasks it has
        // already accepted.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(() ->{
            try {
                loadPrivacyPolicy();
                dio.setVisible(true);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(LoginView.frame, e.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
            }
        }, 2, TimeUnit.SECONDS); // 2 seconds delay
        scheduler.shutdown();       
    }
    
    private void setLayout(){
        dio.add(panel);
        panel.setLayout(new BorderLayout());
        panel.add(sp);
    }
    
    private void loadPrivacyPolicy() throws Exception {
            Session session = ReadEmailUtility.getSession();
            Store store = session.getStore();
            store.connect();
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            Message[] messages = inbox.getMessages();
            // Every message is checked and each match overwrites the text, so if several are
            // titled exactly Privacy Policy, the last one in folder order wins. With no match the
            // area stays empty, yet the dialog still opens.
            for (Message message : messages) {
                if (message.getSubject() != null && "Privacy Policy".equals(message.getSubject())) {
                    content.setText(ReadEmailUtility.getTextFromMessage(message));
                    // Moves the caret back to the start so the scroll pane shows the top of the
                    // text.
                    content.setCaretPosition(0);
                }
            }
            inbox.close(false);
            store.close();
    }    
}
