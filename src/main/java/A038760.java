/**
 * Subtracts floor(sqrt n) times ceil(sqrt n) from n, e.g. 5-2*3=-1 and 4-2*2=0; positions move by
 * 10 either way.
 */
public class A038760 extends Sequence {

    public static String name = "Up and Down";
    public static String description = "A038760.html";

    public int getValue(long n) {
	double root = Math.sqrt(n);
        return (int)(n - (int)Math.floor(root) * (int)Math.ceil(root));
    }

    public long skipAhead(long pos) {
	return pos + 10;
    }

    public long goBack(long pos) {
	return pos - 10;
    }

    A038760() {}
    
}
