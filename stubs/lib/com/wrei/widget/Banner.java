// Stand-in for the wrei widget library (com.wrei.widget.Banner): shows the given views one at a time, in turn.
package com.wrei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.List;

public class Banner extends ViewFlipper {
    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setViews(List<? extends View> views) {
        stopFlipping();
        removeAllViews();
        for (View view : views)
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (views.size() > 1)
            startFlipping();
    }
}
