package com.talrotia.bhardwaj;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the Swing screens from a test as a user would: clicks on the EDT and answers JOptionPane dialogs. */
public final class Ui {

	private Ui() {
	}

	/** Runs the action on the EDT without waiting, so that the modal dialogs it opens can be answered. */
	public static CompletableFuture<Void> later(Runnable action) {
		CompletableFuture<Void> done = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		return done;
	}

	/** Runs the action on the EDT and waits for it; for actions that open no modal dialog. */
	public static void now(Runnable action) {
		later(action).join();
	}

	/** Clicks the button on the EDT without waiting. */
	public static CompletableFuture<Void> click(AbstractButton button) {
		return later(button::doClick);
	}

	/**
	 * Waits for the next showing JOptionPane, presses the button with the given text (or the first one when
	 * the text is null) and returns its message as plain text.
	 */
	public static String answer(String buttonText) {
		JOptionPane pane = waitFor(() -> findPane(), "a JOptionPane dialog");
		String message = text(pane);
		AbstractButton button = find(pane, AbstractButton.class,
				b -> buttonText == null || buttonText.equals(b.getText()));
		if (button == null) {
			throw new AssertionError("No button '" + buttonText + "' on dialog: " + message);
		}
		now(button::doClick);
		waitUntil(() -> !pane.isShowing(), "the dialog to close");
		return message;
	}

	/** Presses OK on the next message dialog and returns its message. */
	public static String ok() {
		return answer("OK");
	}

	/** Waits for a showing dialog whose title contains the text. */
	public static JDialog dialog(String title) {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog d && d.isShowing() && d.getTitle() != null && d.getTitle().contains(title)) {
					return d;
				}
			}
			return null;
		}, "dialog " + title);
	}

	/** The first component of the type under the container that matches. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container inner) {
				T found = find(inner, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void waitUntil(BooleanSupplier condition, String what) {
		waitFor(() -> condition.getAsBoolean() ? Boolean.TRUE : null, what);
	}

	public static <T> T waitFor(java.util.function.Supplier<T> probe, String what) {
		long end = System.currentTimeMillis() + 20_000;
		while (System.currentTimeMillis() < end) {
			T[] found = newArray();
			now(() -> {
				failOnErrorDialog();
				found[0] = probe.get();
			});
			if (found[0] != null) {
				return found[0];
			}
			sleep(50);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	/** An ErrorDialog means the program met an exception: the test fails with its report. */
	private static void failOnErrorDialog() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JDialog d && "Error Occurred".equals(d.getTitle())) {
				javax.swing.JTextArea report = find(d.getContentPane(), javax.swing.JTextArea.class, t -> true);
				d.dispose();
				throw new AssertionError("ErrorDialog: " + (report == null ? "" : report.getText()));
			}
		}
	}

	/** Reads a private field, for the parts a screen keeps but does not hand out. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] newArray() {
		return (T[]) new Object[1];
	}

	private static JOptionPane findPane() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JDialog d) {
				JOptionPane pane = find(d.getContentPane(), JOptionPane.class, p -> true);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	private static String text(JOptionPane pane) {
		Object message = pane.getMessage();
		String text = message instanceof Component c ? componentText(c) : String.valueOf(message);
		return text.replaceAll("<[^>]*>", "");
	}

	private static String componentText(Component c) {
		StringBuilder sb = new StringBuilder();
		if (c instanceof javax.swing.JLabel l) {
			sb.append(l.getText()).append('\n');
		} else if (c instanceof javax.swing.text.JTextComponent t) {
			sb.append(t.getText()).append('\n');
		}
		if (c instanceof Container inner) {
			for (Component child : inner.getComponents()) {
				sb.append(componentText(child));
			}
		}
		return sb.toString();
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
