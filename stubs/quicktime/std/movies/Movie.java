// Stand-in for QuickTime for Java (not the real library): a sound file's movie. Java Sound reads the
// file's format; the time scale is the sample rate and the duration the length in samples. No sound
// is played: while the rate is not 0 the movie's time runs by the clock, at rate times real time,
// and stops at either end.
package quicktime.std.movies;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import quicktime.QTException;
import quicktime.io.OpenMovieFile;
import quicktime.std.clocks.TimeBase;

public class Movie {
	private final File file;
	private final AudioFormat format;
	private final int timeScale;
	private final int duration;
	private final TimeBase timeBase = new TimeBase();
	private MovieProgress progressProc;
	private float volume = 1.0f;
	private float rate = 0;
	private double time = 0; // movie time at clockNanos
	private long clockNanos = System.nanoTime();

	private Movie(File file, AudioFormat format, int duration) {
		this.file = file;
		this.format = format;
		this.timeScale = (int) format.getSampleRate();
		this.duration = duration;
	}

	/** Throws QTException when Java Sound cannot read the file as audio. */
	public static Movie fromFile(OpenMovieFile movieFile) throws QTException {
		AudioFileFormat fileFormat;
		try {
			fileFormat = AudioSystem.getAudioFileFormat(movieFile.getFile());
		} catch (Exception e) {
			throw new QTException("Not an audio file: " + movieFile.getFile() + " (" + e + ")");
		}
		if (fileFormat.getFrameLength() == AudioSystem.NOT_SPECIFIED)
			throw new QTException("Unknown length: " + movieFile.getFile());
		return new Movie(movieFile.getFile(), fileFormat.getFormat(), fileFormat.getFrameLength());
	}

	/** Brings the time up to the clock, stopping the movie at either end. */
	private void advance() {
		long now = System.nanoTime();
		time += rate * (now - clockNanos) * (double) timeScale / 1e9;
		clockNanos = now;
		if (time >= duration && rate > 0) {
			time = duration;
			rate = 0;
		} else if (time <= 0 && rate < 0) {
			time = 0;
			rate = 0;
		}
	}

	public int getDuration() {
		return duration;
	}

	public int getTimeScale() {
		return timeScale;
	}

	public int getTime() {
		advance();
		return (int) time;
	}

	public void setTimeValue(int value) {
		advance();
		time = value;
	}

	public float getRate() {
		advance();
		return rate;
	}

	public void setRate(float rate) {
		advance();
		this.rate = rate;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void prePreroll(int time, float rate) {
	}

	public void preroll(int time, float rate) {
	}

	public void loadIntoRam(int time, int duration, int flags) {
	}

	public TimeBase getTimeBase() {
		return timeBase;
	}

	public void setProgressProc(MovieProgress progressProc) {
		this.progressProc = progressProc;
	}

	/** The progress proc that long operations on this movie, such as an export, report to. */
	public MovieProgress getProgressProc() {
		return progressProc;
	}

	/** The sound file this movie reads. */
	public File getFile() {
		return file;
	}

	/** The sound's format, as read from the file. */
	public AudioFormat getFormat() {
		return format;
	}

	public void disposeQTObject() {
		rate = 0;
	}
}
