package com.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevex.sdk.Configure;
import com.xy.httpreq.HttpReqUtils;
import com.xy.httpreq.HttpjsonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import server.GameServer;

/**
 * Base of the tests: the stand-in server runs on the settings' rooturl before the application
 * starts, and the program's singletons are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static GameServer server;

    /** Runs before the first test's application starts. */
    @BeforeClass
    public static void serverUp() {
        // The server is static, so later test classes in the same JVM reuse it and do not bind the
        // port twice.
        if (server == null) {
            server = startServer();
        }
    }

    protected static GameServer startServer() {
        try {
            // The port must match the settings' rooturl and the literal urls in the tests.
            return GameServer.start(18766);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Frames follow the test's clock from here on, so that idling ends while an endless cross view
     * scrolls; the looper then needs time to pass (a frame) to get past a pending layout.
     */
    protected static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void dropSingletons() throws Exception {
        // Each name must match a static field exactly, or getDeclaredField throws and every
        // teardown fails.
        String[][] statics = {
                {"com.xy.httpreq.HttpjsonUtils", "httpjsonUtils"}, {"com.xy.httpreq.AdReqUtils", "adReqUtils"},
                {"com.callevex.sdk.Configure", "settings"}, {"com.callevex.protocol.SharedInfoService", "instance"},
                {"com.callevex.manager.TopOnSdk", "topOnSdk"}, {"com.callevex.manager.SdkManager", "sdkManager"},
                {"com.callevex.manager.ToponCrossSdk", "toponCrossSdk"}, {"com.cocos.analytics.CAAgent", "instance"},
                {"com.cocos.analytics.b.f", "db"}};
        for (String[] s : statics) {
            field(Class.forName(s[0]), s[1]).set(null, null);
        }
        // Ads left ready by one test would otherwise show at once in the next.
        for (String c : new String[]{"com.anythink.interstitial.api.ATInterstitial", "com.anythink.splashad.api.ATSplashAd"}) {
            ((java.util.Set<?>) field(Class.forName(c), "ready").get(null)).clear();
        }
        // A restart drops the requests received so far and brings back a server that a test
        // stopped.
        server.stop();
        server = startServer();
    }

    protected static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Sets a local setting of assets/settings.json for this test. */
    protected static void setting(String key, Object value) throws Exception {
        // The read fills the settings field, which teardown cleared, before the value is put into
        // it.
        Configure.getInt(MyApplication.mContext, key);
        ((JSONObject) field(Configure.class, "settings").get(null)).put(key, value);
    }

    /** The game screen, once the remote config is in. */
    protected static GameMain startGame() throws Exception {
        // The config arrives on another thread, so this polls before building the activity.
        waitUntil(() -> HttpjsonUtils.getInstance().getData() != null);
        return Robolectric.buildActivity(GameMain.class).setup().get();
    }

    /** Waits for every request sent so far: the requests go out one after another. */
    protected static void flush() throws Exception {
        final boolean[] done = {false};
        // Requests go out one at a time, so the answer to this one means all earlier requests were
        // sent.
        HttpReqUtils.getInstance().GetReq("http://127.0.0.1:18766/flush", new HashMap<String, String>(),
                new HttpReqUtils.HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        done[0] = true;
                    }

                    @Override
                    public void OnFailure(String msg) {
                        // A failure also ends the wait, so a stopped server does not hold the test
                        // until timeout.
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 10 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // With frames paused, 20 ms of looper time lets a frame pass; otherwise only tasks
            // already due run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowChoreographer.isPaused() ? 20 : 0));
            // Gives other threads real time to answer.
            Thread.sleep(10);
        }
    }
}
