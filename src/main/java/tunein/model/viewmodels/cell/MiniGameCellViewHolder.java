package tunein.model.viewmodels.cell;

import android.view.View;
import android.widget.TextView;

import tunein.base.R;
import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.model.viewmodels.ViewModel;

/**
 * Mini game cell view holder.
 * Bind data in a layout to the corresponding view holder.
 */
class MiniGameCellViewHolder extends ViewModel.ViewModelViewHolder {

    /**
     * View holder for the mini game cell.
     *
     * @param itemView  Cell view.
     */
    public MiniGameCellViewHolder(View itemView) {
        super(itemView);
        mLeftLogo = (VolleyImageLoaderImageView) itemView.findViewById(R.id.left_logo_image);
        mRightLogo = (VolleyImageLoaderImageView) itemView.findViewById(R.id.right_logo_image);
        mSeparator = (TextView) itemView.findViewById(R.id.logo_separator);
        mTitle = (TextView) itemView.findViewById(R.id.title_text);
        mSubtitle = (TextView) itemView.findViewById(R.id.subtitle_text);
    }

    @Override
    public void bind() {
        // mModel is cast without a check, so this holder must only be bound to a MiniGameCell.
        MiniGameCell model = (MiniGameCell) mModel;

        mTitle.setText(model.getTitle());
        // The subtitle comes from a button model rather than plain text. The 0 passes no image
        // resource.
        updateButtonView(mSubtitle, model.getSubtitleButton(), 0);
        mSeparator.setText(model.getSeparator());

        // Both logos are loaded with the same default image resource.
        VolleyImageLoader.loadImageView(mLeftLogo, model.getLeftImage(), R.color.image_placeholder);
        VolleyImageLoader.loadImageView(mRightLogo, model.getRightImage(), R.color.image_placeholder);
    }

    /** Left logo image view. */
    public VolleyImageLoaderImageView mLeftLogo;

    /** Right logo image view. */
    public VolleyImageLoaderImageView mRightLogo;

    /** Separator text view. */
    public TextView mSeparator;

    /** Title text view. */
    public TextView mTitle;

    /** Subtitle text view. */
    public TextView mSubtitle;
}
