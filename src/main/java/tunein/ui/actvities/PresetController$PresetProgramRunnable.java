package tunein.ui.actvities;

/**
 * Defers the preset call for a guide id so it runs where this runnable is posted.
 */
class PresetProgramRunnable
  implements Runnable
{
  private boolean mPresetNew = false;
  private String mGuideId = null;
  private PresetController mController = null;

  /**
   * The fields are fixed at construction and passed unchanged to _access$200 on each run.
   */
  public PresetProgramRunnable(PresetController paramPresetController, boolean paramBoolean, String paramString)
  {
    this.mController = paramPresetController;
    this.mPresetNew = paramBoolean;
    this.mGuideId = paramString;
  }

  @Override
  public void run()
  {
    PresetController._access$200(this.mController, this.mPresetNew, this.mGuideId);
  }
}
