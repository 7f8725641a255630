package tunein.ui.actvities;

import tunein.audio.audiosession.model.AudioSession;

/**
 * Defers the preset call for an audio session. All four values are captured at construction and
 * passed unchanged to _access$100 on run.
 */
class PresetRunnable
  implements Runnable
{
  private AudioSession mAudio = null;
  private boolean mPresetNew = false;
  private String mGuideId = null;
  private PresetController mController = null;

  public PresetRunnable(PresetController paramPresetController, AudioSession paramAudioSession, boolean paramBoolean, String paramString)
  {
    this.mController = paramPresetController;
    this.mAudio = paramAudioSession;
    this.mPresetNew = paramBoolean;
    this.mGuideId = paramString;
  }

  @Override
  public void run()
  {
    PresetController._access$100(this.mController, this.mAudio, this.mPresetNew, this.mGuideId);
  }
}
