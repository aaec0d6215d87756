package com.cocos.analytics.b;

final class e implements Runnable {
    private a a_4;

    e(a uploader) {
        this.a_4 = uploader;
    }

    @Override
    public final void run() {
        a.access$6000(this.a_4);
    }
}
