package tunein.library.opml;

import android.view.View;
import android.widget.ImageView;

class OpmlItemAudio$1 implements View.OnClickListener {
    final OpmlItemAudio audio;
    final ImageView followIcon;

    OpmlItemAudio$1(OpmlItemAudio audio, ImageView followIcon) {
        this.audio = audio;
        this.followIcon = followIcon;
    }

    @Override
    public void onClick(View view) {
        // The icon changes before setFollowing so the tap shows at once; the new state is always
        // the opposite of isFollowing().
        if (this.audio.isFollowing()) {
            followIcon.setImageResource(2130837881);
            this.audio.setFollowing(view, false);
            return;
        }
        followIcon.setImageResource(2130837883);
        this.audio.setFollowing(view, true);
    }
}
