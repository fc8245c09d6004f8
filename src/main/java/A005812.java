/**
 * Computes each value by recursing on n divided by 3 or 9, picking the branch from n mod 3 and
 * then n mod 9; skipAhead triples and goBack divides by 3.
 */
public class A005812 extends Sequence {

    public static String name = "Palindrome I";
    public static String description = "A005812.html";

    public int getValue(long n) {
        if (n < 3) {
            return (int)n;
	} else if (n == 5) {
	    return 3;
	} else if (n == 8) {
	    return 2;
        } else if (n%3 == 0) {
            return getValue(n/3);
        } else if ((n-1)%3 == 0) {
            return getValue((n-1)/3) + 1;
        } else if ((n-2)%9 == 0) {
	    return  getValue((n-2)/9) + 2;
	} else if ((n-5)%9 == 0) {
	    return getValue((n-5)/3 + 2) + 1;
	} else {
            // Only n with n mod 9 equal to 8 gets here, e.g. n=17 recurses on 17/3+2=7.
            return getValue((n/3) + 2);
        }
    }

    public long skipAhead(long pos) {
	return pos * 3;
    }

    public long goBack(long pos) {
	return pos / 3;
    }

    A005812() {}

}
