/*
 * Builds one shared Gson instance that turns JSON page responses into view model objects, where
 * each item is an object whose single key is a type name that selects the concrete class. The
 * static initializer registers custom adapters for the response container, for containers and
 * cells, for options menus and for DateTime, then fills three name-to-class tables. The response
 * adapter walks the top-level object and picks out Header, Items, Paging, Presentation and
 * Metadata. For each item it looks up the class by its key and hands the value back to the shared
 * Gson. Every adapter writes only JSON null, so the parser is used for reading.
 */
package tunein.utils;

import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import tunein.analytics.CrashReporter;
import tunein.log.LogHelper;
import tunein.model.common.HeaderInfo;
import tunein.model.common.Metadata;
import tunein.model.common.PageItemInfo;
import tunein.model.common.Presentation;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.ViewModelContainer;
import tunein.model.viewmodels.ViewModelResponseContainer;
import tunein.model.viewmodels.button.ViewModelDownloadButton;
import tunein.model.viewmodels.button.ViewModelStandardButton;
import tunein.model.viewmodels.button.ViewModelToggleButton;
import tunein.model.viewmodels.cell.BannerCell;
import tunein.model.viewmodels.cell.BorderlessLogoCell;
import tunein.model.viewmodels.cell.BrickCell;
import tunein.model.viewmodels.cell.CalendarImageCell;
import tunein.model.viewmodels.cell.EmptyViewModelCell;
import tunein.model.viewmodels.cell.EnhancedLiveGameCell;
import tunein.model.viewmodels.cell.EnhancedUpcomingGameCell;
import tunein.model.viewmodels.cell.ExpandableTextCell;
import tunein.model.viewmodels.cell.GameCell;
import tunein.model.viewmodels.cell.ImageUrlCell;
import tunein.model.viewmodels.cell.InfoPromptCell;
import tunein.model.viewmodels.cell.MiniGameCell;
import tunein.model.viewmodels.cell.MiniProfileCell;
import tunein.model.viewmodels.cell.PivotCell;
import tunein.model.viewmodels.cell.ProfileButtonStrip;
import tunein.model.viewmodels.cell.PromptCell;
import tunein.model.viewmodels.cell.PurchaseCell;
import tunein.model.viewmodels.cell.RoundImageCell;
import tunein.model.viewmodels.cell.SquareImageCell;
import tunein.model.viewmodels.cell.StatusCell;
import tunein.model.viewmodels.cell.TileCell;
import tunein.model.viewmodels.cell.UrlCell;
import tunein.model.viewmodels.cell.UserProfileCell;
import tunein.model.viewmodels.cell.ViewModelContainerFooterCell;
import tunein.model.viewmodels.common.ViewModelOptionsMenu;
import tunein.model.viewmodels.container.CarouselContainer;
import tunein.model.viewmodels.container.CompactGalleryContainer;
import tunein.model.viewmodels.container.GalleryContainer;
import tunein.model.viewmodels.container.HeaderlessCardContainer;
import tunein.model.viewmodels.container.HeaderlessGalleryContainer;
import tunein.model.viewmodels.container.HeaderlessListContainer;
import tunein.model.viewmodels.container.ListContainer;

public class ViewModelParser {
    /**
     * Created once in the static block and reused both by callers and, recursively, by the
     * adapters below to bind each concrete class.
     */
    private static Gson sParser;
    /**
     * The three tables are searched in the order cells, containers, others; the keys are exact,
     * case-sensitive JSON names.
     */
    private static final SimpleArrayMap<String, Class<?>> sRegisteredOtherViewModelTypes;
    private static final SimpleArrayMap<String, Class<? extends IViewModel>> sRegisteredViewModelCellTypes;
    private static final SimpleArrayMap<String, Class<? extends ViewModelContainer>> sRegisteredViewModelContainerTypes;
    private static final String LOG_TAG = ViewModelParser.class.getSimpleName();
    /**
     * Counts only the names in the cell and container tables: 22 + 7 = 29. Button names are not
     * counted.
     */
    public static final int VIEW_TYPE_COUNT;
    /**
     * One fresh instance of every cell and container type, built per parser instance; it also
     * holds EmptyViewModelCell and ViewModelContainerFooterCell, which have no type name in the
     * tables.
     */
    public final IViewModel[] VIEW_TYPES;

