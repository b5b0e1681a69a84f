/*
 * Base adapter that orders positions as headers, then the subclass's real items, then footers.
 * Each header or footer gets its own view type from a separate key range. ViewHolder passes row
 * taps to the owning MyRecyclerView's item-click listener. Attached holders of non-item types span
 * the full width under a staggered grid. getItemCount and binding are left to subclasses, and
 * MyRecyclerView.init sets myRecyclerView.
 */
package com.melritor.tioappshell.recyclerViewWrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.melritor.tioappshell.LogUtils;

public abstract class MyRecyclerViewAdapter<VH extends MyRecyclerViewAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    public MyRecyclerView myRecyclerView;

    /**
     * Every real row shares this view type. Header keys start at 100000 and footer keys at 200000
     * so they stay apart from it.
     */
    public int TYPE_ITEM = 1;
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    public int perLoadMoreCount;
    /**
     * Keys are view types and values are views; keys grow as views are added, so key order matches
     * position order.
     */
    public SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat();
    public SparseArrayCompat<View> mFootViews = new SparseArrayCompat();

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        // With 1 header and 5 real items, positions 6 and up are footers.
        return position >= getHeadersCount() + getRealItemCount();
    }

    public void addHeaderView(View view) {
        // The key is the size plus the base, so the third header added gets type 100002.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public abstract int getRealItemCount();

    public int getHeadersCount() {
        try {
            return this.mHeaderViews.size();
        } catch (Exception e) {
            LogUtils.ex(e);
            return 0;
        }
    }

    public int getFootersCount() {
        try {
            return this.mFootViews.size();
        } catch (Exception e) {
            LogUtils.ex(e);
            return 0;
        }
    }


    /**
     * With 2 headers, 5 real items and 1 footer, position 7 maps to footer index 0 and type
     * 200000, and position 3 maps to TYPE_ITEM.
     */
    public int getItemViewType(int position) {
        if (this.isHeaderViewPos(position)) {
            return this.mHeaderViews.keyAt(position);
        } else {
            if (this.isFooterViewPos(position)) {
                return this.mFootViews.keyAt(position - this.getHeadersCount() - this.getRealItemCount());
            } else {
                return this.TYPE_ITEM;
            }
        }
    }


    /**
     * Ignores the argument and always turns stable IDs on.
     */
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }


    /**
     * Inner rather than static, so it can read TYPE_ITEM and myRecyclerView of the adapter that
     * created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == MyRecyclerViewAdapter.this.TYPE_ITEM) {// 点击时再取监听，之后才设置的监听对已建好的行也有效
                itemView.setOnClickListener(new View.OnClickListener() {
                    // getLayoutPosition counts header rows too, so with one header the first real
                    // row reports 1.
                    public void onClick(View v) {
                        if (myRecyclerView.getOnItemClickListener() != null)
                            myRecyclerView.getOnItemClickListener().onClick(v, ViewHolder.this.getLayoutPosition());
                    }
                });
            }
        }
    }

    // 用来预处理StaggerGridLaymoutManager时,设置FullSpan
    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder, holder.viewType);
        }
    }

    /**
     * Checks the item's layout params, not the manager, to tell whether a staggered grid is laying
     * it out.
     */
    public boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null
                && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    // header与footer使用StaggeredGridLayoutManager时，让header与footer单独占一行。
    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int viewType) {
        // viewType is the value stored in the holder when it was created; only header and footer
        // types get full span.
        if (viewType != TYPE_ITEM) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder
                    .itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }

}
