/*
 * Returns a click handler that opens a browse screen for a URL built from the destination info.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.intents.IntentFactory;
import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;

public class BrowseAction extends BaseViewModelAction {

    public View.OnClickListener getClickListener(final IViewModelClickListener clickListener) {
        // The URL is rebuilt on every call and stored in a field that the handler reads later.
        // When it cannot be built, no handler is returned.
        mConstructedUrl = constructUrlFromDestinationInfo("Browse");
        if (mConstructedUrl != null) {
            return new View.OnClickListener() {
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(mTitle);
                    }
                    view.getContext().startActivity(new IntentFactory().buildBrowseViewModelIntent(TuneIn.get(), mTitle, mConstructedUrl.toString()));
                }
            };
        }
        return null;
    }
}
