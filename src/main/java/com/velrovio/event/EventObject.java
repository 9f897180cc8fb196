/*
 * Pairs an int code in what with an optional Bundle; AccountAddFrag posts one with a null bundle.
 */
package com.velrovio.event;

import android.os.Bundle;

public class EventObject {
    public int what;
    private Bundle mBundle;

    public EventObject(int what, Bundle bundle) {
        this.what = what;
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
