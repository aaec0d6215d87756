/*
 * Buffers analytics events in memory, moves them into storage through f, and hands uploading to a
 * single-thread executor. A single-thread scheduler runs b and c on fixed delays. Adding an event
 * with a(log) also queues e on that scheduler. Both b and e drive checkAndUploadLog, which flushes
 * the buffer through storeEvents and submits d when f.c() is non-zero. The static LOCK guards the
 * events buffer between the scheduler thread and callers. c sends heartbeats only while
 * heartbeatEnabled is true; c() sets it and b() clears it.
 */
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

    private static final Object LOCK = new Object();
    private ScheduledExecutorService scheduler = null;
    ExecutorService uploadExecutor = null;
    Future uploadTask = null;
    private JSONArray events = new JSONArray();
    boolean heartbeatEnabled = false;

    public a() {
        // upload check every 30 seconds, heartbeat every 60 seconds
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Both periodic tasks share one scheduler thread, so a slow run of one delays the other,
        // and each delay counts from the end of the previous run.
        this.scheduler.scheduleWithFixedDelay(new b(this), 30L, 30L, TimeUnit.SECONDS);
        this.scheduler.scheduleWithFixedDelay(new c(this), 60L, 60L, TimeUnit.SECONDS);
        this.uploadExecutor = Executors.newSingleThreadExecutor();
    }

    static void checkAndUploadLog(a uploader) {
        com.cocos.analytics.c.b.c("checkAndUploadLog");

        // Does nothing until CAAgent reports it is initialized. If f.b() is false, it calls f.a()
        // once and checks again, returning early when it is still false.
        if (CAAgent.isInited()) {
            if (!f.b()) {
                f.a();
            }

            if (!f.b()) {
                com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
                return;
            }

            uploader.storeEvents();
            // Only one upload task runs at a time. A new d is submitted only when there is none
            // yet or the previous one is done; otherwise the check waits for the next trigger.
            if (f.c() != 0) {
                Future future = uploader.uploadTask;
                if (future == null || future.isDone()) {
                    uploader.uploadTask = uploader.uploadExecutor.submit(new d(uploader));
                }
            }
        }
    }

    private synchronized void addRecordToDataBase(String type, String content) {
        if (!f.b()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
            return;
        }

        f.a(type, toUtf8(content));
    }

    /**
     * Returns null for null input or an unsupported encoding, and that null is passed on to f.a
     * unchanged.
     */
    private static byte[] toUtf8(String s) {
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

    static void sendHeartbeat(a uploader) {
        if (uploader.heartbeatEnabled) {
            com.cocos.analytics.c.b.c("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                // The object built from the context goes through a(log) like any other event, so
                // storeEvents stores it under the userEvent type. A null context skips the
                // heartbeat.
                uploader.a(new com.cocos.analytics.a.e(context));
            }
        }
    }

    final void storeEvents() {
        if (this.events != null) {
            synchronized (LOCK) {
                for (int i = 0; i < this.events.length(); ++i) {
                    try {
                        this.addRecordToDataBase("userEvent", this.events.get(i).toString());
                    } catch (JSONException ex) {
                        com.cocos.analytics.c.b.a(ex);
                    }
                }

                // Swapping the buffer while still holding LOCK means events added during the loop
                // wait and then land in the new array, so none are lost or written twice.
                this.events = new JSONArray();
            }
        }
    }

    public final void a() {
        com.cocos.analytics.c.b.c("destroy...");
        this.storeEvents();
    }

    public final void a(com.cocos.analytics.a.c log) {
        // The event's b() value is appended under LOCK, and e is queued so that storage and upload
        // start without waiting for the periodic check.
        if (this.events != null) {
            synchronized (LOCK) {
                this.events.put(log.b());
                this.scheduler.execute(new e(this));
            }
        }
    }

    public final void b() {
        this.heartbeatEnabled = false;
    }

    public final void c() {
        this.heartbeatEnabled = true;
    }
}
