/*
 * Runs the documents dialog of one record. The constructor picks a DocumentManagement DAO from the
 * view's module name, wires the listeners and fills the table. Selecting a row reads the whole
 * document into selectedDocument once. Preview, zoom, single download and chat then work from
 * those bytes instead of the database. Uploads pass only a name and a path to the DAO, which reads
 * the file, and every change reloads the table. Chat sends one /api/generate request with no
 * history, through TalkWithAIController's helpers. It attaches an image as base64 or puts the text
 * inline.
 */
package com.talrotia.bhardwaj.controller.common;

import com.talrotia.bhardwaj.constant.RESConstants;
import com.talrotia.bhardwaj.controller.ai.TalkWithAIController;
import com.talrotia.bhardwaj.customcomponent.ContinuousProgressBar;
import com.talrotia.bhardwaj.dao.contact.ContactDocumentDaoImpl;
import com.talrotia.bhardwaj.dao.project.ProjectDocumentDaoImpl;
import com.talrotia.bhardwaj.dao.property.PropertyDocumentDaoImpl;
import com.talrotia.bhardwaj.dao.property.PropertyTransactionDocumentDaoImpl;
import com.talrotia.bhardwaj.factory.DocumentManagement;
import com.talrotia.bhardwaj.model.DocumentDetails;
import com.talrotia.bhardwaj.utility.AutoResize;
import com.talrotia.bhardwaj.view.common.ErrorDialog;
import com.talrotia.bhardwaj.view.common.ManageDocuments;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Lists, uploads, previews, downloads, deletes and zooms the documents of one record of a module,
 * and chats with the selected document through the local AI server.
 */
public class ManageDocumentsController implements ActionListener, ListSelectionListener {

    /**
     * Zooming in multiplies by 1.25 and zooming out divides by it, so two steps in give 1.5625,
     * and one step back gives 1.25.
     */
    private static final double ZOOM_STEP = 1.25;

    private final ManageDocuments view;
    private final DocumentManagement documentManagement;
    private final ContinuousProgressBar progressBar = new ContinuousProgressBar();
    // The selected document, read once on selection and used by preview, download and chat.
    private String selectedName;
    /**
     * Holds the whole document in memory; null when no row is selected or the read failed.
     */
    private byte[] selectedDocument;
    /**
     * After showPreview, at most one of previewImage and previewText is set; chat and zoom branch
     * on which one.
     */
    private BufferedImage previewImage;
    private JTextArea previewText;
    /**
     * Reset to 1 on every new selection.
     */
    private double zoom = 1;

