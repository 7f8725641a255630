package tunein.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ProgressBar a person drags: a touch sets the progress where it falls along the bar. A disabled
 * bar takes no touch and no focus; the focus follows from the UI thread.
 */
public class AbsSeekBar extends ProgressBar {
    public AbsSeekBar(Context context) {
        super(context);
    }

    public AbsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        post(new FocusableRunnable(this, enabled));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            float fraction = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / width));
            setProgressLong((long) (fraction * getMaxLong()));
        }
        return true;
    }
}
