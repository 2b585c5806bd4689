/*
 * Shows a modal image picker with a preview area above a right-aligned toolbar holding Browse and
 * a hidden Select button. Only a SignUpController caller gets a dialog and has the caller stored,
 * so ChooseImageController can act for it. The controller is attached before layout, because
 * setLayout ends by showing the modal dialog, which blocks the constructor until the dialog
 * closes.
 */
package com.talrotia.bhardwaj.view.common;

import com.talrotia.bhardwaj.controller.SignUpController;
import com.talrotia.bhardwaj.controller.common.ChooseImageController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ChooseImage {
    private JDialog dio;
    private final JPanel picBasePanel;
    private final JPanel previewPanel;
    private final JToolBar picToolbar;
    private final JButton browseBtn;
    private final JButton selectBtn;
    /**
     * Kept as a plain Object; the controller must check its type before using it.
     */
    private Object callingObject;

    public ChooseImage(Object object, String title) {
        // For any other caller type, neither dio nor callingObject is set, yet setLayout later
        // uses dio.
        if (object instanceof SignUpController) {
            dio = new JDialog(LoginView.frame, title, true);
            callingObject = object;
        }
        previewPanel = new JPanel();
        picBasePanel = new JPanel();
        picToolbar = UIFactory.createGradientToolBar();
        picToolbar.setFloatable(false);
        picToolbar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        browseBtn = new JButton("Browse", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/browse.png"))));
        selectBtn = new JButton("Select", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/save.png"))));
        // Select starts hidden and nothing in this class shows it.
        selectBtn.setVisible(false);
        // Must come before setLayout: once the modal dialog is shown the constructor does not go
        // on until it closes, so listeners added later would miss the whole session.
        new ChooseImageController(this);
        setLayout();
    }

    private void setLayout() {
        dio.getContentPane().add(picBasePanel);

        picBasePanel.setLayout(new BorderLayout());
        picBasePanel.add(previewPanel);
        // BorderLayout lets one preview component placed in CENTER fill the panel.
        previewPanel.setLayout(new BorderLayout());
        picBasePanel.add(BorderLayout.SOUTH, picToolbar);
        picToolbar.add(browseBtn);
        picToolbar.addSeparator();
        picToolbar.add(selectBtn);
        dio.setSize(500, 320);
        AppUtility.setDialogLocationInCenter(dio);
        // Modal setVisible blocks here until the dialog is closed.
        dio.setVisible(true);
    }

    public Object getCallingObject() {
        return callingObject;
    }

    public JButton getBrowseBtn() {
        return browseBtn;
    }

    public JButton getSelectBtn() {
        return selectBtn;
    }

    public JPanel getPreviewPanel() {
        return previewPanel;
    }

    public JDialog getDio() {
        return dio;
    }
}
