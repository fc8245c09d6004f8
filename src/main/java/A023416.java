/**
 * Counts the 0 bits of n in binary, adding 1 at each even step, e.g. 4 (100) gives 2; n=0 is set
 * to 1.
 */
public class A023416 extends Sequence {

    public static String name = "Upside-down Exponential Slow";
    public static String description = "A023416.html";

    public int getValue(long n) {
        if (n == 0) {
            return 1;
        } else if (n == 1) {
            return 0;
        } else if (n%2 == 0) {
            return getValue(n/2) + 1;
        } else {
            return getValue((n-1)/2);
        }
    }

    public long skipAhead(long pos) {
	return pos * 2;
    }

    public long goBack(long pos) {
	return pos / 2;
    }

    A023416() {}

}
