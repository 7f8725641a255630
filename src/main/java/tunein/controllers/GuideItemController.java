/*
 * Writes one set of ContentValues to every given id under each registered guide item class, as a
 * single batch of content provider updates applied through the app's content resolver. Each class
 * supplies its row URI through a static buildContentUri(String) method, which is found by
 * reflection. The optional observer hears at most one outcome per call: failure on the first
 * URI-building or batch error, or success once the batch applies.
 */
package tunein.controllers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tunein.data.common.TuneInContentProvider;
import tunein.library.common.TuneIn;
import tunein.model.common.EchoStreamGuideItem;
import tunein.model.common.GuideItem;

public class GuideItemController {
    /**
     * These are the classes whose rows get updated. The constructor registers only
     * EchoStreamGuideItem.
     */
    private List<Class<? extends GuideItem>> mGuideItemClasses = new LinkedList<>();

    public interface IUpdateObserver {
        void onUpdateSuccess();

        void onUpdateFailure(Exception error);
    }

    public GuideItemController() {
        mGuideItemClasses.add(EchoStreamGuideItem.class);
    }


    public void updateGuideItems(String[] ids, ContentValues values, IUpdateObserver observer) {

        ContentResolver resolver = TuneIn.get().getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (Class<? extends GuideItem> clazz : mGuideItemClasses) {
            for (String id : ids) {
                try {
                    // Invoking with a null receiver only works because buildContentUri is static.
                    // If a class lacks that method, a NoSuchMethodException is thrown here and
                    // handled by the catch below.
                    Method m = clazz.getMethod("buildContentUri", String.class);
                    Uri uri = (Uri)m.invoke(null, id);
                    operations.add(ContentProviderOperation.newUpdate(uri)
                                .withValues(values)
                                .build());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if (observer != null) {
                        observer.onUpdateFailure(e);
                    }
                    // Returning here means nothing is applied, so one bad class or id cancels the
                    // whole batch, not just its own row.
                    return;
                }
            }
        }

        try {
            // All updates go through one applyBatch call, for example two ids and one class give
            // two updates. An empty ids array still applies an empty batch and reports success.
            resolver.applyBatch(TuneInContentProvider.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
            if (observer != null) {
                observer.onUpdateFailure(e);
            }
            return;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            if (observer != null) {
                observer.onUpdateFailure(e);
            }
            return;
        }

        if (observer != null) {
            observer.onUpdateSuccess();
        }
    }

}
