/*
 * A catalog row for a station or show. getView binds the title, subtitle and logo through the
 * shared row binding, and shows a follow icon only when the item has a guide id. Tapping the icon
 * swaps the icon at once and calls setFollowing, which stores the new state and submits an add or
 * remove request with the preset id, guide id and item token. The observer does nothing with the
 * reply, so the stored state and the icon stay as set locally whatever the service answers.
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
 * A station or show to play, with its follow button when it has a guide id.
 */
public class OpmlItemAudio extends OpmlItem {
    private final String mSubtitle;
    private final String mGuideId;
    private final String mPresetId;
    private boolean mFollowing;
    /**
     * Null until setItemToken is called; once set, it is sent as the request's one-element token
     * list, and otherwise no token list is sent.
     */
    private String mItemToken;

    /**
     * @param following whether the person follows it already
     * @param presetId the follow's id at the service, used to unfollow
     */
    public OpmlItemAudio(TuneInGuideCategory category, String title, String subtitle, String url, String guideId, String logoUrl,
            boolean following, String presetId) {
        super(category, title, url, logoUrl);
        mSubtitle = subtitle;
        mGuideId = guideId;
        mFollowing = following;
        mPresetId = presetId;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public void setItemToken(String itemToken) {
        mItemToken = itemToken;
    }

    public boolean isFollowing() {
        return mFollowing;
    }

    /** Follows or unfollows at the service; the row shows the new state at once. */
    public void setFollowing(View view, boolean following) {
        mFollowing = following;
        // idOrNone sends no list at all for a null preset id or token, while the guide id always
        // goes as a one-element list, even when it is null.
        new FollowController().submit(following ? Command.ADD : Command.REMOVE, idOrNone(mPresetId), new String[] { mGuideId },
                idOrNone(mItemToken), new IgnoredFollowObserver(this));
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View row = inflate(context, convertView, parent, R.layout.opml_item);
        ViewHolder holder = bindRow(row, mSubtitle);
        ImageView follow = holder.getImageView(R.id.opml_item_follow);
        follow.setVisibility(TextUtils.isEmpty(mGuideId) ? View.GONE : View.VISIBLE);
        follow.setImageResource(mFollowing ? R.drawable.opml_following : R.drawable.opml_follow);
        // A new listener is set on each bind, so an icon in a recycled row acts on the item bound
        // to it last.
        follow.setOnClickListener(new FollowClickListener(this, follow));
        return row;
    }

    static class FollowClickListener implements View.OnClickListener {
        final OpmlItemAudio audio;
        final ImageView followIcon;

        FollowClickListener(OpmlItemAudio audio, ImageView followIcon) {
            this.audio = audio;
            this.followIcon = followIcon;
        }

        @Override
        public void onClick(View view) {
            if (this.audio.isFollowing()) {
                followIcon.setImageResource(R.drawable.opml_follow);
                this.audio.setFollowing(view, false);
                return;
            }
            followIcon.setImageResource(R.drawable.opml_following);
            this.audio.setFollowing(view, true);
        }
    }

    /**
     * Takes both the success and the error callback and discards them.
     */
    static class IgnoredFollowObserver implements FollowController.IFollowObserver {
        final OpmlItemAudio audio;

        IgnoredFollowObserver(OpmlItemAudio audio) {
            this.audio = audio;
        }

        @Override
        public void onFollowError(int errCode, String[] guideIds, String message) {
        }

        @Override
        public void onFollowSuccess(int errCode, String[] guideIds) {
        }
    }
}
