package tunein.ui.actvities;

import tunein.ui.helpers.DialogItem;

class AlarmSettingsDialogHelper$7 extends DialogItem
{
  final AlarmSettingsDialogHelper helper;

  AlarmSettingsDialogHelper$7(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, String paramString, boolean paramBoolean)
  {
    super(paramString, paramBoolean);
    this.helper = paramAlarmSettingsDialogHelper;
  }

  @Override
  public void onClick()
  {
    // Forwards the row click to _access$900 on the helper.
    AlarmSettingsDialogHelper._access$900(this.helper);
  }

  public void onCreate()
  {
    // The description view is stored before _access$1100 runs, so that call sees this row's view.
    AlarmSettingsDialogHelper._access$1002(this.helper, getDescriptionView());
    AlarmSettingsDialogHelper._access$1100(this.helper);
  }
}
