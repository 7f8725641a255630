/*
 * Holds the configuration passed to Player.updatePlayerConfig: service base URLs, partner
 * credentials, device and app identity, locale and location, connection details and a few feature
 * flags. Every field is set only by the constructor, since there are no setters, so a change means
 * building a new instance.
 */
package tunein.media.uap;

public class PlayerConfig
{
  private String mAppVersion;
  private String mBaseNowPlayingUrl;
  private String mBaseOpmlUrl;
  private String mConnectionType;
  private String mDevice;
  private String mDimens;
  private boolean mEosFlushEnabled;
  private String mLatLong;
  private long mListeningTimeReportInterval;
  private String mLocale;
  private String mMode;
  private String mOrientation;
  private String mPartnerId;
  private String mPartnerKey;
  private String mProvider;
  private String mSerialId;
  /**
   * The false initializer is always overwritten, because the only constructor assigns this field.
   */
  private boolean mStreamCacheEnabled = false;
  private String mUserAgent;
  private String mUsername;

  /**
   * Nineteen parameters, most of them adjacent Strings, so swapping two arguments still compiles
   * and goes unnoticed; check the order against the field assignments below when adding a value.
   */
  public PlayerConfig(String baseOpmlUrl, String baseNowPlayingUrl, String partnerId, String partnerKey, String serialId, String appVersion, String userAgent, long listeningTimeReportInterval, String provider, String latLong, String locale, String username, String mode, boolean streamCacheEnabled, String device, String orientation, String dimens, String connectionType, boolean eosFlushEnabled)
  {
    this.mBaseOpmlUrl = baseOpmlUrl;
    this.mBaseNowPlayingUrl = baseNowPlayingUrl;
    this.mPartnerId = partnerId;
    this.mPartnerKey = partnerKey;
    this.mSerialId = serialId;
    this.mAppVersion = appVersion;
    this.mUserAgent = userAgent;
    // A long interval passed through unchanged; its unit is set by the caller and the native
    // player.
    this.mListeningTimeReportInterval = listeningTimeReportInterval;
    this.mProvider = provider;
    this.mLatLong = latLong;
    this.mLocale = locale;
    this.mUsername = username;
    this.mMode = mode;
    this.mStreamCacheEnabled = streamCacheEnabled;
    this.mDevice = device;
    this.mOrientation = orientation;
    this.mDimens = dimens;
    this.mConnectionType = connectionType;
    this.mEosFlushEnabled = eosFlushEnabled;
  }

  public String getAppVersion()
  {
    return this.mAppVersion;
  }

  public String getBaseNowPlayingUrl()
  {
    return this.mBaseNowPlayingUrl;
  }

  public String getBaseOpmlUrl()
  {
    return this.mBaseOpmlUrl;
  }

  public String getConnectionType()
  {
    return this.mConnectionType;
  }

  public boolean getEosFlushEnabled()
  {
    return this.mEosFlushEnabled;
  }

  public String getLatLong()
  {
    return this.mLatLong;
  }

  public long getListeningTimeReportInterval()
  {
    return this.mListeningTimeReportInterval;
  }

  public String getLocale()
  {
    return this.mLocale;
  }

  public String getMode()
  {
    return this.mMode;
  }

  public String getPartnerId()
  {
    return this.mPartnerId;
  }

  public String getPartnerKey()
  {
    return this.mPartnerKey;
  }

  public String getProvider()
  {
    return this.mProvider;
  }

  public String getSerialId()
  {
    return this.mSerialId;
  }

  public boolean getStreamCacheEnabled()
  {
    return this.mStreamCacheEnabled;
  }

  public String getUserAgent()
  {
    return this.mUserAgent;
  }

  public String getUsername()
  {
    return this.mUsername;
  }
}
