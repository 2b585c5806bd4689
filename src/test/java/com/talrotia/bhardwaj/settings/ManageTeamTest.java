/*
 * Checks team mail handling end to end with two GreenMail servers. The inherited mail server takes
 * the replies the program sends, and TEAM_BOX holds the team mailbox it reads. The test seeds a
 * contact with an email link and a rent listing, configures the mailbox through its checks and a
 * failed login, and adds the contact as a member once. It then restarts the program, expects
 * replies to both mailed requests, reads them in the conversation table and deletes the member.
 */
package com.talrotia.bhardwaj.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.cache.ContactGroupCache;
import com.talrotia.bhardwaj.cache.PropertyGroupCache;
import com.talrotia.bhardwaj.model.contact.ContactLinks;
import com.talrotia.bhardwaj.model.contact.ContactRecord;
import com.talrotia.bhardwaj.model.property.PropertyRecord;
import com.talrotia.bhardwaj.service.contact.ContactRecordServiceImpl;
import com.talrotia.bhardwaj.service.property.PropertyRecordServiceImpl;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.settings.ManageTeamView;
import com.talrotia.bhardwaj.view.settings.SettingsView;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/** Settings, Manage Team: the team mailbox, members, and the replies to their mailed requests. */
class ManageTeamTest extends WithMailServer {

	/**
	 * Read from test.port.offset, default 0, and added both to the IMAPS port 3993 here and to the
	 * SMTP port 3025 entered in the config.
	 */
	static final int OFFSET = Integer.getInteger("test.port.offset", 0);
	static final String TEAM = "team@office.example";
	static final String MEMBER = "ravi@team.example";

	/**
	 * The team mailbox over IMAPS (the check uses mail.imap.ssl.enable), trusted through the trust store of
	 * App.mailServer. It is left running: the program goes on checking it every 3 minutes.
	 */
	static final GreenMail TEAM_BOX = new GreenMail(ServerSetupTest.IMAPS.port(3993 + OFFSET));

	static {
		TEAM_BOX.start();
	}

	@Test
	void configureMailboxAddMembersAndReplyToTheirRequests() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		// The same team user and password are set on both servers, so one login serves for sending
		// and for reading.
		mail.setUser(TEAM, TEAM, "teampass");
		GreenMailUser teamBox = TEAM_BOX.setUser(TEAM, TEAM, "teampass");
		int owners = ContactGroupCache.getGroupIdByName("Owners");
		int ravi = new ContactRecordServiceImpl().save(new ContactRecord.Builder().name("Ravi").comments("")
				.imagePath("").groupId(owners).build());
		// This Email link is the address the member is added with and the address the replies go
		// to.
		new ContactRecordServiceImpl().saveLinks(new ContactLinks("Email", MEMBER, "Work", 0, ravi));
		// A 2BHK rent listing in Baner matches the first request's subject, so its reply can list
		// this property with its rent of 25000.
		new PropertyRecordServiceImpl().saveLeaseRecord(new PropertyRecord.Builder()
				.date(AppUtility.getCurrentDateInString()).address("7 Lake View").location("Baner").city("Pune")
				.pin("411045").rent(25000).deposit(100000).areaInSqFt(900).offeredByType(0).furnishingStatus(0)
				.propertyStatus(0).comments("").fkGroupId(PropertyGroupCache.getGroupIdByName("2BHK"))
				.fkContactId(ravi).build());

		ManageTeamView team = openTeamCard(tabs);
		// Adding members stays disabled until a mailbox has been saved.
		assertFalse(team.getAddTeamMember().isEnabled());

		// Configure Email: mandatory fields, a failed login, then the live login that saves.
		Ui.click(team.getConfigureEmail());
		Ui.dialog("Email Config");
		// Each submit below stops at the first missing or failing item: the email, then the blank
		// SMTP port, then the wrong password at login.
		Ui.click(team.getEmailConfigSubmit());
		assertEquals("Email is mandatory", Ui.ok());
		Ui.now(() -> {
			team.getEmail().setText(TEAM);
			team.getEmailPassword().setText("wrong");
			team.getImapHostTf().setText("127.0.0.1");
			team.getImapPort().setText(String.valueOf(3993 + OFFSET));
			team.getSmtpHostTf().setText("127.0.0.1");
		});
		Ui.click(team.getEmailConfigSubmit());
		assertEquals("SMTP Port is mandatory", Ui.ok());
		Ui.now(() -> team.getSmtpPort().setText(String.valueOf(3025 + OFFSET)));
		Ui.click(team.getEmailConfigSubmit());
		assertEquals("Authentication failed", Ui.ok());
		Ui.now(() -> team.getEmailPassword().setText("teampass"));
		Ui.click(team.getEmailConfigSubmit());
		assertEquals("Successfully saved !", Ui.ok());
		assertTrue(team.getAddTeamMember().isEnabled());
		assertEquals(TEAM, Guard.query("SELECT EMAIL FROM EMAIL_CONFIG_DETAILS"));
		// Guard.query reads the saved row back: the email is stored as entered, and the password
		// in a form other than the one typed.
		assertNotEquals("teampass", Guard.query("SELECT PASSWORD FROM EMAIL_CONFIG_DETAILS"));

