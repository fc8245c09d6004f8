// Stand-in for QuickTime for Java (not the real library): a movie's time base. The movie's own
// clock keeps its time, so nothing is kept here.
package quicktime.std.clocks;

public class TimeBase {
}
