package tunein.ui.actvities;

import tunein.ui.helpers.DialogItem;

class AlarmSettingsDialogHelper$8 extends DialogItem
{
  final AlarmSettingsDialogHelper helper;

  AlarmSettingsDialogHelper$8(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, String paramString, boolean paramBoolean)
  {
    super(paramString, paramBoolean);
    this.helper = paramAlarmSettingsDialogHelper;
  }

  @Override
  public void onClick()
  {
    // Forwards the row click to _access$1200 on the helper.
    AlarmSettingsDialogHelper._access$1200(this.helper);
  }

  public void onCreate()
  {
    // The description view is stored before _access$1400 runs, so that call sees this row's view.
    AlarmSettingsDialogHelper._access$1302(this.helper, getDescriptionView());
    AlarmSettingsDialogHelper._access$1400(this.helper);
  }
}
