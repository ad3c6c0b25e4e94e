package moneyview.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import moneyview.Launcher;
import moneyview.prefs.Preferences;

/**
 * Runs the program in this JVM on a throwaway home and answers its modal dialogs. Each test class
 * runs in a JVM of its own (see the pom), so each is one run of the program.
 */
final class Gui {
	/** Messages of the JOptionPanes answered so far, in order */
	static final List<String> messages = new ArrayList<String>();
	private static final Deque<Consumer<JDialog>> steps = new ArrayDeque<Consumer<JDialog>>();
	private static final List<Window> handled = new ArrayList<Window>();
	private static Timer timer;

	private Gui() {
	}

	/** A fresh home for this run; files written there before start() are what the program finds */
	static File home() throws IOException {
		if (System.getProperty("moneyview.test.home") == null) {
			File home = Files.createTempDirectory("moneyview-home").toFile();
			System.setProperty("moneyview.test.home", home.getPath());
			System.setProperty("user.home", home.getPath());
		}
		return new File(System.getProperty("moneyview.test.home"));
	}

	/** The default save location of the fresh home */
	static File data() throws IOException {
		File dir = new File(home(), ".moneyview");
		dir.mkdirs();
		return dir;
	}

	static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Starts the program as its main method does and waits until the accounts are loaded */
	static void start() throws Exception {
		home();
		Launcher.main(new String[0]);
		for (int i = 0; i < 200 && (MainWindow.getFrame() == null || !MainWindow.getFrame().isShowing()); i++)
			Thread.sleep(50);
		idle();
	}

	/** Waits until the events queued so far, and those they queue, have run */
	static void idle() throws Exception {
		for (int i = 0; i < 3; i++)
			SwingUtilities.invokeAndWait(() -> { });
	}

	/** Runs code on the event thread; a modal dialog it opens is answered by the queued steps */
	static void edt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
		idle();
	}

	static void click(AbstractButton button) throws Exception {
		edt(button::doClick);
	}

	/** Right-clicks a cell of a table, as the user opens the popup of a row */
	static void popup(JTable table, int row, int column) throws Exception {
		edt(() -> {
			table.setRowSelectionInterval(row, row);
			table.setColumnSelectionInterval(column, column);
			Rectangle r = table.getCellRect(row, column, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
		});
	}

	/** Queues the answers to the next modal dialogs, one step for each dialog, in order */
	@SafeVarargs
	static void answer(Consumer<JDialog>... next) {
		for (Consumer<JDialog> step : next) steps.add(step);
		if (timer == null) {
			timer = new Timer(100, e -> {
				// the newest showing modal dialog that no step is working on
				JDialog dialog = null;
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && !handled.contains(w))
						dialog = (JDialog) w;
				if (dialog == null || steps.isEmpty()) return;
				JDialog target = dialog;
				handled.add(target);
				// A step runs as an event of its own: a dialog it opens in turn does not block
				// this timer, which answers that one with the next step
				Consumer<JDialog> step = steps.poll();
				SwingUtilities.invokeLater(() -> {
					try {
						step.accept(target);
					} finally {
						handled.remove(target);
					}
				});
			});
			timer.start();
		}
	}

	static JOptionPane pane(JDialog dialog) {
		JOptionPane pane = find(dialog, JOptionPane.class);
		messages.add(String.valueOf(pane.getMessage()));
		return pane;
	}

	/** Presses OK (or Yes) of a JOptionPane */
	static Consumer<JDialog> ok() {
		return d -> pane(d).setValue(JOptionPane.OK_OPTION);
	}

	static Consumer<JDialog> cancel() {
		return d -> pane(d).setValue(JOptionPane.CANCEL_OPTION);
	}

	/** Answers an input JOptionPane with a value, typed or chosen in its list */
	static Consumer<JDialog> input(Object value) {
		return d -> {
			JOptionPane pane = pane(d);
			pane.setInputValue(value);
			pane.setValue(JOptionPane.OK_OPTION);
		};
	}

	/** Chooses a file in a file chooser dialog */
	static Consumer<JDialog> choose(File file) {
		return d -> {
			JFileChooser chooser = find(d, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		};
	}

	/** Closes a dialog with its close box */
	static Consumer<JDialog> closeBox() {
		return d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
	}

	/** The windows that the keys Enter, Delete and Escape go to, the last one first */
	static List<?> keyListeners() throws Exception {
		Field listeners = Class.forName("moneyview.gui.widget.KeyboardMainListener").getDeclaredField("currentListeners");
		listeners.setAccessible(true);
		return (List<?>) listeners.get(null);
	}

	/** Clicks the button of the dialog whose text is given */
	static Consumer<JDialog> press(String text) {
		return d -> button(d, text).doClick();
	}

	static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		throw new AssertionError("no button '" + text + "'");
	}

	static <T> T find(Container root, Class<T> type) {
		List<T> found = all(root, type);
		if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
		return found.get(0);
	}

	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		for (Component c : root.getComponents())
			if (c instanceof Container) found.addAll(all((Container) c, type));
		return found;
	}

	/** @return true when every queued answer has been given, after waiting up to 5 s for them */
	static boolean answered() throws Exception {
		for (int i = 0; i < 50 && !steps.isEmpty(); i++)
			Thread.sleep(100);
		idle();
		return steps.isEmpty();
	}

	/** Status of the last System.exit the program asked for, once exit() has been called */
	static Integer exitStatus = null;

	/** Turns the program's System.exit (on the event thread) into a SecurityException that keeps its status */
	@SuppressWarnings("removal")
	static void exit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				if (!SwingUtilities.isEventDispatchThread()) return; // the test run itself ends normally
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
	}

	/** Finds a menu item by its text in a menu */
	static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
		throw new AssertionError("no item '" + text + "'");
	}

	static String pref(String key) {
		return Preferences.getStringProperty(key);
	}
}
