/*
 * Keeps a no-connection banner in step with request outcomes for a host. onConnectionFail shows
 * the banner and remembers the error id, onConnectionStart hides it, and a click on the banner
 * hands the latest remembered id back to the host's retryConnection. Controllers are made through
 * Builder, where the banner is optional.
 */
package tunein.controllers;

import android.view.View;

/**
 * Shows a "no connection" banner when a request cannot start for want of a network; a tap on the
 * banner asks the host to try again.
 */
public class ConnectionStateViewController {

    public interface ConnectionStateViewHost {
        void retryConnection(int errorId);
    }

    private final ConnectionStateViewHost mHost;
    private final View mNoConnectionBanner;
    /**
     * Read when the banner is clicked, not when it is shown, so a click retries the most recent
     * failure; it stays 0 until the first onConnectionFail.
     */
    private int mErrorId;

    private ConnectionStateViewController(Builder builder) {
        mHost = builder.mHost;
        mNoConnectionBanner = builder.mNoConnectionBanner;
        // Without a banner the controller still records error ids, but it has nothing to show or
        // click.
        if (mNoConnectionBanner != null) {
            mNoConnectionBanner.setOnClickListener(new RetryClickListener(this));
        }
    }

    public void onConnectionFail(int errorId) {
        mErrorId = errorId;
        if (mNoConnectionBanner != null) {
            mNoConnectionBanner.setVisibility(View.VISIBLE);
        }
    }

    public void onConnectionStart() {
        if (mNoConnectionBanner != null) {
            mNoConnectionBanner.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private final ConnectionStateViewHost mHost;
        private View mNoConnectionBanner;

        public Builder(ConnectionStateViewHost host) {
            mHost = host;
        }

        public Builder noConnectionMessageBanner(View banner) {
            mNoConnectionBanner = banner;
            return this;
        }

        public ConnectionStateViewController build() {
            return new ConnectionStateViewController(this);
        }
    }

    private static class RetryClickListener implements View.OnClickListener {
        private final ConnectionStateViewController mController;

        RetryClickListener(ConnectionStateViewController controller) {
            mController = controller;
        }

        @Override
        public void onClick(View v) {
            mController.mHost.retryConnection(mController.mErrorId);
        }
    }
}
