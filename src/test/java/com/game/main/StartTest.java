package com.game.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.callevex.manager.topon.SplashLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void agreeLeadsThroughSplashToGameMain() throws Exception {
        SplashLoader splash = Robolectric.buildActivity(SplashLoader.class).setup().get();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议与隐私政策", shadowOf(agreement).getTitle());
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions, new int[]{0, 0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
