/*
 * Tests GameMain's start-up anti-addiction check, with AntiAddictionUIKit told in advance which
 * answers to give. startupAfterInit starts the game, forgets earlier alert dialogs, runs 3 s of
 * test clock and flushes requests. It then returns the newest alert dialog, or null if none
 * appeared.
 */
package com.game.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.xy.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class AntiAddictionTest extends AppTest {

    private static AlertDialog startupAfterInit() throws Exception {
        GameMain game = startGame();
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        flush();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @After
    public void standInAnswersUnverified() {
        AntiAddictionUIKit.setStartupAnswers(9002);
    }

    @Test
    public void unverifiedPlayerGetsTheTipsDialog() throws Exception {
        // A pending order stored before start-up must be queried exactly once during init.
        SpUtils.put(MyApplication.mContext, "order", "NN-pending");
        AlertDialog tips = startupAfterInit();
        assertEquals("实名认证", shadowOf(tips).getTitle());
        assertFalse(AntiAddictionUIKit.isInGame());
        assertEquals("pending order queried at init", 1, server.received("/ly/client/payment/orderQuery").size());
        ShadowAlertDialog.reset();
        // The negative button must send an indulgecome custom event and bring the same dialog
        // back, still outside the game.
        tips.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        flush();
        assertTrue(server.received("/app/events/customEvents").toString().contains("indulgecome"));
        assertEquals("verify again", "实名认证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(AntiAddictionUIKit.isInGame());
    }

    @Test
    public void verifiedPlayerEntersAndRestartStartsAgain() throws Exception {
        AntiAddictionUIKit.setStartupAnswers(500);
        // With answer 500, no dialog appears and the player is in the game.
        assertNull(startupAfterInit());
        assertTrue(AntiAddictionUIKit.isInGame());

        // A second start, answered 1001 and then 9002, must end at the tips dialog again.
        AntiAddictionUIKit.setStartupAnswers(1001, 9002);
        assertEquals("实名认证", shadowOf(startupAfterInit()).getTitle());
    }
}
