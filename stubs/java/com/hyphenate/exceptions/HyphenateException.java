// Stand-in for the Hyphenate IM SDK (cloud service that can't be had here): a failed chat call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
