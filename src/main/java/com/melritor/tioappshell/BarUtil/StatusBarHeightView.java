/*
 * Sizes or pads a LinearLayout by the system status bar height, chosen by the use_type XML
 * attribute. Each constructor calls init, which reads the platform dimension, then the attribute,
 * and then applies top padding for type 1. For type 0, onMeasure fixes the height to the bar
 * height; other types measure normally.
 */
package com.melritor.tioappshell.BarUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melritor.tioappshell.R;

/**
 * @Description 获取到状态栏高度的自定义 View
 */
public class StatusBarHeightView extends LinearLayout {

    /**
     * Status bar height in pixels; stays 0 below KitKat or when the platform dimension resource is
     * not found.
     */
    private int statusBarHeight;

    /**
     * 0 (also the value when no attrs are given) makes the view as tall as the bar, 1 pads its top
     * by the bar height, and other values measure normally with no extra padding.
     */
    private int type;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // 获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Below KitKat the height is forced to 0, so a type 0 view measures zero pixels tall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                // 根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            type = a.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            a.recycle();
        }

        if(type == 1) {
            // Keeps the left, right and bottom padding from XML and replaces only the top, so
            // children start below the status bar area.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores heightMeasureSpec entirely, so wrap_content or match_parent cannot
        // change it, and children are not measured in this branch.
        if(type == 0) {
            //宽度为默认宽度，高度为状态栏的高度
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    statusBarHeight);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
