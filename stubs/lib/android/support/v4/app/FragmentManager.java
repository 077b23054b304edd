// Stand-in for the Android support library (com.android.support:support-fragment): android.support.v4.app.FragmentManager.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Keeps an activity's fragments and moves each one to the state its activity (or its detachment) allows. */
public class FragmentManager {
    private final FragmentActivity mActivity;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private int mCurState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : mAdded) {
            // This stub searches oldest first, so for a duplicated tag it returns the earliest
            // added fragment; the support library searches the most recently added first.
            if (tag != null && tag.equals(fragment.mTag)) return fragment;
        }
        return null;
    }

    /** The fragments added to this manager, attached or detached. */
    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    void addFragment(Fragment fragment, int containerId, String tag) {
        if (mAdded.contains(fragment)) throw new IllegalStateException("Fragment already added: " + fragment);
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        mAdded.add(fragment);
        moveToState(fragment, mCurState);
    }

    void attachFragment(Fragment fragment) {
        fragment.mDetached = false;
        moveToState(fragment, mCurState);
    }

    void detachFragment(Fragment fragment) {
        fragment.mDetached = true;
        moveToState(fragment, mCurState);
    }

    void moveToState(int state) {
        mCurState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
        if (state == Fragment.INITIALIZING) mAdded.clear();
    }

    private void moveToState(Fragment f, int state) {
        if (f.mDetached && state > Fragment.CREATED) state = Fragment.CREATED;
        while (f.mState < state) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = mActivity;
                    // onCreate always gets null here, whereas the support library passes the saved
                    // state of a restored fragment.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = f.mContainerId != 0 ? (ViewGroup) mActivity.findViewById(f.mContainerId) : null;
                    f.mContentView = f.onCreateView(mActivity.getLayoutInflater(), container, null);
                    if (f.mContentView != null && container != null) container.addView(f.mContentView);
                    break;
                case Fragment.VIEW_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
            }
            f.mState++;
        }
        while (f.mState > state) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.onDestroyView();
                    View view = f.mContentView;
                    if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                    f.mContentView = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.mActivity = null;
                    break;
            }
            f.mState--;
        }
    }
}
