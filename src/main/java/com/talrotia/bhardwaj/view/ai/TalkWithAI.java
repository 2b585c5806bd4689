/*
 * Builds a non-modal chat dialog owned by the login frame. The top bar holds a source selector, a
 * read-only URL field and the New, Download Model and Copy buttons, a read-only scrolling text
 * pane sits in the middle, and the bottom bar holds the prompt field and the send button. The
 * constructor creates every component, lays them out, then passes itself to TalkWithAIController,
 * which reaches the widgets through the getters. Nothing here makes the dialog visible.
 */
package com.talrotia.bhardwaj.view.ai;

import com.talrotia.bhardwaj.controller.ai.TalkWithAIController;
import com.talrotia.bhardwaj.factory.UIFactory;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class TalkWithAI {
    private final JDialog dio;
    private final JPanel basePanel;
    private final JPanel topToolBarBase;
    private final JPanel topToolBar;
    private final JPanel bottonToolBar;
    private final JPanel animatedEditorPanel;
    private final JTextField promtField;
    private final JButton downloadModelBtn;
    private final JButton generateTextBtn;
    private final JButton copyToClipboard;
    private final JTextPane editorPane;
    private final JButton newChatBtn;
    private JComboBox<String> sourceDropdown;
    private JTextField urlField;

    public TalkWithAI() {
        // The false flag makes the dialog non-modal, so the owner frame stays usable while it is
        // open.
        dio = new JDialog(LoginView.frame, "Talk with virtual assistant", false);
        basePanel = new JPanel();
        topToolBarBase = UIFactory.createGradientPanel();
        topToolBar = UIFactory.createGradientPanel();
        bottonToolBar = new JPanel();
        editorPane = UIFactory.createGradientTextPane();
        // The pane is read-only, so text can only reach it through code, not by typing.
        editorPane.setEditable(false);
        animatedEditorPanel = new JPanel();
        downloadModelBtn = new JButton("Download Model");
        // requireNonNull makes a missing icon resource fail the constructor with a
        // NullPointerException instead of building an icon from null.
        copyToClipboard = new JButton("Copy to clipboard", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/copy.png"))));
        newChatBtn = new JButton("New", new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/new-clear.png"))));
        generateTextBtn = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/pictures/send.png"))));
        // The hint is real field content, not a placeholder, so getText returns it until the user
        // replaces it.
        promtField = new JTextField("Ask your query here");
        // A new combo box selects its first item, so "Anything" is the starting source.
        String[] sources = {"Anything","URL", "File"};
        sourceDropdown = new JComboBox<>(sources);
        urlField = new JTextField();
        // The URL field starts read-only whatever the selected source.
        urlField.setEditable(false);
        setLayout();
        // The controller is built last, so every component it reaches through the getters already
        // exists and is placed; the instance is not kept here.
        new TalkWithAIController(this);
    }

    private void setLayout() {
        dio.add(basePanel);
        basePanel.setLayout(new BorderLayout());
        basePanel.add(BorderLayout.NORTH, topToolBarBase);
        topToolBarBase.setLayout(new BorderLayout(2, 2));
        JPanel container = UIFactory.createGradientPanel();
        container.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        container.add(new JLabel("Source"));
        // Add combo box to panel
        container.add(sourceDropdown);
        topToolBarBase.add(BorderLayout.WEST, container);
        // With no constraint, BorderLayout puts the URL field in CENTER, so it stretches between
        // the source panel and the button bar.
        topToolBarBase.add(urlField);
        topToolBarBase.add(BorderLayout.EAST, topToolBar);
        topToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        topToolBar.add(newChatBtn);
        topToolBar.add(downloadModelBtn);
        topToolBar.add(copyToClipboard);
        // The scroll pane takes basePanel's CENTER and gets all space left by the two bars.
        basePanel.add(new JScrollPane(editorPane));
        basePanel.add(BorderLayout.SOUTH, bottonToolBar);
        bottonToolBar.setLayout(new BorderLayout(5, 5));
        bottonToolBar.add(BorderLayout.WEST, animatedEditorPanel);
        // The prompt field takes CENTER and widens with the dialog, between the animated panel and
        // the send button.
        bottonToolBar.add(promtField);
        bottonToolBar.add(BorderLayout.EAST, generateTextBtn);
        // Only a minimum size of 750 by 450 is set; the centering call that follows works from the
        // size the dialog has at that moment.
        dio.setMinimumSize(new Dimension(750, 450));
        AppUtility.setDialogLocationInCenter(dio);
    }

    public JDialog getDio() {
        return dio;
    }

    public JTextField getPromtField() {
        return promtField;
    }

    public JButton getDownloadModelBtn() {
        return downloadModelBtn;
    }

    public JTextPane getEditorPane() {
        return editorPane;
    }

    public JButton getGenerateTextBtn() {
        return generateTextBtn;
    }

    public JButton getCopyToClipboard() {
        return copyToClipboard;
    }

    public JPanel getAnimatedEditorPanel() {
        return animatedEditorPanel;
    }

    public JButton getNewChatBtn() {
        return newChatBtn;
    }

    public JComboBox<String> getSourceDropdown() {
        return sourceDropdown;
    }

    public JTextField getUrlField() {
        return urlField;
    }

}
