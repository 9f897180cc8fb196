// Stand-in for EaseUI, the Hyphenate IM UI kit (the served 3.9.2 lacks these classes): checks runtime permissions and asks for missing ones through a headless fragment.
package com.hyphenate.easeui.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PermissionsUtil {

    /** Texts for a dialog after a denial (showTip); no caller asks for it, so it is not shown here. */
    public static class TipInfo {
        public final String title, content, cancel, ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Asks for the permissions not yet held; context must be a FragmentActivity, else they count as denied. */
    public static void requestPermission(Context context, PermissionListener listener, String[] permission,
                                         boolean showTip, TipInfo tip) {
        if (hasPermission(context, permission)) {
            listener.permissionGranted(permission);
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            fragment.permissions = permission;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
            fragment.requestPermissions(permission, 43);
        } else {
            listener.permissionDenied(permission);
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) granted &= r == PackageManager.PERMISSION_GRANTED;
            if (listener != null) {
                if (granted) listener.permissionGranted(permissions);
                else listener.permissionDenied(permissions);
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
