// Stand-in for XPopup 2.x (not served by any registry): the settings a popup is shown with.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss;
    public boolean enableDrag = true;
    public boolean isViewMode;
    public View atView;
}
