/*
 * A text view that can load a custom typeface from an asset path given in the TuneInTheme
 * styleable and can force all of its text to upper case. Typefaces are cached in a static map
 * keyed by asset path, so each font file is loaded once per process and shared by every instance.
 */
package tunein.ui.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import tunein.library.R;

public class FullyStyleableTextView extends AppCompatTextView {

    private static final String TAG = "FullyStyleableTextView";

    private boolean shouldUpperCase;

    /**
     * A plain HashMap keyed by asset path; entries are added only in the constructor and never
     * removed.
     */
    private static Map<String, Typeface> fonts = new HashMap<>(5);


    public FullyStyleableTextView(Context context) {
        this(context, null);
    }

    public FullyStyleableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the custom font and all-caps attributes from the TuneInTheme styleable.
     */
    public FullyStyleableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed to the superclass; only attrs are applied.
        super(context, attrs);

        if(isInEditMode()) {
            return; //Do nothing in Edit Mode
        }

        TypedArray textStyles = context.obtainStyledAttributes(attrs, R.styleable.TuneInTheme);
        // The string at this styleable index is used as an asset path; null means no custom font
        // is applied.
        String font = textStyles.getString(126);
        if(font != null) {
            try {
                if (!fonts.containsKey(font)) {
                    fonts.put(font, Typeface.createFromAsset(context.getAssets(), font));
                    Log.d(TAG, "adding font to cache!");
                }
                // Any failure, such as a missing asset, is swallowed and leaves the default
                // typeface in place.
                setTypeface(fonts.get(font));
            } catch (Exception e) {}

        }
        // This is read after the edit-mode return, so in the layout editor the flag stays false
        // and text is never upper-cased.
        shouldUpperCase = textStyles.getBoolean(127, false);
        textStyles.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence styleableText = text;

        // toString drops any spans, and upper-casing uses the default locale; null text is passed
        // through as it is.
        if(shouldUpperCase && text != null) {
            styleableText = text.toString().toUpperCase();
        }

        // Always call the super class so that the text really Does get changed!
        super.setText(styleableText, type);
    }

}
