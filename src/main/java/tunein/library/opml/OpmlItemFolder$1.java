package tunein.library.opml;

import android.view.View;
import android.widget.ImageView;

class OpmlItemFolder$1 implements View.OnClickListener {
    final OpmlItemFolder folder;
    final ImageView followIcon;

    OpmlItemFolder$1(OpmlItemFolder folder, ImageView followIcon) {
        this.folder = folder;
        this.followIcon = followIcon;
    }

    @Override
    public void onClick(View view) {
        // The icon is swapped before setFollowing so the tap shows immediately; the new state is
        // the inverse of isFollowing().
        if (this.folder.isFollowing()) {
            followIcon.setImageResource(2130837881);
            this.folder.setFollowing(view, false);
            return;
        }
        followIcon.setImageResource(2130837883);
        this.folder.setFollowing(view, true);
    }
}
