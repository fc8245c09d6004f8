import javax.swing.JFrame;

/***********************************************
 * Produces a play order for a song's chunks,  *
 * derived from a mathematical sequence.       *
 ***********************************************/
public class Traverser {

    //***Variables***
    final static public int _A000120 = 0;
    final static public int _A023416 = 1;
    final static public int _A062756 = 2;
    final static public int _A005590 = 3;
    final static public int _A002487 = 4;
    final static public int _A005812 = 5;
    final static public int _A037834 = 6;
    final static public int _A053735 = 7;
    final static public int _A006287 = 8;
    final static public int _A008687 = 9;
    final static public int _A038760 = 10;
    final static public int _A051734 = 11;
    final static public int _ARAND = 12;
    /**
     * The mode constants run from 0 to 12 without gaps, and this is one past the largest.
     */
    final static public int NUM_SEQUENCES = 13;

    final static public int DEFAULT_SEQUENCE = _A000120; //default sequence

    /**
     * Kept as a long. next() stops it at Long.MAX_VALUE rather than letting it wrap.
     */
    private long index = 0; //current index in sequence

    private int size = 40; //how many numbers are allowed
    private Sequence sequence; //sequence object
    private int mode = 0; //current sequence
    private int currentVal = -1; //returned by next()
    private int nextVal; //returned by peekAhead()
    private boolean computedNext = false; //true if nextVal has
    //been filled, else false
    private JFrame parentFrame; //reference to containing frame

    /*
     * Constructor method for the Traverser class. size is how many
     * tracks we'll be traversing.
     */
    public Traverser(int size)
    {
        //Initialize variables
        this.sequence = new A000120();
        // Size is applied after the sequence exists, so the sequence receives it too.
        this.setSize(size);
    }

    /*
     * Constructor method for the Traverser class. f is the containing
     * frame, whose control panel shows the sequence state.
     */
    public Traverser(JFrame f)
    {
        //Initialize variables
        this.sequence = new A000120();
        // This constructor keeps the default size of 40. updateControlPanel casts parentFrame to
        // MetaMix, so f must be one.
        this.setSize(this.size); //Default value to start

        this.parentFrame = f;
    }

    /*
     * Sets the desired size of the sequence.
     */
    public void setSize(int s) {
        this.size = s; //set desired size
        this.sequence.setSize(s); //also set up sequence size
    }

    /*
     * Gets the current size of the sequence.
     */
    public int getSize()
    {
        return this.size;
    }

    /*
     * Sets which sequence we'll be using.
     */
    public void setMode(int m)
    {
        // A peeked value came from the old sequence and is dropped. index is kept, so the new
        // sequence continues at the same position.
        this.computedNext = false;
        this.mode = m;
        switch (m)
        {
        case _A053735:
            this.sequence = new A053735();
            break;
        case _A062756:
            this.sequence = new A062756();
            break;
        case _A000120:
            this.sequence = new A000120();
            break;
        case _A023416:
            this.sequence = new A023416();
            break;
        case _A006287:
            this.sequence = new A006287();
            break;
        case _A005590:
            this.sequence = new A005590();
            break;
        case _A005812:
            this.sequence = new A005812();
            break;
        case _A051734:
            this.sequence = new A051734();
            break;
        case _A008687:
            this.sequence = new A008687();
            break;
        case _A037834:
            this.sequence = new A037834();
            break;
        case _A038760:
            this.sequence = new A038760();
            break;
        case _A002487:
            this.sequence = new A002487();
            break;
        case _ARAND:
            this.sequence = new ARand();
            break;
        }

        // A new sequence object starts without the size, so it is set again.
        this.sequence.setSize(this.size);
    }

    /*
     * Gets the name of the desired sequence.
     */
    static public String getName(int i)
    {
        switch (i)
        {
        case _A053735:
            return A053735.name;
        case _A062756:
            return A062756.name;
        case _A000120:
            return A000120.name;
        case _A023416:
            return A023416.name;
        case _A006287:
            return A006287.name;
        case _A005590:
            return A005590.name;
        case _A005812:
            return A005812.name;
        case _A051734:
            return A051734.name;
        case _A008687:
            return A008687.name;
        case _A037834:
            return A037834.name;
        case _A038760:
            return A038760.name;
        case _A002487:
            return A002487.name;
        case _ARAND:
            return ARand.name;
        default:
            return "";
        }
    }

