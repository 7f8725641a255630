package tunein.library.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;
import android.view.View;
import android.util.AttributeSet;

/**
 * A horizontal progress bar over a long range (for example a position in milliseconds), drawn by
 * the platform's bar on a scale of SCALE steps. Its progress survives a save and restore of the
 * view's state.
 */
public class ProgressBar extends android.widget.ProgressBar {
    private static final int SCALE = 10000;
    private long mMaxLong = 100;
    private long mProgressLong;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setMax(SCALE);
    }

    public long getMaxLong() {
        return mMaxLong;
    }

    /** The maximum of the range, at least 1; the progress is kept within it. */
    public void setMaxLong(long max) {
        mMaxLong = Math.max(1, max);
        setProgressLong(mProgressLong);
    }

    /** The progress, kept within 0 and the maximum. */
    public void setProgressLong(long progress) {
        mProgressLong = Math.max(0, Math.min(mMaxLong, progress));
        super.setProgress((int) (mProgressLong * SCALE / mMaxLong));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.progress = mProgressLong;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setProgressLong(savedState.progress);
    }

    /**
     * Saved view state that carries the progress value across a save and restore.
     */
    static class SavedState extends View.BaseSavedState {
        public static final Creator<ProgressBar.SavedState> CREATOR = new Creator<ProgressBar.SavedState>() {
            @Override
            public ProgressBar.SavedState createFromParcel(Parcel in) {
                return new ProgressBar.SavedState(in);
            }

            @Override
            public ProgressBar.SavedState[] newArray(int size) {
                return new ProgressBar.SavedState[size];
            }
        };
        long progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: super state, then progress as
         * a long.
         */
        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Must stay in step with the Parcel constructor's reads.
            out.writeLong(this.progress);
        }

    }
}
