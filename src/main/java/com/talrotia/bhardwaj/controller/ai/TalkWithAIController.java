/*
 * Runs the free chat screen. actionPerformed routes button and Enter events to the chat,
 * new-conversation, copy, model-pull and source handlers. A question is handled in a SwingWorker.
 * Off the event thread, it builds the user message from the prompt plus any fetched page or file
 * text, then sends it with the stored history through callAI. In done() it records the question
 * and the answer in messages and prints the answer. setBusy disables the generate button, the
 * prompt field and the download button while a call runs. The static helpers are shared with
 * ManageDocumentsController.
 */
package com.talrotia.bhardwaj.controller.ai;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrotia.bhardwaj.customcomponent.ContinuousProgressBar;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.ai.TalkWithAI;
import com.talrotia.bhardwaj.view.common.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Talks with the local AI server (Ollama HTTP API at the res.ai.url setting): sends the prompt,
 * with the text of a URL or file when that source is chosen, keeps the conversation until New,
 * copies it and pulls the model. Server calls run in a SwingWorker while the progress bar moves.
 */
public class TalkWithAIController implements ActionListener {

    /**
     * Sent with every chat and pull request and named in the download tooltip;
     * ManageDocumentsController sends it too.
     */
    public static final String MODEL = "llama3";
    /**
     * A prompt equal to this placeholder counts as empty, so the hint itself is never sent as a
     * question.
     */
    public static final String PROMPT_HINT = "Ask your query here";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * A single client is shared by all requests of both controllers, pinned to HTTP/1.1 instead of
     * the builder's default HTTP/2.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    private final TalkWithAI view;
    /**
     * One bar is reused for every call; showProgress adds it to the animated panel or takes it
     * out.
     */
    private final ContinuousProgressBar progressBar = new ContinuousProgressBar();
    /**
     * Messages of the current conversation, sent again with every question so the model keeps
     * context.
     */
    private final List<Map<String, String>> messages = new ArrayList<>();

    public TalkWithAIController(TalkWithAI view) {
        this.view = view;
        view.getGenerateTextBtn().addActionListener(this);
        // Enter in the prompt field fires an action event too, so it asks the same question as the
        // Generate button.
        view.getPromtField().addActionListener(this);
        view.getNewChatBtn().addActionListener(this);
        view.getCopyToClipboard().addActionListener(this);
        view.getDownloadModelBtn().addActionListener(this);
        view.getSourceDropdown().addActionListener(this);
        clearHintOnFocus(view.getPromtField());
        view.getDownloadModelBtn().setToolTipText("Download the model " + MODEL);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // The checks are independent ifs, but the sources are distinct components, so each event
        // matches one branch.
        if (obj == view.getGenerateTextBtn() || obj == view.getPromtField()) {
            generateText();
        }
        if (obj == view.getNewChatBtn()) {
            // Clearing the history means the next question goes out without earlier context. A
            // call already running is not cancelled; its done() still adds its pair to the emptied
            // list.
            messages.clear();
            view.getEditorPane().setText("");
            view.getPromtField().setText("");
        }
        if (obj == view.getCopyToClipboard()) {
            // Only the pane's plain text is copied, without the bold speaker styling; the null
            // owner asks for no notice when the clipboard is later overwritten.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(view.getEditorPane().getText()), null);
        }
        if (obj == view.getDownloadModelBtn()) {
            downloadModel();
        }
        if (obj == view.getSourceDropdown()) {
            chooseSource();
        }
    }

