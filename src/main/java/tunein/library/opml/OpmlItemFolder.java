/*
 * Holds a catalog folder row and its follow state, and turns a tap on its follow icon into an add
 * or remove request at the service. getView builds the shared logo-and-title row without a
 * subtitle and shows the follow icon only for folders with a guide id. On a tap, the click
 * listener flips the icon, then setFollowing stores the new state and submits the request. Later
 * binds and taps read the stored flag, so it changes at the click rather than when the service
 * answers.
 */
package tunein.library.opml;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tunein.library.R;
import tunein.network.controller.Command;
import tunein.network.controller.FollowController;
import tunein.player.TuneInGuideCategory;

import utility.ViewHolder;

/**
 * A link to another catalog level; one with a guide id (a show) can be followed.
 */
public class OpmlItemFolder extends OpmlItem {
    private final String mGuideId;
    private final String mPresetId;
    private boolean mFollowing;

    public OpmlItemFolder(TuneInGuideCategory category, String title, String url, String guideId, String logoUrl, boolean following,
            String presetId) {
        super(category, title, url, logoUrl);
        mGuideId = guideId;
        mFollowing = following;
        mPresetId = presetId;
    }

    public String getLogoUrl() {
        return getImageUrl();
    }

    public boolean isFollowing() {
        return mFollowing;
    }

    /** Follows or unfollows at the service; the row shows the new state at once. */
    public void setFollowing(View view, boolean following) {
        mFollowing = following;
        // The preset id goes as a one-element list, or null when there is none, and the guide id
        // always goes. No item token and no observer are passed, so nothing here hears the result.
        new FollowController().submit(following ? Command.ADD : Command.REMOVE, idOrNone(mPresetId), new String[] { mGuideId },
                null, null);
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View row = inflate(context, convertView, parent, R.layout.opml_item);
        // Passing null hides the subtitle view, since bindRow sets it GONE for a null or empty
        // subtitle.
        ViewHolder holder = bindRow(row, null);
        ImageView follow = holder.getImageView(R.id.opml_item_follow);
        // A null or empty guide id hides the icon, so such a folder cannot be followed from its
        // row.
        follow.setVisibility(TextUtils.isEmpty(mGuideId) ? View.GONE : View.VISIBLE);
        follow.setImageResource(mFollowing ? R.drawable.opml_following : R.drawable.opml_follow);
        // A fresh listener is set on every bind, so on a recycled row the icon acts on the item
        // now bound to it, not on the one shown before.
        follow.setOnClickListener(new FollowClickListener(this, follow));
        return row;
    }

    static class FollowClickListener implements View.OnClickListener {
        final OpmlItemFolder folder;
        final ImageView followIcon;

        FollowClickListener(OpmlItemFolder folder, ImageView followIcon) {
            this.folder = folder;
            this.followIcon = followIcon;
        }

        @Override
        public void onClick(View view) {
            // The icon is swapped before setFollowing so the tap shows immediately; the new state is
            // the inverse of isFollowing().
            if (this.folder.isFollowing()) {
                followIcon.setImageResource(R.drawable.opml_follow);
                this.folder.setFollowing(view, false);
                return;
            }
            followIcon.setImageResource(R.drawable.opml_following);
            this.folder.setFollowing(view, true);
        }
    }
}
