/*
 * Used in a fixed order. init sets the listener and clears the list, and addPermission collects
 * names. requestPermissions asks the system only for those not yet granted. The activity must pass
 * its onRequestPermissionsResult here. Below API 23, or when everything is already granted,
 * onAuthSuccess is called at once with no system prompt.
 */
package com.xy.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Asks for the runtime permissions that are not granted yet and reports the outcome. */
public class PermissionPresenter {

    public interface PermissionView {
        void onAuthSuccess();

        void onAuthFailure(String[] permissions);
    }

    /**
     * Matched in onRequestPermissionsResult, so results of other permission requests are ignored.
     */
    private static final int REQUEST_CODE = 0x501;
    private static PermissionPresenter presenter;
    private PermissionView view;
    /**
     * Cleared only by init, so calling addPermission without init appends to the earlier list;
     * duplicates are kept.
     */
    private final List<String> permissions = new ArrayList<>();

    public static PermissionPresenter getInstance() {
        if (presenter == null) {
            presenter = new PermissionPresenter();
        }
        return presenter;
    }

    public PermissionPresenter init(PermissionView view) {
        this.view = view;
        permissions.clear();
        return this;
    }

    public PermissionPresenter addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void requestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        // Before API 23 permissions are granted at install, so nothing is checked and missing
        // stays empty.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            view.onAuthSuccess();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults lines up with permissions by index. An empty pair of arrays, as when the
        // request is interrupted, has no denials and so reaches onAuthSuccess.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            view.onAuthSuccess();
        } else {
            view.onAuthFailure(denied.toArray(new String[0]));
        }
    }
}
