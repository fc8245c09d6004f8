/*
 * Checks the Source tab: importing a file, opening one in place, the audio settings dialog, the
 * start slider and the chunk count. The tests use forty- and sixty-second tones, each made once
 * for the whole run. Gui.pick drives the real file chooser from a background thread, and
 * Gui.answer answers any option pane, so the program's own modal dialogs are exercised. An import
 * is expected to copy the pick to a temporary AIFF, which the next import deletes, while opening
 * in place plays the picked file itself. The chunk counts checked all follow (duration - 10 s) *
 * (1 - offset) / chunk size, rounded down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.movies.Movie;

/** The Source tab: importing, opening in place, the settings dialog and the start slider. */
public class SourcePanelTest {
	private static File forty, sixty;
	private MetaMix mix;

	@Before
	public void start() throws Exception {
		if (forty == null) {
			forty = Gui.wav(40);
			sixty = Gui.wav(60);
		}
		mix = new MetaMix();
		mix.setVisible(true);
	}

	@After
	public void close() {
		mix.dispose();
	}

	@Test
	public void importConvertsToATemporaryAiffAndDropsThePreviousOne() throws Exception {
		Gui.pick(mix, "Pick source...", forty);
		assertEquals(forty.getName(), mix.controls.fileLabel.getText());
		// After an import, qtf holds the temporary .aiff copy rather than the picked WAV.
		File firstCopy = mix.controller.qtf;
		assertTrue(firstCopy.getName().endsWith(".aiff") && firstCopy.exists());
		assertEquals(40.0f, mix.controller.getDuration(), 0.01f);
		Gui.pick(mix, "Pick source...", sixty);
		assertEquals(sixty.getName(), mix.controls.fileLabel.getText());
		// The second import deletes the first copy.
		assertFalse(firstCopy.exists());
		assertEquals(60.0f, mix.controller.getDuration(), 0.01f);
	}

	@Test
	public void convertReportsToTheImportProgressBar() throws Exception {
		Movie movie = Movie.fromFile(OpenMovieFile.asRead(new QTFile(forty)));
		// convert sets an ImportProgressBar as the movie's progress handler, which reaches 100,
		// and it writes a copy with the same duration.
		QTFile copy = mix.controller.convert(movie);
		assertTrue(movie.getProgressProc() instanceof ImportProgressBar);
		assertEquals(100, ((ImportProgressBar) movie.getProgressProc()).statusDone);
		assertEquals(movie.getDuration(), Movie.fromFile(OpenMovieFile.asRead(copy)).getDuration());
	}

	@Test
	public void openInPlacePlaysTheFileItselfAndNeverDeletesIt() throws Exception {
		Gui.pick(mix, "Open in place...", forty);
		assertEquals(forty, mix.controller.qtf);
		Gui.pick(mix, "Pick source...", sixty);
		assertEquals(sixty.getName(), mix.controls.fileLabel.getText());
		// A file opened in place survives a later import.
		assertTrue(forty.exists());
	}

	@Test
	public void cancelledSettingsDialogKeepsThePreviousFilePlayable() throws Exception {
		Gui.pick(mix, "Open in place...", forty);
		// The button only arms the settings dialog, which shows during the next pick. The
		// background thread answers it with Cancel, and the message it records must mention AIFF.
		Gui.button(mix, "show import audio settings dialog (advanced users only)").doClick();
		AtomicReference<Object> settings = new AtomicReference<>();
		Thread dialog = Gui.answer(JOptionPane.CANCEL_OPTION, settings);
		Gui.pick(mix, "Pick source...", sixty);
		dialog.join();
		assertTrue(settings.get().toString().contains("AIFF"));
		// After the cancel, the forty-second file stays loaded and can still play.
		assertEquals(forty, mix.controller.qtf);
		assertEquals(40.0f, mix.controller.getDuration(), 0.01f);
		assertTrue(mix.controller.play());
		assertTrue(mix.controller.playing());
		mix.controller.stop();
	}

