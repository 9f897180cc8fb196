/*
 * Shows a permission-management screen with two rows. Tapping either row opens the same
 * ADMINPERMISSION page through SimpleBackActivity, and the two launches differ only in the "page"
 * integer put in the bundle. The back button also finishes the host activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.kymjs.kjframe.ui.BindView;

public class PermissionsManagerFrag extends TitleBarFragment {
    @BindView(id = R.id.layout_admin, click = true)
    private LinearLayout mLayoutAdmin;
    @BindView(id = R.id.layout_employees, click = true)
    private LinearLayout mLayoutEmployees;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_permission_manage, null);
    }

    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "权限管理";
    }

    public void onBackClick() {
        super.onBackClick();
        // After the base back handling, finishing actContext closes the whole host activity.
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Both cases open one target page, so the "page" value (1002 for the admin row, 1003 for
        // the employees row) is the only thing that separates the two launches; keep the two
        // values distinct.
        switch (v.getId()) {
            case R.id.layout_admin:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("page", 1002);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ADMINPERMISSION, bundle1);
                break;
            case R.id.layout_employees:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("page", 1003);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ADMINPERMISSION, bundle2);
                break;
        }
    }
}
