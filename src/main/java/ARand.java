/*
 * Draws a fresh random int whenever n differs from the previous call and returns the same one for
 * a repeated n; lastn starts at -1, so the first call always draws, and skip and back leave the
 * position unchanged.
 */
import java.util.Random;

public class ARand extends Sequence {
    
    private Random rand;
    
    public static String name = "Random";
    public static String description = "ARand.html";
    
    private int waitingRandom;
    private long lastn = -1;
    
    public int getValue(long n) {
        if (lastn == n) {
            System.out.println("returning cached n="+n+"val="+waitingRandom);
            return waitingRandom;
        } else {
            waitingRandom = rand.nextInt();
            lastn = n;
            return waitingRandom;
        }
    }
    
    public long skipAhead(long pos) {
        return pos;
    }
    
    public long goBack(long pos) {
        return pos;
    }
    
    ARand() {
        rand = new Random();
        lastn = -1;
    }
}
