/*
 * A catalog provider that adds each stored recording from RecordingsController as a recording
 * item. Each subtitle is built from the recording's creation date and time, its duration and its
 * file size.
 */
package tunein.api;

import android.content.Context;

import audio.library.Recording;

import java.util.Calendar;
import java.util.List;

import tunein.library.opml.GroupAdapter.Item;
import tunein.library.opml.OpmlCatalogProvider;
import tunein.library.opml.OpmlItemRecording;
import tunein.recordings.RecordingsController;
import tunein.ui.helpers.LocalizationUtils;
import tunein.ui.helpers.UIUtils;

final class RecordingsCatalogProvider implements OpmlCatalogProvider {
    final Context context;

    RecordingsCatalogProvider(Context context) {
        this.context = context;
    }

    public boolean Read(List<Item> items) {
        // A null list returns false. Otherwise the method returns true even when there are no
        // recordings, unlike the recents provider.
        if (items != null) {
            for (Recording recording : new RecordingsController().getRecordings()) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(recording.getCreationTime());
                // Both formats follow the device locale and 12/24-hour setting, and they are
                // looked up again for each recording.
                java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this.context);
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this.context);
                // The subtitle reads date, time, then duration and size in parentheses. The
                // duration is divided by 1000 before formatTime, e.g. 90000 becomes 90.
                String subtitle = new StringBuilder().append(dateFormat.format(cal.getTime())).append(" ").append(timeFormat.format(cal.getTime())).append(" (").append(UIUtils.formatTime(recording.getDuration() / 1000)).append(" ").append(LocalizationUtils.formatFileSize(this.context, recording.getSize())).append(")").toString();
                items.add(new OpmlItemRecording(recording.getTitle(), subtitle, recording.getId(), recording.isStoredOnSdCard(), recording.getGuideId(), null));
            }
            return true;
        }
        return false;
    }

    public long getTimeout() {
        return -1;
    }
}
