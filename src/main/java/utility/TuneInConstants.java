/*
 * Shared constants: command names, JSON or form field keys, activity request codes, loader ids,
 * scroll and swipe thresholds. Only the three swipe values are computed at run time; they are read
 * from dimension resources through TuneIn.get() when this class is first initialized. Because of
 * this, the first access to them needs the application object ready, and the values stay fixed
 * afterwards.
 */
package utility;

import tunein.library.common.TuneIn;

/**
 * Don't add functional code in here.
 */
public final class TuneInConstants
{
    // private constructor will prevent the instantiation of this class directly
    private TuneInConstants()
    {
    }

    public static final String CMD_FOLLOW = "follow";
    public static final String CMD_UNFOLLOW = "unfollow";
    public static final String CMD_LAUNCH_UPSELL = "launchUpsell";
    public static final String CMD_LAUNCH_PROMPT = "launchPrompt";
    public final static String CMDUPDATELIBRARY ="updateLibrary";
    public final static String CMDUPDATERECENTS ="updateRecents";
    public final static String CMDUPDATEUSERNAME = "updateUsername";

    public final static String BIRTH = "birth";
    public final static String PASSWORD = "password";
    /**
     * Kept as text, the HTTP success status, so it must be compared with the string form of a
     * status.
     */
    public final static String STATUS_CODE = "200";
    public final static String CODE = "code";
    public final static String STATUS = "status";
    public final static String BODY = "body";
    public final static String HEAD = "head";
    public final static String FAULT = "fault";
    public final static String TEXT = "text";
    public final static String FAULT_CODE = "fault_code";
    public final static String USERNAME = "username";
    public final static String GENDER = "gender";
    /**
     * The pattern has no zone designator, so any UTC handling must come from the formatter's time
     * zone setting.
     */
    public final static String DATE_FORMAT_ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss";
    public final static String OPTINMAIL = "optInMail";
    public final static String NAME = "firstName";
    public final static String LOCAL_ONLY_ECHO ="LOCAL_ONLY_ECHO";

    /**
     * Request codes are matched in activity results, so each must differ from the others used by
     * the same activity.
     */
    public static final int SETTINGS_REQUEST_CODE = 1;
    public static final int APP_EXIT = 2;
    public static final int APP_GO_HOME = 3;
    public static final int REGWALL_REQUEST_CODE = 15;

    public static final int UPSELL_REQUEST_CODE = 21;
    public static final int PLAY_FROM_PROFILE_REQUEST_CODE = 22;

    /**
     * Negative, so it can't collide with the positive request codes above.
     */
    public static final int INVALID_REQUEST_CODE = -1;

	/**
	 * Loader ids must stay unique within one LoaderManager; they all sit in the 342xx range.
	 */
	public static final int LOADER_ID_SEARCH_PIVOT = 34223;
	public static final int LOADER_ID_ECHO_LIST = 34220;
	public static final int LOADER_ID_FIND_FRIENDS_LIST = 34218;
    public static final int LOADER_ID_ECHO = 34216;
    public static final int LOADER_ID_SLATE = 34213;

	/**
	 * 5000 ms is five seconds.
	 */
	public static final long CAR_MODE_DURATION_BEFORE_AUTO_SELECT_AFTER_VOICE_SEARCH_MS = 5000;
    
    // Percentage scrolled that should trigger a load more content request
    public static final float PERCENTAGE_SCROLLED_BEFORE_LOAD_LARGE = .8f;
    /**
     * These fractions lie between 0 and 1 of the scrolled range; 0.2 triggers near the top, while
     * 0.8 and 0.5 trigger further down.
     */
    public static final float PERCENTAGE_SCROLLED_BEFORE_REVERSE_LOAD_LARGE = .2f;
    public static final float PERCENTAGE_SCROLLED_BEFORE_LOAD_SMALL = .5f;
    public static final int MIN_SIZE_BEFORE_LOADING_LESS_FREQUENT = 25;
		
	/**
	 * Converted to pixels for the current screen density at class initialization, and not updated
	 * after that.
	 */
	public static final int MIN_HORZ_SWIPE_DISTANCE = TuneIn.get().getResources().getDimensionPixelSize(R.dimen.swipe_min_distance);
	public static final int MAX_HORZ_SWIPE_OFFSET = TuneIn.get().getResources().getDimensionPixelSize(R.dimen.swipe_max_off_path);
	public static final int MIN_HORZ_SWIPE_VELOCITY = TuneIn.get().getResources().getDimensionPixelSize(R.dimen.swipe_threshold_velocity);		
    public static final int PROFILE_FROM_REGWALL_REQUEST_CODE = 19;

    public final static String TUNEINEMAIL = "support@help.example";

    public static final String DEVICE_NO_ASSOCIATED = "validation.deviceNotAssociated";

    //Google+ integration
	public static final int GOOGLE_PLUS_AUTH_CODE_REQUEST = 17;
	public static final int GOOGLE_PLUS = 13;
	public static final int FACEBOOK = 7;
    public final static int EDIT_PROFILE_REQUEST_CODE = 347;
    public final static int PUSH_NOTIFICATION_STATUSID = 99;
}
