import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 13 sequences the forms are built on, from the rules in their comments. */
public class SequencesTest {

	private static int[] values(Sequence s, int count) {
		int[] v = new int[count];
		for (int n = 0; n < count; n++)
			v[n] = s.getValue(n);
		return v;
	}

	@Test
	public void binaryForms() {
		// ones in binary
		assertArrayEquals(new int[] { 0, 1, 1, 2, 1, 2, 2, 3 }, values(new A000120(), 8));
		// zeros in binary, with 0 counting one
		assertArrayEquals(new int[] { 1, 0, 1, 0, 2, 1 }, values(new A023416(), 6));
		// zeros of n-1 in binary, plus one
		assertArrayEquals(new int[] { 0, 1, 1, 2, 1, 3 }, values(new A008687(), 6));
		// changes between adjacent binary digits of n+1
		assertArrayEquals(new int[] { 0, 1, 0, 1, 2, 1 }, values(new A037834(), 6));
		// even n halves, odd n is f(m+1) - f(m)
		assertArrayEquals(new int[] { 0, 1, 1, 0, 1, -1 }, values(new A005590(), 6));
		// even n adds f(n/2) and f(n/2-1), odd n is f((n-1)/2)
		assertArrayEquals(new int[] { 1, 1, 2, 1, 3, 2 }, values(new A002487(), 6));
		assertEquals(12, new A000120().skipAhead(6));
		assertEquals(3, new A000120().goBack(7));
		assertEquals(16, new A002487().skipAhead(6));
	}

	@Test
	public void ternaryForms() {
		// base-3 digits equal to 1
		assertArrayEquals(new int[] { 0, 1, 0, 1, 2, 1 }, values(new A062756(), 6));
		// sum of base-3 digits
		assertArrayEquals(new int[] { 0, 1, 2, 1, 2, 3, 2, 3, 4 }, values(new A053735(), 9));
		// sum of squares of base-3 digits
		assertArrayEquals(new int[] { 0, 1, 4, 1, 2, 5, 4, 5, 8 }, values(new A006287(), 9));
		assertArrayEquals(new int[] { 0, 1, 2, 1, 2, 3, 2, 3, 2, 1, 2, 3 }, values(new A005812(), 12));
		assertEquals(27, new A005812().skipAhead(9));
		assertEquals(3, new A053735().goBack(11));
	}

	@Test
	public void formsWithNegativeValues() {
		// n less floor(sqrt n) times ceil(sqrt n)
		assertArrayEquals(new int[] { 0, 0, 0, 1, 0, -1, 0, 1, 2, 0 }, values(new A038760(), 10));
		// weighted alternating sum of the earlier values, from f(0) = 1
		assertArrayEquals(new int[] { 1, 1, 0, -1 }, values(new A051734(), 4));
		assertEquals(15, new A038760().skipAhead(5));
		assertEquals(-5, new A051734().goBack(5));
	}

	@Test
	public void randomFormRepeatsOnlyTheSameIndex() {
		ARand r = new ARand();
		int first = r.getValue(4);
		assertEquals(first, r.getValue(4));
		assertEquals(4, r.skipAhead(4));
		assertEquals(4, r.goBack(4));
	}
}
