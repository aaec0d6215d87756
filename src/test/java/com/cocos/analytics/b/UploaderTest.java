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
        waitUntil(() -> server.analyticsRecords() == 2 && f.c() == 0 && uploader().c.isDone());
        java.util.concurrent.Future<?> done = uploader().c;
        a.access$6000(uploader());
        assertSame("nothing stored, no upload", done, uploader().c);
    }

    @Test
    public void serverDownKeepsRecordsForTheNextCheck() throws Exception {
        CAAgent.init(MyApplication.mContext, "http://127.0.0.1:18766/analytics/upload");
        server.stop();
        CAAgent.logEvent("offline");
        waitUntil(() -> f.b() && f.c() == 1 && uploader().c != null && uploader().c.isDone());
        assertEquals(1, f.c());
        server = startServer();
        a.access$6000(uploader());
        waitUntil(() -> server.analyticsRecords() == 1 && f.c() == 0);
    }

    @Test
    public void heartbeatsOnlyWhileOnAndDestroyFlushes() throws Exception {
        CAAgent.init(MyApplication.mContext, "http://127.0.0.1:18766/refused");
        a uploader = uploader();
        a.access$7200(uploader);
        CAAgent.enableHeartbeat(true);
        a.access$7200(uploader);
        waitUntil(() -> f.b() && f.c() == 1 && uploader.c != null && uploader.c.isDone());
        CAAgent.enableHeartbeat(false);
        a.access$7200(uploader);
        ((JSONArray) field(a.class, "d").get(uploader)).put(new JSONObject().put("event", "queued"));
        CAAgent.onDestroy();
        assertEquals(2, f.c());
    }
}
