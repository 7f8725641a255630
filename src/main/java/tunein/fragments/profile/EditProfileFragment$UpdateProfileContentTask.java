package tunein.fragments.profile;

import android.content.ContentProviderOperation;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tunein.data.common.TuneInContentProvider;
import tunein.library.common.TuneIn;

/**
 * Applies profile changes to the content provider in one batch off the main thread.
 */
public class EditProfileFragment$UpdateProfileContentTask extends AsyncTask<Void, Void, Void> {
    private ArrayList<ContentProviderOperation> ops;
    /**
     * Weak so the running task does not keep a destroyed fragment alive.
     */
    private WeakReference<EditProfileFragment> fragment;

    public EditProfileFragment$UpdateProfileContentTask(ArrayList<ContentProviderOperation> newOps, EditProfileFragment ef) {
        ops = newOps;
        fragment = new WeakReference<EditProfileFragment>(ef);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            TuneIn.get().getContentResolver().applyBatch(TuneInContentProvider.AUTHORITY, ops);
        } catch (Throwable t) {
            // Failures are only logged; onPostExecute still runs and updates the fragment.
            Log.e(EditProfileFragment._access$700(), t.getMessage(), t);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        EditProfileFragment ef = fragment.get();
        if (ef != null) {
            EditProfileFragment._access$802(ef, EditProfileFragment._access$900(ef));
            if (EditProfileFragment._access$1000(ef) != null) {
                EditProfileFragment._access$1000(ef).dismiss();
                EditProfileFragment._access$1102(ef,true);
            }
        }
    }
}
