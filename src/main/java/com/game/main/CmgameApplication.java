/*
 * Application entry point. After the parent setup, it reports an application event and initializes
 * ATSDK with the TopOn app id from Configure and the TapOn_AppKey value, then sets the
 * UMENG_CHANNEL value as the channel.
 */
package com.game.main;

import com.anythink.core.api.ATSDK;
import com.callevex.manager.TopOnSdk;
import com.callevex.sdk.Configure;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;

public class CmgameApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        String appKey = (String) Configure.getMetaByKeyO(this, "TapOn_AppKey");
        String channel = (String) Configure.getMetaByKeyO(this, "UMENG_CHANNEL");
        AdReqUtils.getInstance().setEventsOther(Action.activity, Action.application);
        // The id and key are both trimmed, so surrounding whitespace in the configured values
        // never reaches ATSDK.
        ATSDK.init(this, Configure.getIdModel(TopOnSdk.TAG).getAppid().trim(),appKey.trim());
        ATSDK.setChannel(channel);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
