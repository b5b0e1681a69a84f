// Stand-in for the PullRefreshLayout library (com.wj.refresh.PullRefreshLayout): wraps one list; pulling it down
// at its top or up at its end calls the listener, as the mode allows.
package com.wj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullRefreshLayout extends FrameLayout {
    /** Mode bits: 1 pull down, 2 pull up; 3 both. */
    private int mode = 1;
    private OnRefreshListener listener;
    private final ProgressBar progress;
    private final float pullDistance;
    private final int touchSlop;
    private float downY;
    private int pulling; // 0 none, else the mode bit being pulled

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        progress.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = track(ev);
        if (pulling != 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE)
            getChildAt(0).setTranslationY((ev.getY() - downY) / 2);
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    // Returns true while a pull is under way.
    private boolean track(MotionEvent ev) {
        View list = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0 && dy > touchSlop && (mode & 1) != 0 && !list.canScrollVertically(-1))
                    pulling = 1;
                else if (pulling == 0 && dy < -touchSlop && (mode & 2) != 0 && !list.canScrollVertically(1))
                    pulling = 2;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = pulling;
                pulling = 0;
                list.setTranslationY(0);
                if (pulled != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= pullDistance)
                    refresh(pulled == 1);
                return pulled != 0;
        }
        return pulling != 0;
    }

    private void refresh(boolean down) {
        ((LayoutParams) progress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | (down ? Gravity.TOP : Gravity.BOTTOM);
        progress.setVisibility(VISIBLE);
        progress.requestLayout();
        if (listener == null)
            return;
        if (down)
            listener.onPullDownRefresh();
        else
            listener.onPullUpRefresh();
    }
}
