/*
 * Supplies the ad SDK's parameter provider with app values: most getters read global settings or
 * app state on each call, while the content getters read the last AudioStatus passed to
 * updateAudioStatus. Until a non-null status arrives, those return null for strings and false for
 * flags, and a primary guide id override can be set independently.
 */
package tunein.ads;

import android.content.Context;

import com.beltadex.tuneinadsdkv2.AdParamProvider;

import java.util.List;

import tunein.analytics.AnalyticsSettings;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.authentication.AccountSettings;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.network.Network;
import tunein.settings.OptionsSettings;
import tunein.unlock.UnlockSettings;

import utility.DeviceId;
import utility.Utils;

public class TuneInAdParamProvider
  extends AdParamProvider
{
  /**
   * Latest playback status; null until updateAudioStatus gives one, and replaced, not merged, on
   * each update.
   */
  private AudioStatus mAudioStatus;
  /**
   * Held only here; its getter returns it as set, null by default, with no link to the audio
   * status.
   */
  private String mPrimaryGuideIdOverride;
  
  public TuneInAdParamProvider(Context context)
  {
    super(context);
  }
  
  public String getAbTests()
  {
    return Globals.getAbTestIds();
  }
  
  public String getAdId()
  {
    return TuneIn.getAdId();
  }
  
  public String getClassification()
  {
    if (this.mAudioStatus != null) {
      return this.mAudioStatus.getContentClassification();
    }
    return null;
  }
  
  public String getGenreId()
  {
    if (this.mAudioStatus != null) {
      return this.mAudioStatus.getGenreId();
    }
    return null;
  }
  
  public String getLocale()
  {
    return Network.getCurrentLocale();
  }
  
  public List<String> getLotameAudiences()
  {
    return LotameSettings.getAudiences();
  }
  
  public String getOAuthToken()
  {
    // Reads the token from the stored OAuth token object on each call.
    return AccountSettings.getOAuthToken().getToken();
  }
  
  public String getPartnerId()
  {
    return TuneIn.get().getPartnerId();
  }
  
  public String getPersona()
  {
    return Globals.getPersona();
  }
  
  public String getPrimaryGuideId()
  {
    if (this.mAudioStatus != null) {
      // Guide ids come from the status's audio metadata object rather than from the status itself.
      return this.mAudioStatus.getAudioMetadata().getPrimaryGuideId();
    }
    return null;
  }
  
  public String getPrimaryGuideIdOverride()
  {
    return this.mPrimaryGuideIdOverride;
  }
  
  public String getProvider()
  {
    return Utils.getProvider();
  }
  
  public String getReportBaseURL()
  {
    return AnalyticsSettings.getReportBaseUrlRaw();
  }
  
  public String getSecondaryGuideId()
  {
    if (this.mAudioStatus != null) {
      return this.mAudioStatus.getAudioMetadata().getSecondaryGuideId();
    }
    return null;
  }
  
  public String getSerial()
  {
    // A new DeviceId is built from the inherited application context on every call.
    return new DeviceId(this.mApplicationContext).get();
  }
  
  public int getUnlockCampaignId()
  {
    // While locked this reports campaign 0; the stored campaign id is exposed only once unlocked.
    if (UnlockSettings.isUnlocked()) {
      return UnlockSettings.getCampaignId();
    }
    return 0;
  }
  
  public String getUserAgent()
  {
    return Globals.getUserAgent();
  }
  
  public String getUsername()
  {
    return AccountSettings.getUsername();
  }
  
  public boolean isEvent()
  {
    if (this.mAudioStatus != null) {
      return this.mAudioStatus.isEvent();
    }
    return false;
  }
  
  public boolean isFamily()
  {
    if (this.mAudioStatus != null) {
      return this.mAudioStatus.isFamilyContent();
    }
    return false;
  }
  
  public boolean isMature()
  {
    if (this.mAudioStatus != null) {
      return this.mAudioStatus.isMatureContent();
    }
    return false;
  }
  
  public boolean isNewUser()
  {
    // New-user status comes from OptionsSettings.isFirstLaunchInOpmlConfig rather than from
    // account data.
    return OptionsSettings.isFirstLaunchInOpmlConfig();
  }
  
  public boolean isOnDemand()
  {
    if (this.mAudioStatus != null) {
      return this.mAudioStatus.isOnDemand();
    }
    return false;
  }
  
  public boolean isUnlockEnabled()
  {
    return UnlockSettings.isUnlockEnabled();
  }
  
  public boolean isUnlocked()
  {
    return UnlockSettings.isUnlocked();
  }
  
  public int nflUnlocks()
  {
    return UnlockSettings.getNflUnlocks();
  }
  
  public void setPrimaryGuideIdOverride(String primaryGuideIdOverride)
  {
    this.mPrimaryGuideIdOverride = primaryGuideIdOverride;
  }
  
  public void updateAudioStatus(AudioStatus audioStatus)
  {
    // Stores the reference as given, null included; a null status puts the content getters back to
    // their defaults.
    this.mAudioStatus = audioStatus;
  }
}
