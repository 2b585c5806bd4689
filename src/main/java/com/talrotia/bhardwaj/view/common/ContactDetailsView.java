/*
 * Shows a modal "About" dialog for one contact id. A vertical split places an image panel beside a
 * button toolbar above an HTML content pane, with a message bar at the bottom. A second modal
 * image dialog, owned by the first, is built and laid out but not shown. The owner depends on the
 * caller: null uses the login frame and an EnquiryPropertySearchController uses that view's
 * dialog. The steps run as size and center, layout, controller, then show; the last blocks until
 * the dialog closes.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.controller.common.ContactDetailsController;
import com.talrotia.bhardwaj.controller.enquiry.EnquiryPropertySearchController;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class ContactDetailsView {
    private JDialog dio;
    private final JSplitPane splitPane;
    private final JSplitPane splitPaneImage;
    private final Container panel;
    private final JEditorPane content;
    private final JPanel toolBar;
    private final JLabel propertyCountLabel;
    private final JPanel imagePanel;
    private final JButton showImage;
    private final JButton shareItOnWhatsApp;
    private final JDialog picDio;
    private final JPanel picBasePanel;
    private final JPanel picPanel;
    private final JPanel picToolbar;
    private final JButton closePicDio;
    private final JButton saveImageDio;
    private final JToolBar messageToolBar;
    private final JTextArea messageTextArea;
    private final JButton sendButton;
    /**
     * Fixed at construction, so the controller can read which contact to load.
     */
    private final int contactId;

    public ContactDetailsView(int contactId, Object object) {
        this.contactId = contactId;
        // Only these two cases assign dio; any other caller type leaves it null, and the code
        // below uses it.
        if (object == null) {
            dio = new JDialog(LoginView.frame, "About ", true);
        } else if (object instanceof EnquiryPropertySearchController) {
            dio = new JDialog(((EnquiryPropertySearchController) object).getView().getEnquiryPropertySearchDioDio(), "About ", true);
        }
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        // Puts the divider 90 pixels from the top of the vertical split, which the image row
        // occupies.
        splitPane.setDividerLocation(90);
        splitPaneImage = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        // In the nested horizontal split this is 90 pixels from the left, the width given to the
        // image panel.
        splitPaneImage.setDividerLocation(90);
        panel = new JPanel();
        content = new JEditorPane();
        // The pane renders HTML, so content set through getContent is read as markup.
        content.setContentType("text/html");
        content.setEditable(false);
        toolBar = new JPanel();
        imagePanel = new JPanel();
        propertyCountLabel = new JLabel();
        showImage = new JButton("Enlarge Image", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/enlarge.png"))));
        shareItOnWhatsApp = new JButton("Share", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/whatsApp.png"))));
        // Owned by the details dialog and modal, so showing it blocks input to the details dialog
        // until it closes.
        picDio = new JDialog(dio, "Image", true);
        picPanel = new JPanel();
        picBasePanel = new JPanel();
        picToolbar = new JPanel();
        picToolbar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        closePicDio = new JButton("close", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/close-s.png"))));
        saveImageDio = new JButton("Download", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/download-s.png"))));
        messageToolBar = new JToolBar();
        messageToolBar.setFloatable(false);
        // Two rows tall; the scroll pane added in setLayout handles longer text.
        messageTextArea = new JTextArea(2, 1);
        sendButton = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/send.png"))));
        // The dialog is sized to 400 by 500 before centering, so centering works from that size.
        dio.setSize(400, 500);
        AppUtility.setDialogLocationInCenter(dio);
        setLayout();
        // Attached before setVisible, because the modal show below blocks until the dialog is
        // closed.
        new ContactDetailsController(this);
        dio.setVisible(true);
    }

    private void setLayout() {
        dio.add(panel);
        panel.setLayout(new BorderLayout(2, 2));
        panel.add(splitPane);
        // In a vertical split the left component is the top one, so the image and toolbar row sits
        // above the content.
        splitPane.setLeftComponent(splitPaneImage);
        splitPaneImage.setLeftComponent(imagePanel);
        imagePanel.setLayout(new BorderLayout());
        splitPaneImage.setRightComponent(toolBar);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        toolBar.add(showImage);
        toolBar.add(shareItOnWhatsApp);
        toolBar.add(propertyCountLabel);
        // The right component of a vertical split is the bottom one, which holds the HTML content.
        splitPane.setRightComponent(new JScrollPane(content));
        panel.add(BorderLayout.SOUTH, messageToolBar);
        // BorderLayout replaces the toolbar's default layout, so the text area fills the center
        // and the send button stays at the right.
        messageToolBar.setLayout(new BorderLayout());
        messageToolBar.add(new JScrollPane(messageTextArea));
        messageToolBar.add(BorderLayout.EAST, sendButton);
        picDio.getContentPane().add(picBasePanel);
        picBasePanel.setLayout(new BorderLayout());
        picBasePanel.add(picPanel);
        picPanel.setLayout(new BorderLayout());
        picBasePanel.add(BorderLayout.SOUTH, picToolbar);
        picToolbar.add(saveImageDio);
        picToolbar.add(closePicDio);
        // The image dialog is sized and centered now but only shown when the controller chooses
        // to.
        picDio.setSize(500, 300);
        AppUtility.setDialogLocationInCenter(picDio);
    }

    public int getContactId() {
        return contactId;
    }

    public JEditorPane getContent() {
        return content;
    }

    public JDialog getDio() {
        return dio;
    }

    public JPanel getImagePanel() {
        return imagePanel;
    }

    public JLabel getPropertyCountLabel() {
        return propertyCountLabel;
    }

    public JToolBar getMessageToolBar() {
        return messageToolBar;
    }

    public JButton getSendButton() {
        return sendButton;
    }

    public JTextArea getMessageTextArea() {
        return messageTextArea;
    }

    public JButton getShowImage() {
        return showImage;
    }

    public JDialog getPicDio() {
        return picDio;
    }

    public JPanel getPicPanel() {
        return picPanel;
    }

    public JButton getClosePicDio() {
        return closePicDio;
    }

    public JButton getSaveImageDio() {
        return saveImageDio;
    }

    public JButton getShareItOnWhatsApp() {
        return shareItOnWhatsApp;
    }
}
