package tunein.ui.actvities;

import tunein.ui.helpers.DialogItem;

class AlarmSettingsDialogHelper$6 extends DialogItem
{
  final AlarmSettingsDialogHelper helper;

  AlarmSettingsDialogHelper$6(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, String paramString, boolean paramBoolean)
  {
    super(paramString, paramBoolean);
    this.helper = paramAlarmSettingsDialogHelper;
  }

  @Override
  public void onClick()
  {
    // Forwards the row click to _access$600 on the helper.
    AlarmSettingsDialogHelper._access$600(this.helper);
  }

  public void onCreate()
  {
    // The description view is stored before _access$800 runs, so that call sees this row's view.
    AlarmSettingsDialogHelper._access$702(this.helper, getDescriptionView());
    AlarmSettingsDialogHelper._access$800(this.helper);
  }
}
