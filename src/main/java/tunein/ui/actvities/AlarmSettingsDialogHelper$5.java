package tunein.ui.actvities;

import tunein.ui.helpers.DialogItem;

class AlarmSettingsDialogHelper$5 extends DialogItem
{
  final AlarmSettingsDialogHelper helper;

  AlarmSettingsDialogHelper$5(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, String paramString, boolean paramBoolean)
  {
    super(paramString, paramBoolean);
    this.helper = paramAlarmSettingsDialogHelper;
  }

  @Override
  public void onClick()
  {
    // Forwards the row click to _access$300 on the helper.
    AlarmSettingsDialogHelper._access$300(this.helper);
  }

  public void onCreate()
  {
    // The description view is stored before _access$500 runs, so that call sees this row's view.
    AlarmSettingsDialogHelper._access$402(this.helper, getDescriptionView());
    AlarmSettingsDialogHelper._access$500(this.helper);
  }
}
