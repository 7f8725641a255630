package tunein.model.viewmodels;

import tunein.model.common.HeaderInfo;
import tunein.model.common.Metadata;
import tunein.model.common.PageItemInfo;
import tunein.model.common.Presentation;

/**
 * A view-model reply as parsed by Gson.
 */
public class ViewModelResponseContainer {
    public ViewModel[] mViewModels;
    public PageItemInfo pagingInfo;
    public Presentation presentation;
    public Metadata mMetadata;
    public HeaderInfo mHeaderInfo;
    /** The raw JSON of the reply, kept only when debugging asks for it. */
    public String mDebugJson;
}
