// Stand-in for kjframe (KJFrameForAndroid, customised fork; not served by any registry): the androidx fragment base with its hooks.
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    protected void initData() {
    }

    protected void initIntentData() {
    }

    /** Runs after initIntentData and initData, with the view from inflaterView. */
    protected void initFragmentViews(View rootView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** The root view: a fragment keeps it, with its bindings, when its view is created again. */
    private View fragmentRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentRootView != null) {
            return fragmentRootView;
        }
        View root = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, root, SupportFragment.class);
        initIntentData();
        initData();
        initFragmentViews(root);
        fragmentRootView = root;
        return root;
    }
}
