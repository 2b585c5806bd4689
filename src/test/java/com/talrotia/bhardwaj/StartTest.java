/*
 * Launches the program through Main on a database file in a new temporary directory and checks
 * that the sign-up card with its Register button shows.
 */
package com.talrotia.bhardwaj;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.talrotia.bhardwaj.view.LoginView;

import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void newDatabaseOpensOnTheSignUpCard() throws Exception {
		System.setProperty("res.db.file", Files.createTempDirectory("res").resolve("start.db").toString());
		Main.main(new String[0]);
		// Returns null while the frame is absent or hidden, so the wait keeps polling.
		JButton register = Ui.waitFor(() -> LoginView.frame == null || !LoginView.frame.isShowing() ? null
				: Ui.find(LoginView.frame.getContentPane(), JButton.class, b -> b.isShowing() && "Register".equals(b.getText())),
				"the sign-up card");
		assertNotNull(register);
	}
}
