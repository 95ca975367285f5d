// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package b4;

import javax.crypto.Cipher;

/** The preference obfuscator: the checker sets up its ciphers. */
public final class a_2 {
    public static final byte[] c = new byte[16];
    public Cipher a;
    public Cipher b;
}
