/*
 * Runs the subscription renewal flow. Choosing a number of months prices the renewal and computes
 * the new expiry date. The pay button shows a UPI payment QR code, starts a five-minute countdown
 * and emails the renewal request as JSON. Approval is detected by finding an unread mail whose
 * subject holds the transaction id. Price, effective date and transaction id are kept in fields
 * shared between these steps, so months must be chosen before paying. On approval the database is
 * renewed with the day count and the static password, and the application exits.
 */
package com.talrotia.bhardwaj.controller;

import com.talrotia.bhardwaj.exceptions.ServiceException;
import com.talrotia.bhardwaj.model.property.RenewalRequest;
import com.talrotia.bhardwaj.service.LoginService;
import com.talrotia.bhardwaj.service.LoginServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.utility.EmailUtility;
import com.talrotia.bhardwaj.utility.ReadEmailUtility;
import com.talrotia.bhardwaj.utility.UPIQRCodeGenerator;
import com.talrotia.bhardwaj.utility.UserCache;
import com.talrotia.bhardwaj.view.RenewalView;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.zxing.WriterException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.search.FlagTerm;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class RenewalViewController implements ActionListener {
    private RenewalView view;
    /**
     * Discounted total set by calculateAmount; used in the payment link and in the emailed
     * request.
     */
    private int price;
    /**
     * Formatted by AppUtility.convertDatetoString and parsed back with convertStringToDate
     * whenever a day count is needed.
     */
    private String nextEffectiveDate;
    private LoginService loginService;
    /**
     * Set by LoginController or SignInController before the renewal card is shown; passed
     * unchanged to renewDatabase.
     */
    protected static String userPassword;
    /**
     * New for each press of the pay button; both the countdown polling and the re-validate button
     * search mail for this id.
     */
    private String transactionId;

    public RenewalViewController(RenewalView view) {
        this.view = view;
        this.loginService = new LoginServiceImpl();
        view.getPayButton().addActionListener(this);
        view.getNoOfMonths().addActionListener(this);
        view.getValidatePayButton().addActionListener(this);
        view.getValidatePayButton().setToolTipText("Re-validate payment");
    }

    private void calculateAmount() {
        int durationsInMonth = (Integer) view.getNoOfMonths().getSelectedItem();
        // Zero months disables payment and hides the amount and date labels, though the price and
        // date are still computed below.
        if (durationsInMonth == 0) {
            view.getPayButton().setEnabled(false);
            view.getTotalAmountLabel().setVisible(false);
            view.getNextEffectiveDateLabel().setVisible(false);
        } else {
            view.getPayButton().setEnabled(true);
            view.getTotalAmountLabel().setVisible(true);
            view.getNextEffectiveDateLabel().setVisible(true);
        }
        int pricePerMonth = 825;
        int discount = 0;
        // Only 3, 6 and 12 months earn a discount; any other count pays the full monthly rate.
        if (durationsInMonth == 3) {
            discount = 5;  // 5% discount for 3 months
        } else if (durationsInMonth == 6) {
            discount = 10; // 10% discount for 6 months
        } else if (durationsInMonth == 12) {
            discount = 15; // 15% discount for 12 months
        }
        int amount = pricePerMonth * durationsInMonth;
        // Integer arithmetic truncates: 3 months gives 2475, a discount of 12375 / 100 = 123 and a
        // total of 2352; 6 months gives 4950 - 495 = 4455.
        int discountAmount = (amount * discount) / 100;
        int totalAmount = amount - discountAmount;
        setPrice(totalAmount);
        String totalAmountWithCurrencySymbol = AppUtility.getFormattedCurrency(String.valueOf(totalAmount));
        // Clears the QR code from an earlier selection so the image shown never belongs to a
        // previous amount.
        view.getQrCodeLabel().setIcon(null);
        if (durationsInMonth == 1) {
            view.getTotalAmountLabel().setText("Amount : " + totalAmountWithCurrencySymbol);
        } else {
            // For more than one month the label shows the undiscounted sum and the discount as raw
            // numbers, and only the total is currency-formatted.
            view.getTotalAmountLabel().setText("Amount : " + amount + " - " + discountAmount + " = " + totalAmountWithCurrencySymbol);
        }
        String effectiveDate = AppUtility.convertDatetoString(LocalDate.now().plusMonths(durationsInMonth));
        // Remaining validity is carried over: with 10 days left and 3 months chosen, the date is
        // today plus 10 days plus 3 months; with no days left it counts from today.
        if (UserCache.getValidity() > 0) {
            effectiveDate = AppUtility.convertDatetoString(LocalDate.now().plusDays(UserCache.getValidity()).plusMonths(durationsInMonth));
        }
        setNextEffectiveDate(effectiveDate);
        view.getNextEffectiveDateLabel().setText("Next effective date : " + effectiveDate);
    }

    private void initiateRenewal() throws ServiceException {
        LocalDate nextEffectiveDate = AppUtility.convertStringToDate(getNextEffectiveDate());
        LocalDate today = LocalDate.now();
        // The number of days from today to the new expiry is what renewDatabase receives, e.g. 100
        // for a date 100 days ahead.
        long daysDiff = ChronoUnit.DAYS.between(today, nextEffectiveDate);
        // A ServiceException here propagates before the success message, so the application does
        // not exit.
        loginService.renewDatabase(daysDiff, userPassword);
        JOptionPane.showMessageDialog(view.getBasePanel(),
                "Success! Your subscription has been successfully renewed. \n" +
                        "Enjoy uninterrupted access to real estate software. \n" +
                        "Thank you for your continued support! \n For security reasons, please log in again to continue using the application. ");
        // Constructing a LoginController reloads the user details, and the explicit call refreshes
        // the status label and logo before the process ends.
        new LoginController(view.getLoginView()).showClientDetails();
        System.exit(0);
    }

    private boolean isApprovalReceived(String transactionId) throws Exception {
        boolean isApproved = false;
        Session session = ReadEmailUtility.getSession();
        Store store = session.getStore();
        store.connect();
        Folder inbox = store.getFolder("INBOX");
        // Read-write mode lets the SEEN flag set below be stored on the server.
        inbox.open(Folder.READ_WRITE);
        // Only unread messages are searched, so an approval mail that was already matched and
        // marked read is not counted again.
        Message[] messages = inbox.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
        // Look for an unread approval mail mentioning the transaction id
        for (Message message : messages) {
            String subject = message.getSubject();
            String messageFrom = String.valueOf(message.getFrom()[0]);
            // A match needs the transaction id in the subject and one of two sender addresses in
            // the From text; every match in the batch is marked read.
            if (subject.contains(transactionId) && (messageFrom.contains("billing@vendor.example") || messageFrom.contains("admin@vendor.example"))) {
                isApproved = true;
                // Mark the email as read
                message.setFlag(Flags.Flag.SEEN, true);
            }
        }
        // close(false) leaves messages in place without expunging.
        inbox.close(false);
        store.close();
        return isApproved;
    }

    private void handlePayButton() {
        // Without an internet connection only the error label changes; no id, QR code or timer is
        // created.
        if (AppUtility.isInternetConnected()) {
            view.getErrorLabel().setText("");
            try {
                setTransactionId(AppUtility.generateTransactionId());
                // The payment URI carries the price from calculateAmount in INR, so the QR code
                // encodes the amount to pay.
                String upiLink = "upi://pay?pa=merchant@upi.example&pn=Merchant&am=" + getPrice() + "&cu=INR";
                BufferedImage image = UPIQRCodeGenerator.generateQRCode(upiLink);
                // Scaled to 160 by 130 to fit the label.
                ImageIcon icon = new ImageIcon(AutoResize.resize(image, 160, 130));
                view.getQrCodeLabel().setIcon(icon);
                view.getTimerLabel().setVisible(true);
                // Initial time
                view.setMinutes(5);
                view.setSeconds(0);
                // The Swing timer fires once per second on the event thread, so each mailbox check
                // below holds up the UI until it returns.
                view.setTimer(new Timer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // At 0:00 the countdown stops and the pay button is replaced by the
                        // re-validate button, which repeats the same mailbox check on demand.
                        if (view.getMinutes() == 0 && view.getSeconds() == 0) {
                            // Timer reached 0:00, stop the timer
                            view.getTimer().stop();
                            JOptionPane.showMessageDialog(view.getBasePanel(), " Oops! It seems there was an issue processing your subscription purchase. \n" +
                                    "Don't worry, your payment transaction has not been completed. \n" +
                                    "Please contact our support team for assistance. \n" +
                                    "We apologize for any inconvenience." + "\nTransaction id " + transactionId, "Transaction status", JOptionPane.INFORMATION_MESSAGE);
                            view.getPayButton().setVisible(false);
                            view.getValidatePayButton().setVisible(true);
                        } else {
                            // Countdown logic
                            if (view.getSeconds() == 0) {
                                view.setMinutes(view.getMinutes() - 1);
                                view.setSeconds(59);
                            } else {
                                // The mailbox is checked at seconds 50, 40, 30, 20 and 10 of each
                                // minute, 25 times across the five minutes, before the second is
                                // decremented.
                                if (view.getSeconds() % 10 == 0) {
                                    try {
                                        if (isApprovalReceived(getTransactionId())) {
                                            initiateRenewal();
                                            view.getTimer().stop();
                                        }
                                    } catch (Exception ex) {
                                        new ErrorDialog(ex, "Initiate renewal");
                                    }
                                }
                                view.setSeconds(view.getSeconds() - 1);
                            }
                            view.getTimerLabel().setText(AppUtility.formatTime(view.getMinutes(), view.getSeconds()));
                        }
                    }
                }));
                view.getTimer().start();
                // Locking the months selector keeps the price and effective date fixed for this
                // transaction.
                view.getNoOfMonths().setEnabled(false);
                view.getPayButton().setEnabled(false);
                // The request records the transaction id, client id, registered email, days until
                // the new expiry, current validity, the expiry date and the price.
                RenewalRequest renewalRequest = new RenewalRequest(transactionId, UserCache.getClientId(), UserCache.getRegisteredEmailId(),
                        String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), AppUtility.convertStringToDate(getNextEffectiveDate()))),
                        String.valueOf(UserCache.getValidity()), getNextEffectiveDate(), String.valueOf(getPrice()));
                ObjectMapper objectMapper = new ObjectMapper();
                // The indented JSON becomes the mail body.
                objectMapper.enable(SerializationFeature.INDENT_OUTPUT); // for better formatting
                EmailUtility.sendEmailToRES("Request for renewal by " + renewalRequest.email(), objectMapper.writeValueAsString(renewalRequest));
            } catch (WriterException | IOException ex) {
                new ErrorDialog(ex, "Payment QR Generation");
            }
        } else {
            view.getErrorLabel().setText("Please check your internet connection");
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getValidatePayButton()) {
            try {
                // Reuses the transaction id from the last pay press with the same unread-mail
                // rule, so a mail already marked read during the countdown does not match again.
                if (isApprovalReceived(getTransactionId())) {
                    initiateRenewal();
                } else {
                    JOptionPane.showMessageDialog(view.getBasePanel(), " Oops! It seems there was an issue processing your subscription purchase. \n" +
                            "Don't worry, your payment transaction has not been completed. \n" +
                            "Please contact our support team for assistance. \n" +
                            "We apologize for any inconvenience." + "\nTransaction id " + getTransactionId(), "Transaction status", JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception ex) {
                new ErrorDialog(ex, "Payment re-validate ");
            }
        }
        if (obj == view.getNoOfMonths()) {
            calculateAmount();
        }
        if (obj == view.getPayButton()) {
            handlePayButton();
        }
    }

    /**
     * Holds the last value calculateAmount computed, which is zero before any selection.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getNextEffectiveDate() {
        return nextEffectiveDate;
    }

    public void setNextEffectiveDate(String nextEffectiveDate) {
        this.nextEffectiveDate = nextEffectiveDate;
    }

    /**
     * Null until the pay button has been pressed with a connection.
     */
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
