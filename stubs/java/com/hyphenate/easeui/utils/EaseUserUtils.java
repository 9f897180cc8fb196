// Stand-in for EaseUI, the Hyphenate IM UI kit (the served 3.9.2 lacks these classes): looks up a user's profile; no profile service is here, so the user carries just the name.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    public static EaseUser getUserInfo(String username) {
        return username == null ? null : new EaseUser(username);
    }
}
