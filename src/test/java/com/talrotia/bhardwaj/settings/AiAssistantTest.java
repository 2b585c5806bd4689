/*
 * Checks the assistant dialog on the main tabs in two states: with res.ai.url pointing at a port
 * where nothing listens, and with AiStandIn running. The second test sends prompts with no source,
 * with a URL and with a file, then copies the chat and starts a new one. The server's answers
 * count the messages and words of the conversation. Each expected reply therefore depends on every
 * ask before it in the same dialog.
 */
package com.talrotia.bhardwaj.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.view.InnerPanelView;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The AI assistant of the main tabs, with and without the AI server. */
class AiAssistantTest extends WithMailServer {

	@AfterEach
	void stopAi() {
		// Runs after each test, pass or fail, so no server process or res.ai.url value carries
		// into the next test.
		AiStandIn.stop();
	}

	@Test
	void withoutTheServerTheButtonIsDisabled() throws Exception {
		AiStandIn.absent();
		InnerPanelView tabs = App.signedIn(mail);
		assertFalse(tabs.getGenerateContentBtn().isEnabled());
		assertTrue(tabs.getDownloadOllamaBtn().isVisible());
	}

	@Test
	void promptAloneWithUrlAndWithFileThenCopyAndNew() throws Exception {
		AiStandIn.start();
		InnerPanelView tabs = App.signedIn(mail);
		assertTrue(tabs.getGenerateContentBtn().isEnabled());
		assertFalse(tabs.getDownloadOllamaBtn().isVisible());
		Ui.now(() -> tabs.getGenerateContentBtn().doClick());
		JDialog dio = Ui.dialog("Talk with virtual assistant");
		JTextPane chat = Ui.find(dio.getContentPane(), JTextPane.class, t -> true);
		// The prompt field is told apart by its starting text, the URL field as the other text
		// field, and the send button by its icon file name.
		JTextField prompt = Ui.find(dio.getContentPane(), JTextField.class, t -> t.getText().equals("Ask your query here"));
		JTextField url = Ui.find(dio.getContentPane(), JTextField.class, t -> t != prompt);
		JComboBox<?> source = Ui.find(dio.getContentPane(), JComboBox.class, c -> true);
		JButton send = Ui.find(dio.getContentPane(), JButton.class,
				b -> b.getIcon() != null && b.getIcon().toString().endsWith("send.png"));

		// Each exchange adds the question and the answer, so the second ask is message 3 and the
		// third is message 5.
		ask(send, prompt, chat, "Summarise the offer", "AI: Message 1 of the conversation. You sent 3 words");

		Ui.now(() -> source.setSelectedItem("URL"));
		assertTrue(url.isEditable());
		Ui.now(() -> url.setText(AiStandIn.url() + "/"));
		// "Name it", a blank line, "Text of <url>:" and the page text "Ollama is running".
		ask(send, prompt, chat, "Name it", "AI: Message 3 of the conversation. You sent 8 words");

		File notes = Files.createTempFile("notes", ".txt").toFile();
		Files.writeString(notes.toPath(), "two bedrooms near the lake");
		// Choosing File opens a file chooser, so the selection is queued with Ui.later and
		// Ui.choose then answers the chooser. The wait below passes once the URL field shows the
		// file's path.
		Ui.later(() -> source.setSelectedItem("File"));
		Ui.choose(notes);
		Ui.waitUntil(() -> notes.getPath().equals(url.getText()), "the file as source");
		ask(send, prompt, chat, "Read it", "AI: Message 5 of the conversation. You sent 10 words");

		Ui.now(() -> Ui.button(dio, "Copy to clipboard").doClick());
		// The copied text must equal the whole chat pane, questions and answers together.
		assertEquals(chat.getText(),
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// New clears the chat and restarts the count, so the next answer is message 1 again.
		Ui.now(() -> Ui.button(dio, "New").doClick());
		assertEquals("", chat.getText());
		ask(send, prompt, chat, "Hello again", "AI: Message 1 of the conversation.");
		Ui.now(dio::dispose);
	}

	/**
	 * Types the question and clicks send, then waits for the expected answer text. It also checks
	 * that the question was echoed with the You: prefix.
	 */
	private static void ask(JButton send, JTextField prompt, JTextPane chat, String question, String answer) {
		Ui.now(() -> {
			prompt.setText(question);
			send.doClick();
		});
		Ui.waitUntil(() -> chat.getText().contains(answer), "the answer: " + answer);
		assertTrue(chat.getText().contains("You: " + question));
	}
}
