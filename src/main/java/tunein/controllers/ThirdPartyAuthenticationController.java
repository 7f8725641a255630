package tunein.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdentityProviders;

import tunein.authentication.AuthenticationHelper;
import tunein.authentication.IAuthenticationListener;
import tunein.authentication.IThirdPartyConnectListener;
import tunein.library.account.SmartLockHelper;
import tunein.library.opml.Opml;
import tunein.model.common.FacebookAuthenticationHelper;
import tunein.model.common.GoogleAuthenticationHelper;
import tunein.model.common.Platform;
import tunein.model.common.ThirdPartyAccountInfo;
import tunein.ui.actvities.TuneInBaseActivity;

/**
 * Signs in with Facebook or Google for one activity: the platform's sign-in gives an id and a
 * token, Smart Lock saves them, and the account service signs the user in with them.
 */
public class ThirdPartyAuthenticationController {

    /**
     * Told how a third-party sign-in (or an unlink) ended.
     */
    public static abstract class ThirdPartyConnectEventObserver {
        protected final ThirdPartyAuthenticationController mController;

        public ThirdPartyConnectEventObserver(ThirdPartyAuthenticationController controller) {
            mController = controller;
        }

        /** The platform's own sign-in failed or was cancelled. */
        protected abstract void onError();

        /** The account service refused the platform account (e.g. no account is linked to it). */
        protected abstract void onTuneInLoginViaThirdPartyFailureFailure(IAuthenticationListener.Step step, ThirdPartyAccountInfo accountInfo, int httpStatus);

        protected abstract void onTuneInLoginViaThirdPartyPlatformSuccess(IAuthenticationListener.Step step);
    }

    private final TuneInBaseActivity mActivity;
    private final FacebookAuthenticationHelper mFacebookHelper;
    private final GoogleAuthenticationHelper mGoogleHelper;
    /** Held here: AuthenticationHelper keeps its listener only weakly. */
    private final ServiceLoginListener mServiceLoginListener = new ServiceLoginListener(this);
    private ThirdPartyConnectEventObserver mObserver;
    private Platform mPlatform;

    public ThirdPartyAuthenticationController(TuneInBaseActivity activity) {
        mActivity = activity;
        mFacebookHelper = new FacebookAuthenticationHelper(activity);
        mGoogleHelper = new GoogleAuthenticationHelper(activity);
    }

    public void signIn(Platform platform, ThirdPartyConnectEventObserver observer) {
        mPlatform = platform;
        mObserver = observer;
        if (platform == Platform.Facebook) {
            mFacebookHelper.signIn(new PlatformConnectListener(this));
        } else {
            mGoogleHelper.signIn(new PlatformConnectListener(this));
        }
    }

    /**
     * Signs out of both platforms. The observer is told at once, on the calling thread.
     */
    public void unlinkAccount(ThirdPartyConnectEventObserver observer) {
        mFacebookHelper.signOut();
        mGoogleHelper.signOut();
        observer.onTuneInLoginViaThirdPartyPlatformSuccess(IAuthenticationListener.Step.LINK_ACCOUNTS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        mGoogleHelper.onActivityResult(requestCode, resultCode);
    }

    /** Signs in to the account service with the platform's id and token. */
    static void completeLogin(ThirdPartyAuthenticationController controller, String id, String token) {
        String params = Opml.getThirdPartyAuthParams(controller.mPlatform.name(), id, token);
        new AuthenticationHelper(controller.mServiceLoginListener)
                .authenticate(controller.mActivity, new Handler(), params, IAuthenticationListener.Step.SIGN_IN, true);
    }

    private ThirdPartyAccountInfo getAccountInfo() {
        return mPlatform == Platform.Facebook ? mFacebookHelper.getAccountInfo() : mGoogleHelper.getAccountInfo();
    }

    /** The platform's sign-in result: on success the id is saved to Smart Lock before signing in. */
    private static class PlatformConnectListener implements IThirdPartyConnectListener {
        private final ThirdPartyAuthenticationController mController;

        PlatformConnectListener(ThirdPartyAuthenticationController controller) {
            mController = controller;
        }

        @Override
        public void onSuccess(String id, String token, Platform platform) {
            Credential credential = new Credential.Builder(id)
                    .setAccountType(platform == Platform.Facebook ? IdentityProviders.FACEBOOK : IdentityProviders.GOOGLE)
                    .build();
            new SmartLockHelper(mController.mActivity, 923, credential,
                    new ThirdPartyLoginSmartLockCallback(mController, id, token), false);
        }

        @Override
        public void onFailure() {
            if (mController.mObserver != null) {
                mController.mObserver.onError();
            }
        }
    }

    /**
     * The account service's answer. Its sign-in reply gives no HTTP status to the listener, so a
     * refusal is passed on with status 0.
     */
    private static class ServiceLoginListener implements IAuthenticationListener {
        private final ThirdPartyAuthenticationController mController;

        ServiceLoginListener(ThirdPartyAuthenticationController controller) {
            mController = controller;
        }

        @Override
        public void onSuccess(Step step) {
            if (mController.mObserver != null) {
                mController.mObserver.onTuneInLoginViaThirdPartyPlatformSuccess(step);
            }
        }

        @Override
        public void onFailure(Step step) {
            if (mController.mObserver != null) {
                mController.mObserver.onTuneInLoginViaThirdPartyFailureFailure(step, mController.getAccountInfo(), 0);
            }
        }
    }

    static class ThirdPartyLoginSmartLockCallback
            implements SmartLockHelper.SmartLockCallback {

        final ThirdPartyAuthenticationController controller;
        final String id;
        final String token;

        ThirdPartyLoginSmartLockCallback(ThirdPartyAuthenticationController authenticationController, String accountId, String accountToken) {
            controller = authenticationController;
            id = accountId;
            token = accountToken;
        }

        /**
         * Login completes whether or not the password was saved.
         */
        public void onComplete(boolean passwordSaved) {
            ThirdPartyAuthenticationController.completeLogin(controller, id, token);
        }
    }
}
