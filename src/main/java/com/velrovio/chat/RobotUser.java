/*
 * EaseUser whose username is always stored lower-cased.
 */
package com.velrovio.chat;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
