package utility;

import android.view.View;

/**
 * One page of the player's pager: the page's view and the title shown for it.
 */
public class StationScreen {
    public final View view;
    public final String name;

    public StationScreen(View view, String name) {
        this.view = view;
        this.name = name;
    }
}
