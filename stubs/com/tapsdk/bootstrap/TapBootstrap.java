/* Stand-in for the TapTap bootstrap and anti-addiction SDK (not served by a public registry). It has
 * no real-name UI: startup answers 9002 (verification not completed) unless a test sets another code. */
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.util.Log;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {

    public static void init(Activity activity, TapConfig config) {
        Log.i("TapBootstrap", "init client " + config.clientId);
    }
}
