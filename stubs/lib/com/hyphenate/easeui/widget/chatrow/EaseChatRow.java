// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.widget.chatrow.EaseChatRow): base of a message row;
// the subclass inflates its layout and finds its views. The status views belong to sent-message layouts, which
// this stand-in has none of, so they stay null.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final EMMessage message;
    protected TextView ackedView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        inflater = LayoutInflater.from(context);
        onInflateView();
        onFindViewById();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onViewUpdate(EMMessage msg);
}
