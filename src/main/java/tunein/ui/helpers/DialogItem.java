package tunein.ui.helpers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import tunein.library.R;

/**
 * A row of a settings dialog: a title, a description below it that the row's owner fills, and a
 * check box shown once the row is checked or cleared. A disabled row is greyed and takes no click.
 */
public abstract class DialogItem {
    private final String mTitle;
    private boolean mEnabled;
    private Boolean mChecked;
    private View mView;
    private TextView mDescriptionView;

    public DialogItem(String title, boolean enabled) {
        mTitle = title;
        mEnabled = enabled;
    }

    public abstract void onClick();

    /** The row's view is there: the description view can be filled. */
    public void onCreate() {
    }

    public TextView getDescriptionView() {
        return mDescriptionView;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        bind();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        bind();
    }

    /** The row's view, made once and kept. */
    View getView(View template) {
        if (mView == null) {
            mView = template;
            mDescriptionView = (TextView) mView.findViewById(R.id.dialog_item_description);
            ((TextView) mView.findViewById(R.id.dialog_item_title)).setText(mTitle);
            onCreate();
        }
        bind();
        return mView;
    }

    private void bind() {
        if (mView != null) {
            mView.setEnabled(mEnabled);
            mView.findViewById(R.id.dialog_item_title).setEnabled(mEnabled);
            mDescriptionView.setEnabled(mEnabled);
            CheckBox check = (CheckBox) mView.findViewById(R.id.dialog_item_check);
            check.setVisibility(mChecked == null ? View.GONE : View.VISIBLE);
            check.setChecked(mChecked != null && mChecked);
        }
    }
}
