package tunein.ui.actvities.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments, with the hooks the home tabs use.
 */
public class BaseFragment extends Fragment {
    /**
     * The tab of this fragment was selected again while showing.
     */
    public void onDoubleActivation() {
    }

    /**
     * True while the fragment shows a nested level (then "up" is offered).
     */
    public boolean isNestedState() {
        return false;
    }

    /**
     * The view the D-pad moves to from the tab row; View.NO_ID for none.
     */
    public int getFocusIdForDPAD() {
        return View.NO_ID;
    }

    /**
     * The view the D-pad moves to from the now-playing button; View.NO_ID for none.
     */
    public int getNowPlayingFocusIdForDPAD() {
        return View.NO_ID;
    }
}
