package com.solvevel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * ViewPager 的标签栏: 每页一个标签(页标题), 选中页下方有指示线。
 * 适配器实现 ExpandTabProvider 时, 再点已选中的标签弹出其展开项, 选中后回调 OnTabPopupClick。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface ExpandTabProvider {
        String[] getExpandString(int position);
    }

    public interface OnTabPopupClick {
        void onClick(int outerTab, String text);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#fe9600");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabPopupClick onTabPopupClick;
    private int textSize = 14;
    private int currentPosition;
    private float currentPositionOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            invalidate();
            if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) delegatePageListener.onPageScrollStateChanged(state);
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != pager) pager.addOnPageChangeListener(pageListener);
        this.pager = pager;
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(v -> onTabClick(position, v));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void onTabClick(int position, View tab) {
        PagerAdapter adapter = pager.getAdapter();
        String[] expands = adapter instanceof ExpandTabProvider
                ? ((ExpandTabProvider) adapter).getExpandString(position) : null;
        if (position == pager.getCurrentItem() && expands != null && expands.length > 0) {
            PopupMenu popup = new PopupMenu(getContext(), tab);
            for (int i = 0; i < expands.length; i++) popup.getMenu().add(0, i, i, expands[i]);
            popup.setOnMenuItemClickListener(item -> {
                if (onTabPopupClick != null) onTabPopupClick.onClick(position, expands[item.getItemId()]);
                return true;
            });
            popup.show();
        } else {
            pager.setCurrentItem(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == currentPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        float inset = (right - left) / 4;
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), indicatorPaint);
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabPopupClick(OnTabPopupClick onTabPopupClick) {
        this.onTabPopupClick = onTabPopupClick;
    }
}
