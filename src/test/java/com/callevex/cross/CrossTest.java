/*
 * Robolectric tests of the cross-promotion views filled from the test server's three games, which
 * the tests tell apart only by the colour of their images. The helpers register fake packages,
 * find an item's image and label through Utils.getfindId, and map each item view to the colour of
 * its loaded bitmap, so no assertion depends on item order. The first test drives the banner strip
 * and the spots dialog through ToponCrossSdk. The second binds a CrossDialogAdapter by hand and
 * checks what each click starts and what it sends to the server. The third sets mainSwitch to 0
 * and expects an ATBannerView in place of the strip.
 */
package com.callevex.cross;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.callevex.manager.ToponCrossSdk;
import com.callevex.util.Utils;
import com.game.main.AppTest;
import com.game.main.GameMain;
import com.xy.httpreq.HttpjsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class CrossTest extends AppTest {

    /**
     * Without the launcher flag the package is only detectable. With it, a MAIN/LAUNCHER intent
     * for the package also resolves, so the package can be launched.
     */
    private static void install(Context context, String pkg, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        if (launcher) {
            ResolveInfo main = new ResolveInfo();
            main.activityInfo = new ActivityInfo();
            main.activityInfo.packageName = pkg;
            main.activityInfo.name = pkg + ".Main";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), main);
        }
    }

    private static ImageView image(View item) {
        return item.findViewById(Utils.getfindId(item.getContext(), "adapter_viewscross_img"));
    }

    /** The item views by the colour of the image that arrived for them: red, green or blue. */
    private static Map<String, View> byColour(ViewGroup items) throws Exception {
        Map<String, View> map = new HashMap<>();
        // Images arrive asynchronously, so the check is polled. Only the first three children are
        // read, and a pass that finds a missing bitmap returns false; keys overwritten on the next
        // pass keep the map consistent.
        waitUntil(() -> {
            for (int i = 0; i < 3; i++) {
                if (!(image(items.getChildAt(i)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                // Pixel (1,1) is sampled and the largest channel wins, with ties going to green
                // and then blue. For example, 0xFF00FF00 gives r 0, g 255, b 0, so green.
                int pixel = ((BitmapDrawable) image(items.getChildAt(i)).getDrawable()).getBitmap().getPixel(1, 1);
                // A shift binds tighter than the & mask, so each channel is shifted first and then
                // masked to 0..255.
                int r = pixel >> 16 & 0xFF, g = pixel >> 8 & 0xFF, b = pixel & 0xFF;
                map.put(r > g && r > b ? "red" : g > b ? "green" : "blue", items.getChildAt(i));
            }
            return true;
        });
        return map;
    }

    private static String label(View item) {
        return ((TextView) item.findViewById(Utils.getfindId(item.getContext(), "adapter_viewscross_txt"))).getText().toString();
    }

    @Test
    public void crossBannerAndSpotsShowThePlayData() throws Exception {
        GameMain game = startGame();
        install(game, "com.example.greengame", false);
        // Frames are paused before the strip appears, so each idleFor below advances scrolling by
        // a fixed amount of test clock.
        pauseFrames();
        ToponCrossSdk.getInstance().showBanner(null);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The strip is expected as the last child added to the activity's content view.
        CustemRecyclerView strip = (CustemRecyclerView) content.getChildAt(content.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Three games but Integer.MAX_VALUE items: the strip is expected to have no reachable end.
        assertEquals(Integer.MAX_VALUE, strip.getAdapter().getItemCount());
        Map<String, View> items = byColour(strip);
        assertEquals(3, items.size());
        // Only greengame was installed above, so the green item expects the open label, while red
        // and blue expect the download label.
        assertEquals("点击打开", label(items.get("green")));
        assertEquals("点击下载", label(items.get("red")));
        assertEquals("点击下载", label(items.get("blue")));
        // After 500 ms of test clock the strip must be scrolling by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("auto-scroll", strip.getLayoutManager().isSmoothScrolling());

        strip.stopScroll();
        // The ACTION_UP at (5,5) follows the stopScroll above. Auto-scroll must stay off at 480 ms
        // and be running again by 480 + 40 = 520 ms.
        strip.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(480));
        assertFalse(strip.getLayoutManager().isSmoothScrolling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertTrue("resumed after the finger lifts", strip.getLayoutManager().isSmoothScrolling());

        ToponCrossSdk.getInstance().closeBanner(null);
        assertNull(strip.getParent());
        ToponCrossSdk.getInstance().showSpot(null);
        Dialog spots = ShadowDialog.getLatestDialog();
        assertTrue(spots.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The dialog's first content child is its layout, and the grid is that layout's second
        // child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) spots.findViewById(android.R.id.content)).getChildAt(0);
        CustemRecyclerView grid = (CustemRecyclerView) layout.getChildAt(1);
        assertTrue(grid.getLayoutManager() instanceof AutoScrollLayoutManager);
        // The click goes to the item's image view and must dismiss the dialog.
        image(byColour(grid).get("green")).performClick();
        assertFalse("an item click closes the spots", spots.isShowing());
    }

    @Test
    public void clicksOpenLaunchOrDownload() throws Exception {
        GameMain game = startGame();
        install(game, "com.example.greengame", false);
        install(game, "com.example.bluegame", true);
        // The location spot given here must come back in the click record checked further down.
        CrossDialogAdapter adapter = new CrossDialogAdapter(game, "spot");
        final int[] clicks = {0};
        adapter.setOnItemclick(() -> clicks[0]++);
        FrameLayout items = new FrameLayout(game);
        for (int i = 0; i < 3; i++) {
            CrossDialogAdapter.CrossViewHolder holder = adapter.onCreateViewHolder(items, 0);
            // Positions 3, 4 and 5 are bound, past the three games, and the three items must still
            // come out in three different colours.
            adapter.onBindViewHolder(holder, i + 3);
            items.addView(holder.itemView);
        }
        Map<String, View> byColour = byColour(items);

        // Resetting lastClickTime to 0 lets the next click pass the 800 ms debounce. The blue
        // click that follows has no reset, so it falls inside the window and must start nothing.
        field(com.xy.utils.Utils.class, "lastClickTime").set(null, 0L);
        image(byColour.get("green")).performClick();
        // greengame has no launcher entry, so its click is expected to open its scheme url.
        assertEquals("greengame://open", shadowOf(game).getNextStartedActivity().getDataString());
        image(byColour.get("blue")).performClick();
        assertNull("fast repeat ignored", shadowOf(game).getNextStartedActivity());

        field(com.xy.utils.Utils.class, "lastClickTime").set(null, 0L);
        image(byColour.get("blue")).performClick();
        // bluegame has a launcher activity, so after a fresh reset its click starts an activity in
        // that package.
        assertEquals("com.example.bluegame", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());

        field(com.xy.utils.Utils.class, "lastClickTime").set(null, 0L);
        image(byColour.get("red")).performClick();
        // The red game is not installed; flush waits for the requests already sent, including the
        // download-link request, before the started intent is read.
        flush();
        assertEquals("market://details?id=com.example.redgame", shadowOf(game).getNextStartedActivity().getDataString());
        // The download-link request must name this app as the caller, and the first extendRecord
        // body must carry ad id 101, location spot and target game_red.
        assertTrue(server.received("/app/downloadLink").get(0).contains("callerPkgName=com.game.main"));
        JSONObject record = new JSONObject(server.received("/app/events/extendRecord").get(0));
        assertEquals("101", record.getString("adid"));
        assertEquals("spot", record.getString("location"));
        assertEquals("game_red", record.getString("targetUniqueGame"));
        // Four clicks were performed, but the debounced blue one never reached the listener, so
        // the count is 3.
        assertEquals(3, clicks[0]);
    }

    @Test
    public void switchedOffHandsOnToTopOn() throws Exception {
        GameMain game = startGame();
        // With mainSwitch set to 0 in the loaded remote config and init run again, showBanner must
        // add an ATBannerView instead of the cross strip.
        HttpjsonUtils.getInstance().getData().getJSONObject("crossSwitch").put("mainSwitch", 0);
        ToponCrossSdk.getInstance().init(game);
        // Clearing lastClickTime lets the first showBanner through; the second call comes inside
        // 800 ms and must leave the same banner in place.
        field(com.xy.utils.Utils.class, "lastClickTime").set(null, 0L);
        ToponCrossSdk.getInstance().showBanner(null);
        ViewGroup container = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof ATBannerView);
        ToponCrossSdk.getInstance().showBanner(null);
        assertSame("fast repeat ignored", banner, container.getChildAt(0));
        ToponCrossSdk.getInstance().closeBanner(null);
        // closeBanner empties the container but leaves the container itself in the content view.
        assertEquals(0, container.getChildCount());
    }
}
