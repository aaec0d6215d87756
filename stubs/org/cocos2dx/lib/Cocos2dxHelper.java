/* Stand-in for the Cocos2d-x engine's helper (the engine is not part of this program): the
 * "GL thread" is the main looper here. */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        // Cocos2d-x queues this on its GL render thread instead.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
