/*
 * Runs downloads on a two-thread pool and posts progress, the body or the failure back to the main
 * looper. get wraps a url in a Call. enqueue first asks the callback's fromCache and downloads
 * only when that returns false, so a cache hit makes no request and brings no later callbacks.
 * Each download ends in exactly one onResponse or onFail, after zero or more onLoding posts.
 */
package com.ly.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads off the main thread; every callback runs on the main thread. */
public class HttpUtils {

    public interface Callback {
        /** True when the answer is already at hand and no download is needed. */
        boolean fromCache();

        void onLoding(long total, long current);

        void onResponse(byte[] body);

        void onFail(String msg);
    }

    /**
     * An inner, non-static class, so enqueue can reach the outer instance's executor.
     */
    public class Call {
        private final String url;

        Call(String url) {
            this.url = url;
        }

        public void enqueue(final Callback callback) {
            // Runs on the caller's thread, so a callback that answers from its cache does so
            // before enqueue returns.
            if (callback.fromCache()) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    download(url, callback);
                }
            });
        }
    }

    private static HttpUtils httpUtils;
    /**
     * At most two downloads run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    public Call get(String url) {
        return new Call(url);
    }

    private void download(String url, final Callback callback) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, including other 2xx codes, becomes a failure whose
            // message carries the code.
            if (conn.getResponseCode() != 200) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no Content-Length, so onLoding can receive a total of -1.
            final long total = conn.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    // The running size after each chunk, e.g. a 20000-byte body gives 8192, 16384
                    // and 20000 when each read fills the buffer.
                    final long current = out.size();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoding(total, current);
                        }
                    });
                }
            }
            final byte[] body = out.toByteArray();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(body);
                }
            });
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(e.toString());
                }
            });
        }
    }
}
