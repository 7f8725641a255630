/*
 * Turns OPML items into leanback image cards for the TV rows and grids. onCreateViewHolder builds
 * a focusable ImageCardView and fills the shared static context, image loader and resources on
 * first use. onBindViewHolder then splits the item name into title and content text, picks a logo
 * URL and hands it to the holder. The holder shows a placeholder at once and swaps in the
 * downloaded bitmap later, keeping only the result for the URL it was last given.
 */
package tunein.leanback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import tunein.base.network.util.VolleyImageLoader;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemFolder;
import tunein.library.opml.OpmlItemSong;

/**
 * Presents OPML items as image cards.
 */
public class CardPresenter extends Presenter {
    /**
     * Static, so every presenter and holder shares them; they stay null until the first
     * onCreateViewHolder call, which always runs before any holder's updateImage.
     */
    private static Context sContext;
    private static VolleyImageLoader sImageLoader;
    private static Resources sResources;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d("CardPresenter", "onCreateViewHolder");
        // A null context means no holder has been created yet; the loader and resources are set
        // alongside it in the same step.
        if (null == sContext) {
            sContext = TuneIn.get();
            sImageLoader = VolleyImageLoader.getInstance();
            sResources = sContext.getResources();
        }

        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        OpmlItem opmlItem = (OpmlItem) item;

        OpmlItemSong song = opmlItem.getSong();

        // A trailing "(...)" in the name becomes the card's content text.
        String fullTitle = opmlItem.getName();
        String subTitle = null;

        // Example: "Rock FM (Berlin)" gives start 8 and end 15, so the content text is "Berlin"
        // and the title is "Rock FM", with the space before '(' dropped. A '(' at index 0, or no
        // ')' after it, leaves the name whole and the content text null.
        int start = fullTitle.lastIndexOf('(');
        int end = fullTitle.lastIndexOf(')');
        if (start > 0 && end > start) {
            subTitle = fullTitle.substring(start + 1, end);
            fullTitle = fullTitle.substring(0, start - 1);
        }

        holder.mCardView.setTitleText(fullTitle);
        holder.mCardView.setContentText(subTitle);

        String logoUrl;
        // Folders use their logo URL; every other item uses its image URL.
        if (opmlItem instanceof OpmlItemFolder) {
            logoUrl = ((OpmlItemFolder) opmlItem).getLogoUrl();
        } else {
            logoUrl = opmlItem.getImageUrl();
        }

        // A song item's card title shows the song name instead, while the content text parsed
        // above stays.
        if (null != song) {
            holder.mCardView.setTitleText(song.getName());
        }
        holder.mCardView.setMainImageDimensions(300, 300);
        holder.updateImage(logoUrl);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
    }

    static class ViewHolder extends Presenter.ViewHolder {
        private ImageCardView mCardView;
        private String mImageUrl;

        public ViewHolder(View view) {
            super(view);
            mCardView = (ImageCardView) view;
            mCardView.setCardType(2);
        }

        /**
         * Shows the no-logo image for a null or empty URL, otherwise a loading image that the
         * fetched bitmap replaces.
         */
        public void updateImage(String imageUrl) {
            if (null == mCardView) {
                return;
            }

            // Records the latest URL, so a callback from an earlier bind of this recycled holder
            // can tell it is stale.
            mImageUrl = imageUrl;
            // Show a placeholder image until the logo is loaded.
            int resId = TextUtils.isEmpty(imageUrl) ? R.drawable.tv_card_no_logo : R.drawable.tv_card_loading;
            mCardView.setBackgroundColor(sResources.getColor(R.color.tv_card_background));
            mCardView.setMainImage(sResources.getDrawable(resId));

            // Start asynchronous download of logo graphics.
            if (!TextUtils.isEmpty(imageUrl)) {
                sImageLoader.loadImageWithVolley(imageUrl, new VolleyImageLoader.BitmapLoadedAction() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String url) {
                        // Applies the bitmap only if this holder still wants the same URL; a
                        // failed load leaves the loading image in place.
                        if (null != mCardView && TextUtils.equals(imageUrl, mImageUrl)) {
                            mCardView.setMainImage(new BitmapDrawable(sResources, bitmap));
                        }
                    }

                    @Override
                    public void onBitmapError(String url) {
                        // Do nothing.
                    }
                }, sContext);
            }
        }
    }
}
