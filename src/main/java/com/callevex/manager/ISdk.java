/*
 * Contract for an ad SDK wrapper: init with the activity, show calls that take a container view, a
 * preload and a teardown.
 */
package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISdk {
    void init(Activity activity);

    void showBanner(ViewGroup adViewLayout);

    void closeBanner(ViewGroup adViewLayout);

    void showSplash(ViewGroup adViewLayout);

    void showSpot(ViewGroup adViewLayout);

    void loadSpot();

    void onDestory();
}
