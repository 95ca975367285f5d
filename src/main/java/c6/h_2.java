package c6;

public abstract class h_2 {
    /**
     * Static holder whose serializer() always returns o_2.a_5 for h_2.
     */
    public static final a_2 Companion = new a_2();

    public static final class a_2 {
        public final x5.b<h_2> serializer() {
            return o_2.a_5;
        }
    }
}
