/*
 * A GridView whose wrap_content height grows to fit every row instead of scrolling within a
 * limited height; other heights measure as usual.
 */
package com.melritor.tioappshell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class WrapContentHeightGridView extends GridView {


    public WrapContentHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightSpec;

        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits, and
        // AT_MOST lets the grid measure all its rows.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Let the grid take the full height of all its rows
            heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        } else {

            // Fixed or match_parent heights pass through unchanged.
            heightSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec,heightSpec );
    }
}
