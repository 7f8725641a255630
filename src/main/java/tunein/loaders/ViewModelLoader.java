package tunein.loaders;

import android.content.Context;

import java.util.List;

import tunein.base.network.request.BaseRequest;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.network.NetworkRequestExecutor;
import tunein.network.requestfactory.ViewModelRequestFactory;

/**
 * Loads view models over the network. loadNextPage fetches the reply's next page and appends its
 * items to those loaded before (see ViewModelLoadObserver).
 */
public class ViewModelLoader extends BaseViewModelLoader {
    private boolean mIsAppending;
    private BaseRequest<IViewModelCollection> mRequest;

    public ViewModelLoader(Context context, BaseRequest<IViewModelCollection> request) {
        super(context);
        mRequest = request;
    }

    static boolean _access$000(ViewModelLoader loader) {
        return loader.mIsAppending;
    }

    static boolean _access$002(ViewModelLoader loader, boolean isAppending) {
        loader.mIsAppending = isAppending;
        return isAppending;
    }

    /**
     * Loads the page at url (a reply's "Paging" "Next") and delivers it after the items so far.
     */
    public void loadNextPage(String url) {
        mRequest = new ViewModelRequestFactory().buildViewModelRequest(url);
        mIsAppending = true;
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        NetworkRequestExecutor.getInstance(getContext()).executeRequest(mRequest, new ViewModelLoadObserver(this));
    }

    /**
     * Prepares the download state of the view models before they are delivered. No program is
     * kept for offline use by this loader, so there is nothing to mark.
     */
    void processDownloads(List<IViewModel> viewModels) {
    }
}
