// Stand-in for the Android Support Library (android.support.v7.widget.StaggeredGridLayoutManager): vertical columns; each item goes to the shortest column, a full-span item takes a whole row below all columns.
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    private final int mSpanCount;

    /** Only the vertical orientation is laid out. */
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    int layoutChildren(int width, int availHeight) {
        int[] bottoms = new int[mSpanCount];
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.mFullSpan) {
                int top = max(bottoms);
                measureChild(child, width, availHeight);
                lp.mLeft = 0;
                lp.mTop = top;
                java.util.Arrays.fill(bottoms, top + heightWithMargins(child));
            } else {
                int span = 0;
                for (int s = 1; s < mSpanCount; s++) if (bottoms[s] < bottoms[span]) span = s;
                int left = span * width / mSpanCount;
                measureChild(child, (span + 1) * width / mSpanCount - left, availHeight);
                lp.mSpan = span;
                lp.mLeft = left;
                lp.mTop = bottoms[span];
                bottoms[span] += heightWithMargins(child);
            }
        }
        return max(bottoms);
    }

    private static int max(int[] values) {
        int m = 0;
        for (int v : values) m = Math.max(m, v);
        return m;
    }

    public int[] findFirstVisibleItemPositions(int[] into) {
        return find(into, true, 1);
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        return find(into, false, 1);
    }

    public int[] findFirstCompletelyVisibleItemPositions(int[] into) {
        return find(into, true, 2);
    }

    public int[] findLastCompletelyVisibleItemPositions(int[] into) {
        return find(into, false, 2);
    }

    /** Per column: the first/last adapter position whose view is (completely) visible, or -1. */
    private int[] find(int[] into, boolean first, int minVisibility) {
        if (into == null) into = new int[mSpanCount];
        java.util.Arrays.fill(into, -1);
        for (int i = 0; i < getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (visibility(child) < minVisibility) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int position = positionOf(child);
            for (int s = 0; s < mSpanCount; s++) {
                if (!lp.mFullSpan && lp.mSpan != s) continue;
                if (into[s] == -1 || (first ? position < into[s] : position > into[s])) into[s] = position;
            }
        }
        return into;
    }

    @Override
    boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams source) {
        return source == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(source);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean mFullSpan;
        int mSpan;

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }
    }
}
