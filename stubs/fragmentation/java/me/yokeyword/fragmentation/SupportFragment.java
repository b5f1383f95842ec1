// Stand-in for the Fragmentation library's SupportFragment (me.yokeyword.fragmentation), written from this app's
// calls (BaseFragment, BackMainFragment, HomeFragment, QueryFragment, MineFragment): child fragments loaded with
// plain FragmentManager transactions under tag = class name; onLazyInitView once when the fragment first becomes
// visible (resumed, not hidden, parent visible), onSupportVisible/onSupportInvisible when that changes.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    boolean mSupportVisible;
    private boolean mResumedSupport;
    private boolean mLazyInitDone;
    private Bundle mSavedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumedSupport = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumedSupport = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    /** Recomputes visibility; on a change, calls the callbacks and passes it on to the child fragments. */
    void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = mResumedSupport && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        if (visible == mSupportVisible) return;
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) ((SupportFragment) child).updateSupportVisible();
        }
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** Back press for this fragment; true consumes it. Its visible child fragments are asked first. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitNow();
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getChildFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    public void popChild() {
        getChildFragmentManager().popBackStackImmediate();
    }

    public void hideSoftInput() {
        if (_mActivity == null) return;
        View focus = _mActivity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
