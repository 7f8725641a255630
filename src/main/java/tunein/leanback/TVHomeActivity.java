package tunein.leanback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tunein.library.R;

/**
 * Home screen of the TV interface, holding TVBrowseFragment. Each start also refreshes the
 * recommendations the TV shows for the app.
 */
public class TVHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_home);
        startService(new Intent(this, RecommendationService.class));
    }
}
