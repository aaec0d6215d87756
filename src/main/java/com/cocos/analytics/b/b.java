/*
 * Periodic task from a's constructor; calls checkAndUploadLog on its uploader.
 */
package com.cocos.analytics.b;

final class b implements Runnable {
    private a uploader;

    b(a uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        a.checkAndUploadLog(this.uploader);
    }
}
