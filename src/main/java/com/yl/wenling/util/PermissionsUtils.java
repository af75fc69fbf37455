package com.yl.wenling.util;

import android.Manifest;
import android.app.Activity;

import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 运行时权限申请: each check asks for a group of permissions and reports once, granted() when
 * all of them are given and noGranted() otherwise (a failed request counts as refused).
 */
public class PermissionsUtils {

    private static PermissionsUtils instance;

    private PermissionsUtils() {
    }

    public static synchronized PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    /**
     * 定位权限
     */
    public void checkLocation(Activity activity, OnPermissionListener listener) {
        request(activity, listener,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 录音权限; the recording goes to the app's own files, which need no permission
     */
    public void checkRecordAudio(Activity activity, OnPermissionListener listener) {
        request(activity, listener, Manifest.permission.RECORD_AUDIO);
    }

    private void request(Activity activity, final OnPermissionListener listener, String... permissions) {
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (listener == null) return;
                        if (granted) {
                            listener.granted();
                        } else {
                            listener.noGranted();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.noGranted();
                        }
                    }
                });
    }

    public interface OnPermissionListener {
        void granted();

        void noGranted();
    }
}
