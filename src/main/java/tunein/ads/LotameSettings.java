/*
 * Static accessors for the audience service's stored settings: enabled flag, network and publisher
 * ids, and the audience list, which is kept as one comma-joined string and converted on each read
 * and write.
 */
package tunein.ads;

import java.util.ArrayList;
import java.util.List;

import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

public class LotameSettings
{
  public static List<String> getAudiences()
  {
    return stringToList(getAudiencesString());
  }
  
  public static String getAudiencesString()
  {
    return getSettings().readPreference("lotame.audiences", "");
  }
  
  public static String getNetworkId()
  {
    return getSettings().readPreference("lotame.network.id", null);
  }
  
  public static String getPublisherId()
  {
    return getSettings().readPreference("lotame.publisher.id", null);
  }
  
  private static Settings getSettings()
  {
    // Every accessor reads and writes through the non-cached main settings.
    return SettingsFactory.getMainSettingsNonCached();
  }
  
  public static boolean isEnabled()
  {
    return getSettings().readPreference("lotame.enabled", false);
  }
  
  public static String listToString(List<String> list)
  {
    // A null or empty list is stored as the empty string.
    if ((list == null) || (list.size() == 0)) {
      return "";
    }
    // Example: [a, b] builds a,b, here and the trim below turns it into a,b.
    StringBuilder builder = new StringBuilder();
    for (String item : list)
    {
      builder.append(item);
      builder.append(",");
    }
    // drop the trailing separator
    builder.setLength(builder.length() - 1);
    return builder.toString();
  }
  
  public static void setAudiences(List<String> list)
  {
    setAudiencesString(listToString(list));
  }
  
  public static void setAudiencesString(String audiences)
  {
    getSettings().writePreference("lotame.audiences", audiences);
  }
  
  public static void setEnabled(boolean enabled)
  {
    getSettings().writePreference("lotame.enabled", enabled);
  }
  
  public static void setNetworkId(String networkId)
  {
    getSettings().writePreference("lotame.network.id", networkId);
  }
  
  public static void setPublisherId(String publisherId)
  {
    getSettings().writePreference("lotame.publisher.id", publisherId);
  }
  
  public static List<String> stringToList(String value)
  {
    // Null or empty input gives null, not an empty list, so getAudiences returns null when nothing
    // is stored.
    if ((value == null) || ("".equals(value))) {
      return null;
    }
    // split drops trailing empty strings but keeps inner ones, so a,,b, gives [a, , b]; an item
    // that itself held a comma comes back as two.
    String[] parts = value.split(",");
    ArrayList<String> list = new ArrayList<>();
    int length = parts.length;
    int i = 0;
    while (i < length)
    {
      list.add(parts[i]);
      i += 1;
    }
    return list;
  }
}
