// Stand-in for the Android Support Library (android.support.v4.app.FragmentManager): holds the fragments of an activity (or of a parent fragment), runs their transactions and moves them through their lifecycle with the host's state.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mFragments = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private boolean mExecuting;
    private boolean mExecScheduled;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        public void run() {
            mExecScheduled = false;
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    Fragment findFragmentByTag(String tag) {
        for (Fragment f : mFragments) {
            if (tag.equals(f.mTag)) return f;
        }
        return null;
    }

    void enqueue(FragmentTransaction t, boolean now) {
        mPending.add(t);
        if (now) {
            execPendingActions();
        } else if (!mExecScheduled) {
            mExecScheduled = true;
            mHandler.post(mExecCommit);
        }
    }

    void execPendingActions() {
        if (mExecuting) return;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction t = mPending.remove(0);
                if (!mHost.isDestroyed()) t.execute();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment f) {
        if (!mFragments.contains(f)) mFragments.add(f);
        f.mDetached = false;
        moveToState(f);
    }

    void removeFragment(Fragment f) {
        mFragments.remove(f);
        moveToState(f, Fragment.INITIALIZING);
    }

    void setDetached(Fragment f, boolean detached) {
        f.mDetached = detached;
        moveToState(f);
    }

    void setHidden(Fragment f, boolean hidden) {
        f.mHidden = hidden;
        if (f.mView != null) f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** Moves all fragments to the host's new state, then runs what was committed meanwhile. */
    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mFragments)) moveToState(f);
        execPendingActions();
    }

    private void moveToState(Fragment f) {
        if (mFragments.contains(f)) moveToState(f, f.mDetached ? Math.min(mCurState, Fragment.CREATED) : mCurState);
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mFragmentManager = this;
                    break;
                case Fragment.CREATED:
                    createView(f);
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchState(f.mState);
        }
        while (f.mState > target) {
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchState(f.mState - 1);
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mContainer != null && f.mView != null) f.mContainer.removeView(f.mView);
                    f.mView = null;
                    f.mContainer = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.mHost = null;
                    f.mFragmentManager = null;
                    f.mChildFragmentManager = null;
                    break;
            }
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View root = mParent != null ? mParent.mView : mHost.getWindow().getDecorView();
            if (root != null) container = (ViewGroup) root.findViewById(f.mContainerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
        }
        f.mContainer = container;
        View view = f.onCreateView(LayoutInflater.from(mHost), container, null);
        f.mView = view;
        if (view != null) {
            if (container != null) container.addView(view);
            if (f.mHidden) view.setVisibility(View.GONE);
            f.onViewCreated(view, null);
        }
    }
}