    static {
        DateUtil dateUtil = new DateUtil();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked with @Expose are bound, so the reflective binding of concrete classes
        // ignores every other field.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapter(DateTime.class, dateUtil.getTypeAdapter());
        gsonBuilder.registerTypeAdapter(ViewModelResponseContainer.class, getViewModelResponseContainerTypeAdapter());
        // ViewModelContainer and ViewModelCell share one name-keyed adapter; registerTypeAdapter
        // matches the exact declared type only, so fromJson on a concrete class such as
        // ListContainer uses reflective binding and does not re-enter this adapter.
        gsonBuilder.registerTypeAdapter(ViewModelContainer.class, getViewModelTypeAdapter());
        gsonBuilder.registerTypeAdapter(ViewModelCell.class, getViewModelTypeAdapter());
        gsonBuilder.registerTypeAdapter(ViewModelOptionsMenu.class, getViewModelOptionsMenuTypeAdapter());
        sParser = gsonBuilder.create();
        // Double-brace initialization: an anonymous SimpleArrayMap subclass fills itself while it
        // is constructed, so the final field is complete before the static block ends.
        sRegisteredViewModelCellTypes = new SimpleArrayMap<String, Class<? extends IViewModel>>() {
            {
                put("CalendarCell", CalendarImageCell.class);
                put("CircularCell", RoundImageCell.class);
                // Keys need not match class names: "Cell" yields SquareImageCell and
                // "CircularCell" yields RoundImageCell.
                put("Cell", SquareImageCell.class);
                put("BorderlessLogoCell", BorderlessLogoCell.class);
                put("UrlCell", UrlCell.class);
                put("Prompt", PromptCell.class);
                put("ImageUrlCell", ImageUrlCell.class);
                put("BannerCell", BannerCell.class);
                put("BrickCell", BrickCell.class);
                put("TileCell", TileCell.class);
                put("MiniProfileCell", MiniProfileCell.class);
                put("MiniGameCell", MiniGameCell.class);
                put("InfoPrompt", InfoPromptCell.class);
                put("ProfileButtonStrip", ProfileButtonStrip.class);
                put("UserProfile", UserProfileCell.class);
                put("PurchaseCell", PurchaseCell.class);
                put("StatusCell", StatusCell.class);
                put("GameCell", GameCell.class);
                put("EnhancedLiveGameCell", EnhancedLiveGameCell.class);
                put("EnhancedUpcomingGameCell", EnhancedUpcomingGameCell.class);
                put("ExpandableTextCell", ExpandableTextCell.class);
                put("PivotCell", PivotCell.class);
            }
        };
        sRegisteredViewModelContainerTypes = new SimpleArrayMap<String, Class<? extends ViewModelContainer>>() {
            {
                put("List", ListContainer.class);
                put("Gallery", GalleryContainer.class);
                put("HeaderlessGallery", HeaderlessGalleryContainer.class);
                put("CompactGallery", CompactGalleryContainer.class);
                put("HeaderlessList", HeaderlessListContainer.class);
                put("Carousel", CarouselContainer.class);
                put("HeaderlessCard", HeaderlessCardContainer.class);
            }
        };
        // Button types, which the options menu adapter resolves through the same lookup as cells
        // and containers.
        sRegisteredOtherViewModelTypes = new SimpleArrayMap<String, Class<?>>() {
            {
                put("ToggleButton", ViewModelToggleButton.class);
                put("StandardButton", ViewModelStandardButton.class);
                put("DownloadButton", ViewModelDownloadButton.class);
            }
        };
        // With the tables above, 22 cell names plus 7 container names gives 29.
        VIEW_TYPE_COUNT = sRegisteredViewModelCellTypes.size() + sRegisteredViewModelContainerTypes.size();
    }

