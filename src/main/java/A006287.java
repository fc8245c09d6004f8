/**
 * Sums the squares of the base-3 digits of n, e.g. 5 is 12 in base 3 and gives 1+4=5; positions
 * scale by 3.
 */
public class A006287 extends Sequence {

    public static String name = "Wilder Exponential Slow";
    public static String description = "A006287.html";

    public int getValue(long n) {
        int result = 0;
	int digit = 0;
	for (long temp = n; temp > 0; temp = temp/3) {
	    digit = (int)(temp%3);
	    result += digit * digit;
	}
	return result;
    }

    public long skipAhead(long pos) {
	return pos * 3;
    }

    public long goBack(long pos) {
	return pos / 3;
    }

    A006287() {}

}
