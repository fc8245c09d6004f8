// Stand-in for QuickTime for Java (not the real library): a file opened for reading a movie from.
package quicktime.io;

public class OpenMovieFile {
	private final QTFile file;

	private OpenMovieFile(QTFile file) {
		this.file = file;
	}

	/** Throws QTIOException when the file is missing or cannot be read. */
	public static OpenMovieFile asRead(QTFile file) throws QTIOException {
		if (file == null || !file.isFile() || !file.canRead())
			throw new QTIOException("Cannot read " + file);
		return new OpenMovieFile(file);
	}

	public QTFile getFile() {
		return file;
	}

	public void close() {
	}
}
