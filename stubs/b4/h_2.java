// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package b4;

/** The licence policy: it never allows access. */
public final class h_2 {
    public long a;
    public long b_3;
    public long c;
    public long d;
    public long e;
    public int f;
    public f_2 g;

    public boolean a() {
        return false;
    }
}
