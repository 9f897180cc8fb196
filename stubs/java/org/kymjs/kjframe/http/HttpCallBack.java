// Stand-in for kjframe (not served by any registry): the request callback, called on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public void onSuccess(String t) {
    }

    /** errorNo is the HTTP status, or -1 when no answer came (timeout, no connection). */
    public void onFailure(int errorNo, String strMsg) {
    }
}
