/*
 * Tests CertificationDialog against the test server. Submitting the name and ID form stores a
 * result under idcard and then either closes the dialog, raises a blocking alert or shows a toast.
 * Local checks stop bad input before any request is sent. open starts the game and shows a new
 * dialog. submit clears the dialog's own debounce, fills both fields, taps the button and flushes
 * the requests.
 */
package com.game.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.callevex.util.Utils;
import com.xy.act.CertificationDialog;
import com.xy.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CertificationTest extends AppTest {

    private GameMain game;
    private CertificationDialog dialog;

    private void open() throws Exception {
        game = startGame();
        dialog = new CertificationDialog(game);
        dialog.show();
    }

    /** Fills the form and taps the button, the last tap long ago. */
    private void submit(String name, String idNum) throws Exception {
        // The dialog keeps its own lastClickTime, separate from com.xy.utils.Utils; clearing it
        // makes every submit a slow tap.
        field(CertificationDialog.class, "lastClickTime").set(null, 0L);
        ((EditText) dialog.findViewById(Utils.getfindId(game, "dialog_certification_idname"))).setText(name);
        ((EditText) dialog.findViewById(Utils.getfindId(game, "dialog_certification_idnum"))).setText(idNum);
        dialog.findViewById(Utils.getfindId(game, "dialog_certification_sure")).performClick();
        flush();
    }

    @Test
    public void adultIsVerified() throws Exception {
        open();
        // The dialog is not cancellable by default; the showRealname setting of 1 in the last test
        // makes it cancellable.
        assertFalse(shadowOf(dialog).isCancelable());
        submit("张三", "110101199001011234");
        // An accepted check must store 2 under idcard, close the dialog and send the number as
        // idNum in the request body.
        assertEquals(2, SpUtils.getInt(game, "idcard"));
        assertFalse(dialog.isShowing());
        assertTrue(server.received("/app/antiAddiction/authenticationCheck").get(0).contains("\"idNum\":\"110101199001011234\""));
    }

    @Test
    public void formIsCheckedBeforeAnyRequest() throws Exception {
        open();
        submit("", "110101199001011234");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // This number has 17 characters, one short of the 18 used elsewhere, and is refused before
        // any request.
        submit("张三", "11010119900101123");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/app/antiAddiction/authenticationCheck").isEmpty());
        // This tap follows submit's tap with no reset, so the debounce answers it with a toast.
        dialog.findViewById(Utils.getfindId(game, "dialog_certification_sure")).performClick();
        assertEquals("你点击太快了，请稍后再试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minorIsBlockedUnlessCertificationIsOff() throws Exception {
        open();
        submit("李四", "11010120150101123X");
        // This number stores 3 and raises a blocking alert. With isCertification set to 1 the same
        // value is stored, but no alert appears.
        assertEquals(3, SpUtils.getInt(game, "idcard"));
        AlertDialog blocked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未成年", shadowOf(blocked).getTitle());

        ShadowAlertDialog.reset();
        setting("isCertification", 1);
        dialog.show();
        submit("李四", "11010120150101123X");
        assertEquals(3, SpUtils.getInt(game, "idcard"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedCheckAndNoNetwork() throws Exception {
        setting("showRealname", 1);
        open();
        assertTrue(shadowOf(dialog).isCancelable());
        submit("王五", "110101199013451234");
        // A failed check stores 0 under idcard and shows a toast.
        assertEquals(0, SpUtils.getInt(game, "idcard"));
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());

        server.stop();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The server is down and no network is active; idle runs pending main-looper work before
        // the latest toast is read.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit("王五", "110101199001011234");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请检查网络是否正常，再重试！", ShadowToast.getTextOfLatestToast());
    }
}
