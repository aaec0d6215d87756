/* Stand-in for the rest of the Cocos Analytics SDK (not served by a public registry) that the
 * uploader com.cocos.analytics.b.a uses. */
package com.cocos.analytics.a;

import android.content.Context;

/** The heartbeat event of an app. */
public class e extends c {

    public e(Context context) {
        super("heartbeat:" + context.getPackageName());
    }
}
