/*
 * Extends ListView with paging, an inflated loading/no-data/failed view, optional pull-to-refresh
 * through an enclosing XSwipeRefreshLayout, and an optional click-to-load footer. A caller runs
 * init once the list is attached, passing the adapter and three load callbacks. init wires a
 * scroll listener, a data-set observer and a PageNumControl. Each adapter change goes through the
 * observer to onDataChangedListener, which sets the footer text from isNoMoreData, and then stops
 * the refresh spinner after a delay. PageNumControl keeps the page counters; compute saves the
 * previous values before moving, and cancel, called from loadMoreFailed, restores them.
 */
package com.melritor.tioappshell.CustomListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritor.tioappshell.BaseApplication;
import com.melritor.tioappshell.LogUtils;
import com.melritor.tioappshell.R;
import com.melritor.tioappshell.XSwipeRefreshLayout;

public class MyListView extends ListView {
    /**
     * Footer inflated by init when loadmore is true; the scroll listener clicks it to auto-load.
     */
    public View loadMoreFooterView;
    public boolean useEmptyView = true;
    /**
     * When true, stopping the scroll with the last position visible clicks the footer, which loads
     * the next page.
     */
    public boolean autoLoadMore = false;
    OnDataChangedListener onDataChangedListener;
    PageNumControl pageNumControl;
    OnLoadDataListener onNewLoadData;
    OnLoadDataListener onPullRefresh;
    OnLoadDataListener onPullLoadMore;
    /**
     * Last touch point and the absolute travel summed per axis since ACTION_DOWN;
     * onInterceptTouchEvent uses them to tell sideways drags from vertical ones.
     */
    float xLast;
    float yLast;
    float xDistance;
    float yDistance;
    /**
     * Panels of the inflated empty view. They are set only by initEmptyView, so the show methods
     * do nothing before it has run.
     */
    RelativeLayout rl_nodata;
    RelativeLayout rl_load_fail_click_retry;
    RelativeLayout rl_loading;
    /**
     * Set only when initPullDownRefresh finds an enclosing refresh layout; null otherwise.
     */
    XSwipeRefreshLayout xSwipeRefreshLayout;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCacheColorHint(0X00);
    }

    public OnDataChangedListener getOnDataChangedListener() {
        return onDataChangedListener;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public PageNumControl getPageNumControl() {
        return pageNumControl;
    }

    public void setPageNumControl(PageNumControl pageNumControl) {
        this.pageNumControl = pageNumControl;
    }

    /**
     * Must run after the list has a parent, because initEmptyView and initPullDownRefresh read
     * getParent and otherwise skip silently. defaultNum seeds the page size, pullRefresh and
     * pullLoadMore are kept only when their flags are true, and LoadDataListener is what the retry
     * panel calls.
     */
    public void init(ListAdapter adapter, int defaultNum, boolean pullrefresh, boolean loadmore, OnLoadDataListener LoadDataListener,
                     OnLoadDataListener pullRefresh, OnLoadDataListener pullLoadMore) {
        setAdapter(adapter);
        initEmptyView();
        this.onNewLoadData = LoadDataListener;
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is the idle state; only the idle state can trigger auto-load.
                if (scrollState != 0) {
                    LogUtils.v("滑动中");
                } else {
                    LogUtils.v("滑动后静止");
                    if (autoLoadMore && view.getCount() - 1 == view.getLastVisiblePosition()) {
                        //自动触发点击事件
                        if (loadMoreFooterView != null)
                            loadMoreFooterView.performClick();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Fires on every notifyDataSetChanged, so each load result refreshes the footer text and
        // ends the pull-refresh animation.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (onDataChangedListener != null)
                    onDataChangedListener.onDataChaged();

                // The no-argument Handler binds to the calling thread's Looper, so onChanged must
                // run on a Looper thread. The spinner then stops 800 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (xSwipeRefreshLayout != null) {
                            xSwipeRefreshLayout.setRefreshing(false);  // 取消下拉刷新动画效果
                        }
                    }
                }, 800);
            }
        });

        // Replaces any earlier control, so a second init restarts paging at page 1.
        pageNumControl = new PageNumControl(defaultNum, adapter);
        if (pullrefresh) {
            this.onPullRefresh = pullRefresh;
            initPullDownRefresh();
        }
        final OnLoadDataListener onPullLoadMoreListener = pullLoadMore;
        if (loadmore) {
            this.onPullLoadMore = pullLoadMore;
            View v = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.list_loadmore_footer, null);
            addFooterView(v);
            loadMoreFooterView = v;
            TextView tv_tip = (TextView) v.findViewById(R.id.tv_tip);
            ProgressBar pb_tip = (ProgressBar) v.findViewById(R.id.pb_tip);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the last page are ignored. After loadMoreFailed rolls the page
                    // back, a click retries the same page.
                    if (isNoMoreData())
                        return;

                    if (onPullLoadMoreListener != null)
                        onPullLoadMoreListener.load();
                    pb_tip.setVisibility(View.VISIBLE);
                    tv_tip.setText("正在加载");
                }

            });
            final ProgressBar finalPb_tip = pb_tip;
            final TextView finalTv_tip = tv_tip;
            // Overwrites any listener set earlier through setOnDataChangedListener, since this
            // runs whenever loadmore is true.
            setOnDataChangedListener(new OnDataChangedListener() {
                @Override
                public void onDataChaged() {
                    try {
                        // For example, with currPage 2 and dataTotalPage 2 the footer reads 没有更多了;
                        // with dataTotalPage 3 it invites another click.
                        if (isNoMoreData()) {
                            finalPb_tip.setVisibility(View.INVISIBLE);
                            finalTv_tip.setText("没有更多了");
                        } else {
                            finalPb_tip.setVisibility(View.INVISIBLE);
                            finalTv_tip.setText("点击显示更多");
                        }
                    } catch (Exception e) {
                        LogUtils.ex(e);
                    }

                }
            });
        }

    }


    /**
     * Inflates the panels only once: a missing parent or an existing empty view skips the work.
     * The layout is added as the parent's last child and registered as the empty view.
     */
    public void initEmptyView() {
        if (this.useEmptyView) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null && getEmptyView() == null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.list_empty, null);
                rl_nodata = (RelativeLayout) v.findViewById(R.id.rl_nodata);
                rl_load_fail_click_retry = (RelativeLayout) v.findViewById(R.id.rl_load_fail_click_retry);
                rl_loading = (RelativeLayout) v.findViewById(R.id.rl_loading);
                parent.addView(v);
                setEmptyView(v);
            }
        }
    }

    /**
     * Searches only the parent and the grandparent for an XSwipeRefreshLayout; with deeper nesting
     * pull refresh stays unwired. The refresh callback reads onPullRefresh when the gesture
     * happens.
     */
    public void initPullDownRefresh() {
        View parent1 = null;
        View parent2 = null;
        XSwipeRefreshLayout rf = null;
        parent1 = (View) getParent();
        if (parent1 == null)
            return;

        if (parent1 instanceof XSwipeRefreshLayout) {
            rf = (XSwipeRefreshLayout) parent1;
        } else {
            parent2 = (View) parent1.getParent();
            if (parent2 == null)
                return;
            if (parent2 instanceof XSwipeRefreshLayout)
                rf = (XSwipeRefreshLayout) parent2;
        }

        if (rf != null) {
            this.xSwipeRefreshLayout = rf;
            rf.setDoPullRefresh(new XSwipeRefreshLayout.DoPullRefresh() {
                @Override
                public void refresh() {
                    if (onPullRefresh != null)
                        onPullRefresh.load();
                }
            });
        }
    }


    /**
     * Shows only the loading panel, and needs the panels inflated by initEmptyView.
     */
    public void showLoading() {
        try {
            if (rl_loading != null) {
                getEmptyView().setVisibility(View.VISIBLE);
                setVisibility(View.GONE);

                rl_nodata.setVisibility(View.GONE);
                rl_load_fail_click_retry.setVisibility(View.GONE);
                rl_loading.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * Same steps as showLoading, but only the no-data panel is left visible.
     */
    public void showNoData() {
        try {
            if (rl_nodata != null) {
                getEmptyView().setVisibility(View.VISIBLE);
                setVisibility(View.GONE);

                rl_nodata.setVisibility(View.VISIBLE);
                rl_load_fail_click_retry.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * Chooses between a footer failure and a full-screen failure. With 20 rows on currPage 2, or
     * rows already shown during a pull refresh, the footer shows the retry text and paging rolls
     * back. With an empty adapter, or on page 1 without a refresh, the retry panel appears.
     */
    public void handleLoadFailRetry() {
        boolean refreshing = xSwipeRefreshLayout != null && xSwipeRefreshLayout.isRefreshing();// 下拉刷新失败：停掉刷新圈，保留已显示的列表
        // The spinner is stopped before branching, so a failed refresh never leaves it running.
        if (refreshing) xSwipeRefreshLayout.setRefreshing(false);
        // getPageNumControl() is non-null only after init.
        if (getAdapter() != null && getAdapter().getCount() > 0 && (getPageNumControl().currPage != 1 || refreshing)) {
            loadMoreFailed();
        } else {
            try {
                if (rl_load_fail_click_retry != null) {
                    getEmptyView().setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);

                    rl_nodata.setVisibility(View.GONE);
                    rl_load_fail_click_retry.setVisibility(View.VISIBLE);
                    rl_loading.setVisibility(View.GONE);
                    // Each failure sets a fresh listener. A click hides the panel and calls the
                    // first-load callback passed to init.
                    rl_load_fail_click_retry.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rl_load_fail_click_retry.setVisibility(View.GONE);
                            onNewLoadData.load();
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.ex(e);
            }
        }
    }

    /**
     * Rolls the counters back through cancel, so the next footer click requests the same page
     * again. Does nothing when no footer exists.
     */
    public void loadMoreFailed() {
        try {
            if (loadMoreFooterView != null) {
                TextView tv_tip = (TextView) loadMoreFooterView.findViewById(R.id.tv_tip);
                ProgressBar progress = (ProgressBar) loadMoreFooterView.findViewById(R.id.pb_tip);
                progress.setVisibility(View.INVISIBLE);
                tv_tip.setText("加载数据失败,点击重试");
                try {
                    getPageNumControl().cancel();
                } catch (Exception e) {
                    LogUtils.ex(e);
                }
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * True once currPage reaches dataTotalPage, for example when both sit at their initial 1.
     * dataTotalPage changes only through reset, sync or direct field writes.
     */
    public boolean isNoMoreData() {
        return getPageNumControl().currPage >= getPageNumControl().dataTotalPage ? true : false;
    }

    /**
     * Declines to intercept once summed horizontal travel exceeds vertical, so sideways drags go
     * to children; otherwise ListView decides. Exceptions are logged, and the event is then not
     * intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Totals restart with each new gesture.
                    yDistance = xDistance = 0f;
                    xLast = ev.getX();
                    yLast = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = ev.getX();
                    final float curY = ev.getY();

                    // Totals grow over the whole gesture: moves of (10,2) then (3,8) give 13
                    // against 10, so it still counts as horizontal.
                    xDistance += Math.abs(curX - xLast);
                    yDistance += Math.abs(curY - yLast);
                    xLast = curX;
                    yLast = curY;

                    // 横向滑动为主时不拦截
                    if (xDistance > yDistance) {
                        return false;
                    }
            }

            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return result;
    }

    @Override
    public void setVisibility(int visibility) {
        if (getEmptyView() != null) {
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public interface OnDataChangedListener {
        public void onDataChaged();
    }

    /**
     * Paging state for one list. currPage starts at 1 and perPageRequestNum is the size to
     * request. oldPage and oldRequestNum hold the values from before the last compute, so cancel
     * can undo that step.
     */
    public static class PageNumControl {
        public int perPageRequestNum;
        public int defaultPerPageRequestNum = 10;//默认请求的数量
        public int currPage = 1;//当前页面
        int oldPage = 0;
        int oldRequestNum = 0;
        public int dataTotalPage = 1;//数据的总页数
        ListAdapter adapter;

        public PageNumControl(int pageNum, ListAdapter adapter) {
            reset(pageNum, adapter);
        }

        /**
         * Copies every counter but keeps this control's own adapter.
         */
        public void sync(PageNumControl source) {
            if (source == null)
                return;

            this.defaultPerPageRequestNum = source.defaultPerPageRequestNum;
            this.currPage = source.currPage;
            this.perPageRequestNum = source.perPageRequestNum;
            this.oldPage = source.oldPage;
            this.oldRequestNum = source.oldRequestNum;
            this.dataTotalPage = source.dataTotalPage;
        }

        /**
         * A pageNum of 0 or less is still stored as the default, but perPageRequestNum and
         * oldRequestNum keep their previous values.
         */
        public void reset(int pageNum, ListAdapter adapter) {
            this.adapter = adapter;
            this.defaultPerPageRequestNum = pageNum;
            this.currPage = 1;
            this.oldPage = 1;
            if (pageNum > 0) {
                this.perPageRequestNum = pageNum;
                this.oldRequestNum = pageNum;
            }
            this.dataTotalPage = 1;
        }

        public static enum DataControl {
            init, add, refresh,
        }

        /**
         * init restarts at page 1 with the default size, and add moves forward one page. refresh
         * restarts at page 1 with enough rows to cover what is shown: default 10 with 25 adapter
         * rows gives 25, while 4 rows give 10.
         */
        public void compute(DataControl dc) {
            this.oldPage = currPage;
            this.oldRequestNum = perPageRequestNum;
            switch (dc) {
                case init:
                    currPage = 1;
                    perPageRequestNum = this.defaultPerPageRequestNum;
                    break;
                case add:
                    currPage = currPage + 1;
                    break;
                case refresh:
                    try {
                        currPage = 1;
                        // A null adapter throws here after currPage is already 1; the exception is
                        // only logged.
                        int currentAdaterDataCount = adapter.getCount();
                        perPageRequestNum = currentAdaterDataCount < this.defaultPerPageRequestNum ? defaultPerPageRequestNum : currentAdaterDataCount;
                    } catch (Exception e) {
                        LogUtils.ex(e);
                    }
                    break;
            }
        }

        /**
         * Only one step can be undone, because each compute overwrites the saved values.
         */
        public void cancel() {
            currPage = oldPage;
            perPageRequestNum = oldRequestNum;
        }
    }

    public static interface OnLoadDataListener {
        public void load();
    }
}
