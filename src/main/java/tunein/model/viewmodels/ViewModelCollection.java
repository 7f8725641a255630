/*
 * Flattens a view-model response into one list of items and keeps its header, metadata, paging and
 * presentation alongside. The constructor copies those fields from the response container and
 * expands each ViewModel into its items through collectViewModels. setViewModels can later replace
 * the list wholesale.
 */
package tunein.model.viewmodels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tunein.model.common.HeaderInfo;
import tunein.model.common.Metadata;
import tunein.model.common.PageItemInfo;
import tunein.model.common.Presentation;

public class ViewModelCollection implements IViewModelCollection {

    private final HeaderInfo mHeader;
    private final Metadata mMetadata;
    private final PageItemInfo mPaging;
    private final Presentation mPresentation;
    private List<IViewModel> mViewModels;
    private String mDebugJson;

    public ViewModelCollection(ViewModelResponseContainer itemsResponse) {
        mHeader = itemsResponse.mHeaderInfo;
        mPaging = itemsResponse.pagingInfo;
        mPresentation = itemsResponse.presentation;
        mMetadata = itemsResponse.mMetadata;
        mViewModels = collectViewModels(itemsResponse.mViewModels);
        mDebugJson = itemsResponse.mDebugJson;
    }

    /**
     * Concatenates each view model's items in array order. A null or empty array yields
     * Collections.emptyList, which is immutable, so callers must not add to that result.
     */
    public List<IViewModel> collectViewModels(ViewModel[] viewModels) {
        if (viewModels != null && viewModels.length > 0) {
            List<IViewModel> collection = new ArrayList<>();
            for (ViewModel viewModel : viewModels) {
                collection.addAll(viewModel.getViewModelItems());
            }
            return collection;
        }
        return Collections.emptyList();
    }

    public HeaderInfo getHeader() {
        return mHeader;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    @Override
    public PageItemInfo getPaging() {
        return mPaging;
    }

    @Override
    public List<IViewModel> getViewModels() {
        return mViewModels;
    }

    /**
     * Always reports loaded, since all data is taken from the response in the constructor.
     */
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setViewModels(List<IViewModel> viewModels) {
        mViewModels = viewModels;
    }

}
