package tunein.leanback;

import android.app.Activity;
import android.os.Bundle;

import tunein.library.R;

/**
 * Search screen of the TV interface, holding LeanBackSearchFragment.
 */
public class LeanBackSearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_search);
    }
}
