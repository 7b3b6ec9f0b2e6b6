package common.base.core.callback;

/**
 * Result of an asynchronous load: either a value or an error message.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onError(String msg);
}
