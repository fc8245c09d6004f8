// Stand-in for QuickTime for Java (not the real library): the thread that tasks movies, and how long
// it sleeps between rounds.
package quicktime.app.time;

public class TaskThread extends Thread {
	private int sleepTime;

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}
}
