/*
 * Serves a bundled fallback banner in place of a network ad. requestAd records the request through
 * the base class and posts a runnable to a Handler. That runnable later inflates the fallback
 * layout, wires its click handler and reports the view to the listener as loaded. Because the
 * runnable is posted rather than run inline, onAdLoaded reaches the listener after requestAd
 * returns. destroyAd cancels and unposts any pending runnable before base cleanup, so a destroyed
 * request delivers no banner.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.R;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;

public class TuneInFallbackBannerAdapter extends AdNetworkAdapter {

    private LoadFallbackBannerRunnable mFallbackBannerRunnable;
    /**
     * Bound to the Looper of the constructing thread, so the adapter must be built on a thread
     * that has one, and the banner is delivered on that thread.
     */
    private Handler mHandler = new Handler();

    // Constructors
    // --------------------------------------
    public TuneInFallbackBannerAdapter(Context appContext, AdParamProvider adParamProvider) {
        super(appContext, adParamProvider);
    }

    /**
     * Called from the runnable's click handler; the click is forwarded with the banner view only
     * while a listener is set.
     */
    private void onBannerClicked(View bannerView) {
        if (mListener == null) {
            return;
        }
        mListener.onAdClicked(mCurrentUUID, bannerView);
    }

    // Implementation
    // -----------------------------------------
    private void onBannerLoaded(View banner) {
        if (mListener == null) {
            return;
        }
        // The base hook runs before the listener, in the same order as the network adapters.
        onAdLoaded();
        mListener.onAdLoaded(mCurrentUUID, banner);
    }

    @Override
    public void destroyAd() {
        // removeCallbacks drops a still-queued post, and cancel makes run() return early if that
        // instance executes anyway.
        if (mFallbackBannerRunnable != null) {
            mFallbackBannerRunnable.cancel();
            mHandler.removeCallbacks(mFallbackBannerRunnable);
            mFallbackBannerRunnable = null;
        }
        super.destroyAd();
    }

    @Override
    public void requestAd(Activity activity, IAdInfo adInfo, IListener listener, String sessionId) {
        super.requestAd(activity, adInfo, listener, sessionId);

        // Schedule loading of the fallback banner
        mFallbackBannerRunnable = new LoadFallbackBannerRunnable(mApplicationContext, this);
        // The load is deferred to a later pass of the Handler's Looper instead of completing
        // inside requestAd.
        mHandler.post(mFallbackBannerRunnable);
    }

    // LoadFallbackBannerRunnable
    // ---------------------------------------------------
    /**
     * Runnable which inflates the fallback banner when posted to the handler.
     */
    private static class LoadFallbackBannerRunnable implements Runnable {

        private Context mAppContext;
        private TuneInFallbackBannerAdapter mFallbackBannerAdapter;
        /**
         * Set by cancel() from destroyAd and checked once, at the start of run().
         */
        private boolean mCancelled = false;

        public LoadFallbackBannerRunnable(Context appContext,
                                          TuneInFallbackBannerAdapter fallbackBannerAdapter) {
            mAppContext = appContext;
            mFallbackBannerAdapter = fallbackBannerAdapter;
        }

        /**
         * Inflating with a null root means the layout's root params are not applied, so the
         * container the listener adds the view to decides its size.
         */
        private View inflateFallbackBannerView(Context context) {
            // Inflate banner
            View view = LayoutInflater.from(context).inflate(R.layout.ad_fallback_wrapper, null);

            // Set content
            ImageView bannerImageView = (ImageView) view.findViewById(R.id.ad_fallback_image);
            // If the layout has no image view, the wrapper is returned without the banner
            // drawable.
            if (bannerImageView != null) {
                bannerImageView.setBackgroundResource(R.drawable.ad_fallback_banner);
            }
            return view;
        }

        private void onRun() {
            View fallbackBannerView = inflateFallbackBannerView(mAppContext);

            // The handler captures the same view that is reported as loaded, so the click report
            // passes that view back.
            fallbackBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFallbackBannerAdapter.onBannerClicked(fallbackBannerView);
                }
            });

            mFallbackBannerAdapter.onBannerLoaded(fallbackBannerView);
        }

        public void cancel() {
            mCancelled = true;
        }

        @Override
        public void run() {
            // A cancelled runnable does nothing, so neither the listener nor onAdLoaded hears from
            // a destroyed request.
            if (mCancelled) return;
            onRun();
        }
    }
}
