package com.cocos.analytics.b;

final class c implements Runnable {
    private a a_4;

    c(a uploader) {
        this.a_4 = uploader;
    }

    @Override
    public final void run() {
        a.access$7200(this.a_4);
    }
}
