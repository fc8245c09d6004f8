/**
 * Returns 0 for n=0, else one more than the count of 0 bits in n-1, e.g. n=5 gives 4 (100) and so
 * 3.
 */
public class A008687 extends Sequence {

    public static String name = "Not Quite So Exponential Slow";
    public static String description = "A008687.html";

    public int getValue(long n) {
        if (n==0) return 0;
	int result = 0;
	for (long temp = n-1; temp > 0; temp = temp/2) {
	    if (temp%2 == 0) {
		result++;
	    }
	}
	return result+1;
    }

    public long skipAhead(long pos) {
	return pos * 2;
    }

    public long goBack(long pos) {
	return pos / 2;
    }

    A008687() {}

}
