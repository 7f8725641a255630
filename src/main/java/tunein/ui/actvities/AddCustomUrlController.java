/*
 * Builds an alert dialog that holds one URL text field. Its add button sends the field's text to
 * AddClickListener, which trims it and drops an empty result. Any other text goes to
 * CustomUrlListener, which hands the URL to a new CustomUrlController and then to the optional
 * click listener. The cancel button has no listener, so it only closes the dialog.
 */
package tunein.ui.actvities;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import tunein.follow.CustomUrlController;
import tunein.library.R;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Asks for a stream URL and hands what was typed to the listener.
 */
public class AddCustomUrlController {

    /**
     * Adds the typed URL to the favorites and reports it to the screen's listener, if any.
     */
    public static class CustomUrlListener {
        /**
         * May be null; onCustomUrl then adds the URL without calling back.
         */
        private final IViewModelClickListener mClickListener;

        public CustomUrlListener(IViewModelClickListener clickListener) {
            mClickListener = clickListener;
        }

        void onCustomUrl(String url) {
            // The listener hears of the URL only after this add call returns.
            new CustomUrlController().addCustomUrl(url);
            if (mClickListener != null) {
                mClickListener.onItemClick(url);
            }
        }
    }

    /**
     * An empty entry is dropped.
     */
    static class AddClickListener implements DialogInterface.OnClickListener {
        private final EditText mUrlView;
        private final CustomUrlListener mListener;

        AddClickListener(EditText urlView, CustomUrlListener listener) {
            mUrlView = urlView;
            mListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Trimming first turns an entry of only spaces, such as "   ", into an empty string,
            // which is dropped.
            String url = mUrlView.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                mListener.onCustomUrl(url);
            }
        }
    }

    public void buildAndshowDialog(Context context, CustomUrlListener listener) {
        EditText urlView = new EditText(context);
        urlView.setId(R.id.custom_url);
        // Marks the field as URI text, so the input method may offer a keyboard suited to
        // addresses.
        urlView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        urlView.setHint(R.string.custom_url_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.custom_url_title)
                .setView(urlView)
                .setPositiveButton(R.string.custom_url_add, new AddClickListener(urlView, listener))
                .setNegativeButton(R.string.custom_url_cancel, null)
                .show();
    }
}
