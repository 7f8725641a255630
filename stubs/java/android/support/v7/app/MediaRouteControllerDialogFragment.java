// Stand-in for the media-router library's MediaRouteControllerDialogFragment: hosts the
// controller dialog of the selected route.
package android.support.v7.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MediaRouteControllerDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MediaRouteControllerDialog(getActivity());
    }
}