    public ViewModelParser() {
        VIEW_TYPES = new IViewModel[]{
                new CalendarImageCell(),
                new RoundImageCell(),
                new SquareImageCell(),
                new BorderlessLogoCell(),
                new UrlCell(),
                new PromptCell(),
                new ImageUrlCell(),
                new ListContainer(),
                new GalleryContainer(),
                new HeaderlessGalleryContainer(),
                new HeaderlessListContainer(),
                new CarouselContainer(),
                new BannerCell(),
                new TileCell(),
                new MiniProfileCell(),
                new MiniGameCell(),
                new ProfileButtonStrip(),
                new InfoPromptCell(),
                new HeaderlessCardContainer(),
                new UserProfileCell(),
                new PurchaseCell(),
                new StatusCell(),
                new CompactGalleryContainer(),
                new BrickCell(),
                new GameCell(),
                new EnhancedLiveGameCell(),
                new EnhancedUpcomingGameCell(),
                new EmptyViewModelCell(),
                new ViewModelContainerFooterCell(),
                new ExpandableTextCell(),
                new PivotCell()
        };
    }

    /**
     * Returns the same configured instance on every call.
     */
    public static Gson getParser() {
        return sParser;
    }

    /**
     * The first table that contains the name wins, and no name appears in more than one table. For
     * example, "Gallery" misses the cell table and is found in the container table. An unknown
     * name is logged and yields null.
     */
    private static Class<?> getViewModelClass(final String name) {
        Class<?> viewModelClass = (Class<?>) sRegisteredViewModelCellTypes.get(name);
        if (viewModelClass == null) {
            viewModelClass = sRegisteredViewModelContainerTypes.get(name);
        }
        if (viewModelClass == null) {
            viewModelClass = sRegisteredOtherViewModelTypes.get(name);
        }
        if (viewModelClass == null) {
            LogHelper.e(LOG_TAG, "ViewModel could not be parsed from the response - " + name);
        }
        return viewModelClass;
    }

    /**
     * The reader must sit just after the type-name key. With a known class, exactly that key's
     * value is bound and the enclosing END_OBJECT is left for the caller to consume. The result is
     * never null: a failed or unknown type becomes an EmptyViewModelCell and is reported.
     */
    private static IViewModel getViewModelFromViewModelClass(final JsonReader jsonReader, @Nullable final Class<? extends IViewModel> clazz) throws IOException {
        IViewModel viewModel = null;
        if (clazz == null) {
            // Unknown type: skip the rest of the enclosing object
            while (jsonReader.peek() != JsonToken.END_OBJECT) {
                // This consumes the unknown key's value and any sibling pairs, but not the closing
                // brace, so the caller's endObject still balances.
                jsonReader.skipValue();
            }
        } else {
            viewModel = sParser.fromJson(jsonReader, (Type) clazz);
        }
        // Runs before the null check; a null view model is not a StatusCell, so nothing happens to
        // it here.
        process(viewModel);
        if (viewModel == null) {
            // Also reached when the known class bound to null, for example when the JSON value was
            // null.
            viewModel = new EmptyViewModelCell();
            CrashReporter.logException("Reverting to EmptyViewModelCell.", new IllegalStateException("Could not parse view model."));
        }
        return viewModel;
    }

