package com.talrotia.bhardwaj;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** For the tests: System.exit trapped, the ErrorDialog's report read, plain SQL on the test's database. */
public final class Guard {

	/** Thrown in place of System.exit, so that the test JVM lives on; not an Exception, so the program's catch blocks let it pass. */
	public static final class ExitTrapped extends Error {
		/**
		 * Only trapExit creates these.
		 */
		ExitTrapped(int status) {
			super("System.exit(" + status + ")");
		}
	}

	private Guard() {
	}

	/** From here on System.exit throws ExitTrapped instead. */
	@SuppressWarnings("removal")
	public static void trapExit() {
		// The empty checkPermission overrides allow everything else. Only checkExit refuses. The
		// JVM must allow a security manager to be set at run time.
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
	}

	@SuppressWarnings("removal")
	public static void allowExit() {
		// Later exits end the JVM again.
		System.setSecurityManager(null);
	}

	/** Runs the job with System.exit trapped: an exit throws ExitTrapped instead. */
	public static void exits(Runnable job) throws Exception {
		trapExit();
		try {
			job.run();
		} finally {
			// In finally, so the trap never outlives the job, even when it throws.
			allowExit();
		}
	}

	/** The click's future ended in System.exit. */
	public static void assertExited(CompletableFuture<Void> click) {
		// The future from Ui.click fails with ExitTrapped, which get wraps in ExecutionException.
		// It gets 20 seconds.
		ExecutionException e = assertThrows(ExecutionException.class, () -> click.get(20, TimeUnit.SECONDS));
		assertInstanceOf(ExitTrapped.class, e.getCause());
	}

	/** Closes the program's ErrorDialogs until the click is done (at least one) and returns their reports. */
	public static List<String> errorReports(CompletableFuture<?> click) {
		List<String> reports = new ArrayList<>();
		long end = System.currentTimeMillis() + 20_000;
		// Runs until the click is done and at least one report is read. Closing each ErrorDialog
		// lets a click blocked by that modal dialog finish.
		while (!(click.isDone() && !reports.isEmpty())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for the ErrorDialog");
			}
			Ui.sleep(50);
			Ui.now(() -> reports.addAll(Ui.closeErrorDialogs()));
		}
		return reports;
	}

	/** Waits for the update checks (BackgroundTask) the program started, so that none outlives the test's mail server. */
	public static void awaitBackgroundTasks() throws InterruptedException {
		// Gives the tasks time to start before the thread scan.
		Ui.sleep(500);
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// A task thread is recognised by a stack frame of a class ending in ".BackgroundTask".
			// Each one is joined for at most 20 seconds.
			if (Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().endsWith(".BackgroundTask"))) {
				t.getKey().join(20_000);
			}
		}
	}

	public static void sql(String... statements) throws Exception {
		// A new connection per call; each statement runs on its own.
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String sql : statements) {
				s.executeUpdate(sql);
			}
		}
	}

	/** The first column of the query's first row, or null; the parameters fill its "?"s. */
	public static String query(String sql, Object... parameters) throws Exception {
		try (Connection c = connect(); PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++) {
				s.setObject(i + 1, parameters[i]);
			}
			try (ResultSet r = s.executeQuery()) {
				// Only the first column of the first row is read.
				return r.next() ? r.getString(1) : null;
			}
		}
	}

	/** The number (a count, an id) the query's first row holds. */
	public static int count(String sql, Object... parameters) throws Exception {
		// With no row, query returns null and parseInt throws NumberFormatException.
		return Integer.parseInt(query(sql, parameters));
	}

	private static Connection connect() throws Exception {
		// The file App.start pointed the program at.
		return DriverManager.getConnection("jdbc:sqlite:" + System.getProperty("res.db.file"));
	}
}
