// Stand-in for QuickTime for Java (not the real library): a movie's track. The program passes none
// (null), meaning the whole movie.
package quicktime.std.movies;

public class Track {
}
