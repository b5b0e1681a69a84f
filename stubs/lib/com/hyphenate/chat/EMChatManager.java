// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMChatManager): with no chat server, a sent
// message goes into its conversation, kept in memory on this device (shared by whoever logs in here).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    EMChatManager() {
    }

    public void sendMessage(EMMessage message) {
        conversation(message.chatType, message.from, message.to).add(message);
        message.status = EMMessage.Status.SUCCESS;
        if (message.callback != null)
            message.callback.onSuccess();
    }

    /** The messages between the logged-in user and a user, or those of a group. */
    public List<EMMessage> getMessages(String peer, EMMessage.ChatType chatType) {
        return conversation(chatType, EMClient.getInstance().getCurrentUser(), peer);
    }

    // a group's id, or both users' ids in order
    private List<EMMessage> conversation(EMMessage.ChatType chatType, String from, String to) {
        String key = chatType == EMMessage.ChatType.GroupChat ? to
                : String.valueOf(from).compareTo(String.valueOf(to)) < 0 ? from + "|" + to : to + "|" + from;
        if (!conversations.containsKey(key))
            conversations.put(key, new ArrayList<EMMessage>());
        return conversations.get(key);
    }
}