	@Test
	public void startSliderSetsTheOffsetAndKeepsItAcrossPicks() throws Exception {
		Gui.pick(mix, "Open in place...", sixty);
		// The first slider found in the source panel is the start slider.
		JSlider start = Gui.find(mix.source, JSlider.class);
		start.setValue(50);
		// 50 on the slider is half of the 60 s tone, which shows as 0:30.
		assertEquals("0:30", startLabel());
		assertEquals(0.5f, mix.controller.getOffset(), 0.0001f);
		assertEquals(6, mix.controller.numChunks); // (60 s - 10 s) * 0.5 / 4 s
		start.setValue(53);
		Gui.pick(mix, "Open in place...", forty);
		assertEquals(0.53f, mix.controller.getOffset(), 0.0001f);
		// The 0.53 offset is kept for the new file, and the label is recomputed for it: 0.53 * 40
		// s = 21.2 s, shown as 0:21.
		assertEquals("0:21", startLabel());
	}

	private String startLabel() {
		// Finds the start label as the first label whose text has the m:ss form.
		return Gui.find(mix.source, JLabel.class, l -> l.getText().matches("\\d+:\\d\\d")).getText();
	}

	@Test
	public void chunkCountFollowsDurationOffsetAndChunkSize() throws Exception {
		Gui.pick(mix, "Open in place...", sixty);
		SlavedPlayer p = mix.controller.getPlayerAt(1);
		// The player is prerolled on chunk 9 before the offset shrinks the count to 9 chunks,
		// numbered 0 to 8.
		p.preroll(9, false);
		mix.controller.setOffset(25);
		// (60 s - 10 s) * (1 - 0.25) / 4 s = 9.375
		assertEquals(9, mix.controller.numChunks);
		assertEquals(0, p.getCurChunk()); // chunk 9 of 0..8 wraps round
		// Chunk 0 starts at the offset, 0.25 * 60 s = 15 s, counted in 44100 Hz frames.
		assertEquals(15 * 44100, p.getStartTime());
		mix.controller.setChunkSize(2.0f, mix.controller.getOffset());
		// With 2 s chunks the count is 37.5 / 2 = 18.75, rounded down to 18, and each player gets
		// 88200 frames.
		assertEquals(18, mix.controller.numChunks);
		assertEquals(88200, mix.controller.getPlayerAt(1).getChunkSize());
		mix.controller.setChunkSize(0.0f, mix.controller.getOffset());
		// The test expects a chunk size of zero to give one chunk.
		assertEquals(1, mix.controller.numChunks);
	}

	@Test
	public void aPieceTooShortForOneChunkLetsTheNextFileOpen() throws Exception {
		Gui.pick(mix, "Open in place...", Gui.wav(12));
		assertEquals(0, mix.controller.numChunks); // (12 s - 10 s) / 4 s = 0.5
		Gui.pick(mix, "Open in place...", forty);
		assertEquals(forty, mix.controller.qtf);
		// (40 s - 10 s) / 4 s = 7.5, rounded down to 7.
		assertEquals(7, mix.controller.numChunks);
	}

	@Test
	public void aFileThatIsNotAudioOrACancelKeepsThePreviousFile() throws Exception {
		Gui.pick(mix, "Open in place...", forty);
		// A .txt file is not audio, so the pick must show an error and keep the forty-second file.
		File text = File.createTempFile("notes", ".txt");
		text.deleteOnExit();
		AtomicReference<Object> error = new AtomicReference<>();
		Thread dialog = Gui.answer(JOptionPane.OK_OPTION, error);
		Gui.pick(mix, "Pick source...", text);
		dialog.join();
		assertTrue(error.get().toString().startsWith("MetaMix does not recognize this file."));
		assertEquals(forty, mix.controller.qtf);
		assertEquals(forty.getName(), mix.controls.fileLabel.getText());
		// Passing null cancels the chooser, which also leaves the previous file and player 0's m
		// in place.
		Gui.pick(mix, "Pick source...", null);
		assertEquals(forty, mix.controller.qtf);
		assertNotEquals(null, mix.controller.getPlayerAt(0).m);
	}
}
