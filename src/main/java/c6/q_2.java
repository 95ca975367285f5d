package c6;

/**
 * Joins a6.f_2 and a6.d_2 and declares no members of its own.
 */
public interface q_2 extends a6.f_2, a6.d_2 {
}
