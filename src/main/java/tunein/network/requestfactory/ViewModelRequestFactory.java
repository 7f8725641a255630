package tunein.network.requestfactory;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;

/**
 * Builds the requests for view-model screens (browse, list, profile and their next pages).
 */
public class ViewModelRequestFactory extends BaseRequestFactory {
    public static final NetworkResponseParser<IViewModelCollection> VIEW_MODEL_NETWORK_PARSER = new ViewModelDataParser();

    /**
     * A GET of the view models at url, a URL that ViewModelUrlGenerator or a reply's paging gave.
     */
    public BaseRequest<IViewModelCollection> buildViewModelRequest(String url) {
        return new BasicRequest<>(url, RequestTrackingCategory.NONE, VIEW_MODEL_NETWORK_PARSER);
    }
}
