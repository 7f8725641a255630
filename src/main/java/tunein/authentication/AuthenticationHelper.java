/*
 * Signs users in and refreshes their OAuth tokens. authenticate runs an asynchronous
 * account-verification request through NetworkRequestExecutor, stores the returned user info, and
 * reports the outcome to a weakly held IAuthenticationListener by posting to the caller's Handler,
 * optionally showing a progress dialog meanwhile. refreshToken posts the stored refresh token from
 * a new background thread, saves a new OAuthToken when both tokens come back, and calls the same
 * listener directly on that thread. The dialog lives in a static field, so showProgressDialog and
 * hideProgressDialog act on one dialog across all instances.
 */
package tunein.authentication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.billing.SubscriptionStatus;
import tunein.controllers.SubscriptionController;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.model.user.OAuthToken;
import tunein.model.user.UserInfo;
import tunein.network.Network;
import tunein.network.NetworkRequestExecutor;
import tunein.network.requestfactory.AccountRequestFactory;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.EmptyActivityLifecycleListener;
import tunein.ui.actvities.TuneInBaseActivity;

public class AuthenticationHelper
{
    /**
     * Receives the raw verification outcome; on a request error it gets a failure AuthResult whose
     * info, fault code and unlock info are null.
     */
    public static interface SignInListener
    {
        public abstract void onAuthResultLoaded( AuthResult result );
    }

    private static final String LOG_TAG = AuthenticationHelper.class.getSimpleName( );

    /**
     * Shared by all instances; showProgressDialog replaces it and the onPause hook clears it to
     * null.
     */
    private static ProgressDialog sProgress;
    /**
     * Held weakly so a pending request does not keep the listener alive; once it is collected,
     * results are dropped silently.
     */
    private WeakReference<IAuthenticationListener> mListener;

    public AuthenticationHelper( IAuthenticationListener listener )
    {
        mListener = new WeakReference<>( listener );
    }

    /**
     * Builds the account-auth POST body from the credentials and verifies it without any dialog or
     * stored state.
     */
    public static void verifyAccount( final String username, final String password, final SignInListener listener )
    {
        final String postParams = Opml.getAccountAuthParams( username, password );
        verifyAccount( postParams, listener );
    }

    /**
     * The listener is invoked from the executor's callbacks; an error response becomes a failure
     * AuthResult rather than being passed through.
     */
    private static void verifyAccount( String postParams, final SignInListener listener )
    {
        AccountRequestFactory accountRequestFactory = new AccountRequestFactory( );
        NetworkRequestExecutor.getInstance( TuneIn.get( ) ).executeRequest( accountRequestFactory.buildVerifyAccountRequest( postParams ),
                                                                            new INetworkProviderObserver<AuthResult>( )
                                                                            {
                                                                                @Override
                                                                                public void onResponseError( ErrorInfo errorInfo )
                                                                                {
                                                                                    listener.onAuthResultLoaded( new AuthResult( null, false, null, null ) );
                                                                                }

                                                                                @Override
                                                                                public void onResponseSuccess( Response<AuthResult> response )
                                                                                {
                                                                                    AuthResult responseData = response.getResponseData( );
                                                                                    listener.onAuthResultLoaded( responseData );
                                                                                }
                                                                            } );
    }

    /**
     * When showDialog is true the dialog is shown before the request and hidden after the result
     * arrives, even if the listener is gone. On success, user info is saved before the handler
     * post, so it is already stored when onSuccess runs.
     */
    public void authenticate( final Context context, final Handler handler, final String postParams, final IAuthenticationListener.Step step, boolean showDialog )
    {
        if( showDialog )
        {
            showProgressDialog( context );
        }

        verifyAccount( postParams, new SignInListener( )
            {
                @Override
                public void onAuthResultLoaded( final AuthResult result )
                {
                    if( mListener != null )
                    {
                        final IAuthenticationListener listener = mListener.get( );

                        if( listener != null )
                        {
                            if( result.isSuccess( ) )
                            {
                                UserInfo userInfo = result.getInfo( );
                                if( userInfo != null )
                                {
                                    AccountSettings.setUserInfo( userInfo );
                                }

                                // Listener callbacks run on the handler's thread; the success path
                                // then updates the subscription token, records the platform
                                // subscription flag and broadcasts updateUsername so other
                                // components can refresh the shown name.
                                handler.post( new Runnable( )
                                              {
                                                  @Override
                                                  public void run( )
                                                  {
                                                      listener.onSuccess( step );
                                                      SubscriptionController.updateToken( TuneIn.get( ), true );

                                                      if( result.isSuccess( ) && result.getInfo( ) != null )
                                                      {
                                                          SubscriptionStatus status = result.getInfo( ).getSubscriptionStatus( );
                                                          // A missing subscription status counts as not
                                                          // subscribed.
                                                          boolean subscribed = status != null && status.isSubscribed( );
                                                          SubscriptionSettings.setIsSubscribedPlatform( subscribed );
                                                      }

                                                      Intent intent = new Intent( "updateUsername" );
                                                      TuneIn.get( ).sendBroadcast( intent );
                                                  }
                                              } );
                            }
                            else
                            {
                                handler.post( new Runnable( )
                                              {
                                                  @Override
                                                  public void run( )
                                                  {
                                                      // Failure carries no detail; the fault code in
                                                      // result is not forwarded.
                                                      listener.onFailure( null );
                                                  }
                                              } );
                            }
                        }
                    }

                    if( showDialog )
                    {
                        hideProgressDialog( context );
                    }
                }
            } );
    }

