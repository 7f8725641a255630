/*
 * Requests an audio ad through the Phantom library and reports its playback milestones back to it.
 * requestAd resets the quartile state and registers a broadcast receiver for the started, playing
 * and stopped actions. It then builds the server request from the ad info and AdParamProvider
 * values and passes itself as the response handler. onResponseReady derives four progress marks
 * from the ad duration and hands an AdswizzAudioInfo to the listener, while onResponseError
 * reports the failure instead. Playback broadcasts then drive trackEvent calls for impression,
 * start, quartiles and completion, and completion or stop clears the state and unregisters the
 * receiver.
 */
package com.beltadex.tuneinadsdkv2.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.adswizz.phantom.AdRequestObjectInterface;
import com.adswizz.phantom.AdResponse;
import com.adswizz.phantom.Phantom;
import com.adswizz.phantom.handlers.AdRequestHandlerInterface;
import com.adswizz.utils.PhantomError;
import com.beltadex.tuneinadsdkv2.AdParamProvider;
import com.beltadex.tuneinadsdkv2.model.AdswizzAudioInfo;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;
import com.beltadex.tuneinadsdkv2.util.LogHelper;

import java.util.List;

public class AdswizzAudioAdNetworkAdapter extends AdNetworkAdapter implements AdRequestHandlerInterface
{
    /**
     * Response of the ad currently playing; every trackEvent call is skipped while it is null,
     * which clearReportingState restores.
     */
    private AdResponse          mAdResponse;
    private Phantom             mPhantom;
    private Context             mApplicationContext;
    private BroadcastReceiver   mAudioStatusReceiver;
    /**
     * Last progress value seen, kept so that each mark fires only on the update that first reaches
     * it.
     */
    private int                 mAdProgress         = 0; 
    /**
     * The marks hold Integer.MAX_VALUE until onResponseReady sets them, so progress from playing
     * broadcasts received before a response effectively never crosses them.
     */
    private int                 mQuartileMark25     = 0x7fffffff;
    private int                 mQuartileMark50     = 0x7fffffff;
    private int                 mQuartileMark75     = 0x7fffffff;
    private int                 mQuartileMark100    = 0x7fffffff;
	
