// Stand-in for the Android Support Library (android.support.v4.app.FragmentTransaction): a batch of fragment operations that its FragmentManager runs on commit (posted to the main looper, or at the host's next lifecycle step).
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int ADD = 1, REMOVE = 2, HIDE = 3, SHOW = 4, DETACH = 5, ATTACH = 6;

    private static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(ADD, containerViewId, fragment, tag);
    }

    FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, 0, fragment, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(HIDE, 0, fragment, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(SHOW, 0, fragment, null);
    }

    FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, 0, fragment, null);
    }

    FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, 0, fragment, null);
    }

    public int commit() {
        return commit(false);
    }

    void commitNowAllowingStateLoss() {
        commit(true);
    }

    private FragmentTransaction op(int cmd, int containerViewId, Fragment fragment, String tag) {
        if (cmd == ADD) {
            if (containerViewId != 0) fragment.mContainerId = containerViewId;
            if (tag != null) fragment.mTag = tag;
        }
        mOps.add(new Op(cmd, fragment));
        return this;
    }

    private int commit(boolean now) {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        mManager.enqueue(this, now);
        return -1;
    }

    void execute() {
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case ADD:
                    mManager.addFragment(f);
                    break;
                case REMOVE:
                    mManager.removeFragment(f);
                    break;
                case HIDE:
                    mManager.setHidden(f, true);
                    break;
                case SHOW:
                    mManager.setHidden(f, false);
                    break;
                case DETACH:
                    mManager.setDetached(f, true);
                    break;
                case ATTACH:
                    mManager.setDetached(f, false);
                    break;
            }
        }
    }
}
