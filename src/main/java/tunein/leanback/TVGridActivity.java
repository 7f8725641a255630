package tunein.leanback;

import android.app.Activity;
import android.os.Bundle;

import tunein.library.R;

/**
 * Grid of one catalog level on TV, holding VerticalGridFragment.
 */
public class TVGridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_grid);
    }
}
