// Stand-in for EaseUI, the Hyphenate IM UI kit (not served in this version): the outcome of a permission request.
package com.hyphenate.easeui.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
