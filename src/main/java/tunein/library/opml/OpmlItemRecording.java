/*
 * Shows one recording as a catalog row and keeps whether it is checked, reporting each tap on its
 * check box to an optional listener along with the recording id. The row reuses the station
 * layout: its follow icon serves as the check box and is always visible. The title becomes the
 * recording tag's alias once a tag is set. The check state lives only in this object: a tap flips
 * the icon and the flag first, then tells the listener, and getView reads the flag again on each
 * bind, so the state survives row recycling.
 */
package tunein.library.opml;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tunein.library.R;
import tunein.player.TuneInGuideCategory;
import tunein.recordings.RecordingTag;
import utility.ViewHolder;

/**
 * A recording in the recordings list: its name (the tag's alias once it has one), when and how
 * long, and a check box that marks it for the list's actions.
 */
public class OpmlItemRecording extends OpmlItem {
    /** Hears of the check box of a recording being set or cleared. */
    public interface OnItemCheckListener {
        void onItemCheck(boolean checked, String recordingId);
    }

    private final String mSubtitle;
    private final String mRecordingId;
    private final boolean mStoredOnSdCard;
    private final String mGuideId;
    /**
     * Not final: setOnItemCheckListener may swap or clear it after construction, and null means a
     * tap changes only the icon and the flag.
     */
    private OnItemCheckListener mListener;
    /**
     * False until a tap or setChecked; getView draws the check box icon from it.
     */
    private boolean mChecked;
    private RecordingTag mRecordingTag;

    public OpmlItemRecording(String title, String subtitle, String recordingId, boolean storedOnSdCard, String guideId,
            OnItemCheckListener listener) {
        // Recordings have no URL or logo, so both are null and bindRow passes a null logo URL
        // along with the placeholder.
        super(TuneInGuideCategory.Recordings, title, null, null);
        mSubtitle = subtitle;
        mRecordingId = recordingId;
        mStoredOnSdCard = storedOnSdCard;
        mGuideId = guideId;
        mListener = listener;
    }

    /**
     * Lets the nested click listener read the current listener at tap time, so a listener set
     * after the row was bound is still used.
     */
    static OnItemCheckListener getListener(OpmlItemRecording recording) {
        return recording.mListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        mListener = listener;
    }

    public String getRecordingId() {
        return mRecordingId;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public boolean isStoredOnSdCard() {
        return mStoredOnSdCard;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public RecordingTag getRecordingTag() {
        return mRecordingTag;
    }

    public void setRecordingTag(RecordingTag recordingTag) {
        mRecordingTag = recordingTag;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View row = inflate(context, convertView, parent, R.layout.opml_item);
        ViewHolder holder = bindRow(row, mSubtitle);
        // The alias overwrites the name bindRow just wrote; without a tag the constructor's title
        // stays.
        if (mRecordingTag != null) {
            holder.getTextView(R.id.opml_item_title).setText(mRecordingTag.getAlias());
        }
        ImageView checkbox = holder.getImageView(R.id.opml_item_follow);
        // Always shown, unlike the follow icon of stations and folders, which hides without a
        // guide id.
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setImageResource(mChecked ? R.drawable.recording_checked : R.drawable.recording_unchecked);
        // Rebound on each getView so a recycled row's check box toggles the recording now shown in
        // it.
        checkbox.setOnClickListener(new CheckboxClickListener(this, checkbox));
        return row;
    }

    static class CheckboxClickListener implements View.OnClickListener {
        final OpmlItemRecording recording;
        final ImageView checkboxIcon;

        CheckboxClickListener(OpmlItemRecording recording, ImageView checkboxIcon) {
            this.recording = recording;
            this.checkboxIcon = checkboxIcon;
        }

        @Override
        public void onClick(View view) {
            // Updates the icon and checked state first, then reports the new state with the recording
            // id to the listener.
            if (this.recording.isChecked()) {
                checkboxIcon.setImageResource(R.drawable.recording_unchecked);
                this.recording.setChecked(false);
                // The listener is optional; when it is null only the icon and state change.
                if (OpmlItemRecording.getListener(this.recording) != null) {
                    OpmlItemRecording.getListener(this.recording).onItemCheck(false, this.recording.getRecordingId());
                }
            } else {
                checkboxIcon.setImageResource(R.drawable.recording_checked);
                this.recording.setChecked(true);
                if (OpmlItemRecording.getListener(this.recording) != null) {
                    OpmlItemRecording.getListener(this.recording).onItemCheck(true, this.recording.getRecordingId());
                }
            }
        }
    }
}
