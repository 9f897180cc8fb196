package com.velrovio.frag;

import com.velrovio.AppTestCase;
import com.velrovio.util.UserCache;

/** A staff member the seed owner adds, for tests that change an account's password or phone. */
abstract class Staff extends AppTestCase {

    /** Logs in as the owner, adds a staff member with the password, and returns the new phone. */
    static String add(String password) throws Exception {
        logInAsOwner();
        String phone = String.format("136%08d", System.nanoTime() % 100000000L);
        backendPost("Api/Employee/employeeSave1", "token", UserCache.getInstance(app()).getToken(), "phone", phone,
                "password", password, "nick_name", "王五" + phone.substring(7), "role_ids", "1003");
        return phone;
    }

    /** Waits until the backend stand-in holds a code sent to the phone, and returns it. */
    static String codeFor(String phone) throws Exception {
        waitUntil("the code", () -> {
            try {
                return backendData().getJSONObject("codes").has(phone);
            } catch (Exception e) {
                return false;
            }
        });
        return backendData().getJSONObject("codes").getString(phone);
    }
}
