/*
 * Reads a JSON reply into a ViewModelResponseContainer with Gson, using the parser configuration
 * from ViewModelParser. It then wraps the result in a ViewModelCollection.
 */
package tunein.network.requestfactory;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.parser.NetworkResponseParserAdapter;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.model.viewmodels.ViewModelCollection;
import tunein.model.viewmodels.ViewModelResponseContainer;
import tunein.utils.ViewModelParser;

class ViewModelDataParser
        extends    NetworkResponseParserAdapter<IViewModelCollection, ViewModelResponseContainer> {

    public ViewModelDataParser() {
        super(new GsonResponseParser<>(ViewModelResponseContainer.class, ViewModelParser.getParser()));
    }

    /**
     * The container is handed over as it is, with no null check of its own here.
     */
    protected IViewModelCollection convert(final ViewModelResponseContainer container) {
        return new ViewModelCollection(container);
    }

}
