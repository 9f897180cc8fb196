// Stand-in for kjframe (not served by any registry): toasts and the stock dialogs.
package org.kymjs.kjframe.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class ViewInject {

    public static ViewInject create() {
        return new ViewInject();
    }

    /** Shows msg in a short toast over the running application. */
    public static void toast(String msg) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A date picker starting today; the chosen date is written to textView as yyyy-M-d. */
    public void getDateDialog(String title, final TextView textView) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(textView.getContext(),
                (view, year, month, day) -> textView.setText(year + "-" + (month + 1) + "-" + day),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }

    /** Asks to confirm msg; l runs on the confirm button. */
    public void getExitDialog(Context cxt, String msg, DialogInterface.OnClickListener l) {
        new AlertDialog.Builder(cxt).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", l).setNegativeButton("取消", null).show();
    }
}
