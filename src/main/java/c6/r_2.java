package c6;

/**
 * Adds nothing to a_2; both arguments go straight to its constructor.
 */
public final class r_2 extends a_2 {
    public r_2(f_2 f_, a6.a_2 a_) {
        super(f_, a_);
    }
}
