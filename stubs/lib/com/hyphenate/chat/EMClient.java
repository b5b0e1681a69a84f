// Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMClient): there is no chat server here, so
// logging in succeeds for any user name and only records who is logged in on this device.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String user, String password, EMCallBack callback) {
        if (user == null) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is null");
            return;
        }
        currentUser = user;
        callback.onSuccess();
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners))
            listener.onConnected();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }
}
