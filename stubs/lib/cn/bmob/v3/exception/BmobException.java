package cn.bmob.v3.exception;

/**
 * Stand-in for Bmob's BmobException (cloud service SDK, not served): an error code and message
 * handed to the listeners.
 */
public class BmobException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The Bmob cloud cannot be reached (no network). */
    public static final int NETWORK_UNAVAILABLE = 9016;

    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public BmobException(String message) {
        this(0, message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ",errorMsg:" + getMessage();
    }
}
