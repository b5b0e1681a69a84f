// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMMessage): a text or picture message sent on
// this device.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum ChatType {Chat, GroupChat}

    final String from;
    final String to;
    private final String text;
    private final String imagePath;
    private final Map<String, String> attributes = new HashMap<>();
    ChatType chatType = ChatType.Chat;
    Status status = Status.CREATE;
    EMCallBack callback;

    private EMMessage(String to, String text, String imagePath) {
        this.from = EMClient.getInstance().getCurrentUser();
        this.to = to;
        this.text = text;
        this.imagePath = imagePath;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, content, null);
    }

    /** @param sendOriginalImage no scaled copy is made here either way */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return new EMMessage(to, null, filePath);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    public String getFrom() {
        return from;
    }

    /** The text, or null for a picture. */
    public String getText() {
        return text;
    }

    /** The picture's path or URL, or null for a text. */
    public String getImagePath() {
        return imagePath;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        return attributes.containsKey(name) ? attributes.get(name) : defaultValue;
    }

    public Status status() {
        return status;
    }
}
