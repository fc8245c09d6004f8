public class A062756 extends Sequence {
    
    public static String name = "Ternary Exponential Slow";
    public static String description = "A062756.html";
    
    public int getValue(long n) {
        int result = 0;
        for (long temp = n; temp > 0; temp = temp/3) {
            // Counts base-3 digits equal to 1, e.g. 4 is 11 in base 3, giving 2; 0 gives 0.
            if ((temp % 3) == 1)
                result++;
        }
        return result;
    }
    
    public long skipAhead(long pos) {
        return pos * 3;
    }
    
    public long goBack(long pos) {
        return pos / 3;
    }

    A062756() {}
    
}
