package tunein.library.opml;

import android.view.View;
import android.widget.ImageView;

class OpmlItemRecording$1 implements View.OnClickListener {
    final OpmlItemRecording recording;
    final ImageView checkboxIcon;

    OpmlItemRecording$1(OpmlItemRecording recording, ImageView checkboxIcon) {
        this.recording = recording;
        this.checkboxIcon = checkboxIcon;
    }

    @Override
    public void onClick(View view) {
        // Updates the icon and checked state first, then reports the new state with the recording
        // id to the listener.
        if (this.recording.isChecked()) {
            checkboxIcon.setImageResource(2130837750);
            this.recording.setChecked(false);
            // The listener is optional; when it is null only the icon and state change.
            if (OpmlItemRecording._access$000(this.recording) != null) {
                OpmlItemRecording._access$000(this.recording).onItemCheck(false, this.recording.getRecordingId());
            }
        } else {
            checkboxIcon.setImageResource(2130837751);
            this.recording.setChecked(true);
            if (OpmlItemRecording._access$000(this.recording) != null) {
                OpmlItemRecording._access$000(this.recording).onItemCheck(true, this.recording.getRecordingId());
            }
        }
    }
}
