// Stand-in for the HPRT printer SDK (device that can't be had here): keeps the printer settings in shared preferences.
package HPRTAndroidSDK;

import android.content.Context;

public class PublicFunction {
    private final Context context;

    public PublicFunction(Context context) {
        this.context = context;
    }

    public void WriteSharedPreferencesData(String key, String value) {
        context.getSharedPreferences("HPRT", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
