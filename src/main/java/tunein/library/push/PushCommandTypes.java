/*
 * Short command strings that PushNotificationIntentBuilder compares with a notification's command
 * to pick the screen or action its tap opens.
 */
package tunein.library.push;

public class PushCommandTypes {

	// Commands
	public static final String ACTION_DEEP_LINK		= "uri";
	public static final String ACTION_ECHO			= "echo";
	public static final String ACTION_PROFILE		= "prof";
	public static final String ACTION_TUNE			= "tune";
	public static final String ACTION_CATEGORY		= "cat";

}
