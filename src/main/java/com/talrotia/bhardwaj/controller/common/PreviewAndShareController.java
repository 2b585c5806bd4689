/*
 * Builds a WhatsApp share link from the preview text and opens it in the browser when the send
 * button is pressed. The constructor registers this controller on that one button. Connectivity is
 * checked before the link is built. The message is encoded through AppUtility, and a non-empty
 * contact number becomes the path of the wa.me link.
 */
package com.talrotia.bhardwaj.controller.common;

import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.PreviewAndShareView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class PreviewAndShareController implements ActionListener {

    private PreviewAndShareView view;

    public PreviewAndShareController(PreviewAndShareView view) {
        this.view = view;
        this.view.getSendOnWhatsAppBtn().addActionListener(this);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getSendOnWhatsAppBtn()) {
            // When offline, the handler returns before reading the text, so no link is built or
            // opened.
            if(!AppUtility.isInternetConnected()){
                JOptionPane.showMessageDialog(view.getDio(), "Please check your internet connection.", "Error message", JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                var msg = view.getTextArea().getText();
                String contactNo = view.getContactNo();
                var encodedText = AppUtility.getEncodedText(msg);
                var link = "";
                // With an empty number the link has an empty phone parameter; with a number such
                // as "12345" it becomes wa.me/12345?text=... .
                if ("".equals(contactNo)) {
                    link = "https://wa.me/?phone=" + "&text=" + encodedText;
                } else {
                    link = "https://wa.me/" + contactNo + "?text=" + encodedText;
                }

                // A browser that cannot be opened is reported by openWebPage in a message dialog.
                AppUtility.openWebPage(link);
            } catch (Exception ex) {
                // Any failure while reading the view or building the link is shown in an error
                // dialog instead of leaving the event handler.
                new ErrorDialog(ex, "Contact sharing on whatsApp");
            }
        }


    }
}
