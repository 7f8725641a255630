/*
 * Defines a cell type drawn with the round_image_cell layout and reported as view type 1; its
 * nested holder shows a title, an image and an optional subtitle. The image is shown through
 * ViewModelCell.showImageForKey when the model has an image key. Otherwise it is loaded from the
 * logo URL, with a blank profile drawable as the placeholder.
 */
package tunein.model.viewmodels.cell;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import tunein.base.R;
import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;

public class RoundImageCell extends ViewModelCell {

    private static class RoundImageCellViewHolder extends ViewModel.ViewModelViewHolder {

        public RoundImageCellViewHolder(View itemView) {
            super(itemView);
            mImage = (VolleyImageLoaderImageView) itemView.findViewById(R.id.profileImage);
            mTitle = (TextView) itemView.findViewById(R.id.followedTitle);
            mSubtitle = (TextView) itemView.findViewById(R.id.followedSubTitle);
        }

        @Override
        public void bind() {
            RoundImageCell model = (RoundImageCell) mModel;
            mTitle.setText(model.getTitle());

            final String imageKey = model.getImageKey();
            // TextUtils.isEmpty treats a null key and an empty key alike, so both fall back to
            // loading the logo URL.
            if (TextUtils.isEmpty(imageKey)) {
                VolleyImageLoader.loadImageView(mImage, model.getLogoUrl(), R.drawable.feed_blankprofile_large);
            } else {
                mImage.clearImageUrl();
                ViewModelCell.showImageForKey(imageKey, mImage);
            }

            final String subtitle = model.getSubtitle();
            // Both branches set visibility, so a recycled holder that showed a subtitle before
            // hides it when the new subtitle is null or empty.
            if (!TextUtils.isEmpty(subtitle)) {
                mSubtitle.setText(subtitle);
                mSubtitle.setVisibility(View.VISIBLE);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }

        }

        private VolleyImageLoaderImageView mImage;
        private TextView mTitle;
        private TextView mSubtitle;

    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View itemView) {
        return new RoundImageCellViewHolder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.round_image_cell;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
