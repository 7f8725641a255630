package tunein.model.feed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tunein.base.network.INetworkProvider;
import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.library.common.TuneIn;
import tunein.model.common.GuideItem;
import tunein.model.common.Presentation;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.RequestTrackingCategory;
import tunein.network.request.UncachedGetRequest;

/**
 * A feed of guide items ({"Url", "Presentation", "Items"}). Its items are fetched from its URL on
 * the first load and kept; each kind of feed parses with its own Gson, which picks the classes of
 * the items and nested feeds.
 */
public abstract class AbstractFeed {

    public interface AsyncLoadCallback<T> {
        void onLoad(T result);
    }

    @SerializedName("Url")
    private String mUrl;

    @SerializedName("Presentation")
    private Presentation.PresentationType mPresentationType;

    @SerializedName("Items")
    private List<GuideItem> mItems;

    protected AbstractFeed() {
    }

    protected AbstractFeed(String url) {
        mUrl = url;
    }

    protected abstract Gson getGson();

    public String getUrl() {
        return mUrl;
    }

    public Presentation.PresentationType getPresentationType() {
        return mPresentationType;
    }

    /** The items, at once when loaded before; null when the feed can't be fetched. */
    public void load(AsyncLoadCallback<List<GuideItem>> callback) {
        if (mItems != null || mUrl == null) {
            callback.onLoad(mItems);
            return;
        }
        NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(
                new UncachedGetRequest<>(mUrl, RequestTrackingCategory.NONE, new GsonResponseParser<>(AbstractFeed.class, getGson())),
                new LoadObserver(this, callback));
    }

    private static class LoadObserver implements INetworkProvider.INetworkProviderObserver<AbstractFeed> {
        private final AbstractFeed mFeed;
        private final AsyncLoadCallback<List<GuideItem>> mCallback;

        LoadObserver(AbstractFeed feed, AsyncLoadCallback<List<GuideItem>> callback) {
            mFeed = feed;
            mCallback = callback;
        }

        @Override
        public void onResponseSuccess(Response<AbstractFeed> response) {
            AbstractFeed loaded = response.getResponseData();
            mFeed.mPresentationType = loaded.mPresentationType;
            mFeed.mItems = loaded.mItems;
            mCallback.onLoad(mFeed.mItems);
        }

        @Override
        public void onResponseError(ErrorInfo errorInfo) {
            mCallback.onLoad(null);
        }
    }
}
