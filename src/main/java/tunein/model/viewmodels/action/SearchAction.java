package tunein.model.viewmodels.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tunein.intents.IntentFactory;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * ViewModel button that can be used to launch the search page for a given search query, passed in
 * via its destination info attributes.
 */
public class SearchAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener listener) {
        // The search query comes from the destination info attributes; without them the method
        // returns null. The listener is never notified of the click.
        if (mDestinationInfoAttributes != null) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    IntentFactory intentBuilder = new IntentFactory();
                    Intent intent = intentBuilder.buildSearchIntent(context, mDestinationInfoAttributes,
                            mItemToken);
                    context.startActivity(intent);
                }
            };
        }

        return null;
    }
}
