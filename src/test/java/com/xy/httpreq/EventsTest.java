/*
 * Tests that AdReqUtils sends custom events, ad records, level records, feedback and extend
 * records to their own server paths, and that config switches hold them back. Both tests check
 * what the test server received at each path.
 */
package com.xy.httpreq;

import static org.junit.Assert.*;

import com.game.main.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class EventsTest extends AppTest {

    private static final String CUSTOM = "/app/events/customEvents";
    private static final String AD = "/app/events/adRecord";

    @Test
    public void eventsAndRecordsReachTheServer() throws Exception {
        // Ad records depend on the loaded config, so the test waits for it before sending
        // anything.
        waitUntil(() -> HttpjsonUtils.getInstance().getData() != null);
        AdReqUtils req = AdReqUtils.getInstance();
        req.setEventsOther(Action.indulge, Action.indulgeshow);
        req.setRecord(AdType.banner, AdType.show, AdType.unknown, AdType.unknown, "b1");
        req.setlevelRecord("{\"level\":4}");
        req.setFeedback("{\"opinion\":\"太难了\"}", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void OnFailure(String msg) {
            }
        });
        req.setExtendRecord("{\"adid\":\"101\"}");
        flush();
        List<String> custom = server.received(CUSTOM);
        // The first custom event is the one sent at application start, before anything in this
        // test.
        JSONObject started = new JSONObject(custom.get(0));
        assertEquals("activity", started.getString("type"));
        assertEquals("application", started.getString("action"));
        JSONObject event = new JSONObject(custom.get(custom.size() - 1));
        assertEquals("indulge", event.getString("type"));
        assertEquals("indulgeshow", event.getString("action"));
        JSONObject ad = new JSONObject(server.received(AD).get(0));
        assertEquals("banner", ad.getString("type"));
        assertEquals("show", ad.getString("action"));
        assertEquals("b1", ad.getString("advertId"));
        // Each ad record carries a 16-character nonceStr.
        assertEquals(16, ad.getString("nonceStr").length());
        // Level, feedback and extend records reach the server unchanged as the request body.
        assertEquals("{\"level\":4}", server.received("/app/events/levelRecord").get(0));
        assertEquals("{\"opinion\":\"太难了\"}", server.received("/app/feedback/opinion").get(0));
        assertEquals("{\"adid\":\"101\"}", server.received("/app/events/extendRecord").get(0));
    }

    @Test
    public void switchesKeepEventsBack() throws Exception {
        flush();
        // Counts the events already sent, so only the ones from this test are compared.
        int custom = server.received(CUSTOM).size();
        // reqprotocol 1 and trackNum 0 keep custom events and level records from being sent.
        setting("reqprotocol", 1);
        setting("trackNum", 0);
        AdReqUtils req = AdReqUtils.getInstance();
        req.setEventsOther(Action.activity, Action.gamemain);
        req.setlevelRecord("{\"level\":5}");
        // A new HttpjsonUtils has no loaded config, so ad_track_log is not on and the ad record is
        // not sent.
        HttpjsonUtils.httpjsonUtils = new HttpjsonUtils();
        req.setRecord(AdType.spot, AdType.request, AdType.unknown, AdType.unknown, "s1");
        flush();
        assertEquals(custom, server.received(CUSTOM).size());
        assertTrue(server.received("/app/events/levelRecord").isEmpty());
        assertTrue("no remote ad_track_log", server.received(AD).isEmpty());
    }
}
