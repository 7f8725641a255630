/*
 * Builds the destination URL when the click handler is requested. If a URL results, it returns a
 * handler that reports the click, lets the listener refresh for the guide id, and starts a list
 * screen. IntentFactory builds that screen's intent from the destination type, attributes, title,
 * URL, item token and guide id.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tunein.intents.IntentFactory;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * A viewModel button that starts a new list activity, based on its destination info
 */
public class ListAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener listener) {
        // The URL is stored in mConstructedUrl so the handler reuses it. When it is null, callers
        // receive no handler at all.
        mConstructedUrl = constructUrlFromDestinationInfo(mDestinationRequestType);
        if (mConstructedUrl != null) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(mTitle);
                        listener.maybeRefresh(mGuideId);
                    }

                    Context context = view.getContext();
                    IntentFactory intentBuilder = new IntentFactory();
                    Intent intent = intentBuilder.buildListViewModelIntent(context,
                            mDestinationRequestType, mDestinationInfoAttributes, mTitle,
                            mConstructedUrl.toString(), mItemToken, mGuideId);
                    context.startActivity(intent);
                }
            };
        }

        return null;
    }
}
