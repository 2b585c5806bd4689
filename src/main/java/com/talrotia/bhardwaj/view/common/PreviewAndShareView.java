/*
 * Shows a modal "Preview" dialog with a message in a wrapping text area and a share button. The
 * constructor builds the components, stores the contact number, creates PreviewAndShareController
 * and then calls setLayout, which arranges the dialog and shows it.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.controller.common.PreviewAndShareController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

import lombok.Getter;
import lombok.Setter;

public class PreviewAndShareView {
    private final JDialog dio = new JDialog(LoginView.frame, "Preview", true);
    private final JPanel basePanel = new JPanel();
    private JTextArea textArea;
    private JScrollPane scrollPane;
    private JToolBar bottomToolBar;
    private JButton sendOnWhatsAppBtn;
    @Getter
    @Setter
    private String contactNo;

    public PreviewAndShareView(String strMessage, String contactNo) {
        this.textArea = new JTextArea(strMessage);
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);
        this.scrollPane = new JScrollPane(this.textArea);
        // With line wrap on, the text wraps instead of scrolling sideways, so the horizontal bar
        // is never needed.
        this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.bottomToolBar = UIFactory.createGradientToolBar();
        this.sendOnWhatsAppBtn = UIFactory.createCustomButton("Share on whatsApp","SUCCESS");
        setContactNo(contactNo);
        // This must come before setLayout: setLayout shows the modal dialog, which blocks until it
        // closes, so a controller created afterwards would only exist once the dialog is already
        // gone.
        new PreviewAndShareController(this);
        setLayout();
    }

    private void setLayout() {
        dio.add(basePanel);
        basePanel.setLayout(new BorderLayout());
        basePanel.add(scrollPane);
        basePanel.add(BorderLayout.SOUTH, bottomToolBar);
        bottomToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        bottomToolBar.add(sendOnWhatsAppBtn);

        dio.setMinimumSize(new Dimension(750, 450));
        AppUtility.setDialogLocationInCenter(dio);
        // Blocks the constructor until the modal dialog is closed.
        dio.setVisible(true);
    }

    public JButton getSendOnWhatsAppBtn() {
        return sendOnWhatsAppBtn;
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    public JDialog getDio() {
        return dio;
    }
}
