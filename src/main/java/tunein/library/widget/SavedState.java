package tunein.library.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;
import android.view.View.BaseSavedState;

/**
 * Saved view state that carries the progress value across a save and restore.
 */
class SavedState extends BaseSavedState {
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
