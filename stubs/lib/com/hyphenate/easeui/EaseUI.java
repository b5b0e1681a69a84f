// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.EaseUI).
package com.hyphenate.easeui;

import android.content.Context;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    public static EaseUI getInstance() {
        return instance;
    }

    /** Nothing to set up without the chat server. @param options the SDK's options */
    public void init(Context context, Object options) {
    }
}
