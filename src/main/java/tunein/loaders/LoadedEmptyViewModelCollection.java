/*
 * Placeholder collection for a load that has finished with nothing to show: it reports isLoaded
 * true and an empty list, with no header, metadata or paging.
 */
package tunein.loaders;

import java.util.ArrayList;
import java.util.List;

import tunein.model.common.HeaderInfo;
import tunein.model.common.Metadata;
import tunein.model.common.PageItemInfo;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelCollection;

/**
 * The stored loader is not read by any method here.
 */
class LoadedEmptyViewModelCollection
        implements IViewModelCollection
{
    final BaseViewModelLoader loader;

    LoadedEmptyViewModelCollection(BaseViewModelLoader baseviewmodelloader)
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
        // A new list is built on each call, so items a caller adds to it are not kept, and
        // setViewModels below ignores its argument.
        return new ArrayList<>();
    }

    public boolean isLoaded()
    {
        return true;
    }

    @Override
    public void setViewModels(List<IViewModel> list)
    {
    }
}