    /*
     * Gets the description of the desired sequence.
     */
    static public String getDescription(int i)
    {
        switch (i)
        {
        case _A053735:
            return A053735.description;
        case _A062756:
            return A062756.description;
        case _A000120:
            return A000120.description;
        case _A023416:
            return A023416.description;
        case _A006287:
            return A006287.description;
        case _A005590:
            return A005590.description;
        case _A005812:
            return A005812.description;
        case _A051734:
            return A051734.description;
        case _A008687:
            return A008687.description;
        case _A037834:
            return A037834.description;
        case _A038760:
            return A038760.description;
        case _A002487:
            return A002487.description;
        case _ARAND:
            return ARand.description;
        default:
            return "";
        }
    }

    /*
     * Returns what sequence's being used.
     */
    public int getMode()
    {
        return mode;
    }

    /*
     * Moves back to the start of the sequence.
     */
    public void reset()
    {
        this.index = 0;
        this.computedNext = false;
        updateControlPanel();
    }

    /*
     * Returns the sequence function's current value, via the mod operator.
     * With mod, we get the "wrapping around" for free.
     */
    public int next()
    {
        // A value shown by peekAhead() is consumed here, so next() returns exactly what was
        // peeked. index still advances by one.
        if (this.computedNext)
        {
            this.currentVal = this.nextVal;
            this.computedNext = false;
        }
        else
        if (this.size == 0)
            this.currentVal = 0;
        else
            this.currentVal = this.sequence.getValue(this.index) % this.size;

        // Shows the index this value came from, before the increment, e.g. " [f(3) = 2]".
        updateControlPanel();

        //Increment the index, keeping wrap in mind.
        long temp = this.index + 1;
        // At Long.MAX_VALUE the sum wraps negative and fails this test, so index stays put.
        if (temp > this.index)
            this.index = temp;

        return this.currentVal;
    }

    /*
     * Skips ahead in the sequence.
     */
    public void skipAhead()
    {
        // The sequence's jump is accepted only if it moves forward. Any peeked value is dropped
        // either way.
        long temp = this.sequence.skipAhead(this.index);

        if (temp > this.index)
            this.index = temp;
        this.computedNext = false;
    }

    /*
     * Backs up in the sequence.
     */
    public void goBack()
    {
        // The sequence's step back is accepted only if it moves backward.
        long temp = this.sequence.goBack(this.index);

        if (temp < this.index)
            this.index = temp;
        this.computedNext = false;
    }

    /*
     * Returns the sequence function's NEXT value, via the mod operator,
     * without advancing. The value is stored in nextVal, and the computedNext
     * flag is set once nextVal is ready.
     */
    public int peekAhead()
    {
        //If we've already computed our next val, exit
        if (this.computedNext)
        {
            return this.nextVal;
        }
        else
        {
            //Otherwise, compute the next val
            if (this.size == 0)
                this.nextVal = 0;
            else
                this.nextVal = this.sequence.getValue(this.index) % this.size;
            // A size of 0 gives 0, avoiding modulo by zero. Otherwise, e.g., 17 with size 5 gives
            // 2.
            this.computedNext = true;
            return this.nextVal;
        }
    }

    /*
     * Returns the most recently computed value.
     */
    public int current()
    {
        // Returns -1 until next() has been called once.
        return this.currentVal;
    }

    /*
     * Updates the control panel with the current sequence numbers.
     */
    public void updateControlPanel()
    {
        // A Traverser built with the size alone has no frame, and shows nothing.
        if (this.parentFrame == null)
            return;
        ( (MetaMix)this.parentFrame).controls.nLabel.
            setText(" [f(" + index + ") = " + this.currentVal + "]");
    }
}
