// Stand-in for the Android Support Library (android.support.v7.widget.GridLayoutManager): lays the items of a RecyclerView out in rows of spanCount equal columns; an item takes the spans its SpanSizeLookup gives.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    int layoutChildren(int width, int availHeight) {
        int y = 0, rowHeight = 0, span = 0;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            int size = mSpanSizeLookup == null ? 1 : Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(positionOf(child))));
            if (span + size > mSpanCount) {
                y += rowHeight;
                rowHeight = 0;
                span = 0;
            }
            int left = span * width / mSpanCount;
            measureChild(child, (span + size) * width / mSpanCount - left, availHeight);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lp.mLeft = left;
            lp.mTop = y;
            rowHeight = Math.max(rowHeight, heightWithMargins(child));
            span += size;
        }
        return y + rowHeight;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
