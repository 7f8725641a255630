/*
 * Binds a StatusCell into a row with a status icon, a title and subtitle, a "more" expander
 * button, expandable text and name/value attributes, an options menu button and a download state
 * icon. bind sets the content and visibility of each piece from the model. setClickListener then
 * attaches listeners that come from the more button and the options menu, so it relies on mModel
 * already being a StatusCell. Icons come from ViewModelCell.getStatusDrawableForKey, and a status
 * key takes priority over a button's image name.
 */
package tunein.model.viewmodels.cell;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tunein.library.R;
import tunein.model.viewmodels.ContentAttribute;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.model.viewmodels.common.ViewModelOptionsMenu;

class StatusCellViewHolder extends ViewModel.ViewModelViewHolder {
    /**
     * Cached once from the view and used to build the attribute views in bind.
     */
    private Resources mResources;

    private ImageView mStatusImage;

    private TextView mTitle;
    private TextView mSubtitle;

    //downloaded_status
    private ImageView mDownloadedImage;

    private ViewGroup mExpanderButtonLayout;
    private TextView mExpanderButton;
    private TextView mExpanderContentText;

    private ViewGroup mExpanderContentAttributes;

    private ImageView mOptionsImage;
    private ViewGroup mOptionsImageLayout;

    public StatusCellViewHolder(View view) {
        super(view);

        mResources = view.getResources();

        mStatusImage = (ImageView) view.findViewById(R.id.cell_image);

        mTitle = (TextView) view.findViewById(R.id.title);
        mSubtitle = (TextView) view.findViewById(R.id.subtitle);

        mDownloadedImage = (ImageView) view.findViewById(R.id.downloaded_status);

        mExpanderButtonLayout = (ViewGroup) view.findViewById(R.id.expander_button_layout);
        mExpanderButton = (TextView) view.findViewById(R.id.expander_button);
        mExpanderContentText = (TextView) view.findViewById(R.id.expander_content_text);
        mExpanderContentAttributes = (ViewGroup) view.findViewById(R.id.expander_content_attributes);

        mOptionsImage = (ImageView) view.findViewById(R.id.options_button);
        mOptionsImageLayout = (ViewGroup) view.findViewById(R.id.options_button_layout);
    }

    /**
     * Picks the key: a non-empty statusKey wins; otherwise it falls back to the button's image
     * name; otherwise the key stays empty and 0, meaning no drawable, is returned. For example, a
     * null statusKey with a null button gives 0.
     */
    private int getImageResId(String statusKey, IViewModelButton button) {
        // First check if there is an image key, as it take priority over a button image
        String key = "";
        if (TextUtils.isEmpty(statusKey)) {
            if (button != null && !TextUtils.isEmpty(button.getImageName())) {
                key = button.getImageName();
            }
        } else {
            key = statusKey;
        }

        if (TextUtils.isEmpty(key)) {
            return 0;
        } else {
            return ViewModelCell.getStatusDrawableForKey(key);
        }
    }

    @Override
    public void bind() {
        StatusCell statusCell = (StatusCell) mModel;

        // No button is passed, so only the cell's status key can supply this icon.
        mStatusImage.setImageResource(getImageResId(statusCell.getStatusKey(), null));

        // set title and subtitle
        mTitle.setText(statusCell.getTitle());
        mSubtitle.setText(statusCell.getSubtitle());

        // set buttons
        updateButtonViewWithImageOnRight(mExpanderButton, mExpanderButtonLayout, statusCell.getMoreButton(), getImageResId(null, statusCell.getMoreButton()));
        // The more button's icon comes from its image name alone, because null is passed as the
        // status key. The enlarged touch area is on the layout, which is also where
        // setClickListener puts the button's listener.
        increaseClickAreaForView(mExpanderButtonLayout);

        // expander content text and attributes
        if (statusCell.isExpanderContentExpanded()) {
            // text
            if (!TextUtils.isEmpty(statusCell.getExpanderContent().getText())) {
                // The content text is shown only when it is non-empty.
                mExpanderContentText.setVisibility(View.VISIBLE);
                mExpanderContentText.setText(statusCell.getExpanderContent().getText());
            } else {
                mExpanderContentText.setVisibility(View.GONE);
            }

            // Old attribute views are removed first so that rebinding does not stack a second set
            // under the first.
            mExpanderContentAttributes.removeAllViews();
            // The attribute group is made visible only when there is at least one attribute.
            if (statusCell.getExpanderContent().getAttributes().length > 0) {
                mExpanderContentAttributes.setVisibility(View.VISIBLE);
            }
            // attributes
            for (ContentAttribute attribute : statusCell.getExpanderContent().getAttributes()) {
                // Each attribute becomes one view with its name and text joined by a single space,
                // for example "Genre" and "Jazz" become "Genre Jazz", in light Roboto with the
                // status attribute color and size.
                mExpanderContentAttributes.addView(addContentAttribute(mResources, attribute.getName() +
                        " " + attribute.getText(), R.color.status_attribute_text, R.dimen.status_attribute_text_size, "fonts/Roboto-Light.ttf", 0, 0, 0, 0, false));
            }
        } else {
            // When the content is collapsed, both the text and the attributes are hidden.
            mExpanderContentText.setVisibility(View.GONE);
            mExpanderContentAttributes.setVisibility(View.GONE);
        }

        // options button
        ViewModelOptionsMenu menu = statusCell.getOptionsMenu();
        if (menu != null) {
            // Before the button is shown, the menu records the reference id of the cell it belongs
            // to.
            menu.setParentCellReferenceId(statusCell.getReferenceId());

            mOptionsImageLayout.setVisibility(View.VISIBLE);
            increaseClickAreaForView(mOptionsImageLayout);
        } else {
            mOptionsImageLayout.setVisibility(View.GONE);
        }

        //downloaded status
        if (statusCell.getStatusDownload() == StatusCell.DOWNLOAD_STATUS_COMPLETED) {
            // A completed download shows the completed icon.
            mDownloadedImage.setImageResource(R.drawable.download_completed);
            mDownloadedImage.setVisibility(View.VISIBLE);
        } else if (statusCell.getStatusDownload() == StatusCell.DOWNLOAD_STATUS_DOWNLOADING) {
            // A download in progress shows the in-progress icon.
            mDownloadedImage.setImageResource(R.drawable.download_in_progress);
            mDownloadedImage.setVisibility(View.VISIBLE);
        } else {
            // Any other download status hides the icon.
            mDownloadedImage.setVisibility(View.GONE);
        }
    }

    /**
     * When setting a click listener on this type, we must set it on certain pieces of the view
     */
    @Override
    public void setClickListener(IViewModelClickListener clickListener) {
        // The base listener is set first, and then the more button and the options button get
        // their own targets. This needs mModel to be bound, because it is cast here.
        super.setClickListener(clickListener);

        StatusCell statusCell = (StatusCell) mModel;

        // more button
        if (statusCell.getMoreButton() != null) {
            // The listener is set only when the cell has a more button; it is built from that
            // button and wraps the given listener.
            mExpanderButtonLayout.setOnClickListener(statusCell.getMoreButton().getClickListener(clickListener));
        }

        // options button
        ViewModelOptionsMenu menu = statusCell.getOptionsMenu();
        if (menu != null) {
            // The options image view is passed to the menu together with the listener when the
            // click handler is built.
            mOptionsImageLayout.setOnClickListener(menu.getClickListener(clickListener, mOptionsImage));
        }
    }
}
