/*
 * A tile variant of SquareImageCell that reuses its model data but is paired with the tile_cell
 * layout, view type 13 and its own holder. The holder shows a title, an image chosen by key or by
 * logo URL, and an optional badge. It has no subtitle and does not apply the locked background
 * that the square cell's holder sets.
 */
package tunein.model.viewmodels.cell;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.library.R;
import tunein.model.viewmodels.ViewModel;
import tunein.model.viewmodels.ViewModelCell;
import tunein.ui.helpers.BadgeLayout;

/**
 * This model represents a tile cell with an image, a title and an optional badge
 */
public class TileCell extends SquareImageCell {

    @Override
    protected int getLayoutId() {
        return R.layout.tile_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new TileCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        return 13;
    }

    /**
     * This holder is separate from SquareImageCellViewHolder because the tile layout has a badge
     * and its own image id instead of a subtitle.
     */
    private static class TileCellViewHolder extends ViewModel.ViewModelViewHolder {
        private TextView mTitle;
        private BadgeLayout mBadge;
        private VolleyImageLoaderImageView mImage;

        public TileCellViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.title);
            mImage = (VolleyImageLoaderImageView) view.findViewById(R.id.tile_image);
            mBadge = (BadgeLayout) view.findViewById(R.id.badge_layout);
        }

        @Override
        public void bind() {
            TileCell tileCell = (TileCell) mModel;

            mTitle.setText(tileCell.getTitle());

            String imageKey = tileCell.getImageKey();
            // Same image choice as the square cell: a URL load with a placeholder when there is no
            // key, otherwise the image registered for the key. Unlike the square holder, it does
            // not clear the image URL first.
            if (TextUtils.isEmpty(imageKey)) {
                // if there's no image key, just use the standard image url load mechanism
                VolleyImageLoader.loadImageView(mImage, tileCell.getLogoUrl(), R.color.image_placeholder);
            } else {
                showImageForKey(imageKey, mImage);
            }

            // The badge is shown only for a non-empty badge key; the key is mapped to a drawable
            // the same way status keys are, and an empty key hides the badge.
            if (!TextUtils.isEmpty(tileCell.getBadgeKey())) {
                mBadge.setVisibility(View.VISIBLE);
                mBadge.setBadgeRes(ViewModelCell.getStatusDrawableForKey(tileCell.getBadgeKey()));
            } else {
                mBadge.setVisibility(View.GONE);
            }
        }
    }
}
