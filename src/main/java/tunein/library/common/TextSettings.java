package tunein.library.common;

import android.text.SpannableString;

import utility.TypefaceSpan;

/**
 * This helper class is used to setup ways that we use text fonts.
 */
public class TextSettings {

    /**
     * Span covers the whole input; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
     * edge does not take the font.
     */
    public static SpannableString getCustomFont(String input) {
        SpannableString mStringBuilder = new SpannableString(input);
        mStringBuilder.setSpan(new TypefaceSpan(TuneIn.get(), "Roboto-Medium.ttf"), 0, mStringBuilder.length(), 33);
        return mStringBuilder;
    }
}
