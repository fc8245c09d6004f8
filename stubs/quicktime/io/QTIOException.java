// Stand-in for QuickTime for Java (not the real library): a file that cannot be chosen, found or read.
package quicktime.io;

import quicktime.QTException;

public class QTIOException extends QTException {
	public QTIOException(String message) {
		super(message);
	}
}
