package com.talrotia.bhardwaj;

import com.icegreen.greenmail.junit5.GreenMailExtension;

import org.junit.jupiter.api.extension.RegisterExtension;

/** For the test classes that need the product mailbox of application.properties, started for each test. */
public abstract class WithMailServer {

	/**
	 * Static, so JUnit registers it once and every subclass inherits the same mailbox.
	 */
	@RegisterExtension
	protected static final GreenMailExtension mail = App.mailServer();
}