    public AdswizzAudioAdNetworkAdapter(Context context, AdParamProvider adParamProvider) {
        super(context, adParamProvider);

        // Routes the three playback actions to the matching handler and ignores any other action.
        // A playing intent without the progress extra is treated as progress 0.
        mAudioStatusReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent)
            {
                if("adswizzAudioStarted".equals(intent.getAction())) {
                    LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] onReceive(): intent="+intent.getAction());
                    onAudioStarted();

                } else if("adswizzAudioPlaying".equals(intent.getAction())) {
                    int progress = intent.getIntExtra("adswizzAudioProgress", 0);
                    LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] onReceive(): intent="+intent.getAction()+", progress="+progress);
                    onAudioPlaying(progress);

                } else if("adswizzAudioStopped".equals(intent.getAction())) {
                    LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] onReceive(): intent="+intent.getAction());
                    onAudioStopped();

                } //if
            } //onReceive()
        };

        // The passed context is stored as is and used for the Phantom instance, receiver
        // registration and the played broadcast.
        mApplicationContext = context;
        mPhantom = new Phantom(mApplicationContext);

	} //AdswizzAudioAdNetworkAdapter()



	/**
	 * Wraps the entries in semicolons, e.g. [a, b] gives ";a;b;" and an empty list gives a single
	 * ";"; both callers only pass non-empty lists.
	 */
	private String buildLotameAudiences(List<String> audiencesList) 
    {
        StringBuilder lotameAudiences = new StringBuilder();

        lotameAudiences.append(";");
        for(String item : audiencesList) {
            lotameAudiences.append(item);
            lotameAudiences.append(";");
        }
        return lotameAudiences.toString();
	} //buildLotameAudiences()


    /**
     * Starts from a fixed base string. Only when a partner id is set does it append the player id,
     * a timestamp and, if present, the audience segments, as ampersand-separated pairs under the
     * aw_0_1st prefix.
     */
    private String buildReferrer()
    {
        StringBuilder referrer = new StringBuilder();

        referrer.append("http://tuneinandroid");

        if( mAdParamProvider != null &&
            !TextUtils.isEmpty(mAdParamProvider.getPartnerId()) ) {

            referrer.append("&");
            referrer.append("aw_0_1st"+".playerid");
            referrer.append("=");
            referrer.append(mAdParamProvider.getPartnerId());

            referrer.append("&");
            referrer.append("aw_0_1st"+".skey");
            referrer.append("=");
            // The skey value is the current time in milliseconds, so each call yields a different
            // referrer.
            referrer.append(System.currentTimeMillis());

            List<String> lotameAudiences = mAdParamProvider.getLotameAudiences();
            if(lotameAudiences != null && lotameAudiences.size() > 0) {
                referrer.append("&");
                referrer.append("aw_0_1st"+".lotamesegments");
                referrer.append("=");
                referrer.append(buildLotameAudiences(lotameAudiences));
            } //if
        } //if

        String result = referrer.toString();
        LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] buildReferrer(): " + result);
        return result;
        
    } //buildReferrer()


	/**
	 * Builds an ampersand-separated key=value list that always begins with companionAds=true.
	 * Optional strings are added only when non-empty, while the boolean flags, device and unlock
	 * fields are added whenever the provider exists. Values are appended unencoded; requestAd
	 * encodes the whole string, whereas onResponseReady stores it raw.
	 */
	private String buildTagsArray()
    {
        StringBuilder tagsArray = new StringBuilder();

        tagsArray.append("companionAds=true");

        if( mAdParamProvider != null ) {

            if( !TextUtils.isEmpty(mAdParamProvider.getUserAgent()) ) {
                tagsArray.append("&useragent="+mAdParamProvider.getUserAgent());
            } //if

            String listingId = mAdParamProvider.getListingId();
            if (!TextUtils.isEmpty(listingId)) {
                tagsArray.append("&ListingId="+listingId);
            } //if

            if (!TextUtils.isEmpty(mAdParamProvider.getGenreId())) {
                tagsArray.append("&genre_id="+mAdParamProvider.getGenreId());
            } //if

            if (!TextUtils.isEmpty(mAdParamProvider.getClassification())) {
                tagsArray.append("&class="+mAdParamProvider.getClassification());
            } //if

            String stationId = mAdParamProvider.getStationId();
            if (!TextUtils.isEmpty(stationId)) {
                tagsArray.append("&stationId="+stationId);
            } //if

            String programId = mAdParamProvider.getProgramId();
            if (!TextUtils.isEmpty(programId)) {
                tagsArray.append("&programId="+programId);
            } //if

            String topicId = mAdParamProvider.getTopicId();
            if (!TextUtils.isEmpty(topicId)) {
                tagsArray.append("&topicId="+topicId);
            } //if

            String uploadId = mAdParamProvider.getUploadId();
            if (!TextUtils.isEmpty(uploadId)) {
                tagsArray.append("&uploadId="+uploadId);
            } //if

            tagsArray.append("&is_mature="+mAdParamProvider.isMature());
            tagsArray.append("&is_family="+mAdParamProvider.isFamily());
            tagsArray.append("&is_event="+mAdParamProvider.isEvent());
            tagsArray.append("&is_ondemand="+mAdParamProvider.isOnDemand());

            if(!TextUtils.isEmpty(mAdParamProvider.getAbTests())) {
                tagsArray.append("&abtest="+mAdParamProvider.getAbTests());
            } //if

            if(!TextUtils.isEmpty(mAdParamProvider.getLanguage())) {
                tagsArray.append("&language="+mAdParamProvider.getLanguage());
            } //if

            if(!TextUtils.isEmpty(mAdParamProvider.getVersion())) {
                tagsArray.append("&version="+mAdParamProvider.getVersion()); 
            } //if

            if(!TextUtils.isEmpty(mAdParamProvider.getSecondaryGuideId())) {
                tagsArray.append("&show_id="+mAdParamProvider.getSecondaryGuideId()); 
            } //if

            if(!TextUtils.isEmpty(mAdParamProvider.getPersona())) {
                tagsArray.append("&persona="+mAdParamProvider.getPersona());
            } //if

            tagsArray.append("&is_new_user="+mAdParamProvider.isNewUser());
            tagsArray.append("&device="+mAdParamProvider.getDevice());

            tagsArray.append("&unlockEnabled="+mAdParamProvider.isUnlockEnabled());
            tagsArray.append("&nflUnlocks="+mAdParamProvider.nflUnlocks());
            tagsArray.append("&isUnlocked="+mAdParamProvider.isUnlocked());

        } //if
        
        String result = tagsArray.toString();
        LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] buildTagsArray(): " + result);
        return result;
    } //buildTagsArray()


	/**
	 * Drops the current response and resets the progress and all marks, so no tracking event fires
	 * until a new response is ready.
	 */
	private void clearReportingState() 
    {
        mAdResponse     = null; 
        mAdProgress     = 0; 
        mQuartileMark25 = 0x7fffffff;
        mQuartileMark50 = 0x7fffffff;
        mQuartileMark75 = 0x7fffffff;
        mQuartileMark100 = 0x7fffffff;
	} //clearReportingState()


    /**
     * Reached from reportAdPlaybackStatus when the last mark is crossed: it reports completion
     * while the response is still set, then clears the state and stops listening.
     */
    private void onAudioCompleted()
    {
        reportAdCompleted();
        clearReportingState();
        unregisterReceiver();

	} //onAudioCompleted()

    
    private void onAudioPlaying(int progress)
    {
        reportAdPlaybackStatus(progress);
        
	} //onAudioPlaying()


	private void onAudioStarted() 
    {
        reportAdStarted();

	} //onAudioStarted()


	/**
	 * Clears the reporting state and unregisters the receiver, so later playing broadcasts no
	 * longer reach this adapter.
	 */
	private void onAudioStopped()
    {
        reportAdStopped();
        clearReportingState();
        unregisterReceiver();

	} //onAudioStopped()

	private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("adswizzAudioStarted");
        intentFilter.addAction("adswizzAudioPlaying");
        intentFilter.addAction("adswizzAudioStopped");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts sent by
        // other apps are not delivered to it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplicationContext.registerReceiver(mAudioStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mApplicationContext.registerReceiver(mAudioStatusReceiver, intentFilter);
        } //if
    } //registerReceiver()


	private void reportAd25Quartile() {
        if(mAdResponse != null) {
            LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] reportAd25Quartile()");
            mPhantom.trackEvent(mAdResponse, "AdVideoFirstQuartile");
        } //if
	} //reportAd25Quartile()


    private void reportAd50Quartile()
    {
        if(mAdResponse != null) {
            LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] reportAd50Quartile()");
            mPhantom.trackEvent(mAdResponse, "AdVideoMidpoint");
        } //if
	} //reportAd50Quartile()


    private void reportAd75Quartile()
    {
        if(mAdResponse != null) {
            LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] reportAd75Quartile()");
            mPhantom.trackEvent(mAdResponse, "AdVideoThirdQuartile");
        } //if
    } //reportAd75Quartile()


	private void reportAdCompleted() {
        if(mAdResponse != null) {
            LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] reportAdCompleted()");
            mPhantom.trackEvent(mAdResponse, "AdVideoComplete");
        } //if
	} //reportAdCompleted()


	/**
	 * Compares the previous and the new progress against each mark, so a mark fires only on the
	 * update where progress moves from below it to at or above it. Example with duration 30, where
	 * the marks are 7500, 15000, 22500 and 28000: going from 7000 to 16000 fires the first
	 * quartile, the played broadcast and the midpoint in one call. The next update, starting from
	 * 16000, does not repeat them.
	 */
	private void reportAdPlaybackStatus(int progress) 
    {
        if(mAdProgress < mQuartileMark25 && progress >= mQuartileMark25) {
            reportAd25Quartile();
            // The played broadcast goes out together with the first-quartile event.
            sendAdPlayedBroadcast();
        } //if

        if(mAdProgress < mQuartileMark50 && progress >= mQuartileMark50) {
            reportAd50Quartile();
        } //if

        if(mAdProgress < mQuartileMark75 && progress >= mQuartileMark75) {
            reportAd75Quartile();
        } //if

        if(mAdProgress < mQuartileMark100 && progress >= mQuartileMark100) {
            // Completion also resets the marks, so later updates fire nothing; mAdProgress is
            // still set to this progress below.
            onAudioCompleted();
        } //if

		mAdProgress = progress;
	} //reportAdPlaybackStatus()

	private void reportAdStarted() 
    {
        if(mAdResponse != null) {
            LogHelper.d("tuneinadsdkv2", "[AdswizzAudioAdNetworkAdapter] reportAdStarted()");
            // The impression and start events are both sent when the started broadcast arrives.
            mPhantom.trackEvent(mAdResponse, "AdImpression");
            mPhantom.trackEvent(mAdResponse, "AdVideoStart");
        } //if
	} //reportAdStarted()


	private void reportAdStopped() 
    {
	} //reportAdStopped()


    /**
     * Sends a broadcast that sets only an action, marking that the ad reached its first quartile.
     */
    private void sendAdPlayedBroadcast()
    {
        Intent intent = new Intent();

        intent.setAction("adswizzAudioPlayed");
        mApplicationContext.sendBroadcast(intent);
    } //sendAdPlayedBroadcast()


    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The
     * exception is swallowed, so every path can call this without tracking whether registration
     * happened.
     */
    private void unregisterReceiver() {
        try {
            mApplicationContext.unregisterReceiver(mAudioStatusReceiver);
        } catch(IllegalArgumentException e) {
            // receiver was not registered
        } //try
	} //unregisterReceiver()


    /**
     * Also used by requestAd for local failures; the receiver is unregistered first, even when no
     * listener is set to be told.
     */
    @Override 
    public void onResponseError(PhantomError error)
    {
        unregisterReceiver();
        
        if(mListener == null) {
            return;
        } //if

        // Base-class failure handling runs before the listener is notified with the current
        // request id and the error text.
        onAdFailed(); 
        mListener.onAdFailed(mCurrentUUID, error.toString());
        
    } //onResponseError()


    @Override 
    public void onResponseReady(AdResponse adResponse)
    {
        // Without a listener the response is dropped and playback tracking is not set up.
        if(mListener == null) {
            unregisterReceiver();
            return;
        } //if

        // A response without a playable media source counts as a failure.
        if(adResponse.mediaFile == null || TextUtils.isEmpty(adResponse.mediaFile.source)) {
            unregisterReceiver();
            onAdFailed(); 
            mListener.onAdFailed(mCurrentUUID, "[tuneinadsdkv2] AdswizzAudioAdNetworkAdapter: AdResponse contains no mediaFile.source");
            return;
        } //if

        mAdResponse        = adResponse;
        // Marks are the duration times 250, 500 and 750, and completion is the duration minus 2,
        // times 1000. For a duration of 30 that gives 7500, 15000, 22500 and 28000, compared
        // directly with the progress values from playing broadcasts.
        mQuartileMark25    = mAdResponse.duration * 250;
        mQuartileMark50    = mAdResponse.duration * 500;
        mQuartileMark75    = mAdResponse.duration * 750;
        mQuartileMark100   = (mAdResponse.duration-2) * 1000;

        AdswizzAudioInfo adswizzAudioInfo = new AdswizzAudioInfo(mCurrentUUID, adResponse);

        // Here the tag string is stored unencoded, unlike the copy sent in the request.
        adswizzAudioInfo.setTagsArray(buildTagsArray());

        if(mAdParamProvider != null) {
            if(!TextUtils.isEmpty(mAdParamProvider.getPartnerId())) {
                adswizzAudioInfo.setPlayerId(mAdParamProvider.getPartnerId());
            } //if

            List<String> lotameAudiences = mAdParamProvider.getLotameAudiences();
            if(lotameAudiences != null && lotameAudiences.size() > 0) {
                adswizzAudioInfo.setLotameAudiences(buildLotameAudiences(lotameAudiences));
            } //if
        } //if

        onAdLoaded();
        mListener.onAdLoaded(mCurrentUUID, adswizzAudioInfo);
        
    } //onResponseReady()


    /**
     * Calls the base implementation first, then validates the host and zone id before any receiver
     * registration or network request.
     */
    @Override public void requestAd(Activity activity, IAdInfo adInfo, IListener listener, String txnId)
    {
        super.requestAd(activity, adInfo, listener, txnId);

        // A missing host or zone id fails through onResponseError without contacting the server.
        if(TextUtils.isEmpty(adInfo.getHost()) ||
           TextUtils.isEmpty(adInfo.getZoneId())) {
            onResponseError(new PhantomError("Empty host or zoneId!")); 
            return;
        } //if
        
        // Clearing before registering means broadcasts from a previous ad cannot fire marks for
        // this request until the new response sets them.
        clearReportingState();
        registerReceiver();
        
        AdRequestObjectInterface request            = new AdRequestObjectInterface();
        request.server = adInfo.getHost();
        request.zoneId = adInfo.getZoneId();
        // The whole tag string is URI-encoded once here, so the ampersands and equals signs inside
        // it are escaped as well.
        request.tagsArray                           = Uri.encode(buildTagsArray());
        request.referrer                            = buildReferrer();
        
        // The request keeps the timeout AdRequestObjectInterface starts with unless the ad info
        // supplies one.
        if(adInfo.getTimeout() != null) {
            request.timeout = adInfo.getTimeout();
        } //if
        
        // Exceptions from the library's request call are turned into the same error path as a
        // failed response.
        try {
            mPhantom.requestAd(request, this, mApplicationContext);
        } catch(IllegalAccessException e) {
            onResponseError(new PhantomError(e.getMessage())); 
        } catch (NoSuchFieldException e) {
            onResponseError(new PhantomError(e.getMessage())); 
        } 
        
    } //requestAd()


} //AdswizzAudioAdNetworkAdapter
