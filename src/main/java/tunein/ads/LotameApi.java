/*
 * Builds the two requests sent to an external audience service: a data-collection hit whose reply
 * is ignored and an audience-extraction request whose JSON reply Gson parses into the nested
 * response classes. Each URL is a base address plus key=value path segments, and the base is
 * rewritten through the app's own back end when one is configured.
 */
package tunein.ads;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.parser.IgnoredResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.library.opml.Opml;
import tunein.network.request.ExternalGetRequest;
import tunein.network.request.RequestTrackingCategory;
import tunein.settings.SettingsFactory;

public class LotameApi
{
  public static BaseRequest<AudienceExtractionResponse> buildAudienceExtractionRequest(String advertisingId)
  {
    // Segments, in order: c with the network id, e=app, mid with the advertising id, and pe=y;
    // each becomes one path segment.
    ArrayList<String> segments = new ArrayList<>();
    segments.add("c=" + LotameSettings.getNetworkId());
    segments.add("e=app");
    segments.add("mid=" + advertisingId);
    segments.add("pe=y");
    String url = buildUri(resolve("http://ad.crwdcntrl.net/5/"), segments).toString();
    return new ExternalGetRequest(url, RequestTrackingCategory.LOTAME_AUDIENCE_EXTRACTION, new GsonResponseParser(AudienceExtractionResponse.class));
  }
  
  public static BaseRequest<Void> buildDataCollectionRequest(String advertisingId)
  {
    ArrayList<String> segments = new ArrayList<>();
    // Unlike the extraction request this uses the publisher id and adds dt=GAID, and the reply is
    // discarded by IgnoredResponseParser.
    segments.add("c=" + LotameSettings.getPublisherId());
    segments.add("e=app");
    segments.add("mid=" + advertisingId);
    segments.add("dt=GAID");
    String url = buildUri(resolve("http://bcp.crwdcntrl.net/5/"), segments).toString();
    return new ExternalGetRequest(url, RequestTrackingCategory.LOTAME_DATA_COLLECTION, new IgnoredResponseParser());
  }
  
  /**
   * With the back end's base set (Opml.BASE_URL_SETTING), Lotame is reached under it, at
   * /lotame/<host>/<path>.
   */
  private static String resolve(String url)
  {
    String base = SettingsFactory.getMainSettings().readPreference(Opml.BASE_URL_SETTING, (String) null);
    return base == null ? url : base + "/lotame/" + url.substring("http://".length());
  }
  
  /** The audiences reply: {"Profile": {"Audiences": {"Audience": [{"abbr": ..}, ..]}}}. */
  public static class AudienceExtractionResponse
  {
    @SerializedName("Profile")
    Profile mProfile;
  }
  
  static class Profile
  {
    @SerializedName("Audiences")
    Audiences mAudiences;
  }
  
  static class Audiences
  {
    @SerializedName("Audience")
    Audience[] mAudience;
  }
  
  static class Audience
  {
    @SerializedName("abbr")
    String mAbbr;
  }
  
  private static Uri buildUri(String baseUrl, List<String> segments)
  {
    // Each segment is encoded and appended as its own path element after the base path; a null
    // list leaves the base as it is.
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    if (segments != null)
    {
      for (String segment : segments) {
        builder.appendPath(segment);
      }
    }
    return builder.build();
  }
}