    public ManageDocumentsController(ManageDocuments view) {
        this.view = view;
        // An unknown module throws here, so that dialog never gets a controller.
        this.documentManagement = switch (view.getFromModule()) {
            case "Contacts" -> new ContactDocumentDaoImpl();
            case "Property" -> new PropertyDocumentDaoImpl();
            case "Project" -> new ProjectDocumentDaoImpl();
            case "propertyAudit" -> new PropertyTransactionDocumentDaoImpl();
            default -> throw new IllegalArgumentException("No documents for module " + view.getFromModule());
        };
        view.getUploadDocuments().addActionListener(this);
        view.getUploadMultipledocumentsBtn().addActionListener(this);
        view.getRemoveDocumentBtn().addActionListener(this);
        view.getSaveDocument().addActionListener(this);
        view.getDownloadAll().addActionListener(this);
        view.getBrowseBtn().addActionListener(this);
        view.getSaveBtn().addActionListener(this);
        view.getCloseDocumentDio().addActionListener(this);
        view.getZoomInBtn().addActionListener(this);
        view.getZoomOutBtn().addActionListener(this);
        view.getCallAiBtn().addActionListener(this);
        view.getPromptTf().addActionListener(this);
        view.getCopyToClipboard().addActionListener(this);
        view.getSelectionModel().addListSelectionListener(this);
        TalkWithAIController.clearHintOnFocus(view.getPromptTf());
        // Fills the table as soon as the listeners are in place.
        loadDocuments();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == view.getUploadDocuments()) {
            // Old content is cleared and Save disabled, so Save stays off until browseDocument
            // picks a new file.
            view.getUploadPanel().removeAll();
            view.getSaveBtn().setEnabled(false);
            view.getUploadDio().setVisible(true);
        }
        if (obj == view.getBrowseBtn()) {
            browseDocument();
        }
        if (obj == view.getSaveBtn()) {
            try {
                // On failure the upload dialog stays open with its file, and only the error is
                // shown.
                saveDocument(new File(view.getFilePath()));
                view.getUploadDio().setVisible(false);
                loadDocuments();
                JOptionPane.showMessageDialog(view.getDocumentDio(), RESConstants.SAVE_MESSAGE, RESConstants.SUCCESS_TITLE, JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                new ErrorDialog(ex, "save document");
            }
        }
        if (obj == view.getCloseDocumentDio()) {
            view.getUploadDio().setVisible(false);
        }
        if (obj == view.getUploadMultipledocumentsBtn()) {
            uploadMultipleDocuments();
        }
        if (obj == view.getRemoveDocumentBtn()) {
            deleteDocument();
        }
        if (obj == view.getSaveDocument()) {
            downloadDocument();
        }
        if (obj == view.getDownloadAll()) {
            downloadAllDocuments();
        }
        if (obj == view.getZoomInBtn()) {
            zoom(ZOOM_STEP);
        }
        if (obj == view.getZoomOutBtn()) {
            zoom(1 / ZOOM_STEP);
        }
        if (obj == view.getCallAiBtn() || obj == view.getPromptTf()) {
            chatWithDocument();
        }
        if (obj == view.getCopyToClipboard()) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(view.getResponseTextArea().getText()), null);
        }
    }

    /**
     * Reads the selected row's document and shows its preview; with no selection clears it.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events while the selection is still moving are skipped, so the document is
        // read once per final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        int row = view.getTable().getSelectedRow();
        // Save and Remove are enabled only with a row selected; getSelectedRow gives -1 when none
        // is.
        view.getSaveDocument().setEnabled(row >= 0);
        view.getRemoveDocumentBtn().setEnabled(row >= 0);
        // Cleared before reading, so a failed read leaves no earlier document behind and the
        // preview empties.
        selectedName = null;
        selectedDocument = null;
        if (row >= 0) {
            // Column 3 holds the document id and column 2 the file name, as loadDocuments fills
            // them. A null from getDocument throws here and lands in the catch.
            try (InputStream in = documentManagement.getDocument((Integer) view.getTable().getValueAt(row, 3)).document()) {
                // The stream is drained completely and closed by the try, so later actions need no
                // database access.
                selectedDocument = in.readAllBytes();
                selectedName = (String) view.getTable().getValueAt(row, 2);
            } catch (Exception ex) {
                new ErrorDialog(ex, "open document");
            }
        }
        // The preview is refreshed in every case, blank when nothing is selected or the read
        // failed.
        showPreview();
    }

    private void loadDocuments() {
        DefaultTableModel model = view.getDefaultTableModel();
        // The first column is only a running count from 1 for display; lookups use the id in
        // column 3.
        model.setRowCount(0);
        try {
            int sno = 1;
            for (DocumentDetails document : documentManagement.loadDocuments(view.getPrimaryKey())) {
                model.addRow(new Object[]{sno++, document.date(), document.fileName(), document.documentId()});
            }
        } catch (Exception ex) {
            new ErrorDialog(ex, "load documents");
        }
        // After a failed load the table is empty and Download All stays disabled.
        view.getDownloadAll().setEnabled(model.getRowCount() > 0);
    }

    private void browseDocument() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(view.getUploadDio()) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            view.setFilePath(file.getPath());
            view.setFileName(file.getName());
            BufferedImage image;
            try {
                // ImageIO.read returns null for files it cannot decode, so both the null and the
                // exception fall back to showing the file name.
                image = ImageIO.read(file);
            } catch (IOException ex) {
                image = null;
            }
            JPanel uploadPanel = view.getUploadPanel();
            uploadPanel.removeAll();
            uploadPanel.add(image != null ? new AutoResize(image) : new JLabel(file.getName(), SwingConstants.CENTER));
            uploadPanel.revalidate();
            uploadPanel.repaint();
            view.getSaveBtn().setEnabled(true);
        }
    }

    private void uploadMultipleDocuments() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(view.getDocumentDio()) == JFileChooser.APPROVE_OPTION) {
            try {
                // Files are saved one by one; a failure stops the loop but keeps the earlier ones,
                // which is why the catch reloads the table too.
                for (File file : chooser.getSelectedFiles()) {
                    saveDocument(file);
                }
                loadDocuments();
                JOptionPane.showMessageDialog(view.getDocumentDio(), RESConstants.SAVE_MESSAGE, RESConstants.SUCCESS_TITLE, JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                loadDocuments();
                new ErrorDialog(ex, "save documents");
            }
        }
    }

    private void saveDocument(File file) throws Exception {
        // Only the name, path and owning key are passed; the DAO opens and streams the file
        // itself.
        documentManagement.save(new DocumentDetails.Builder().fileName(file.getName()).filePath(file.getPath())
                .primaryKey(view.getPrimaryKey()).build());
    }

    private void deleteDocument() {
        // Remove is enabled only when valueChanged saw a selected row, so row is not -1 here.
        int row = view.getTable().getSelectedRow();
        if (JOptionPane.showConfirmDialog(view.getDocumentDio(), RESConstants.DELETE_WARNING, RESConstants.DELETE_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                documentManagement.deleteDocument((Integer) view.getTable().getValueAt(row, 3));
                loadDocuments();
                JOptionPane.showMessageDialog(view.getDocumentDio(), RESConstants.DELETE_MESSAGE, RESConstants.SUCCESS_TITLE, JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                new ErrorDialog(ex, "delete document");
            }
        }
    }

    private void downloadDocument() {
        JFileChooser chooser = new JFileChooser();
        // The save dialog is prefilled with the document's stored name.
        chooser.setSelectedFile(new File(selectedName));
        if (chooser.showSaveDialog(view.getDocumentDio()) == JFileChooser.APPROVE_OPTION) {
            try {
                // Writes the bytes already held in memory; an existing file at that path is
                // truncated and overwritten.
                Files.write(chooser.getSelectedFile().toPath(), selectedDocument);
                JOptionPane.showMessageDialog(view.getDocumentDio(), "Successfully downloaded !", RESConstants.SUCCESS_TITLE, JOptionPane.INFORMATION_MESSAGE);
            } catch (IOException ex) {
                new ErrorDialog(ex, "download document");
            }
        }
    }

    /**
     * Writes every document of the record, under its own name, into the chosen folder.
     */
    private void downloadAllDocuments() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showSaveDialog(view.getDocumentDio()) == JFileChooser.APPROVE_OPTION) {
            try {
                // Unlike single download, this fetches every document of the record from the DAO
                // again.
                List<DocumentDetails> documents = documentManagement.downloadAllDocuments(view.getPrimaryKey());
                for (DocumentDetails document : documents) {
                    try (InputStream in = document.document()) {
                        // Files already in the folder are replaced; two documents with the same
                        // name end up as one file, the last one written.
                        Files.copy(in, chooser.getSelectedFile().toPath().resolve(document.fileName()), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                // The count is the number of documents fetched, which equals the number of files
                // written only when all names differ.
                JOptionPane.showMessageDialog(view.getDocumentDio(), documents.size() + " documents downloaded to " + chooser.getSelectedFile(), RESConstants.SUCCESS_TITLE, JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                new ErrorDialog(ex, "download all documents");
            }
        }
    }

    /**
     * An image is drawn, a text document shown as text, anything else only named.
     */
    private void showPreview() {
        JPanel previewPanel = view.getPreviewPanel();
        previewPanel.removeAll();
        previewImage = null;
        previewText = null;
        zoom = 1;
        // "." is shown when nothing is selected.
        view.getImageName().setText(selectedName == null ? "." : selectedName);
        if (selectedDocument != null) {
            // Images are tried first: anything ImageIO can decode is drawn, and everything else is
            // tried as text.
            previewImage = readImage(selectedDocument);
            if (previewImage == null) {
                String text = documentText();
                // A binary document or an empty text file both give "", so both show the "Preview
                // not available" line.
                previewText = new JTextArea(text.isEmpty() ? "Preview not available for " + selectedName : text);
                previewText.setEditable(false);
                previewText.setCaretPosition(0);
                previewPanel.add(previewText);
            }
        }
        // Does nothing for text; for an image it replaces the panel content with the scaled
        // picture.
        showImage();
        previewPanel.revalidate();
        previewPanel.repaint();
    }

    /**
     * Draws the image fitted to the visible preview area, times the zoom.
     */
    private void showImage() {
        if (previewImage == null) {
            return;
        }
        // The size of the preview panel's parent is used. Before the first layout it is 0 by 0,
        // and then fit stays 1.
        Dimension area = view.getPreviewPanel().getParent().getSize();
        // Capped at 1, so small images are never enlarged to fit and only zoom enlarges them.
        // Example: a 2000x1000 image in an 800x600 area gets fit = min(1, 0.4, 0.6) = 0.4, so
        // 800x400 at zoom 1 and 1000x500 after one zoom in.
        double fit = area.width > 0 && area.height > 0
                ? Math.min(1, Math.min((double) area.width / previewImage.getWidth(), (double) area.height / previewImage.getHeight())) : 1;
        // At least one pixel each way, so far zooming out never asks for an empty image.
        int width = Math.max(1, (int) (previewImage.getWidth() * fit * zoom));
        int height = Math.max(1, (int) (previewImage.getHeight() * fit * zoom));
        JPanel previewPanel = view.getPreviewPanel();
        previewPanel.removeAll();
        previewPanel.add(new JLabel(new ImageIcon(AutoResize.resize(previewImage, width, height))));
    }

    private void zoom(double factor) {
        // Text scales by the step from its current font size, for example 12 to 15 to 18.75, while
        // an image is always redrawn from the original at the total zoom.
        zoom *= factor;
        if (previewText != null) {
            Font font = previewText.getFont();
            previewText.setFont(font.deriveFont(font.getSize2D() * (float) factor));
        }
        showImage();
        view.getPreviewPanel().revalidate();
        view.getPreviewPanel().repaint();
    }

    /**
     * The selected document as text; empty for binary content.
     */
    private String documentText() {
        // Any zero byte marks the content as binary. Otherwise it is decoded as UTF-8, and invalid
        // sequences become replacement characters.
        for (byte b : selectedDocument) {
            if (b == 0) {
                return "";
            }
        }
        return new String(selectedDocument, StandardCharsets.UTF_8);
    }

    private void chatWithDocument() {
        String prompt = view.getPromptTf().getText().trim();
        if (prompt.isEmpty() || TalkWithAIController.PROMPT_HINT.equals(prompt)) {
            return;
        }
        if (selectedDocument == null) {
            JOptionPane.showMessageDialog(view.getDocumentDio(), "Select any document to chat with");
            return;
        }
        // Copied into a HashMap because Map.of is immutable and the prompt and images are added
        // next.
        Map<String, Object> body = new HashMap<>(Map.of("model", TalkWithAIController.MODEL, "stream", false));
        if (previewImage != null) {
            // An image goes as base64 in "images", with the prompt naming it.
            body.put("prompt", prompt + "\n\n(about the attached image " + selectedName + ")");
            body.put("images", List.of(Base64.getEncoder().encodeToString(selectedDocument)));
        } else {
            // Example: "Document a.txt:\n" plus its text, then "\n\nQuestion: " plus the prompt. A
            // binary non-image document adds no text, so only its name reaches the model.
            body.put("prompt", "Document " + selectedName + ":\n" + documentText() + "\n\nQuestion: " + prompt);
        }
        // The question shows at once and stays there even if the call later fails.
        TalkWithAIController.appendMessage(view.getResponseTextArea(), "You", prompt);
        view.getPromptTf().setText("");
        setBusy(true);
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                // /api/generate returns its text in "response", not in message.content as the chat
                // endpoint does.
                return TalkWithAIController.callAI("/api/generate", body).path("response").asText();
            }

            @Override
            protected void done() {
                // Re-enabled before get(), so a failed call still frees the prompt.
                setBusy(false);
                try {
                    TalkWithAIController.appendMessage(view.getResponseTextArea(), "AI", get());
                } catch (Exception ex) {
                    new ErrorDialog(ex, "chat with document");
                }
            }
        }.execute();
    }

    private void setBusy(boolean busy) {
        view.getCallAiBtn().setEnabled(!busy);
        view.getPromptTf().setEnabled(!busy);
        // The progress bar shares the static helper with the chat screen but is this dialog's own
        // instance.
        TalkWithAIController.showProgress(view.getAnimatedEditorPanel(), progressBar, busy);
    }

    /**
     * The picture held by the bytes, or null when they hold no readable image.
     */
    private static BufferedImage readImage(byte[] bytes) {
        try {
            // A null from ImageIO.read and a read failure both mean "not an image" to showPreview.
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException ex) {
            return null;
        }
    }
}
