package tunein.leanback;

import android.app.Activity;
import android.os.Bundle;

import tunein.library.R;

/**
 * Home screen of the TV interface, holding TVBrowseFragment.
 */
public class TVHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_home);
    }
}
