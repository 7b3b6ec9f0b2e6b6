package lib.base.func.callback;

/**
 * A callback with two values, e.g. "the ad has finished, carry on".
 */
public interface BiCallback<T> {

    Object invoke(T v1, T v2);
}
