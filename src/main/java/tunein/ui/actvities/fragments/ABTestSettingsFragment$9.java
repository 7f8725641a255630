package tunein.ui.actvities.fragments;

import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.DatePicker;

import java.util.Date;

import tunein.utils.ABTestSettingsController;

class ABTestSettingsFragment$9 implements DialogInterface.OnClickListener {

	final ABTestSettingsFragment fragment;

	final DatePicker datePicker;

	final Preference preference;

	/**
	 * DatePicker months are zero-based like Date's, so only the year needs shifting: picker year Y
	 * becomes Y - 1900.
	 */
	public void onClick(DialogInterface dialoginterface, int i) {
		// Date(int, int, int) counts years from 1900
		Date date = new Date(-1900 + datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		// The deprecated constructor builds midnight in the device's default time zone.
		ABTestSettingsController.setFirstVisitDateOverride(date);
		ABTestSettingsFragment._access$300(fragment);
		preference.setTitle((new StringBuilder()).append("First Visit override: ").append(ABTestSettingsController.dateToString(date)).toString());
	}

	ABTestSettingsFragment$9(ABTestSettingsFragment abtestsettingsfragment, DatePicker datepicker, Preference preference1) {
		fragment = abtestsettingsfragment;
		datePicker = datepicker;
		preference = preference1;
	}
}
