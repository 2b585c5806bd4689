/*
 * Checks both ways out of the login window after a sign-up. Closing the window and answering No
 * leaves it showing. The Exit button, confirmed twice, reports a backup, and that click runs
 * inside Guard.exits. Afterwards the backup folder beside the database file must hold exactly one
 * file, whose name ends with the database file name and whose bytes match it.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.view.LoginView;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class ExitTest extends WithMailServer {

	@Test
	void exitConfirmsTakesTheBackupAndExits() throws Exception {
		App.start();
		App.signUp(mail);
		// The database path comes from the res.db.file property, and the backups are looked for in
		// a "backup" folder next to it.
		Path db = Path.of(System.getProperty("res.db.file"));
		Guard.exits(() -> {
			// The close event is queued with Ui.later rather than run with Ui.now, so the test
			// goes on to answer the dialog the close raises.
			Ui.later(() -> LoginView.frame.dispatchEvent(new WindowEvent(LoginView.frame, WindowEvent.WINDOW_CLOSING)));
			Ui.answer("No");
			Ui.waitUntil(() -> LoginView.frame.isShowing(), "the window to stay");

			var click = Ui.click(App.view.getExitButton());
			Ui.answer("Yes");
			Ui.answer("Yes");
			assertEquals("Backup created successfully", Ui.ok());
			Guard.assertExited(click);
		});
		try (Stream<Path> files = Files.list(db.resolveSibling("backup"))) {
			List<Path> backups = files.toList();
			assertEquals(1, backups.size());
			assertTrue(backups.get(0).getFileName().toString().endsWith(db.getFileName().toString()));
			// Files.mismatch gives -1 only when the two files are equal byte for byte, so the
			// backup is a full copy.
			assertEquals(-1, Files.mismatch(db, backups.get(0)));
		}
	}
}
