// Stand-in for QuickTime for Java (not the real library): a file, and the chooser that picks one.
// The audio types it offers are the ones Java Sound reads: WAV, AIFF, AIFF-C and AU.
package quicktime.io;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class QTFile extends File {
	private static final int WAVE = fourCharCode("WAVE");
	private static final int AIFF = fourCharCode("AIFF");
	private static final int AIFC = fourCharCode("AIFC");
	private static final int ULAW = fourCharCode("ULAW");

	public static int[] kStandardQTFileTypes = { WAVE, AIFF, AIFC, ULAW };

	public QTFile(File file) {
		super(file.getPath());
	}

	/**
	 * Shows a modal chooser, limited to the given file types unless they are null, and returns the
	 * chosen file. Throws QTIOException when the user cancels.
	 */
	public static QTFile standardGetFilePreview(final int[] types) throws QTIOException {
		JFileChooser chooser = new JFileChooser();
		if (types != null) {
			chooser.setFileFilter(new FileFilter() {
				public boolean accept(File f) {
					if (f.isDirectory())
						return true;
					int type = typeOf(f);
					for (int i = 0; i < types.length; i++)
						if (types[i] == type)
							return true;
					return false;
				}

				public String getDescription() {
					return "Audio files (WAV, AIFF, AU)";
				}
			});
		}
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			throw new QTIOException("No file was chosen");
		return new QTFile(chooser.getSelectedFile());
	}

	/** The file type a name's extension stands for, or 0 when it names none of them. */
	private static int typeOf(File f) {
		String name = f.getName().toLowerCase();
		if (name.endsWith(".wav"))
			return WAVE;
		if (name.endsWith(".aif") || name.endsWith(".aiff"))
			return AIFF;
		if (name.endsWith(".aifc"))
			return AIFC;
		if (name.endsWith(".au") || name.endsWith(".snd"))
			return ULAW;
		return 0;
	}

	private static int fourCharCode(String code) {
		return (code.charAt(0) << 24) | (code.charAt(1) << 16) | (code.charAt(2) << 8) | code.charAt(3);
	}
}
