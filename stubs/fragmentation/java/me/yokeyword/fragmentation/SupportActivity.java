// Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation), written from this app's
// calls (BaseActivity, MainActivity, BaseWebActivity): root fragments added with plain FragmentManager
// transactions under tag = class name; a back press goes to the visible fragment chain (deepest child first),
// then to onBackPressedSupport.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!dispatchBack(getSupportFragmentManager())) onBackPressedSupport();
            }
        });
    }

    /** Offers the back press to the last visible SupportFragment in fm, its children first. */
    private static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).mSupportVisible) {
                SupportFragment sf = (SupportFragment) f;
                return dispatchBack(sf.getChildFragmentManager()) || sf.onBackPressedSupport();
            }
        }
        return false;
    }

    /** Called when no fragment consumed the back press: pops, or finishes at the root. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment f = toFragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) ft.hide(f);
        }
        ft.commitNow();
    }

    /** Shows one fragment and hides another (nothing is hidden when both are the same). */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A null hideFragment hides nothing here, while Fragmentation then hides every other
        // fragment in the same manager.
        if (hideFragment != null && hideFragment != showFragment) ft.hide(hideFragment);
        ft.show(showFragment).commitNow();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }
}
