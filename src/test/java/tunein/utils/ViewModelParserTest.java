/*
 * Tests how a view-model reply becomes display rows. The parse tests hand JSON straight to the
 * network parser and check the flat row list, in which each container gives its header row if it
 * has one, then its cells, then a footer. The paging tests point the settings at a StandInServer,
 * start a ViewModelLoader for category c100, and wait in awaitLoaded until the listener has
 * delivered a loaded collection; before each next page is requested, the shared reference is
 * cleared so that the wait sees the new delivery.
 */
package tunein.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.Loader;

import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import tunein.adapters.browse.ViewModelAdapter;
import tunein.host.StandInServer;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.loaders.ViewModelLoader;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.model.viewmodels.ViewModelUrlGenerator;
import tunein.model.viewmodels.cell.EmptyViewModelCell;
import tunein.model.viewmodels.cell.SquareImageCell;
import tunein.model.viewmodels.cell.StatusCell;
import tunein.model.viewmodels.cell.ViewModelContainerFooterCell;
import tunein.model.viewmodels.container.ListContainer;
import tunein.network.requestfactory.ViewModelRequestFactory;
import tunein.settings.SettingsFactory;

/**
 * The view-model reply as the app reads and shows it: ViewModelParser's rules, the paging merge of
 * ViewModelLoader, and ViewModelAdapter's rows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViewModelParserTest {
    /**
     * Started only by startLoading, so the parse tests never start it.
     */
    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private static IViewModelCollection parse(String json) {
        // Volley's data-only NetworkResponse has status 200 and no headers, so only the body
        // matters here.
        return ViewModelRequestFactory.VIEW_MODEL_NETWORK_PARSER.parse(new NetworkResponse(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void bareCellAndUnknownKeyAreWrappedInHeaderlessLists() {
        // Three items: a bare Cell, an unknown key, and a List with the title L and one child.
        List<IViewModel> rows = parse("{\"Items\":[{\"Cell\":{\"Title\":\"A\"}},{\"Mystery\":{\"Title\":\"M\"}},"
                + "{\"List\":{\"Title\":\"L\",\"Children\":[{\"Cell\":{\"Title\":\"B\"}}]}}]}").getViewModels();

        // A headerless list shows no header row: its cells, then its footer.
        assertEquals(7, rows.size());
        // The 7 rows: A and its footer, then rows 2 and 3 for the unknown item, then L's header, B
        // and a footer; rows 3 and 6 are checked only by the count.
        assertTrue(rows.get(0) instanceof SquareImageCell);
        assertEquals("A", rows.get(0).getTitle());
        assertTrue(rows.get(1) instanceof ViewModelContainerFooterCell);
        assertTrue(rows.get(2) instanceof EmptyViewModelCell);
        assertTrue(rows.get(4) instanceof ListContainer);
        assertEquals("B", rows.get(5).getTitle());
    }

    @Test
    public void nullItemsAndMenuKeysBesideItemsAreSkipped() {
        // A's menu has no Items key, a null item stands between the cells, and B's menu holds a
        // null and one button.
        List<IViewModel> rows = parse("{\"Items\":[{\"StatusCell\":{\"Title\":\"A\",\"OptionsMenu\":{\"Style\":\"dots\"}}},null,"
                + "{\"StatusCell\":{\"Title\":\"B\",\"OptionsMenu\":{\"Items\":[null,{\"StandardButton\":{\"Title\":\"Website\"}}],"
                + "\"Style\":\"dots\"}}}]}").getViewModels();

        List<StatusCell> cells = new ArrayList<>();
        for (IViewModel row : rows) {
            if (row instanceof StatusCell) {
                cells.add((StatusCell) row);
            }
        }
        // The null item gives no cell, so only A and B remain.
        assertEquals(2, cells.size());
        // A menu without "Items" first keeps no items; the other keeps its one button.
        assertNull(cells.get(0).getOptionsMenu().mMenuItems);
        // The null menu entry is dropped, leaving one button.
        assertEquals(1, cells.get(1).getOptionsMenu().mMenuItems.length);
        assertEquals("Website", cells.get(1).getOptionsMenu().mMenuItems[0].getTitle());
    }

    /** A loader of the Music category's view models (c100), started; what it delivers goes to delivered. */
    private ViewModelLoader startLoading(String offset, final AtomicReference<IViewModelCollection> delivered) throws Exception {
        // No @Before here, so the store reset and the base URL are done when a loader is needed;
        // server.start() may then be called only once per test.
        SettingsFactory.invalidateCache();
        PreferenceManager.getDefaultSharedPreferences(TuneIn.get()).edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        Uri url = new ViewModelUrlGenerator("Browse", "c100", null, null).constructUrlFromDestinationInfo();
        if (offset != null) {
            // An offset, when given, picks a later page from the same category URL.
            url = url.buildUpon().appendQueryParameter("offset", offset).build();
        }
        ViewModelLoader loader = new ViewModelLoader(TuneIn.get(), new ViewModelRequestFactory().buildViewModelRequest(url.toString()));
        loader.registerListener(0, new Loader.OnLoadCompleteListener<IViewModelCollection>() {
            @Override
            public void onLoadComplete(Loader<IViewModelCollection> l, IViewModelCollection data) {
                // Each delivery replaces the last one, so a test must clear the reference before
                // it waits for the next.
                delivered.set(data);
            }
        });
        // Begins the load; the result arrives through the listener above while the main looper is
        // idled.
        loader.startLoading();
        return loader;
    }

    @Test
    public void nextPageIsAppendedToTheItemsLoadedBefore() throws Exception {
        final AtomicReference<IViewModelCollection> delivered = new AtomicReference<>();
        ViewModelLoader loader = startLoading(null, delivered);
        IViewModelCollection first = awaitLoaded(delivered);
        // Page 1: the list's header, 5 cells, the footer.
        assertEquals(7, first.getViewModels().size());

        // Cleared so that awaitLoaded waits for page 2 instead of returning page 1 again.
        delivered.set(null);
        loader.loadNextPage(first.getPaging().getNextUrl());
        IViewModelCollection merged = awaitLoaded(delivered);

        // Page 2 (2 cells and a footer) follows page 1's rows.
        assertEquals(10, merged.getViewModels().size());
        assertTrue(merged.getViewModels().get(0) instanceof ListContainer);
        assertTrue(merged.getViewModels().get(7) instanceof SquareImageCell);
    }

    @Test
    public void aPageLoadedAfterAnEmptyOneKeepsItsItems() throws Exception {
        final AtomicReference<IViewModelCollection> delivered = new AtomicReference<>();
        // Offset 100 gives a page with no rows.
        ViewModelLoader loader = startLoading("100", delivered);
        IViewModelCollection first = awaitLoaded(delivered);
        assertTrue(first.getViewModels().isEmpty());

        delivered.set(null);
        // The plain category URL, loaded as a next page, must come back with all of its rows.
        loader.loadNextPage(server.getBaseUrl() + "/categories/c100");
        // Page 1 as it came: the list's header, 5 cells, the footer.
        assertEquals(7, awaitLoaded(delivered).getViewModels().size());
    }

    private static IViewModelCollection awaitLoaded(AtomicReference<IViewModelCollection> delivered) {
        // A 10 s real-time limit, not a count of rounds.
        long end = System.currentTimeMillis() + 10000;
        while ((delivered.get() == null || !delivered.get().isLoaded()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yields instead of sleeping, so the loop spins until the delivery arrives.
            Thread.yield();
        }
        // Fails with "nothing loaded" when no loaded collection arrived in time.
        assertTrue("nothing loaded", delivered.get() != null && delivered.get().isLoaded());
        return delivered.get();
    }
}
