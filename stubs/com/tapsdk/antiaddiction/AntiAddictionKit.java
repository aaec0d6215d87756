/* Stand-in for the TapTap bootstrap and anti-addiction SDK (not served by a public registry). It has
 * no real-name UI: startup answers 9002 (verification not completed) unless a test sets another code. */
package com.tapsdk.antiaddiction;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

public class AntiAddictionKit {

    /** The age limit of the player in the game; -1 while no player is let in. */
    public static int currentUserAgeLimit() {
        return AntiAddictionUIKit.isInGame() ? 18 : -1;
    }
}
