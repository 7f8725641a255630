/*
 * Draws the inherited image clipped to a circle centred in the view, then strokes a ring over its
 * edge. The ring is gold for a subscriber and light grey otherwise, and it is skipped only when
 * the outline is off and the user is not subscribed.
 */
package tunein.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import tunein.base.network.util.VolleyImageLoaderImageView;

/**
 * A round profile picture, with an optional ring around it that is gold for a subscriber.
 */
public class ProfileImageView extends VolleyImageLoaderImageView {
    private static final float OUTLINE_WIDTH = 4.0F;

    private final Path mClipPath = new Path();
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsSubscribed;
    private boolean mDrawOutline = true;

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(OUTLINE_WIDTH);
    }

    public void setIsSubscribed(boolean isSubscribed) {
        mIsSubscribed = isSubscribed;
        // Both setters invalidate so the ring is redrawn with the new state.
        invalidate();
    }

    public void shouldDrawOutline(boolean drawOutline) {
        mDrawOutline = drawOutline;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taken from the smaller side so the circle fits: a 100 by 80 view gives radius 40,
        // centred at (50, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2.0F;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, Path.Direction.CW);
        // Save and restore limit the clip to the image, so the ring below is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        // A subscriber's ring shows even when the plain outline is off.
        if (mDrawOutline || mIsSubscribed) {
            mOutlinePaint.setColor(mIsSubscribed ? Color.rgb(0xFF, 0xC1, 0x07) : Color.LTGRAY);
            // The stroke is centred on its path, so pulling it in by half its width keeps the
            // 4-pixel ring between radius-4 and radius, inside the view.
            canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius - OUTLINE_WIDTH / 2.0F, mOutlinePaint);
        }
    }
}
