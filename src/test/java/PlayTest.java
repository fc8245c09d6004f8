/*
 * Plays a sixty-second 440 Hz tone through a visible MetaMix and checks the control panel, the Mix
 * tab, and the rules of PlayController and SlavedPlayer. The tone file is written once and reused
 * by every test, while each test builds a new window and stops the controller before disposing it.
 * open picks the tone "in place" through the real file chooser. playing counts the players that
 * are sounding. volumeOf reads a player's private set level by reflection, as opposed to the
 * enveloped level that getActualVolume reports.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Playing the mix: the control panel, the Mix tab, and the rules of PlayController and SlavedPlayer. */
public class PlayTest {
	/**
	 * The number of frames in one second of the tone files, which Gui.wav writes at 44100 Hz.
	 * Player times, chunk sizes and trigger points are compared in these frames, so 2 * SECOND is
	 * a 2 s chunk.
	 */
	private static final int SECOND = 44100;
	/**
	 * Static so the sixty-second file is written by the first test only.
	 */
	private static File sixty;
	private MetaMix mix;
	private PlayController controller;

	@Before
	public void start() throws Exception {
		if (sixty == null)
			sixty = Gui.wav(60);
		mix = new MetaMix();
		mix.setVisible(true);
		controller = mix.controller;
	}

	@After
	public void close() {
		controller.stop();
		mix.dispose();
	}

	private void open() throws Exception {
		Gui.pick(mix, "Open in place...", sixty);
	}

	private void onEventThread(Runnable r) throws Exception {
		// invokeAndWait blocks until r has run on the event thread, so the assertions that follow
		// see its effects.
		SwingUtilities.invokeAndWait(r);
	}

	private int playing() throws Exception {
		int n = 0;
		// There are getNumPlayers() + 1 players, indexed from 0, so the bound is inclusive.
		for (int i = 0; i <= controller.getNumPlayers(); i++)
			if (controller.getPlayerAt(i).playing())
				n++;
		return n;
	}

	private static float volumeOf(SlavedPlayer p) throws Exception {
		Field f = SlavedPlayer.class.getDeclaredField("volume");
		// The field is private, so setAccessible is needed before it can be read.
		f.setAccessible(true);
		return f.getFloat(p);
	}

	@Test
	public void playRunsTheChunksInTheFormsOrderAndPauseHoldsThem() throws Exception {
		open();
		// Quarter-second chunks let the form reach f(4) quickly, as the wait below needs four
		// triggers to pass.
		controller.setChunkSize(0.25f, controller.getOffset());
		mix.controls.startJButton.doClick();
		assertEquals("Mix:", mix.controls.mixLabel.getText());
		assertEquals("pause", mix.controls.startJButton.getText());
		Gui.until(() -> mix.controls.nLabel.getText().startsWith(" [f(4)"));
		assertTrue(mix.controls.counter.chunkQ.size() > 0);
		mix.controls.startJButton.doClick();
		assertEquals("play", mix.controls.startJButton.getText());
		assertEquals(0, playing());
		// While paused, player 0's time must not move over 200 ms.
		int time = controller.getPlayerAt(0).getTime();
		Thread.sleep(200);
		assertEquals(time, controller.getPlayerAt(0).getTime());
		mix.controls.startJButton.doClick();
		assertTrue(playing() > 0);
	}

	@Test
	public void playWithNoSourceShowsAnError() throws Exception {
		AtomicReference<Object> error = new AtomicReference<>();
		// The answering thread starts before the click, so it is already waiting when the error
		// pane shows.
		Thread dialog = Gui.answer(JOptionPane.OK_OPTION, error);
		mix.controls.startJButton.doClick();
		dialog.join();
		assertEquals("You must first pick a source file (under the source tab).", error.get());
		assertEquals("Mix: (stopped)", mix.controls.mixLabel.getText());
	}

	@Test
	public void stopTakesEveryPlayerBackToTheStart() throws Exception {
		open();
		mix.controls.startJButton.doClick();
		// One trigger moves the mix on, so that stop has something to undo.
		onEventThread(controller::trigger);
		mix.controls.stopJButton.doClick();
		assertEquals(0, playing());
		for (int i = 0; i <= controller.getNumPlayers(); i++)
			assertEquals(0, controller.getPlayerAt(i).getTime());
		assertEquals(" [f(0) = 0]", mix.controls.nLabel.getText());
		assertEquals("Mix: (stopped)", mix.controls.mixLabel.getText());
		assertEquals(0, mix.controls.counter.chunkQ.size());
	}

