/**
 * Counts the 1 bits in the binary form of n, e.g. 6 (110) gives 2; skipAhead doubles the position
 * and goBack halves it.
 */
public class A000120 extends Sequence {

    public static String name = "Exponential Slow";
    public static String description = "A000120.html";

    public int getValue(long n) {
        int result = 0;
	for (long temp = n; temp > 0; temp = temp/2) {
	    result = (int)(result + temp%2);
	}
	return result;
    }

    public long skipAhead(long pos) {
	return pos * 2;
    }

    public long goBack(long pos) {
	return pos / 2;
    }

    A000120() {}

}
