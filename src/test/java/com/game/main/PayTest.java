/*
 * Robolectric tests of the pay flow. BaseMain.pay opens an H5PayActivity whose WebView loads an
 * order page from the test server. The page hands an order number to placeNoOrder, and payAliApp
 * answers with whatever status PayTask was set to. The order number stays in SpUtils under order
 * until the game learns the result, and later pay calls query that kept order instead of starting
 * a new payment. Results reach the game through onActivityResult with request code 20210106 and
 * end in the callback given to pay.
 */
package com.game.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.callevex.util.Utils;
import com.xy.h5pay.H5PayActivity;
import com.xy.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends AppTest {

    /**
     * Callback results in call order, formatted as actionId:ok, so a whole run can be compared as
     * one string such as [2:true].
     */
    private final List<String> results = new ArrayList<>();
    private GameMain game;

    /** The game asks to pay; returns the pay page that opened, or null. */
    private H5PayActivity pay(int actionId) throws Exception {
        // Resets the click time so that each call counts as a fresh tap; guardsAndPayInfo shows
        // that a second quick call is ignored.
        field(com.xy.utils.Utils.class, "lastClickTime").set(null, 0L);
        BaseMain.pay(actionId, (id, ok, msg) -> results.add(id + ":" + ok));
        shadowOf(Looper.getMainLooper()).idle();
        flush();
        // Null when pay started no activity, as happens when a kept order is queried instead.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
    }

    /** Loads the order page as the WebView does; returns the order it hands to the bridge. */
    private static String loadOrderPage(H5PayActivity page) throws Exception {
        WebView web = page.findViewById(Utils.getfindId(page, "h5_pay_web"));
        // The loaded URL holds non-ASCII query text, so it goes through URI.toASCIIString before
        // URL can open it and fetch the page from the server.
        try (InputStream in = new URL(new URI(shadowOf(web).getLastLoadedUrl()).toASCIIString()).openStream()) {
            // The order number is the word inside the page's placeNoOrder('...') call; the test
            // then makes that call itself, as the page's script would.
            Matcher m = Pattern.compile("placeNoOrder\\('(\\w+)'\\)").matcher(new String(in.readAllBytes(), "UTF-8"));
            assertTrue(m.find());
            page.placeNoOrder(m.group(1));
            return m.group(1);
        }
    }

    @Test
    public void paidOrderReachesTheGame() throws Exception {
        game = startGame();
        H5PayActivity page = pay(2);
        WebView web = page.findViewById(Utils.getfindId(page, "h5_pay_web"));
        // The query carries the action id, item name, description, price, orientation, ali as the
        // pay type and isExistsWeChat=0.
        assertEquals("http://127.0.0.1:18766/ly/client/order/placeNnOrder?action_id=2&name=金币礼包&desc=12000金币"
                + "&price=1200&orientation=portrait&payType=ali&isExistsWeChat=0", shadowOf(web).getLastLoadedUrl());
        // Channel, uuid and umid are sent as extra HTTP headers rather than in the query.
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("taptap", headers.get("channel"));
        assertEquals(SpUtils.getStr(game, "uuid"), headers.get("uuid"));
        assertEquals("u60f8c3b2e4a1d97f05c6b8a3", headers.get("umid"));
        String order = loadOrderPage(page);
        // Once the page hands over the order, it is stored as the pending order.
        assertEquals(order, SpUtils.getStr(game, "order"));
        // 9000 makes PayTask report a paid order; the finally block restores 6001 so that later
        // tests see unpaid payments again.
        PayTask.setAnswer("9000");
        try {
            page.payAliApp("out_trade_no=" + order);
            // The page finishes only after the answer has been handled, so waitUntil polls until
            // then.
            waitUntil(page::isFinishing);
        } finally {
            PayTask.setAnswer("6001");
        }
        assertEquals(game.getString(Utils.getStringId(game, "xy_pay_success")), ShadowToast.getTextOfLatestToast());
        // The callback gets the result only when the pay page returns RESULT_OK under request code
        // 20210106, and the stored order is then cleared.
        game.onActivityResult(20210106, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2:true]", results.toString());
        assertEquals("", SpUtils.getStr(game, "order"));
    }

    @Test
    public void alipayUnpaidClosesThePageAndDropsTheOrder() throws Exception {
        game = startGame();
        H5PayActivity page = pay(1);
        loadOrderPage(page);
        // With the default 6001 answer the page shows the failure toast, finishes and drops the
        // order.
        page.payAliApp("out_trade_no=x");
        waitUntil(page::isFinishing);
        assertEquals(game.getString(Utils.getStringId(game, "xy_pay_fail")), ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getStr(game, "order"));
    }

    @Test
    public void pendingOrderIsQueriedInsteadOfPaid() throws Exception {
        game = startGame();
        String order = loadOrderPage(pay(3));
        // A canceled return keeps the unpaid order.
        game.onActivityResult(20210106, Activity.RESULT_CANCELED, null);
        flush();
        assertEquals("unpaid order kept", order, SpUtils.getStr(game, "order"));
        // While an unpaid order is kept, a new pay call opens no page and leaves the order as it
        // is.
        assertNull(pay(1));
        assertEquals(order, SpUtils.getStr(game, "order"));

        // Once the server marks the order paid, the next pay call shows the xy_pay_title dialog
        // instead of a page.
        server.markPaid(order);
        assertNull(pay(1));
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(Utils.getStringId(game, "xy_pay_title")), shadowOf(found).getTitle());
        // A further call while that dialog shows does not open a second one.
        assertNull(pay(1));
        assertSame("no second dialog while one shows", found, ShadowAlertDialog.getLatestAlertDialog());
        // The negative button delivers the kept order under its own action id, 3, rather than the
        // 1 just asked for, and then clears it.
        found.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3:true]", results.toString());
        assertEquals("", SpUtils.getStr(game, "order"));

        // An order the server never made is dropped on the next pay call.
        SpUtils.put(game, "order", "NN-never-made");
        assertNull(pay(1));
        assertEquals("", SpUtils.getStr(game, "order"));
    }

    @Test
    public void orderPaidAfterTheAppEndedReachesTheCallbackGivenAtLoad() throws Exception {
        game = startGame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String order = loadOrderPage(pay(3));
        game.onActivityResult(20210106, Activity.RESULT_CANCELED, null);
        server.markPaid(order);
        // Clearing the static callback leaves the one given to setPayCallback as the only
        // receiver, and the restarted game finds the paid order by itself.
        field(BaseMain.class, "call").set(null, null);
        BaseMain.setPayCallback((id, ok, msg) -> results.add("loaded " + id + ":" + ok));
        game = startGame();
        // The check for a kept order runs after start-up delays, so time is advanced and pending
        // work flushed before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        flush();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded 3:true]", results.toString());
    }

    @Test
    public void guardsAndPayInfo() throws Exception {
        game = startGame();
        field(com.xy.utils.Utils.class, "lastClickTime").set(null, 0L);
        // Two calls with no wait between them: the second falls inside the click window, so only
        // one activity starts.
        BaseMain.pay(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        BaseMain.pay(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(game).getNextStartedActivity());
        assertNull("fast second tap ignored", shadowOf(game).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pay opens nothing and shows the xy_pay_inten toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(pay(1));
        assertEquals(game.getString(Utils.getStringId(game, "xy_pay_inten")), ShadowToast.getTextOfLatestToast());

        new PayTaptap(game).more(game);
        assertEquals("该版本不支持!", ShadowToast.getTextOfLatestToast());
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator 46001 maps to sms_type_wo, while 310260 gives 1.
        shadowOf(tm).setSimOperator("46001");
        assertEquals(IPay.sms_type_wo, IPay.getSimCode(game));
        shadowOf(tm).setSimOperator("310260");
        assertEquals(1, IPay.getSimCode(game));
    }

    @Test
    public void weChatLinkWithoutWeChat() throws Exception {
        game = startGame();
        H5PayActivity page = pay(1);
        WebView web = page.findViewById(Utils.getfindId(page, "h5_pay_web"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay=1"));
        assertEquals(page.getString(Utils.getStringId(page, "xy_pay_wechat")), ShadowToast.getTextOfLatestToast());
    }
}
