/*
 * Process-wide singleton that owns a cached thread pool for requests and a Handler on the main
 * looper for results. A submitted request reads the whole body on a worker thread and then posts
 * its result to the main thread. Callers such as the login check therefore get their answer
 * asynchronously and must not rely on a callback having run when submit returns.
 */
package com.duowan.supersdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread. The body of an HTTP 200 goes to the listener, and any other
 * status, an I/O error or an exception the listener throws goes to the error listener, both on the
 * main thread.
 */
public class HttpRequestManager {
    public enum EMETHOD {
        GET, POST
    }

    private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    /**
     * A cached pool starts a new thread whenever all threads are busy, so concurrent requests do
     * not queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Both listeners are posted here, so they always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void submitStringHttpRequest(String url, ResponseListener<String> listener,
                                        ResponseErrorListener errorListener) {
        // Defaults to GET with no body.
        submitStringHttpRequest(EMETHOD.GET, null, url, listener, errorListener);
    }

    public void submitStringHttpRequest(final EMETHOD method, final byte[] body, final String url,
                                        final ResponseListener<String> listener,
                                        final ResponseErrorListener errorListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network I/O stays on the worker; only the posted Runnables run on
                    // the main thread.
                    final String response = request(method, body, url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A RuntimeException from the listener, such as a Gson parse failure,
                            // becomes an error callback instead of propagating on the main thread.
                            try {
                                listener.onResponse(response);
                            } catch (RuntimeException ex) {
                                errorListener.onErrorResponse(ex);
                            }
                        }
                    });
                } catch (final IOException ex) {
                    // Covers connection failures, a non-200 status and read errors. ex is final so
                    // that the posted Runnable can capture it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorListener.onErrorResponse(ex);
                        }
                    });
                }
            }
        });
    }

    /**
     * Performs one blocking request and returns the body decoded as UTF-8. Any status but 200
     * throws IOException; for example, a 503 becomes "HTTP 503 from <url>", so callers never
     * receive error bodies.
     */
    private static String request(EMETHOD method, byte[] body, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            // Only a non-null body switches to output mode and is sent form-encoded; the GET form
            // passes null.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request if it has not been sent yet and waits for the
            // status line.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on each exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
