// Stand-in for the Android Support Library (android.support.v7.widget.LinearLayoutManager): stacks the items of a RecyclerView vertically, full width, and reports which adapter positions are visible.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    @Override
    int layoutChildren(int width, int availHeight) {
        int y = 0;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            measureChild(child, width, availHeight);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lp.mLeft = 0;
            lp.mTop = y;
            y += heightWithMargins(child);
        }
        return y;
    }

    public int findFirstVisibleItemPosition() {
        return find(true, 1);
    }

    public int findLastVisibleItemPosition() {
        return find(false, 1);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, 2);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return find(false, 2);
    }

    private int find(boolean first, int minVisibility) {
        int found = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (visibility(child) < minVisibility) continue;
            int position = positionOf(child);
            if (found == -1 || (first ? position < found : position > found)) found = position;
        }
        return found;
    }
}
