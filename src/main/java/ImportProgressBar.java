/*
 * Receives QuickTime progress callbacks during an audio import and mirrors them in a Swing
 * ProgressMonitor, created on the start message, updated as progress arrives and closed on the
 * finish message; a cancel in the monitor is sent back to QuickTime.
 */
import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieProgress;

public class ImportProgressBar implements MovieProgress {
	JFrame parent;
	ProgressMonitor monitor;
	int statusDone = 0;
	
	ImportProgressBar(JFrame parentFrame) {
		parent = parentFrame;
	}
	
	public boolean isCanceled() {
		// Before the start message no monitor exists, so nothing counts as cancelled.
		if (monitor == null) return false;
		return monitor.isCanceled();
	}
	
	public int execute(Movie theMovie, int message, int whatOperation, float percentDone) {
		// report cancellation back to QuickTime
		if (isCanceled()) return -27;

		// 1: progress update
		if (message == 1) {
			if (monitor != null) {
				// Scales the fraction to the monitor's 0 to 100 range, truncating: 0.425 gives 42.
				statusDone = (int)(100*percentDone);
				monitor.setProgress(statusDone);
			}
		}
		// 0: operation started
		else if (message == 0) {
			monitor = new ProgressMonitor(parent, "Importing audio, please wait...", "", 0, 100);
		}
		// 2: operation finished
		else if (message == 2) {
			monitor.close();
		}
		
		return 0;
	}

}
