/*
 * Network observer that turns a view model response into a loader result. On success it either
 * delivers the new page as is or, when the loader is appending, merges it after the items already
 * held in loader.mResult and records the added range in the paging info. The append flag is
 * cleared after each successful response, then downloads are processed and the collection
 * delivered; errors deliver null.
 */
package tunein.loaders;

import java.util.List;

import tunein.base.network.INetworkProvider;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.model.common.PageItemInfo;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelCollection;

class ViewModelLoadObserver
        implements INetworkProvider.INetworkProviderObserver<IViewModelCollection>
{
    final ViewModelLoader loader;

    ViewModelLoadObserver(ViewModelLoader loader)
    {
        this.loader = loader;
    }

    /**
     * Any error delivers a null result; the ErrorInfo is not passed on.
     */
    public void onResponseError(ErrorInfo errorInfo)
    {
        loader.deliverResult(null);
    }

    public void onResponseSuccess(Response<IViewModelCollection> response)
    {
        IViewModelCollection collection = response.getResponseData();
        // Appending only happens when the loader's flag is set; otherwise the response replaces
        // the previous result.
        if(ViewModelLoader.isAppending(loader))
        {
            // Without an earlier result there is nothing to merge, but the append flag is still
            // cleared below.
            if(loader.mResult != null)
            {
                int rangeStart = 0;
                int rangeCount = 0;
                List<IViewModel> previousViewModels = loader.mResult.getViewModels();
                if(previousViewModels != null)
                {
                    // An empty earlier list skips the merge, leaving rangeCount at 0 so paging is
                    // not touched.
                    if(previousViewModels.size() > 0)
                    {
                        // Append the newly loaded page to the already loaded items
                        List<IViewModel> newViewModels = collection.getViewModels();
                        // With 10 earlier items and a 5-item page this gives rangeStart 9 and
                        // rangeCount 5, and the merged list of 15 becomes the collection's list.
                        rangeStart = previousViewModels.size() - 1;
                        rangeCount = newViewModels.size();
                        previousViewModels.addAll(newViewModels);
                        collection.setViewModels(previousViewModels);
                    }
                }
                PageItemInfo paging = collection.getPaging();
                // The range is only set when items were actually merged and the response carries
                // paging info.
                if(paging != null && rangeCount > 0)
                    paging.setRange(rangeStart, rangeCount);
            }
            // Cleared before delivery so a later response is not appended unless the flag is set
            // again.
            ViewModelLoader.setAppending(loader, false);
        }
        // Runs on the merged list when appending, so the whole list is processed again, not just
        // the new page.
        loader.processDownloads(collection.getViewModels());
        loader.deliverResult(collection);
    }
}
