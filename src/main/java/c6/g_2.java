package c6;

/**
 * Implementers must meet both the a6.e_2 and a6.c_2 contracts.
 */
public interface g_2 extends a6.e_2, a6.c_2 {
    a_2 e();

    h_2 n();
}