		// Add a member from the contacts, then the same one again.
		teamBox.deliver(GreenMailUtil.createTextEmail(TEAM, "Ravi <" + MEMBER + ">", "Find 2BHK for rent in Baner", "",
				ServerSetupTest.SMTP));
		addMember(team);
		assertEquals("Successfully saved !", Ui.ok());
		assertEquals("Ravi", team.getTable().getValueAt(0, 1));
		assertEquals(MEMBER, team.getTable().getValueAt(0, 4));
		// Adding the same contact again is refused, and the table keeps one row after the dialog
		// closes.
		addMember(team);
		assertEquals("Already exists !", Ui.ok());
		Ui.now(() -> team.getCloseBtn().doClick());
		assertEquals(1, team.getTable().getRowCount());

		// A request mailed before the member was added is answered once the member is added, and a later one
		// when the program starts with the saved mailbox.
		Ui.waitUntil(() -> mail.getReceivedMessagesForDomain(MEMBER).length == 1, "a reply to the member");
		teamBox.deliver(GreenMailUtil.createTextEmail(TEAM, MEMBER, "Find me a flat", "", ServerSetupTest.SMTP));
		// App.open starts the program again and signIn logs in, so the mailbox and member shown
		// next must come from what was saved.
		App.open();
		InnerPanelView again = App.signIn(App.PASSWORD);
		ManageTeamView restarted = openTeamCard(again);
		assertEquals(TEAM, restarted.getEmail().getText());
		assertTrue(restarted.getDeleteMember().isEnabled());
		Ui.waitUntil(() -> mail.getReceivedMessagesForDomain(MEMBER).length == 2, "two replies to the member");
		MimeMessage[] replies = mail.getReceivedMessagesForDomain(MEMBER);
		String found = GreenMailUtil.getBody(replies[0]);
		// replies[0] answers the first request: its subject is the request's with RE: prefixed,
		// and its body lists the seeded listing with its rent.
		assertEquals("RE:Find 2BHK for rent in Baner", replies[0].getSubject());
		assertTrue(found.contains("7 Lake View") && found.contains("Rent :25000") && found.contains("Asha Realty"), found);
		// The second request's subject lacks the details of the first, and its reply carries the
		// subject hint instead.
		assertTrue(GreenMailUtil.getBody(replies[1]).contains("Please send the subject eg. Find"));
		// After a refresh, row 0 holds the later request's subject, and the fourth column of row 1
		// holds the reply text to the first request.
		Ui.now(() -> restarted.getRefreshPopupMenu().doClick());
		assertEquals(2, restarted.getConversationTable().getRowCount());
		assertEquals("Find me a flat", restarted.getConversationTable().getValueAt(0, 2));
		assertTrue(String.valueOf(restarted.getConversationTable().getValueAt(1, 3)).contains("7 Lake View"));

		// Delete the member.
		Ui.click(restarted.getDeleteMember());
		assertEquals("Are you sure to delete Ravi ?", Ui.answer("Yes"));
		Ui.ok();
		assertEquals(0, restarted.getTable().getRowCount());
	}

	/**
	 * Switches to the settings tab and opens Manage Team. It then waits until the ManageTeamView
	 * inside settings is showing.
	 */
	private static ManageTeamView openTeamCard(InnerPanelView tabs) {
		SettingsView settings = tabs.getSettingsView();
		Ui.now(() -> {
			tabs.getMainTabs().setSelectedComponent(settings);
			settings.getManageTeam().doClick();
		});
		ManageTeamView team = Ui.find(settings, ManageTeamView.class, v -> true);
		Ui.waitUntil(team::isShowing, "the team card");
		return team;
	}

	/**
	 * Opens the new member dialog, picks a contact from Owners, checks that the name field was
	 * filled, and saves. The caller checks the message that follows.
	 */
	private static void addMember(ManageTeamView team) {
		Ui.click(team.getAddTeamMember());
		Ui.dialog("New team member");
		Ui.pickContact(team.getSelectTeamMemberBtn(), "Select a contact", "Owners", null);
		assertEquals("Ravi", team.getTeamMemberNameField().getText());
		Ui.click(team.getSaveBtn());
	}
}
