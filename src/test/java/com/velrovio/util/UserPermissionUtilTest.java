/*
 * Tests UserPermissionUtil against the preference values it reads through PreferenceUtil: each
 * step writes or removes a key, then asks the shared instance. hasPermission looks for one id in
 * the comma-separated versionPermission list, and hasNoShowMenu does the same with userChooseMenu.
 * isSaleVersion reads currentVison, where an unwritten value and "2" count as the sale version and
 * "1" does not.
 */
package com.velrovio.util;

import com.velrovio.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rights the home menu and the screens check: the permission list, hidden menus and the sale version. */
@RunWith(RobolectricTestRunner.class)
public class UserPermissionUtilTest {

    private final UserPermissionUtil permissions = UserPermissionUtil.getInstance();

    @Test
    public void aFunctionIsAllowedOnlyWhenItsIdIsInTheStoredList() {
        PreferenceUtil.write(AppContext.getInstance(), "versionPermission", "1,5,12");
        assertTrue(permissions.hasPermission("5"));
        assertTrue(permissions.hasPermission("12"));
        assertFalse(permissions.hasPermission("2"));
        // Only a whole entry matches: "1,5" is not itself an item of the list "1,5,12", so it is
        // refused although both ids are in it.
        assertFalse(permissions.hasPermission("1,5"));

        // logging out removes the list, and nothing is allowed until the next login fills it
        PreferenceUtil.remove(AppContext.getInstance(), "versionPermission");
        assertFalse(permissions.hasPermission("5"));
    }

    @Test
    public void hiddenMenusAndTheSaleVersion() {
        PreferenceUtil.write(AppContext.getInstance(), "userChooseMenu", "guide,order");
        assertTrue(permissions.hasNoShowMenu("order"));
        assertFalse(permissions.hasNoShowMenu("visit"));
        PreferenceUtil.remove(AppContext.getInstance(), "userChooseMenu");
        assertFalse(permissions.hasNoShowMenu("order"));

        // currentVison has not been written in this test, and the sale version is still reported.
        assertTrue(permissions.isSaleVersion());
        PreferenceUtil.write(AppContext.getInstance(), "currentVison", "1");
        assertFalse(permissions.isSaleVersion());
        PreferenceUtil.write(AppContext.getInstance(), "currentVison", "2");
        assertTrue(permissions.isSaleVersion());
    }
}
