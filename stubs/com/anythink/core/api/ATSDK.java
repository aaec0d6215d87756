/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    /**
     * Only logs, unlike TopOn, which starts its SDK.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + appId + " with key " + appKey + " for " + context.getPackageName());
    }

    public static void setChannel(String channel) {
        Log.i("ATSDK", "channel " + channel);
    }
}
