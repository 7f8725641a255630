/*
 * Applies the operations as one batch on the app provider's authority.
 */
package tunein.utils;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

import tunein.analytics.CrashReporter;
import tunein.data.common.TuneInContentProvider;
import tunein.library.common.TuneIn;

/**
 * Applies operations of a reply to the app's data provider.
 */
public class ContentProviderUtil {
    public static void processResponse(ArrayList<ContentProviderOperation> operations) {
        try {
            TuneIn.get().getContentResolver().applyBatch(TuneInContentProvider.AUTHORITY, operations);
        } catch (RemoteException | OperationApplicationException e) {
            CrashReporter.logException(e);
        }
    }
}
