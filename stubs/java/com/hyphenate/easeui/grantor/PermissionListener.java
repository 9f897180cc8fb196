// Stand-in for EaseUI, the Hyphenate IM UI kit (the served 3.9.2 lacks these classes): the outcome of a permission request.
package com.hyphenate.easeui.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
