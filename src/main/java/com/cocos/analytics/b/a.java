package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class a {

    private static final Object e = new Object();
    private ScheduledExecutorService a = null;
    ExecutorService b_3 = null;
    Future c = null;
    private JSONArray d = new JSONArray();
    boolean f_3 = false;

    public a() {
        // upload check every 30 seconds, heartbeat every 60 seconds
        this.a = Executors.newSingleThreadScheduledExecutor();
        this.a.scheduleWithFixedDelay(new b(this), 30L, 30L, TimeUnit.SECONDS);
        this.a.scheduleWithFixedDelay(new c(this), 60L, 60L, TimeUnit.SECONDS);
        this.b_3 = Executors.newSingleThreadExecutor();
    }

    static void access$6000(a uploader) {
        com.cocos.analytics.c.b.c("checkAndUploadLog");

        if (CAAgent.isInited()) {
            if (!f.b()) {
                f.a();
            }

            if (!f.b()) {
                com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
                return;
            }

            uploader.d();
            if (f.c() != 0) {
                Future future = uploader.c;
                if (future == null || future.isDone()) {
                    uploader.c = uploader.b_3.submit(new d(uploader));
                }
            }
        }
    }

    private synchronized void a(String type, String content) {
        if (!f.b()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
            return;
        }

        f.a(type, a(content));
    }

    private static byte[] a(String s) {
        if (s == null) {
            return null;
        } else {
            try {
                return s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                return null;
            }
        }
    }

    static void access$7200(a uploader) {
        if (uploader.f_3) {
            com.cocos.analytics.c.b.c("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                uploader.a(new com.cocos.analytics.a.e(context));
            }
        }
    }

    final void d() {
        if (this.d != null) {
            synchronized (e) {
                for (int i = 0; i < this.d.length(); ++i) {
                    try {
                        this.a("userEvent", this.d.get(i).toString());
                    } catch (JSONException ex) {
                        com.cocos.analytics.c.b.a(ex);
                    }
                }

                this.d = new JSONArray();
            }
        }
    }

    public final void a() {
        com.cocos.analytics.c.b.c("destroy...");
        this.d();
    }

    public final void a(com.cocos.analytics.a.c log) {
        if (this.d != null) {
            synchronized (e) {
                this.d.put(log.b());
                this.a.execute(new e(this));
            }
        }
    }

    public final void b() {
        this.f_3 = false;
    }

    public final void c() {
        this.f_3 = true;
    }
}
