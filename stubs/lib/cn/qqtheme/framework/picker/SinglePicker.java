// Stand-in for the WheelPicker library (cn.qqtheme.framework.picker.SinglePicker): a dialog with a list of items;
// tap one, then "确定" hands it to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class SinglePicker<T> {
    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final Activity activity;
    private final List<T> items;
    private OnItemPickListener<T> listener;
    private int selected;
    private int dividerColor = Color.LTGRAY;
    private int textSize = 16;
    private int offset = 3;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int pressedTextColor = Color.GRAY;
    private int labelTextColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private int topLineColor = Color.LTGRAY;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    /** Rows shown above and below the chosen one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public int getSubmitTextColor() {
        return submitTextColor;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    /** Colour of an item's label; items here carry none. */
    public int getLabelTextColor() {
        return labelTextColor;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTopLineColor() {
        return topLineColor;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消", cancelTextColor);
        TextView submit = button("确定", submitTextColor);
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        final ListView list = new ListView(activity);
        list.setDivider(new ColorDrawable(dividerColor));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                view.setTextColor(position == selected ? textColor : Color.GRAY);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            }
        });
        list.setSelection(Math.max(0, selected - offset));
        root.addView(list);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null && selected < items.size())
                    listener.onItemPicked(selected, items.get(selected));
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setPadding(40, 30, 40, 30);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor, color}));
        return button;
    }
}
