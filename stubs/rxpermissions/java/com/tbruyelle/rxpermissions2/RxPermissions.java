// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), written from this app's calls
// (HomeContentFragment, QueryContentFragment): request(...) emits whether all permissions are granted,
// at once when they already are, else the user's answer to the prompt that a headless fragment shows.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe emits true when every permission is granted. Otherwise adds a headless fragment
     * that asks the user for them, and emits true when the user grants them all, false when not.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // A new fragment is added for each request that needs a prompt, whereas the
                    // library reuses one retained fragment per activity, found by its tag.
                    PermissionsFragment fragment = new PermissionsFragment();
                    fragment.permissions = permissions;
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                    return fragment.answer;
                }
            }
            return Observable.just(true);
        });
    }

    /** Asks for its permissions once attached, emits the answer and removes itself. */
    public static class PermissionsFragment extends Fragment {
        private final PublishSubject<Boolean> answer = PublishSubject.create();
        private String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) { // recreated with its activity: nobody waits for this answer
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
