// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.ui.EaseChatFragment): a conversation's messages (kept
// on this device by EMChatManager), a text box and a send button. Arguments: userId (user or group id),
// chatType (2 = group), name (shown as title).
// A message carrying the `custom` attribute (a system message) is drawn by EaseChatRowSystem.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowSystem;

import java.util.List;

public class EaseChatFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        Bundle args = getArguments();
        final String toChat = args.getString("userId");
        final EMMessage.ChatType chatType = args.getInt("chatType", 1) == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
        final List<EMMessage> messages = EMClient.getInstance().chatManager().getMessages(toChat, chatType);
        ((TextView) view.findViewById(R.id.ease_chat_title)).setText(args.getString("name"));

        final ListView list = view.findViewById(R.id.ease_chat_list);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EMMessage message = messages.get(position);
                if (message.getStringAttribute("custom", null) != null) {
                    EaseChatRowSystem system = new EaseChatRowSystem(parent.getContext(), message, position, this);
                    system.onSetUpView();
                    return system;
                }
                LinearLayout row = (LinearLayout) (convertView != null && !(convertView instanceof EaseChatRowSystem) ? convertView
                        : inflater.inflate(R.layout.ease_row_chat, parent, false));
                boolean mine = String.valueOf(EMClient.getInstance().getCurrentUser()).equals(message.getFrom());
                row.setGravity(mine ? Gravity.END : Gravity.START);
                TextView text = row.findViewById(R.id.ease_chat_text);
                ImageView image = row.findViewById(R.id.ease_chat_image);
                text.setVisibility(message.getText() != null ? View.VISIBLE : View.GONE);
                text.setText(message.getText());
                image.setVisibility(message.getImagePath() != null ? View.VISIBLE : View.GONE);
                if (message.getImagePath() != null)
                    Glide.with(parent.getContext()).load(message.getImagePath()).into(image);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setSelection(messages.size() - 1);

        final EditText input = view.findViewById(R.id.ease_chat_input);
        view.findViewById(R.id.ease_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty())
                    return;
                EMMessage message = EMMessage.createTxtSendMessage(text, toChat);
                message.setChatType(chatType);
                EMClient.getInstance().chatManager().sendMessage(message);
                adapter.notifyDataSetChanged();
                list.setSelection(messages.size() - 1);
                input.setText("");
            }
        });
        return view;
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
