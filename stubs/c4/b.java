// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package c4;

public final class b extends Exception {
}
