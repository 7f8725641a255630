package tunein.ui.actvities.fragments;

import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

import tunein.offline.OfflineMetadataStore;

class TuneInSettingsFragment$20 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;
    final Preference val$deleteDownloadsPref;

    TuneInSettingsFragment$20(TuneInSettingsFragment tuneinsettingsfragment, Preference preference) {
        this.this$0 = tuneinsettingsfragment;
        val$deleteDownloadsPref = preference;
    }

    /**
     * Removes programs first, then topics, using the captured preference's context.
     */
    public boolean onPreferenceClick(Preference preference) {
        Context context;
        context = val$deleteDownloadsPref.getContext();
        OfflineMetadataStore.getInstance().removeAllPrograms(context);
        OfflineMetadataStore.getInstance().removeAllTopics(context);
         
        // The toast is shown after both calls return, and neither result is checked.
        Toast.makeText(context, "Downloads deleted", 0).show();
        return true;
    }
}
