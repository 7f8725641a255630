/*
 * Sends an HTTP POST with a form-encoded body and reports the status code. It does this either
 * synchronously through post or on a new background thread through postAsync, which only logs the
 * result. String entries of params become request headers, and postParams become the body. Any
 * failure to build the URL, connect, write or read is logged and turns into a return value of -1
 * rather than an exception.
 */
package com.beltadex.tuneinadsdkv2.util;

import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class NetworkUtil {

    public static int post(String urlString, Bundle params, Bundle postParams, String userAgent) {
        // Stays -1 unless the whole exchange completes, which lets callers tell a failure from an
        // HTTP status.
        int responseCode = -1;

        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            try {
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("User-Agent", userAgent);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");

                // Only String values become headers and other types in the bundle are skipped. A
                // key matching a header set above replaces that header's value.
                if (params != null) {
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (value instanceof String) {
                            urlConnection.setRequestProperty(key, (String)value);
                        }
                    }
                }

                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                OutputStream outputStream = new BufferedOutputStream(urlConnection.getOutputStream());

                try {
                    if (postParams != null) {
                        // Becomes true after the first pair is written, so every later pair is
                        // prefixed with "&".
                        boolean isFirst = false;
                        for (final String key : postParams.keySet()) {

                            Object value = postParams.get(key);
                            if (isFirst) {
                                byte[] b = "&".getBytes();
                                outputStream.write(b, 0, b.length);
                            }

                            byte[] k = URLEncoder.encode(key, "UTF-8").getBytes();

                            outputStream.write(k, 0, k.length);

                            byte[] b = "=".getBytes();
                            outputStream.write(b, 0, b.length);

                            // Values that are neither String nor String[] still produce "key="
                            // with an empty value.
                            if (value instanceof String) {
                                byte[] v = URLEncoder.encode((String)value, "UTF-8").getBytes();
                                outputStream.write(v, 0, v.length);


                            } else if (value instanceof String[]) {
                                // Array elements are joined with an encoded newline, so {"a","b"}
                                // under key ids becomes ids=a%0Ab.
                                String[] valueArray = (String[])value;
                                for (int i=0; i < valueArray.length; i++) {
                                    if (i > 0) {
                                        byte[] s = URLEncoder.encode("\n", "UTF-8").getBytes();
                                        outputStream.write(s, 0, s.length);
                                    }
                                    byte[] v = URLEncoder.encode(valueArray[i], "UTF-8").getBytes();
                                    outputStream.write(v, 0, v.length);
                                }

                            }
                            isFirst = true;
                        }
                    }
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }

                // The status is read only after the response stream opens. If getInputStream
                // throws, as HttpURLConnection does for error statuses, the IOException handler
                // leaves -1.
                InputStream in = urlConnection.getInputStream();
                try {
                    responseCode = urlConnection.getResponseCode();
                } finally {
                    in.close();
                }

            } finally {
                // Runs whether or not the exchange succeeded, releasing the connection before any
                // exception reaches the handlers below.
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            LogHelper.e("tuneinadsdkv2", "NetworkUtil: " + e);
        } catch (UnsupportedEncodingException e) {
            LogHelper.e("tuneinadsdkv2", "NetworkUtil: " + e);
        } catch (IOException e) {
            LogHelper.e("tuneinadsdkv2", "NetworkUtil: " + e);
        } catch (NullPointerException e) {
            LogHelper.e("tuneinadsdkv2", "NetworkUtil: " + e);
        }

        return responseCode;
    }

    /**
     * Starts one unpooled thread per call and returns at once. The caller never sees the status,
     * which is only written to the debug log.
     */
    public static void postAsync(final String url, final Bundle params, final Bundle postParams, final String userAgent) {
        Thread t = new Thread() {
            @Override
            public void run() {
                int responseCode = NetworkUtil.post(url, params, postParams, userAgent);

                LogHelper.d("tuneinadsdkv2", "[NetworkUtil] Report responseCode=" + responseCode);
            }
        };
        t.start();
    }
}
