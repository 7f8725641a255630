package tunein.base.network.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import tunein.library.R;

/**
 * Extends VolleyImageLoaderImageView with a rounded edge
 *
 */
public class RoundedVolleyImageLoaderImageView extends VolleyImageLoaderImageView {
    /**
     * The radius for the corners.
     */
    private static float sRadius;

    /**
     * The path object to be clipped
     */
    private Path clipPath = new Path();

    /**
     * The rect inside the path
     */
    private RectF rect = new RectF(0, 0, 0, 0);

    /**
     * Constructor
     * @param context The context
     */
    public RoundedVolleyImageLoaderImageView(final Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * @param context The context
     * @param attrs The attributes
     */
    public RoundedVolleyImageLoaderImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Main Constructor
     * @param context The context
     * @param attrs The attributes
     * @param defStyle The style
     */
    public RoundedVolleyImageLoaderImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The corner radius is read from index 0 of the TuneInTheme styleable and defaults to 0,
        // which gives square corners.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TuneInTheme, 0, 0);
        try {
            // sRadius is static, so the value read by the most recently constructed view applies
            // to every instance.
            sRadius = typedArray.getDimension(0, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the dimension throws.
            typedArray.recycle();
        }
    }

    /**
     * Draws the image view, clipped to a rounded corner
     * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so it follows size changes
        // while reusing the same rect and path objects.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, sRadius, sRadius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn only inside the rounded
        // rectangle.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }
}
