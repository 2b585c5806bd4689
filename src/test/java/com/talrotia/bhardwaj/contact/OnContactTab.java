package com.talrotia.bhardwaj.contact;

import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.view.contact.ContactView;

import org.junit.jupiter.api.BeforeEach;

/** For the contact tests that each start as a new user on the Contact Management tab. */
abstract class OnContactTab extends WithMailServer {

	ContactView cv;

	@BeforeEach
	void openContactTab() throws Exception {
		// Each test signs in as a new user, so no test sees another's contacts or groups.
		cv = Contacts.open(mail);
	}
}
