package com.velrovio.frag;

import android.os.Bundle;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

/** Fund accounts: the list's add button opens the form, whose save the list then shows. */
public class AccountManageFragTest extends Finance {

    @Test
    public void addAccount() throws Exception {
        logInAsOwner();
        String name = "账户" + System.currentTimeMillis();
        SimpleBackActivity list = open(SimpleBackPage.ACCOUNTMANAGE, new Bundle());
        click(list, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(list));
        type(add, R.id.et_name, name);
        click(add, R.id.titlebar_rigth_text);
        waitUntil("the account saved", add::isFinishing);
        waitUntil("the list shows it", () -> shows(list.findViewById(R.id.lv), name));
    }
}
