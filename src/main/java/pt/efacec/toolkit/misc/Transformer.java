package pt.efacec.toolkit.misc;

/**
 * Converts one object into another (see {@link Tool#transformCollection}).
 */
public interface Transformer<S, T> {
	/**
	 * Called once per element, in order; null elements are passed as they are.
	 */
	T transform(S source);
}
