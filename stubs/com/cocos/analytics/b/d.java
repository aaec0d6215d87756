/* Stand-in for the rest of the Cocos Analytics SDK (not served by a public registry) that the
 * uploader com.cocos.analytics.b.a uses. */
package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/** Posts the stored records to the upload address and deletes them once the server took them. */
final class d implements Runnable {

    d(a uploader) {
    }

    @Override
    public void run() {
        try {
            JSONArray records = f.d();
            if (records.length() == 0) {
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(CAAgent.sharedInstance().getUploadUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(records.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() == 200) {
                f.a(records.getJSONObject(records.length() - 1).getLong("id"));
            } else {
                com.cocos.analytics.c.b.b("upload refused: HTTP " + conn.getResponseCode());
            }
        } catch (Exception e) {
            com.cocos.analytics.c.b.a(e);
        }
    }
}
