/*
 * Robolectric tests of the game screen: its window setup, the floating agreement button, the back
 * key with its exit prompt, and a hidden menu reached by tapping a corner view six times. Each
 * test starts the game, drives views and dialogs directly, and then runs the main looper so that
 * posted work is done before the asserts. The hidden-menu steps share state through SpUtils
 * preferences, so a value written by one step, such as the audit flag or the cached login json,
 * decides what the next menu opening shows.
 */
package com.game.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class GameMainTest extends AppTest {

    /**
     * Runs every task already queued on the main looper; clicks that post their effect need this
     * before their result can be checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup content(GameMain game) {
        return game.findViewById(android.R.id.content);
    }

    /** Opens the hidden menu and picks an item; returns the dialog that the item shows. */
    private static AlertDialog menu(GameMain game, int item) {
        // The corner view is the first child of the third child of the content view, so this
        // helper depends on the order in which the game adds its views.
        TextView corner = (TextView) ((LinearLayout) content(game).getChildAt(2)).getChildAt(0);
        // Six quick clicks bring up the menu list, which is then the latest alert dialog.
        for (int i = 0; i < 6; i++) {
            corner.performClick();
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // One second of looper time lets delayed work from the chosen item run, so the dialog it
        // opens exists before it is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void gameScreenStartsWithItsParts() throws Exception {
        GameMain game = startGame();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // Child 1 of the content view is the floating button; its click opens the same agreement
        // dialog that the start screen shows, here with only a close button.
        TextView floatButton = (TextView) content(game).getChildAt(1);
        assertEquals("协议", floatButton.getText().toString());
        floatButton.performClick();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议与隐私政策", shadowOf(agreement).getTitle());
        assertEquals("关闭", agreement.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button is hidden rather than absent, so its visibility is what gets
        // checked.
        assertEquals(android.view.View.GONE, agreement.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        flush();
        // Index 1 is checked because an earlier custom event takes index 0.
        assertTrue(server.received("/app/events/customEvents").get(1).contains("gamemain"));
        assertNotNull("pay initialised", IPay.pays.get(1));
    }

    @Test
    public void backRunsTheHookAndAsksBeforeExit() throws Exception {
        GameMain game = startGame();
        final int[] backs = {0};
        // The hook is static, so the test clears it at the end to keep it from firing in later
        // tests.
        GameMain.setOnback(() -> backs[0]++);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A press is a down and an up event, and the counter shows that the hook runs once for the
        // whole press.
        assertEquals("once per press", 1, backs[0]);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());
        // exitGame raises the same kind of prompt, and its positive button finishes the activity.
        game.exitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        GameMain.setOnback(null);
    }

    @Test
    public void hiddenMenuAuditAndErrorModes() throws Exception {
        GameMain game = startGame();
        AlertDialog audit = menu(game, 0);
        assertEquals("same version: offers audit mode", "是否切换审核模式", shadowOf(audit).getTitle());
        audit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming stores 2 under inAudit and finishes the activity, so a fresh game is started
        // to see the new mode.
        assertEquals(2, SpUtils.getInt(game, "inAudit"));
        assertTrue(game.isFinishing());

        game = startGame();
        // With inAudit at 2, item 0 now offers the switch back to the formal mode.
        assertEquals("是否切换为正式模式", shadowOf(menu(game, 0)).getTitle());
        // Item 1 turns on error mode, which is stored as 3.
        AlertDialog error = menu(game, 1);
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, SpUtils.getInt(game, "inAudit"));
    }

    @Test
    public void hiddenMenuParamsCacheAndVersions() throws Exception {
        GameMain game = startGame();
        // Item 2 shows the decoded cached login json and also copies the same text to the
        // clipboard.
        AlertDialog params = menu(game, 2);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains("\"gameDataVersion\": 3"));
        assertEquals(copied, shadowOf(params).getMessage().toString());

        // With an empty cache there is nothing to decode, so the dialog message is empty.
        SpUtils.put(game, "loginjson", "");
        assertEquals("nothing decodable", "", shadowOf(menu(game, 2)).getMessage().toString());

        // Item 4 lists build facts: the channel first, then the version code at position 3 and the
        // version name at position 4.
        AlertDialog versions = menu(game, 4);
        assertEquals("taptap", versions.getListView().getAdapter().getItem(0));
        assertEquals("版本号：1", versions.getListView().getAdapter().getItem(3));
        assertEquals("版本名称：1.0", versions.getListView().getAdapter().getItem(4));

        // Item 3 clears the stored uuid and finishes the activity.
        menu(game, 3);
        assertEquals("", SpUtils.getStr(game, "uuid"));
        assertTrue(game.isFinishing());
    }
}
