package cn.m4399.support;

/**
 * Receives the {@link Result} of a request, on the main thread.
 */
public interface Callback<T> {

    /**
     * This also receives failures. data() is set only on success, so check success() before
     * reading it.
     */
    void onResult(Result<T> result);
}
