// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package c4;

/** The Base64 helper: this stand-in decodes nothing and hands back the text as it is. */
public final class a_2 {
    public static byte[] a(String s) throws b {
        return s.getBytes();
    }
}
