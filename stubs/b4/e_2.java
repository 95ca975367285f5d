// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package b4;

/** The device limiter. */
public final class e_2 {
    public e_2(int unused) {
    }
}
