// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), written from this app's calls
// (HomeContentFragment, QueryContentFragment): request(...) emits whether all permissions are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe emits true when every permission is granted. Otherwise asks the user for them and
     * emits false: the answer is not waited for, a later request sees it.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                    return Observable.just(false);
                }
            }
            return Observable.just(true);
        });
    }
}
