/*
 * Drives a visible MetaMix through its Form tab, its help window and its about window, and checks
 * that each choice loads its own HTML page into an editor pane. It also checks that the Change
 * button makes the selected form the playing one. Each test builds a fresh window in start and
 * disposes it in close. assertShows waits in two stages, first for the pane's URL and then for the
 * page's heading text, because a page can still be loading after its URL is set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Form tab, the help and about windows, and the pages they load. */
public class FormHelpTest {
	private MetaMix mix;

	@Before
	public void start() {
		mix = new MetaMix();
		mix.setVisible(true);
	}

	@After
	public void close() {
		// The help box is disposed here as well as the main window, so no test leaves it open for
		// the next one.
		mix.helpBox.dispose();
		mix.dispose();
	}

	/**
	 * Passes once the pane's page URL ends in "/html/" plus the page name and its text contains
	 * the heading. Each wait fails with an AssertionError after thirty seconds.
	 */
	private static void assertShows(JEditorPane pane, String page, String heading) throws Exception {
		Gui.until(() -> pane.getPage() != null && pane.getPage().toString().endsWith("/html/" + page));
		Gui.until(() -> {
			// read under the document's lock, as the page may still be loading
			Document doc = pane.getDocument();
			// The one-element array lets the render lambda pass the text out, since a lambda can
			// only capture effectively final locals.
			String[] text = { "" };
			doc.render(() -> {
				try {
					text[0] = doc.getText(0, doc.getLength());
				} catch (BadLocationException e) {
					// The Runnable given to render cannot throw checked exceptions, so the error
					// is rethrown unchecked and fails the wait.
					throw new AssertionError(e);
				}
			});
			return text[0].contains(heading);
		});
	}

	@Test
	public void everyFormShowsItsOwnPage() throws Exception {
		// For each form, from the last index down to 0, the page named by getDescription must load
		// and must contain the form's name.
		for (int i = Traverser.NUM_SEQUENCES - 1; i >= 0; i--) {
			mix.form.list.setSelectedIndex(i);
			assertShows(mix.form.info, Traverser.getDescription(i), Traverser.getName(i));
		}
	}

	@Test
	public void changeMakesTheSelectedFormThePlayingOne() {
		// Selecting a form does not change the mode by itself; only the button applies it. After
		// the click, the "->" mark moves to the chosen entry and leaves entry 0, both labels read
		// "Random", and the counter label starts again at f(0).
		mix.form.list.setSelectedIndex(Traverser._ARAND);
		mix.form.setButton.doClick();
		assertEquals(Traverser._ARAND, mix.controller.trav.getMode());
		assertEquals("->Random", mix.form.sequences.get(Traverser._ARAND));
		assertEquals("Exponential Slow", mix.form.sequences.get(0));
		assertEquals("Random", mix.form.curForm.getText());
		assertEquals("Random", mix.controls.modeLabel.getText());
		assertTrue(mix.controls.nLabel.getText().startsWith(" [f(0) = "));
		mix.form.list.clearSelection(); // change with nothing selected keeps the form and its mark
		mix.form.setButton.doClick();
		assertEquals("->Random", mix.form.sequences.get(Traverser._ARAND));
		assertEquals(Traverser._ARAND, mix.controller.trav.getMode());
	}

	@Test
	public void everyHelpSectionShowsItsPage() throws Exception {
		mix.controls.helpJButton.doClick();
		assertTrue(mix.helpBox.isShowing());
		// find searches depth first and returns the first editor pane and the first combo box in
		// the help window.
		JEditorPane info = Gui.find(mix.helpBox, JEditorPane.class);
		JComboBox section = Gui.find(mix.helpBox, JComboBox.class);
		// The pages are listed in the same order as the combo box's items, and each page must
		// contain its item's text.
		String[] pages = { "quickstart.html", "background.html", "howitworks.html", "usercontrols.html", "faq.html" };
		for (int i = pages.length - 1; i >= 0; i--) {
			section.setSelectedIndex(i);
			assertShows(info, pages[i], (String) section.getItemAt(i));
		}
	}

	@Test
	public void aboutShowsItsPageAndOkHidesIt() throws Exception {
		mix.controls.aboutJButton.doClick();
		// about stays null if no AboutBox is showing; the next line would then fail with a
		// NullPointerException inside the wait.
		Frame about = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof AboutBox && f.isShowing())
				about = f;
		assertShows(Gui.find(about, JEditorPane.class), "about.html", "MetaMix");
		Gui.button(about, "OK").doClick();
		assertFalse(about.isShowing());
		// OK only hides the about window, so the test disposes it to keep it out of the frames
		// that later tests search.
		about.dispose();
	}

	@Test
	public void backAndSkipCanBeToldApart() {
		assertEquals("<--", mix.controls.backJButton.getText());
		assertEquals("-->", mix.controls.skipJButton.getText());
	}
}
