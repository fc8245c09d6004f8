/**
 * Computes a signed value by recursive halving: even n repeats f(n/2), and odd n gives f(k+1)-f(k)
 * with k=(n-1)/2, e.g. f(5)=f(3)-f(2)=0-1=-1.
 */
public class A005590 extends Sequence {

    public static String name = "Wobbly I";
    public static String description = "A005590.html";

    public int getValue(long n) {
        if (n == 0) {
            return 0;
        } else if (n == 1) {
            return 1;
        } else if (n%2 == 0) {
            return getValue(n/2);
        } else {
            return getValue((n-1)/2 + 1) - getValue((n-1)/2);
        }
    }

    public long skipAhead(long pos) {
	return pos * 2;
    }

    public long goBack(long pos) {
	return pos / 2;
    }

    A005590() {}

}
