package com.talrotia.bhardwaj;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Drives the Swing screens from a test as a user would: clicks on the EDT and answers JOptionPane dialogs. */
public final class Ui {

	private Ui() {
	}

	/** Runs the action on the EDT without waiting, so that the modal dialogs it opens can be answered. */
	public static CompletableFuture<Void> later(Runnable action) {
		// An exception from the action completes the future instead of being lost on the EDT.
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
		// Must not be called on the EDT. There, join would wait for a task queued behind the
		// current one.
		later(action).join();
	}

	/** Clicks the button on the EDT without waiting. */
	public static CompletableFuture<Void> click(AbstractButton button) {
		// doClick runs the listeners at once. A modal dialog they open would block a caller that
		// waited.
		return later(button::doClick);
	}

	/**
	 * Waits for the next showing JOptionPane, presses the button with the given text (or the first one when
	 * the text is null) and returns its message as plain text.
	 */
	public static String answer(String buttonText) {
		// The first showing JOptionPane in Window.getWindows order.
		JOptionPane pane = waitFor(Ui::showingOptionPane, "a JOptionPane dialog");
		String message = text(pane);
		// With no text given, the first button found depth-first is pressed.
		AbstractButton button = find(pane, AbstractButton.class,
				b -> buttonText == null || buttonText.equals(b.getText()));
		if (button == null) {
			throw new AssertionError("No button '" + buttonText + "' on dialog: " + message);
		}
		now(button::doClick);
		// Waiting for the close keeps the next answer from finding the same pane.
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
				// The title needs only to contain the text.
				if (w instanceof JDialog d && d.isShowing() && d.getTitle() != null && d.getTitle().contains(title)) {
					return d;
				}
			}
			return null;
		}, "dialog " + title);
	}

	/** The values of the table's column, in row order, read on the EDT. */
	public static List<Object> column(JTable table, int column) {
		List<Object> values = new ArrayList<>();
		Runnable read = () -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				values.add(table.getValueAt(r, column));
			}
		};
		// On the EDT the column is read directly, since now would wait on itself.
		if (SwingUtilities.isEventDispatchThread()) {
			read.run();
		} else {
			now(read);
		}
		return values;
	}

	/** Selects the first row whose column holds the value. */
	public static void selectRow(JTable table, int column, Object value) {
		now(() -> {
			// Reads directly, as this runs on the EDT. A missing value gives -1, and
			// setRowSelectionInterval throws IllegalArgumentException.
			int row = column(table, column).indexOf(value);
			table.setRowSelectionInterval(row, row);
		});
	}

	/** The button of the dialog with the text. */
	public static AbstractButton button(JDialog dialog, String text) {
		return find(dialog.getContentPane(), AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The first component of the type under the container that matches. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		// Depth-first and pre-order: a container is tested before its children.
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
		// TRUE or null, since waitFor treats null as not yet.
		waitFor(() -> condition.getAsBoolean() ? Boolean.TRUE : null, what);
	}

	public static <T> T waitFor(java.util.function.Supplier<T> probe, String what) {
		return waitFor(probe, what, true);
	}

	/** As waitFor, but a showing ErrorDialog does not fail the wait: for the tests of the ErrorDialog itself. */
	public static <T> T waitWithoutErrorCheck(java.util.function.Supplier<T> probe, String what) {
		return waitFor(probe, what, false);
	}

	/**
	 * Probes on the EDT every 50 ms for up to 20 seconds. A showing ErrorDialog is closed and
	 * fails the wait at once, unless failOnErrorDialog is false.
	 */
	private static <T> T waitFor(java.util.function.Supplier<T> probe, String what, boolean failOnErrorDialog) {
		long end = System.currentTimeMillis() + 20_000;
		while (System.currentTimeMillis() < end) {
			// A one-element array lets the lambda hand the result out.
			T[] found = newArray();
			now(() -> {
				List<String> reports = failOnErrorDialog ? closeErrorDialogs() : List.of();
				if (!reports.isEmpty()) {
					throw new AssertionError("ErrorDialog: " + String.join("\n", reports));
				}
				found[0] = probe.get();
			});
			if (found[0] != null) {
				return found[0];
			}
			sleep(50);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	/** The program's showing ErrorDialogs: an ErrorDialog means the program met an exception. */
	public static List<JDialog> errorDialogs() {
		// An ErrorDialog is recognised only by its title.
		return Arrays.stream(Window.getWindows())
				.filter(w -> w.isShowing() && w instanceof JDialog d && "Error Occurred".equals(d.getTitle()))
				.map(JDialog.class::cast).toList();
	}

	/** The report the ErrorDialog shows. */
	public static String errorReport(JDialog error) {
		// The first text area in the dialog; "" when there is none.
		JTextArea report = find(error.getContentPane(), JTextArea.class, t -> true);
		return report == null ? "" : report.getText();
	}

	/** Closes the showing ErrorDialogs and returns their reports; on the EDT. */
	public static List<String> closeErrorDialogs() {
		List<String> reports = new ArrayList<>();
		for (JDialog d : errorDialogs()) {
			reports.add(errorReport(d));
			// Disposed only after its report is read.
			d.dispose();
		}
		return reports;
	}

	/** Picks the contact in the contact picker (ContactDialogView) that the button opens; no name keeps the picker's choice. */
	public static void pickContact(AbstractButton opener, String title, String group, String name) {
		click(opener);
		JDialog picker = dialog(title);
		now(() -> {
			// The first combo box found is taken as the group list, and any other as the name
			// list.
			JComboBox<?> groups = find(picker.getContentPane(), JComboBox.class, c -> true);
			groups.setSelectedItem(group);
			if (name != null) {
				find(picker.getContentPane(), JComboBox.class, c -> c != groups).setSelectedItem(name);
			}
		});
		click(button(picker, "Select"));
		waitUntil(() -> !picker.isShowing(), "the contact picker to close");
	}

	/** Picks the day in the date picker (CustomDatePicker) that the button opens; month and year as shown when null. */
	public static void pickDate(AbstractButton opener, String month, Integer year, int day) {
		click(opener);
		JDialog picker = dialog("Choose Date");
		now(() -> {
			if (month != null) {
				// The month list is the combo box with 12 items, and the year list is the other
				// one. A year is needed whenever a month is given.
				JComboBox<?> months = find(picker.getContentPane(), JComboBox.class, c -> c.getItemCount() == 12);
				months.setSelectedItem(month);
				find(picker.getContentPane(), JComboBox.class, c -> c != months).setSelectedItem(String.valueOf(year));
			}
			// The first button whose text is the day number.
			find(picker.getContentPane(), AbstractButton.class, b -> String.valueOf(day).equals(b.getText())).doClick();
		});
		waitUntil(() -> !picker.isShowing(), "the date picker to close");
	}

	/** Picks the day of the month the date picker that the button opens shows. */
	public static void pickDay(AbstractButton opener, int day) {
		pickDate(opener, null, null, day);
	}

	/** Approves the showing file chooser with the files. */
	public static void choose(File... files) {
		choose((String) null, files);
	}

	/** Approves the file chooser of the showing dialog whose title contains the text (any when null) with the files. */
	public static void choose(String title, File... files) {
		JDialog d = waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog x
				&& (title == null || x.getTitle() != null && x.getTitle().contains(title))
				&& find(x.getContentPane(), JFileChooser.class, c -> true) != null)
				.map(JDialog.class::cast).findFirst().orElse(null), "the file chooser " + title);
		JFileChooser chooser = find(d.getContentPane(), JFileChooser.class, c -> true);
		now(() -> {
			// A multi-selection chooser takes the files as a set, even when there is only one.
			if (files.length > 1 || chooser.isMultiSelectionEnabled()) {
				chooser.setSelectedFiles(files);
			} else {
				// At least one file is needed.
				chooser.setSelectedFile(files[0]);
			}
			chooser.approveSelection();
		});
		waitUntil(() -> !d.isShowing(), "the file chooser to close");
	}

	/** Reads a private field, for the parts a screen keeps but does not hand out. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField sees only the owner's own class, not its superclasses.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] newArray() {
		// T is erased, so an Object[] serves as T[] inside this class.
		return (T[]) new Object[1];
	}

	/** The JOptionPane of a showing dialog, or null. */
	public static JOptionPane showingOptionPane() {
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
		// HTML tags are stripped, so messages compare as plain text.
		return text.replaceAll("<[^>]*>", "");
	}

	/**
	 * Collects the text of labels and text components depth-first, one per line.
	 */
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
			// Restores the interrupt flag that the catch cleared.
			Thread.currentThread().interrupt();
		}
	}
}
