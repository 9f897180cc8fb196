/*
 * Lazily creates one shared instance; updateContactList merges users into a map keyed by user
 * name.
 */
package com.velrovio.chat;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the chat contacts, by user name, for the session.
 */
public class DemoHelper {
    private static DemoHelper instance;

    private final Map<String, EaseUser> contactList = new HashMap<>();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void updateContactList(List<EaseUser> users) {
        for (EaseUser user : users) {
            // Entries are only added or replaced, never removed: a later user with the same name
            // replaces the earlier one.
            contactList.put(user.getUsername(), user);
        }
    }
}
