/*
 * Click handler that opens the action's Twitter user id. It tries the installed Twitter app first
 * and otherwise hands the profile URL to the action's openLinkInBrowser. A null id makes it do
 * nothing.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {
    final TwitterLinkAction action;
    TwitterClickListener(TwitterLinkAction twitterLinkAction) {
        action = twitterLinkAction;
    }

    @Override
    public void onClick(View view) {
        if (action.mId != null) {
            try {
                // Try to open up twitter in the twitter app first
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                PackageManager pm = context.getPackageManager();
                // This call throws when the app package is absent. That jumps to the URL fallback
                // before any intent is started.
                pm.getPackageInfo("com.twitter.android", 0);
                intent.setData(Uri.parse("twitter://user?user_id=" + action.mId));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Then try just the url
                String twitterUrl = "https://twitter.com/" + action.mId;
                // Any exception lands here, including one from startActivity.
                action.openLinkInBrowser(view.getContext(), twitterUrl);
            }
        }  
    }

}
