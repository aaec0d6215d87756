/*
 * Periodic task from a's constructor; calls sendHeartbeat on its uploader.
 */
package com.cocos.analytics.b;

final class c implements Runnable {
    private a uploader;

    c(a uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        a.sendHeartbeat(this.uploader);
    }
}
