/*
 * An AlertDialog in the device's default light alert theme, with a single-choice list that
 * replaces the dialog's content view. A tap on a row passes the row index to the given
 * DialogInterface.OnClickListener as the which argument.
 */
package tunein.base.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * An alert dialog in the app's dialog theme.
 */
public class ThemedAlertDialog extends AlertDialog {
    public ThemedAlertDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    /**
     * Shows the items as a single-choice list with the checked one selected; a pick calls the
     * listener with the item's index.
     */
    public void setSingleChoiceItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        // An out-of-range index, such as -1, leaves no row checked instead of failing.
        if (checkedItem >= 0 && checkedItem < items.length) {
            list.setItemChecked(checkedItem, true);
        }
        list.setOnItemClickListener(new ChoiceClickListener(this, listener));
        // Replaces any view set earlier on this dialog.
        setView(list);
    }

    private static class ChoiceClickListener implements AdapterView.OnItemClickListener {
        private final DialogInterface mDialog;
        private final DialogInterface.OnClickListener mListener;

        ChoiceClickListener(DialogInterface dialog, DialogInterface.OnClickListener listener) {
            mDialog = dialog;
            mListener = listener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position becomes the which value; this does not dismiss the dialog, so the
            // listener must do that itself.
            mListener.onClick(mDialog, position);
        }
    }
}
