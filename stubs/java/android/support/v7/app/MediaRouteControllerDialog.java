// Stand-in for the media-router library's MediaRouteControllerDialog: the selected route's name,
// the media control view a subclass gives, and a button that stops casting.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;

public class MediaRouteControllerDialog extends AlertDialog {

    public MediaRouteControllerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final MediaRouter router = MediaRouter.getInstance(getContext());
        setTitle(router.getSelectedRoute().getName());
        setView(onCreateMediaControlView(savedInstanceState));
        setButton(BUTTON_NEGATIVE, "Stop casting", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
            }
        });
        super.onCreate(savedInstanceState);
    }

    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }

    public void setVolumeControlEnabled(boolean enable) {
    }
}
