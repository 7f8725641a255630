package tunein.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView.BufferType;

import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.ui.helpers.FullyStyleableTextView;

import utility.TypefaceSpan;

/**
 * TextView that limits the text to a maximum number of lines and ends the cut text with a custom
 * ellipsis in its own color and optional font. onMeasure lets the superclass lay out the full
 * text. If that gives too many lines, it swaps in a truncated, spanned copy and measures again.
 * setText records the caller's text in mOriginalText, and each setter re-applies that text so the
 * next measure recomputes the cut.
 */
public class CustomEllipsizedTextView extends FullyStyleableTextView {

    /**
     * Integer.MAX_VALUE means no line limit, so onMeasure never truncates.
     */
    private int mMaxLines = Integer.MAX_VALUE; // default
    private CharSequence mEllipsis;
    private CharSequence mOriginalText;
    private String mEllipsisFont;
    private int mEllipsisColor;

    private static final String TAG = "CustomEllipsizedTextView";

    public CustomEllipsizedTextView(Context context) {
        this(context, null);
    }

    public CustomEllipsizedTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
     public CustomEllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CustomEllipsizedTextView,0,0);

        try {
            mMaxLines = a.getInteger(0, Integer.MAX_VALUE);
            mEllipsis = a.getText(1);
            // A missing ellipsis becomes empty, because onMeasure calls length() on it.
            if (mEllipsis == null) {
                mEllipsis = "";
            }
            // The ellipsis color defaults to the view's current text color.
            mEllipsisColor = a.getColor(2, getCurrentTextColor());
            mEllipsisFont = a.getString(3);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cut the text after mMaxLines lines and append the styled custom ellipsis
        final Layout layout = getLayout();

        if (layout != null && getLineCount() > mMaxLines) {
            // Character offset just past the last allowed line.
            final int maxLineStart = layout.getLineEnd(mMaxLines - 1);

            // The cut drops as many characters as the ellipsis has. Example: the last allowed line
            // ends at 120 and the ellipsis is "More" (4), so 116 characters are kept and " More"
            // is appended, giving 121 characters.
            final CharSequence maxLineText = getText().subSequence(0, maxLineStart - mEllipsis.length());
            final String text = maxLineText + " " + mEllipsis;

            // The spans cover only the ellipsis itself; in the example, start is 117 and end is
            // 121.
            int start = text.length() - mEllipsis.length();
            int end = text.length();

            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(mEllipsisColor), start, end, 0);

            if (!TextUtils.isEmpty(mEllipsisFont)) {
                try {
                    // If the font cannot be applied, the error is logged and the ellipsis keeps
                    // only its color.
                    ss.setSpan(new TypefaceSpan(TuneIn.get(), mEllipsisFont), start, end, 0);
                } catch (Exception e) {

                    LogHelper.e(TAG, e.getMessage());
                }

            }
            // The overridden setText would store the spanned copy, so the full text is saved and
            // restored around it for later setters.
            final CharSequence originalText = mOriginalText;
            setText(ss);
            mOriginalText = originalText;
            // The view is measured again with the shortened text, and the nested call runs the
            // same line check on it.
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setEllipsis(CharSequence ellipsis) {
        mEllipsis = ellipsis;
        setText(mOriginalText);
    }

    public void setEllipsisColor(@ColorInt int color) {
        mEllipsisColor = color;
        setText(mOriginalText);
    }

    public void setEllipsisFont(String fontPath) {
        mEllipsisFont = fontPath;
        setText(mOriginalText);
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        setText(mOriginalText);
    }

    @Override
    public void setText(CharSequence textToSet, BufferType type) {
        mOriginalText = textToSet;

        super.setText(textToSet, type);
    }

}