    /**
     * Dismisses only when the context is a TuneInBaseActivity that is not destroyed; otherwise the
     * static dialog is left as it is.
     */
    public void hideProgressDialog( Context context )
    {
        if( ( context instanceof TuneInBaseActivity ) && !( ( TuneInBaseActivity ) context ).isActivityDestroyed( ) )
        {
            try
            {
                if( sProgress != null && sProgress.isShowing( ) )
                {
                    // An IllegalArgumentException from dismiss is caught and ignored.
                    sProgress.dismiss( );
                }
            }
            catch( IllegalArgumentException e )
            {
            }
        }
    }

    /**
     * OAuth Refresh Token
     */
    public void refreshToken( OAuthToken token )
    {
        // URL and params are built on the calling thread; only the network call runs on the new
        // thread.
        final String url = Opml.getOAuthRefreshUrl( );

        // Sized for one entry: the body holds only the refresh token.
        final Bundle params = new Bundle( 1 );
        params.putString( "refreshToken", token.getRefreshToken( ) );

        new Thread( "OAuth Refresh Thread" )
        {
            @Override
            public void run( )
            {
                // Stays false unless both tokens arrive, so a null response, an exception or an
                // empty field all report failure.
                boolean success = false;

                try
                {
                    JSONObject json = Network.postAuthData( url, AccountSettings.getAuthHeader( ), params );
                    if( json != null )
                    {
                        String accessToken = json.optString( "access_token" );
                        String refreshToken = json.optString( "refresh_token" );
                        // expires_in is read as text and turned into an absolute expiry by
                        // OAuthToken.getExpirationFromOffset.
                        String expiresIn = json.optString( "expires_in" );

                        if( !TextUtils.isEmpty( accessToken ) && !TextUtils.isEmpty( refreshToken ) )
                        {
                            /**
                             * If there is no refresh token on refresh, don't overwrite the current
                             * token
                             */
                            OAuthToken token = new OAuthToken( accessToken, refreshToken, OAuthToken.getExpirationFromOffset( expiresIn ) );

                            AccountSettings.setOAuthToken( token );
                            success = true;
                        }
                    }
                }
                catch( Exception e )
                {
                    // Exceptions are logged, not rethrown; the listener still gets onFailure
                    // below.
                    LogHelper.e( LOG_TAG, "Failed to refresh token", e );
                }

                // Unlike authenticate, the listener is called directly on this background thread
                // and receives a null step.
                if( mListener != null )
                {
                    IAuthenticationListener listener = mListener.get( );

                    if( listener != null )
                    {
                        if( !success )
                        {
                            listener.onFailure( null );
                        }
                        else
                        {
                            listener.onSuccess( null );
                        }
                    }
                }
            }
        }.start( );
    }

    /**
     * Only a live TuneInBaseActivity gets a dialog; the subscription below ties its dismissal to
     * that activity's next pause.
     */
    public void showProgressDialog( Context context )
    {
        if( context instanceof TuneInBaseActivity && !( ( TuneInBaseActivity ) context ).isActivityDestroyed( ) )
        {
            // Indeterminate dialog with no title; the new dialog replaces any earlier one held in
            // the static field.
            sProgress = ProgressDialog.show( context, null, context.getString( R.string.str_please_wait ), true );
            ( ( TuneInBaseActivity ) context ).subscribeToActivityLifecycleEvents( new EmptyActivityLifecycleListener()
            {
               @Override
               public void onPause( Activity activity )
               {
                  if( sProgress != null && sProgress.isShowing( ) )
                  {
                     sProgress.dismiss( );
                  }

                  // Clearing the field and unsubscribing make this a one-shot hook, so a later
                  // hideProgressDialog finds nothing to dismiss.
                  sProgress = null;
                  ( ( TuneInBaseActivity ) activity ).unsubscribeToActivityLifecycleEvents( this );
               }
            } );
        }
    }
}
