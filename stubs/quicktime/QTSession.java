// Stand-in for QuickTime for Java (not the real library): there is no native session to open or
// close; it only tells which system it runs on.
package quicktime;

public class QTSession {
	public static void open() throws QTException {
	}

	public static void close() {
	}

	/** 2 names Windows; every other number names no system this stand-in knows. */
	public static boolean isCurrentOS(int os) {
		return os == 2 && System.getProperty("os.name").startsWith("Windows");
	}
}
