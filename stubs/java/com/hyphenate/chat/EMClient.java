// Stand-in for the Hyphenate IM SDK (cloud service that can't be had here): the chat client; no chat server can be reached, so login only names the user and conversations stay on this device.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Logs the user in: no chat server can be reached to check the password, so it always succeeds. */
    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        callback.onSuccess();
    }

    /** The logged-in user name, null before login. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** Logs out and forgets the user, conversations and groups; 0 on success. */
    public int logout(boolean unbindToken) {
        currentUser = null;
        chatManager.clear();
        groupManager.clear();
        return 0;
    }

    /** No connection is made here, so a listener is never called: it is not kept. */
    public void addConnectionListener(EMConnectionListener listener) {
    }

    public void removeConnectionListener(EMConnectionListener listener) {
    }
}
