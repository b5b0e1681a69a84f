package com.solvevel.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * 底部选项列表(带取消); 选中后回调 OnPickerListenner.onPicker(位置)
 */
public class ItemPicker {
    private final Context context;
    private final List<String> items;
    private OnPickerListenner listenner;

    public ItemPicker(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public OnPickerListenner getListenner() {
        return listenner;
    }

    public void setListenner(OnPickerListenner listenner) {
        this.listenner = listenner;
    }

    public ItemPicker onPick(OnPickerListenner listenner) {
        this.listenner = listenner;
        return this;
    }

    public void show() {
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (listenner != null) listenner.onPicker(which);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnPickerListenner {
        void onPicker(int position);
    }
}
