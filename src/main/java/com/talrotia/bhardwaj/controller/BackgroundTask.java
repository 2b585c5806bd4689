package com.talrotia.bhardwaj.controller;

import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.ReadEmailUtility;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.swing.JOptionPane;

/**
 * Represents a background task responsible for checking for software updates
 * by reading emails and comparing versions.
 */
class BackgroundTask implements Runnable {

    @Override
    public void run() {
        if (AppUtility.isInternetConnected()) {
            try {
                Session session = ReadEmailUtility.getSession();
                Store store = session.getStore();
                store.connect();
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                Message[] messages = inbox.getMessages();

                // Walks from the last message back to the first, so the most recently stored
                // update notice is the one acted on.
                for (int i = messages.length - 1; i >= 0; i--) {
                    Message message = messages[i];
                    String messageFrom = String.valueOf(message.getFrom()[0]);
                    String subject = message.getSubject();

                    // Check if the message is a notification for the latest version
                    if ("Latest version".equals(subject) && messageFrom.contains("updates@vendor.example")) {
                        String latestVersion = ReadEmailUtility.getTextFromMessage(message).trim();

                        // Compare the latest version with the current version
                        if (!latestVersion.equals(LoginView.version)) {
                            int choose = JOptionPane.showConfirmDialog(LoginView.frame,
                                    "Click yes to upgrade and unlock the power of the latest version " + latestVersion +
                                            " The process will take a few minutes", "Information", JOptionPane.YES_NO_CANCEL_OPTION);
                            if (choose == JOptionPane.YES_OPTION) {
                                // This flag stays true from the user's yes until the download
                                // finishes or fails. Both paths clear it.
                                LoginView.isBackgroundProcessActive = true;
                                JOptionPane.showMessageDialog(LoginView.frame, "We're currently downloading and updating the software to enhance your experience.\n" +
                                        "This process may take up to 2 minutes.\n"
                                        + "Once the update is complete, Application will restart. then enjoy the latest features and improvements.\n"
                                        + "We appreciate your patience and thank you for choosing Real estate solution.\n", "Information", JOptionPane.INFORMATION_MESSAGE);
                                // Create a scheduled executor service to run the download and replacement process
                                // after a 2-second delay.
                                ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
                                executorService.schedule(() -> {
                                    try {
                                    	// Call the utility method to download and replace the jar file.
                                        AppUtility.downloadAndReplaceJar();
                                        LoginView.isBackgroundProcessActive = false;
                                    } catch (IOException ex1) {
                                        // Display an error dialog if an error occurs during the process.
                                        new ErrorDialog(ex1, "While updating the software");
                                        LoginView.isBackgroundProcessActive = false;
                                    }
                                }, 2, TimeUnit.SECONDS);
                                // shutdown does not cancel the delayed task already scheduled. It
                                // only stops new ones and lets the thread end once the task
                                // finishes.
                                executorService.shutdown(); // Shutdown the executor service.
                            }
                        }
                        // Only the first matching notice is examined, whether or not it offered an
                        // update.
                        break;
                    }
                }

                // Closing with false leaves every message in the inbox, none expunged.
                inbox.close(false);
                store.close();
            } catch (Exception ex) {
                // Display an error dialog if an exception occurs during the update check.
                new ErrorDialog(ex, "check for software update");
            }
        }
    }
}
