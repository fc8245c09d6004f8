// Stand-in for QuickTime for Java (not the real library): the error every QuickTime call may raise.
package quicktime;

public class QTException extends Exception {
	public QTException(String message) {
		super(message);
	}
}
