/**
 * Abstract sequence mapping a position to a value and stepping positions forward or back.
 */
public  abstract class Sequence {
static public String name;
static public String description;
  public abstract int getValue(long position);
  public abstract long skipAhead(long position);
  public abstract long goBack(long position);
  public void setSize(long size){};
  Sequence(){}
}
