// Stand-in for XPopup 2.x (not served by any registry): the confirm button's action.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
