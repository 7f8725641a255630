/*
 * Inflates a fixed layout into this RelativeLayout and keeps references to its triangle and badge
 * image views. The badge image can then be swapped by resource id: on API 21 and later it uses the
 * themed drawable lookup, and before that the older unthemed calls.
 */
package tunein.ui.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.viewpagerindicator.R;

/**
 * A RelativeLayout setup for easily showing a "flag" in the corner of an ImageView.
 */
@SuppressWarnings("deprecation")
public class BadgeLayout extends RelativeLayout {
    private final ImageView mStatusBadge;
    private final ImageView mTriangle;
    private final Context mContext;

    public BadgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Passing true attaches the inflated children directly to this layout, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.badge_layout, this, true);
        mTriangle = (ImageView)findViewById(R.id.triangle);
        mStatusBadge = (ImageView)findViewById(R.id.badge);
    }

    @TargetApi(21)
    public void setBadgeRes(int resId) {
        if(Build.VERSION.SDK_INT < 21) {
            //Create a drawable from resources for api level <= 20
            mStatusBadge.setBackgroundDrawable(mContext.getResources().getDrawable(resId));
            return;
        }
        mStatusBadge.setBackground(mContext.getResources().getDrawable(resId, mContext.getTheme()));
    }
}
