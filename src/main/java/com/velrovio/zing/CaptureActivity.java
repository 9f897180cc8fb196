// Stand-in for the camera barcode scanner: no camera can be had here, so the code is typed in (or given as the "scan_result" extra).
package com.velrovio.zing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.velrovio.AppConfig;
import com.velrovio.event.EventObject;
import com.velrovio.event.ScanEvent;

import de.greenrobot.event.EventBus;

/**
 * Scan screen. The code goes back by EventBus as the opener expects: with "scan_with_eidt" as event
 * 30 under "scan_result", else with "isInfoPage" as event 31 under "isInfoPage", else as a
 * ScanEvent carrying the "type" extra.
 */
public class CaptureActivity extends FragmentActivity {

    private EditText mEtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("scan_result");
        if (!TextUtils.isEmpty(code)) {
            handBack(code);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 30, 30, 30);
        mEtCode = new EditText(this);
        mEtCode.setHint("请输入条码");
        mEtCode.setSingleLine();
        Button sure = new Button(this);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEtCode.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    handBack(text);
                }
            }
        });
        root.addView(mEtCode);
        root.addView(sure);
        setContentView(root);
    }

    private void handBack(String code) {
        Bundle bundle = new Bundle();
        if (getIntent().getBooleanExtra("scan_with_eidt", false)) {
            bundle.putString("scan_result", code);
            EventBus.getDefault().post(new EventObject(AppConfig.What.SCAN_RESULT, bundle));
        } else if (getIntent().getBooleanExtra("isInfoPage", false)) {
            bundle.putString("isInfoPage", code);
            EventBus.getDefault().post(new EventObject(AppConfig.What.SCAN_FROM_GOOD_INFO, bundle));
        } else {
            EventBus.getDefault().post(new ScanEvent(code, getIntent().getStringExtra("type")));
        }
        finish();
    }
}
