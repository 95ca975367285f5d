package c6;

public abstract class z_2 extends h_2 {
    public static final z_2.a_2 Companion = new z_2.a_2();

    public static final class a_2 {
        public final x5.b<z_2> serializer() {
            return a0_2.a;
        }
    }

    public abstract String g();

    public abstract boolean h();

    /**
     * Text form is exactly g(), so subclasses control it only through g().
     */
    @Override
    public String toString() {
        return g();
    }
}
