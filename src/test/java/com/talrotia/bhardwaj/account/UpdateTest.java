/*
 * Offers and downloads an update. A "Latest version" mail with body 4.6 and a small HTTP server on
 * the loopback address stand in for the update source. The update URL property points at that
 * server. Reopening the app asks about 4.6, and Yes makes it fetch the file, which the handler
 * confirms through a latch. After sign-in, Settings shows an "update now" offer naming 4.6.
 */
package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.sun.net.httpserver.HttpServer;
import com.talrotia.bhardwaj.App;
import com.talrotia.bhardwaj.Guard;
import com.talrotia.bhardwaj.Ui;
import com.talrotia.bhardwaj.WithMailServer;
import com.talrotia.bhardwaj.view.InnerPanelView;
import com.talrotia.bhardwaj.view.settings.UserDetailsView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UpdateTest extends WithMailServer {

	@Test
	void aLatestVersionMailOffersTheUpdateAndYesDownloadsIt() throws Exception {
		App.start();
		App.signUp(mail);
		GreenMailUtil.sendTextEmail("product@vendor.example", "updates@vendor.example", "Latest version", "4.6",
				mail.getSmtp().getServerSetup());
		CountDownLatch downloaded = new CountDownLatch(1);
		// Port 0 picks a free port, and the server listens only on the loopback address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/real-estate-office.jar", exchange -> {
			// The declared length of 3 matches the three bytes "jar" written next.
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("jar".getBytes());
			exchange.close();
			// Counted down only after the response is sent, so the await below ends only after a
			// full download.
			downloaded.countDown();
		});
		server.start();
		System.setProperty("res.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/real-estate-office.jar");
		try {
			App.open();
			assertTrue(Ui.answer("Yes").contains("latest version 4.6"));
			Ui.ok();
			// Waits at most 20 seconds; a false result fails the test.
			assertTrue(downloaded.await(20, TimeUnit.SECONDS));
			// Run from target/classes there is no jar to put the download in place of; that step is tried from
			// the jar (README). The report it gives here is closed unread.
			Guard.errorReports(CompletableFuture.completedFuture(null));
		} finally {
			// The server is stopped and the property cleared in finally, so later tests do not use
			// this URL.
			server.stop(0);
			System.clearProperty("res.update.url");
		}

		InnerPanelView tabs = App.signIn(App.PASSWORD);
		// Switches to the tab by its title, not by its position.
		Ui.now(() -> tabs.getMainTabs().setSelectedIndex(tabs.getMainTabs().indexOfTab("Settings")));
		UserDetailsView settings = tabs.getSettingsView().getUserDetailsView();
		Ui.waitUntil(() -> settings.getUpdateNow().isVisible() && settings.getUpdateNow().getText().contains("4.6"),
				"the update offer in Settings");
	}
}