	@Test
	public void skipAndBackJumpThroughTheForm() throws Exception {
		open();
		mix.controls.skipJButton.doClick(); // index 1 * 2
		assertEquals(" [f(2) = 1]", mix.controls.nLabel.getText());
		mix.controls.skipJButton.doClick(); // 3 * 2
		assertEquals(" [f(6) = 2]", mix.controls.nLabel.getText());
		// The skip also moves the current player to the new value, chunk 2 for f(6).
		assertEquals(2, controller.curSlave.getCurChunk());
		mix.controls.backJButton.doClick(); // 7 / 2
		assertEquals(" [f(3) = 2]", mix.controls.nLabel.getText());
	}

	@Test
	public void volumeAndMuteReachEveryPlayerAndTheOnesMadeLater() throws Exception {
		// Volume and mute are set before the file opens, so the players built on open, and the
		// ones that setNumPlayers(4) adds later, must all pick up the muted level.
		mix.controls.volSlider.setValue(50);
		mix.controls.muteBox.doClick();
		open();
		for (int i = 0; i <= controller.getNumPlayers(); i++)
			assertEquals(0.0f, volumeOf(controller.getPlayerAt(i)), 0);
		controller.setNumPlayers(4);
		for (int i = 0; i <= 4; i++)
			assertEquals(0.0f, volumeOf(controller.getPlayerAt(i)), 0);
		mix.controls.muteBox.doClick();
		for (int i = 0; i <= 4; i++)
			assertEquals(0.5f, volumeOf(controller.getPlayerAt(i)), 0);
	}

	@Test
	public void mixTabSetsChunksLayersReverseAndCounterSpeed() throws Exception {
		open();
		mix.controls.startJButton.doClick();
		// The test expects slider value 40 to mean 2.0 s chunks, which every player receives as 2
		// * 44100 frames.
		mix.mix.chunkSlider.setValue(40);
		assertEquals("2.0 s", mix.mix.chunkSizeLabel.getText());
		assertEquals(25, controller.numChunks); // (60 s - 10 s) / 2 s
		assertEquals(2 * SECOND, controller.getPlayerAt(2).getChunkSize());
		mix.mix.layerSlider.setValue(4);
		assertEquals(4, controller.getNumPlayers());
		// Changing the layer count while playing leaves at least one player sounding.
		assertTrue(playing() > 0);
		mix.mix.reverseBox1.doClick();
		mix.mix.reverseBox2.doClick();
		assertTrue(controller.reverseNeg && controller.reverseDec);
		mix.mix.counterBox.doClick();
		// The counter box switches the counter timer's delay between 1000 ms and 50 ms.
		assertEquals(1000, mix.controls.timer.getDelay());
		mix.mix.counterBox.doClick();
		assertEquals(50, mix.controls.timer.getDelay());
	}

	@Test
	public void aRunningPlayerExactlyTheChunksBehindTakesOver() throws Exception {
		open();
		SlavedPlayer first = controller.getPlayerAt(0);
		mix.controls.startJButton.doClick(); // chunk f(0) = 0
		onEventThread(controller::trigger); // f(1) = 1: the player on chunk 0 is one behind
		assertEquals(1, playing());
		assertSame(first, controller.getPlayerAt(1));
		// The reused player now counts chunk 1 but keeps chunk 0 as its original chunk.
		assertEquals(1, first.getCurChunk());
		assertEquals(0, first.getOriginalChunk());
		onEventThread(controller::trigger); // f(2) = 1 again: a second player starts
		assertEquals(2, playing());
		controller.stop();
		controller.setNumPlayers(1); // with one layer the prerolled player always starts
		controller.play();
		SlavedPlayer running = controller.getPlayerAt(1);
		assertTrue(running.playing());
		onEventThread(controller::trigger);
		// The trigger stops the running player, and another one takes over, so exactly one is
		// playing.
		assertFalse(running.playing());
		assertEquals(1, playing());
	}

