/*
 * Robolectric tests of SdkManager's banner, interstitial and splash flows against the test server.
 * They check banner heights, the adRecord bodies the server receives, and the fallback to
 * cross-promotion views when the ad ids are empty. The helpers advance the main looper by
 * test-clock time, read the activity's content view, replace the taptap ids setting, and collect
 * all adRecord bodies after flushing pending requests.
 */
package com.callevex.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.callevex.cross.CustemRecyclerView;
import com.callevex.manager.topon.SplashLoader;
import com.game.main.AppTest;
import com.game.main.GameMain;
import com.xy.httpreq.HttpjsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AdsTest extends AppTest {

    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ViewGroup content(GameMain game) {
        return game.findViewById(android.R.id.content);
    }

    /**
     * Replaces the ids setting with a single taptap entry whose appid is a1; the tests below pass
     * empty strings to reach the failure paths.
     */
    private static void ids(String bid, String spoid, String spsid) throws Exception {
        setting("ids", new JSONObject().put("taptap", new JSONObject().put("appid", "a1")
                .put("bid", bid).put("spoid", spoid).put("spsid", spsid)));
    }

    private static String adRecords() throws Exception {
        flush();
        // The list is searched as one string, so checks are substring matches on the JSON bodies,
        // key order included.
        return server.received("/app/events/adRecord").toString();
    }

    @Test
    public void bannerShowsRecordsAndComesBackAfterClose() throws Exception {
        GameMain game = startGame();
        SdkManager.getInstance().showBanner();
        idleFor(0);
        ATBannerView banner = (ATBannerView) ((ViewGroup) content(game).getChildAt(0)).getChildAt(0);
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // The expected height is width / 6.4, truncated: a 1080 px wide screen gives 168.75,
        // stored as 168.
        assertEquals((int) (width / 6.4f), banner.getLayoutParams().height);
        // Child 0 of the banner is clicked as the ad and child 1 as its close control.
        banner.getChildAt(0).performClick();
        String records = adRecords();
        for (String action : new String[]{"request", "show", "onclick"}) {
            // Each record must list the action, then location unknown, then type banner, in
            // exactly that key order.
            assertTrue(action, records.contains("\"action\":\"" + action + "\",\"location\":\"unknown\",\"type\":\"banner\""));
        }
        banner.getChildAt(1).performClick();
        assertNull(banner.getParent());
        // After the close, the banner must stay detached through 14.9 s and be back in the same
        // container by 14900 + 100 = 15000 ms.
        idleFor(14900);
        assertNull(banner.getParent());
        idleFor(100);
        assertSame(content(game).getChildAt(0), banner.getParent());
    }

    @Test
    public void bannerSettingsAndFailure() throws Exception {
        GameMain game = startGame();
        // bannerh counts units of a 360-wide screen: at 1080 px, 50 * 1080 / 360 = 150 px, in
        // integer arithmetic.
        setting("bannerh", 50);
        SdkManager.getInstance().showBanner();
        idleFor(0);
        ViewGroup container = (ViewGroup) content(game).getChildAt(0);
        ATBannerView banner = (ATBannerView) container.getChildAt(0);
        assertEquals(50 * game.getResources().getDisplayMetrics().widthPixels / 360, banner.getLayoutParams().height);

        // Empty ids make the next load fail. Frames are paused because the failure brings up the
        // endlessly scrolling cross strip.
        ids("", "", "");
        pauseFrames();
        SdkManager.getInstance().showBanner();
        idleFor(20);
        // The second showBanner must detach and empty the earlier view before loading.
        assertNull("a new load destroys the old banner", banner.getParent());
        assertEquals(0, banner.getChildCount());
        View strip = content(game).getChildAt(content(game).getChildCount() - 1);
        assertTrue("cross banner", strip instanceof CustemRecyclerView);
        // The failed request is still recorded, with an empty advertId.
        assertTrue(adRecords().contains("\"advertId\":\"\""));
        SdkManager.getInstance().closeBanner();
        assertNull("closing the banner closes the cross strip", strip.getParent());
    }

    @Test
    public void interstitialLoadsThenShowsAndPreloads() throws Exception {
        startGame();
        // The first showSpot only starts a load and shows no dialog; the second call shows the ad
        // that has since become ready.
        SdkManager.getInstance().showSpot();
        idleFor(0);
        assertNull(ShadowDialog.getLatestDialog());
        SdkManager.getInstance().showSpot();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The ad dialog closes itself within 3 s of test clock. The close starts a new load, so
        // the next showSpot shows a different dialog at once.
        idleFor(3000);
        assertFalse(ad.isShowing());
        SdkManager.getInstance().showSpot();
        assertNotSame("preloaded on close", ad, ShadowDialog.getLatestDialog());
        String records = adRecords();
        assertTrue(records.contains("\"action\":\"request\",\"location\":\"unknown\",\"type\":\"spot\""));
        assertTrue(records.contains("\"action\":\"show\",\"location\":\"unknown\",\"type\":\"spot\""));
    }

    @Test
    public void interstitialFailureShowsCrossSpotsOnlyWhenSwitchedOn() throws Exception {
        startGame();
        ids("", "", "");
        // morePlay decides the fallback for a failed interstitial: 0 shows no dialog, and 1 shows
        // the cross spots dialog once the failure arrives.
        HttpjsonUtils.getInstance().getData().getJSONObject("crossSwitch").put("morePlay", 0);
        SdkManager.getInstance().showSpot();
        idleFor(0);
        assertNull(ShadowDialog.getLatestDialog());
        HttpjsonUtils.getInstance().getData().getJSONObject("crossSwitch").put("morePlay", 1);
        pauseFrames();
        SdkManager.getInstance().showSpot();
        idleFor(20);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashFailureGoesToGameMainOnce() throws Exception {
        setting("isprotocol", 1);
        ids("b", "s", "");
        SplashLoader splash = Robolectric.buildActivity(SplashLoader.class).setup().get();
        // The splash asked for permissions; all three come back as -1, which is
        // PackageManager.PERMISSION_DENIED.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1});
        idleFor(0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameMain.class.getName(), next.getComponent().getClassName());
        // The second jump must not add another start: the next recorded intent is the earlier
        // permission request, and the splash is finishing.
        splash.jumpToMainActivity();
        assertEquals("no second start", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
