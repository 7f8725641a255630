/*
 * Shows a companion ad by loading a url into a WebView and reporting the outcome to one listener.
 * loadAd creates the WebView with JavaScript enabled and zoom, scrollbars and focus turned off,
 * then loads mUrl. The client's onPageFinished calls showAd, which adds the WebView as the only
 * child and reports success. Load errors call onFailure, which destroys the WebView before
 * reporting, and link navigation reports a click and opens the url in an external activity
 * instead.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class CompanionAdView extends FrameLayout
{   
    public interface CompanionAdViewListener
    {
        /** Called when the banner is clicked
         * @param view CompanionAdView object
         */
        void onBannerClicked(CompanionAdView view);

        /** Called when the banner has failed to load
         * @param view CompanionAdView object
         * @param errorMsg Error string
         */
        void onBannerFailed(CompanionAdView view, String errorMsg);

        /** Called when the banner is successfully loaded
         * @param view CompanionAdView object
         */
        void onBannerLoaded(CompanionAdView view);
        
    } //interface CompanionAdViewListener


    /**
     * Holds the owning view only weakly, so the WebView's client does not keep a discarded view
     * alive; each callback does nothing once that view has been collected.
     */
    private static class CompanionWebViewClient extends WebViewClient
    {
        private WeakReference<CompanionAdView>  mImageRef       = null;
        private String                          mLastUrl        = null;
            
        public CompanionWebViewClient(final CompanionAdView bannerAdView) {
            mImageRef   = new WeakReference<CompanionAdView>(bannerAdView);
        }

    	@Override public void onPageFinished(WebView webview, String url)
        {
            // Skips a repeated finish for the same url, so showAd is not called twice for it.
            if(url != null && url.equals(mLastUrl)) {
                return;
            } //if

            mLastUrl = url;

            CompanionAdView bannerAdView = mImageRef.get();
            if(bannerAdView != null) {
                bannerAdView.showAd();
            } //if
	        
        } //onPageFinished()
        
	    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            CompanionAdView bannerAdView = mImageRef.get();
            if(bannerAdView != null) {
                bannerAdView.onFailure("CompanionWebViewClient Error: code="+errorCode+", failingUrl="+failingUrl);
            } //if
        } //onReceivedError()


        @Override public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            CompanionAdView bannerAdView = mImageRef.get();
            
            if(bannerAdView != null) {

                bannerAdView.onClick();
            
                Context context = bannerAdView.getContext();
                if(context != null) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
                    try {
                        // If no app handles the url, the click has still been reported and the
                        // exception is ignored.
                        context.startActivity(intent);
                    } catch(ActivityNotFoundException ex) {
                        // no application can handle the link
                    } //try
                } //if

            } //if

            // Returning true stops the WebView from navigating itself, so the ad page stays shown.
            return true;
        } //shouldOverrideUrlLoading()
        
    } //CompanionWebViewClient


    private WebView                     mWebView            = null;
    private CompanionAdViewListener     mListener           = null;
    private String                      mUrl                = null;
    private Handler                     mHandler            = new Handler();
    private Context                     mApplicationContext;

	public CompanionAdView(Context context) {
        super(context);

        this.mApplicationContext = context;

	} //CompanionAdView


	/**
	 * Returns null only when no context was given.
	 */
	private WebView createWebView()
    {
        if(mApplicationContext != null) {

            WebView webView = new WebView(mApplicationContext);

            webView.setBackgroundColor(0x00000000); 
            WebSettings webSettings = webView.getSettings();
            if(webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);
                webSettings.setLightTouchEnabled(false);
                webSettings.setRenderPriority(RenderPriority.HIGH);
            } //if
        
            webView.setBackgroundColor(0x00000000); 
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            webView.setFocusable(false);
            webView.setEnabled(false);
            webView.setFocusable(false);
            webView.setClickable(false);
            webView.setLayoutAnimation(null);
        
            return webView;
    
        } //if

		return null;
	} //createWebView()
    

    private void showAd()
    {
		if(mWebView == null) {
			return;
		} //if

		// A WebView that is already attached has been shown, so success is reported only once per
		// WebView even if another page finishes.
		if(mWebView.getParent() != null) {
			return;
		} //if

        removeAllViews();
        addView(mWebView);

        onSuccess();

    } //showAd()


    /**
     * Stops and destroys the current WebView and clears all children; with no WebView it only
     * clears the children, so repeated calls are harmless.
     */
    public void destroy()
    {
        if(mWebView != null) {
            mWebView.setAnimation(null);
            mWebView.stopLoading();
            removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        } //if

		removeAllViews();
		mWebView = null;
	} //destroy()
    

	/**
	 * Requires setUrl first; an empty url fails through onFailure, which tells the listener.
	 */
	public void loadAd()
    {
        if(TextUtils.isEmpty(mUrl)) {
			onFailure("[tuneinadsdkv2] CompanionAdView: mUrl is empty");
            return;
        } //if

        mWebView = createWebView();
        mWebView.setWebViewClient(new CompanionWebViewClient(this));
        mWebView.loadUrl(mUrl);     

	} //loadAd()


    public void onClick() 
    {
        if(mListener != null) {
            mListener.onBannerClicked(CompanionAdView.this);
        } //if

    } //onClick()
    

    /**
     * The WebView is destroyed before the listener hears of the failure.
     */
    public void onFailure(final String error)
    {
		destroy();
        if(mListener != null) {
            mListener.onBannerFailed(CompanionAdView.this, error);
        } //if

	} //onFailure()


	public void onSuccess() 
    {
        if(mListener != null) {
            mListener.onBannerLoaded(CompanionAdView.this);
        } //if

	} //onSuccess()


	public void setBannerAdListener(CompanionAdViewListener bannerAdViewListener)
    {
        this.mListener = bannerAdViewListener;
	} //setBannerAdListener()
    

	public void setUrl(String url) 
    {
        this.mUrl = url;
    } //setUrl()
    

} //CompanionAdView
