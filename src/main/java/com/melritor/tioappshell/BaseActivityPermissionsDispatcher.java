/*
 * Runs BaseActivity.gocamera only when CAMERA is granted. If the permission is already held, it
 * calls gocamera at once. Otherwise it saves a pending request and asks the system, and the result
 * handler grants that request only when permission comes back. The pending request holds the
 * activity weakly so a destroyed activity is not kept alive. There is a single static slot, so a
 * new request replaces an older unanswered one.
 */
package com.melritor.tioappshell;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {
    /**
     * Request code 0 is the only code onRequestPermissionsResult handles. Other codes are ignored.
     */
    private static final int REQUEST_GOCAMERA = 0;

    private static final String[] PERMISSION_GOCAMERA = new String[]{Manifest.permission.CAMERA};

    /**
     * Holds the one unanswered camera request, including the file it should write to.
     */
    private static GrantableRequest PENDING_GOCAMERA;

    private BaseActivityPermissionsDispatcher() {
    }

    static void gocameraWithPermissionCheck(BaseActivity target, File file) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOCAMERA)) {
            target.gocamera(file);
        } else {
            PENDING_GOCAMERA = new BaseActivityGocameraPermissionRequest(target, file);
            ActivityCompat.requestPermissions(target, PERMISSION_GOCAMERA, REQUEST_GOCAMERA);
        }
    }

    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GOCAMERA:
                // On denial nothing is started and cancel is not called; the pending request is
                // simply dropped.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GOCAMERA != null) {
                        PENDING_GOCAMERA.grant();
                    }
                }
                // Cleared whether the permission was granted or denied, so a later result cannot
                // replay an old file.
                PENDING_GOCAMERA = null;
        }
    }

    private static final class BaseActivityGocameraPermissionRequest implements GrantableRequest {
        private final File file;
        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityGocameraPermissionRequest(BaseActivity target, File file) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
            this.file = file;
        }

        /**
         * Asks the system again only if the activity is still alive.
         */
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GOCAMERA, REQUEST_GOCAMERA);
        }

        public void grant() {
            BaseActivity target = weakTarget.get();
            // The activity may have been destroyed while the permission dialog was open. In that
            // case the capture is skipped.
            if (target == null) return;
            target.gocamera(file);
        }

        public void cancel() {
        }
    }
}
