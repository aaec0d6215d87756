/*
 * Robolectric tests of the program's start. SplashLoader shows the agreement dialog; once the
 * player agrees, it requests permissions, shows a splash ad and a few seconds later starts
 * GameMain. The helpers print each screen to standard output, so a run reads as a walk through the
 * app. SharedInfoService remembers the agreement, so a second launch skips the dialog.
 */
package com.game.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.manager.topon.SplashLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

/** `mvn -q test -Dtest=StartTest#agreeLeadsThroughSplashToGameMain` is the program's start. */
public class StartTest extends AppTest {

    private static void show(String what) {
        System.out.println("[screen] " + what);
    }

    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // -1 and -2 are AlertDialog's positive and negative button ids.
        show("dialog \"" + shadowOf(d).getTitle() + "\": " + shadowOf(d).getMessage() + " [" + d.getButton(-1).getText()
                + "] [" + d.getButton(-2).getText() + "]");
        return d;
    }

    private static SplashLoader launch() {
        SplashLoader splash = Robolectric.buildActivity(SplashLoader.class).setup().get();
        show("activity " + splash.getClass().getSimpleName());
        return splash;
    }

    /** The player answers the permission request; returns the activity started next. */
    private static Intent grant(SplashLoader splash) {
        // Reads the request the splash made, so the answer uses its own request code and
        // permission list.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        show("permissions asked " + Arrays.toString(asked) + ", granted");
        // 0 is PackageManager.PERMISSION_GRANTED, one entry for each asked permission.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[]{0, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the content view holds the splash ad, and its first child carries the
        // ad text.
        ViewGroup adBox = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        show("splash ad \"" + ((TextView) adBox.getChildAt(0)).getText() + "\"");
        // Three seconds of looper time let the splash run its course and start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeLeadsThroughSplashToGameMain() throws Exception {
        SplashLoader splash = launch();
        AlertDialog agreement = dialog();
        assertEquals("用户协议与隐私政策", shadowOf(agreement).getTitle());
        show("tap 同意");
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = grant(splash);
        assertEquals(GameMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // GameMain is built from the intent the splash started, as the system would build it.
        GameMain game = Robolectric.buildActivity(GameMain.class, next).setup().get();
        show("activity " + game.getClass().getSimpleName() + ", floating button \""
                + ((TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1)).getText() + "\"");
        // Advancing time lets the game's delayed start-up show its dialog, which dialog() then
        // prints.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialog();
    }

    @Test
    public void declineFinishesAndSecondStartSkipsTheAgreement() throws Exception {
        SplashLoader splash = launch();
        // Declining finishes the splash without starting another activity.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The dialog record is reset, so a null latest dialog afterwards proves that the second
        // launch showed none.
        ShadowAlertDialog.reset();
        com.callevex.protocol.SharedInfoService.getInstance(splash).setIsAgreeProtocl(true);
        splash = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GameMain.class.getName(), grant(splash).getComponent().getClassName());
    }
}
