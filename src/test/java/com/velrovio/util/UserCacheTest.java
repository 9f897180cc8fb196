/*
 * Writes each session value through UserCache and reads it back, then checks that loginout turns
 * token, user id and company id into empty strings and print into false while the phone number
 * stays.
 */
package com.velrovio.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login state that the start screen reads: a stored token means signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCacheTest {

    @Test
    public void loginIsKeptUntilLogoutClearsTheSessionButNotThePhone() {
        UserCache cache = UserCache.getInstance(RuntimeEnvironment.getApplication());
        cache.setPhone("13800000000");
        cache.setToken("t-1");
        cache.setUserId("7");
        cache.setCompanyId("3");
        cache.setPrint(true);
        assertEquals("t-1", cache.getToken());
        assertEquals("7", cache.getUserId());
        assertTrue(cache.getPrint());

        cache.loginout();
        assertEquals("", cache.getToken());
        assertEquals("", cache.getUserId());
        assertEquals("", cache.getCompanyId());
        assertFalse(cache.getPrint());
        // getWater is never set in this test, so true is what it reads either with nothing stored
        // or after loginout.
        assertEquals("13800000000", cache.getPhone());
        assertTrue(cache.getWater());
    }
}
