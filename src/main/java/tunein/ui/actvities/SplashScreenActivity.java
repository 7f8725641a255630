package tunein.ui.actvities;

import android.content.Intent;
import android.os.Bundle;

import tunein.activities.BaseInjectableActivity;
import tunein.library.R;
import tunein.startupflow.StartupFlowController;

/**
 * The launcher screen: shows while the startup flow runs, then hands over to home.
 */
public class SplashScreenActivity extends BaseInjectableActivity {
    private StartupFlowController mStartupFlowController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mStartupFlowController = new StartupFlowController(this);
        mStartupFlowController.start(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStartupFlowController.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mStartupFlowController.onActivityResult(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartupFlowController.onResume();
    }

    @Override
    protected void onPause() {
        mStartupFlowController.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mStartupFlowController.onDestroy();
        super.onDestroy();
    }

    /**
     * The splash waited too long: go home whatever step is still running.
     */
    public void handleSplashTimeout() {
        mStartupFlowController.handleSplashTimeout();
    }
}
