/*
 * A title-bar fragment whose inflaterView returns no view and which reports its page as UnKnow
 * through AddFragContext.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.TitleBarFragment;

public class AddFrag extends TitleBarFragment implements AddFragContext {

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public AddFragPageName getPageName() {
        return AddFragPageName.UnKnow;
    }
}
