/*
 * Shows a received system message in a chat list, with its text read from the message's "custom"
 * JSON attribute by Gson and rendered as HTML. Status changes move the progress bar and status
 * icon inherited from the base row. When a read-receipt message succeeds, the row shows how many
 * users have acknowledged it. It then registers a listener so later acknowledgement changes repost
 * that count onto the UI thread.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.solvevel.data.Custom;

import java.util.List;

/**
 * 自定义系统消息
 */
public class EaseChatRowSystem extends EaseChatRow {

    private TextView tv_sys_message;
    /**
     * One instance per row, passed to the helper in every onMessageSuccess call. It forwards only
     * the size of each acknowledgement list, so three users become a count of 3.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> ackUsers) {
            onAckUserUpdate(ackUsers.size());
        }
    };

    public EaseChatRowSystem(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_received_system, this);
    }

    @Override
    protected void onFindViewById() {
        tv_sys_message = (TextView) findViewById(R.id.tv_sys_message);
    }

    @Override
    public void onSetUpView() {
        // Any failure while parsing, or a null anywhere in the content chain, is caught below and
        // only logged. In that case the TextView keeps whatever text it already had.
        String custom = message.getStringAttribute("custom", "");
        try {
            Gson gson = new Gson();
            Custom cuser = gson.fromJson(custom, Custom.class);
            // Html.fromHtml lets the content carry markup tags instead of being shown as plain
            // text.
            tv_sys_message.setText(Html.fromHtml(cuser.getContent().getContent()));
        } catch (Exception ex) {
            Log.d("EaseChatRowCustom", ex.getMessage());
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Statuses not listed fall to default and leave every view as it is.
        switch (msg.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            default:
                break;
        }
    }

    /**
     * 更新已读人数
     *
     * @param ackCount 已读人数
     */
    public void onAckUserUpdate(final int ackCount) {
        // The layout may have no acked view, so it is null-checked. View.post queues the update on
        // the UI thread, which lets this method be called from any thread.
        if (ackedView != null) {
            ackedView.post(new Runnable() {
                @Override
                public void run() {
                    ackedView.setVisibility(VISIBLE);
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), ackCount));
                }
            });
        }
    }

    private void onMessageCreate() {
        // Unlike onMessageSuccess, this method and the two below do not null-check progressBar or
        // statusView.
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    private void onMessageSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        // Only read-receipt messages show the count. A null acknowledgement list counts as 0, so
        // the text reads with zero.
        if (EaseDingMessageHelper.get().isDingMessage(message) && ackedView != null) {
            ackedView.setVisibility(View.VISIBLE);
            final List<String> userList = EaseDingMessageHelper.get().getAckUsers(message);
            int count = userList == null ? 0 : userList.size();
            ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
        }
        // Registered on every success, whether or not the message is a read-receipt message.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    private void onMessageError() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

}
