package tunein.library.opml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.library.R;
import tunein.player.TuneInGuideCategory;

import utility.ViewHolder;

/**
 * A row of the catalog made from one service outline (or a local entry).
 */
public abstract class OpmlItem implements GroupAdapter.Item {
    private static final int[] ROW_IDS = { R.id.opml_item_logo, R.id.opml_item_title, R.id.opml_item_subtitle, R.id.opml_item_follow };

    private final TuneInGuideCategory mCategory;
    private final String mName;
    private final String mUrl;
    private final String mImageUrl;

    OpmlItem(TuneInGuideCategory category, String name, String url, String imageUrl) {
        mCategory = category;
        mName = name;
        mUrl = url;
        mImageUrl = imageUrl;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /** The header an item is filed under; the catalog gives its headers rows of their own, so none. */
    public OpmlItemHeader getHeader() {
        return null;
    }

    /** The song an item stands for, or null. */
    public OpmlItemSong getSong() {
        return null;
    }

    /** The TuneInGuideCategory of the item in its int form. */
    public int getType() {
        return mCategory.ordinal();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getViewType() {
        return GroupAdapter.TYPE_ITEM;
    }

    /** The value as the one-element id list of a follow request; none when it is null. */
    static String[] idOrNone(String value) {
        return value == null ? null : new String[] { value };
    }

    /** A row of the given layout, recycled when convertView is one (rows recycle per view type). */
    static View inflate(Context context, View convertView, ViewGroup parent, int layout) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /** The logo, title and subtitle row of stations and folders; its holder is returned. */
    ViewHolder bindRow(View row, String subtitle) {
        if (row.getTag() == null) {
            row.setTag(new ViewHolder(row, ROW_IDS, null));
        }
        ViewHolder holder = ViewHolder.from(row);
        holder.getTextView(R.id.opml_item_title).setText(mName);
        holder.getTextView(R.id.opml_item_subtitle).setText(subtitle);
        holder.getTextView(R.id.opml_item_subtitle).setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        VolleyImageLoader.loadImageView((VolleyImageLoaderImageView) holder.getImageView(R.id.opml_item_logo), mImageUrl,
                R.drawable.opml_logo_placeholder);
        return holder;
    }
}
