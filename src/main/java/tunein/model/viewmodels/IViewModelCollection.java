package tunein.model.viewmodels;

import java.util.List;

import tunein.model.common.HeaderInfo;
import tunein.model.common.Metadata;
import tunein.model.common.PageItemInfo;

/**
 * The view models of one screen, with the reply's header, paging and metadata.
 */
public interface IViewModelCollection {
    HeaderInfo getHeader();

    Metadata getMetadata();

    PageItemInfo getPaging();

    List<IViewModel> getViewModels();

    boolean isLoaded();

    void setViewModels(List<IViewModel> viewModels);
}
