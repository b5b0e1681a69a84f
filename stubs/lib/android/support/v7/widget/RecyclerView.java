// Stand-in for the Android Support Library (android.support.v7.widget.RecyclerView): a vertically scrolling ViewGroup that creates and binds a view holder for every adapter item (no recycling), lets its LayoutManager place them, and reports scrolls to its OnScrollListeners.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private boolean mDataChanged;
    private int mContentHeight;
    private int mScrollOffset;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean mDragging;
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            markDataChanged();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        mHolders.clear();
        markDataChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        markDataChanged();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    private void markDataChanged() {
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    /** Creates (or reuses, per view type) and binds one holder per adapter item and adds their views. */
    private void bindAll() {
        mDataChanged = false;
        removeAllViewsInLayout();
        ArrayList<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = null;
            for (Iterator<ViewHolder> it = old.iterator(); it.hasNext(); ) {
                ViewHolder h = it.next();
                if (h.mItemViewType == type) {
                    holder = h;
                    it.remove();
                    break;
                }
            }
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
            mHolders.add(holder);
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) lp = generateDefaultLayoutParams();
            else if (!checkLayoutParams(lp)) lp = generateLayoutParams(lp);
            ((LayoutParams) lp).mViewHolder = holder;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addViewInLayout(view, -1, lp, true);
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int paddingV = getPaddingTop() + getPaddingBottom();
        mContentHeight = 0;
        if (mLayout != null) {
            if (mDataChanged) bindAll();
            int availHeight = heightMode == MeasureSpec.UNSPECIFIED ? -1 : heightSize - paddingV;
            mContentHeight = mLayout.layoutChildren(width - getPaddingLeft() - getPaddingRight(), availHeight);
        }
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(heightSize, mContentHeight + paddingV)
                : mContentHeight + paddingV;
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScroll(b - t)));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.mLeft + lp.leftMargin;
            int top = getPaddingTop() + lp.mTop + lp.topMargin - mScrollOffset;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private int maxScroll(int height) {
        return Math.max(0, mContentHeight + getPaddingTop() + getPaddingBottom() - height);
    }

    @Override
    public void scrollBy(int x, int y) {
        int offset = Math.max(0, Math.min(mScrollOffset + y, maxScroll(getHeight())));
        int dy = offset - mScrollOffset;
        if (dy == 0) return;
        mScrollOffset = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetTopAndBottom(-dy);
        invalidate();
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, 0, dy);
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mScrollOffset;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mContentHeight + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(e);
                if (mDragging) {
                    int dy = (int) (mLastY - e.getY());
                    mLastY -= dy;
                    scrollBy(0, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    private void startDragIfNeeded(MotionEvent e) {
        if (mDragging || Math.abs(e.getY() - mDownY) <= mTouchSlop) return;
        mDragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout != null ? mLayout.checkLayoutParams(p) : p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateLayoutParams(null) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout != null ? mLayout.generateLayoutParams(p) : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateLayoutParams(new MarginLayoutParams(getContext(), attrs));
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void setHasStableIds(boolean hasStableIds) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onChanged();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Layout parameters of an item view; the layout manager stores the item's place in them. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        int mLeft, mTop;

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }
    }

    /** Places the item views of its RecyclerView and finds them by adapter position. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                if (positionOf(child) == position) return child;
            }
            return null;
        }

        /** Measures every child, stores its place in its LayoutParams and returns the content height. */
        abstract int layoutChildren(int width, int availHeight);

        boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof LayoutParams;
        }

        /** Layout parameters for an item view ({@code source} null = defaults). */
        LayoutParams generateLayoutParams(ViewGroup.LayoutParams source) {
            return source == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(source);
        }

        static int positionOf(View child) {
            return ((LayoutParams) child.getLayoutParams()).mViewHolder.mPosition;
        }

        static void measureChild(View child, int width, int availHeight) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int ws = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin, lp.width);
            int vMargins = lp.topMargin + lp.bottomMargin;
            int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.MATCH_PARENT && availHeight >= 0 ? MeasureSpec.makeMeasureSpec(Math.max(0, availHeight - vMargins), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, hs);
        }

        static int heightWithMargins(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        /** 0 = not visible, 1 = partly visible, 2 = completely visible inside the padded area. */
        int visibility(View child) {
            int top = mRecyclerView.getPaddingTop();
            int bottom = mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom();
            if (child.getBottom() <= top || child.getTop() >= bottom) return 0;
            return child.getTop() >= top && child.getBottom() <= bottom ? 2 : 1;
        }
    }
}
