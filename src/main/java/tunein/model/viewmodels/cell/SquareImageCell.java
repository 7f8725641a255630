/*
 * A list cell model that shows a square image, a title and an optional subtitle, together with the
 * view holder that fills its layout. createCellForOfflineProgram copies an OfflineProgram's title,
 * logo URL and subtitle into a new cell and attaches a profile action carrying the program id.
 * getLayoutId and getHolder pair the square_image_cell layout with SquareImageCellViewHolder. Its
 * bind reads the model, hides an empty subtitle, chooses between a URL load and a key image, and
 * finally applies the locked or transparent background.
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
import tunein.model.viewmodels.ViewModelCellAction;
import tunein.model.viewmodels.action.ProfileAction;
import tunein.offline.OfflineProgram;

/**
 * This model represents a cell with a square image, a title and an optional subtitle
 */
public class SquareImageCell extends ViewModelCell {

    /**
     * Create a model for the given OfflineProgram object
     */
    public static SquareImageCell createCellForOfflineProgram(OfflineProgram program) {
        // Builds a fully populated cell; the caller gets a cell whose tap action is a profile
        // action rather than one read from a server response.
        SquareImageCell cell = new SquareImageCell();
        cell.setTitle(program.getTitle());
        cell.setLogoUrl(program.getLogoUrl());
        cell.setSubtitle(program.getSubtitle());

        ViewModelCellAction action = new ViewModelCellAction();
        ProfileAction profileAction = new ProfileAction();
        // The program id is used as the guide id, so the profile action targets this offline
        // program.
        profileAction.mGuideId = program.getProgramId();
        action.setProfileAction(profileAction);
        cell.setViewModelCellAction(action);

        return cell;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.square_image_cell;
    }

    @Override
    protected ViewModel.ViewModelViewHolder getHolder(View view) {
        return new SquareImageCellViewHolder(view);
    }

    @Override
    public int getViewType() {
        // TileCell, which extends this class, overrides this number with its own because it uses a
        // different layout and holder.
        return 2;
    }

    public static class SquareImageCellViewHolder extends ViewModel.ViewModelViewHolder {
        private TextView mTitle;
        private TextView mSubtitle;
        private VolleyImageLoaderImageView mImage;

        public SquareImageCellViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.title);
            mSubtitle = (TextView) view.findViewById(R.id.subtitle);
            mImage = (VolleyImageLoaderImageView) view.findViewById(R.id.square_image);
        }

        @Override
        public void bind() {
            SquareImageCell squareImageCell = (SquareImageCell) mModel;

            mTitle.setText(squareImageCell.getTitle());

            // The subtitle view is optional in the layout, so findViewById may have returned null
            // and the subtitle step is then skipped.
            if (mSubtitle != null) {
                String subtitleText = squareImageCell.getSubtitle();
                // Null or empty subtitles are hidden with GONE so they take no space; the explicit
                // VISIBLE in the other branch undoes a GONE left by an earlier bind of the same
                // holder.
                if (TextUtils.isEmpty(subtitleText)) {
                    mSubtitle.setVisibility(View.GONE);
                } else {
                    mSubtitle.setText(subtitleText);
                    mSubtitle.setVisibility(View.VISIBLE);
                }
            }

            String imageKey = squareImageCell.getImageKey();
            if (TextUtils.isEmpty(imageKey)) {
                // if there's no image key, just use the standard image url load mechanism
                VolleyImageLoader.loadImageView(mImage, squareImageCell.getLogoUrl(), R.color.image_placeholder);
            } else {
                // otherwise show the image registered for the key
                mImage.clearImageUrl();
                // On this path only the key decides the image and the model's logo URL is not
                // used.
                showImageForKey(imageKey, mImage);
            }

            // Runs on every bind, so the background always matches the current model's locked
            // state.
            updateBackgroundColor();
        }

        public void updateBackgroundColor() {
            SquareImageCell squareImageCell = (SquareImageCell) mModel;
            // Locked cells get the locked color and all others transparent; the color resource id
            // is turned into a color value before it is applied to the whole item view.
            int resource = (squareImageCell.isLocked()) ? R.color.locked_cell_background : android.R.color.transparent;
            itemView.setBackgroundColor(mView.getResources().getColor(resource));
        }
    }
}
