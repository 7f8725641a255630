package tunein.base.network.util;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley's NetworkImageView, for views whose background is set from a loaded bitmap.
 */
public class VolleyNetworkImageView extends NetworkImageView {
    public VolleyNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
