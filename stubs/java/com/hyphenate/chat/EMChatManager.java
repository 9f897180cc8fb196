// Stand-in for the Hyphenate IM SDK (cloud service that can't be had here): conversations held in memory; sending files a message into its conversation.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /** Conversations are only in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /** Every conversation, by the id of the other side. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Deletes the conversation with the id; its messages, kept only in memory, go with it. True if there was one. */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public synchronized void sendMessage(EMMessage message) {
        EMConversation conversation = conversations.get(message.getTo());
        if (conversation == null) {
            EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                    ? EMConversation.EMConversationType.GroupChat
                    : message.getChatType() == EMMessage.ChatType.ChatRoom
                    ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
            conversation = new EMConversation(message.getTo(), type);
            conversations.put(message.getTo(), conversation);
        }
        conversation.addMessage(message);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
