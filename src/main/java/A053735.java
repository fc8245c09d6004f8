public class A053735 extends Sequence {

    public static String name = "Wild Exponential Slow";
    public static String description = "A053735.html";

    public int getValue(long n) {
        int result = 0;
	int digit = 0;
	for (long temp = n; temp > 0; temp = temp/3) {
	    digit = (int)(temp%3);
	    // Sums base-3 digits, e.g. 8 is 22 in base 3, giving 4.
	    result += digit;
	}
	return result;
    }

    public long skipAhead(long pos) {
	return pos * 3;
    }

    public long goBack(long pos) {
	return pos / 3;
    }

    A053735() {}

}
