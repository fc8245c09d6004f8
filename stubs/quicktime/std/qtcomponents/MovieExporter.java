// Stand-in for QuickTime for Java (not the real library): the AIFF exporter. Java Sound writes a span
// of the movie's audio to an AIFF file, at the source's sample rate, sample size and channels.
package quicktime.std.qtcomponents;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JOptionPane;

import quicktime.QTException;
import quicktime.io.QTFile;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieProgress;
import quicktime.std.movies.Track;

public class MovieExporter {
	public MovieExporter(ComponentIdentifier identifier) {
	}

	/** Shows the settings the export will use; returns true when the user cancels. */
	public boolean doUserDialog(Movie movie, Track track, int start, int duration) {
		AudioFormat format = movie.getFormat();
		String settings = "Export to: AIFF\nSample rate: " + format.getSampleRate() + " Hz\nSample size: "
			+ format.getSampleSizeInBits() + " bits\nChannels: " + format.getChannels();
		return JOptionPane.showConfirmDialog(null, settings, "Sound Settings", JOptionPane.OK_CANCEL_OPTION)
			!= JOptionPane.OK_OPTION;
	}

	/**
	 * Writes duration samples of the movie's audio, from start, to the file as AIFF. The movie's
	 * progress proc hears 0 at the start, 1 with the fraction done as it goes and 2 at the end; a
	 * non-zero answer stops the export with a QTException.
	 */
	public void toFile(QTFile file, final Movie movie, Track track, int start, int duration) throws QTException {
		final MovieProgress progress = movie.getProgressProc();
		try (AudioInputStream source = AudioSystem.getAudioInputStream(movie.getFile())) {
			AudioFormat format = source.getFormat();
			source.skip((long) start * format.getFrameSize());
			final long bytes = (long) duration * format.getFrameSize();
			InputStream counted = new FilterInputStream(source) {
				long done = 0;

				public int read(byte[] b, int off, int len) throws IOException {
					int n = super.read(b, off, len);
					if (n > 0) {
						done += n;
						report(progress, movie, 1, (float) done / bytes);
					}
					return n;
				}
			};
			report(progress, movie, 0, 0);
			AudioSystem.write(new AudioInputStream(counted, format, duration), AudioFileFormat.Type.AIFF, file);
			report(progress, movie, 2, 1);
		} catch (Exception e) {
			throw new QTException("Export failed: " + e.getMessage());
		}
	}

	private static void report(MovieProgress progress, Movie movie, int message, float done) throws IOException {
		if (progress != null && progress.execute(movie, message, 0, done) != 0)
			throw new IOException("Export cancelled");
	}
}
