package tunein.recents;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tunein.authentication.AccountSettings;
import tunein.library.repository.RepositoryProvider;

import utility.TuneInConstants;
import utility.Utils;

/**
 * Reads, adds and removes the signed-in user's recents (everyone's who is signed out uses the empty id).
 * Removal runs off the main thread; the home-screen widgets are then told to show the new list.
 */
public class RecentsController {
    private final Context mContext;
    private final String mUserId;

    public RecentsController(Context context) {
        mContext = context;
        mUserId = Utils.emptyIfNull(AccountSettings.getUsername());
    }

    public static String getUserId(RecentsController controller) {
        return controller.mUserId;
    }

    static void onRecentsDeleted(RecentsController controller) {
        controller.mContext.sendBroadcast(new Intent(TuneInConstants.CMDUPDATERECENTS).setPackage(controller.mContext.getPackageName()));
    }

    /** The recents, the latest tuned first. */
    public List<RecentItem> getRecents() {
        return getRecents(Integer.MAX_VALUE);
    }

    /** The latest maxCount recents, the latest first. */
    public List<RecentItem> getRecents(int maxCount) {
        List<RecentItem> recents = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(RepositoryProvider.createUriRecents(mUserId), null, null, null, "tuneDate DESC");
        try {
            while (recents.size() < maxCount && cursor.moveToNext()) {
                recents.add(new RecentItem(cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("subtitle")), cursor.getString(cursor.getColumnIndexOrThrow("guideId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("logoUrl"))));
            }
        } finally {
            cursor.close();
        }
        return recents;
    }

    /**
     * Puts a tuned item at the top of the recents: its row (by guide id, or by title for an item
     * without one) is brought up to date, or a row is added when it has none.
     */
    public void addRecent(String guideId, String title, String subtitle, String logoUrl) {
        ContentValues values = new ContentValues();
        values.put("tuneDate", System.currentTimeMillis());
        values.put("guideId", guideId);
        values.put("title", title);
        values.put("subtitle", subtitle);
        values.put("logoUrl", logoUrl);
        boolean hasGuideId = !TextUtils.isEmpty(guideId);
        Uri uri = RepositoryProvider.createUriRecents(mUserId);
        ContentResolver resolver = mContext.getContentResolver();
        if (resolver.update(uri, values, hasGuideId ? "guideId=?" : "title=?", new String[] { hasGuideId ? guideId : title }) == 0) {
            resolver.insert(uri, values);
        }
    }

    public void removeAllRecents() {
        new DeleteRecentsTask(this, mContext.getContentResolver(), null, null).execute();
    }

    /** Removes the one recent with that row id. */
    public void removeRecent(long id) {
        new DeleteRecentsTask(this, mContext.getContentResolver(), "_id=?", new String[] { Long.toString(id) }).execute();
    }
}
