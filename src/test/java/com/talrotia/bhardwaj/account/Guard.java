package com.talrotia.bhardwaj.account;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talrotia.bhardwaj.Ui;

import java.awt.Window;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTextArea;

/** For the account tests: System.exit trapped, the ErrorDialog's report read, plain SQL on the test's database. */
final class Guard {

	/** Thrown in place of System.exit, so that the test JVM lives on. */
	static final class ExitTrapped extends Error {
		ExitTrapped(int status) {
			super("System.exit(" + status + ")");
		}
	}

	private Guard() {
	}

	/** Runs the job with System.exit trapped: an exit throws ExitTrapped instead. */
	@SuppressWarnings("removal")
	static void exits(Runnable job) throws Exception {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		});
		try {
			job.run();
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** The click's future ended in System.exit. */
	static void assertExited(CompletableFuture<Void> click) {
		ExecutionException e = assertThrows(ExecutionException.class, () -> click.get(20, TimeUnit.SECONDS));
		assertInstanceOf(ExitTrapped.class, e.getCause());
	}

	/** Closes the program's ErrorDialogs until the click is done (at least one) and returns their reports. */
	static List<String> errorReports(CompletableFuture<?> click) {
		List<String> reports = new ArrayList<>();
		long end = System.currentTimeMillis() + 20_000;
		while (!(click.isDone() && !reports.isEmpty())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for the ErrorDialog");
			}
			Ui.sleep(50);
			Ui.now(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog d && "Error Occurred".equals(d.getTitle())) {
						reports.add(Ui.find(d.getContentPane(), JTextArea.class, t -> true).getText());
						d.dispose();
					}
				}
			});
		}
		return reports;
	}

	/** Waits for the update checks (BackgroundTask) the program started, so that none outlives the test's mail server. */
	static void awaitBackgroundTasks() throws InterruptedException {
		Ui.sleep(500);
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().endsWith(".BackgroundTask"))) {
				t.getKey().join(20_000);
			}
		}
	}

	static void sql(String... statements) throws Exception {
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String sql : statements) {
				s.executeUpdate(sql);
			}
		}
	}

	static String query(String sql) throws Exception {
		try (Connection c = connect(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(sql)) {
			return r.next() ? r.getString(1) : null;
		}
	}

	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:sqlite:" + System.getProperty("res.db.file"));
	}
}
