package com.velrovio.frag;

import android.os.Bundle;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

/** Account item types (款项): the list's add button opens the form, whose save the list then shows. */
public class AccountTypeManageFragTest extends Finance {

    @Test
    public void addType() throws Exception {
        logInAsOwner();
        String name = "款项" + System.currentTimeMillis();
        SimpleBackActivity list = open(SimpleBackPage.ACCOUNT_TYPE_MANAGE, new Bundle());
        click(list, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(list));
        type(add, R.id.et_name, name);
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the type saved", add::isFinishing);
        waitUntil("the list shows it", () -> shows(list.findViewById(R.id.lv), name));
    }
}
