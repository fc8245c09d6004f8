/*
 * Holds one pending trigger time for a SlavedPlayer and calls its execute when a polled time
 * passes it; reset arms it, cancel disarms it, and checkAndExecute does the polling.
 */
import quicktime.QTException;
import quicktime.std.StdQTException;

public class QTTimer {
  private SlavedPlayer thePlayer; //the player responsible for execution
  private int value = -1; //time at which to execute, -1 when unset

  public QTTimer(SlavedPlayer p) throws QTException {
    thePlayer = p;
  }

  public void execute() {
    thePlayer.execute();
  }

  /* Operations */
  public void reset(int v) throws StdQTException {
    // Passing -1 leaves the timer unset, since -1 is the unset marker.
    value = v;
  }

  public void cancel() {
    value = -1;
  }

  /* Helper */
  public boolean isSet() {
    if (value != -1) {
      return true;
    } else {
      return false;
    }
  }

  public void checkAndExecute(int time, boolean reverse) {
    if (!isSet()) {
      return;
    } else if ((reverse && time <= value) || (!reverse && time >= value)) {
      execute();
    }
  }
  
  public int getValue() {
    return value;
  }
}
