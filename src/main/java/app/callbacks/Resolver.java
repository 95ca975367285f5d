/*
 * Declares a callback that produces a value of a Factory's type from that Factory.
 */
package app.callbacks;

public interface Resolver {
	<T> T resolve(Factory<T> factory);

	interface Factory<T> {
		T create();
	}
}
