/*
 * A RecyclerView that adds paged loading, a placeholder (loading, no data or failed),
 * pull-to-refresh and a tap-to-load-more footer. init must run after the view has a parent and a
 * layout manager. It sets the adapter, inflates the placeholder beside the list, finds an
 * XSwipeRefreshLayout one or two levels up and appends the footer. PageNumControl holds the page
 * cursor that the caller's load callbacks, isNoMoreData and the failure paths share. Two adapter
 * observers keep the placeholder and the footer text in step with the adapter's real item count.
 */
package com.melritor.tioappshell.recyclerViewWrapper;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritor.tioappshell.BaseApplication;
import com.melritor.tioappshell.LogUtils;
import com.melritor.tioappshell.R;
import com.melritor.tioappshell.XSwipeRefreshLayout;

public class MyRecyclerView extends RecyclerView {

    /**
     * Set by initPullDownRefresh when the parent or grandparent is an XSwipeRefreshLayout;
     * otherwise it stays null and every refresh step skips it.
     */
    XSwipeRefreshLayout xSwipeRefreshLayout;
    OnLoadDataListener onPullLoadMore;
    OnLoadDataListener onPullRefresh;
    /**
     * Called when the failure placeholder is tapped, from the listener set in handleLoadFailRetry.
     */
    public OnLoadDataListener onNewLoadData;
    /**
     * Only initEmptyView reads this, so it must be set before init to have any effect.
     */
    public boolean useEmptyView = true;
    /**
     * When true, a scroll that stops with the last adapter position on screen clicks the footer,
     * which starts a load-more.
     */
    public boolean autoLoadMore = true;
    /**
     * Non-null only when init was given pullUpLoadMore; auto-load and loadMoreFailed do nothing
     * without it.
     */
    View loadMoreFooterView;
    /**
     * There is one slot: init overwrites any listener set earlier with its own footer-text updater
     * when pullUpLoadMore is true.
     */
    OnDataChangedListener onDataChangedListener;
    OnScrolledListener onScrolledListener;
    /**
     * The list_empty layout; the three RelativeLayouts below are its children, and the show
     * methods make exactly one of them visible.
     */
    View emptyView;
    RelativeLayout rl_nodata;
    RelativeLayout rl_load_fail_click_retry;
    RelativeLayout rl_loading;
    /**
     * Created in init; isNoMoreData and handleLoadFailRetry read it through getPageNumControl, so
     * they need init to have run first.
     */
    PageNumControl pageNumControl;


    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnScrolledListener(OnScrolledListener onScrolledListener) {
        this.onScrolledListener = onScrolledListener;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    /**
     * 初始化
     * @param adapter 列表适配器
     * @param perPageRequestNum 每页请求条数
     * @param pullDownRefresh 是否可下拉刷新
     * @param pullUpLoadMore 是否可加载更多
     * @param onNewLoadData 首次加载/重试回调
     * @param onPullRefresh 下拉刷新回调
     * @param onPullLoadMore 加载更多回调
     */
    public void init(final MyRecyclerViewAdapter  adapter, int perPageRequestNum, boolean pullDownRefresh, boolean pullUpLoadMore, OnLoadDataListener onNewLoadData, OnLoadDataListener onPullRefresh, OnLoadDataListener onPullLoadMore) {
        // The overridden setAdapter below registers the empty-view observer and runs checkIfEmpty
        // before the adapter is linked back to this view.
        setAdapter(adapter);
        adapter.myRecyclerView = this;
        // Needs getParent() to be non-null; if the view has no parent yet, no placeholder is made
        // and showLoading, showNoData and the retry view do nothing.
        initEmptyView();
        this.onNewLoadData = onNewLoadData;
        setHasFixedSize(true);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /*0是停止
                1是拖动
                2是惯性滑动*/
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.v("滑动后静止");
                    MyRecyclerViewAdapter adapter = (MyRecyclerViewAdapter)recyclerView.getAdapter();

                    if (autoLoadMore) {
                        // Matches only when the last position, which is the footer when load-more
                        // is on, is at least partly shown. For example, 20 rows plus the footer
                        // give 21 items, so position 20 must be visible. An unsupported layout
                        // manager reports -1 and never matches.
                        if(adapter.getItemCount()-1 == getLastVisiblePosition()){
                            //到尾部自动加载
                            if(loadMoreFooterView!=null) loadMoreFooterView.performClick();
                        }
                    }

                } else {
                    LogUtils.v("滑动中");
                }

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(MyRecyclerView.this.onScrolledListener!=null){
                    MyRecyclerView.this.onScrolledListener.onScrolled(recyclerView,dx,dy);
                }
            }
        });

        // This second observer feeds onDataChangedListener after full changes and inserts but not
        // removals; it runs beside emptyViewObserver.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (MyRecyclerView.this.onDataChangedListener != null) {
                    MyRecyclerView.this.onDataChangedListener.onDataChaged();
                }
                // 延迟结束下拉刷新状态
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 800 ms after every onChanged, whether or not a refresh was in
                        // progress. Handler() binds to the calling thread's Looper, so onChanged
                        // has to arrive on a thread that has one.
                        if (xSwipeRefreshLayout != null) {
                            xSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 800);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (MyRecyclerView.this.onDataChangedListener != null) {
                    MyRecyclerView.this.onDataChangedListener.onDataChaged();
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });


        // Built after the adapter is set so that compute(refresh) can read the adapter's real item
        // count.
        pageNumControl = new PageNumControl(perPageRequestNum, adapter);

        // Each callback is stored only when its flag is on; otherwise the field stays null and
        // that trigger does nothing.
        if (pullDownRefresh) {
            this.onPullRefresh = onPullRefresh;
            initPullDownRefresh();
        }
        if (pullUpLoadMore) {
            this.onPullLoadMore = onPullLoadMore;
            //loadMoreFooterView
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
            // Inflated with the application context and no parent view, so the layout params on
            // the footer's XML root are not applied.
            loadMoreFooterView = inflater.inflate(R.layout.list_loadmore_footer, null);
            // The footer becomes the last adapter position, which the idle-scroll check and the
            // grid span lookup rely on.
            adapter.addFootView(loadMoreFooterView);

            final TextView tv_tip = (TextView)loadMoreFooterView.findViewById(R.id.tv_tip);
            final ProgressBar pb_tip = (ProgressBar)loadMoreFooterView.findViewById(R.id.pb_tip);
            final RelativeLayout re_footer = (RelativeLayout) loadMoreFooterView.findViewById(R.id.re_footer);

            // A tap, or the performClick from auto-load, asks for the next page unless
            // isNoMoreData is true. The tap itself does not touch PageNumControl; the page math is
            // left to onPullLoadMore.
            loadMoreFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNoMoreData()) {
                        return;
                    }
                    if (onPullLoadMore != null) {
                        onPullLoadMore.load();
                    }
                    pb_tip.setVisibility(VISIBLE);
                    tv_tip.setText("正在加载");
                }
            });
            // After each onChanged or insert, the footer text follows isNoMoreData. For example,
            // currPage 3 with dataTotalPage 3 shows the no-more text. So dataTotalPage must be
            // updated before the adapter is notified.
            setOnDataChangedListener(new OnDataChangedListener() {
                @Override
                public void onDataChaged() {
                    try {
                        re_footer.setVisibility(View.VISIBLE);

                        if (isNoMoreData()) {
                            pb_tip.setVisibility(View.INVISIBLE);
                            tv_tip.setText("没有更多了");

                        } else {
                            pb_tip.setVisibility(View.INVISIBLE);
                            tv_tip.setText("点击显示更多");
                        }
                    } catch (Exception e) {
                        LogUtils.ex(e);
                    }
                }
            });
        }

        // Applies only when a GridLayoutManager is set before init; one set later gives the header
        // and footer a single span each.
        if(getLayoutManager() instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            // Returning getSpanCount for header and footer types makes them fill a row. With 3
            // spans, each real item takes 1 and the footer takes 3.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 普通条目占一格，header与footer占满一行
                    if (adapter.getItemViewType(position) == adapter.TYPE_ITEM) {
                        return 1;
                    } else {
                        return gridLayoutManager.getSpanCount();
                    }
                }
            });
        }
    }

    private OnItemClickListener onItemClickListener = null;


    /**
     * setAdapter registers this on each new adapter and removes it from the old one, so a replaced
     * adapter no longer drives the placeholder.
     */
    private final AdapterDataObserver emptyViewObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };


    /**
     * Only real items are counted, so an adapter holding just headers and a footer still counts as
     * empty. For example, 0 rows plus 1 footer shows the placeholder and hides the list. It does
     * nothing while emptyView is null.
     */
    public void checkIfEmpty() {
        if (emptyView != null) {
            // getAdapter returns null when the adapter is not a MyRecyclerViewAdapter, and null is
            // treated as empty.
            boolean isEmptyViewVisible = getAdapter() == null?true:getAdapter().getRealItemCount() == 0;
            emptyView.setVisibility(isEmptyViewVisible ? VISIBLE : GONE);
            setVisibility(isEmptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered before super swaps it, so observers do not pile up
        // across adapter changes.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyViewObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyViewObserver);
        }
        checkIfEmpty();
    }

    @Override
    public MyRecyclerViewAdapter getAdapter() {
        try {
            // An adapter of another type fails the cast, and the catch turns that failure into
            // null.
            return (MyRecyclerViewAdapter) super.getAdapter();
        } catch (Exception e) {
            LogUtils.ex(e);
            return null;
        }
    }

    /**
     * Visibility is synced to the current adapter at once, not just on the next data change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public void initEmptyView() {
        if (useEmptyView) {
            // The placeholder is appended as a sibling at the end of the parent, so where it shows
            // depends on the parent's layout type.
            ViewGroup parent = (android.view.ViewGroup) MyRecyclerView.this.getParent();
            // The emptyView check keeps a second init call from adding another placeholder.
            if (parent != null && emptyView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View layout = inflater.inflate(R.layout.list_empty, null);
                rl_nodata = (RelativeLayout) layout.findViewById(R.id.rl_nodata);
                rl_load_fail_click_retry = (RelativeLayout) layout.findViewById(R.id.rl_load_fail_click_retry);
                rl_loading = (RelativeLayout) layout.findViewById(R.id.rl_loading);
                parent.addView(layout);
                setEmptyView(layout);
            }
        }
    }

    /**
     * Forces loading mode whatever the item count; the next adapter notification runs checkIfEmpty
     * and may hide the placeholder again.
     */
    public void showLoading() {
        try {
            if (rl_loading != null) {
                emptyView.setVisibility(View.VISIBLE);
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
     * Forces no-data mode whatever the item count; like showLoading, the next adapter notification
     * can reverse it.
     */
    public void showNoData() {
        try {
            if (rl_nodata != null) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
                rl_load_fail_click_retry.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    public void handleLoadFailRetry() {
        // The refreshing state is read before setRefreshing(false), because the call below would
        // clear it before the check.
        boolean refreshing = xSwipeRefreshLayout != null && xSwipeRefreshLayout.isRefreshing();// 下拉刷新失败：停掉刷新圈，保留已显示的列表
        if (refreshing) xSwipeRefreshLayout.setRefreshing(false);
        // The footer path is taken when rows are shown and either a later page failed or a pull
        // refresh was running. With 20 rows and currPage 2, the footer shows the failure text.
        // With 0 rows, or currPage 1 and no refresh, the full retry view shows. currPage is read
        // as it stands, so a caller that ran compute(add) before the request sees a value above 1.
        if(getAdapter()!=null && getAdapter().getRealItemCount()>0 && (getPageNumControl().currPage!=1 || refreshing)){
            loadMoreFailed();
        }else{
            try {
                if (rl_load_fail_click_retry != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                    rl_nodata.setVisibility(View.GONE);
                    rl_load_fail_click_retry.setVisibility(View.VISIBLE);
                    rl_loading.setVisibility(View.GONE);

                    // The listener is set again on each failure. A tap hides the retry view and
                    // calls onNewLoadData, which must be non-null by then.
                    rl_load_fail_click_retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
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
     * cancel rolls the cursor back, so the next footer tap asks for the same page again:
     * compute(add) from page 1 to 2, then a failure, returns to page 1. Without a footer the
     * cursor is left as it is.
     */
    public void loadMoreFailed() {
        try {
            if (loadMoreFooterView != null) {
                final TextView tv_tip = (TextView)loadMoreFooterView.findViewById(R.id.tv_tip);
                final ProgressBar pb_tip = (ProgressBar)loadMoreFooterView.findViewById(R.id.pb_tip);
                pb_tip.setVisibility(View.INVISIBLE);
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
     * Looks only at the parent and grandparent for an XSwipeRefreshLayout; deeper nesting, or no
     * parent yet, leaves pull-to-refresh unconnected.
     */
    public void initPullDownRefresh() {
        View parent =  (View) getParent();
        if(parent==null){
            return;
        }
        XSwipeRefreshLayout exSwipterefreshLayout = null;

        if(parent instanceof XSwipeRefreshLayout){
            exSwipterefreshLayout = (XSwipeRefreshLayout)parent;
        }else{
            parent = (View) parent.getParent();
            if(parent==null){
                return;
            }
            if(parent instanceof XSwipeRefreshLayout) {
                exSwipterefreshLayout = (XSwipeRefreshLayout) parent;
            }
        }

        if (exSwipterefreshLayout != null) {
            this.xSwipeRefreshLayout = exSwipterefreshLayout;
            // onPullRefresh is read at pull time, so it reflects the value stored by init.
            exSwipterefreshLayout.setDoPullRefresh(new XSwipeRefreshLayout.DoPullRefresh() {
                public void refresh() {
                    if (MyRecyclerView.this.onPullRefresh != null) {
                        MyRecyclerView.this.onPullRefresh.load();
                    }
                }
            });
        }
    }

    /**
     * This document's code never sets dataTotalPage above 1, so the caller has to set it from its
     * response. With the default of 1, page 1 already counts as having no more data.
     */
    public boolean isNoMoreData() {
        return getPageNumControl().currPage >= getPageNumControl().dataTotalPage;
    }

    //------------------------数据源管理
    public static class PageNumControl {
        /** 页数控制 */
        public enum DataControl {
            /**
             * init restarts at page 1 with the default size. add moves to the next page. refresh
             * reloads from page 1 and asks for as many rows as are shown now.
             */
            init,
            add,
            refresh};

        /**
         * Rows to request on the current call; it differs from the default only after a refresh.
         */
        public int requestNum;

        public int defaultPerPageRequestNum = 10; //分页默认10条
        public int currPage = 1;
        /**
         * compute takes a snapshot here so that cancel can undo exactly one step.
         */
        int oldPage = 0;
        int oldRequestNum = 0;

        /**
         * The last page available, kept up to date by the caller and compared with currPage by
         * isNoMoreData.
         */
        public int dataTotalPage = 1;
        MyRecyclerViewAdapter adapter;

        public PageNumControl(int perPageRequestNum, MyRecyclerViewAdapter adapter) {
            reset(perPageRequestNum, adapter);
        }

        /**
         * Copies the cursor and sizes but not dataTotalPage or adapter, which keep their current
         * values.
         */
        public void sync(PageNumControl pageNumControl) {
            if (pageNumControl != null) {
                this.defaultPerPageRequestNum = pageNumControl.defaultPerPageRequestNum;
                this.currPage = pageNumControl.currPage;
                this.requestNum = pageNumControl.requestNum;
                this.oldPage = pageNumControl.oldPage;
                this.oldRequestNum = pageNumControl.oldRequestNum;
            }
        }

        /**
         * A page size of zero or less still becomes defaultPerPageRequestNum but leaves requestNum
         * and oldRequestNum as they were, which is 0 on first construction.
         */
        public void reset(int perPageRequestNum, MyRecyclerViewAdapter adapter) {
            this.adapter = adapter;
            this.defaultPerPageRequestNum = perPageRequestNum;
            this.currPage = 1;
            this.oldPage = 1;
            if (perPageRequestNum > 0) {
                this.requestNum = perPageRequestNum;
                this.oldRequestNum = perPageRequestNum;
            }
            this.dataTotalPage = 1;
        }

        /**
         * 计算当前页数和请求数量
         *
         * @param dataControl 数据操作类型
         */
        public void compute(DataControl dataControl) {
            // The snapshot is taken before the switch, so cancel always returns to the state
            // before this call.
            this.oldPage = this.currPage;
            this.oldRequestNum = this.requestNum;
            switch (dataControl) {
                case init:
                    this.currPage = 1;
                    this.requestNum = defaultPerPageRequestNum;
                    break;
                case add:
                    // add leaves requestNum alone, so a page after a refresh keeps the refresh
                    // size. A refresh over 35 rows sets 35, and the next add asks for page 2 at 35
                    // rows.
                    this.currPage++;
                    break;
                case refresh:
                    try {
                        this.currPage = 1;
                        // A refresh asks for every shown row in one page, never fewer than the
                        // default. With a default of 10, 35 rows request 35 and 4 rows request 10.
                        this.requestNum = adapter.getRealItemCount();
                        if (this.requestNum < this.defaultPerPageRequestNum) {
                            this.requestNum = this.defaultPerPageRequestNum;
                        }
                    } catch (Exception e) {
                        LogUtils.ex(e);
                    }

                    break;
            }
        }

        /**
         * 取消刚刚计算的页数信息,还原
         */
        public void cancel() {
            // There is only one level of undo: a second cancel restores the same values again.
            this.currPage = this.oldPage;
            this.requestNum = this.oldRequestNum;
        }


    }


    //------------------------数据加载接口---------------------------------
    public interface OnLoadDataListener {
        void load();
    }

    public interface OnDataChangedListener {
        void onDataChaged();
    }

    public interface OnScrolledListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }


    /**
     * Returns -1 when no known layout manager is set. For a staggered grid it takes the largest
     * value across spans, so the lowest fully shown item wins. GridLayoutManager extends
     * LinearLayoutManager, so only the staggered check has to come first.
     */
    public int getLastCompletelyVisiblePosition() {
        int position = -1;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            position = lastPositions[0];
            for (int lastPosition : lastPositions) {
                if (lastPosition > position) {
                    position = lastPosition;
                }
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            position = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
        }

        return position;
    }


    /**
     * For a staggered grid this takes the smallest value across spans, so the topmost fully shown
     * item is returned; otherwise it returns -1 as above.
     */
    public int getFirstCompletelyVisiblePosition() {
        int position = -1;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
            position = lastPositions[0];
            for (int lastPosition : lastPositions) {
                if (lastPosition < position) {
                    position = lastPosition;
                }
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            position = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        return position;
    }


    /**
     * Used by the idle-scroll auto-load check; partly visible items count here, unlike
     * getLastCompletelyVisiblePosition.
     */
    public int getLastVisiblePosition() {
        int position = -1;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            position = lastPositions[0];
            for (int lastPosition : lastPositions) {
                if (lastPosition > position) {
                    position = lastPosition;
                }
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            position = gridLayoutManager.findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }

        return position;
    }

    /**
     * Takes the smallest first-visible position across spans for a staggered grid, and -1 when no
     * known layout manager is set.
     */
    public int getFirstVisiblePosition() {
        int position = -1;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            position = lastPositions[0];
            for (int lastPosition : lastPositions) {
                if (lastPosition < position) {
                    position = lastPosition;
                }
            }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            position = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }

        return position;
    }


    /**
     * Estimates the scroll distance as if every row were as tall as the first visible one. With
     * position 5, height 100 and top -30, the result is 5*100+30 = 530. It returns 0 for other
     * layout managers, when there are no children, or on any exception.
     */
    public int getLinearLayoutScollYDistance(){
        try {
            if(getLayoutManager() instanceof LinearLayoutManager) {
                int position = getFirstVisiblePosition();
                //获取Recyclerview滚动高度
                if(getLayoutManager().getChildCount()<1){
                    return 0;
                }
                // If the position is -1 or not laid out, findViewByPosition gives null, the next
                // line throws, and the catch returns 0.
                View firstVisiableChildView = getLayoutManager().findViewByPosition(position);
                int itemHeight = firstVisiableChildView.getHeight();
                return (position) * itemHeight - firstVisiableChildView.getTop();
            }
        }catch (Exception e){
             LogUtils.ex(e);
        }
        return 0;
    }

    public PageNumControl getPageNumControl() {
        return pageNumControl;
    }

    /**
     * The footer listeners and failure paths call getPageNumControl every time, so they use the
     * replacement at once.
     */
    public void setPageNumControl(PageNumControl pageNumControl) {
        this.pageNumControl = pageNumControl;
    }
}
