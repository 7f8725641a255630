package tunein.library.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import tunein.intents.DeepLinkIntentHandler;
import tunein.intents.IntentFactory;

/**
 * Maps a push notification's command and data to the Intent that opens the app. Every builder may
 * return null, and callers must handle that.
 */
public class PushNotificationIntentBuilder {
	
	private static final String SCHEME		= "tunein://";

		
	/**
	 * Opens browse activity to category
	 */
	public Intent buildIntentForBrowseCategory(Context context, IPushNotificationData data) {
		return new IntentFactory().buildBrowseCategoryIntent(context, data.getGuideId(), data.getTitle());
	}

	/**
	 * Opens program profile activity
	 */
	public Intent buildIntentForBrowseProgram(Context context, IPushNotificationData data) {
		return new IntentFactory().buildProfileIntent(context, data.getGuideId());
	}

	/**
	 * Handles deep link. Deep links start with tunein://; the scheme is prepended if missing.
	 * TuneIn will delegate to DeepLinkIntentHandler for determining if there is a target URL for the deep link.
	 */
	public Intent buildIntentForDeepLink(Context context, IPushNotificationData data) {
		// Stays null when there is no guide id, so the deep-link path returns no intent.
		Intent targetIntent = null;
		// The action "uri" is the same string as PushCommandTypes.ACTION_DEEP_LINK.
		Intent deepLinkIntent = new Intent("uri");
		String guideId = null;
		Bundle bundle = data.getBundle();
		
		if ( bundle != null ) {
			// The guide id is read only when the data carries a bundle.
			guideId = data.getGuideId();
		}
		
		if ( !TextUtils.isEmpty(guideId) ) {
			if ( !guideId.contains(SCHEME) ) {
				guideId = SCHEME + guideId;
			}
			deepLinkIntent.putExtra("url", guideId);
			deepLinkIntent.setData(Uri.parse(guideId));

			targetIntent = DeepLinkIntentHandler.buildIntentFromDeepLink(context, deepLinkIntent);
		}
		
		return targetIntent;
	}
	
	/**
	 * Opens activity with page for that specified Content
	 */
	public Intent buildIntentForProfile(Context context, IPushNotificationData data) {
		return new IntentFactory().buildProfileIntent(context, data.getGuideId());
	}

	/**
	 * Opens and starts playing this content
	 */
	public Intent buildIntentForTune(Context context, IPushNotificationData data) {
		return new IntentFactory().buildTuneIntent(context, data.getGuideId());
	}
	

	/**
	 * Picks proper strategy for opening Activity.
	 * This class delegates most of work to helper methods, like buildIntentForTune, buildIntentForProfile
	 * etc which could be easily extended and overridden if needed
	 */
	public Intent buildIntentFromNotification(Context context, IPushNotificationData data){
		// Stays null for commands with no branch here, such as ACTION_ECHO. It also stays null for
		// a tune that is neither a station nor a program.
		Intent output = null;
		
		// Select strategy for starting app after user clicking notification
		String command = data.getCommand();
		
		// Features oriented around launching specific content/pages in app
		if(PushCommandTypes.ACTION_CATEGORY.equals(command)){
			output = buildIntentForBrowseCategory(context, data);
		} 
		else if (PushCommandTypes.ACTION_TUNE.equals(command)) {
			if ( data.isStation() ) {
				output = buildIntentForTune(context, data);
			}
			else if ( data.isProgram() ) {
				output = buildIntentForBrowseProgram(context, data);
			}
		}
		else if (PushCommandTypes.ACTION_PROFILE.equals(command)) {
			output = buildIntentForProfile(context, data);
		}
		else if (PushCommandTypes.ACTION_DEEP_LINK.equals(command)) {
			output = buildIntentForDeepLink(context, data);
		}
		
		return output;
	}
	
}
