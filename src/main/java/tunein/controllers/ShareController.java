package tunein.controllers;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Builds the intent that shares an item's text and link through the apps that take plain text.
 */
public class ShareController {

    /**
     * Null when there is neither text nor link to share.
     */
    public Intent buildShareIntent(String text, String subject, String url) {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : TextUtils.isEmpty(text) ? url : text + " " + url);
        return intent;
    }
}
