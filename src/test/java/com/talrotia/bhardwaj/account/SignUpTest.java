package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.view.InnerPanelView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SignUpTest {

	@RegisterExtension
	static GreenMailExtension mail = App.mailServer();

	@Test
	void signUpThenSignInOpensTheMainTabs() throws Exception {
		InnerPanelView tabs = App.signedIn(mail);
		assertTrue(tabs.getMainTabs().getTitleAt(tabs.getMainTabs().getSelectedIndex()).equals("Project Navigator"));
	}
}
