/*
 * Queued once per event added through a(log); runs checkAndUploadLog.
 */
package com.cocos.analytics.b;

final class e implements Runnable {
    private a uploader;

    e(a uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        a.checkAndUploadLog(this.uploader);
    }
}
