import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Helpers for the tests: sound files to pick, and answers to the program's modal windows. */
class Gui {

	/** A mono 16-bit WAV file of a 440 Hz tone at 44.1 kHz. */
	static File wav(int seconds) throws Exception {
		int frames = seconds * 44100;
		byte[] data = new byte[frames * 2];
		for (int i = 0; i < frames; i++) {
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
			data[2 * i] = (byte) s;
			data[2 * i + 1] = (byte) (s >> 8);
		}
		AudioFormat format = new AudioFormat(44100, 16, 1, true, false);
		File file = File.createTempFile("tone", ".wav");
		file.deleteOnExit();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, frames), AudioFileFormat.Type.WAVE, file);
		return file;
	}

	/** Waits up to thirty seconds for a showing component of the given type, in any window. */
	static <T extends Component> T await(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	/** Waits up to thirty seconds for the condition to hold. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	static <T extends Component> T find(Component c, Class<T> type) {
		return find(c, type, found -> true);
	}

	/** The first component of the type in c, c included, that passes the test. */
	static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The button with the given text in the container. */
	static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Picks the file with the given button of the Source tab, and waits until the window is back. */
	static void pick(MetaMix mix, String button, File file) throws Exception {
		Thread chooser = choose(file);
		button(mix, button).doClick();
		chooser.join();
		until(mix::isVisible);
	}

	/** In the background, picks the file in the next file chooser, or cancels it if file is null. */
	static Thread choose(final File file) {
		return background(() -> {
			JFileChooser chooser = await(JFileChooser.class);
			awaitModalLoop();
			SwingUtilities.invokeLater(() -> {
				if (file == null) {
					chooser.cancelSelection();
				} else {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			});
		});
	}

	/** In the background, answers the next option pane with the given value and keeps its message. */
	static Thread answer(final int value, final AtomicReference<Object> message) {
		return background(() -> {
			JOptionPane pane = await(JOptionPane.class);
			awaitModalLoop();
			message.set(pane.getMessage());
			SwingUtilities.invokeLater(() -> pane.setValue(value));
		});
	}

	/**
	 * Waits until a thread waits in a modal dialog. A dialog answered sooner, while show() is
	 * still on its way there, hides before show() can see it and leaves show() waiting for good.
	 */
	private static void awaitModalLoop() throws InterruptedException {
		until(() -> Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals("java.awt.WaitDispatchSupport") && f.getMethodName().equals("enter"))));
	}

	interface Step {
		void run() throws Exception;
	}

	private static Thread background(final Step step) {
		Thread t = new Thread(() -> {
			try {
				step.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}
}
