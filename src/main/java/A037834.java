/**
 * Counts neighbouring bit pairs that differ in n+1, e.g. n=4 gives 101 with two changes; skipAhead
 * doubles and goBack halves.
 */
public class A037834 extends Sequence {

    public static String name = "Palindrome II";
    public static String description = "A037834.html";

    public int getValue(long n) {
        int result = 0;
	for (long temp = n+1; temp > 1; temp = temp/2) {
	    if (temp%2 != (temp/2)%2) {
		result++;
	    }
	}
	return result;
    }

    public long skipAhead(long pos) {
	return pos * 2;
    }

    public long goBack(long pos) {
	return pos / 2;
    }

    A037834() {}

}
