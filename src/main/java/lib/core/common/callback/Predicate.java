/*
 * A single test on one value, returning true when the value is accepted.
 */
package lib.core.common.callback;

public interface Predicate<T> {

    boolean accept(T t);
}
