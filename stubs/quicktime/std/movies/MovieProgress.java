// Stand-in for QuickTime for Java (not the real library): told how a long operation on a movie goes.
// message 0: started, 1: percentDone (0 to 1) done so far, 2: ended. A non-zero answer cancels it.
package quicktime.std.movies;

public interface MovieProgress {
	int execute(Movie theMovie, int message, int whatOperation, float percentDone);
}