    /**
     * Expects a shape like {"Items":[{"ToggleButton":{...}}, ...]}; anything other than an object
     * or null yields an empty menu whose items are left unset.
     */
    public static TypeAdapter<ViewModelOptionsMenu> getViewModelOptionsMenuTypeAdapter() {
        return new TypeAdapter<ViewModelOptionsMenu>() {
            // Reads one wrapper object and appends at most one button. An unknown name adds
            // nothing, with no placeholder, so the button array can be shorter than the JSON
            // array.
            private void parseButtonObject(JsonReader reader, List<IViewModelButton> list) throws IOException {
                reader.beginObject();
                // An empty object {} adds nothing and is simply closed.
                if (reader.peek() == JsonToken.NAME) {
                    Class<?> clazz = ViewModelParser.getViewModelClass(reader.nextName());
                    if (clazz != null) {
                        list.add((IViewModelButton) ViewModelParser.sParser.fromJson(reader, (Type) clazz));
                    } else {
                        while (reader.peek() != JsonToken.END_OBJECT) {
                            reader.skipValue();
                        }
                    }
                }
                // With a known class, the wrapper must hold exactly one key, because endObject
                // expects the closing brace right after that value.
                reader.endObject();
            }

            @Override
            public ViewModelOptionsMenu read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                ViewModelOptionsMenu menu = new ViewModelOptionsMenu();
                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    // Only the first key is checked. If it is not "Items", its name is already
                    // consumed, and its value and all further pairs are skipped by the loop below.
                    if (reader.peek() == JsonToken.NAME && "Items".equals(reader.nextName())) {
                        List<IViewModelButton> buttons = new ArrayList<>();
                        // A non-array "Items" value, such as null, leaves the list empty; that
                        // value is then skipped below and the menu gets a zero-length array.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray();
                            while (reader.peek() != JsonToken.END_ARRAY) {
                                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                    parseButtonObject(reader, buttons);
                                } else {
                                    // Non-object entries in the array, such as strings or nulls,
                                    // are skipped without adding a button.
                                    reader.skipValue();
                                }
                            }
                            reader.endArray();
                        }
                        // The list is copied into an array sized to it, so an "Items" key always
                        // produces a non-null array, possibly empty.
                        menu.mMenuItems = buttons.toArray(new IViewModelButton[buttons.size()]);
                    }
                    while (reader.peek() != JsonToken.END_OBJECT) {
                        reader.skipValue();
                    }
                    reader.endObject();
                }
                return menu;
            }

            public void write(JsonWriter out, ViewModelOptionsMenu value) throws IOException {
                // Serialization is not supported; any menu is written as JSON null.
                out.nullValue();
            }
        };
    }

    /**
     * Entry point for a whole page response; the containers and cells inside are bound through the
     * shared parser and the name tables.
     */
    public static TypeAdapter<ViewModelResponseContainer> getViewModelResponseContainerTypeAdapter() {
        return new TypeAdapter<ViewModelResponseContainer>() {
            @SuppressWarnings("unchecked")
            private void parseContainerAndCardObjects(JsonReader reader, List<ViewModel> list, HeaderInfo headerInfo) throws IOException {
                reader.beginObject();
                if (reader.peek() == JsonToken.NAME) {
                    IViewModel viewModel = ViewModelParser.getViewModelFromViewModelClass(reader,
                            (Class<? extends IViewModel>) ViewModelParser.getViewModelClass(reader.nextName()));
                    ViewModelContainer container;
                    if (viewModel instanceof ViewModelCell) {
                        // A top-level cell is wrapped in a headerless list
                        container = new HeaderlessListContainer();
                        container.setCells(new ViewModelCell[]{(ViewModelCell) viewModel});
                    } else {
                        container = (ViewModelContainer) viewModel;
                        // The first container that has a toolbar logo URL fills the header's logo
                        // only while the header has none. Later containers do not overwrite it.
                        if (container.getLogoUrlForToolbarColor() != null && headerInfo.getLogoUrl() == null) {
                            headerInfo.setLogoUrl(container.getLogoUrlForToolbarColor());
                        }
                    }
                    list.add(container);
                }
                // As with buttons, a known type must be the wrapper's only key for this endObject
                // to succeed.
                reader.endObject();
            }

            // Each object entry adds one container to the list; non-object entries are skipped
            // without adding anything.
            private void parseInnerArray(JsonReader reader, List<ViewModel> list, HeaderInfo headerInfo) throws IOException {
                reader.beginArray();
                while (reader.peek() != JsonToken.END_ARRAY) {
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        parseContainerAndCardObjects(reader, list, headerInfo);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endArray();
            }

            @Override
            public ViewModelResponseContainer read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                ViewModelResponseContainer viewModelResponseContainer = new ViewModelResponseContainer();
                HeaderInfo headerInfo = new HeaderInfo();
                // Any exception stops parsing and is only logged. The container is still returned
                // with whatever fields were set before the failure, together with the header info.
                try {
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        while (reader.peek() != JsonToken.END_OBJECT) {
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                            }
                            if (reader.peek() == JsonToken.NAME) {
                                String nextName = reader.nextName();
                                // Order matters: a "Header" that appears after "Items" replaces
                                // the HeaderInfo that may already have received a container logo
                                // URL.
                                if ("Header".equals(nextName)) {
                                    headerInfo = (HeaderInfo) ViewModelParser.sParser.fromJson(reader, HeaderInfo.class);
                                    continue;
                                }
                                if ("Items".equals(nextName)) {
                                    List<ViewModel> arrayList = new ArrayList<>();
                                    // An "Items" value that is not an array leaves the list empty.
                                    // Because its value is not consumed, the following continue
                                    // reaches the skip at the bottom of the loop.
                                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                                        parseInnerArray(reader, arrayList, headerInfo);
                                    }
                                    // A present "Items" key always yields a non-null, possibly
                                    // empty array.
                                    viewModelResponseContainer.mViewModels = arrayList.toArray(new ViewModel[arrayList.size()]);
                                    continue;
                                }
                                if ("Paging".equals(nextName)) {
                                    viewModelResponseContainer.pagingInfo = (PageItemInfo) ViewModelParser.sParser.fromJson(reader, PageItemInfo.class);
                                    continue;
                                }
                                if ("Presentation".equals(nextName)) {
                                    viewModelResponseContainer.presentation = (Presentation) ViewModelParser.sParser.fromJson(reader, Presentation.class);
                                    continue;
                                }
                                if ("Metadata".equals(nextName)) {
                                    viewModelResponseContainer.mMetadata = (Metadata) ViewModelParser.sParser.fromJson(reader, Metadata.class);
                                    continue;
                                }
                            }
                            // Skips the value of any unrecognized key, so new fields in the
                            // response do not break parsing.
                            reader.skipValue();
                        }
                        reader.endObject();
                    }
                } catch (Exception e) {
                    Log.e("ViewModelParser", "Failed to parse", e);
                }
                // Assigned even after a failure; without a "Header" key this is the empty
                // HeaderInfo created above.
                viewModelResponseContainer.mHeaderInfo = headerInfo;
                return viewModelResponseContainer;
            }

            public void write(JsonWriter jsonWriter, ViewModelResponseContainer viewModelResponseContainer) throws IOException {
                // Serialization is not supported; responses are written as JSON null.
                jsonWriter.nullValue();
            }
        };
    }

    /**
     * Serves fields declared as ViewModelContainer or ViewModelCell. The value must be a
     * single-key wrapper object such as {"List":{...}}. JSON null yields null.
     */
    public static TypeAdapter<IViewModel> getViewModelTypeAdapter() {
        return new TypeAdapter<IViewModel>() {
            @Override
            @SuppressWarnings("unchecked")
            public IViewModel read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    IViewModel viewModel = null;
                    reader.beginObject();
                    // An empty object {} has no name, so the result stays null, unlike an unknown
                    // name, which yields an EmptyViewModelCell.
                    if (reader.peek() == JsonToken.NAME) {
                        viewModel = ViewModelParser.getViewModelFromViewModelClass(reader,
                                (Class<? extends IViewModel>) ViewModelParser.getViewModelClass(reader.nextName()));
                    }
                    // This succeeds only if the wrapper held a single key, or an unknown key whose
                    // sibling pairs were skipped.
                    reader.endObject();
                    return viewModel;
                }
                return null;
            }

            public void write(JsonWriter out, IViewModel value) throws IOException {
                // Serialization is not supported; values are written as JSON null.
                out.nullValue();
            }
        };
    }

    /**
     * A hook that runs on every bound view model. Only StatusCell currently needs work after
     * binding, through initDownloadGuideId.
     */
    private static void process(IViewModel viewModel) {
        if (viewModel instanceof StatusCell) {
            ((StatusCell) viewModel).initDownloadGuideId();
        }
    }
}
