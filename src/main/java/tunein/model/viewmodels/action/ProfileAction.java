/*
 * Builds a profile destination URL when the click handler is requested. If that succeeds, it
 * returns a handler that reports the click, lets the listener refresh for the guide id, and opens
 * the profile screen. IntentFactory builds that screen's intent from the guide id, item token and
 * URL.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tunein.intents.IntentFactory;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * ViewModel button that can be used to launch the profile page for an adapter item.
 *
 */
public class ProfileAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener listener) {
        // Unlike ListAction, the request type is fixed to "Profile". A null URL means callers
        // receive no handler.
        mConstructedUrl = constructUrlFromDestinationInfo("Profile");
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
                    Intent intent = intentBuilder.buildProfileIntent(context, mGuideId, mItemToken,
                            mConstructedUrl.toString());
                    context.startActivity(intent);
                }
            };
        }
        return null;
    }
}
