// Stand-in for the Android support library (com.android.support:support-fragment): android.support.v4.app.FragmentTransaction.
package android.support.v4.app;

import java.util.ArrayList;

/** A set of fragment operations, carried out in order when committed. */
public class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_ATTACH = 2;
    private static final int OP_DETACH = 3;

    private final FragmentManager mManager;
    private final ArrayList<Object[]> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Object[]{OP_ADD, fragment, containerViewId, tag});
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Object[]{OP_ATTACH, fragment});
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Object[]{OP_DETACH, fragment});
        return this;
    }

    /** Carries out the operations at once: views are added to or removed from their containers. */
    public int commit() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        // This stub runs the operations synchronously inside commit; the support library only
        // schedules the transaction and carries it out later on the main thread.
        for (Object[] op : mOps) {
            Fragment fragment = (Fragment) op[1];
            switch ((Integer) op[0]) {
                case OP_ADD:
                    mManager.addFragment(fragment, (Integer) op[2], (String) op[3]);
                    break;
                case OP_ATTACH:
                    mManager.attachFragment(fragment);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(fragment);
                    break;
            }
        }
        return -1;
    }
}
