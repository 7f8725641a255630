/*
 * Now-playing metadata with a primary and a secondary item, each with a guide id, title, subtitle
 * and image URL, plus flags, a countdown and an echo JSON string. The full constructor URL-decodes
 * the four title and subtitle strings when they contain percent escapes; every other field is
 * stored raw. The two-argument constructor sets only the primary id and title, without decoding.
 */
package tunein.media.uap;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class Metadata
{
  /**
   * Matches a percent sign followed by two uppercase hex digits, so "%2F" counts as encoded but
   * "%2f" does not.
   */
  private static final Pattern IS_ENCODED_REGEX = Pattern.compile("%[0-9A-F]{2}");
  private boolean mCanRecord;
  private String mEchoJson;
  private String mPrimaryGuideId;
  private String mPrimaryImageUrl;
  private boolean mPrimaryIsDefault;
  private String mPrimarySubtitle;
  private String mPrimaryTitle;
  private boolean mSecondaryFullScreen;
  private String mSecondaryGuideId;
  private String mSecondaryImageUrl;
  private int mSecondarySecondsLeft;
  private String mSecondarySubtitle;
  private String mSecondaryTitle;

  public Metadata()
  {
  }

  public Metadata(String primaryGuideId, String primaryTitle)
  {
    this.mPrimaryGuideId = primaryGuideId;
    this.mPrimaryTitle = primaryTitle;
  }

  public Metadata(String primaryGuideId, String primaryTitle, String primarySubtitle, String primaryImageUrl, String secondaryGuideId, String secondaryTitle, String secondarySubtitle, String secondaryImageUrl, boolean secondaryFullScreen, int secondarySecondsLeft, String echoJson, boolean primaryIsDefault, boolean canRecord)
  {
    this.mPrimaryGuideId = primaryGuideId;
    this.mPrimaryTitle = primaryTitle;
    this.mPrimarySubtitle = primarySubtitle;
    this.mPrimaryImageUrl = primaryImageUrl;
    this.mPrimaryGuideId = primaryGuideId;
    this.mSecondaryGuideId = secondaryGuideId;
    // Decoding replaces the raw title and subtitle values assigned just above; ids, image URLs and
    // echo JSON are never decoded.
    this.mPrimaryTitle = getDecodedString(primaryTitle);
    this.mPrimarySubtitle = getDecodedString(primarySubtitle);
    this.mSecondaryTitle = getDecodedString(secondaryTitle);
    this.mSecondarySubtitle = getDecodedString(secondarySubtitle);
    this.mPrimaryImageUrl = primaryImageUrl;
    this.mSecondaryImageUrl = secondaryImageUrl;
    this.mSecondaryFullScreen = secondaryFullScreen;
    this.mSecondarySecondsLeft = secondarySecondsLeft;
    this.mEchoJson = echoJson;
    this.mPrimaryIsDefault = primaryIsDefault;
    this.mCanRecord = canRecord;
  }

  /**
   * Decodes only when isEncoded finds an escape: "Rock%20FM" becomes "Rock FM". If decoding
   * throws, for example "A%20B 50%" with its incomplete trailing escape, the original string is
   * returned unchanged. Null stays null.
   */
  private String getDecodedString(String value)
  {
    String str = value;
    try
    {
      if (isEncoded(value))
        str = URLDecoder.decode(value, "UTF-8");
      return str;
    }
    catch (Exception e)
    {
    }
    return value;
  }

  private boolean isEncoded(String value)
  {
    // Null or empty strings count as not encoded, which keeps null away from the regex matcher.
    if (!TextUtils.isEmpty(value)) {
      return IS_ENCODED_REGEX.matcher(value).find();
    }
    return false;
  }

  public boolean canRecord()
  {
    return this.mCanRecord;
  }

  public String getEchoJson()
  {
    return this.mEchoJson;
  }

  public final String getPrimaryGuideId()
  {
    return this.mPrimaryGuideId;
  }

  public final String getPrimaryImageUrl()
  {
    return this.mPrimaryImageUrl;
  }

  public final String getPrimarySubtitle()
  {
    return this.mPrimarySubtitle;
  }

  public final String getPrimaryTitle()
  {
    return this.mPrimaryTitle;
  }

  public final String getSecondaryGuideId()
  {
    return this.mSecondaryGuideId;
  }

  public final String getSecondaryImageUrl()
  {
    return this.mSecondaryImageUrl;
  }

  public final int getSecondarySecondsLeft()
  {
    return this.mSecondarySecondsLeft;
  }

  public final String getSecondarySubtitle()
  {
    return this.mSecondarySubtitle;
  }

  public final String getSecondaryTitle()
  {
    return this.mSecondaryTitle;
  }

  public boolean isPrimaryDefault()
  {
    return this.mPrimaryIsDefault;
  }

  public boolean isSecondaryFullScreen()
  {
    return this.mSecondaryFullScreen;
  }

  @Override
  public String toString()
  {
    // Lists every field, including the echo JSON string, in full.
    return "Metadata{mPrimaryGuideId='" + this.mPrimaryGuideId + '\'' + ", mPrimaryTitle='" + this.mPrimaryTitle + '\'' + ", mPrimarySubtitle='" + this.mPrimarySubtitle + '\'' + ", mPrimaryImageUrl='" + this.mPrimaryImageUrl + '\'' + ", mPrimaryIsDefault=" + this.mPrimaryIsDefault + ", mSecondaryGuideId='" + this.mSecondaryGuideId + '\'' + ", mSecondaryTitle='" + this.mSecondaryTitle + '\'' + ", mSecondarySubtitle='" + this.mSecondarySubtitle + '\'' + ", mSecondaryImageUrl='" + this.mSecondaryImageUrl + '\'' + ", mSecondaryFullScreen=" + this.mSecondaryFullScreen + ", mSecondarySecondsLeft=" + this.mSecondarySecondsLeft + ", mEchoJson='" + this.mEchoJson + '\'' + ", mCanRecord=" + this.mCanRecord + '}';
  }
}
