/*
 * Tests Traverser against a MetaMix that is never shown, reading the " [f(n) = v]" text it writes
 * to nLabel. It also tests QTTimer through a SlavedPlayer whose execute only counts its calls.
 * JUnit builds a new instance for each test, so each test gets fresh fields, and close disposes
 * the window. In the default form the values for n = 0 to 3 are 0, 1, 1, 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The Traverser, which writes " [f(n) = v]" to the control panel of a real MetaMix, and QTTimer. */
public class TraverserTest {
	private MetaMix mix = new MetaMix();
	private Traverser trav = new Traverser(mix);

	@After
	public void close() {
		mix.dispose();
	}

	@Test
	public void nextWalksTheFormAndShowsIt() {
		assertEquals(0, trav.next());
		assertEquals(1, trav.next());
		assertEquals(1, trav.next());
		assertEquals(2, trav.next());
		assertEquals(" [f(3) = 2]", mix.controls.nLabel.getText());
		assertEquals(2, trav.current());
		trav.reset();
		// reset puts the index back to 0 but keeps the last value on the label.
		assertEquals(" [f(0) = 2]", mix.controls.nLabel.getText());
		assertEquals(0, trav.next());
	}

	@Test
	public void peekAheadIsWhatNextReturns() {
		trav.setMode(Traverser._ARAND);
		int peeked = trav.peekAhead();
		// Peeking twice in the random form gives the same value, and next then returns that value
		// at f(0).
		assertEquals(peeked, trav.peekAhead());
		assertEquals(peeked, trav.next());
		assertEquals(" [f(0) = " + peeked + "]", mix.controls.nLabel.getText());
	}

	@Test
	public void valuesAreTakenModuloTheSize() {
		trav.setMode(Traverser._A006287);
		trav.setSize(5);
		for (int i = 0; i < 8; i++)
			trav.next();
		// f(8) = 8 in this form, and 8 modulo a size of 5 is 3.
		assertEquals(3, trav.next()); // f(8) = 8
		trav.setSize(0);
		// With size 0, both peekAhead and next give 0.
		assertEquals(0, trav.peekAhead());
		assertEquals(0, trav.next());
		Traverser noFrame = new Traverser(5); // no frame to show the values in
		noFrame.setMode(Traverser._A006287);
		noFrame.reset();
		assertEquals(0, noFrame.next());
		assertEquals(1, noFrame.next());
		// The first three values, 0, 1 and 4, come out as the form gives them.
		assertEquals(4, noFrame.next());
	}

	@Test
	public void skipAheadAndGoBackMoveTheIndex() {
		trav.skipAhead(); // 0 * 2 is no step forward
		assertEquals(0, trav.next());
		trav.next();
		trav.next();
		trav.peekAhead();
		trav.skipAhead(); // 3 * 2
		assertEquals(2, trav.next());
		assertEquals(" [f(6) = 2]", mix.controls.nLabel.getText());
		trav.goBack(); // 7 / 2
		assertEquals(2, trav.next());
		assertEquals(" [f(3) = 2]", mix.controls.nLabel.getText());
		trav.setMode(Traverser._ARAND);
		trav.goBack(); // the random form does not move
		trav.next();
		// The random form ignores goBack, so the index moves on from 3 to 4.
		assertEquals(" [f(4) = " + trav.current() + "]", mix.controls.nLabel.getText());
	}

	@Test
	public void timerFiresForwardsAndInReverse() throws Exception {
		// The one-element array lets the anonymous subclass count the calls.
		final int[] fired = { 0 };
		QTTimer timer = new QTTimer(new SlavedPlayer(mix.controller) {
			public void execute() {
				fired[0]++;
			}
		});
		// No point has been set yet, so 500 does not fire.
		timer.checkAndExecute(500, false);
		assertEquals(0, fired[0]);
		timer.reset(100);
		timer.checkAndExecute(99, false);
		assertEquals(0, fired[0]);
		// Forwards, the timer fires once the time reaches the point (100 fires, 99 does not).
		timer.checkAndExecute(100, false);
		assertEquals(1, fired[0]);
		timer.checkAndExecute(101, true);
		assertEquals(1, fired[0]);
		timer.checkAndExecute(60, true);
		// It stays set after firing. In reverse it fires at or below the point, so 60 fires and
		// 101 does not.
		assertEquals(2, fired[0]);
		timer.cancel();
		timer.checkAndExecute(60, true);
		// cancel clears the point, so 60 no longer fires.
		assertEquals(2, fired[0]);
	}
}
