/**
 * Computes each value recursively by halving n: even n adds the values at n/2 and n/2-1, and odd n
 * takes the value at (n-1)/2.
 */
public class A002487 extends Sequence {

    public static String name = "Wobbly II";
    public static String description = "A002487.html";

    public int getValue(long n) {
        if (n == 0) {
            return 1;
        } else if (n == 1) {
            return 1;
        } else if (n%2 == 0) {
            // Even n reaching here is at least 2, so n/2-1 never drops below 0; e.g. n=2 gives
            // f(1)+f(0)=2.
            return getValue(n/2) + getValue(n/2-1);
        } else {
            return getValue((n-1)/2);
        }
    }

    public long skipAhead(long pos) {
	return pos + 10;
    }

    public long goBack(long pos) {
	return pos / 2;
    }

    A002487() {}

}
