// Stand-in for QuickTime for Java (not the real library): the tasker that gives playing movies time
// to run. A movie of this stand-in keeps its time by the clock and needs no tasking.
package quicktime.app.time;

public class TaskAllMovies {
	private static final TaskAllMovies tasker = new TaskAllMovies();
	private final TaskThread defaultTasker = new TaskThread();

	public static TaskAllMovies get() {
		return tasker;
	}

	public TaskThread getDefaultTasker() {
		return defaultTasker;
	}

	public static void addMovieAndStart() {
	}

	public static void removeMovie() {
	}
}
