/*
 * Checks the database upgrade run when the app opens. A fresh database keeps the sign-in card and
 * already stores LoginView.version. Marking it as 3.5 and dropping UNAVAILABLE_UNTIL makes the
 * next open add the column back and raise the stored version again, after which sign-in still
 * works.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.view.LoginView;
import com.talrotia.bhardwaj.view.SignInView;

import org.junit.jupiter.api.Test;

class UpgradeTest extends WithMailServer {

	private static final String COLUMN = "SELECT COUNT(*) FROM pragma_table_info('PROPERTY_RECORDS') WHERE name = 'UNAVAILABLE_UNTIL'";

	@Test
	void anOlderDatabaseRunsTheNewerStepsAndCarriesTheProgramVersion() throws Exception {
		App.start();
		App.signUp(mail);
		// A new database runs no step (3.8's column is already there): it opens on the sign-in card.
		App.open();
		SignInView signIn = Ui.field(App.view, "signInView");
		Ui.waitUntil(() -> signIn.getBasePanel().isShowing(), "the sign-in card");
		assertEquals(LoginView.version, Guard.query("SELECT VERSION FROM USER_DETAILS"));

		// A 3.5 database: before step 3.8 added UNAVAILABLE_UNTIL.
		Guard.sql("UPDATE USER_DETAILS SET VERSION = '3.5'", "ALTER TABLE PROPERTY_RECORDS DROP COLUMN UNAVAILABLE_UNTIL");
		// Reopening reads VERSION as 3.5 and runs the steps after it.
		App.open();
		SignInView again = Ui.field(App.view, "signInView");
		Ui.waitUntil(() -> again.getBasePanel().isShowing(), "the sign-in card");
		// The column that was dropped is back, so step 3.8 ran.
		assertEquals("1", Guard.query(COLUMN));
		assertEquals(LoginView.version, Guard.query("SELECT VERSION FROM USER_DETAILS"));
		assertTrue(App.signIn(App.PASSWORD).isShowing());
	}
}