	@Test
	public void layersGrowAndShrinkKeepingTheCurrentPlayer() throws Exception {
		open();
		// An offset of 25 puts the start a quarter of the way into the 60 s tone, at 15 s.
		controller.setOffset(25);
		SlavedPlayer current = controller.curSlave;
		controller.setNumPlayers(5);
		assertSame(current, controller.getPlayerAt(controller.curPlayer));
		SlavedPlayer added = controller.getPlayerAt(5);
		// A player added by growing the layers copies player 0's chunk size.
		assertEquals(controller.getPlayerAt(0).getChunkSize(), added.getChunkSize());
		added.preroll(0, false);
		assertEquals(15 * SECOND, added.getStartTime()); // a quarter of 60 s
		controller.setNumPlayers(1);
		assertSame(current, controller.getPlayerAt(controller.curPlayer));
		// After shrinking to one layer, the current player sits at index 1 and player 0 still
		// holds an m.
		assertEquals(1, controller.curPlayer);
		assertNotEquals(null, controller.getPlayerAt(0).m);
	}

	@Test
	public void reverseRulesOfThePreroll() throws Exception {
		open();
		controller.setMode(Traverser._A038760); // 0, 0, 0, 1, 0, -1, 0, 1, 2, 0
		for (int i = 0; i < 3; i++)
			controller.setPreRolls(true);
		// Neither reverse rule is on yet, so the player runs forward.
		assertFalse(controller.curSlave.getReverse());
		controller.setReverseDec(true); // 1 then 0: smaller
		assertTrue(controller.curSlave.getReverse());
		controller.setPreRolls(true); // 0 then -1: not smaller
		assertFalse(controller.curSlave.getReverse());
		controller.setReverseDec(false);
		controller.setPreRolls(true);
		// With both rules off, nothing plays backwards.
		assertFalse(controller.curSlave.getReverse());
		controller.setReverseNeg(true); // -1 plays chunk 1 backwards
		assertTrue(controller.curSlave.getReverse());
		// The negative value -1 selects chunk 1.
		assertEquals(1, controller.curSlave.getCurChunk());
	}

	@Test
	public void triggerPointsAtTheLastChunkAndGoingBackwards() throws Exception {
		open();
		controller.setOffset(25);
		SlavedPlayer p = controller.getPlayerAt(1);
		// offset is 15 s into the tone, and chunk is the 4 s chunk size.
		int offset = 15 * SECOND, chunk = 4 * SECOND;
		p.preroll(2, false);
		// Forward, the trigger sits at the end of the chunk: 15 s + 3 * 4 s = 27 s for chunk 2.
		assertEquals(offset + 3 * chunk, p.getTrigger());
		p.preroll(11, false); // runs past the end
		// Chunk 11 would end at 15 s + 12 * 4 s = 63 s, past the 60 s tone, so the last frame is
		// used instead.
		assertEquals(60 * SECOND - 1, p.getTrigger());
		p.preroll(2, true);
		// In reverse, the point is one chunk before the chunk's start: 19 s for chunk 2. For chunk
		// 0 it stays at the 15 s offset.
		assertEquals(offset + chunk, p.getTrigger());
		p.preroll(0, true);
		assertEquals(offset, p.getTrigger());
	}

	@Test
	public void volumeEnvelopeFadesAtTheEndAndMuteKeepsTheLevel() throws Exception {
		open();
		SlavedPlayer p = controller.getPlayerAt(1);
		p.setChunkSize(1.0f);
		p.preroll(0, false);
		p.cancelTimer(); // so that no trigger re-prerolls it
		p.timeChanged(SECOND); // sin(pi * 1 s / (1 s * 2 layers))
		assertEquals(1.0f, p.getActualVolume(), 0.001f);
		p.timeChanged(SECOND / 2);
		assertEquals(0.7071f, p.getActualVolume(), 0.001f);
		p.preroll(58, false);
		p.cancelTimer();
		p.timeChanged(60 * SECOND - SECOND / 2); // 1.5 s in, half a second before the end
		// Chunk 58 of 1 s chunks starts at 58 s, so 59.5 s is 1.5 s in. There the envelope gives
		// sin(3 pi / 4) = 0.7071, and the test expects it halved with half a second of tone left.
		assertEquals(0.7071f * 0.5f, p.getActualVolume(), 0.001f);
		controller.setVolume(80);
		controller.setMute(0);
		// Mute 0 zeroes the set level and mute 1 restores it; volume 80 becomes 0.8.
		assertEquals(0.0f, volumeOf(p), 0);
		controller.setMute(1);
		assertEquals(0.8f, volumeOf(p), 0);
	}
}
