package tunein.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseInjectableActivity extends AppCompatActivity {
    private boolean mDestroyed;

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    /**
     * Activity.isDestroyed() for every API level.
     */
    public boolean isDestroyedCompat() {
        return mDestroyed;
    }
}
