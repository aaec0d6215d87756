/* Stand-in for the TopOn ad SDK (not served by a public registry): a placement id that is not
 * empty fills after a moment, an empty one fails; shown ads are plain placeholders. */
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError error);

    void onBannerClicked(ATAdInfo info);

    void onBannerShow(ATAdInfo info);

    void onBannerClose(ATAdInfo info);

    void onBannerAutoRefreshed(ATAdInfo info);

    void onBannerAutoRefreshFail(AdError error);
}
