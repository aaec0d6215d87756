/* Stand-in for the rest of the Cocos Analytics SDK (not served by a public registry) that the
 * uploader com.cocos.analytics.b.a uses. */
package com.cocos.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

/** An event to upload. */
public class c {

    private final String name;
    private final long time = System.currentTimeMillis();

    public c(String name) {
        this.name = name;
    }

    /** The event as sent. */
    public JSONObject b() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name);
            json.put("time", time);
        } catch (JSONException e) {
            com.cocos.analytics.c.b.a(e);
        }
        return json;
    }
}
