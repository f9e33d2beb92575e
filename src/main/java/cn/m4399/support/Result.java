package cn.m4399.support;

/**
 * The outcome of a request: a result code, whether it succeeded, a message and, on success, the
 * parsed data.
 */
public class Result<T> {

    private final int code;
    private final boolean success;
    private final String message;
    private final T data;

    /**
     * success is stored as given and is not derived from code. data may be null.
     */
    public Result(int code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /**
     * A result without data, as a failed request gives.
     */
    public Result(int code, boolean success, String message) {
        // data() returns null for a result made this way.
        this(code, success, message, null);
    }

    public int code() {
        return code;
    }

    public boolean success() {
        return success;
    }

    public String message() {
        return message;
    }

    public T data() {
        return data;
    }

    @Override
    public String toString() {
        // data is left out, so logging a result doesn't print its payload.
        return "Result{code=" + code + ", success=" + success + ", message='" + message + "'}";
    }
}
