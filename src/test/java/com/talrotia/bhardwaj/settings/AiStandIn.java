/*
 * Holds the AI server process in a static field shared by the tests of this package. start
 * launches it and sets res.ai.url, absent sets an address with no listener, and stop ends the
 * process and clears the property.
 */
package com.talrotia.bhardwaj.settings;

import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.utility.AppUtility;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;

/** Runs stubs/AiServer.java on a free loopback port and points res.ai.url at it. */
final class AiStandIn {

	private static Process process;

	private AiStandIn() {
	}

	static void start() throws IOException {
		int port = freePort();
		// The current JVM runs the server source file directly. Both output streams are discarded,
		// so the child never blocks on an unread pipe.
		process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/AiServer.java", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		System.setProperty("res.ai.url", "http://127.0.0.1:" + port);
		// Polls the application's own running check every 200 ms for up to 30 seconds.
		long end = System.currentTimeMillis() + 30_000;
		while (!AppUtility.checkOllamaRunningStatus()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the AI stand-in did not start");
			}
			Ui.sleep(200);
		}
	}

	/** Points res.ai.url at a port where nothing listens. */
	static void absent() throws IOException {
		System.setProperty("res.ai.url", "http://127.0.0.1:" + freePort());
	}

	static void stop() {
		if (process != null) {
			process.destroy();
			process = null;
		}
		System.clearProperty("res.ai.url");
	}

	static String url() {
		return System.getProperty("res.ai.url");
	}

	private static int freePort() throws IOException {
		// Port 0 lets the system pick a free port; the socket closes on return, so the port can be
		// bound again.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
