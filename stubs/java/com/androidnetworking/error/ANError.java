// Stand-in for android-networking 1.0.x (not served by any registry): a failed request: the HTTP code (0 when no answer), the answer body and the kind of failure.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    /** connectionError, responseFromServerError or parseError. */
    public String getErrorDetail() {
        return errorDetail;
    }
}
