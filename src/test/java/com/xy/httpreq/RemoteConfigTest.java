/*
 * Tests of how HttpjsonUtils gets the remote config. A first start fetches it from the login path
 * and stores it encoded under loginjson, and a start within sp seconds of httplasttime uses that
 * cache. A later start refetches with the cached gameDataVersion and replaces the cache only when
 * the version differs. Error mode and a stopped server both leave no data.
 */
package com.xy.httpreq;

import static org.junit.Assert.*;

import com.game.main.AppTest;
import com.game.main.MyApplication;
import com.xy.utils.SpUtils;

import org.junit.Test;

import server.GameServer;

public class RemoteConfigTest extends AppTest {

    private static final String LOGIN = "/app/login/login/v5";

    /** A new start of the program with what the preferences hold now. */
    private static HttpjsonUtils restart() throws Exception {
        // Dropping the singleton makes getInstance build a fresh one from the current preferences,
        // as a new start of the program would.
        HttpjsonUtils.httpjsonUtils = null;
        HttpjsonUtils.getInstance().gethttp();
        flush();
        return HttpjsonUtils.getInstance();
    }

    private static String cached(int gameDataVersion, int sp) {
        // A config encoded the same way the stored one is, with the given version and sp and a
        // flag that marks it as coming from the cache.
        return GameServer.encode("{\"code\":200,\"data\":{\"sp\":" + sp + ",\"gameDataVersion\":" + gameDataVersion
                + ",\"gameConfig\":{\"serverVersion\":7,\"flag\":\"cached\"}}}");
    }

    @Test
    public void firstStartFetchesAndCachesTheConfig() throws Exception {
        waitUntil(() -> HttpjsonUtils.getInstance().getData() != null);
        assertEquals(1, server.received(LOGIN).size());
        // With no cache, the request sends dataVersion=-1.
        assertTrue(server.received(LOGIN).get(0).contains("dataVersion=-1"));
        assertEquals(server.getConfig().replaceAll("\\s", ""),
                com.xy.utils.AES.decode(SpUtils.getStr(MyApplication.mContext, "loginjson")).replaceAll("\\s", ""));
        HttpjsonUtils config = HttpjsonUtils.getInstance();
        assertTrue(config.getBoolean("ad_track_log"));
        assertEquals(1, config.getInt("serverVersion"));
        assertTrue(config.getCrossSwitch("mainSwitch"));
        assertEquals(3, config.getDataPlay().length());
        restart();
        assertEquals("a later start within sp seconds", 1, server.received(LOGIN).size());
    }

    @Test
    public void refetchFollowsSpAndGameDataVersion() throws Exception {
        flush();
        int fetched = server.received(LOGIN).size();
        long now = System.currentTimeMillis();
        SpUtils.put(MyApplication.mContext, "loginjson", cached(3, 600));
        // A last fetch 601000 ms ago is just past sp 600 seconds, so the start refetches with
        // dataVersion=3; the server has the same version, so the cached flag is still read.
        SpUtils.put(MyApplication.mContext, "httplasttime", now - 601000L);
        assertEquals("cached", restart().getString("flag"));
        assertEquals(fetched + 1, server.received(LOGIN).size());
        assertTrue(server.received(LOGIN).get(fetched).contains("dataVersion=3"));
        assertEquals("same version: cache kept", cached(3, 600), SpUtils.getStr(MyApplication.mContext, "loginjson"));

        SpUtils.put(MyApplication.mContext, "loginjson", cached(2, 600));
        SpUtils.put(MyApplication.mContext, "httplasttime", now - 601000L);
        // With version 2 cached, the server's config, whose serverVersion is 1, replaces it.
        assertEquals("new version replaces the cache", 1, restart().getInt("serverVersion"));
        assertEquals(GameServer.encode(server.getConfig()), SpUtils.getStr(MyApplication.mContext, "loginjson"));
    }

    @Test
    public void errorModeAndServerDownTakeTheDefault() throws Exception {
        flush();
        int fetched = server.received(LOGIN).size();
        SpUtils.put(MyApplication.mContext, "loginjson", "");
        // With inAudit 3, which is error mode, no request is made and getData is null.
        SpUtils.put(MyApplication.mContext, "inAudit", 3);
        assertNull(restart().getData());
        assertEquals(fetched, server.received(LOGIN).size());

        SpUtils.put(MyApplication.mContext, "inAudit", 0);
        // With the server down and no cache, getData is null and the switches read false.
        server.stop();
        HttpjsonUtils config = restart();
        assertNull(config.getData());
        assertFalse(config.getCrossSwitch("mainSwitch"));
    }
}
