// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.model.EaseDingMessageHelper): group read receipts
// ("ding" messages) come from the chat server, which is not here, so no message is one.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.util.Collections;
import java.util.List;

public class EaseDingMessageHelper {
    public interface IAckUserUpdateListener {
        void onUpdate(List<String> ackUsers);
    }

    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    public boolean isDingMessage(EMMessage message) {
        return false;
    }

    public List<String> getAckUsers(EMMessage message) {
        return Collections.emptyList();
    }

    /** No read receipts arrive here, so the listener is never called. */
    public void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
    }
}
