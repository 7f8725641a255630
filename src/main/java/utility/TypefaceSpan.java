/*
 * Applies one asset font to the text it spans, both when the text is measured and when it is
 * drawn. The constructor loads the font once per name into a static cache shared by every span, so
 * later spans with the same name reuse the loaded Typeface.
 */
package utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text in a font from the app's assets (fonts/&lt;name&gt;). Loaded fonts are cached.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * Keyed by the name passed to the constructor; every read and write happens under a lock on
     * the map itself.
     */
    private static final Map<String, Typeface> sTypefaceCache = new HashMap<>();

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // Lookup and load sit in one locked block, so two threads asking for a new name load it
        // only once.
        synchronized (sTypefaceCache) {
            Typeface typeface = sTypefaceCache.get(typefaceName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + typefaceName);
                sTypefaceCache.put(typefaceName, typeface);
            }
            mTypeface = typeface;
        }
    }

    /**
     * Measuring and drawing use the same typeface, so the widths used for layout match the glyphs
     * drawn.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(mTypeface);
        // Keeps subpixel positioning so the custom font renders crisply.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