    /**
     * "URL" lets the user type the address, "File" asks for the file, "Anything" needs no source.
     */
    private void chooseSource() {
        String source = (String) view.getSourceDropdown().getSelectedItem();
        // Every change of choice drops the old location, and only "URL" makes the field editable,
        // so a file path can only come from the chooser.
        view.getUrlField().setText("");
        view.getUrlField().setEditable("URL".equals(source));
        if ("File".equals(source)) {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(view.getDio()) == JFileChooser.APPROVE_OPTION) {
                view.getUrlField().setText(chooser.getSelectedFile().getPath());
            } else {
                // Cancelling resets the dropdown to its first item; the selection change fires
                // another action event, so chooseSource runs again for that item.
                view.getSourceDropdown().setSelectedIndex(0);
            }
        }
    }

    private void generateText() {
        String prompt = view.getPromtField().getText().trim();
        if (prompt.isEmpty() || PROMPT_HINT.equals(prompt)) {
            return;
        }
        // Source and location are read on the event thread before the worker starts; the
        // background code only uses these captured copies.
        String source = (String) view.getSourceDropdown().getSelectedItem();
        String location = view.getUrlField().getText().trim();
        // The question shows at once and the field empties. If the call later fails, the question
        // stays visible but never enters messages.
        appendMessage(view.getEditorPane(), "You", prompt);
        view.getPromtField().setText("");
        setBusy(true);
        new SwingWorker<String, Void>() {
            // Written in doInBackground and read in done(), which runs only after the background
            // work has ended. If that work throws first, get() throws before this null is used.
            private Map<String, String> question;

            @Override
            protected String doInBackground() throws Exception {
                // Example: prompt "Summarise", source "File", location "notes.txt" give
                // "Summarise\n\nText of notes.txt:\n" followed by the file's text; "Anything"
                // sends the bare prompt.
                String content = switch (source) {
                    case "URL" -> prompt + "\n\nText of " + location + ":\n" + readUrl(location);
                    case "File" -> prompt + "\n\nText of " + location + ":\n"
                            + new String(Files.readAllBytes(Path.of(location)), StandardCharsets.UTF_8);
                    default -> prompt;
                };
                // The stored question keeps the attached page or file text, so that text is sent
                // again with every later question until New.
                question = Map.of("role", "user", "content", content);
                // A copy is taken so the request does not share the list that the event thread
                // changes on New or in done().
                List<Map<String, String>> conversation = new ArrayList<>(messages);
                conversation.add(question);
                // With stream false, the server answers with one JSON object instead of a series
                // of chunks, so a single readTree in callAI can parse it.
                JsonNode answer = callAI("/api/chat", Map.of("model", MODEL, "messages", conversation, "stream", false));
                // path() yields a missing node instead of null, so an answer without
                // message.content becomes an empty reply, not an exception.
                return answer.path("message").path("content").asText();
            }

            @Override
            protected void done() {
                // Controls come back before get(), so they are re-enabled on failure as well.
                setBusy(false);
                try {
                    // get() rethrows a background failure, wrapped in ExecutionException. The
                    // catch then shows it, and neither the question nor a reply is added to the
                    // history.
                    String reply = get();
                    messages.add(question);
                    messages.add(Map.of("role", "assistant", "content", reply));
                    appendMessage(view.getEditorPane(), "AI", reply);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "talk with virtual assistant");
                }
            }
        }.execute();
    }

    private void downloadModel() {
        setBusy(true);
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                // The pull waits for the whole download and returns the server's status text,
                // shown as it is in the dialog.
                return callAI("/api/pull", Map.of("model", MODEL, "stream", false)).path("status").asText();
            }

            @Override
            protected void done() {
                setBusy(false);
                try {
                    JOptionPane.showMessageDialog(view.getDio(), "Download model " + MODEL + " : " + get(), "Information", JOptionPane.INFORMATION_MESSAGE);
                } catch (Exception ex) {
                    new ErrorDialog(ex, "download model " + MODEL);
                }
            }
        }.execute();
    }

    private void setBusy(boolean busy) {
        view.getGenerateTextBtn().setEnabled(!busy);
        view.getPromtField().setEnabled(!busy);
        view.getDownloadModelBtn().setEnabled(!busy);
        // The source dropdown and the New and Copy buttons stay enabled while busy.
        showProgress(view.getAnimatedEditorPanel(), progressBar, busy);
    }

    /**
     * Plain text of a web page: scripts, styles and tags removed, white space collapsed.
     */
    private static String readUrl(String url) throws IOException, InterruptedException {
        // A plain GET; the body is decoded with the charset in the response's Content-Type, UTF-8
        // when none is given.
        String html = CLIENT.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body();
        // Order matters: script and style blocks go first with their contents. The (?is) flag
        // makes the tag match case-insensitive and lets the dot cross lines, and \1 closes the
        // same tag. Other tags go next, then runs of white space. Example:
        // "<p>Hi<script>x()</script> there</p>" becomes "Hi there".
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    /**
     * Posts the body as JSON to the AI server's endpoint (e.g. /api/chat) and returns its JSON
     * answer; an answer other than 200 is thrown with the server's error text.
     */
    public static JsonNode callAI(String endpoint, Map<String, Object> body) throws IOException, InterruptedException {
        // The endpoint is appended directly to the setting's value, so a trailing slash there
        // would give a double slash in the path.
        HttpRequest request = HttpRequest.newBuilder(URI.create(AppUtility.getSetting("res.ai.url") + endpoint))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(MAPPER.writeValueAsString(body))).build();
        // A blocking send, which is why every caller runs it inside a SwingWorker.
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        // Only 200 counts as success; any other status carries the server's body into the error
        // dialog.
        if (response.statusCode() != 200) {
            throw new IOException("AI server answered " + response.statusCode() + ": " + response.body());
        }
        return MAPPER.readTree(response.body());
    }

    /**
     * Appends "who: text" to the chat pane, the speaker in bold.
     */
    public static void appendMessage(JTextPane pane, String who, String text) {
        StyledDocument doc = pane.getStyledDocument();
        // Only the speaker gets the bold set; the text is inserted with null attributes and so
        // gets the document's plain style.
        SimpleAttributeSet bold = new SimpleAttributeSet();
        StyleConstants.setBold(bold, true);
        try {
            // Both inserts go at the current end, so messages appear in call order with a blank
            // line between them.
            doc.insertString(doc.getLength(), who + ": ", bold);
            doc.insertString(doc.getLength(), text + "\n\n", null);
        } catch (BadLocationException e) {
            // Offsets always equal the current length, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        // Moves the caret to the end so the pane scrolls to the newest message.
        pane.setCaretPosition(doc.getLength());
    }

    /**
     * Shows the moving progress bar in the panel while busy, removes it after.
     */
    public static void showProgress(JPanel panel, ContinuousProgressBar progressBar, boolean busy) {
        // The layout is reset on each call, and removeAll empties the whole panel, not just the
        // bar.
        panel.setLayout(new BorderLayout());
        progressBar.setPreferredSize(new Dimension(120, 20));
        panel.removeAll();
        if (busy) {
            // Added without a constraint, so BorderLayout puts the bar in the center, filling the
            // panel.
            panel.add(progressBar);
        }
        // The panel's children changed, so it must be laid out and painted again.
        panel.revalidate();
        panel.repaint();
    }

    /**
     * Clears the "Ask your query here" hint when the field gets the focus.
     */
    public static void clearHintOnFocus(JTextField field) {
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Only the exact hint is cleared; text the user typed earlier stays when the field
                // regains focus.
                if (PROMPT_HINT.equals(field.getText())) {
                    field.setText("");
                }
            }
        });
    }
}
