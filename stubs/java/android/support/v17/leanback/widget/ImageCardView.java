// Stand-in for the leanback library's ImageCardView: an image over a title and a content line.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageCardView extends LinearLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mContent;

    public ImageCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        mImage = new ImageView(context);
        mTitle = new TextView(context);
        mContent = new TextView(context);
        // The library's card text is light, over the card's colour; a title has two lines.
        mTitle.setTextColor(Color.WHITE);
        mTitle.setMinLines(2);
        mContent.setTextColor(Color.LTGRAY);
        addView(mImage);
        addView(mTitle);
        addView(mContent);
    }

    public void setTitleText(CharSequence text) {
        mTitle.setText(text);
    }

    public void setContentText(CharSequence text) {
        mContent.setText(text);
    }

    public void setMainImage(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    /** Sizes in pixels, shown at a third so a row of cards fits a screen here; the texts wrap at that width. */
    public void setMainImageDimensions(int width, int height) {
        mImage.setLayoutParams(new LayoutParams(width / 3, height / 3));
        mTitle.setLayoutParams(new LayoutParams(width / 3, LayoutParams.WRAP_CONTENT));
        mContent.setLayoutParams(new LayoutParams(width / 3, LayoutParams.WRAP_CONTENT));
    }

    public void setCardType(int type) {
    }
}
