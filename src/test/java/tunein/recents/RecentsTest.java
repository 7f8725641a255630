/*
 * Inserts recents straight through the content provider, hosts RecentsFragment in a bare
 * FragmentActivity, and polls the main looper until the list shows them with the latest tuneDate
 * first. A tap on a row starts a tune intent for its guide id. The long-press menu's second entry,
 * then the positive button of the dialog that follows, empties both the list and the stored
 * recents.
 */
package tunein.recents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import tunein.fragments.browse.RecentsFragment;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.repository.RepositoryProvider;
import tunein.settings.SettingsFactory;

/**
 * The recents screen: it lists the stored recents, the latest first, and "Clear all" (long press,
 * then confirm) empties it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecentsTest {

    @Before
    public void setUp() {
        // Drops cached settings so that values from another test don't carry over.
        SettingsFactory.invalidateCache();
    }

    /**
     * tuneDate sets the order: s1003 at 2000 is listed above s1001 at 1000.
     */
    private static void store(String guideId, String title, long tuneDate) {
        ContentValues values = new ContentValues();
        values.put("guideId", guideId);
        values.put("title", title);
        values.put("subtitle", "");
        values.put("tuneDate", tuneDate);
        RuntimeEnvironment.getApplication().getContentResolver().insert(RepositoryProvider.createUriRecents(""), values);
    }

    /** Runs the main looper, in real time, until the list has that many rows. */
    private static void awaitCount(ListView list, int count) throws InterruptedException {
        // Up to 500 rounds of idling plus a 20 ms sleep, about 10 seconds of real time, before the
        // count is asserted.
        for (int i = 0; i < 500 && list.getCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, list.getCount());
    }

    @Test
    public void listsStoredRecentsAndClearAllEmptiesThem() throws Exception {
        store("s1001", "Harbour Jazz", 1000L);
        store("s1003", "Town Square Talk", 2000L);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecentsFragment()).commitNow();
        ListView list = (ListView) activity.findViewById(R.id.recents_list);

        awaitCount(list, 2);
        // Measuring and laying out creates the row views; without this, getChildAt(0) has no row
        // to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("Town Square Talk", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // getRecents(1) returns s1003 as well, matching the screen's order.
        assertEquals("s1003", new RecentsController(activity).getRecents(1).get(0).getGuideId());

        // A tap plays the row again.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        Intent tune = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentFactory.TUNE, tune.getAction());
        assertEquals("s1003", tune.getStringExtra(IntentFactory.KEY_GUIDE_ID));

        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, list.getItemIdAtPosition(0));
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.listViewItems);
        // Position 1 of the long-press menu is clear all; idling lets the confirm dialog show
        // before its positive button is clicked.
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitCount(list, 0);
        assertTrue(new RecentsController(activity).getRecents().isEmpty());
        // The empty view is shown once no rows remain.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recents_empty).getVisibility());
    }
}
