/*
 * Placeholder collection for a load still in progress: isLoaded is false and every getter returns
 * null, including the view model list.
 */
package tunein.loaders;

import java.util.List;

import tunein.model.common.HeaderInfo;
import tunein.model.common.Metadata;
import tunein.model.common.PageItemInfo;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelCollection;

/**
 * Callers must null-check getViewModels, unlike the empty-loaded placeholder, which returns an
 * empty list.
 */
class LoadingViewModelCollection
        implements IViewModelCollection
{
    final BaseViewModelLoader loader;

    LoadingViewModelCollection(BaseViewModelLoader baseviewmodelloader)
    {
        loader = baseviewmodelloader;
    }

    public HeaderInfo getHeader()
    {
        return null;
    }

    public Metadata getMetadata()
    {
        return null;
    }

    @Override
    public PageItemInfo getPaging()
    {
        return null;
    }

    @Override
    public List<IViewModel> getViewModels()
    {
        // Returns null rather than an empty list; this is what sets the loading state apart from a
        // finished empty result.
        return null;
    }

    public boolean isLoaded()
    {
        return false;
    }

    @Override
    public void setViewModels(List<IViewModel> list)
    {
    }
}
