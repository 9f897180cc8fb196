// Stand-in for kjframe (KJFrameForAndroid, customised fork; not served by any registry): the activity base with its hooks.
package org.kymjs.kjframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.SupportFragment;

public abstract class KJActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity aty;
    private SupportFragment currentSupportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        setRootView();
        AnnotateUtil.initBindView(this, getWindow().getDecorView(), KJActivity.class);
        initActivityIntentData();
        initActivityFindViews();
        initActivityViewLogics();
    }

    public abstract void setRootView();

    public void initActivityIntentData() {
    }

    public void initActivityFindViews() {
    }

    public void initActivityViewLogics() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(extras);
        aty.startActivity(intent);
    }

    /** Shows targetFragment in the container resView, hiding the one shown before. */
    public void changeFragment(int resView, SupportFragment targetFragment) {
        if (targetFragment.equals(currentSupportFragment)) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            transaction.add(resView, targetFragment, targetFragment.getClass().getName());
        }
        if (targetFragment.isHidden()) transaction.show(targetFragment);
        if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
            transaction.hide(currentSupportFragment);
        }
        currentSupportFragment = targetFragment;
        transaction.commit();
    }
}
