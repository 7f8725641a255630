/*
 * List-row layout that shows a station logo for a guide id and can be checked the same way as
 * CheckableRelativeLayout. configure caches the logo and separator views and stores the id and
 * URL. updateLogo then loads that URL or, when none is known, asks StationImageUrlCreator to find
 * one. The lookup answers through onStationImageUrlFound, which stores the URL and calls
 * updateLogo again, so the logo can appear after the row is first shown.
 */
package utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;

public class LogoLinearLayout extends LinearLayout implements Checkable, StationImageUrlCreator.IStationImageUrlCreatorCallback {
    private static final int STATION_LOGO = R.drawable.row_logo_placeholder;
    /**
     * One loader shared by every row. It is used for logo views that are not
     * VolleyImageLoaderImageView.
     */
    private static VolleyImageLoader sVolleyLoader = VolleyImageLoader.getInstance();
    private static final int[] CheckedStateSet = {
          android.R.attr.state_checked
    };

    protected String guideId = null;
    protected String logoUrl = null;
    protected ImageView logoView = null;
    private ImageView mListSeparator = null;
    protected View viewPadding = null;
    private boolean checked;

    public LogoLinearLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public LogoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when there is no row_logo view or it is not an ImageView. In that case the logo
     * methods do nothing.
     */
    private static ImageView findLogo(View desc) {
        if (desc != null) {
            View logo = desc.findViewById(R.id.row_logo);
            if ((logo != null) && (logo instanceof ImageView)) {
                return (ImageView)logo;
            }
        }
        return null;
    }
    
    private boolean isCorrectLogoUrl(String logoUrl) {
        return (this.logoUrl == null) ? true : this.logoUrl.equals(logoUrl);
    }
    
    /**
     * Must run before setPredefinedLogo or updateLogo, since both do nothing while logoView is
     * null.
     */
    public void configure(String guideId, String logoUrl) {
        logoView = findLogo(this);
        this.guideId = guideId;
        this.logoUrl = logoUrl;
        mListSeparator = ((ImageView)this.findViewById(R.id.row_list_separator));
    }

    public boolean isChecked() {
        return checked;
    }

    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, LogoLinearLayout.CheckedStateSet);
        }

        return drawableState;
    }

    public void onStationImageUrlFailed(String guideId) {
        
    }

    public void onStationImageUrlFound(String guideId, String logoUrl) {

        // Ignores answers for a different id, for example when configure was called again with
        // another station before the lookup finished.
        if (!guideId.equals(this.guideId)) {
            return;
        }
        
        this.logoUrl = logoUrl;
        updateLogo();

    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        for (int i = 0; i < this.getChildCount(); i++) {
            if((this.getChildAt(i)) instanceof Checkable) {
                ((Checkable) this.getChildAt(i)).setChecked(checked);
            }
        }
        this.refreshDrawableState();
    }

    public void setPaddingView(View viewPadding) {
        this.viewPadding = viewPadding;
    }

    /**
     * A null drawable hides the logo and clears the separator's margins. The separator's layout
     * params must be MarginLayoutParams for that cast to succeed.
     */
    public void setPredefinedLogo(Drawable iconLogo) {
        if (logoView != null) {
            logoView.setImageDrawable(iconLogo);
            if (iconLogo != null) {
                logoView.setVisibility(VISIBLE);
            } else {
                logoView.setVisibility(GONE);
                if (mListSeparator != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListSeparator.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    mListSeparator.requestLayout();
                }
            }

        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void updateLogo() {
        // Needs a configured logo view and a non-empty guide id.
        if (logoView == null || TextUtils.isEmpty(this.guideId)) {
            return;
        }
        boolean hasLogo = !TextUtils.isEmpty(this.logoUrl);
        if (!hasLogo) {
            logoView.setVisibility(GONE);
            // If the cache already holds a non-empty URL, this calls onStationImageUrlFound
            // synchronously, which sets logoUrl and re-enters updateLogo. Otherwise a background
            // lookup reports back later, and the cache read below yields null or an empty string,
            // so the logo stays hidden for now.
            StationImageUrlCreator imageUrlCreator = StationImageUrlCreator.getInstance();
            imageUrlCreator.createImageUrlForStation(this.guideId, this);
            this.logoUrl = imageUrlCreator.getStationImageUrlForGuideId(this.guideId);
            if (!TextUtils.isEmpty(this.logoUrl)) hasLogo = true;
            else hasLogo = false;
        }
        if (hasLogo) {
            logoView.setVisibility(VISIBLE);
            // Both paths pass STATION_LOGO along with the URL.
            if (logoView instanceof VolleyImageLoaderImageView) {
                VolleyImageLoader.loadImageView((VolleyImageLoaderImageView) logoView, this.logoUrl, STATION_LOGO);
            } else {
                sVolleyLoader.loadImageWithVolley(logoView, this.logoUrl, STATION_LOGO);
            }
        }
    }
}
