/*
 * Computes each value as an alternating sum of all earlier values weighted by min(i+1, n-i),
 * storing each result in a table, e.g. f(2)=1*f(0)-1*f(1)=0.
 */
import java.util.Hashtable;

public class A051734 extends Sequence {

    private Hashtable table = new Hashtable();

    public static String name = "Joy Ride";
    public static String description = "A051734.html";

    public int getValue(long n) {
	Integer tableResult = (Integer)table.get(new Long(n));
	if (tableResult!=null) return tableResult.intValue();
        int result = 0;
	for (int i = 0; i < n; i++) {
	    if ((i%2)==0) {
		result += Math.min(i+1,n-i) * getValue(i);
	    } else {
		result += Math.min(i+1,n-i) * getValue(i) * -1;
	    }
	}
	table.put(new Long(n), new Integer(result));
	return result;
    }
    
    public long skipAhead(long pos) {
	return pos + 10;
    }

    public long goBack(long pos) {
	return pos - 10;
    }

    // supply initial values for recursive sequence
    A051734() {
	// Without this entry f(0) would come out as the empty sum 0, and every later value would be 0
	// too.
	table.put(new Long(0), new Integer(1));
    }
    
}
