/*
 * Tests the analytics uploader that CAAgent holds, against the test server. Logged events must
 * reach the server once. After a server outage, f.c() must stay at 1 until the server is back and
 * a new check runs. Heartbeats must go out only while enabled. The uploader helper reads CAAgent's
 * private uploader field, so the tests can inspect uploadTask and call a's static methods
 * directly.
 */
package com.cocos.analytics.b;

import static org.junit.Assert.*;

import com.cocos.analytics.CAAgent;
import com.game.main.AppTest;
import com.game.main.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class UploaderTest extends AppTest {

    private static a uploader() throws Exception {
        return (a) field(CAAgent.class, "uploader").get(CAAgent.sharedInstance());
    }

    @Test
    public void eventsAreStoredThenUploadedOnce() throws Exception {
        CAAgent.init(MyApplication.mContext, "http://127.0.0.1:18766/analytics/upload");
        CAAgent.logEvent("level_start");
        CAAgent.logEvent("level_end");
        // The test waits for two records at the server, f.c() at 0 and a finished task. A later
        // checkAndUploadLog must then leave uploadTask as the same object.
        waitUntil(() -> server.analyticsRecords() == 2 && f.c() == 0 && uploader().uploadTask.isDone());
        java.util.concurrent.Future<?> done = uploader().uploadTask;
        a.checkAndUploadLog(uploader());
        assertSame("nothing stored, no upload", done, uploader().uploadTask);
    }

    @Test
    public void serverDownKeepsRecordsForTheNextCheck() throws Exception {
        CAAgent.init(MyApplication.mContext, "http://127.0.0.1:18766/analytics/upload");
        server.stop();
        CAAgent.logEvent("offline");
        waitUntil(() -> f.b() && f.c() == 1 && uploader().uploadTask != null && uploader().uploadTask.isDone());
        assertEquals(1, f.c());
        // The new server goes back into the shared field, so dropSingletons stops this instance
        // after the test.
        server = startServer();
        a.checkAndUploadLog(uploader());
        waitUntil(() -> server.analyticsRecords() == 1 && f.c() == 0);
    }

    @Test
    public void heartbeatsOnlyWhileOnAndDestroyFlushes() throws Exception {
        CAAgent.init(MyApplication.mContext, "http://127.0.0.1:18766/refused");
        a uploader = uploader();
        // With heartbeats off, this call must not change f.c(). After enabling, one heartbeat must
        // leave f.c() at 1.
        a.sendHeartbeat(uploader);
        CAAgent.enableHeartbeat(true);
        a.sendHeartbeat(uploader);
        waitUntil(() -> f.b() && f.c() == 1 && uploader.uploadTask != null && uploader.uploadTask.isDone());
        CAAgent.enableHeartbeat(false);
        a.sendHeartbeat(uploader);
        ((JSONArray) field(a.class, "events").get(uploader)).put(new JSONObject().put("event", "queued"));
        CAAgent.onDestroy();
        assertEquals(2, f.c());
    }
}
