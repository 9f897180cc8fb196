/*
 * Lets an implementer expose its host activity and, if it has one, a host fragment. The lifecycle
 * owner resolves to that fragment when one is returned, and otherwise falls back to the activity.
 */
package com.velrovio.exs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public interface IHostContext {
    /**
     * 获取当前宿主【Activity】
     * <br>忽略宿主【Fragment】
     */
    FragmentActivity getHostActivity();

    /**
     * 获取当前宿主【Fragment】
     */
    default Fragment getHostFragment() {
        return null;
    }

    default LifecycleOwner getHostLifecycleOwner() {
        return getHostFragment() == null ? getHostActivity() : getHostFragment();
    }
}
