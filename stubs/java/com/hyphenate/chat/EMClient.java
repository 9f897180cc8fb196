// Stand-in for the Hyphenate IM SDK (cloud service that can't be had here): the chat client; no chat server can be reached, so nobody is logged in and conversations stay on this device.
package com.hyphenate.chat;

import com.hyphenate.EMConnectionListener;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The logged-in user name: null, as no chat server can be reached to log in to. */
    public String getCurrentUser() {
        return null;
    }

    /** Logs out and forgets the conversations and groups; 0 on success. */
    public int logout(boolean unbindToken) {
        chatManager.clear();
        groupManager.clear();
        return 0;
    }

    /** No connection is made here, so no listener is ever registered. */
    public void removeConnectionListener(EMConnectionListener listener) {
    }
}
