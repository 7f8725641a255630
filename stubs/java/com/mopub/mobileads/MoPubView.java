// Stand-in for the MoPub SDK's banner view: loading shows a plain banner naming its ad unit, and
// fails when no ad unit is set. A click on it is a banner click.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

public class MoPubView extends TextView {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String mAdUnitId;
    private BannerAdListener mListener;

    public MoPubView(Context context, boolean debug) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 160));
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBannerClicked(this);
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing in this stub, unlike MoPub, where it turns the banner's automatic refresh on or
     * off.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setLocation(Location location) {
    }

    /**
     * Keywords are ignored in this stub, unlike MoPub, which sends them with the ad request for
     * targeting.
     */
    public void setKeywords(String keywords) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mAdUnitId)) {
                mListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            } else {
                setText("Banner ad " + mAdUnitId);
                mListener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
