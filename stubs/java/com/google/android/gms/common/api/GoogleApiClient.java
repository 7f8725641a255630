// Stand-in for Play services' client: connecting succeeds at once, reported on the main looper.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private final ConnectionCallbacks callbacks;
    private final Map<Api, Object> options;
    private boolean connected;

    GoogleApiClient(ConnectionCallbacks callbacks, Map<Api, Object> options) {
        this.callbacks = callbacks;
        this.options = options;
    }

    /** The options the client was built with for that API; null when none. */
    public Object getApiOptions(Api api) {
        return options.get(api);
    }

    public boolean isConnecting() {
        return false;
    }

    /**
     * Connecting never fails in this stub: onConnected follows on the main looper unless
     * disconnect came first, the failure listener is never kept, and isConnecting is always false.
     * Play services can report a failure and is connecting meanwhile.
     */
    public void connect() {
        connected = true;
        if (callbacks != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        callbacks.onConnected(null);
                    }
                }
            });
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;
        private final Map<Api, Object> options = new HashMap<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addApi(Api api, Object apiOptions) {
            options.put(api, apiOptions);
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, options);
        }
    }
}
