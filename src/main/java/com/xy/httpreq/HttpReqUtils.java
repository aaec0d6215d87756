/*
 * Sends GET and POST requests one at a time on a single background thread. It posts either
 * onSuccess with the body or OnFailure with a message back to the main looper. GetReq URL-encodes
 * its params into a query string; PostReq sends the given text as a JSON body. getUniqueID creates
 * a random UUID once, stores it under "uuid" through SpUtils and returns the stored value on later
 * calls.
 */
package com.xy.httpreq;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.util.AppUtil;
import com.xy.utils.SpUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Requests to the game's server off the main thread; callbacks run on the main thread. */
public class HttpReqUtils {

    public interface HttpCallBack {
        void onSuccess(String json);

        void OnFailure(String msg);
    }

    private static HttpReqUtils httpReqUtils;
    /**
     * A single thread, so requests run strictly in the order queued and a slow one delays all that
     * follow.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpReqUtils getInstance() {
        if (httpReqUtils == null) {
            httpReqUtils = new HttpReqUtils();
        }
        return httpReqUtils;
    }

    /** This install's id, made once and kept in the preferences. */
    public static String getUniqueID(Context context) {
        String id = SpUtils.getStr(context, "uuid");
        // An empty stored value counts as no id, so a new UUID is generated and saved.
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            SpUtils.put(context, "uuid", id);
        }
        return id;
    }

    public void GetReq(String url, Map<String, String> params, HttpCallBack callBack) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The first pair gets "?" and later ones "&". Spaces encode as "+", e.g. a=1 and
                // b="x y" give "?a=1&b=x+y", in the map's iteration order. A null value is sent as
                // an empty one. The url is assumed to have no query of its own.
                query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        request(url + query, null, callBack);
    }

    public void PostReq(String url, String json, HttpCallBack callBack) {
        request(url, json, callBack);
    }

    private void request(final String url, final String body, final HttpCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // A null body means GET. Any non-null body, even an empty one, makes a POST
                    // with a JSON content type.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes("UTF-8"));
                        }
                    }
                    int code = conn.getResponseCode();
                    // Only status 200 counts as success. Other codes reach OnFailure as "HTTP
                    // <code>", e.g. "HTTP 404".
                    ok = code == 200;
                    result = ok ? AppUtil.read(conn.getInputStream()) : "HTTP " + code;
                } catch (Exception e) {
                    ok = false;
                    result = e.toString();
                }
                final boolean success = ok;
                final String answer = result;
                // Both outcomes are delivered on the main thread, so callbacks may touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callBack.onSuccess(answer);
                        } else {
                            callBack.OnFailure(answer);
                        }
                    }
                });
            }
        });
    }
}
