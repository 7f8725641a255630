// Stand-in for the AdsWizz SDK's ad client: asks the request's server for its zone's audio ad (GET
// http://{server}/ads/adswizz?zoneId=..) and hands the reply to the handler on the main thread;
// tracking events go to the same server, one after the other.
package com.adswizz.phantom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adswizz.phantom.handlers.AdRequestHandlerInterface;
import com.adswizz.utils.PhantomError;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Phantom {
    private static final Executor TRACKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "phantom");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Phantom(Context context) {
    }

    public void requestAd(final AdRequestObjectInterface request, final AdRequestHandlerInterface handler, Context context)
            throws IllegalAccessException, NoSuchFieldException {
        new Thread(() -> {
            AdResponse response = null;
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://" + request.server + "/ads/adswizz?zoneId=" + request.zoneId).openConnection();
                connection.setConnectTimeout(request.timeout);
                connection.setReadTimeout(request.timeout);
                if (connection.getResponseCode() == 200) {
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        response = new Gson().fromJson(reader, AdResponse.class);
                    }
                } else {
                    error = "HTTP " + connection.getResponseCode();
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final AdResponse reply = response;
            final String fault = error;
            mHandler.post(() -> {
                if (reply != null) {
                    handler.onResponseReady(reply);
                } else {
                    handler.onResponseError(new PhantomError(fault));
                }
            });
        }, "phantom").start();
    }

    public void trackEvent(final AdResponse adResponse, final String event) {
        TRACKER.execute(() -> {
            try {
                URL url = new URL(new URL(adResponse.mediaFile.source), "/ads/track?context=" + adResponse.context + "&event=" + event);
                ((HttpURLConnection) url.openConnection()).getResponseCode();
            } catch (Exception e) {
                // a lost tracking event is dropped, as the SDK does
            }
        });
    }
}
