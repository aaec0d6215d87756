/* Stand-in for the TapTap bootstrap and anti-addiction SDK (not served by a public registry). It has
 * no real-name UI: startup answers 9002 (verification not completed) unless a test sets another code. */
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
