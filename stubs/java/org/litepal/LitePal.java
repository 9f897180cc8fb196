// Stand-in for LitePal (not served by any registry): only the set-up call is used; it keeps the application context.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
