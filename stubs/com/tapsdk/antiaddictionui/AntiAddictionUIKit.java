/* Stand-in for the TapTap bootstrap and anti-addiction SDK (not served by a public registry). It has
 * no real-name UI: startup answers 9002 (verification not completed) unless a test sets another code. */
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

public class AntiAddictionUIKit {

    private static int[] startupAnswers = {9002};
    private static AntiAddictionUICallback callback;
    private static boolean inGame;

    /** For tests only: the codes that the next startups answer in turn; the last one stays. */
    public static void setStartupAnswers(int... codes) {
        startupAnswers = codes;
    }

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
        inGame = false;
    }

    public static void startup(Activity activity, boolean useTapLogin, final String userId, String tapUserId) {
        final int code = startupAnswers[0];
        if (startupAnswers.length > 1) {
            startupAnswers = java.util.Arrays.copyOfRange(startupAnswers, 1, startupAnswers.length);
        }
        Log.i("AntiAddiction", "startup " + userId + " -> " + code);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, new HashMap<String, Object>());
            }
        });
    }

    public static void enterGame() {
        inGame = true;
    }

    public static void leaveGame() {
        inGame = false;
    }

    public static void logout() {
        inGame = false;
    }

    public static boolean isInGame() {
        return inGame;
    }
}
