/*
 * Binds a compact profile cell with a title, a logo loaded from a URL behind a colour placeholder,
 * and a subtitle drawn from a model button. The subtitle's icon comes from getImageResId.
 * setClickListener wires only the subtitle. It builds that listener from the subtitle button with
 * a null listener argument rather than the one passed in, and it does not call the base
 * implementation.
 */
package tunein.model.viewmodels.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tunein.base.R;
import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModel;

public class MiniProfileCellViewHolder extends ViewModel.ViewModelViewHolder {

    public MiniProfileCellViewHolder(View itemView) {
        super(itemView);
        mImage = (VolleyImageLoaderImageView) itemView.findViewById(R.id.sponsoredTitleImage);
        mTitle = (TextView) itemView.findViewById(R.id.title_text);
        mSubtitle = (TextView) itemView.findViewById(R.id.subtitle_text);
        mSubtitleLayout = (ViewGroup) itemView.findViewById(R.id.subtitle_layout);
    }

    @Override
    public void bind() {
        MiniProfileCell model = (MiniProfileCell) mModel;

        mTitle.setText(model.getTitle());
        // Both style arguments are 0, and the icon id is 0 whenever the subtitle button or its
        // image name is missing.
        updateButtonView(mSubtitle, mSubtitleLayout, model.getSubtitleButton(), getImageResId(model.getSubtitleButton()), 0, 0);
        mImage.setTag(R.id.LOGO_KEY, true);
        VolleyImageLoader.loadImageView(mImage, model.getLogoUrl(), R.color.image_placeholder);
    }

    @Override
    public void setClickListener(IViewModelClickListener clickListener) {
        MiniProfileCell model = (MiniProfileCell) mModel;

        mSubtitle.setOnClickListener(getActionButtonClickListener(model.getSubtitleButton(), null));
        increaseClickAreaForView(mSubtitle);
    }

    /**
     * Only the name followCount maps to an icon; a null button, a null name or any other name
     * gives 0.
     */
    private int getImageResId(IViewModelButton viewModelButton) {
        if (viewModelButton == null || viewModelButton.getImageName() == null) return 0;

        switch (viewModelButton.getImageName()) {
            case "followCount":
                return R.drawable.follow_count;
            default:
                return 0;
        }
    }

    public VolleyImageLoaderImageView mImage;
    public TextView mTitle;
    public TextView mSubtitle;
    public ViewGroup mSubtitleLayout;
}
